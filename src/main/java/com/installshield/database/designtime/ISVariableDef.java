/*
 * Wraps one row of the Variable table, identified by its name, and reads or writes its Value
 * column through single-row SQL calls. Typed getters and setters convert through strings:
 * setValue(42) stores "42", and getValueAsInt parses it back. The name is cached in a field and
 * changes only after setName has checked for a duplicate and updated the row.
 */
package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.NullSQLType;
import com.installshield.util.db.RecordLoader;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

public class ISVariableDef implements RecordLoader {
	private static final int SET_STRINGVALUE_FAILURE = 3000;
	private static final int GET_STRINGVALUE_FAILURE = 3001;
	private static final int SET_NAME_FAILURE = 3010;
	private static final int GET_NAME = 0x1;
	private static final int GET_STRING = 0x2;	
	private String variable;
	private ConnectionDef conn;

	
	/*package*/
	ISVariableDef(ConnectionDef source,String variable) {
		this.conn = source;
		this.variable = variable;
	}
	
	
	public String getName() {
		return variable;
	}
	
	
	/**
	 * Takes the first row returned by the Value query; loadRecord reads the Value column for the
	 * GET_STRING code.
	 */
	public String getValue() {
		Vector values = new APISQLProcessor(conn).executeQuery("SELECT Value FROM Variable WHERE Variable=?",GET_STRING,new Object[] {variable},this,GET_STRINGVALUE_FAILURE,this);
		return (String)values.elementAt(0);
	}
	
	
	public boolean getValueAsBoolean() {
		String value = getValue();
		// Boolean(String) yields true only for "true" in any letter case; null or any other text
		// yields false.
		return new Boolean(value).booleanValue();
	}
	
	
	public int getValueAsInt() {
		String value = getValue();
		// A null or non-numeric value makes Integer(String) throw NumberFormatException;
		// getValueAsLong behaves the same way.
		return new Integer(value).intValue();
	}  
	
	
	public long getValueAsLong() {
		String value = getValue();
		return new Long(value).longValue();
	}
	
	
	public boolean isValueNull() {
		String value = getValue();
		return (value == null);
	}
	
	
	public Object loadRecord(ResultSet rs, int which) throws SQLException {
		switch(which) {
			case(GET_NAME) :
				return rs.getString("Variable");
			case(GET_STRING) :
				return rs.getString("Value");
			default :
				System.out.println("Invalid query "+which);
				Thread.dumpStack();
				return null;
		}
	}
		
		
	/**
	 * Rejects null and invalid keys, then renames only if no other row already has the name; the
	 * field is updated after the row.
	 */
	public void setName(String name) throws DuplicateKeyException, IllegalKeyNameException { 
		APISQLProcessor sqlProcessor = new APISQLProcessor(conn);

		if (name == null)
			throw new IllegalArgumentException("ISBeanDef beanID can not be null");
			
		if (!ISDatabaseDef.isValidKey(name))
			throw new IllegalKeyNameException(SET_NAME_FAILURE,name);

		Vector v = sqlProcessor.executeQuery("SELECT Variable FROM Variable WHERE Variable=?",
			GET_NAME,new Object[] {name},this,SET_NAME_FAILURE,this);

		if (v==null || v.size()==0)
			sqlProcessor.executeUpdate("UPDATE Variable SET Variable=?  WHERE Variable=?",new Object[] {name,variable},SET_NAME_FAILURE,this);
		else 
			throw new DuplicateKeyException(SET_NAME_FAILURE,"variable ("+name+") already exists",this);

		variable = name;
	}
		
	
	public void setValue(int value) {
		setValue(new Integer(value).toString());
	} 
	
	
	public void setValue(long value) {
		setValue(new Long(value).toString());
	}

	
	public void setValue(String value) {
		// A null value is sent as NullSQLType with VARCHAR, so the parameter still carries a SQL
		// type.
		Object valueToUpdate = value;
		if (valueToUpdate == null)
			valueToUpdate = new NullSQLType(Types.VARCHAR);
		new APISQLProcessor(conn).executeUpdate("UPDATE Variable SET Value=? WHERE Variable=?",new Object[] {valueToUpdate,variable},SET_STRINGVALUE_FAILURE,this);
	}
	
	
	public void setValue(boolean value) {
		setValue(new Boolean(value).toString());
	}
	
	
	public String toString() {
		return variable;
	}
}
