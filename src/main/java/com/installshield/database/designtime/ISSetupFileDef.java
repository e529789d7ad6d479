package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.RecordLoader;
import com.installshield.util.db.SQLProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The ISSetupFileDef class represents a setup file stored in a database.
 */


public class ISSetupFileDef implements RecordLoader
{
	/**
	 * Message codes for each Setup_File operation.
	 */
	private static final int GET_FILE_FAILURE = 4100;
	private static final int SET_ID_FAILURE = 4101;
	private static final int DUP_KEY = 4102;
	private static final int SET_FILE_FAILURE = 4103;
	private static final int SET_STORAGEKEY_FAILURE = 4104;
	private static final int GET_STORAGEKEY_FAILURE = 4105;
	private static final int GET_LOCALIZED_FILES_FAILURE = 4106;
	private static final int SET_LOCALIZED_FILES_FAILURE = 4107;

	/**
	 * Query ids passed to executeQuery and handed back to loadRecord to pick the column to read.
	 */
	private static final int GET_FILE = 1;
	private static final int GET_STORAGEKEY = 2;

	/**
	 * The setup file is identified only by setupFileId; every read and write goes to Setup_File
	 * with it.
	 */
	private ConnectionDef connDef;
	private String setupFileId;
	private ISDatabaseDef api;

	ISSetupFileDef( ConnectionDef connDef, String setupFileId ){
		this.connDef = connDef;
		this.setupFileId = setupFileId;
		api = new ISDatabaseDef( connDef );
	}

	/**
	 * Returns the name and location of the file component.
	 */
	public String getFile(){

		APISQLProcessor sql = new APISQLProcessor( connDef );
		Vector fileVec = sql.executeQuery( "SELECT File FROM Setup_File " +
			  "WHERE SetupFileId = ?", GET_FILE,
		new Object[] { setupFileId }, this, GET_FILE_FAILURE, this );

		// Returns null unless exactly one row matches, so both a missing and a repeated id give
		// null.
		if( fileVec != null && fileVec.size() == 1 )
			{
			return (String)fileVec.elementAt( 0 );
			}
		else
			{
			return null;
			}
	}

	/**
	 * Returns the boolean of whether to include localized files.
	 */
	public boolean getIncludeLocalizedFiles(){

		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		sb.append( "IncludeLocalized" );
		sb.append( " FROM " );
		sb.append( "Setup_File" );
		sb.append( " WHERE " );
		sb.append( "SetupFileId" );
		sb.append( " = ?" );
		APISQLProcessor sql = new APISQLProcessor( connDef );

		// Reads the IncludeLocalized column for this id.
		return sql.selectSingleBoolean( sb.toString(),
			  new Object[] { setupFileId }, GET_LOCALIZED_FILES_FAILURE, this );
	}

	/**
	 * Get the name for this instance.
	 * @return <code>string</code> value of name property.
	 */
	public String getName(){
		return setupFileId;
	}

	/**
	 * Returns the storage key.
	 */
	public String getStorageKey(){

		APISQLProcessor sql = new APISQLProcessor( connDef );
		Vector storageKeyVec =
			  sql.executeQuery( "SELECT StorageKey FROM Setup_File " +
			  "WHERE SetupFileId = ?", GET_STORAGEKEY,
		new Object[] { setupFileId }, this, GET_STORAGEKEY_FAILURE, this );

		// Same single-row rule as getFile: zero or several rows give null.
		if( storageKeyVec != null && storageKeyVec.size() == 1 )
			{
			return (String)storageKeyVec.elementAt( 0 );
			}
		else
			{
			return null;
			}
	}

	/**
	 * JDBC callback method to load the current record of the result set.
	 * @param rs <code>ResultSet</code> with the results to load
	 * @param queryID an integer representing the query being executed
	 * @exception <code>SQLException</code> for JDBC errors
	 */
	public Object loadRecord( ResultSet rs, int queryID ) throws SQLException
	{
		// Must handle every query id passed to executeQuery in this class.
		switch( queryID )
			{
		case GET_FILE:
				{
				return rs.getString( "File" );
				}
		case GET_STORAGEKEY:
				{
				return rs.getString( "StorageKey" );
				}
		default:
				{
				// Unknown ids print a stack trace and load null instead of throwing.
				System.out.println( "Invalid query " + queryID );
				Thread.dumpStack();
				return null;
				}
			}
	}

