/*
 * Carries out the file operations with java.io.File and java.nio.file, and turns each failure into
 * a ServiceException whose code tells the operations apart. The existence and kind checks return
 * false instead of throwing. The operations that change files turn a false result or an
 * IOException into an exception.
 */
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The file service over <code>java.io</code>.
 */
public class PureJavaFileServiceImpl implements FileService {

	public void setFileExecutable(String fileName) throws ServiceException {
		// File.setExecutable reports failure by returning false, and that false becomes the
		// exception below.
		if (!new File(fileName).setExecutable(true))
			throw new ServiceException(4, "cannot make " + fileName + " executable");
	}

	public boolean fileExists(String fileName) {
		return new File(fileName).exists();
	}

	public boolean isDirectory(String fileName) {
		return new File(fileName).isDirectory();
	}

	public void deleteFile(String fileName) throws ServiceException {
		if (!new File(fileName).delete())
			throw new ServiceException(5, "cannot delete " + fileName);
	}

	public void deleteDirectory(String dirName) throws ServiceException {
		// File.delete removes a directory only when it is empty, so a directory with entries makes
		// this throw just as deleteFile does.
		deleteFile(dirName);
	}

	public void validateFileName(String fileName) throws ServiceException {
		try {
			// A null name passes unchecked; any other name is parsed by Paths.get for this
			// platform, which throws InvalidPathException on a form it rejects.
			if (fileName != null)
				Paths.get(fileName);
		}
		catch (InvalidPathException e) {
			throw new ServiceException(6, e.getMessage());
		}
	}

	public void moveFile(String source, String destination, boolean overwrite) throws ServiceException {
		try {
			// Without REPLACE_EXISTING, Files.move throws when the destination exists, and that
			// failure becomes the exception below.
			Files.move(Paths.get(source), Paths.get(destination), overwrite ? new CopyOption[] { StandardCopyOption.REPLACE_EXISTING } : new CopyOption[0]);
		}
		catch (IOException e) {
			throw new ServiceException(9, "cannot move " + source + " to " + destination + ": " + e);
		}
	}
}
