package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.SwingWizardPanelImpl;

public class CustomDialogSwingImpl extends SwingWizardPanelImpl
{
	public void entered(WizardBeanEvent event)
	{
	}

	public void entering(WizardBeanEvent event)
	{
	}

	public void exiting(WizardBeanEvent event)
	{
	}

	public void initialize(WizardBeanEvent event)
	{
	}

}
