package com.installshield.util;

/**
 * A caption whose mnemonic character follows an <code>&amp;</code>: <code>&amp;Yes</code>.
 */
public class MnemonicString {
	private String text;
	private int mnemonicIndex;

	public MnemonicString(String s) {
		int i = s.indexOf('&');
		mnemonicIndex = i == s.length() - 1 ? -1 : i;
		text = stripMn(s);
	}

	public boolean isMnemonicSpecified() {
		return mnemonicIndex >= 0;
	}

	public char getMnemonicChar() {
		return text.charAt(mnemonicIndex);
	}

	/**
	 * Returns the caption without its mnemonic marker.
	 */
	public String toString() {
		return text;
	}

	/**
	 * Returns the caption without its mnemonic marker.
	 */
	public static String stripMn(String s) {
		int i = s.indexOf('&');
		return i < 0 || i == s.length() - 1 ? s : s.substring(0, i) + s.substring(i + 1);
	}
}
