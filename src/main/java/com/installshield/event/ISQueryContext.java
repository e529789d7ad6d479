package com.installshield.event;

import com.installshield.wizard.service.WizardServices;

/**
 * The context of an event that answers a question, such as whether a dialog is shown.
 */
public class ISQueryContext extends ISContext {
	private WizardServices services;
	private boolean returnValue;

	public ISQueryContext(WizardServices services) {
		this.services = services;
	}

	public WizardServices getServices() {
		return services;
	}

	public boolean getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(boolean returnValue) {
		this.returnValue = returnValue;
	}
}