	/**
	 * Set the name and path of the setup file component to add.
	 * @param file <code>string</code> specifying the filename and path.
	 */
	public void setFile( String file )
	{
		APISQLProcessor sql = new APISQLProcessor( connDef );

		// Returns the number of updated rows.
		int i = sql.executeUpdate( "UPDATE Setup_File SET File = ? " +
			  "WHERE SetupFileId = ?", new Object[] { file, setupFileId },
			  SET_FILE_FAILURE, this );

		// Zero rows means no record exists yet, so one is created with this file and
		// IncludeLocalized false.
		if( i == 0 )
			{
			try
			{
				api.createSetupFile( setupFileId, file, false );
			}
			catch( DuplicateKeyException e )
			{
				// A duplicate or invalid key at this point is rethrown as a database error under
				// SET_FILE_FAILURE.
				throw new ISDatabaseError( SET_FILE_FAILURE, e );
			}
			catch( IllegalKeyNameException e1 )
			{
				throw new ISDatabaseError( SET_FILE_FAILURE, e1 );
			}
			}
	}

	/**
	 * Denotes whether to include localized files.
	 */
	public void setIncludeLocalizedFiles( boolean includeLocalFiles )
	{
		StringBuffer sb = new StringBuffer();
		sb.append( "UPDATE " );
		sb.append( "Setup_File" );
		sb.append( " SET " );
		sb.append( "IncludeLocalized" );
		sb.append( "= ? WHERE " );
		sb.append( "SetupFileId" );
		sb.append( " = ?" );

		APISQLProcessor sql = new APISQLProcessor( connDef );
		// The flag is bound as a Boolean object.
		sql.executeUpdate( sb.toString(), new Object[] { new Boolean( includeLocalFiles ),	  setupFileId }, SET_LOCALIZED_FILES_FAILURE, this );
	}

	/**
	 * Set the name for this instance.
	 * @param name new name, cannot be null
	 * @exception DuplicateKeyException if an object with the new name already
	 *  exists
	 * @exception IllegalKeyNameException if the given name is not valid
	 *
	 */
	public void setName( String name )
							 throws DuplicateKeyException,
								IllegalKeyNameException
	{
		// The key format is checked before any database access.
		if( !ISDatabaseDef.isValidKey( name ) )
		{
			throw new IllegalKeyNameException( SET_ID_FAILURE, name );
		}

		SQLProcessor sql = null;

		try
		{
			sql = new SQLProcessor( connDef );
			APISQLProcessor apiProcessor = new APISQLProcessor( connDef );

			// Renaming to the current id does nothing.
			if( !setupFileId.equals( name ) )
			{

				String[] ids = apiProcessor.selectString(
					  "SELECT SetupFileId FROM Setup_File WHERE " +
					  "SetupFileId = ?", new Object[] { name }, SET_ID_FAILURE,
					  this );

				// Any existing row with the new id is a duplicate; nothing is changed.
				if( ids != null && ids.length != 0 )
				{
					throw new DuplicateKeyException( DUP_KEY,
						  "setup file (" + name + ") already exists", this );
				}

				// The key update runs in its own transaction.
				sql.beginTransaction();
				sql.executeUpdate(
					  "UPDATE Setup_File SET SetupFileId = ? WHERE " +
					  "SetupFileId = ?", new Object[] { name, setupFileId } );
				sql.commitTransaction();
				// Updated only after commit, so a failed rename keeps the old id on this object.
				setupFileId = name;
			}
		}
		catch( SQLException e )
		{
			try
			{
				if( sql != null )
				{
					// A rollback failure is printed, and the original SQLException is still what
					// gets rethrown.
					sql.rollbackTransaction();
				}
			}
			catch( SQLException e1 )
			{
				e1.printStackTrace();
			}

			throw new ISDatabaseError( SET_ID_FAILURE, e, this );
		}
		finally
		{
			if( sql != null )
			{
				// Closed on every path, including after a DuplicateKeyException.
				sql.close();
			}
		}
	}

	/**
	 * Sets the storage key.
	 */
	public void setStorageKey( String storageKey )
	{
		// Updates zero rows if no record exists for this id; unlike setFile, nothing is created.
		APISQLProcessor sql = new APISQLProcessor( connDef );
		sql.executeUpdate( "UPDATE Setup_File SET StorageKey = ? WHERE " +
			  "SetupFileId = ?", new Object[] { storageKey, setupFileId },
			  SET_STORAGEKEY_FAILURE, this );
	}
}
