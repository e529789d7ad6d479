package com.installshield.wizard;

import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;

/**
 * The user interface a wizard shows its beans in.
 */
public interface WizardUI extends RunnableWizardBeanListener {
	public String getName();

	public void initialize(Wizard wizard);

	/**
	 * Shows the wizard's current bean and returns once the user leaves it, or returns
	 * <code>false</code> at once when the UI does not show that bean.
	 */
	public boolean currentBeanChanged(WizardEvent event);

	public UserInputResponse userInputRequested(UserInputRequest request);

	public void displayUserMessage(String title, String message, int type);

	public void destroy();
}
