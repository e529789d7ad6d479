package com.installshield.wizard;

/**
 * A bean of the wizard tree that holds other beans, in order.
 */
public class WizardSequence extends WizardBean {
	private WizardBean[] children = new WizardBean[0];

	public WizardBean[] getChildren() {
		return children;
	}

	public void setChildren(WizardBean[] children) {
		this.children = children;
	}
}
