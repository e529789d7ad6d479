package com.installshield.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip archive of the name in the root folder, created with its first entry.
 * The media type and the media information of an installer written on several
 * media do not apply to one archive on disk.
 */
public abstract class ArchiveWriterZipOutputStream extends ArchiveWriterOutputStream {
	private String rootFolder;
	private String archiveName;
	private ZipOutputStream zip;

	public ArchiveWriterZipOutputStream(String rootFolder, String mediaType, String archiveName, String mediaName, Object mediaInfs) {
		this.rootFolder = rootFolder;
		this.archiveName = archiveName;
	}

	private ZipOutputStream getZip() throws IOException {
		if (zip == null)
			zip = new ZipOutputStream(new FileOutputStream(new File(rootFolder, archiveName)));
		return zip;
	}

	protected void putNextArchiveEntry(ArchiveWriterEntry entry) throws IOException {
		getZip().putNextEntry(new ZipEntry(entry.getId()));
	}

	protected void closeArchiveEntry(ArchiveWriterEntry entry) throws IOException {
		getZip().closeEntry();
	}

	public void write(int b) throws IOException {
		getZip().write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		getZip().write(b, off, len);
	}

	public void finish() throws IOException {
		getZip().finish();
	}

	public void close() throws IOException {
		getZip().close();
	}

	public String getArchiveRootFolder() {
		return rootFolder;
	}

	public String getArchiveName() {
		return archiveName;
	}
}
