package com.installshield.archive;

import com.installshield.qjml.QJML;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * Writes an archive of class resources, definitions and the entries of other
 * archives. Each entry is written as it is put, and the first put under a name wins.
 */
public class ArchiveWriter {
	private ResourceReaderFactory readerFactory;
	private ResourceWriterFactory writerFactory;

	protected void initialize(ResourceReaderFactory readerFactory, ResourceWriterFactory writerFactory) {
		this.readerFactory = readerFactory;
		this.writerFactory = writerFactory;
	}

	/**
	 * Puts the bytes of the stream at the root of the archive, then closes the stream.
	 */
	public void putClassResource(InputStream in, String name) throws IOException {
		writerFactory.createClassResourceWriter(name).write(in);
	}

	/**
	 * Puts the definition, an object of the type, written as QJML.
	 */
	public void putDefinition(Object def, Class type, String name) throws IOException {
		writerFactory.createDefinitionWriter(name).write(new ByteArrayInputStream(QJML.write(def, type)));
	}

	/**
	 * Puts the entries of the archive that the filter lets through, each with the
	 * writer the filter gave it, or under its own name. No archive puts nothing.
	 */
	public void putArchive(String archive, ArchiveFilter filter) throws IOException {
		if (archive == null)
			return;
		Enumeration entries = readerFactory.createArchiveReader(archive).entries(filter, writerFactory);
		while (entries.hasMoreElements()) {
			ArchiveEntry entry = (ArchiveEntry)entries.nextElement();
			ResourceWriter writer = entry.getWriter() != null ? entry.getWriter() : writerFactory.createClassResourceWriter(entry.getName());
			writer.write(entry.getReader().getInputStream());
		}
	}

	/**
	 * This writer shows no progress.
	 */
	public void setCalculateProgress(boolean calculateProgress) {
	}

	/**
	 * Ends the writing: the entries were written as they were put.
	 */
	public void write() {
	}
}
