/*
 * Runs the example wizard in a JVM of its own, after DialogHandler has given its dialog events for
 * one UI mode. The tests cover console prompts, a silent run and an options template. Each test
 * checks the printed lines or the written file.
 */
package com.installshield.wizardx.panels;

import static org.junit.Assert.*;

import com.installshield.wizard.WizardHome;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the example wizard, whose dialog has the events of <code>DialogHandler</code>,
 * in a JVM of its own with the console UI, silently and for an options template.
 */
public class CustomDialogTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private WizardHome home;

	@Before
	public void copyHome() throws Exception {
		home = new WizardHome(folder.getRoot());
		home.edit("example/product.xml", "/tmp/example-product", new File(folder.getRoot(), "product").getPath());
	}

	@Test(timeout = 60000)
	public void consoleFiresTheDialogsConsoleEvents() throws Exception {
		// With close true the database is shut down, so the wizard's own JVM can open it.
		DialogHandler.addEvents(home, "console", true);
		// The AWT start tag becomes the console object plus an opening comment, and the next edit
		// closes that comment before the end tag. Together they hide the AWT body.
		home.edit("example/wizard.xml", "<object class=\"com.installshield.wizard.awt.AWTWizardUI\">", "<object class=\"com.installshield.wizard.console.ConsoleWizardUI\"><!--");
		home.edit("example/wizard.xml", "   </object>\n  </void>", "   --></object>\n  </void>");
		assertEquals(0, home.runWithInput("next\nnext\nnext\nfinish\n"));
		// queryExit prints true because the destination is not empty, so the dialog lets the user
		// go on.
		assertTrue(home.output, home.output.contains("queryEnter\n\n[Back/Next/Cancel]: queryExit true\n"));
	}

	@Test(timeout = 60000)
	public void silentRunFiresTheSilentExecuteEvent() throws Exception {
		DialogHandler.addEvents(home, "silent", true);
		assertEquals(0, home.run());
		assertTrue(home.output, home.output.contains("silentExecute Example Installer\n"));
	}

	@Test(timeout = 60000)
	public void optionsTemplateHoldsTheEntriesOfTheDialogsEvent() throws Exception {
		DialogHandler.addEvents(home, "swing", true);
		File template = new File(folder.getRoot(), "options.txt");
		assertEquals(0, home.run("-options-template", template.getPath()));
		// The entry from generateOptionsEntries appears with its title, description and a ###
		// option line.
		assertTrue(Files.readString(template.toPath()).contains("# Destination\n#\n# The folder to install to.\n#\n\n\n### -V INSTALL_DIR=/opt/example\n"));
	}
}
