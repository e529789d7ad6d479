package com.installshield.util.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

/**
 *	Runs parameterized SQL statements on one pooled connection. The connection
 *	is in autocommit mode unless a transaction has been begun.
 */
public class SQLProcessor {
	private Connection connection;

	public SQLProcessor( ConnectionDef connDef ) throws SQLException {
		// Each processor holds its own connection until close() is called.
		connection = ConnectionManager.getConnection( connDef );
	}

	public void beginTransaction() throws SQLException {
		// Updates stay uncommitted until commitTransaction or rollbackTransaction is called.
		connection.setAutoCommit( false );
	}

	/**
	 *	Returns the connection to its pool.
	 */
	public void close() {
		try {
			// Errors are printed rather than thrown, so close() can be called from finally blocks
			// without masking the original exception.
			ConnectionManager.close( connection );
		} catch( SQLException e ) {
			e.printStackTrace();
		}
	}

	public void commitTransaction() throws SQLException {
		connection.commit();
		// Autocommit is switched back on, so later statements commit one by one again.
		connection.setAutoCommit( true );
	}

	/**
	 *	Runs a query and returns what the loader makes of each row, in order.
	 *
	 *	@param queryCode Passed on to <code>loader.loadRecord</code>.
	 */
	public Vector executeQuery( String sql, int queryCode, Object[] params, RecordLoader loader ) throws SQLException {
		// The statement is closed even when the loader throws. Under JDBC, closing it also closes
		// its ResultSet.
		PreparedStatement s = prepare( sql, params );
		try {
			ResultSet rs = s.executeQuery();
			Vector records = new Vector();
			while( rs.next() ) {
				records.addElement( loader.loadRecord( rs, queryCode ) );
			}
			return( records );
		} finally {
			s.close();
		}
	}

	/**
	 *	Runs an update and returns the number of rows it changed.
	 */
	public int executeUpdate( String sql, Object[] params ) throws SQLException {
		PreparedStatement s = prepare( sql, params );
		try {
			return( s.executeUpdate() );
		} finally {
			s.close();
		}
	}

	private PreparedStatement prepare( String sql, Object[] params ) throws SQLException {
		PreparedStatement s = connection.prepareStatement( sql );
		try {
			// Null params means no parameters. JDBC parameter indexes start at 1.
			for( int i = 0; params != null && i < params.length; i++ ) {
				if( params[i] instanceof NullSQLType ) {
					s.setNull( i + 1, ((NullSQLType)params[i]).getType() );
				} else if( params[i] == null ) {
					// An untyped null is bound as VARCHAR; other column types need a NullSQLType.
					s.setNull( i + 1, Types.VARCHAR );
				} else {
					s.setObject( i + 1, params[i] );
				}
			}
		} catch( SQLException e ) {
			// The caller never receives the statement when binding fails, so it is closed here.
			s.close();
			throw e;
		}
		return( s );
	}

	public void rollbackTransaction() throws SQLException {
		connection.rollback();
		connection.setAutoCommit( true );
	}
}
