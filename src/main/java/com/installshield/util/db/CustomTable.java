/*
 * Lets callers treat a database table as a record store whose columns can be added and removed at
 * run time. A table qualifies only when it has the CustomKeyField column, which create makes as a
 * BIGINT primary key. Every other public operation first calls canModifyTable and throws
 * SQLException when that check fails. Each operation builds its SQL text, opens its own
 * SQLProcessor from the shared ConnectionDef and closes it in a finally block, so nothing but the
 * ConnectionDef is held between calls. Records are addressed by int key values, and the query
 * methods return those keys in ascending order.
 */
package com.installshield.util.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

/**
 *    Custom tables allow runtime addition/removal of "columns" 
 */
public class CustomTable {

    /**
     * Connection definition used by every operation; each call makes its own SQLProcessor or
     * pooled connection from it.
     */
    private ConnectionDef connDef;
    
    /** Key field name. */
    private static final String KEY_FIELD = "CustomKeyField";
    
    public CustomTable( ConnectionDef connDef ) {
        this.connDef = connDef;
    }
    
    /**
     *    Adds a boolean field to the table.
     */    
    public void addBooleanField( String table, String field, boolean defaultValue ) throws SQLException {
    	// The check runs on its own pooled connection before any ALTER text is built, so a table
    	// without the key column is rejected without issuing DDL.
    	if( !canModifyTable( table ) ) {
    		throw( new SQLException( "Cannot add integer field " + field + " to pre-defined table " + table ) );
    	}
    	
    	String command = null;
    	StringBuffer buf = new StringBuffer( 64 );
    	buf.append( "ALTER TABLE " ).append( table ).append( " ADD COLUMN " ).append( field );
    	// The boolean is concatenated as text, so addBooleanField("Prefs", "Enabled", true) yields
    	// ALTER TABLE Prefs ADD COLUMN Enabled BIT DEFAULT true NOT NULL; BIT matches the
    	// Types.BIT used by queryByBooleanField.
    	buf.append( " BIT DEFAULT " + defaultValue + " NOT NULL" );
    	command = buf.toString();
    	
    	SQLProcessor processor = null;
    	try {
	    	processor = new SQLProcessor( connDef );
	    	// The DDL has no placeholders, so null is passed as the parameter array.
	    	processor.executeUpdate( command, null );
    	} finally {
    		// The processor is closed whether or not the update throws; the null check covers a
    		// constructor that threw before assignment.
    		if( processor != null ) {
    			processor.close();
    		}
    	}
    }
    
    /**
     *    Adds a integer field to the table.
     */    
    public void addIntegerField( String table, String field, Integer defaultValue ) throws SQLException {
    	if( !canModifyTable( table ) ) {
    		throw( new SQLException( "Cannot add integer field " + field + " to pre-defined table " + table ) );
    	}
    	
    	String command = null;
    	Object[] param = null;
    	StringBuffer buf = new StringBuffer( 64 );
    	buf.append( "ALTER TABLE " ).append( table ).append( " ADD COLUMN " ).append( field );
    	buf.append( " INTEGER" );
    	// A null default leaves the DEFAULT clause out; otherwise addIntegerField("Prefs",
    	// "Count", 5) yields ALTER TABLE Prefs ADD COLUMN Count INTEGER DEFAULT 5, with no NOT
    	// NULL, so the column may hold nulls.
    	if( defaultValue != null ) {
	    	buf.append( " DEFAULT " + defaultValue );
	    }
    	command = buf.toString();
    	
    	SQLProcessor processor = null;
    	try {
	    	processor = new SQLProcessor( connDef );
	    	processor.executeUpdate( command, param );
    	} finally {
    		if( processor != null ) {
    			processor.close();
    		}
    	}
    }

    /**
     *    Adds a string field to the table.
     */    
    public void addStringField( String table, String field, String defaultValue ) throws SQLException {
    	if( !canModifyTable( table ) ) {
    		throw( new SQLException( "Cannot add string field " + field + " to pre-defined table " + table ) );
    	}
    	
    	String command = null;
    	Object[] param = null;
    	StringBuffer buf = new StringBuffer( 64 );
    	buf.append( "ALTER TABLE " ).append( table ).append( " ADD COLUMN " ).append( field );
    	buf.append( " VARCHAR(255)" );
    	if( defaultValue != null ) {
	    	// Single quotes are doubled so the default stays one SQL literal: a default of it's
	    	// becomes DEFAULT 'it''s'.
	    	buf.append( " DEFAULT '" + defaultValue.replace( "'", "''" ) + "'" );
	    }
    	command = buf.toString();
    	
    	SQLProcessor processor = null;
    	try {
	    	processor = new SQLProcessor( connDef );
	    	processor.executeUpdate( command, param );
    	} finally {
    		if( processor != null ) {
    			processor.close();
    		}
    	}
    }
  
