package com.installshield.archive;

/**
 * Creates the writers that put resources into an archive: classes and other
 * entries at its root, definitions and file resources under the wizard's resource id.
 */
public interface ResourceWriterFactory {
	/**
	 * Each call returns a writer bound to that one name; a class resource goes at the archive
	 * root.
	 */
	public ResourceWriter createClassResourceWriter(String name);

	public ResourceWriter createDefinitionWriter(String name);

	public ResourceWriter createFileResourceWriter(String name);
}
