package com.installshield.util;

/**
 * A caption whose mnemonic character follows an <code>&amp;</code>: <code>&amp;Yes</code>.
 */
public class MnemonicString {

	/**
	 * Returns the caption without its mnemonic marker.
	 */
	public static String stripMn(String s) {
		int i = s.indexOf('&');
		return i < 0 || i == s.length() - 1 ? s : s.substring(0, i) + s.substring(i + 1);
	}
}
