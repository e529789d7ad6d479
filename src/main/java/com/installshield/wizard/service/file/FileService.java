package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;

/**
 * The file operations of the target system.
 */
public interface FileService {
	public void setFileExecutable(String fileName) throws ServiceException;

	public boolean fileExists(String fileName) throws ServiceException;

	public boolean isDirectory(String fileName) throws ServiceException;

	public void deleteFile(String fileName) throws ServiceException;

	/**
	 * Deletes an empty directory.
	 */
	public void deleteDirectory(String dirName) throws ServiceException;

	/**
	 * Throws when the name cannot name a file on this system.
	 */
	public void validateFileName(String fileName) throws ServiceException;

	/**
	 * Moves the file, over an existing one when <code>overwrite</code> is set.
	 */
	public void moveFile(String source, String destination, boolean overwrite) throws ServiceException;
}
