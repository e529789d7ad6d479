package com.installshield.util.rex;

/**
 * Thrown for a regular expression that is not valid.
 */
public class RegExprSyntaxException extends Exception {
	public RegExprSyntaxException(String message) {
		super(message);
	}
}
