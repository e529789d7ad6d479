package com.installshield.util;

/**
 * An object that holds temporary files open, such as an open archive.
 * Registered owners are notified by <code>FileUtils.deleteTempFiles</code>
 * before the temporary files are deleted.
 *
 * @see FileUtils#addTempFileOwner
 */
public interface TempFileOwner {

	/** Releases the handles on the temporary files owned by this object. */
	public void closeTempFile();
}
