package com.installshield.util.rex;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Regular expressions, in the syntax of <code>java.util.regex</code>.
 */
public class Rex {

	/**
	 * Tells whether the regular expression matches somewhere in the text.
	 */
	public static boolean matches(String text, String regex) throws RegExprSyntaxException {
		try {
			return Pattern.compile(regex).matcher(text).find();
		}
		catch (PatternSyntaxException e) {
			throw new RegExprSyntaxException(e.getMessage());
		}
	}
}
