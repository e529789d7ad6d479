/*
 * Runs the example install through WizardHome with the product location moved into the test's
 * folder, then reads the uninstall.jar and uninstall.dat it writes. setProperty splices an XML
 * String array property into the example's product.xml, so it has to be called before home.run()
 * to take effect. The first test checks the exact entries of both archives after a single install.
 * The second installs twice, changing the home's files between runs, and checks which entries the
 * rebuilt archives keep.
 */
package com.installshield.product.actions;

import static org.junit.Assert.*;

import com.installshield.wizard.WizardHome;

import java.io.File;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The uninstaller that the example's install writes, and writes again.
 */
public class UninstallerArchiveTest {

	/**
	 * Each test gets its own temporary root, so the home, its edits and the product location start
	 * fresh every time.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private WizardHome home;
	private File jar;
	private File dat;

	@Before
	public void copyExample() throws Exception {
		home = new WizardHome(folder.getRoot());
		File product = new File(folder.getRoot(), "product");
		// Moves the install location from its fixed path into the folder, so the uninstaller
		// archives land at the jar and dat paths below.
		home.edit("example/product.xml", "/tmp/example-product", product.getPath());
		jar = new File(product, "_uninst/uninstall.jar");
		dat = new File(product, "_uninst/uninstall.dat");
	}

	/**
	 * Sets a property of the example's UninstallerArchive to the strings.
	 */
	private void setProperty(String name, String... values) throws Exception {
		// The length attribute has to match the number of indexed void elements; two values give
		// length="2" with indexes 0 and 1.
		StringBuilder array = new StringBuilder("<array class=\"java.lang.String\" length=\"" + values.length + "\">");
		for (int i = 0; i < values.length; i++)
			array.append("<void index=\"" + i + "\"><string>" + values[i] + "</string></void>");
		// The matched text includes the newline and indentation after the uninstallerWizard.xml
		// string, so the new property lands right after that void element; the values go into the
		// XML verbatim.
		home.edit("example/product.xml", "<string>uninstallerWizard.xml</string>\n                </void>",
			"<string>uninstallerWizard.xml</string>\n                </void>\n                <void property=\"" + name + "\">" + array + "</array></void>");
	}

	/**
	 * Reads every entry into a map of name to text, decoded with the platform default charset,
	 * which is enough for the text entries compared here; binary entries such as the PNGs are only
	 * checked by name.
	 */
	private static Map<String, String> entries(File archive) throws Exception {
		Map<String, String> entries = new TreeMap<>();
		try (ZipFile zip = new ZipFile(archive)) {
			for (ZipEntry entry : java.util.Collections.list(zip.entries()))
				entries.put(entry.getName(), new String(zip.getInputStream(entry).readAllBytes()));
		}
		return entries;
	}

	private String read(String name) throws Exception {
		return Files.readString(new File(home.dir, name).toPath());
	}

	@Test(timeout = 30000)
	public void firstInstallWritesTheUninstallerAsAWizardHome() throws Exception {
		// The expected entry set below is what remains with these two exclusion patterns in place.
		setProperty("resourceExclusions", "installer\\..*", "b.*\\.png");
		// home.output is the assertion message, so a nonzero exit code shows what the run printed.
		assertEquals(home.output, 0, home.run());
		Map<String, String> classes = entries(jar);
		assertEquals(Set.of("META-INF/MANIFEST.MF", "wizard.inf", "uninstaller/wizard.xml", "uninstaller/wizardTree.xml", "uninstaller/services.xml",
			"uninstaller/awt/icon.png", "uninstaller/awt/wizard.png", "uninstaller/writeLog/tool.sh"), classes.keySet());
		assertTrue(classes.get("META-INF/MANIFEST.MF").contains("Main-Class: com.installshield.wizard.Wizard"));
		assertTrue(classes.get("wizard.inf").contains("loader=com.installshield.wizard.WizardLoader"));
		assertTrue(classes.get("wizard.inf").contains("resId=uninstaller"));
		// The uninstaller's wizard files are stored unchanged, only renamed to wizard.xml and
		// wizardTree.xml under uninstaller/.
		assertEquals(read("example/uninstallerWizard.xml"), classes.get("uninstaller/wizard.xml"));
		assertEquals(read("example/uninstallerWizardTree.xml"), classes.get("uninstaller/wizardTree.xml"));
		assertTrue(classes.get("uninstaller/services.xml").contains("<string>uninstall.dat+/uninstaller</string>"));
		Map<String, String> resources = entries(dat);
		// The data archive holds only product.xml, and that file records the absolute paths of
		// both archives.
		assertEquals(Set.of("uninstaller/product.xml"), resources.keySet());
		assertTrue(resources.get("uninstaller/product.xml").contains("<string>" + jar + "</string>"));
		assertTrue(resources.get("uninstaller/product.xml").contains("<string>" + dat + "</string>"));
	}

	@Test(timeout = 60000)
	public void installingAgainRebuildsTheUninstallerAndKeepsWhatTheInstallerNoLongerHas() throws Exception {
		// Puts two class files into the home so the first install packs com/old classes into the
		// jar; both are deleted before the second run to see which ones survive the rebuild.
		File classes = new File(home.dir, "com/old");
		classes.mkdirs();
		Files.writeString(new File(classes, "Old.class").toPath(), "old");
		Files.writeString(new File(classes, "Dropped.class").toPath(), "dropped");
		String services = read("example/services.xml");
		// Registers oldService, backed by com.old.Old, ahead of registryService, so only the first
		// uninstaller's services.xml names it.
		home.edit("example/services.xml", "<string>registryService</string>",
			"<string>oldService</string><string>com.old.Old</string></void><void method=\"put\"><string>registryService</string>");
		assertEquals(home.output, 0, home.run());
		// Writes an extra entry straight into the installed dat through a zip file system; closing
		// it saves the archive, and the rebuild must keep that entry.
		try (FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + dat.toURI()), Map.of())) {
			Files.writeString(zip.getPath("uninstaller/extra.txt"), "kept");
		}

		Files.writeString(new File(home.dir, "example/services.xml").toPath(), services);
		new File(classes, "Old.class").delete();
		new File(classes, "Dropped.class").delete();
		Files.writeString(new File(home.dir, "example/new.txt").toPath(), "new");
		home.edit("example/product.xml", "<string>Example Product</string>", "<string>Example Product 2</string>");
		// Dropped is excluded from class updates, so the rebuilt jar loses Dropped.class while
		// keeping Old.class, which was also deleted from the home.
		setProperty("classUpdateExclusions", "Dropped");
		assertEquals(home.output, 0, home.run());
		Map<String, String> jarEntries = entries(jar);
		assertEquals("new", jarEntries.get("uninstaller/new.txt"));
		assertEquals("old", jarEntries.get("com/old/Old.class"));
		assertNull(jarEntries.get("com/old/Dropped.class"));
		// Both the old service and the uninstaller resource path are present, so the rebuilt
		// services.xml holds entries from both installs.
		assertTrue(jarEntries.get("uninstaller/services.xml").contains("<string>oldService</string>"));
		assertTrue(jarEntries.get("uninstaller/services.xml").contains("<string>uninstall.dat+/uninstaller</string>"));
		Map<String, String> datEntries = entries(dat);
		assertTrue(datEntries.get("uninstaller/product.xml").contains("<string>Example Product 2</string>"));
		assertEquals("kept", datEntries.get("uninstaller/extra.txt"));
	}
}
