/*
 * Runs full installs of the example through WizardHome.run with the product location moved into
 * the test's folder. It checks what an install leaves behind: the log written by its action, a
 * started marker, registry lines, whether a second install replaces the component, and the written
 * uninstaller's removal of everything. install() runs the home and returns the log's path, and the
 * tests delete that log to see whether a later install writes it again.
 */
package com.installshield.product.wizardbeans;

import static org.junit.Assert.*;

import com.installshield.wizard.WizardHome;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Installs, installs again and uninstalls the example's product from the wizard's start.
 */
public class InstallProductTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private WizardHome home;
	private File product;

	@Before
	public void copyExample() throws Exception {
		home = new WizardHome(folder.getRoot());
		product = new File(folder.getRoot(), "product");
		// Moves the install location into the folder so the product and its logs are created
		// there.
		home.edit("example/product.xml", "/tmp/example-product", product.getPath());
	}

	/**
	 * Installs the product and returns the log that its waiting action writes.
	 */
	private File install() throws Exception {
		assertEquals(home.output, 0, home.run());
		return new File(product, "logs/install.log");
	}

	@Test(timeout = 30000)
	public void installRunsTheActionsAndRecordsTheSoftwareObjects() throws Exception {
		assertEquals("Installed in " + product + "\n", Files.readString(install().toPath()));
		File marker = new File(product, "started");
		// The marker can appear after the run returns, so it is polled up to 50 times at 100 ms,
		// five seconds in all.
		for (int i = 0; i < 50 && !marker.exists(); i++)
			Thread.sleep(100);
		assertTrue(marker.exists());
		String registry = Files.readString(home.registry.toPath());
		for (String uid : new String[] { "example-product", "example-feature", "example-component" })
			assertTrue(registry, registry.contains(uid + "|" + product + "=1.0\n"));
	}

	@Test(timeout = 30000)
	public void installingAgainReplacesTheComponentAsItsReplaceOptionSays() throws Exception {
		// Deleting the first log lets the second install show it rewrote it, which delete
		// returning true confirms.
		install().delete();
		assertTrue(install().delete());
		// With replaceOption 2 on the component, the installed copy is kept and the third install
		// writes no log.
		home.edit("example/product.xml", "<string>Main Component</string>\n            </void>",
			"<string>Main Component</string>\n            </void>\n            <void property=\"replaceOption\"><int>2</int></void>");
		assertFalse(install().exists());
	}

	@Test(timeout = 30000)
	public void theWrittenUninstallerRemovesTheProductItsRecordsAndItself() throws Exception {
		File uninstaller = new File(folder.getRoot(), "uninst");
		// Puts the uninstaller outside the product directory, so removing the product and removing
		// the uninstaller are checked separately.
		home.edit("example/product.xml", "<string>uninstallerWizard.xml</string>\n                </void>",
			"<string>uninstallerWizard.xml</string>\n                </void>\n                <void property=\"installLocation\"><string>" + uninstaller + "</string></void>");
		install();
		assertTrue(new File(uninstaller, "uninstall.dat").exists());
		// Runs the written uninstall.jar with an empty argument, and it has to exit with 0.
		assertEquals(home.output, 0, home.run(new File(uninstaller, "uninstall.jar"), ""));
		assertFalse(product.exists());
		assertFalse(uninstaller.exists());
		assertFalse(Files.readString(home.registry.toPath()).contains("example"));
	}
}
