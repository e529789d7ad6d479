package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;

/**
 * The file operations of the target system.
 */
public interface FileService {
	public void setFileExecutable(String fileName) throws ServiceException;
}
