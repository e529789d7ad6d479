/*
 * Answers run-time queries by delegating to the one design-time ISDatabaseDef given at
 * construction. Events found by UUID come back wrapped in a new ISEventImpl on each call, and
 * variable values are written straight into their definitions.
 */
package com.installshield.database.runtime.impl;

import com.installshield.database.ISDatabaseException;
import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISEventDef;
import com.installshield.database.designtime.ISVariableDef;
import com.installshield.database.runtime.ISDatabase;
import com.installshield.database.runtime.ISEvent;

/**
 * The run-time database over its design-time definition.
 */
public class ISDatabaseImpl implements ISDatabase {
	private static final int VARIABLE_NOT_FOUND = 1;

	private ISDatabaseDef def;

	public ISDatabaseImpl(ISDatabaseDef def) {
		this.def = def;
	}

	public ISDatabaseDef getDatabaseDef() {
		return def;
	}

	/**
	 * Returns the same definition as getDatabaseDef, so the two can be used interchangeably.
	 */
	public ISDatabaseDef getInstallableUnitDefinition() {
		return def;
	}

	public ISEvent getEventByUUID(String uuid) {
		ISEventDef event = def.getEvent(uuid);
		return event == null ? null : new ISEventImpl(event);
	}

	public void setVariableValue(String name, String value) throws ISDatabaseException {
		ISVariableDef variable = def.getVariable(name);
		// An unknown name throws with code 1 instead of creating the variable, so nothing is
		// changed on failure.
		if (variable == null)
			throw new ISDatabaseException(VARIABLE_NOT_FOUND, "no variable " + name);
		variable.setValue(value);
	}
}
