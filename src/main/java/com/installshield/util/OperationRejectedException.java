package com.installshield.util;

/**
 * Thrown when an operation cannot be carried out on the values it was given.
 */
public class OperationRejectedException extends Exception {

	public OperationRejectedException(String message) {
		super(message);
	}
}
