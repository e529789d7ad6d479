package com.installshield.util;

/**
 * The log of the code that has no wizard services at hand.
 */
public class LogUtils {
	private static Log log = new Log() {
		public void logEvent(Object source, String type, Object message) {
			System.err.println(type + ": " + source.getClass().getName() + ": " + message);
		}
	};

	public static Log getLog() {
		return log;
	}
}
