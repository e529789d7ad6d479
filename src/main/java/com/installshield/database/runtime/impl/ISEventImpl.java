/*
 * Exposes a design-time event to the dispatcher, which asks it for the actions to run and the
 * class each Java action calls.
 */
package com.installshield.database.runtime.impl;

import com.installshield.database.designtime.ISActionDef;
import com.installshield.database.designtime.ISActionSequenceDef;
import com.installshield.database.designtime.ISBaseEventDef;
import com.installshield.database.designtime.ISJavaActionDef;
import com.installshield.database.runtime.ISEvent;

/**
 * An event of the run-time database over its definition.
 */
public class ISEventImpl implements ISEvent {
	private ISBaseEventDef def;

	public ISEventImpl(ISBaseEventDef def) {
		this.def = def;
	}

	public ISActionDef[] getActions() {
		ISActionSequenceDef sequence = def.getActionSequence();
		// An event with no sequence gives an empty array, so callers loop zero times without a
		// null check.
		return sequence == null ? new ISActionDef[0] : sequence.getActions();
	}

	public String getJavaClassName(ISJavaActionDef action) {
		return action.getClassName();
	}
}
