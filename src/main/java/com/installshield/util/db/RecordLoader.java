package com.installshield.util.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 *	Turns the current row of a query result into an object. The query code
 *	tells the loader which query the row comes from.
 */
public interface RecordLoader {
	public Object loadRecord( ResultSet rs, int queryCode ) throws SQLException;
}
