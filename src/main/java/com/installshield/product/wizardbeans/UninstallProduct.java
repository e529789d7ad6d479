package com.installshield.product.wizardbeans;

import com.installshield.product.service.product.PureJavaProductServiceImpl;
import com.installshield.wizard.service.ServiceException;

/**
 * Uninstalls the product of the uninstaller's <code>product.xml</code> through the product service.
 */
public class UninstallProduct extends InstallProduct {

	/**
	 * The uninstall runs to its end.
	 */
	public boolean isCancelable() {
		return false;
	}

	void run(PureJavaProductServiceImpl service) throws ServiceException {
		service.uninstallProduct(getState());
	}
}
