package com.installshield.util.sort;

import com.installshield.util.LocaleUtils;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders locales by the names the user sees.
 */
public class LocaleCompare implements Comparator {
	public int compare(Object a, Object b) {
		return LocaleUtils.getLocaleDisplayName((Locale)a).compareTo(LocaleUtils.getLocaleDisplayName((Locale)b));
	}
}
