package com.installshield.database;

/**
 * Thrown when a name that is to become a key in the database is not a valid key.
 */
public class IllegalKeyNameException extends ISDatabaseException {
    public IllegalKeyNameException(int code, String keyName) {
	super(code, keyName);
    }
}
