package com.installshield.util;

/**
 * Helpers for the arguments of a command line.
 */
public class CommandLineTokenizer {

	/**
	 * Returns the arguments separated by spaces, each that holds a space in double quotes.
	 */
	public static String createSpaceDelimitedString(String[] args) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < args.length; i++) {
			if (i > 0)
				s.append(' ');
			s.append(args[i].indexOf(' ') >= 0 ? "\"" + args[i] + "\"" : args[i]);
		}
		return s.toString();
	}
}
