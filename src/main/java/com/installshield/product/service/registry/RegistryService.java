package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.wizard.service.ServiceException;

/**
 * The registry of installed software: the software objects installed on this
 * machine, by unique id and install location.
 */
public interface RegistryService {

	/**
	 * Returns the installed software object, or <code>null</code> when none is recorded.
	 */
	public SoftwareObject getSoftwareObject(String uid, String location) throws ServiceException;

	/**
	 * Records the software object as installed at the location.
	 */
	public void setSoftwareObject(SoftwareObject object, String location) throws ServiceException;

	public void removeSoftwareObject(String uid, String location) throws ServiceException;
}
