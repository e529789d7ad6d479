/*
 * Adds, removes and reads the ordered actions of one action sequence held in the Action table of a
 * SQL database. The three add methods each open a SQLProcessor, begin a transaction, place the new
 * row after the current highest ActionOrder, take the table-wide next ActionId, insert, commit and
 * wrap the new id. deleteAction removes an action's parameters and row, then shifts later actions
 * down one place. The read methods select ActionId and ActionType by ActionOrder and rely on
 * loadRecord as the RecordLoader callback, which returns ISJavaActionDef for type 0 rows and
 * ISActionDef for other types.
 */
package com.installshield.database.designtime;

import com.installshield.database.ISDatabaseError;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.NullSQLType;
import com.installshield.util.db.RecordLoader;
import com.installshield.util.db.SQLHelper;
import com.installshield.util.db.SQLProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

/**
 * Holds only a connection definition and a sequence id; the sequence-scoped queries filter Action
 * rows on ActionSequence_ equal to that id.
 */
public class ISActionSequenceDef implements RecordLoader {
	// exception codes
	private static final int ADD_ACTION_SQL_EXCEPTION		 		= 500;
	/**
	 * These codes become the first argument of ISDatabaseError: 500 and 501 from the add and
	 * delete methods, 502 and 503 from the single-row getters, and 504 handed to APISQLProcessor
	 * by getActions.
	 */
	private static final int DELETE_ACTION_SQL_EXCEPTION	= 501;
	private static final int GET_FIRST_ACTION_FAILURE 		= 502;
	private static final int GET_NEXT_ACTION_FAILURE 			= 503;
	private static final int GET_ACTIONS_FAILURE 					= 504;

	// internal codes used for SQLProcessor record loading
	private static final int GET_ACTIONS 			= 1;
	/**
	 * Both codes are passed to executeQuery and come back to loadRecord as its actionCode; the two
	 * cases build the same objects.
	 */
	private static final int ACTION_QUERY 		= 2;


    private ConnectionDef connDef;
	/**
	 * The constructor always overwrites the -1 default; deleteAction does nothing when the id is
	 * zero or negative.
	 */
	private int actionSequenceId = -1;

	/**
	 * Package-private and runs no query; the sequence row is not checked for existence.
	 */
	ISActionSequenceDef( ConnectionDef connDef, int actionSequenceId ) {
		this.connDef = connDef;
		this.actionSequenceId = actionSequenceId;
	}

