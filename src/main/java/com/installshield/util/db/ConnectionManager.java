package com.installshield.util.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *	Manages database connections. The class maintains a retrieves
 *	appropriate connection depending on the data source (driver,
 *	URL, user, password).
 */
public class ConnectionManager {

    /** Connection pools keyed by connection definition */
    private static Hashtable pools = new Hashtable();
    
    /** JDBC driver classes that have already been loaded */
    private static Vector drivers = new Vector();

	/**
	 *	Closes the specified connection.
	 *	
	 *	@param connection The database connection to be closed
	 */
	public static void close( Connection connection ) throws SQLException {
		// check all connection pools
		Enumeration ee = pools.elements();
		// A connection is returned to every pool that knows it. A connection from no pool is left
		// open and untouched.
		while( ee.hasMoreElements() ) {
			ConnectionPool pool = (ConnectionPool)ee.nextElement();
			if( pool.contains( connection ) ) {
			    pool.close( connection );
			}
		}
	}

    /**
     *    Closes the connection pool associated with the given ConnectionDef.
     *
     *    @param connDef The connection definition
     */    
    public static void closeConnectionDef( ConnectionDef connDef ) throws SQLException {
    	String key = createHash( connDef );
    	ConnectionPool pool = (ConnectionPool)pools.get( key );
    	
    	// Closing empties the pool but keeps it in the table, so a later getConnection for this
    	// definition opens new connections through it.
    	if( pool != null ) {
    		pool.close();
		}
    }

    /**
     * dbLocation is not part of the key, so definitions that differ only in location share one
     * pool.
     */
    private static String createHash( ConnectionDef connDef ) {
		StringBuffer buf = new StringBuffer( connDef.getDriverClass() );
		buf.append( connDef.getDbUrl() );
		buf.append( connDef.getUserName() );
		buf.append( connDef.getPassword() );
		return( buf.toString() );
    }

	/**
	 *	Returns a database connection.
	 *
	 *	@param connDef Information about the desired connection.
	 */
	public static synchronized Connection getConnection( ConnectionDef connDef ) throws SQLException {
		String driver = connDef.getDriverClass();
		String key = createHash( connDef );

		// Each driver name is tried at most once. It is recorded even when loading fails, so the
		// failure is not retried and is left to the connect call.
		if( !drivers.contains( driver ) ) {
            // the driver has not yet been loaded             
            try {
                Class.forName( driver );
            } catch( Exception e ) {
                System.out.println( "Unable to load JDBC driver " + driver );
            }
                
            drivers.addElement( driver );
		}
		
		Connection c = null;
		// Pools are created lazily, one per key. This method is synchronized, so two callers
		// cannot create two pools for one key.
		if( pools.containsKey( key ) ) {
            c = ((ConnectionPool)pools.get( key )).getConnection();
		} else {
  		    ConnectionPool pool = new ConnectionPool( driver, connDef.getDbUrl(), 
			    connDef.getUserName(), connDef.getPassword() );
	        pools.put( key, pool );
	        c = pool.getConnection();
        }
             
		// connections are handed out in autocommit mode
		c.setAutoCommit( true );
		
		return( c );
	}

	/**
	 *	Closes all database connections
	 */
	public static void shutdown() {
		// After the table is cleared, the next getConnection builds fresh pools.
		Enumeration ee = pools.elements();
		while( ee.hasMoreElements() ) {
			( (ConnectionPool)ee.nextElement()).close();
		}
		
		pools.clear();
	}

}
