package com.installshield.qjml;

public class QJMLException extends Exception {
	public QJMLException(String message) {
		super(message);
	}
}
