package com.installshield.event.ui;

import com.installshield.event.ISContext;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardUI;

/**
 * The context of the wizard's help event: the bean the user asks help for.
 */
public class HelpContext extends ISContext {
	private WizardBean bean;
	private Wizard wizard;
	private WizardUI ui;

	public HelpContext(WizardBean bean, Wizard wizard, WizardUI ui) {
		this.bean = bean;
		this.wizard = wizard;
		this.ui = ui;
	}

	public WizardBean getBean() {
		return bean;
	}

	public Wizard getWizard() {
		return wizard;
	}

	public WizardUI getUI() {
		return ui;
	}
}
