package com.installshield.archive;

import com.installshield.wizard.WizardLoader;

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
		return super.createArchiveReader(WizardLoader.getArchive(home, archive));
	}
}
