package com.installshield.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** Resolves localized strings from resource bundles. */
public class LocalizedStringResolver {

	/**
	 * Returns the string of a key in a resource bundle of the default locale.
	 *
	 * @param bundle The name of the resource bundle
	 * @param key The key of the string
	 *
	 * @return The localized string
	 */
	public static String resolve(String bundle, String key) {
		return ResourceBundle.getBundle(bundle).getString(key);
	}

	/**
	 * Returns the string of a key in a resource bundle of the default locale,
	 * with {0}, {1}, ... replaced by the substitutions.
	 */
	public static String resolve(String bundle, String key, String[] substitutions) {
		return MessageFormat.format(resolve(bundle, key), (Object[])substitutions);
	}
}
