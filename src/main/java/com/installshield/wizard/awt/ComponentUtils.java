package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.FontMetrics;

/**
 * Helpers for AWT components.
 */
public class ComponentUtils {
	private static final int CAPTION_WIDTH = 10;

	/**
	 * Shortens the text in its middle, with "...", so that it fits the component's width.
	 */
	public static String spliceFileName(String text, Component c) {
		FontMetrics fm = c.getFontMetrics(c.getFont());
		String s = text;
		for (int n = 1; c.getWidth() > 0 && fm.stringWidth(s) > c.getWidth() && n < text.length(); n++)
			s = text.substring(0, (text.length() - n) / 2) + "..." + text.substring((text.length() + n) / 2);
		return s;
	}

	/**
	 * Centers a button's caption between spaces, so that short captions give buttons of one width.
	 */
	public static String padButtonCaption(String caption) {
		StringBuffer padding = new StringBuffer();
		for (int i = caption.length(); i < CAPTION_WIDTH - 1; i += 2)
			padding.append(' ');
		return padding + caption + padding;
	}
}
