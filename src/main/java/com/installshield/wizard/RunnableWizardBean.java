package com.installshield.wizard;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.OperationRejectedException;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;

/**
 * A wizard bean that does a task when the wizard executes it and reports its
 * progress in its state. A bean that can be canceled asks its state before each
 * step of its task (<code>waitWhileSuspended</code>, <code>isCanceled</code>).
 */
public class RunnableWizardBean extends WizardBean {
	private static final String RESOURCES = "com.installshield.wizard.i18n.WizardResources";

	private RunnableWizardBeanState state = new RunnableWizardBeanState(this);

	public RunnableWizardBeanState getState() {
		return state;
	}

	/**
	 * Returns the renderer of the bean's progress, or <code>null</code> for the UI's own.
	 */
	public ProgressRenderer getProgressRenderer() {
		return null;
	}

	public boolean isCancelable() {
		return false;
	}

	/**
	 * Returns the question the UI asks before it cancels the bean.
	 */
	public UserInputRequest getCancelConfirmation() {
		String no = LocalizedStringResolver.resolve(RESOURCES, "noWithMn");
		return new UserInputRequest(getServices().resolveString(getWizard().getTitle()),
			LocalizedStringResolver.resolve(RESOURCES, "RunnableWizardBean.cancelConfirmation"), 2,
			new String[] { LocalizedStringResolver.resolve(RESOURCES, "yesWithMn"), no }, no);
	}

	public boolean isCancelConfirmed(UserInputResponse response) {
		return LocalizedStringResolver.resolve(RESOURCES, "yesWithMn").equals(response.getResponse());
	}

	/**
	 * Holds the task at its next step until it is resumed or canceled.
	 */
	public void suspend() throws OperationRejectedException {
		if (!isCancelable())
			throw new OperationRejectedException(getBeanId() + " cannot be suspended");
		state.suspend();
	}

	public void resume() {
		state.resume();
	}

	public void cancel() throws OperationRejectedException {
		if (!isCancelable())
			throw new OperationRejectedException(getBeanId() + " cannot be canceled");
		state.cancel();
	}
}
