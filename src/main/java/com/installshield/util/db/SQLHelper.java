package com.installshield.util.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 *	Queries for single columns and unique keys, run through a <code>SQLProcessor</code>.
 *	Each select reads the first column of every row; SQL NULL stays <code>null</code>.
 */
public class SQLHelper implements RecordLoader {
	/**
	 * These codes travel through executeQuery as queryCode and come back to loadRecord.
	 */
	private static final int INTEGER = 1, BOOLEAN = 2, STRING = 3;

	private SQLProcessor processor;

	public SQLHelper( SQLProcessor processor ) {
		this.processor = processor;
	}

	/**
	 *	Returns the value to bind for a parameter that may be null.
	 */
	public static Object createNullTypeBinding( Object value, int sqlType ) {
		// NullSQLType carries the SQL type for setNull. A plain null would be bound as VARCHAR.
		return( value == null ? new NullSQLType( sqlType ) : value );
	}

	/**
	 *	Returns the first value of <code>prefix</code> followed by a number that
	 *	the column does not hold yet.
	 */
	public String generateUniqueId( String table, String column, String prefix ) throws SQLException {
		// Table and column go into the SQL text; only the candidate value is bound.
		String sql = "SELECT " + column + " FROM " + table + " WHERE " + column + " = ?";
		// Numbering starts at 1 and takes the first gap. With Dialog1 and Dialog3 taken, "Dialog"
		// gives Dialog2. This runs one query per taken number.
		int i = 1;
		while( selectString( sql, new Object[] { prefix + i } ).length > 0 ) {
			i++;
		}
		return( prefix + i );
	}

	/**
	 *	Returns one more than the highest value of the column, and at least <code>start</code>.
	 */
	public int generateUniqueIntId( String table, String column, int start ) throws SQLException {
		Integer max = getMaxIntValue( table, column );
		// A maximum of 7 with start 1 gives 8, and a maximum of 0 with start 10 gives 10. An empty
		// table, where MAX is NULL, gives start. A maximum of Integer.MAX_VALUE wraps, so start is
		// returned.
		return( max == null ? start : Math.max( start, max.intValue() + 1 ) );
	}

	public Integer getMaxIntValue( String table, String column ) throws SQLException {
		return( selectSingleInt( "SELECT MAX(" + column + ") FROM " + table, null ) );
	}

	public Object loadRecord( ResultSet rs, int type ) throws SQLException {
		// Every type is read as a string first, so SQL NULL comes back as null whatever the type.
		String value = rs.getString( 1 );
		if( value == null || type == STRING ) {
			return( value );
		}
		// A non-numeric value for INTEGER throws NumberFormatException, not SQLException. For
		// BOOLEAN, only "1" or "true" in any case is true, so "0" and "yes" are false.
		return( type == INTEGER ? (Object)Integer.valueOf( value.trim() ) : Boolean.valueOf( value.trim().equals( "1" ) || value.trim().equalsIgnoreCase( "true" ) ) );
	}

	public Boolean[] selectBoolean( String sql, Object[] params ) throws SQLException {
		Vector v = processor.executeQuery( sql, BOOLEAN, params, this );
		Boolean[] values = new Boolean[v.size()];
		v.copyInto( values );
		return( values );
	}

	public Integer[] selectInteger( String sql, Object[] params ) throws SQLException {
		Vector v = processor.executeQuery( sql, INTEGER, params, this );
		Integer[] values = new Integer[v.size()];
		v.copyInto( values );
		return( values );
	}

	public String[] selectString( String sql, Object[] params ) throws SQLException {
		Vector v = processor.executeQuery( sql, STRING, params, this );
		String[] values = new String[v.size()];
		v.copyInto( values );
		return( values );
	}

	/**
	 *	Returns the value of the first row, false when there is none or it is NULL.
	 */
	public boolean selectSingleBoolean( String sql, Object[] params ) throws SQLException {
		Boolean[] values = selectBoolean( sql, params );
		// Only the first row counts; any later rows are ignored.
		return( values.length > 0 && values[0] != null && values[0].booleanValue() );
	}

	/**
	 *	Returns the value of the first row, null when there is none or it is NULL.
	 */
	public Integer selectSingleInt( String sql, Object[] params ) throws SQLException {
		Integer[] values = selectInteger( sql, params );
		// A NULL first value and no rows both give null, so callers cannot tell them apart.
		return( values.length > 0 ? values[0] : null );
	}

	/**
	 *	Returns the value of the first row, null when there is none or it is NULL.
	 */
	public String selectSingleString( String sql, Object[] params ) throws SQLException {
		String[] values = selectString( sql, params );
		return( values.length > 0 ? values[0] : null );
	}
}
