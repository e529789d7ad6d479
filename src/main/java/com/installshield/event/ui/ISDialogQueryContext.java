package com.installshield.event.ui;

import com.installshield.event.ISQueryContext;
import com.installshield.ui.controls.ISPanel;
import com.installshield.wizard.Wizard;

/**
 * The context of a dialog's event that answers whether the user may leave it.
 */
public class ISDialogQueryContext extends ISQueryContext {
	private Wizard wizard;
	private ISPanel panel;

	public ISDialogQueryContext(Wizard wizard, ISPanel panel) {
		super(wizard.getServices());
		this.wizard = wizard;
		this.panel = panel;
	}

	public Wizard getWizard() {
		return wizard;
	}

	public ISPanel getISPanel() {
		return panel;
	}
}
