/*
 * Serves as the base component of a panel's Swing face, holding its WizardPanel and an initialized
 * flag that SwingWizardUI reads and sets so that each face is initialized once. The lifecycle
 * callbacks do nothing here, so a subclass overrides only those it needs.
 */
package com.installshield.wizard.swing;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardPanelImpl;

import javax.swing.JPanel;

/**
 * The Swing face of a wizard panel: the component the Swing UI shows for it.
 */
public class SwingWizardPanelImpl extends JPanel implements WizardPanelImpl {
	private WizardPanel panel;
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
