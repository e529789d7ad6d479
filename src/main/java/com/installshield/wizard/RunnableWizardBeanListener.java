package com.installshield.wizard;

/**
 * Follows the runnable beans of a wizard: their start, their progress and their end.
 */
public interface RunnableWizardBeanListener {
	public void runnableBeanStarted(RunnableWizardBean bean);

	public void runnableBeanStopped(RunnableWizardBean bean);

	public void runnableWizardBeanStateChanged(RunnableWizardBeanEvent event);
}
