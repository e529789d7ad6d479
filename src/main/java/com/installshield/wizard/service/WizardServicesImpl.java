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

	public URL getResource(String name) throws IOException {
		String[] locations = servicesDefinition.getResourceLocations();
		if (locations.length == 0)
			locations = new String[] { "/" + resId };
		for (int i = 0; i < locations.length; i++) {
			URL url = new URL(WizardLoader.getHomeURL(home), locations[i].substring(1) + "/" + name);
			try {
				url.openStream().close();
				return url;
			}
			catch (IOException e) {
			}
		}
		throw new FileNotFoundException(name);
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
