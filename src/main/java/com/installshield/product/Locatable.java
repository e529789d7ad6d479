package com.installshield.product;

/**
 * A product bean with an install location of its own, absolute or relative to
 * the location of the bean above it.
 */
public interface Locatable {
	public String getInstallLocation();

	public void setInstallLocation(String installLocation);
}
