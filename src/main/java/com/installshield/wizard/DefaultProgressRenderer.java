package com.installshield.wizard;

/**
 * The renderer a UI shows a runnable bean's progress with when the bean has none:
 * its face shows the status, the detail and the percentage.
 */
public class DefaultProgressRenderer implements ProgressRenderer {
	private ProgressRendererImpl impl;

	public void setProgressRendererImpl(ProgressRendererImpl impl) {
		this.impl = impl;
	}

	public ProgressRendererImpl getProgressRendererImpl() {
		return impl;
	}

	public Class getProgressRendererImpl(String ui) {
		return WizardPanel.findImpl(getClass(), ui);
	}

	public void starting() {
	}

	public void startProgress() {
	}

	public void updateProgress(RunnableWizardBeanState state) {
		impl.updateProgress(state);
	}

	public void endProgress() {
	}
}
