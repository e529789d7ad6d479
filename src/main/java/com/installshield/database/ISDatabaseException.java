/*
 * Checked exception holding an integer error code and an optional context object beside the
 * message. Most constructors are protected, so code outside this package and its subclasses can
 * call only the code-and-message form.
 */
package com.installshield.database;

public class ISDatabaseException extends Exception {
    private int code = 0;
    private Object context = null; 

    protected ISDatabaseException(int code) {
	this.code = code;
    }
    
    protected ISDatabaseException(int code, Object context) {
	this.code = code;
	this.context = context;
    }

    public ISDatabaseException(int code, String message) {
	super(message);
	this.code = code;
    }

    protected ISDatabaseException(int code, String message, Object context) {
	super(message);
	this.code = code;
	this.context = context;
    }

    /**
     * Only the cause's message is kept, and a null cause throws NullPointerException.
     */
    protected ISDatabaseException(int code, java.lang.Exception cause, Object context) {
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
     * Null message or context drops its part, so code 3 alone yields the class name then (error
     * code = 3).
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
