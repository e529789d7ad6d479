/*
 * Gives the console UI a panel whose initialize and entered steps do nothing.
 */
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.console.ConsoleWizardPanelImpl;

public class CustomDialogConsoleImpl extends ConsoleWizardPanelImpl {

	public void entered(WizardBeanEvent event) {
	}

	public void initialize(WizardBeanEvent event) {
	}
}
