/*
 * Reports a definition that cannot be read, or a parser that cannot be created; IOException
 * handlers catch it too.
 */
package com.installshield.qjml;

public class QJMLException extends java.io.IOException {
	public QJMLException(String message) {
		super(message);
	}
}
