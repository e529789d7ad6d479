package com.installshield.archive;

import java.io.File;
import java.io.IOException;

/**
 * Opens archives for a wizard home: an archive named by a relative path is beside the home.
 */
public class StandardResourceReaderFactory extends ResourceReaderFactory {
	private String home;

	public StandardResourceReaderFactory(String home) {
		this.home = home;
	}

	public ArchiveReader createArchiveReader(String archive) throws IOException {
		if (!new File(archive).isAbsolute())
			archive = new File(new File(home).getAbsoluteFile().getParentFile(), archive).getPath();
		return super.createArchiveReader(archive);
	}
}
