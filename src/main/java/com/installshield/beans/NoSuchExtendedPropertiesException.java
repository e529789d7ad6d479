package com.installshield.beans;

/** Thrown when one attempts to get the extended property of an object,
 * given a particular key. */
public class NoSuchExtendedPropertiesException extends Exception {
    private Class type;
    private Object key;

    /** Constructor for the exception. */
    public NoSuchExtendedPropertiesException(Class type, Object key) {
        // The key and the type are put into the message as text, so a null shows as "null".
        this(type, key, "No such extended propery \"" + key + "\" for " + type);
    }

    /** Constructor for the exception. */
    public NoSuchExtendedPropertiesException(Class type, Object key, String reason) {
        super(reason);
        this.type = type;
        this.key = key;
    }

    /** Returns the type specified when the exception was thrown. */
    public Class getObjectType() {
        return type;
    }

    /** Returns the key specified when the exception was thrown. */
    public Object getKey() {
        return key;
    }
}
