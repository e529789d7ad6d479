package com.installshield.util;

import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.WizardServices;

/**
 * Resolves the value of a bean property while the bean is built into an installer.
 */
public class StringResolverUtil {

	/**
	 * Returns the value resolved by the wizard's services.
	 */
	public static String resolveString(String value, String propertyName, WizardBuilderSupport support, Object bean, WizardServices services) {
		return services.resolveString(value);
	}
}
