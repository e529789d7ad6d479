package com.installshield.wizard;

/**
 * A part of a wizard that puts what it needs at run time into the installer.
 */
public interface WizardBuilder {
	public void build(WizardBuilderSupport support);
}
