/*
 * Checked database exception that only forwards each constructor's code, message, context or SQL
 * cause to ISDatabaseException, with no state of its own.
 */
package com.installshield.database;

import java.sql.SQLException;

public class DuplicateKeyException extends ISDatabaseException {

    public DuplicateKeyException(int code) {
	super(code);
    }

    public DuplicateKeyException(int code, String message) {
	super(code, message);
    }

    public DuplicateKeyException(int code, String message, Object context) {
	super(code, message, context);
    }

    public DuplicateKeyException(int code, SQLException cause, Object context) {
	super(code, cause, context);
    }
}
