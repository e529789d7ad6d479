package com.installshield.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Helpers for the URLs of resources.
 */
public class URLUtils {

	/**
	 * Returns the path of a URL with its <code>%xx</code> escapes decoded.
	 */
	public static String decode(String path) {
		try {
			return URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new Error(e.toString());
		}
	}

	/**
	 * Returns the path of an <code>archive:</code> URL decoded.
	 */
	public static String decodeArchiveURLPath(String path) {
		return decode(path);
	}
}
