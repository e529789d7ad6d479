/*
 * Builds its content on initialize: the panel's error message in a read-only text area inside a
 * scroll pane that fills the component.
 */
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.SwingWizardPanelImpl;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The Swing face of an <code>ErrorMessagePanel</code>: its message, read only.
 */
public class ErrorMessagePanelSwingImpl extends SwingWizardPanelImpl {

	public void initialize(WizardBeanEvent event) {
		JTextArea text = new JTextArea(((ErrorMessagePanel)getPanel()).getErrorMessage());
		text.setEditable(false);
		// Wraps long lines at word boundaries to the visible width instead of keeping each
		// paragraph on one line.
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		setLayout(new BorderLayout());
		add(new JScrollPane(text), BorderLayout.CENTER);
	}
}
