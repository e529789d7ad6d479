package com.installshield.util;

import java.util.Locale;
import java.util.Vector;

public class LocaleUtils {

	/**
	 * Returns the file name with the locale inserted before its extension:
	 * <code>image_en_US.gif</code>. The scope says how much of the locale is used:
	 * 1 the language, 2 also the country, 3 also the variant.
	 */
	public static String createLocalizedFileName(String file, Locale locale, int scope) {
		StringBuffer suffix = new StringBuffer("_").append(locale.getLanguage());
		if (scope >= 2 && locale.getCountry().length() > 0)
			suffix.append("_").append(locale.getCountry());
		if (scope >= 3 && locale.getVariant().length() > 0)
			suffix.append("_").append(locale.getVariant());
		int dot = file.lastIndexOf('.');
		if (dot <= Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\')))
			dot = file.length();
		return file.substring(0, dot) + suffix + file.substring(dot);
	}

	/**
	 * Returns the localized names of the file for the locales, each name once.
	 */
	public static String[] getLocalizedFileNames(String file, Locale[] locales) {
		Vector names = new Vector();
		for (int i = 0; i < locales.length; i++) {
			for (int scope = 1; scope <= 3; scope++) {
				String name = createLocalizedFileName(file, locales[i], scope);
				if (!names.contains(name))
					names.addElement(name);
			}
		}
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}

	/**
	 * Returns the name of the locale in its own language.
	 */
	public static String getLocaleDisplayName(Locale locale) {
		return locale.getDisplayName(locale);
	}
}
