package com.installshield.product.wizardbeans;

import com.installshield.product.service.product.PureJavaProductServiceImpl;
import com.installshield.wizard.RunnableWizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

/**
 * Installs the product of the wizard's <code>product.xml</code> through the product service.
 */
public class InstallProduct extends RunnableWizardBean {

	public void execute(WizardBeanEvent event) {
		try {
			run(new PureJavaProductServiceImpl(getServices()));
		}
		catch (ServiceException e) {
			getServices().logEvent(this, "err", e);
		}
	}

	/**
	 * The install stops before its next action when it is canceled.
	 */
	public boolean isCancelable() {
		return true;
	}

	void run(PureJavaProductServiceImpl service) throws ServiceException {
		service.installProduct(getState());
	}
}
