package com.installshield.archive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the bytes of an entry of a zip archive, or of a file of a folder.
 */
public class ResourceReader {
	private ZipFile zip;
	private ZipEntry entry;
	private File file;

	ResourceReader(ZipFile zip, ZipEntry entry) {
		this.zip = zip;
		this.entry = entry;
	}

	ResourceReader(File file) {
		this.file = file;
	}

	public long getSize() {
		return file != null ? file.length() : entry.getSize();
	}

	public InputStream getInputStream() throws IOException {
		return file != null ? new FileInputStream(file) : zip.getInputStream(entry);
	}
}
