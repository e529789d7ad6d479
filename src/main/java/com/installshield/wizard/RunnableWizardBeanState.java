package com.installshield.wizard;

import com.installshield.util.Progress;

/**
 * The progress of a runnable wizard bean; each change is told to its listener.
 */
public class RunnableWizardBeanState extends Progress {
	private RunnableWizardBean bean;
	private RunnableWizardBeanListener listener;

	RunnableWizardBeanState(RunnableWizardBean bean) {
		this.bean = bean;
	}

	public void setWizardRunnableListener(RunnableWizardBeanListener listener) {
		this.listener = listener;
	}

	protected void changed() {
		if (listener != null)
			listener.runnableWizardBeanStateChanged(new RunnableWizardBeanEvent(bean));
	}
}
