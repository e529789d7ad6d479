package com.installshield.product;

import java.io.IOException;

/**
 * What the build tool offers the product beans while it packs an installer.
 */
public interface ProductBuilderSupport {
	public void logEvent(Object source, String type, String message);

	/**
	 * Stores the file at the path as the installer's resource of that name.
	 */
	public void putResource(String path, String resourceName) throws IOException;

	/**
	 * Leaves the resource out of the uninstaller.
	 */
	public void excludeUninstallerResource(String resourceName);

	public void putClass(String className) throws IOException;
}
