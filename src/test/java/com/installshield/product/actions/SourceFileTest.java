/*
 * Round-trips a files action through QJML to see how SourceFile normalises its fields, then checks
 * how the legacy setType codes map onto entry types and which values the setters refuse.
 */
package com.installshield.product.actions;

import static org.junit.Assert.*;

import com.installshield.qjml.QJML;
import com.installshield.util.FileAttributes;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The source files of a files action.
 */
public class SourceFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aFilesActionKeepsItsSourceFilesInItsDefinition() throws Exception {
		// After the round trip, backslashes are expected as slashes, the pattern trimmed, a null
		// exclude pattern read back as empty, and the attributes object kept.
		SourceFile tree = new SourceFile("lib\\docs", " *.html ", null, SourceFile.ASCII_FILE_TYPE);
		tree.setAttributes(new FileAttributes());
		SourceFile single = new SourceFile("bin/tool");
		// Legacy type 2 reads back as a plain file entry of binary file type.
		single.setType(2);
		Files action = new Files();
		action.setFiles(new SourceFile[] { tree, single });
		File definition = folder.newFile("files.xml");
		java.nio.file.Files.write(definition.toPath(), QJML.write(action, Files.class));

		SourceFile[] read = ((Files)QJML.read(definition.toURI().toURL(), Files.class)).getFiles();
		assertEquals("lib/docs", read[0].getFileName());
		assertEquals("*.html", read[0].getPattern());
		assertEquals("", read[0].getExcludePattern());
		assertTrue(read[0].isDirectoryTree());
		assertNotNull(read[0].getAttributes());
		assertEquals("bin/tool", read[1].getFileName());
		assertEquals(SourceFile.FILE_ENTRY_TYPE, read[1].getEntryType());
		assertEquals(SourceFile.BINARY_FILE_TYPE, read[1].getFileType());
		assertFalse(read[1].isDirectoryTree());
	}

	@Test
	public void legacyTypesMapOntoEntryTypesAndTheRestAreRefused() {
		SourceFile file = new SourceFile("docs");
		// Type 3 is a directory that is not a tree and 4 a directory tree; type 5, entry type 3
		// and file type -1 are out of range and throw.
		file.setType(3);
		assertEquals(SourceFile.DIRECTORY_ENTRY_TYPE, file.getEntryType());
		assertFalse(file.isDirectoryTree());
		file.setType(4);
		assertTrue(file.isDirectoryTree());
		assertThrows(IllegalArgumentException.class, () -> file.setType(5));
		assertThrows(IllegalArgumentException.class, () -> file.setEntryType(3));
		assertThrows(IllegalArgumentException.class, () -> file.setFileType(-1));
	}
}
