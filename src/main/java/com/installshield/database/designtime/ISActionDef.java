package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * An action of an action sequence, stored in the Action table.
 *
 * @see ISActionSequenceDef
 */
public class ISActionDef {
	private static final int GET_ACTION_FAILURE = 600;

	ConnectionDef connDef;
	private int actionId;

	ISActionDef(ConnectionDef connDef, int actionId) {
		this.connDef = connDef;
		this.actionId = actionId;
	}

	public int getActionId() {
		return actionId;
	}

	/**
	 * Returns the key of the action: the Java_Method element key of a Java action
	 * (type 0), else the id of the predefined or fixed action.
	 */
	public int getActionKey() {
		return getColumn("ActionKey");
	}

	/**
	 * Returns the type of the action: 0 Java method, 3 predefined, 4 fixed.
	 */
	public int getActionType() {
		return getColumn("ActionType");
	}

	private int getColumn(String column) {
		return new APISQLProcessor(connDef).selectSingleInt("SELECT " + column + " FROM Action WHERE ActionId=?",
			new Object[] { new Integer(actionId) }, GET_ACTION_FAILURE, this);
	}

	/**
	 * Returns the position of the action in its sequence, starting at 1.
	 */
	public int getOrder() {
		return getColumn("ActionOrder");
	}
}
