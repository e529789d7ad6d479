package com.installshield.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The Windows Installer conditions of a product bean, by name.
 */
public class MSIConditionSet {
	private Hashtable conditions = new Hashtable();

	public MSICondition get(String id) {
		return (MSICondition)conditions.get(id);
	}

	public void put(String id, MSICondition condition) {
		conditions.put(id, condition);
	}

	public void remove(String id) {
		conditions.remove(id);
	}

	public Enumeration names() {
		return conditions.keys();
	}
}