	/**
	 * Appends a fixed action (ActionType 4) at the end of the sequence, storing actionKey and the
	 * two parameter strings; returns null when the insert reports a row count other than 1.
	 */
	public ISActionDef addFixedAction( int actionKey, String param1, String param2 ) {
		SQLProcessor proc = null;
		try {
			proc = new SQLProcessor(connDef);
			SQLHelper helper = new SQLHelper(proc);

			// start local transaction
			proc.beginTransaction();
		
			// find the highest order currently used in this sequence
			Integer maxActnOrder = getMaxActionOrder( helper, actionSequenceId );

			// get new order for action
			int newActionOrder;
			// MAX over a sequence with no actions gives null, so the first action gets order 1;
			// with orders 1..3 present the new action gets 4.
			if ( maxActnOrder == null )
				newActionOrder = 1;
			else
				newActionOrder = maxActnOrder.intValue() + 1;
	
			StringBuffer s = new StringBuffer(128);
			s.setLength(0);
			s.append("INSERT INTO ");
			s.append("Action");
			s.append(" (");
			s.append("ActionId");
			s.append(",");
			s.append("ActionSequence_");
			s.append(",");
			s.append("ActionOrder");
			s.append(",");
			s.append("ActionType");
			s.append(",");
			s.append("ActionKey");
			s.append(",");
			s.append("Condition");
			s.append(",");
			s.append("Param1");
			s.append(",");
			s.append("Param2");
			s.append(") VALUES (?, ?, ?, ?, ?, null, ?, ?)");
	
			// null parameters are bound as typed VARCHAR nulls
			Object param1Value = param1;
			if ( param1 == null ) {
				param1Value = new NullSQLType(Types.VARCHAR);
			}

			Object param2Value = param2;
			if ( param2 == null ) {
				param2Value = new NullSQLType(Types.VARCHAR);
			}

			// The id is MAX(ActionId)+1 over the whole Action table, so ids stay unique across all
			// sequences, not just this one.
			Integer actionId = getNextActionId( proc );

			Object[] fixedActnValues =
			{
				actionId, 
				new Integer(actionSequenceId), 
				new Integer(newActionOrder),
				new Integer(4), // fixed action type
				new Integer(actionKey),
				param1Value,
				param2Value
			};
	
			// Condition is written as a literal null in the SQL, so seven values are bound for the
			// eight listed columns, in column order.
			int ret = proc.executeUpdate( s.toString(), fixedActnValues );
			
			// end transaction
			proc.commitTransaction();

			// The commit has already happened, so a row count other than 1 returns null without
			// rolling anything back.
			if ( ret != 1 ) {
				return null;
			}

			ISActionDef action = new ISActionDef(connDef, actionId.intValue());

			return action;
		
		} catch ( SQLException e ) {

			// A failed rollback is only printed; the original SQLException is still wrapped with
			// code 500 and thrown.
			try {
				if ( proc != null )
					proc.rollbackTransaction();
			} catch ( SQLException se ) {
				se.printStackTrace();
			}
	
			throw new ISDatabaseError( ADD_ACTION_SQL_EXCEPTION, e, null );
		
		} finally {
			// Runs on success, on the null return and on the thrown error, so the processor never
			// outlives the call.
			if ( proc != null ) 
				proc.close();
		}
	}

