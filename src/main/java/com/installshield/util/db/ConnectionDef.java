package com.installshield.util.db;

/**
 * Defines a JDBC database connection.
 */
public class ConnectionDef {

    /** Class name for driver. */
    private String driverClass = "";

    /** Database URL */    
    private String dbURL = "";
    
    /** Username */    
    private String userName = "";
    
    /** Password */    
    private String password = "";
    
    /** Hypersonic SQL local database name */
    private String dbLocation;
    
    /**
     * The four-argument form leaves dbLocation null, so getDbLocation returns null for definitions
     * not made for Hypersonic SQL.
     */
    public ConnectionDef( String driverClass, String dbURL, String userName, String password ) {
        this( driverClass, dbURL, userName, password, null );
    }

    public ConnectionDef( String driverClass, String dbURL, String userName, String password, String dbLocation ) {
        this.driverClass = driverClass; 
        this.dbURL = dbURL;
        this.userName = userName;
        this.password = password;
        this.dbLocation = dbLocation;
    }
    
    /**
     *    Creates a ConnectionDef for Hypersonic SQL.
     *
     *    @param dbLocation The local database path
     */    
    public static ConnectionDef createHsqldbConnectionDef( String dbLocation ) {
    	// For example, dbLocation "data/test" gives URL "jdbc:hsqldb:data/test", user "sa" and an
    	// empty password, and the location is kept for getDbLocation.
    	return( new ConnectionDef( "org.hsqldb.jdbcDriver", "jdbc:hsqldb:" + dbLocation, 
    		"sa", "", dbLocation ) );
    }
    
    /**
     *    Compares values of two ConnectionDef objects.
     *
     *    @param obj The object to compare with this object.
     */    
    public boolean equals( Object obj ) {
    	boolean equals = false;

    	if( obj instanceof ConnectionDef ) {
    		ConnectionDef c = (ConnectionDef)obj;
    		
    		// Only dbLocation is compared null-safely. The other four fields of c are
    		// dereferenced, so they must be non-null here.
    		equals = ( ( c.driverClass.equals( driverClass ) ) &&
    			( c.dbURL.equals( dbURL ) ) &&
    			( c.dbLocation == null ? dbLocation == null : c.dbLocation.equals( dbLocation ) ) &&
    			( c.userName.equals( userName ) ) &&
    			( c.password.equals( password ) ) );
    	}
    	
    	return( equals );
    }
    
    /**
     *    Gets the local database name if this was created for Hypersonic SQL. 
     *    May return null.
     */    
    public String getDbLocation() {
    	return( dbLocation );
    }
    
    /**
     *    Gets the database URL.
     */    
    public String getDbUrl() {
    	return( dbURL );
    }
    
    /**
     *    Gets the driver class name.
     */    
    public String getDriverClass() {
    	return( driverClass );
    }
    
    /**
     *    Gets the password.
     */    
    public String getPassword() {
    	return( password );
    }
    
    /**
     *    Gets the user name.
     */    
    public String getUserName() {
    	return( userName );
    }
    
    /**
     * Changing any field through a setter changes this hash, so a definition must not be changed
     * while it is held as a hash key.
     */
    public int hashCode() {
    	StringBuffer buf = new StringBuffer();
    	// Fields are joined with ";" so equal definitions give equal strings and equal hashes. A
    	// null location appends "null", e.g. "d;u;null;a;".
    	buf.append( driverClass ).append( ";" );
    	buf.append( dbURL ).append( ";" );
    	buf.append( dbLocation ).append( ";" );
    	buf.append( userName ).append( ";" );
    	buf.append( password );
    	
    	return( buf.toString().hashCode() );
    }
    
    /**
     *    Sets the local database name. Primarily used when using Hypersonic SQL.
     *
     *    @param name The local database name.
     */    
    public void setDbLocation( String name ) {
    	dbLocation = name;
    }
    
    /**
     *    Sets the database URL.
     *
     *    @param name The database URL.
     */    
    public void setDbUrl( String name ) {
    	dbURL = name;
    }

    /**
     *    Sets the driver class name.
     *
     *    @param name The JDBC driver class name.
     */    
    public void setDriverClass( String name ) {
    	driverClass = name;
    }

    /**
     *    Sets the password.
     *
     *    @param name The password.
     */    
    public void setPassword( String name ) {
    	password = name;
    }

    /**
     *    Sets the user name.
     *
     *    @param name The user name.
     */    
    public void setUserName( String name ) {
    	userName = name;
    }

}
