package com.installshield.product;

/**
 * Stands in a product tree for the software object of that key.
 */
public class SoftwareObjectReference extends ProductBean {
	private SoftwareObjectKey key;

	public SoftwareObjectKey getKey() {
		return key;
	}

	public void setKey(SoftwareObjectKey key) {
		this.key = key;
	}
}
