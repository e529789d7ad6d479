package com.installshield.wizard.service.system;

import com.installshield.wizard.service.ServiceException;

/**
 * The operations on the system that the wizard runs on.
 */
public interface SystemUtilService {
	public void deleteFileOnExit(String fileName) throws ServiceException;

	/**
	 * Deletes the directory when the wizard ends, with its contents when <code>recursive</code> is set.
	 */
	public void deleteDirectoryOnExit(String dirName, boolean recursive) throws ServiceException;
}
