package com.installshield.wizard;

/**
 * The user interface a wizard shows its beans in.
 */
public interface WizardUI {
	public String getName();
}
