package com.installshield.util;

import java.util.Locale;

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
}