	/**
	 * Finds or creates the Java_Class row for the class name, then finds or creates the
	 * Java_Method row for that class and method, then appends an Action row of type 0 whose
	 * ActionKey is the method's ElementKey; all inserts share one transaction, so a failure rolls
	 * back any new class and method rows too.
	 */
	public ISJavaActionDef addJavaAction( String javaClass, String javaMethod, int invocationType ) {

		StringBuffer s = new StringBuffer(128);
		SQLProcessor proc = null;
		try {
			proc = new SQLProcessor(connDef);
			SQLHelper helper = new SQLHelper(proc);

			// start local transaction
			proc.beginTransaction();
		
			// find the highest order currently used in this sequence
			Integer maxActnOrder = getMaxActionOrder( helper, actionSequenceId );

			// get new order for action
			int newActionOrder;
			if ( maxActnOrder == null )
				newActionOrder = 1;
			else
				newActionOrder = maxActnOrder.intValue() + 1;
	
			// a null class name is bound as a typed VARCHAR null
			Object classValue = javaClass;
			if ( javaClass == null ) {
				classValue = new NullSQLType(Types.VARCHAR);
			}

			s.append("SELECT ");
			s.append("ClassID");
			s.append(" FROM ");
			s.append("Java_Class");
			s.append(" WHERE ");
			s.append("Class");
			s.append("=?");

			// An existing class is reused when the first returned ClassID is non-null; an empty or
			// null result falls through to creating one.
			Integer[] classIdInt = helper.selectInteger(s.toString(), new Object[] {classValue} );
			int nClassId;
			if ( classIdInt == null || classIdInt.length <= 0 || classIdInt[0] == null ) {
				// need to get a new class ID
				s.setLength(0);
				// A new ClassID is MAX(ClassID)+1 over all of Java_Class, or 1 when the table is
				// empty; with a highest id of 7 the new class gets 8.
				s.append("SELECT MAX(");
				s.append("ClassID");
				s.append(") FROM ");
				s.append("Java_Class");
				classIdInt = helper.selectInteger(s.toString(), null);
				if ( classIdInt == null || classIdInt.length <= 0 || classIdInt[0] == null )
					nClassId = 1;
				else
					nClassId = classIdInt[0].intValue() + 1;

				// insert a row for this new class ID
				s.setLength(0);
				s.append("INSERT INTO ");
				s.append("Java_Class");
				s.append(" (");
				s.append("Class");
				s.append(",");
				s.append("ClassID");
				s.append(",");
				s.append("Location");
				s.append(",");
				s.append("LocationType");
				// Location is stored as an empty string and LocationType as 0 for every class
				// created here.
				s.append(") VALUES (?,?, '', 0)");
				Object[] insertClassValues = 
				{
					classValue,
					new Integer(nClassId)
				};
				proc.executeUpdate(s.toString(), insertClassValues);
				
			} else {
				nClassId = classIdInt[0].intValue();
			}

			s.setLength(0);
			s.append("SELECT ");
			s.append("ElementKey");
			s.append(" FROM ");
			s.append("Java_Method");
			s.append(" WHERE ");
			s.append("ClassID_");
			s.append("=? AND ");
			s.append("Method");
			s.append("=?");
			// a null method name is bound as a typed VARCHAR null
			Object methodValue = javaMethod;
			if ( javaMethod == null ) {
				methodValue = new NullSQLType(Types.VARCHAR);
			}
			// The lookup is keyed on both ClassID_ and Method, so the same method name under two
			// classes gets two Java_Method rows.
			Integer[] elementKeyInt = 
				helper.selectInteger(s.toString(), new Object[] {new Integer(nClassId), methodValue} );
			int nElementKey;
			if ( elementKeyInt == null || elementKeyInt.length <= 0 || elementKeyInt[0] == null ) {
				// need to get a new element key
				s.setLength(0);
				// ElementKey is MAX+1 over the whole Java_Method table, not per class, so element
				// keys are unique table-wide.
				s.append("SELECT MAX(");
				s.append("ElementKey");
				s.append(") FROM ");
				s.append("Java_Method");
				elementKeyInt = helper.selectInteger(s.toString(), null);
				if ( elementKeyInt == null || elementKeyInt.length <= 0 || elementKeyInt[0] == null )
					nElementKey = 1;
				else
					nElementKey = elementKeyInt[0].intValue() + 1;

				// insert a row for this new element key
				s.setLength(0);
				s.append("INSERT INTO ");
				s.append("Java_Method");
				s.append(" (");
				s.append("Method");
				s.append(",");
				s.append("ClassID_");
				s.append(",");
				s.append("ElementKey");
				s.append(",");
				s.append("InvocationType");
				s.append(") VALUES (?,?,?,?)");
				// invocationType is stored only when a new method row is created; when the method
				// already exists its stored InvocationType is kept and the argument is ignored.
				Object[] insertClassValues = 
				{
					methodValue,
					new Integer(nClassId),
					new Integer(nElementKey),
					new Integer(invocationType)
				};
				proc.executeUpdate(s.toString(), insertClassValues);
			} else {
				nElementKey = elementKeyInt[0].intValue();
			}


			Integer actionId = getNextActionId( proc );

			s.setLength(0);
			s.append("INSERT INTO ");
			s.append("Action");
			s.append(" (");
			s.append("ActionId");
			s.append(",");
			s.append("ActionSequence_");
			s.append(",");
			s.append("ActionOrder");
			s.append(",");
			s.append("ActionType");
			s.append(",");
			s.append("ActionKey");
			s.append(",");
			s.append("Condition");
			s.append(") VALUES (?,?,?,?,?,null)");
			Object[] newActnValues =
				{
					actionId,
					new Integer(actionSequenceId),
					new Integer(newActionOrder),
					new Integer(0), // java action type
					new Integer(nElementKey)
				};
	
			// Unlike fixed actions, no Param columns are written; the action points at the method
			// through ActionKey alone.
			int actnRet = proc.executeUpdate(s.toString(), newActnValues);
			
			// end transaction
			proc.commitTransaction();

			if ( actnRet != 1 ) {
				// failed
				return null;
			}

			ISJavaActionDef newActn = new ISJavaActionDef(connDef, actionId.intValue());
			return newActn;
		
		} catch ( SQLException e ) {

			try {
				if ( proc != null )
					proc.rollbackTransaction();
			} catch ( SQLException se ) {
				se.printStackTrace();
			}
	
			throw new ISDatabaseError( ADD_ACTION_SQL_EXCEPTION, e, null );
		
		} finally {
			if ( proc != null ) 
				proc.close();

		}
	}

