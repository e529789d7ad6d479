/*
 * Wraps a failure message with the numeric code its thrower chose.
 */
package com.installshield.wizard.service;

public class ServiceException extends Exception {
	private int code;

	public ServiceException(int code, String message) {
		super(message);
		this.code = code;
	}
}
