package com.installshield.archive;

import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a resource into an archive under its name.
 */
public class ResourceWriter {
	private ArchiveWriterOutputStream out;
	private String name;

	/**
	 * Package-private, so only classes of this package create writers; the entry name is fixed
	 * here.
	 */
	ResourceWriter(ArchiveWriterOutputStream out, String name) {
		this.out = out;
		this.name = name;
	}

	/**
	 * Writes the bytes of the stream, then closes it.
	 */
	public void write(InputStream in) throws IOException {
		out.putEntry(name, in);
	}
}
