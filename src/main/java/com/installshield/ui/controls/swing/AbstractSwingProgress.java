package com.installshield.ui.controls.swing;

import com.installshield.util.Progress;
import com.installshield.wizard.RunnableWizardBean;
import com.installshield.wizard.RunnableWizardBeanEvent;
import com.installshield.wizard.RunnableWizardBeanListener;

import javax.swing.SwingUtilities;

/**
 * A Swing control that shows the progress of the runnable bean it is handed.
 */
public abstract class AbstractSwingProgress extends DefaultSwingControl implements RunnableWizardBeanListener {

	/**
	 * Shows the progress; called on the event thread.
	 */
	protected abstract void updateProgress(Progress progress);

	public void runnableBeanStarted(RunnableWizardBean bean) {
		bean.getState().setWizardRunnableListener(this);
	}

	public void runnableBeanStopped(RunnableWizardBean bean) {
	}

	public void runnableWizardBeanStateChanged(final RunnableWizardBeanEvent event) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateProgress(event.getBean().getState());
			}
		});
	}
}
