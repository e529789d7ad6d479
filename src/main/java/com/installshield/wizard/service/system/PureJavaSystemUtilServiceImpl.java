package com.installshield.wizard.service.system;

import com.installshield.util.FileUtils;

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
				if (recursive)
					FileUtils.deleteDirectory(dirName);
				else
					new File(dirName).delete();
			}
		});
	}
}
