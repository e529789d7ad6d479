package com.installshield.util;

/** Utility methods for working with strings. */
public class StringUtils {

	/**
	 * Replaces every occurrence of a string with another; the search string is not a pattern.
	 *
	 * @param source The string to search in
	 * @param find The string to search for
	 * @param replace The string to substitute for the search string
	 *
	 * @return The string with the replacements made
	 */
	public static String replace(String source, String find, String replace) {
		return source.replace(find, replace);
	}

	/**
	 * Tells whether the string holds only whitespace, or nothing.
	 */
	public static boolean isWhitespace(String s) {
		return s.trim().length() == 0;
	}
}
