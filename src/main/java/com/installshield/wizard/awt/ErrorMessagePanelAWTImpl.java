/*
 * Builds its content on initialize: the panel's error message in a read-only text area with a
 * vertical scroll bar, filling the component.
 */
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardBeanEvent;

import java.awt.BorderLayout;
import java.awt.TextArea;

/**
 * The AWT face of an <code>ErrorMessagePanel</code>: its message, read only.
 */
public class ErrorMessagePanelAWTImpl extends AWTWizardPanelImpl {

	public void initialize(WizardBeanEvent event) {
		// Casts the held panel, so this face works only with an ErrorMessagePanel.
		TextArea text = new TextArea(((ErrorMessagePanel)getPanel()).getErrorMessage(), 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
		text.setEditable(false);
		setLayout(new BorderLayout());
		add(text, BorderLayout.CENTER);
	}
}
