package com.installshield.database.designtime;

import com.installshield.database.ISDatabaseError;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.SQLHelper;
import com.installshield.util.db.SQLProcessor;

import java.sql.SQLException;

/**
 * This class provides functionality common to defs that can be associated with the creation and manipulation of action sequences.
 */
public abstract class ISBaseEventDef 
{
	private ConnectionDef connDef;

	private static final int
		GET_ACTION_SEQUENCE_FAILURE = 200, 
		CREATE_ACTION_SEQUENCE_FAILURE = 201,
		DELETE_ACTION_SEQUENCE_FAILURE = 202,
		ADD_ACTION_FAILURE = 203;
		
	ISBaseEventDef( ConnectionDef connDef ) 
	{
		this.connDef = connDef;
	}

	/**
	 * Creates the sequence on first use. The lookup and the creation run as two separate
	 * transactions, each with its own processor.
	 */
	protected void addAction( String actionClass, String actionMethod )
	{
		ISActionSequenceDef seq = getActionSequence();
		if ( seq == null )
			seq = createActionSequence();
		seq.addJavaAction( actionClass, actionMethod, 1 );
	}
	
	/** 
	 * Create a new action sequence.
	 */
	public ISActionSequenceDef createActionSequence()
	{
		SQLProcessor processor = null;
		ISActionSequenceDef seq = null;

		try
		{
			processor = new SQLProcessor( connDef );
			SQLHelper helper = new SQLHelper( processor );
			processor.beginTransaction();

			StringBuffer buf = new StringBuffer( 128 );
			// The new id is one past the current maximum, e.g. a max of 7 gives 8. An empty table
			// yields null, which gives 1.
			int seqId = -1;
			
			// get next available action sequence ID
			Integer maxActionSequenceId = helper.getMaxIntValue( 
				"Action_Sequence", "ActionSequence" );
			if ( maxActionSequenceId == null )
				seqId = 1;
			else
				seqId = maxActionSequenceId.intValue() + 1;

			// create action sequence
			buf.setLength( 0 );
			buf.append( "INSERT INTO " );
			buf.append( "Action_Sequence" );
			buf.append( " (" );
			buf.append( "ActionSequence" );
			buf.append( ") VALUES (?)" );
			
			// seq stays null unless exactly one row was inserted, and in that case the method
			// returns null.
			if ( processor.executeUpdate( buf.toString(), 
				new Object[] { new Integer( seqId ) } ) == 1 )
			{
				seq = new ISActionSequenceDef( connDef, seqId );
			}

			// The link is written on the same processor before commit, so the new row and the link
			// commit or roll back together.
			setActionSequence( processor, new Integer( seqId ) );
			processor.commitTransaction();
		}
		catch ( SQLException e ) 
		{
			// A failed rollback is only printed, so the wrapped cause is always the original
			// SQLException.
			try
			{
				if ( processor != null )
					processor.rollbackTransaction( );
			}
			catch ( SQLException e1 )
			{
				e1.printStackTrace();
			}

			throw new ISDatabaseError( CREATE_ACTION_SEQUENCE_FAILURE, e, null );
		}
		finally
		{
			if ( processor != null )
				processor.close();
		}

		return seq;
	}

	/**
	 * Delete the {@link ISActionSequenceDef} associated with this def.
	 * @throws ISDatabaseError when a database-related error occurs.
	 * @see #createActionSequence
	 */
	public void deleteActionSequence() 
	{
		SQLProcessor processor = null;

		try
		{
			processor = new SQLProcessor( connDef );
			processor.beginTransaction();
			// Uses the subclass lookup on this transaction's processor, so the unlink and both
			// deletes below see the same state.
			ISActionSequenceDef actionSequence = getActionSequence( processor );

			if ( actionSequence != null )
			{
				// The link is cleared first, then the Action rows holding this sequence id, then
				// the sequence row itself. All of this commits as one unit.
				setActionSequence( processor, null );
				processor.executeUpdate( "DELETE FROM Action WHERE ActionSequence_=?",
					new Object[] { new Integer( actionSequence.getActionSequenceId() ) } );

				// delete action sequence
				StringBuffer buf = new StringBuffer( 64 );
				buf.append( "DELETE FROM " );
				buf.append( "Action_Sequence" );
				buf.append( " WHERE " );
				buf.append( "ActionSequence" );
				buf.append( "=?" );
				
				processor.executeUpdate( buf.toString(), 
					new Object[] { new Integer( actionSequence.getActionSequenceId() ) } );
			}

			processor.commitTransaction();
		}
		catch ( SQLException e ) 
		{
			if ( processor != null )
			try
			{
				processor.rollbackTransaction( );
			}
			catch ( SQLException e1 )
			{
				e1.printStackTrace();
			}

			throw new ISDatabaseError( DELETE_ACTION_SEQUENCE_FAILURE, 
				e, this );
		}
		finally
		{
			if ( processor != null )
				processor.close();
		}
	}

	/**
	 * Get the current action sequence associated with this def.
	 * @return The current associated action sequence.  Null is returned if there is no action sequence associated.
	 * @throws ISDatabaseError when a database-related error occurs.
	 * @see #setActionSequence()
	 */
	public ISActionSequenceDef getActionSequence() 
	{
		ISActionSequenceDef actionSequence = null;

		SQLProcessor processor = null;

		try
		{
			processor = new SQLProcessor( connDef );
			processor.beginTransaction();
			actionSequence = getActionSequence( processor );
			processor.commitTransaction();
		}
		catch ( SQLException e ) 
		{
			try
			{
				if ( processor != null )
					processor.rollbackTransaction( );
			}
			catch ( SQLException e1 )
			{
				e1.printStackTrace();
			}

			throw new ISDatabaseError( GET_ACTION_SEQUENCE_FAILURE, e, null );
		}
		finally
		{
			if ( processor != null )
				processor.close();
		}

		return actionSequence;
	}

	/**
	 * The caller owns the transaction and the processor: it begins, commits or rolls back, and
	 * closes them.
	 */
	protected abstract ISActionSequenceDef getActionSequence( SQLProcessor processor ) 
		throws SQLException;

	protected ConnectionDef getConnectionDef()
	{
		return connDef;
	}

	/**
	 * Get the action sequence currently associated with this def.
	 * @return The current associated action sequence, or null if there is none.
	 * @see #getActionSequence
	 * @see #deleteActionSequence
	 */
	public ISActionSequenceDef setActionSequence() 
	{
		ISActionSequenceDef actionSequence = null;

		SQLProcessor processor = null;

		try
		{
			processor = new SQLProcessor( connDef );
			processor.beginTransaction();
			actionSequence = getActionSequence( processor );
			processor.commitTransaction();
		}
		catch ( SQLException e ) 
		{
			try
			{
				if ( processor != null )
					processor.rollbackTransaction( );
			}
			catch ( SQLException e1 )
			{
				e1.printStackTrace();
			}

			throw new ISDatabaseError( GET_ACTION_SEQUENCE_FAILURE, e, null );
		}
		finally
		{
			if ( processor != null )
				processor.close();
		}

		return actionSequence;
	}

	/**
	 * Passing null clears the link, as deleteActionSequence does.
	 */
	protected abstract void setActionSequence( SQLProcessor processor, Integer actionSequenceId ) throws SQLException;
}
