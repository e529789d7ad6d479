/*
 * Ties an AWT panel to the wizard panel it shows and keeps an initialized flag; its four lifecycle
 * hooks do nothing, so subclasses override only the ones they use.
 */
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardPanelImpl;

import java.awt.Panel;

/**
 * The AWT face of a wizard panel: the component the AWT UI shows for it.
 */
public class AWTWizardPanelImpl extends Panel implements WizardPanelImpl {
	private WizardPanel panel;
	/**
	 * Starts false and nothing in this class sets it, so whatever runs initialize must call
	 * setInitialized itself.
	 */
	private boolean initialized = false;

	public WizardPanel getPanel() {
		return panel;
	}

	public void setPanel(WizardPanel panel) {
		this.panel = panel;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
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
