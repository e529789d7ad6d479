package com.installshield.archive;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * The stream an archive is written to, entry after entry.
 */
public abstract class ArchiveWriterOutputStream extends OutputStream {
	private Hashtable names = new Hashtable();

	/**
	 * Writes an entry of the name with the bytes of the stream, then closes the
	 * stream. The first entry put under a name wins: a later one is left out.
	 */
	public void putEntry(String name, InputStream in) throws IOException {
		try {
			if (names.put(name, name) != null)
				return;
			ArchiveWriterEntry entry = new ArchiveWriterEntry(name, ArchiveWriterEntry.ARCHIVE_ENTRY);
			putNextInternalEntry(entry);
			in.transferTo(this);
			closeInternalEntry(entry);
		}
		finally {
			in.close();
		}
	}

	protected abstract void putNextInternalEntry(ArchiveWriterEntry entry) throws IOException;

	protected abstract void closeInternalEntry(ArchiveWriterEntry entry) throws IOException;

	/**
	 * Ends the archive without closing the stream.
	 */
	public abstract void finish() throws IOException;
}
