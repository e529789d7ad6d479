/*
 * Tells whether the zip archive at a path has no entries, closing it on every path out.
 */
package com.installshield.util;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Helpers for zip archives.
 */
public class ZipUtils {

	public static boolean isZipEmpty(String path) throws IOException {
		ZipFile zip = new ZipFile(path);
		try {
			return zip.size() == 0;
		}
		finally {
			zip.close();
		}
	}
}
