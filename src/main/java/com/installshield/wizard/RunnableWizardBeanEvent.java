package com.installshield.wizard;

import java.util.EventObject;

/**
 * Tells that the state of a runnable bean changed.
 */
public class RunnableWizardBeanEvent extends EventObject {
	public RunnableWizardBeanEvent(RunnableWizardBean bean) {
		super(bean);
	}

	public RunnableWizardBean getBean() {
		return (RunnableWizardBean)getSource();
	}
}
