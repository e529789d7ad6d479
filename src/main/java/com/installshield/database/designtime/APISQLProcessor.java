/*
 * Runs one-shot database calls against a stored connection definition. Each method opens a new
 * SQLProcessor, hands it the query, update or SQLHelper lookup, and closes the processor in a
 * finally block whether or not the call succeeds. Any SQLException is rethrown as an
 * ISDatabaseError, which callers need not declare, carrying the caller's error type, the
 * exception's text and the source object. The selectSingle methods build on the array selectors
 * and check how many values came back. No processor is kept between calls, so the methods can be
 * called in any order.
 */
package com.installshield.database.designtime;

import com.installshield.database.ISDatabaseError;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.RecordLoader;
import com.installshield.util.db.SQLHelper;
import com.installshield.util.db.SQLProcessor;

import java.sql.SQLException;
import java.util.Vector;

public class APISQLProcessor {
    /**
     * Set once by the constructor and read by every method to build a fresh SQLProcessor for each
     * call.
     */
    private ConnectionDef connDef = null;

	public APISQLProcessor(ConnectionDef connDef) {
        this.connDef = connDef;
	}

    public Vector executeQuery( String query, int queryCode, Object[] queryArgs, RecordLoader loader,
                                int errorType, Object src) {
        // Starts as null so the finally block closes only a processor that was actually built; if
        // the SQLProcessor constructor throws, there is nothing to close.
        SQLProcessor proc = null;
        Vector loadedRecords = null;

        try {
            proc = new SQLProcessor(connDef);
            loadedRecords = proc.executeQuery(
                query, queryCode, queryArgs, loader);

        } catch(SQLException se) {
            // Only the exception's toString text goes into the error, together with the caller's
            // errorType and src.
            throw new ISDatabaseError(errorType, se.toString(), src);
        } finally {
            if (proc != null)
                proc.close();
        }

        // Whatever the processor's executeQuery returned is passed back unchanged, with no null
        // check here.
        return loadedRecords;
    }

    public int executeUpdate(String query, Object[] queryArgs, int errorType, Object src) {
        SQLProcessor proc = null;
        int numRowsModified = 0;

        try {
            proc = new SQLProcessor(connDef);
            numRowsModified = proc.executeUpdate(
                query, queryArgs);

        } catch(SQLException se) {
            throw new ISDatabaseError(errorType, se.toString(), src);
        } finally {
            if (proc != null)
                proc.close();
        }

        // The row count reported by the processor; it stays 0 only if executeUpdate itself
        // returned 0.
        return numRowsModified;

    }

    // utility db operations
    public String generateUniqueId(String table,
                                   String key,
                                   String prefix,
                                   int errorType,
                                   Object src) {
        // The SQLHelper wraps the same processor, so closing sqlProc in the finally block also
        // ends the helper's use of the connection; the table, key and prefix are passed straight
        // through to the helper.
        SQLProcessor sqlProc = null;
        String id = null;
        try {          
            sqlProc = new SQLProcessor(connDef);
            SQLHelper helper = new SQLHelper(sqlProc);
            id = helper.generateUniqueId(table, key, prefix);
        } catch(SQLException se) {
            throw new ISDatabaseError(errorType, se.toString(), src);
        } finally {
            if (sqlProc != null)
                sqlProc.close();
        }

        return id;

    }

    public int generateUniqueIntId(String table,
                                   String key,
                                   int errorType,
                                   Object src,
                                   int start) {
                                                                     
        SQLProcessor sqlProc = null;
        int intId = 0;
        try {
            sqlProc = new SQLProcessor(connDef);
            SQLHelper helper = new SQLHelper(sqlProc);
            // The start value goes to the helper unchanged; how it picks the next free integer is
            // left to SQLHelper.
            intId = helper.generateUniqueIntId(table, key, start);
        } catch(SQLException se) {
            throw new ISDatabaseError(errorType, se.toString(), src);
        } finally {
            if (sqlProc != null)
                sqlProc.close();
        }

        return intId;

    }

