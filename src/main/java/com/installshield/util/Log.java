package com.installshield.util;

/**
 * Receives the events that a task logs.
 */
public interface Log {
	public void logEvent(Object source, String type, Object message);
}
