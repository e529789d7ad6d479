/*
 * Reports fixed margins set at construction, returning a copy so callers cannot change them.
 */
package com.installshield.wizard.awt;

import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel with empty margins.
 */
public class InsetsPanel extends Panel {
	private Insets insets;

	public InsetsPanel(int top, int left, int bottom, int right) {
		insets = new Insets(top, left, bottom, right);
	}

	public Insets getInsets() {
		return (Insets)insets.clone();
	}
}
