package com.installshield.util;

/**
 * Handles the files that <code>FileUtils.deleteTempFiles</code> could not delete
 * because the JVM still has a handle on them.
 *
 * @see FileUtils#setLockedFilesHandler
 */
public interface LockedFilesHandler {

	/**
	 * Deletes, or schedules the deletion of, files that could not be deleted.
	 *
	 * @param files The paths of the files and directories that are left
	 */
	public void deleteLockedFiles(String[] files);
}