	/**
	 * Appends a predefined action (ActionType 3) whose only payload is actionKey, using the same
	 * order and id rules as addFixedAction.
	 */
	public ISActionDef addPredefinedAction( int actionKey ) {
		SQLProcessor proc = null;
		try {
			proc = new SQLProcessor(connDef);
			SQLHelper helper = new SQLHelper(proc);

			// start local transaction
			proc.beginTransaction();
	
			// find the highest order currently used in this sequence
			Integer maxActnOrder = getMaxActionOrder( helper, actionSequenceId );

			// get new order for action
			int newActionOrder;
			if ( maxActnOrder == null )
				newActionOrder = 1;
			else
				newActionOrder = maxActnOrder.intValue() + 1;
	
			Integer actionId = getNextActionId( proc );

			StringBuffer s = new StringBuffer(128);
			s.setLength(0);
			s.append("INSERT INTO ");
			s.append("Action");
			s.append(" (");
			s.append("ActionId");
			s.append(",");
			s.append("ActionSequence_");
			s.append(",");
			s.append("ActionOrder");
			s.append(",");
			s.append("ActionType");
			s.append(",");
			s.append("ActionKey");
			s.append(",");
			s.append("Condition");
			s.append(") VALUES (?,?, ?, ?, ?, null)");

			Object[] actionValues = 
			{
				actionId,
				new Integer(actionSequenceId),
				new Integer(newActionOrder),
				new Integer(3), // predefined action type
				new Integer(actionKey)
			};
		
			int ret = proc.executeUpdate(s.toString(), actionValues);
			
			// end transaction
			proc.commitTransaction();

			if ( ret != 1 ) {
				// failed
				return null;
			}

			ISActionDef newActn = new ISActionDef(connDef, actionId.intValue());
			return newActn;
		
		} catch ( SQLException e ) {

			try {
				if ( proc != null )
					proc.rollbackTransaction();
			} catch ( SQLException se ) {
				se.printStackTrace();
			}
	
			throw new ISDatabaseError( ADD_ACTION_SQL_EXCEPTION, e, null );
		
		} finally {
			if ( proc != null ) 
				proc.close();
		}
	}

	/**
	 * Converts an ISActionDef to a more appropriately typed object.
	 */
	private ISActionDef createActionInstance( ISActionDef action ) {
		// type 0 is a java action
		if ( action.getActionType() == 0 ) {
			// A fresh ISJavaActionDef is built from the action's connection and id when its type
			// is 0; any other type returns the argument unchanged.
			ISJavaActionDef javaaction = new ISJavaActionDef(action.connDef, action.getActionId());
			return javaaction;
		}
		return action;
	}

