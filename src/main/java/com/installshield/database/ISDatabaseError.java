/*
 * Unchecked error holding an integer code and an optional context object beside the message, field
 * for field like ISDatabaseException, but as a RuntimeException it needs no throws clause.
 */
package com.installshield.database;

public class ISDatabaseError extends RuntimeException {
    private int code = 0;
    private Object context = null; 

    public ISDatabaseError(int code) {
	this.code = code;
    }
    
    public ISDatabaseError(int code, Object context) {
	this.code = code;
	this.context = context;
    }

    public ISDatabaseError(int code, String message) {
	super(message);
	this.code = code;
    }

    public ISDatabaseError(int code, String message, Object context) {
	super(message);
	this.code = code;
	this.context = context;
    }

    public ISDatabaseError(int code, java.lang.Exception cause, Object context) {
	// Only the cause's message is kept, not the cause itself, and a null cause throws
	// NullPointerException here.
	super(cause.getMessage());
	this.code = code;
	this.context = context;
    }

    public int getErrorCode() {
	return code;
    }

    public Object getErrorContext() {
	return context;
    }

    /**
     * For example, code 5 with message x and no context gives the class name followed by (error
     * code = 5; message = "x").
     */
    public String toString() {
	return(
	    getClass().getName() + ": " +
	    "(error code = " + code +
		(getMessage() != null ? "; message = " + "\"" + getMessage() + "\"" : "") +
		(context != null ? "; context = [" + context + "]" : "") +
	    ")"
	    );
    }
}
