/*
 * Makes blank components whose preferred size is the given width or height and zero the other way,
 * to keep a space in layouts that honor preferred sizes.
 */
package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Empty components that keep a space in a layout.
 */
public class Spacing {

	public static Component createVerticalSpacing(int height) {
		return createSpacing(0, height);
	}

	public static Component createHorizontalSpacing(int width) {
		return createSpacing(width, 0);
	}

	private static Component createSpacing(final int width, final int height) {
		return new Component() {
			public Dimension getPreferredSize() {
				return new Dimension(width, height);
			}
		};
	}
}
