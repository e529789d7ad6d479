package com.installshield.wizard.service;

import java.io.IOException;
import java.net.URL;

/**
 * The services a wizard offers its beans.
 */
public interface WizardServices {
	/**
	 * Returns the resource of the wizard stored under the name; throws if there is none.
	 */
	public URL getResource(String name) throws IOException;

	public Object getService(String serviceId) throws ServiceException;

	public void logEvent(Object source, String type, String message);

	public void logEvent(Object source, String type, Throwable t);

	public String resolveString(String s);
}
