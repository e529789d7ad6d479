package com.installshield.util.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

/**
 *	A pooled set of database connections to a particular JDBC data source
 *	identified by driver, URL, user, and password.
 */
public class ConnectionPool {

    /** Available, pooled connections. */
    private Vector available = new Vector();

    /** Connections that are in use. */
    private Vector inUse = new Vector();

    /** JDBC drivers name. */
    private String driverClass = "";
    
    /** Database URL. */
    private String dbUrl = "";
    
    /** User name. */
    private String username = "";
    
    /** Password. */
    private String password = "";

    /**
     * Creates a new connection pool.
     *
     * @param driver The JDBC driver class name.
     * @param dbUrl The data source URL.
     * @param username The DB username.
     * @param password The DB password.
     */
    public ConnectionPool( String driver, String dbUrl, String username, String password ) {
        driverClass = driver;
        this.dbUrl = dbUrl;
        this.username = username;
        this.password = password;
    }

    /**
     * Closes all connections.
     */
    public void close() {
        // Idle connections are closed first. Connections still in use are then closed as well, so
        // their holders are left with closed connections. Both lists end empty, and the pool can
        // be used again.
        closeConnections( available );

		if( inUse.size() > 0 ) {
			System.out.println( "There are " + inUse.size() + " database connections" +
				" that are in use that should have been closed: Driver = " + driverClass +
				"; URL = " + dbUrl + "; user = " + username );
		}

        closeConnections( inUse );
    }

    /**
     * Puts a connection back into the available pool.
     *
     * @param connection The connection to return
     * @exception SQLException Thrown if the connection could not be closed.
     */
    public synchronized void close( Connection connection ) throws SQLException {
    	// Returning does not close the connection. It moves it from inUse to available for reuse.
    	// An unknown or already returned connection is ignored, so a double return adds no
    	// duplicate.
    	if( inUse.contains( connection ) ) {
	    	inUse.removeElement( connection );
			available.addElement( connection );
	    }
    }

    /**
     * Closes connections in the given vector.
     *
     * @param connectionVector The connections to close
     */
    private void closeConnections( Vector connectionVector ) {
        // A failure is printed and skipped, so one bad connection does not stop the rest from
        // closing. The list is cleared in every case.
        for( int i = 0; i < connectionVector.size(); i++ ) {		
			try {
			    ((Connection)connectionVector.elementAt(i)).close();
			} catch( Exception e ) {
			    e.printStackTrace();
			}
        }
        
        connectionVector.removeAllElements();
    }

	/**
	 *	Tests to see if connection is recognized by this pool.
	 *
	 *	@param connection The connection in question
	 *	@return Indicates whether the connection is known to this pool
	 */
	public boolean contains( Connection connection ) {
		return( inUse.contains( connection ) || available.contains( connection ) );
	}
	
    /**
     * Retrieves a connection from the pool.
     *
     * @return A connection.
     * @exception SQLException Thrown if an open connection cannot be obtained.
     */
    public synchronized Connection getConnection() throws SQLException {
        Connection nextConnection = null;
        
        // New connections start with autocommit off. ConnectionManager.getConnection turns it on
        // again on every handout.
        if( available.size() == 0 ) {
            // the pool is empty; create another connection
            nextConnection = DriverManager.getConnection( dbUrl, username, password );
			nextConnection.setAutoCommit( false );
        } else {        
            // Reuse takes from the front, so the connection returned earliest is handed out first.
            nextConnection = (Connection)available.elementAt( 0 );
            available.removeElementAt( 0 );
        }        
            
        // add the connection to the list of connections currently in use
        inUse.addElement( nextConnection );
            
        return( nextConnection );
    }
}