	/**
	 * Removes an action and closes the gap it leaves; a null action or a non-positive sequence id
	 * returns silently without touching the database.
	 */
	public void deleteAction( ISActionDef action ) {
		if ( action == null ) {
			return;
		}
	
		if ( actionSequenceId <= 0 ) {
			return;
		}

		if ( !( action instanceof ISActionDef ) ) {
			return;
		}

		SQLProcessor proc = null;
		try {

			proc = new SQLProcessor(connDef);

			// start local transaction
			proc.beginTransaction();

			// remove parameters associated with this action
			StringBuffer s = new StringBuffer(128);
			s.append("DELETE FROM ");
			s.append("ActionParameter");
			s.append(" WHERE ");
			s.append("ID");
			s.append("=?");
			// ActionParameter rows are matched on their ID column against the action's id and are
			// removed before the action row itself.
			proc.executeUpdate(s.toString(), new Object[] { new Integer(action.getActionId()) });
	
			// get the order of the action being deleted
			int deletedActionOrder = action.getOrder();
	
			// remove the action
			s.setLength(0);
			s.append("DELETE FROM ");
			s.append("Action");
			s.append(" WHERE ");
			s.append("ActionId");
			s.append("=?");
			proc.executeUpdate(s.toString(), new Object[] { new Integer(action.getActionId()) } );
	
			// now decrement the order of all actions that follow

			s.setLength(0);
			// Keeps orders contiguous: deleting order 2 from orders 1..4 turns 3 and 4 into 2 and
			// 3, so later appends still use MAX+1.
			s.append("UPDATE ");
			s.append("Action");
			s.append(" SET ");
			s.append("ActionOrder");
			s.append("= ");
			s.append("ActionOrder");
			s.append("-1 WHERE ");
			s.append("ActionSequence_");
			s.append("=? AND ");
			s.append("ActionOrder");
			s.append("> ?");

			// create parameterized data for the update
			Object[] actionUpdate =
			{
				new Integer(actionSequenceId),
				new Integer(deletedActionOrder)
			};
		
			proc.executeUpdate(s.toString(), actionUpdate);
		
			proc.commitTransaction();
		
		} catch ( SQLException e ) {
			try {
				if ( proc != null )
					proc.rollbackTransaction();
			} catch ( SQLException se ) {
				se.printStackTrace();
			}
			
			throw new ISDatabaseError( DELETE_ACTION_SQL_EXCEPTION, e, null );

		} finally {
			if ( proc != null ) {
				proc.close();
			}		
		}
	}

	int getActionSequenceId() {
		return actionSequenceId;
	}	

	/**
	 * Returns every action of the sequence in ActionOrder order, or an empty array when the query
	 * yields no vector; failures are handed to APISQLProcessor with code 504 rather than caught
	 * here.
	 */
	public ISActionDef[] getActions() {
		APISQLProcessor proc = new APISQLProcessor(connDef);
	
		StringBuffer actionQuery = new StringBuffer(128);
		actionQuery.append("SELECT ");
		actionQuery.append("ActionId");
		actionQuery.append(",");
		actionQuery.append("ActionType");
		actionQuery.append(" FROM ");
		actionQuery.append("Action");
		actionQuery.append(" WHERE ");
		actionQuery.append("ActionSequence_");
		actionQuery.append("=?");
		actionQuery.append(" ORDER BY ");
		actionQuery.append("ActionOrder");

		Vector actions = proc.executeQuery(actionQuery.toString(), GET_ACTIONS, new Object[] {new Integer(actionSequenceId)}, this, GET_ACTIONS_FAILURE, this);

		if ( actions != null ) {
			ISActionDef[] actionArray = new ISActionDef[actions.size()];
			for ( int i = 0; i < actionArray.length; i++ ) {
				// Each record built by loadRecord is passed through createActionInstance before it
				// is stored.
				actionArray[i] = createActionInstance((ISActionDef)actions.elementAt(i));
			}
			return actionArray;
		
		} else {
			ISActionDef[] blank = {};
			return blank;
		}
	}

	/**
	 * Reads the sequence's actions ordered by ActionOrder and returns the lowest one, or null for
	 * an empty sequence.
	 */
	public ISActionDef getFirstAction() {

		SQLProcessor proc = null;
		try {

			proc = new SQLProcessor(connDef);

			StringBuffer s = new StringBuffer(128);
			s.append("SELECT ");
			s.append("ActionId");
			s.append(",");
			s.append("ActionType");
			s.append(" FROM ");
			s.append("Action");
			s.append(" WHERE ");
			s.append("ActionSequence_");
			s.append("=?");
			s.append(" ORDER BY ");
			s.append("ActionOrder");
		
			Vector actions = proc.executeQuery(	s.toString(), 
																					ACTION_QUERY, 
																					new Object[] {new Integer(actionSequenceId)}, 
																					this);
			
			if ( actions != null && actions.size() > 0 ) {
				return createActionInstance((ISActionDef)actions.elementAt(0));
			} else {
				return null;
			}

		} catch ( SQLException e ) {
			throw new ISDatabaseError( GET_FIRST_ACTION_FAILURE, e, this );
		} finally {
			if ( proc != null ) {
				proc.close();
			}
		}
	}

