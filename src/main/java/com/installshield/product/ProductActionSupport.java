package com.installshield.product;

/**
 * What the product service offers the actions it installs and uninstalls.
 */
public interface ProductActionSupport {
	public void logEvent(Object source, String type, Object message);
}
