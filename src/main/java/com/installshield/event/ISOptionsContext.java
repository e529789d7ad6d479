package com.installshield.event;

import com.installshield.database.designtime.ISPanelDef;
import com.installshield.wizard.Wizard;

import java.util.Vector;

/**
 * The context of a dialog's event that adds the dialog's entries
 * (<code>OptionsTemplateEntry</code>) to an options file of the type.
 */
public class ISOptionsContext extends ISContext {
	private Wizard wizard;
	private ISPanelDef panel;
	private Vector optionEntries;
	private int type;

	public ISOptionsContext(Wizard wizard, ISPanelDef panel, Vector optionEntries, int type) {
		this.wizard = wizard;
		this.panel = panel;
		this.optionEntries = optionEntries;
		this.type = type;
	}

	public Wizard getWizard() {
		return wizard;
	}

	public ISPanelDef getPanel() {
		return panel;
	}

	public Vector getOptionEntries() {
		return optionEntries;
	}

	public int getType() {
		return type;
	}
}