    /**
     *    A table may only be modified if it contains the custom key field.
     */
    protected boolean canModifyTable( String table ) throws SQLException {
    	// Stays false unless a column named CustomKeyField, in any letter case, appears in the
    	// result metadata.
    	boolean canModify = false;
    	
    	Connection c = null;
    	Statement s = null;
    	
    	try {
            // Uses ConnectionManager directly rather than SQLProcessor; the connection comes back
            // in autocommit mode and is handed back in the finally block.
            c = ConnectionManager.getConnection( connDef );
	    	s = c.createStatement();
	    	
	    	StringBuffer buf = new StringBuffer();
	    	buf.append( "SELECT * FROM " ).append( table );
	    	// The condition compares the key column with itself, as in SELECT * FROM Prefs WHERE
	    	// CustomKeyField <> CustomKeyField, which matches no rows; only the column metadata is
	    	// read.
	    	buf.append( " WHERE " ).append( KEY_FIELD ).append( " <> " ).append( KEY_FIELD );
	   		ResultSet rs = s.executeQuery( buf.toString() );
	   		
	   		ResultSetMetaData meta = rs.getMetaData();
	   		int count = meta.getColumnCount();
	   		
	   		// JDBC column indexes start at 1, and the loop stops at the first match.
	   		for( int i=1; (i <= count) && !canModify; i++ ) {
	   			String columnName = meta.getColumnName( i );
	   			canModify = columnName.equalsIgnoreCase( KEY_FIELD );
	   		}
   		} finally {
   			// Close failures are swallowed so they cannot replace the query's result or the
   			// exception it threw.
   			try {
	   			if( s != null ) {
	   				s.close();
	   			}
   			} catch( SQLException e ) {
   			}
   			
   			try {
   				if( c != null ) {
			    	// ConnectionManager.close moves the connection back to its pool's available
			    	// list rather than closing it.
			    	ConnectionManager.close( c );
			    }
			} catch( SQLException e ) {
			}
		}
		
    	return( canModify );
    }
    
    /**
     * Unboxes the keys from SQLHelper; null or empty input yields a zero-length array, so callers
     * never get null. Each element must be non-null or unboxing throws NullPointerException.
     */
    private int[] copyToIntArray( Integer[] ints ) {
    	int[] newInts = null;
    	
    	if( (ints == null) || (ints.length == 0) ) {
    		newInts = new int[0];
    	} else {
	    	newInts = new int[ ints.length ];
	    	
	    	for( int i=0; i < ints.length; i++ ) {
	    		newInts[i] = ints[i].intValue();
	    	}
	    }
    	
    	return( newInts );
    }
  
    /**
     *    Creates a table.
     */    
    public void create( String table ) throws SQLException {
    	StringBuffer buf = new StringBuffer( 64 );
    	
    	HsqldbSQLSyntax syntax = new HsqldbSQLSyntax();
    	
    	// canModifyTable is not called here, as the table is to be made by this call.
    	// getCreateTable already ends in a space, so create("Prefs") builds CREATE TABLE
    	// Prefs(CustomKeyField BIGINT PRIMARY KEY) with two spaces.
    	buf.append( syntax.getCreateTable() ).append( " " );
    	buf.append( table ).append( "(" );
    	buf.append( KEY_FIELD ).append( " BIGINT PRIMARY KEY)" );
    	String sql = buf.toString();
    	
    	SQLProcessor processor = null;
    	try {
	    	processor = new SQLProcessor( connDef );
   			processor.executeUpdate( sql, null );
   		} catch( SQLException e ) {
   			throw( e );
   		} finally {
   			if( processor != null ) {
   				processor.close();
   			}
   		}
    }
    
    /**
     * Inserts a row holding only a new key and returns that key; every other column is left to its
     * default.
     */
    public int createRecord( String table ) throws SQLException {
    	if( !canModifyTable( table ) ) {
    		throw( new SQLException( "Cannot create new record in pre-defined table " + table ) );
    	}
    	
    	StringBuffer buf = new StringBuffer( 64 );
    	buf.append( "INSERT INTO " ).append( table ).append( " (" );
    	buf.append( KEY_FIELD ).append( ") VALUES (?)" );
    	String sql = buf.toString();
   
   		// The initial -1 is never returned: if generating the id or the insert fails, the
   		// SQLException propagates instead.
   		int newId=-1;
   		
   		SQLProcessor processor = null;
	   	try {
	    	processor = new SQLProcessor( connDef );
	    	SQLHelper helper = new SQLHelper( processor );
   			// The new key comes from SQLHelper through the same processor before the INSERT;
   			// generating it and inserting it are two separate calls.
   			newId = helper.generateUniqueIntId( table, KEY_FIELD, 1 );
   			// The key is bound as an Integer even though the column is BIGINT.
   			Object[] param = new Object[] { new Integer( newId ) };
	    	processor.executeUpdate( sql, param );
   		} finally {
   			if( processor != null ) {
   				processor.close();
   			}
   		}
   		
   		return( newId );
    }

