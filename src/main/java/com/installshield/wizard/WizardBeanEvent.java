package com.installshield.wizard;

/**
 * The event a wizard bean is executed or shown with.
 */
public class WizardBeanEvent extends WizardEvent {
	private WizardUI userInterface;

	public WizardBeanEvent(WizardEvent event, WizardUI userInterface) {
		super(event.getWizard());
		this.userInterface = userInterface;
	}

	/**
	 * Returns the user interface, or <code>null</code> when the wizard runs silently.
	 */
	public WizardUI getUserInterface() {
		return userInterface;
	}
}
