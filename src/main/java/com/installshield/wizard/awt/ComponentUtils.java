package com.installshield.wizard.awt;

/**
 * Helpers for AWT components.
 */
public class ComponentUtils {
	private static final int CAPTION_WIDTH = 10;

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
