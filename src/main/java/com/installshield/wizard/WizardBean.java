package com.installshield.wizard;

import com.installshield.wizard.service.WizardServices;

/**
 * A step of a wizard: an element of its tree, addressed by its bean id.
 */
public class WizardBean {
	private String beanId;
	private boolean active = true;
	private Wizard wizard;

	public String getBeanId() {
		return beanId;
	}

	public void setBeanId(String beanId) {
		this.beanId = beanId;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Wizard getWizard() {
		return wizard;
	}

	void setWizard(Wizard wizard) {
		this.wizard = wizard;
	}

	public WizardServices getServices() {
		return wizard.getServices();
	}

	public void logEvent(Object source, String type, String message) {
		getServices().logEvent(source, type, message);
	}

	public void logEvent(Object source, String type, Throwable t) {
		getServices().logEvent(source, type, t);
	}

	/**
	 * Does the work of the bean when the wizard reaches it and does not show it.
	 */
	public void execute(WizardBeanEvent event) {
	}

	/**
	 * Returns the options of the bean for an options file (type 1 is a template),
	 * or <code>null</code> when it has none.
	 */
	public OptionsTemplateEntry[] getOptionsTemplateEntries(int type) {
		return null;
	}

	/**
	 * Puts what the bean needs at run time into the installer.
	 */
	public void build(WizardBuilderSupport support) {
	}
}
