package com.installshield.wizard;

import com.installshield.database.designtime.ISDatabaseDef;

/**
 * The build tool's support that also offers the installer's design database.
 */
public interface AdvancedWizardBuilderSupport extends WizardBuilderSupport {
	/**
	 * Returns the design-time view of the installer's database.
	 */
	public ISDatabaseDef getISDatabaseDef();
}
