package com.installshield.wizard.service;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.runtime.ISDatabase;
import com.installshield.database.runtime.impl.ISDatabaseImpl;
import com.installshield.util.FileUtils;
import com.installshield.util.LogUtils;
import com.installshield.util.db.ConnectionDef;
import com.installshield.wizard.WizardLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Hashtable;

/**
 * The services of a wizard loaded from its home.
 */
public class WizardServicesImpl implements WizardServices {
	private String home;
	private String resId;
	private ServicesDefinition servicesDefinition;
	private Hashtable values = new Hashtable();
	private Hashtable services = new Hashtable();
	private ISDatabase database;

	public WizardServicesImpl(String home, String resId, ServicesDefinition servicesDefinition) {
		this.home = home;
		this.resId = resId;
		this.servicesDefinition = servicesDefinition;
	}

	public synchronized ISDatabase getISDatabase() throws ServiceException {
		if (database == null) {
			if (servicesDefinition.getDatabaseLocation() == null)
				throw new ServiceException(1, "the wizard has no database");
			database = new ISDatabaseImpl(new ISDatabaseDef(ConnectionDef.createHsqldbConnectionDef(
				FileUtils.createFileName(home, servicesDefinition.getDatabaseLocation()))));
		}
		return database;
	}

	/**
	 * Looks the name up under <code>/&lt;resId&gt;</code> of the home, then in the
	 * resource locations: a folder of the home, or <code>&lt;archive&gt;+/&lt;path&gt;</code>,
	 * a folder of a zip archive beside the home.
	 */
	public URL getResource(String name) throws IOException {
		String[] locations = servicesDefinition.getResourceLocations();
		for (int i = -1; i < locations.length; i++) {
			String location = i < 0 ? "/" + resId : locations[i];
			int archive = location.indexOf("+/");
			URL url = archive < 0 ? new URL(WizardLoader.getHomeURL(home), location.substring(1) + "/" + name)
				: new URL(WizardLoader.getHomeURL(WizardLoader.getArchive(home, location.substring(0, archive))), location.substring(archive + 2) + "/" + name);
			try {
				url.openStream().close();
				return url;
			}
			catch (IOException e) {
			}
		}
		throw new FileNotFoundException(name);
	}

	/**
	 * Closes the resource archive beside the home if a resource of it was read, so
	 * that it can be replaced or deleted.
	 */
	public void closeResourceArchive(String archive) {
		try {
			((JarURLConnection)WizardLoader.getHomeURL(archive).openConnection()).getJarFile().close();
		}
		catch (IOException e) {
		}
	}

	/**
	 * The resources of a home are in it or in the archives beside it: none needs extracting.
	 */
	public void ensureResources(String path, String exclusions) {
	}

	public String getHome() {
		return home;
	}

	public String getId() {
		return resId;
	}

	public ServicesDefinition getServicesDefinition() {
		return servicesDefinition;
	}

	public synchronized Object getService(String serviceId) throws ServiceException {
		Object service = services.get(serviceId);
		if (service == null) {
			String className = (String)servicesDefinition.getServices().get(serviceId);
			if (className == null)
				throw new ServiceException(2, "no service " + serviceId);
			try {
				service = Class.forName(className).getDeclaredConstructor().newInstance();
			}
			catch (Exception e) {
				throw new ServiceException(3, "cannot create service " + serviceId + ": " + e);
			}
			services.put(serviceId, service);
		}
		return service;
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	public void setValue(String key, Object value) {
		values.put(key, value);
	}

	public void logEvent(Object source, String type, String message) {
		LogUtils.getLog().logEvent(source, type, message);
	}

	public void logEvent(Object source, String type, Throwable t) {
		logEvent(source, type, t.toString());
	}

	/**
	 * Returns the string; the wizard has no placeholders of its own to expand.
	 */
	public String resolveString(String s) {
		return s;
	}
}
