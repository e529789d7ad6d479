package com.installshield.wizard.awt;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.console.ConsoleWizardPanelImpl;

/**
 * The console face of an <code>ErrorMessagePanel</code>: prints its message.
 */
public class ErrorMessagePanelConsoleImpl extends ConsoleWizardPanelImpl {

	public void entered(WizardBeanEvent event) {
		System.out.println(((ErrorMessagePanel)getPanel()).getErrorMessage());
	}
}