    /**
     *    Deletes a record in the table.
     */    
    public void deleteRecord( String table, int keyValue ) throws SQLException {
    	if( !canModifyTable( table ) ) {
    		throw( new SQLException( "Cannot delete record with key value " + keyValue +
    			" in pre-defined table " + table ) );
    	}
    	
    	String command = null;
    	Object[] param = null;
    	StringBuffer buf = new StringBuffer( 64 );
    	buf.append( "DELETE FROM " ).append( table ).append( " WHERE " );
    	// The key is bound as a parameter; a key that matches no row deletes nothing.
    	buf.append( KEY_FIELD ).append( "=?" );
    	command = buf.toString();
    	
    	SQLProcessor processor = null;
    	try {
    		processor = new SQLProcessor( connDef );
    		param = new Object[] { new Integer( keyValue ) };
    		processor.executeUpdate( command, param );
    	} finally {
    		if( processor != null ) {
    			processor.close();
    		}
    	}
    }
    
    /**
     *    Drops the table.
     */
    public void drop( String table ) throws SQLException {
    	// The check limits DROP TABLE to tables that carry the custom key column.
    	if( !canModifyTable( table ) ) {
    		throw( new SQLException( "Cannot drop pre-defined table " + table ) );
    	}
    	
    	StringBuffer buf = new StringBuffer( 64 );
    	buf.append( "DROP TABLE " ).append( table );
    	String sql = buf.toString();
    	
    	SQLProcessor processor = null;
    	try {
	    	processor = new SQLProcessor( connDef );
   			processor.executeUpdate( sql, null );
   		} catch( SQLException e ) {
   			throw( e );
   		} finally {
   			if( processor != null ) {
   				processor.close();
   			}
   		}
    }
    
    /**
     * Reads one column of the record with the given key; the field name goes into the SQL text
     * while the key is bound as a parameter.
     */
    public boolean getBooleanValue( String table, int keyValue, String field ) throws SQLException {
    	if( !canModifyTable( table ) ) {
    		throw( new SQLException( "Cannot get boolean value for field " + field + 
    			" with key value " + keyValue + " in pre-defined table " + table ) );
    	}

		String command = null;
    	Object[] param = null;
    	StringBuffer buf = new StringBuffer( 64 );
    	buf.append( "SELECT " ).append( field ).append( " FROM " ).append( table ).append( " WHERE " );
    	buf.append( KEY_FIELD ).append( "=?" );
    	command = buf.toString();

    	boolean bValue = false;
    	
    	SQLProcessor processor = null;
    	try {
    		processor = new SQLProcessor( connDef );
    		SQLHelper helper = new SQLHelper( processor );
    		param = new Object[] { new Integer( keyValue ) };
    		bValue = helper.selectSingleBoolean( command, param );
    	} finally {
    		if( processor != null ) {
    			processor.close();
    		}
    	}
    	
    	return( bValue );
    }

    /**
     * Same pattern as getBooleanValue, returning the Integer produced by
     * SQLHelper.selectSingleInt.
     */
    public Integer getIntegerValue( String table, int keyValue, String field ) throws SQLException {
    	if( !canModifyTable( table ) ) {
    		throw( new SQLException( "Cannot get integer value for field " + field + 
    			" with key value " + keyValue + " in pre-defined table " + table ) );
    	}

		String command = null;
    	Object[] param = null;
    	StringBuffer buf = new StringBuffer( 64 );
    	buf.append( "SELECT " ).append( field ).append( " FROM " ).append( table ).append( " WHERE " );
    	buf.append( KEY_FIELD ).append( "=?" );
    	command = buf.toString();

    	Integer iValue = null;
    	
    	SQLProcessor processor = null;
    	try {
    		processor = new SQLProcessor( connDef );
    		SQLHelper helper = new SQLHelper( processor );
    		param = new Object[] { new Integer( keyValue ) };
    		iValue = helper.selectSingleInt( command, param );
    	} finally {
    		if( processor != null ) {
    			processor.close();
    		}
    	}
    	
    	return( iValue );
    }

