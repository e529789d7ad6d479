package com.installshield.wizard.service;

/**
 * The types of the events that the wizard logs.
 */
public class WizardLog {

	/**
	 * Returns the type of an event of the type that belongs to the subject.
	 */
	public static String subclassEvent(String type, String subject) {
		return type + "." + subject;
	}
}