	/**
	 * Returns the first element as is, which is null when MAX runs over no rows; callers read null
	 * as an empty sequence and start at order 1.
	 */
	private static Integer getMaxActionOrder( SQLHelper helper, int actionSequenceId ) throws SQLException {
		// get the max action order for the given action sequence

		StringBuffer s = new StringBuffer(64);
		s.setLength(0);
		s.append("SELECT MAX(");
		s.append("ActionOrder");
		s.append(") FROM ");
		s.append("Action");
		s.append(" WHERE ");
		s.append("ActionSequence_");
		s.append("=?");
		Integer[] integers = 
			helper.selectInteger(s.toString(), new Object[] {new Integer(actionSequenceId)});

		if ( integers != null && integers.length > 0 ) {
			return integers[0];
		}

		return null;
	}

	/**
	 * Returns the action with the smallest ActionOrder greater than the given action's, or null at
	 * the end of the sequence; action must not be null because its getOrder() is called.
	 */
	public ISActionDef getNextAction(ISActionDef action) {

		SQLProcessor proc = null;
		try {
			proc = new SQLProcessor(connDef);

			StringBuffer s = new StringBuffer(128);
			s.append("SELECT ");
			s.append("ActionId");
			s.append(",");
			s.append("ActionType");
			s.append(" FROM ");
			s.append("Action");
			s.append(" WHERE ");
			s.append("ActionSequence_");
			s.append("=?");
			s.append(" AND ");
			s.append("ActionOrder");
			s.append(">?");
			s.append(" ORDER BY ");
			s.append("ActionOrder");
	
			Vector actions = proc.executeQuery(	s.toString(), 
																					ACTION_QUERY, 
				                          new Object[] 
						                      {
																				new Integer(actionSequenceId),
																				new Integer(action.getOrder())
																			}, this);
			
			if ( actions != null && actions.size() > 0 ) {
				return createActionInstance((ISActionDef)actions.elementAt(0));
			} else {
				return null;
			}

		} catch ( SQLException e ) {
			throw new ISDatabaseError( GET_NEXT_ACTION_FAILURE, e, this );
		} finally {
			if ( proc != null ) {
				proc.close();
			}
		}
	}

	/**
	 * Takes the maximum through SQLHelper on the processor the caller passed, so inside an add
	 * method the read runs within that method's transaction.
	 */
	private Integer getNextActionId( SQLProcessor proc ) throws SQLException {
		// query the maximum action id
		SQLHelper helper = new SQLHelper(proc);
		Integer maxId = helper.getMaxIntValue( "Action", "ActionId" );
		Integer id;
		if ( maxId == null ) {
			id = new Integer( 1 );
		} else {
			id = new Integer( maxId.intValue() + 1 );
		}

		return id;
	}

	/**
	 * Each SELECT here lists ActionId then ActionType, so column 1 is the id and column 2 the
	 * type; an unrecognised actionCode returns null.
	 */
	public Object loadRecord( ResultSet rs, int actionCode ) throws SQLException {
		Object ret = null;

		// column 2 holds the action type; type 0 is a java action
		switch ( actionCode ) {
			case ACTION_QUERY:
				if ( rs.getInt(2) == 0 ) {
					return new ISJavaActionDef(connDef, rs.getInt(1));
				
				} else {
					return new ISActionDef(connDef, rs.getInt(1));
				}
			
			case GET_ACTIONS:
				if ( rs.getInt(2) == 0 ) {
					return new ISJavaActionDef(connDef, rs.getInt(1));
				
				} else {
					return new ISActionDef(connDef, rs.getInt(1));
				}
		}
	
		return ret;
	}

	/**
	 * Gives only the sequence id as text, for example "12" for sequence 12.
	 */
	public String toString() {
		return String.valueOf(actionSequenceId);
	}
}
