package com.installshield.wizard;

import com.installshield.archive.BuildListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

/**
 * What the build tool offers the beans, dialogs and controls it builds into an
 * installer: storing their resources and classes, and logging.
 */
public interface WizardBuilderSupport {
	public void addBuildListener(BuildListener listener);

	public Locale[] getSelectedLocales();

	public Wizard getWizard();

	public void logEvent(Object source, String type, String message);

	public void logEvent(Object source, String type, Throwable t);

	public void putClass(String className) throws IOException;

	/**
	 * Puts the classes of the package into the installer.
	 */
	public void putPackage(String packageName) throws IOException;

	public void putRequiredService(String serviceId);

	public void putResource(InputStream in, String name) throws IOException;

	public void putResource(URL url, String name) throws IOException;

	public void putResource(String path, String name) throws IOException;

	public void putResourceBundles(String bundleName) throws IOException;
}
