package com.installshield.archive;

/**
 * An entry that is written into an archive.
 */
public class ArchiveWriterEntry {
	/**
	 * The type of an entry of the archive itself.
	 */
	public static final int ARCHIVE_ENTRY = 1;

	private String id;
	private int entryType;

	public ArchiveWriterEntry(String id, int entryType) {
		this.id = id;
		this.entryType = entryType;
	}

	/**
	 * Returns the entry's name in the archive.
	 */
	public String getId() {
		return id;
	}

	public int getEntryType() {
		return entryType;
	}
}
