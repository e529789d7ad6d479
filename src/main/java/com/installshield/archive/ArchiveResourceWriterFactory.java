package com.installshield.archive;

/**
 * Creates the writers of an archive that is written to the stream, with the
 * definitions and file resources under <code>/&lt;resId&gt;/</code>.
 */
public class ArchiveResourceWriterFactory implements ResourceWriterFactory {
	private ArchiveWriterOutputStream out;
	private String resId;

	public ArchiveResourceWriterFactory(ArchiveWriterOutputStream out, String resId) {
		this.out = out;
		this.resId = resId;
	}

	public ResourceWriter createClassResourceWriter(String name) {
		return new ResourceWriter(out, name.startsWith("/") ? name.substring(1) : name);
	}

	public ResourceWriter createDefinitionWriter(String name) {
		return createFileResourceWriter(name);
	}

	public ResourceWriter createFileResourceWriter(String name) {
		return createClassResourceWriter(resId + (name.startsWith("/") ? "" : "/") + name);
	}
}
