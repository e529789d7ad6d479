package com.installshield.wizard;

/**
 * Shows the progress of a runnable bean. Its face for a UI is found by name as a
 * panel's is (<code>&lt;Renderer&gt;AWTImpl</code>, ...).
 */
public interface ProgressRenderer {
	public void setProgressRendererImpl(ProgressRendererImpl impl);

	public ProgressRendererImpl getProgressRendererImpl();

	/**
	 * Returns the class of the renderer's face for the UI of that name, or <code>null</code>.
	 */
	public Class getProgressRendererImpl(String ui);

	public void starting();

	public void startProgress();

	public void updateProgress(RunnableWizardBeanState state);

	public void endProgress();
}
