package com.installshield.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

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

	/**
	 * Returns the path of an <code>archive:</code> URL with the characters that a URL
	 * path cannot hold escaped; <code>/</code> and <code>+</code> stay.
	 */
	public static String encodeArchiveURLPath(String path) {
		try {
			return URLEncoder.encode(path, "UTF-8").replace("+", "%20").replace("%2F", "/").replace("%2B", "+");
		}
		catch (UnsupportedEncodingException e) {
			throw new Error(e.toString());
		}
	}
}
