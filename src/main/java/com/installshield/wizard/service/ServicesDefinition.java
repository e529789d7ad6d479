package com.installshield.wizard.service;

import java.util.Hashtable;

/**
 * The <code>services.xml</code> of a wizard: where its resources and its
 * database are, and the class of each service by service id.
 */
public class ServicesDefinition {
	private String[] resourceLocations = new String[0];
	private String databaseLocation;
	private Hashtable services = new Hashtable();

	public ServicesDefinition() {
	}

	public ServicesDefinition(ServicesDefinition def) {
		resourceLocations = def.resourceLocations;
		databaseLocation = def.databaseLocation;
		services = new Hashtable(def.services);
	}

	/**
	 * Returns the database's location relative to the wizard home, or <code>null</code>.
	 */
	public String getDatabaseLocation() {
		return databaseLocation;
	}

	public void setDatabaseLocation(String databaseLocation) {
		this.databaseLocation = databaseLocation;
	}

	/**
	 * Returns the folders of the home that hold the resources, such as <code>/&lt;resId&gt;</code>.
	 */
	public String[] getResourceLocations() {
		return resourceLocations;
	}

	public void setResourceLocations(String[] resourceLocations) {
		this.resourceLocations = resourceLocations;
	}

	public Hashtable getServices() {
		return services;
	}

	public void setServices(Hashtable services) {
		this.services = services;
	}

	public void removeAllResourceLocations() {
		resourceLocations = new String[0];
	}

	public void putResourceLocation(String location) {
		String[] locations = new String[resourceLocations.length + 1];
		System.arraycopy(resourceLocations, 0, locations, 0, resourceLocations.length);
		locations[resourceLocations.length] = location;
		resourceLocations = locations;
	}

	/**
	 * Adds the services of the other definition whose ids this one does not hold.
	 */
	public void mergeServicesDefinition(ServicesDefinition def) {
		for (java.util.Enumeration e = def.services.keys(); e.hasMoreElements();) {
			Object id = e.nextElement();
			if (!services.containsKey(id))
				services.put(id, def.services.get(id));
		}
	}
}
