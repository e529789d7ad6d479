package com.installshield.wizard.console;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardPanelImpl;

/**
 * The console face of a wizard panel: it prints the panel when the console UI shows it.
 */
public class ConsoleWizardPanelImpl implements WizardPanelImpl {
	private WizardPanel panel;

	public WizardPanel getPanel() {
		return panel;
	}

	public void setPanel(WizardPanel panel) {
		this.panel = panel;
	}

	public void initialize(WizardBeanEvent event) {
	}

	public void entering(WizardBeanEvent event) {
	}

	public void entered(WizardBeanEvent event) {
	}

	public void exiting(WizardBeanEvent event) {
	}
}
