package com.installshield.wizard.service;

import com.installshield.database.runtime.ISDatabase;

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

	/**
	 * Returns the wizard's database.
	 */
	public ISDatabase getISDatabase() throws ServiceException;

	/**
	 * Returns a value that a bean or option keeps for the run, or <code>null</code>.
	 */
	public Object getValue(String key);

	public void setValue(String key, Object value);

	public void logEvent(Object source, String type, String message);

	public void logEvent(Object source, String type, Throwable t);

	public String resolveString(String s);

	/**
	 * Returns the path of the wizard home, a folder or a jar.
	 */
	public String getHome();

	/**
	 * Returns the resource id of the wizard, the folder of its definitions in its home.
	 */
	public String getId();

	/**
	 * Makes the resources under the path, but for the space-delimited exclusions,
	 * readable from the home.
	 */
	public void ensureResources(String path, String exclusions) throws ServiceException;
}
