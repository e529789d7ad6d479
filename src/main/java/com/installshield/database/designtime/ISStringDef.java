/*
 * Represents one localized string, keyed by its string id plus category, and reads or writes its
 * rows in the String table (Value) and the String_Design table (Comment, Modified). Each
 * per-locale query matches Language against locale.toString(). Queries pass a query code and this
 * object, so loadRecord turns each result row into the column value for that code. setName and
 * setCategory first check for a key clash, then change the key in both tables inside one
 * transaction, and only then update the cached field. setValue and setComment create the string
 * through ISDatabaseDef when their update matches no row.
 */
package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.RecordLoader;
import com.installshield.util.db.SQLProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class ISStringDef implements RecordLoader {
	/**
	 * Error codes passed to the SQL helpers and exceptions so that a failure can be traced to the
	 * operation that raised it.
	 */
	private static final int SET_COMMENT_FAILURE = 3600;
	private static final int GET_COMMENT_FAILURE = 3601;
	private static final int GET_MODIFIED_FAILURE = 3602;
	private static final int SET_MODIFIED_FAILURE = 3603;
	private static final int GET_VALUE_FAILURE = 3604;
	private static final int SET_VALUE_FAILURE = 3605;
	private static final int SET_CATEGORY_FAILURE = 3606;
	private static final int SET_STRINGID_FAILURE = 3607;
	private static final int DUP_KEY = 3608;
	// queries
	private static final int GET_STRINGID = 0x1;
	/**
	 * Query codes handed to executeQuery; loadRecord switches on them to decide which column to
	 * read from each row.
	 */
	private static final int GET_VALUE = 0x2;
	private static final int GET_STRINGIDS_CATEGORY = 0x3;
	private static final int GET_CATEGORY_STRINGID = 0x4;
	private static final int GET_COMMENT_LOCALE = 0x5;
	private static final int GET_LANGUAGE_STRINGID = 0x6;
	private static final int GET_MODIFIED_STRINGID = 0x7;
	/**
	 * stringId and category together form the key used in every WHERE clause; both change through
	 * setName and setCategory, so later queries use the new key.
	 */
	private ConnectionDef connDef;
	private String stringId;
	private String category;
	/**
	 * Used to create the string when an update finds no existing row for a locale.
	 */
	private ISDatabaseDef api;
	
	/**
	 * Package-private; the ISDatabaseDef helper shares the same connection definition as this
	 * string.
	 */
	ISStringDef(ConnectionDef dataSource, String stringId, String category) {
		connDef = dataSource;
		this.stringId = stringId;
		this.category = category;
		api = new ISDatabaseDef(dataSource);
	}
	
	public String getCategory() {
	    return category;
	}
	
	/**
	 * Returns the first Comment found for this key in the given locale, or null when no row
	 * matches; a locale of en_US is matched as the Language value "en_US".
	 */
	public String getComment(Locale locale) {
		APISQLProcessor processor = new APISQLProcessor(connDef);
		
		StringBuffer buf = new StringBuffer(128);
		buf.append("SELECT ");
		buf.append("Comment");
		buf.append(" FROM ");
		buf.append("String_Design");
		buf.append(" WHERE ");
		buf.append("Language");
		buf.append(" = ? AND ");
		buf.append("StringID");
		buf.append(" = ? AND ");
		buf.append("Category");
		buf.append(" = ?");
		
		String[] result = processor.selectString(buf.toString(),new Object[] { locale.toString(),stringId,category },GET_COMMENT_FAILURE,this);
		
		if(result != null && result.length > 0)
			return result[0];
		return null;
	}
    
    /**
     * The query code makes loadRecord convert each Modified timestamp to a Date; a result is
     * returned only when exactly one row matches, so zero or several rows both give null.
     */
    public Date getModified(Locale locale) {
        APISQLProcessor processor = new APISQLProcessor(connDef);
	    
	    StringBuffer buf = new StringBuffer(128);
        buf.append("SELECT ");
        buf.append("Modified");
        buf.append(" FROM ");
        buf.append("String_Design");
        buf.append(" WHERE ");
        buf.append("Language");
        buf.append(" = ? AND ");
        buf.append("StringID");
        buf.append(" = ? AND ");
        buf.append("Category");
        buf.append(" = ?");
        
        Vector returnValue = processor.executeQuery(buf.toString(),GET_MODIFIED_STRINGID,new Object[] { locale.toString(),stringId,category },this,GET_MODIFIED_FAILURE,this);
        
        if(returnValue != null && returnValue.size() == 1)
            return (Date)returnValue.elementAt(0);
        return null;
    }
	
	public String getName() {
		return stringId;
	}
	
	/**
	 * Reads from String rather than String_Design; as with getModified, only a single matching row
	 * yields a value.
	 */
	public String getValue(Locale locale) {
		APISQLProcessor processor = new APISQLProcessor(connDef);
	    StringBuffer buf = new StringBuffer(128);
	    buf.append("SELECT ");
	    buf.append("Value");
	    buf.append(" FROM ");
	    buf.append("String");
	    buf.append(" WHERE ");
	    buf.append("Language");
	    buf.append(" = ? AND ");
	    buf.append("StringID");
	    buf.append(" = ? AND ");
	    buf.append("Category");
	    buf.append(" = ?");
	    
		Vector returnValue = processor.executeQuery(buf.toString(),GET_VALUE,new Object[] { locale.toString(),stringId,category },this,GET_VALUE_FAILURE,this);
		
		if(returnValue != null && returnValue.size() == 1)
			return (String)returnValue.elementAt(0);
		return null;
	}
	
	/**
	 * Called back once per result row with the query code the caller passed; an unknown code
	 * prints the code and a stack trace and returns null for that row.
	 */
	public Object loadRecord(ResultSet rs, int type) throws SQLException {
		switch(type) {
			case(GET_STRINGIDS_CATEGORY) :
				return rs.getString("Category");
	    	case(GET_CATEGORY_STRINGID) :
		    	return rs.getString("Comment");
	    	case(GET_LANGUAGE_STRINGID) :
		    	return rs.getString("Language");
		    case(GET_VALUE) :
		        return rs.getString("Value");
		    case(GET_STRINGID) : 
				return rs.getString("StringID");
		    case(GET_COMMENT_LOCALE) :
		        return rs.getString("Comment");
		    case(GET_MODIFIED_STRINGID) :
		        // Copies the milliseconds into a plain java.util.Date, so callers do not receive a
		        // SQL type.
		        return new Date(rs.getTimestamp("Modified").getTime());
		    default:
		        System.out.println("Invalid query "+type);
		        Thread.dumpStack();
		        return null;
		}
	}
	
    /**
     * Moves this string, in every language, to another category within the same string id.
     */
    public void setCategory(String category) throws DuplicateKeyException, IllegalKeyNameException {
    	StringBuffer buf;
		SQLProcessor optSqlProc = null;
		try {
		    // optSqlProc owns the transaction and is closed in finally on every path; the
		    // duplicate check runs through a separate APISQLProcessor.
		    optSqlProc = new SQLProcessor(connDef);
		    APISQLProcessor sqlProc = new APISQLProcessor(connDef);
		    
		    // An unchanged category returns at once without touching the database.
		    if(!this.category.equals(category)) {
			    // look for an existing string with this id in the target category
			    buf = new StringBuffer(128);
			    buf.append("SELECT ");
			    buf.append("StringID");
			    buf.append(" FROM ");
			    buf.append("String");
			    buf.append(" WHERE ");
			    buf.append("StringID");
			    buf.append(" = ? AND ");
			    buf.append("Category");
			    buf.append(" = ?");
			    
			    // A row with this id in the target category would clash with the moved key.
			    String[] result = sqlProc.selectString(buf.toString(),new Object[] { 
			    	stringId,category},SET_CATEGORY_FAILURE,this);
			    
			    // check for duplicate
			    if(result == null || result.length == 0) { 
					// begin transaction
					optSqlProc.beginTransaction();
			    	
			    	// set category in String table
			    	buf = new StringBuffer(128);
			    	buf.append("UPDATE ");
				    buf.append("String");
			    	buf.append(" SET ");
			    	buf.append("Category");
			    	buf.append(" = ? WHERE ");
			    	buf.append("StringID");
			    	buf.append(" = ? AND ");
			    	buf.append("Category");
			    	buf.append(" = ?");
			    	
				    // this.category still holds the old category here, so the WHERE clause matches
				    // the rows being moved.
				    optSqlProc.executeUpdate(buf.toString(),new Object[] { category,stringId,this.category });
			    	
				    // set category in String_Design table
			    	buf = new StringBuffer(128);
			    	buf.append("UPDATE ");
				    buf.append("String_Design");
			    	buf.append(" SET ");
			    	buf.append("Category");
			    	buf.append(" = ? WHERE ");
			    	buf.append("StringID");
			    	buf.append(" = ? AND ");
			    	buf.append("Category");
			    	buf.append(" = ?");
			    	
				    optSqlProc.executeUpdate(buf.toString(),new Object[] { category,stringId,this.category });
				    
				    // commit transaction
					optSqlProc.commitTransaction();
					
					// The field changes only after commit, so if an earlier step fails the object
					// keeps pointing at the old key.
					this.category = category;
			    }
			    else { // found identical keys, throw DuplicateKeyException
			    	// This exception is not a SQLException, so it skips the rollback block;
			    	// finally still closes the processor.
			    	throw new DuplicateKeyException(DUP_KEY,"string ("+stringId+") already exists in category "+category+")",this);
			    }
		    }
		    else { // category is unchanged
		    	return;
		    }
		}
		catch(SQLException sqle) { // rollback transaction
			// If rollback also fails, that error is only printed, and the original SQLException is
			// the one wrapped and thrown.
			try {
				if(optSqlProc != null)
					optSqlProc.rollbackTransaction();
			} catch(SQLException e2) {
				e2.printStackTrace();
			}
			throw new ISDatabaseError(SET_CATEGORY_FAILURE,sqle,this);
		}
		finally {
			if(optSqlProc != null)
			    optSqlProc.close();
		}
    }
	
	/**
	 * Updates the comment for one locale; when no row matches, it creates the string with an empty
	 * value and then repeats the same update.
	 */
	public void setComment(Locale locale, String comment) {
		APISQLProcessor processor = new APISQLProcessor(connDef);
	    StringBuffer buf = new StringBuffer(128);
	    
	    // set comment in String_Design table
	    buf.append("UPDATE ");
	    buf.append("String_Design");
	    buf.append(" SET ");
	    buf.append("Comment");
	    buf.append(" = ? WHERE ");
	    buf.append("StringID");
	    buf.append(" = ? AND ");
	    buf.append("Language");
	    buf.append(" = ? AND ");
	    buf.append("Category");
	    buf.append(" = ?");
	    
	    // if did not find entry, create it
	    if(processor.executeUpdate(buf.toString(),new Object[] { comment,stringId,locale.toString(),category },SET_COMMENT_FAILURE,this) == 0) {
	    	try {
				api.createString(stringId,"",category,locale);
			} catch (DuplicateKeyException e) {
				// The checked key exceptions from createString are rethrown as unchecked
				// ISDatabaseError, so this method declares no exceptions.
				throw new ISDatabaseError(SET_COMMENT_FAILURE,e);
			} catch (IllegalKeyNameException e) {
				throw new ISDatabaseError(SET_COMMENT_FAILURE,e);
			}
			
			// reset current string comment
		    processor.executeUpdate(buf.toString(),new Object[] { comment,stringId,locale.toString(),category },SET_COMMENT_FAILURE,this);
	    }
	}
	
	/**
	 * The Date is converted to a Timestamp for the SQL parameter; no row is created if none
	 * matches, and the update count is ignored.
	 */
	public void setModified(Locale locale, Date date) {
	    APISQLProcessor processor = new APISQLProcessor(connDef);
	    StringBuffer buf = new StringBuffer(128);
	    
	    // set modified in String_Design table
	    buf.append("UPDATE ");
	    buf.append("String_Design");
	    buf.append(" SET ");
	    buf.append("Modified");
	    buf.append(" = ? WHERE ");
	    buf.append("StringID");
	    buf.append(" = ? AND ");
	    buf.append("Language");
	    buf.append(" = ? AND ");
	    buf.append("Category");
	    buf.append(" = ?");
	    
	    processor.executeUpdate(buf.toString(),new Object[] { new Timestamp(date.getTime()),stringId,locale.toString(),category },SET_MODIFIED_FAILURE,this);
	}
	
   /**
    * Renames this string within its current category. The new name is validated before any
    * database access, so an invalid key throws IllegalKeyNameException without opening a
    * processor.
    */
   public void setName(String newName) throws DuplicateKeyException, IllegalKeyNameException {
		if (!ISDatabaseDef.isValidKey(newName))
			throw new IllegalKeyNameException(SET_STRINGID_FAILURE,newName);
		
		StringBuffer buf;
		SQLProcessor optSqlProc = null;
		try {
		    optSqlProc = new SQLProcessor(connDef);
		    APISQLProcessor sqlProc = new APISQLProcessor(connDef);
		    
		    // Renaming to the current name is a no-op.
		    if(!stringId.equals(newName)) { // only do update if different string
		        // look for an existing string with the new id in this category
			    buf = new StringBuffer(128);
			    buf.append("SELECT ");
			    buf.append("StringID");
			    buf.append(" FROM ");
			    buf.append("String");
			    buf.append(" WHERE ");
			    buf.append("StringID");
			    buf.append(" = ? AND ");
			    buf.append("Category");
			    buf.append(" = ?");
			    
			    String[] result = sqlProc.selectString(buf.toString(),new Object[] { 
			    	newName,category },SET_STRINGID_FAILURE,this);
			    
			    // check for duplicate
			    if(result == null || result.length == 0) { 
					// begin transaction
					optSqlProc.beginTransaction();
			    	
			    	// set name in String table
			    	buf = new StringBuffer(128);
			    	buf.append("UPDATE ");
				    buf.append("String");
			    	buf.append(" SET ");
			    	buf.append("StringID");
			    	buf.append(" = ? WHERE ");
			    	buf.append("StringID");
			    	buf.append(" = ? AND ");
			    	buf.append("Category");
			    	buf.append(" = ?");
			    	
				    // Parameters are new id, old id, category; stringId still holds the old id
				    // until after commit.
				    optSqlProc.executeUpdate(buf.toString(),new Object[] { newName,stringId,category });
			    	
				    // set name in String_Design table
			    	buf = new StringBuffer(128);
			    	buf.append("UPDATE ");
				    buf.append("String_Design");
			    	buf.append(" SET ");
			    	buf.append("StringID");
			    	buf.append(" = ? WHERE ");
			    	buf.append("StringID");
			    	buf.append(" = ? AND ");
			    	buf.append("Category");
			    	buf.append(" = ?");
			    	
				    optSqlProc.executeUpdate(buf.toString(),new Object[] { newName,stringId,category });
				    
				    // commit transaction
					optSqlProc.commitTransaction();
					
					// Updated only after both tables are committed, matching the rule in
					// setCategory.
					stringId = newName;
			    }
			    else { // found identical keys, throw DuplicateKeyException
			    	throw new DuplicateKeyException(DUP_KEY,"string ("+newName+") already exists in category ("+category+")",this);
			    }
		    }
		    else { // name is unchanged
		    	return;
		    }
		}
		catch(SQLException sqle) { // rollback transaction
			try {
				if(optSqlProc != null)
					optSqlProc.rollbackTransaction();
			} catch(SQLException e2) {
				e2.printStackTrace();
			}
			throw new ISDatabaseError(SET_STRINGID_FAILURE,sqle,this);
		}
		finally {
			if(optSqlProc != null)
			    optSqlProc.close();
		}
	}
	
	/**
	 * Updates the value for the given locale, creating the string if it
	 * does not exist yet, and stamps the modified date.
	 */
	public void setValue(Locale locale, String value) {
		// The update is attempted first; only a zero row count leads to createString with the
		// given value. The modified stamp is then written in both cases, after the value is
		// stored.
		APISQLProcessor processor = new APISQLProcessor(connDef);
		StringBuffer buf = new StringBuffer(128);
	    
	    // set value in String table
	    buf.append("UPDATE ");
	    buf.append("String");
	    buf.append(" SET ");
	    buf.append("Value");
	    buf.append(" = ? WHERE ");
	    buf.append("StringID");
	    buf.append(" = ? AND ");
	    buf.append("Category");
	    buf.append(" = ? AND ");
	    buf.append("Language");
	    buf.append(" = ?");
	    
	    // if did not find entry, create it
	    if(processor.executeUpdate(buf.toString(),new Object[] { value,stringId,category,locale.toString() },SET_VALUE_FAILURE,this) == 0) {
	    	try {
				api.createString(stringId,value,category,locale);
			} catch (DuplicateKeyException e) {
				throw new ISDatabaseError(SET_VALUE_FAILURE,e);
			} catch (IllegalKeyNameException e) {
				throw new ISDatabaseError(SET_VALUE_FAILURE,e);
			}
	    }
	    
	    // set the modified field
	    setModified(locale,new Date());
	}
}
