package com.installshield.wizard;

import com.installshield.wizard.service.WizardServices;

/**
 * The wizard runtime.
 */
public class Wizard {
	private WizardServices services;

	public WizardServices getServices() {
		return services;
	}
}
