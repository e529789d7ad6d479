package com.installshield.wizard.awt;

import com.installshield.wizard.WizardPanel;

/**
 * A panel that shows a message; the AWT UI puts one holding the error in place of
 * a bean that fails to show.
 */
public class ErrorMessagePanel extends WizardPanel {
	private String errorMessage = "";

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
