package com.installshield.wizard.swing;

import com.installshield.wizard.awt.ISBranding;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The branding line of the Swing UI: a name followed by an etched rule.
 */
public class JISBranding extends JPanel {

	public JISBranding(String text) {
		super(new BorderLayout());
		setOpaque(false);
		add(new ISBranding(text), BorderLayout.CENTER);
	}
}
