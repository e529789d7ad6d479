package com.installshield.archive;

import java.io.IOException;
import java.util.Vector;

/**
 * Opens the archives that are read into another and keeps them open until it is closed.
 */
public class ResourceReaderFactory {
	private Vector readers = new Vector();

	public ArchiveReader createArchiveReader(String archive) throws IOException {
		ArchiveReader reader = new ArchiveReader(archive);
		readers.addElement(reader);
		return reader;
	}

	public void close() throws IOException {
		for (int i = 0; i < readers.size(); i++)
			((ArchiveReader)readers.elementAt(i)).close();
		readers.removeAllElements();
	}
}
