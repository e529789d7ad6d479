package com.installshield.event;

import com.installshield.wizard.Wizard;

/**
 * The context of a dialog's event when the wizard runs silently.
 */
public class ISSilentContext extends ISContext {
	private Wizard wizard;

	public ISSilentContext(Wizard wizard) {
		this.wizard = wizard;
	}

	public Wizard getWizard() {
		return wizard;
	}
}
