package com.installshield.wizard.service.system;

import java.io.File;

/**
 * The system service over <code>java.io</code>: files are deleted when the JVM ends.
 */
public class PureJavaSystemUtilServiceImpl implements SystemUtilService {

	public void deleteFileOnExit(String fileName) {
		new File(fileName).deleteOnExit();
	}

	public void deleteDirectoryOnExit(final String dirName, final boolean recursive) {
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				delete(new File(dirName), recursive);
			}
		});
	}

	private static void delete(File file, boolean recursive) {
		File[] files = recursive ? file.listFiles() : null;
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i], true);
		file.delete();
	}
}
