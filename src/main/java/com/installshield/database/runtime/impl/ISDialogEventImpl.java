package com.installshield.database.runtime.impl;

import com.installshield.database.designtime.ISDialogEventDef;
import com.installshield.database.designtime.ISJavaActionDef;

/**
 * An event of a dialog, whose Java actions call the class that the dialog
 * names for the event's UI mode, else the action's own class.
 */
public class ISDialogEventImpl extends ISEventImpl {
	private ISDialogEventDef def;

	public ISDialogEventImpl(ISDatabaseImpl database, ISDialogEventDef def) {
		super(def);
		this.def = def;
	}

	public String getJavaClassName(ISJavaActionDef action) {
		String className = def.getEventClassName();
		return className == null || className.length() == 0 ? super.getJavaClassName(action) : className;
	}
}