    /**
     * Same pattern as getBooleanValue, returning the String produced by
     * SQLHelper.selectSingleString.
     */
    public String getStringValue( String table, int keyValue, String field ) throws SQLException {
    	if( !canModifyTable( table ) ) {
    		throw( new SQLException( "Cannot get string value for field " + field + 
    			" with key value " + keyValue + " in pre-defined table " + table ) );
    	}

		String command = null;
    	Object[] param = null;
    	StringBuffer buf = new StringBuffer( 64 );
    	buf.append( "SELECT " ).append( field ).append( " FROM " ).append( table ).append( " WHERE " );
    	buf.append( KEY_FIELD ).append( "=?" );
    	command = buf.toString();

    	String sValue = null;
    	
    	SQLProcessor processor = null;
    	try {
    		processor = new SQLProcessor( connDef );
    		SQLHelper helper = new SQLHelper( processor );
    		param = new Object[] { new Integer( keyValue ) };
    		sValue = helper.selectSingleString( command, param );
    	} finally {
    		if( processor != null ) {
    			processor.close();
    		}
    	}
    	
    	return( sValue );
    }
  
    /**
     *    Returns primary key values for all records in the table. 
     */    
	public int[] queryAllRecords( String table ) throws SQLException {
		if( !canModifyTable( table ) ) {
			throw( new SQLException( "Cannot query all in pre-defined table " + table ) );
		}
		
		String command = null;
		StringBuffer buf = new StringBuffer( 64 );
		buf.append( "SELECT " ).append( KEY_FIELD ).append( " FROM " ).append( table );
		// ORDER BY gives ascending keys: rows with keys 7, 2 and 5 come back as {2, 5, 7}.
		buf.append( " ORDER BY " ).append( KEY_FIELD );
		command = buf.toString();
		
		int[] keys = null;
		
		SQLProcessor processor = null;
		try {
			processor = new SQLProcessor( connDef );
			SQLHelper helper = new SQLHelper( processor );
			// No placeholders, so the parameter array is null.
			Integer[] keysInts = helper.selectInteger( command, null );
			keys = copyToIntArray( keysInts );
		} finally { 
			if( processor != null ) {
				processor.close();
			}
		}
		
		return( keys );
    }

    /**
     *    Returns primary key values for records with the specified field
     *    value.
     */    
    public int[] queryByBooleanField( String table, String field, boolean value ) throws SQLException {
    	// Types.BIT matches the BIT column type that addBooleanField creates.
    	return( queryByFieldValue( table, field, new Boolean( value ), Types.BIT ) );
    }
    
    /**
     * Shared by the three queryBy methods; the field name goes into the SQL text and the value is
     * the single bound parameter.
     */
    private int[] queryByFieldValue( String table, String field,
    	Object value, int sqlType ) throws SQLException {
    	if( !canModifyTable( table ) ) {
    		throw( new SQLException( "Cannot query records by string field " + field + " in pre-defined table " + table ) );
    	}

		String command = null;
		StringBuffer buf = new StringBuffer( 64 );
		buf.append( "SELECT " ).append( KEY_FIELD ).append( " FROM " ).append( table );
		// queryByStringField("Prefs", "Name", "x") builds SELECT CustomKeyField FROM Prefs WHERE
		// Name=? ORDER BY CustomKeyField.
		buf.append( " WHERE " ).append( field ).append( "=? ORDER BY " );
		buf.append( KEY_FIELD );
		command = buf.toString();
		
		int[] keys = null;
		
		SQLProcessor processor = null;
		try {
			processor = new SQLProcessor( connDef );
			SQLHelper helper = new SQLHelper( processor );
			// The value is not bound directly; it and its java.sql.Types code go to
			// SQLHelper.createNullTypeBinding, and whatever that returns is bound.
			Object binding = SQLHelper.createNullTypeBinding( value, sqlType );
			Object[] param = new Object[] { binding };
			Integer[] keysInts = helper.selectInteger( command, param );
			keys = copyToIntArray( keysInts );
		} finally { 
			if( processor != null ) {
				processor.close();
			}
		}
		
		return( keys );
    }
 
    /**
     *    Returns primary key values for records with the specified field
     *    value.
     */    
    public int[] queryByIntegerField( String table, String field, Integer value ) throws SQLException {
    	// Types.INTEGER matches the INTEGER column that addIntegerField creates.
    	return( queryByFieldValue( table, field, value, Types.INTEGER ) );
    }
    
