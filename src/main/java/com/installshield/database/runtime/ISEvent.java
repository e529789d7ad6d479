package com.installshield.database.runtime;

import com.installshield.database.designtime.ISActionDef;
import com.installshield.database.designtime.ISJavaActionDef;

/**
 * An event of the database that the event dispatcher can run.
 */
public interface ISEvent {
	/**
	 * Returns the actions of the event's action sequence, in order.
	 */
	public ISActionDef[] getActions();

	/**
	 * Returns the class whose method the Java action calls.
	 */
	public String getJavaClassName(ISJavaActionDef action);
}
