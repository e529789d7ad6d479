package com.installshield.database.runtime;

import com.installshield.database.ISDatabaseException;
import com.installshield.database.designtime.ISDatabaseDef;

/**
 * The wizard's database at run time.
 */
public interface ISDatabase {
	public ISDatabaseDef getDatabaseDef();

	/**
	 * Returns the event of the given UUID, or <code>null</code> if there is none.
	 */
	public ISEvent getEventByUUID(String uuid);

	/**
	 * Sets the value of a variable; throws when the database has no such variable.
	 */
	public void setVariableValue(String name, String value) throws ISDatabaseException;
}
