package com.installshield.archive;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the entries of an archive: a zip or jar file, or a folder whose files are
 * its entries, named by their paths in it with <code>/</code>.
 */
public class ArchiveReader {
	private File file;
	private ZipFile zip;

	public ArchiveReader(String archive) throws IOException {
		file = new File(archive);
		if (!file.isDirectory())
			zip = new ZipFile(file);
	}

	/**
	 * Returns the <code>ArchiveEntry</code>s, but for folders, that the filter lets through.
	 */
	public Enumeration entries(ArchiveFilter filter, ResourceWriterFactory writerFactory) throws IOException {
		Vector entries = new Vector();
		if (zip != null) {
			for (Enumeration e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry)e.nextElement();
				if (!entry.isDirectory())
					add(entries, new ArchiveEntry(entry.getName(), new ResourceReader(zip, entry)), filter, writerFactory);
			}
		}
		else
			addFiles(entries, file, "", filter, writerFactory);
		return entries.elements();
	}

	private void addFiles(Vector entries, File dir, String path, ArchiveFilter filter, ResourceWriterFactory writerFactory) throws IOException {
		String[] names = dir.list();
		for (int i = 0; i < names.length; i++) {
			File file = new File(dir, names[i]);
			if (file.isDirectory())
				addFiles(entries, file, path + names[i] + "/", filter, writerFactory);
			else
				add(entries, new ArchiveEntry(path + names[i], new ResourceReader(file)), filter, writerFactory);
		}
	}

	private static void add(Vector entries, ArchiveEntry entry, ArchiveFilter filter, ResourceWriterFactory writerFactory) throws IOException {
		if (filter.filter(entry, writerFactory))
			entries.addElement(entry);
	}

	public void close() throws IOException {
		if (zip != null)
			zip.close();
	}
}
