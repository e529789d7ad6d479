package com.installshield.product;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The bytes that an install needs, by location.
 */
public class RequiredBytesTable {
	private Hashtable bytes = new Hashtable();

	public void addBytes(String location, long n) {
		bytes.put(location, Long.valueOf(getBytes(location) + n));
	}

	/**
	 * Adds the bytes of each location of the table.
	 */
	public void addBytes(RequiredBytesTable table) {
		for (Enumeration e = table.getLocations(); e.hasMoreElements();) {
			String location = (String)e.nextElement();
			addBytes(location, table.getBytes(location));
		}
	}

	public long getBytes(String location) {
		Long n = (Long)bytes.get(location);
		return n != null ? n.longValue() : 0;
	}

	public Enumeration getLocations() {
		return bytes.keys();
	}
}
