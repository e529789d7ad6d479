/*
 * Wraps the wizard as an event's source, and getWizard casts it back, since the constructor stores
 * a Wizard.
 */
package com.installshield.wizard;

import java.util.EventObject;

public class WizardEvent extends EventObject {
	public WizardEvent(Wizard wizard) {
		super(wizard);
	}

	public Wizard getWizard() {
		return (Wizard)getSource();
	}
}
