package com.installshield.archive;

import java.io.IOException;

/**
 * Chooses the entries of an archive that are put into another, and may give an
 * entry the writer that puts it under another name.
 */
public interface ArchiveFilter {
	public boolean filter(ArchiveEntry entry, ResourceWriterFactory writerFactory) throws IOException;
}
