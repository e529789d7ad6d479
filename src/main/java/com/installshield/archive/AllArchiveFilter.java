package com.installshield.archive;

/**
 * Lets every entry through, under its own name.
 */
public class AllArchiveFilter implements ArchiveFilter {
	public boolean filter(ArchiveEntry entry, ResourceWriterFactory writerFactory) {
		return true;
	}
}
