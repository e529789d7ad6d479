package com.installshield.event;

/**
 * What an event hands the method of its Java action.
 */
public class ISContext {
}
