package com.installshield.archive;

/**
 * An entry of an archive that is read: its name, the reader of its bytes and,
 * once a filter gave it one, the writer that puts it into another archive.
 */
public class ArchiveEntry {
	private String name;
	private ResourceReader reader;
	private ResourceWriter writer;

	ArchiveEntry(String name, ResourceReader reader) {
		this.name = name;
		this.reader = reader;
	}

	public String getName() {
		return name;
	}

	public ResourceReader getReader() {
		return reader;
	}

	public ResourceWriter getWriter() {
		return writer;
	}

	public void setWriter(ResourceWriter writer) {
		this.writer = writer;
	}
}
