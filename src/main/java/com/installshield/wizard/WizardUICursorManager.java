package com.installshield.wizard;

/**
 * A UI that shows a wait cursor while it is busy.
 */
public interface WizardUICursorManager {
	public void setWaitCursor();

	public void setDefaultCursor();
}