    public Integer getMaxIntValue( String table,
                                  String key,
                                  int errorType,
                                  Object src) {
                                                                                         
        SQLProcessor sqlProc = null;
        Integer maxVal = null;
        try {
            sqlProc = new SQLProcessor(connDef);
            SQLHelper helper = new SQLHelper(sqlProc);
            // Returned as an Integer object, so a null from the helper reaches the caller as null.
            maxVal = helper.getMaxIntValue(table, key);
        } catch(SQLException se) {
            throw new ISDatabaseError(errorType, se.toString(), src);
        } finally {
            if (sqlProc != null)
                sqlProc.close();
        }

        return maxVal;

    }

    public Boolean[] selectBoolean( String sql,
                                  Object[] params,
                                  int errorType,
                                  Object src) {
                                                                                         
        SQLProcessor sqlProc = null;
        Boolean[] vals = null;
        try {
            sqlProc = new SQLProcessor(connDef);
            SQLHelper helper = new SQLHelper(sqlProc);
            // Each array element is one selected value, as produced by SQLHelper.selectBoolean
            // with the given params.
            vals = helper.selectBoolean(sql, params);
        } catch(SQLException se) {
            throw new ISDatabaseError(errorType, se.toString(), src);
        } finally {
            if (sqlProc != null)
                sqlProc.close();
        }

        return vals;

    }

    public Integer[] selectInteger( String sql,
                                  Object[] params,
                                  int errorType,
                                  Object src) {
                                                                                         
        SQLProcessor sqlProc = null;
        Integer[] vals = null;
        try {
            sqlProc = new SQLProcessor(connDef);
            SQLHelper helper = new SQLHelper(sqlProc);      
            vals = helper.selectInteger(sql, params);
        } catch(SQLException se) {
            throw new ISDatabaseError(errorType, se.toString(), src);
        } finally {
            if (sqlProc != null)
                sqlProc.close();
        }

        return vals;

    }

    public boolean selectSingleBoolean( String sql,
                                      Object[] params,
                                      int errorType,
                                      Object src) {
        // SQL failures were already turned into ISDatabaseError inside selectBoolean. A null array
        // or any length other than one then throws with only the error type, for example two
        // matching rows give length 2 and throw.
        Boolean[] b = selectBoolean(sql, params, errorType, src);
        if (b == null)
            throw new ISDatabaseError(errorType);

        if (b.length != 1)
            throw new ISDatabaseError(errorType);

        return b[0].booleanValue();
    }

    public int selectSingleInt( String sql,
                                      Object[] params,
                                      int errorType,
                                      Object src) {
        // Same count rule as selectSingleBoolean: a null array or a length other than exactly one
        // throws ISDatabaseError.
        Integer[] ints = selectInteger(sql, params, errorType, src);
        if (ints == null)
            throw new ISDatabaseError(errorType);

        if (ints.length != 1)
            throw new ISDatabaseError(errorType);

        // A null single value maps to -1, so a caller cannot tell a null column from a stored -1.
        int intReturn = -1;
        if (ints[0] != null)
            intReturn =  ints[0].intValue();

        return intReturn;

    }

    public String selectSingleString( String sql,
                                      Object[] params,
                                      int errorType,
                                      Object src) {
        // Unlike the boolean and int variants, no rows (a null or empty array) yields null here
        // instead of an error. Only two or more values throw.
        String[] s = selectString(sql, params, errorType, src);
        if (s == null || s.length == 0)
            return null;

        if (s.length != 1)
            throw new ISDatabaseError(errorType);

        return s[0];

    }


    public String[] selectString( String sql,
                                  Object[] params,
                                  int errorType,
                                  Object src) {
                                                                                         
        SQLProcessor sqlProc = null;
        String[] vals = null;
        try {
            sqlProc = new SQLProcessor(connDef);
            SQLHelper helper = new SQLHelper(sqlProc);
                                                                                             
            // The helper runs the SQL with params bound on the processor opened just above, which
            // the finally block closes afterwards.
            vals = helper.selectString(sql, params);
                                                                                             
        } catch(SQLException se) {
            throw new ISDatabaseError(errorType, se.toString(), src);
        } finally {
            if (sqlProc != null)
                sqlProc.close();
        }

        return vals;

    }
  
}
