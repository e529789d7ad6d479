package com.installshield.wizard;

/**
 * A bean that sets the navigation buttons itself while it is shown.
 */
public interface NavigatableWizardBean {
	/**
	 * Returns the enabled buttons: 1 back, 2 next, 4 cancel, 8 help; 0 leaves them to the UI.
	 */
	public int getNavigationOptions();
}
