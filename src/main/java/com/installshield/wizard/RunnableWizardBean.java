package com.installshield.wizard;

/**
 * A wizard bean that does a task when the wizard executes it and reports its
 * progress in its state.
 */
public class RunnableWizardBean extends WizardBean {
	private RunnableWizardBeanState state = new RunnableWizardBeanState();

	public RunnableWizardBeanState getState() {
		return state;
	}
}
