package com.installshield.qjml;

/**
 * Marks a class whose properties are read and written as a bean's.
 */
public interface PropertyAccessible {
}