    /**
     *    Returns primary key values for records with the specified field
     *    value.
     */    
    public int[] queryByStringField( String table, String field, String value ) throws SQLException {
    	// Types.VARCHAR matches the VARCHAR(255) column that addStringField creates.
    	return( queryByFieldValue( table, field, value, Types.VARCHAR ) );
    }
    
    /**
     *    Removes a field from the table.
     */    
    public void removeField( String table, String field ) throws SQLException {
    	if( !canModifyTable( table ) ) {
    		throw( new SQLException( "Cannot remove field " + field + " from pre-defined table " + table ) );
    	}
    	
    	StringBuffer buf = new StringBuffer( 64 );
    	// DROP COLUMN removes the column and its values from every row of the table.
    	buf.append( "ALTER TABLE " ).append( table ).append( " DROP COLUMN " ).append( field );
    	String sql = buf.toString();
    	
    	SQLProcessor processor = null;
    	try {
	    	processor = new SQLProcessor( connDef );
   			processor.executeUpdate( sql, null );
   		} finally {
   			if( processor != null ) {
   				processor.close();
   			}
   		}
    }
    
    /**
     * Updates one column of the record with the given key; a key that matches no row changes
     * nothing.
     */
    public void setBooleanValue( String table, int keyValue, String field, boolean value ) throws SQLException {
    	if( !canModifyTable( table ) ) {
    		throw( new SQLException( "Cannot set boolean value for field " + field + 
    			" with key value " + keyValue + " in pre-defined table " + table ) );
    	}

		String command = null;
    	Object[] param = null;
    	StringBuffer buf = new StringBuffer( 64 );
    	buf.append( "UPDATE " ).append( table ).append( " SET " );
    	buf.append( field ).append( " =? " ).append( " WHERE " );
    	buf.append( KEY_FIELD ).append( "=?" );
    	command = buf.toString();

    	SQLProcessor processor = null;
    	try {
    		processor = new SQLProcessor( connDef );
    		// Parameters follow placeholder order: the new value for SET first, then the key for
    		// WHERE. A primitive boolean cannot be null, so it is bound directly as a Boolean.
    		param = new Object[] { new Boolean( value ), new Integer( keyValue ) };
    		processor.executeUpdate( command, param );
    	} finally {
    		if( processor != null ) {
    			processor.close();
    		}
    	}
    }
    
    public void setIntegerValue( String table, int keyValue, String field, Integer value ) throws SQLException {
    	if( !canModifyTable( table ) ) {
    		throw( new SQLException( "Cannot set integer value for field " + field + 
    			" with key value " + keyValue + " in pre-defined table " + table ) );
    	}

		String command = null;
    	Object[] param = null;
    	StringBuffer buf = new StringBuffer( 64 );
    	buf.append( "UPDATE " ).append( table ).append( " SET " );
    	buf.append( field ).append( " =? " ).append( " WHERE " );
    	buf.append( KEY_FIELD ).append( "=?" );
    	command = buf.toString();
    	
    	SQLProcessor processor = null;
    	try {
    		processor = new SQLProcessor( connDef );
    		// Unlike setBooleanValue, the Integer value goes through createNullTypeBinding with
    		// Types.INTEGER before being bound.
    		Object binding = SQLHelper.createNullTypeBinding( value, Types.INTEGER );
    		param = new Object[] { binding, new Integer( keyValue ) };
    		processor.executeUpdate( command, param );
    	} finally {
    		if( processor != null ) {
    			processor.close();
    		}
    	}
    }

    public void setStringValue( String table, int keyValue, String field, String value ) throws SQLException {
    	if( !canModifyTable( table ) ) {
    		throw( new SQLException( "Cannot set string value for field " + field + 
    			" with key value " + keyValue + " in pre-defined table " + table ) );
    	}

		String command = null;
    	Object[] param = null;
    	StringBuffer buf = new StringBuffer( 64 );
    	buf.append( "UPDATE " ).append( table ).append( " SET " );
    	buf.append( field ).append( " =? " ).append( " WHERE " );
    	buf.append( KEY_FIELD ).append( "=?" );
    	command = buf.toString();

    	SQLProcessor processor = null;
    	try {
    		processor = new SQLProcessor( connDef );
    		// Same binding step with Types.VARCHAR; the value is bound rather than spliced into
    		// the SQL, so its quotes need no doubling as in addStringField.
    		Object binding = SQLHelper.createNullTypeBinding( value, Types.VARCHAR );
    		param = new Object[] { binding, new Integer( keyValue ) };
    		processor.executeUpdate( command, param );
    	} finally {
    		if( processor != null ) {
    			processor.close();
    		}
    	}
    }

}
