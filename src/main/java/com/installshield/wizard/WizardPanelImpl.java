package com.installshield.wizard;

/**
 * The face of a wizard panel in a UI.
 */
public interface WizardPanelImpl {
	public void initialize(WizardBeanEvent event);

	public void entering(WizardBeanEvent event);

	public void entered(WizardBeanEvent event);

	public void exiting(WizardBeanEvent event);
}
