package com.installshield.util.db;

/**
 *	A query parameter that binds SQL NULL of the given <code>java.sql.Types</code> type.
 */
public class NullSQLType {
	private int sqlType;

	public NullSQLType( int sqlType ) {
		this.sqlType = sqlType;
	}

	public int getType() {
		return( sqlType );
	}
}
