/*
 * Supplies the table-creation keyword that CustomTable.create puts first.
 */
package com.installshield.util.db;

public class HsqldbSQLSyntax {
	public String getCreateTable() {
		return( "CREATE TABLE ");
	}
}
