/*
 * Builds a copy of the example home with InstallerBuilder and checks the stored files, the changed
 * definitions and what the build printed. logged swaps System.out for a buffer around one step and
 * restores it even when the step throws, and build keeps both that text and the builder. The
 * builder's packages, bundles, classes, services and listeners lists are read after a build to see
 * what it collected. Each test edits the home's XML or its installer database first and then reads
 * back the built Wizard, the stored files or the definitions.
 */
package com.installshield.wizard;

import static org.junit.Assert.*;

import com.installshield.builder.InstallerBuilder;
import com.installshield.database.designtime.ISBillboardProgressDef;
import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISFrameDef;
import com.installshield.database.designtime.ISHtmlControlDef;
import com.installshield.database.designtime.ISImageControlDef;
import com.installshield.database.designtime.ISJavaActionDef;
import com.installshield.database.designtime.ISPanelDef;
import com.installshield.database.designtime.ISPasswordControlDef;
import com.installshield.event.ui.UIEvent;
import com.installshield.product.actions.DesktopIconExtra;
import com.installshield.util.FileUtils;
import com.installshield.util.db.ConnectionDef;
import com.installshield.wizard.awt.AWTMode;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.GUIMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Builds a copy of the example home in place with the build tool's stand-in,
 * which calls the build methods of its UI, beans and product actions.
 */
public class BuildInstallerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private WizardHome home;
	private InstallerBuilder builder;
	private String log;

	@Before
	public void copyExample() throws Exception {
		home = new WizardHome(folder.getRoot());
	}

	private interface Step {
		void run() throws Exception;
	}

	/**
	 * Returns what the step logged.
	 */
	private static String logged(Step step) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream logged = new ByteArrayOutputStream();
		// The stream flushes on every println, so nothing is lost before the buffer is read.
		System.setOut(new PrintStream(logged, true));
		try {
			step.run();
		}
		finally {
			System.setOut(out);
		}
		return logged.toString();
	}

	/**
	 * Builds the home for the locales and keeps what the build logged.
	 */
	private void build(Locale... locales) throws Exception {
		log = logged(() -> {
			// The same path is passed as source and target directory.
			builder = new InstallerBuilder(home.dir.getPath(), home.dir.getPath(), locales);
			builder.build();
		});
	}

	private File copy(String source, String name) throws Exception {
		File file = new File(folder.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.copy(new File(source).toPath(), file.toPath());
		return file;
	}

	@Test(timeout = 60000)
	public void awtUIStoresItsImagesForTheLocalesAddsItsStartupBeansAndRegistersOnHelp() throws Exception {
		// wizard.png is copied into images and icon.png becomes its German variant wizard_de.png;
		// no wizard_de_DE.png exists, which the warning names.
		File image = copy("examples/wizard/example/awt/wizard.png", "images/wizard.png");
		copy("examples/wizard/example/awt/icon.png", "images/wizard_de.png");
		home.edit("example/wizard.xml", "examples/wizard/example/awt/wizard.png", image.getPath());
		home.edit("example/wizard.xml", "<void property=\"wizardIcon\">", "<void property=\"includeLocalizedWizardImages\"><boolean>true</boolean></void>"
			+ "<void property=\"onHelpMethod\"><string>help</string></void><void property=\"wizardIcon\">");
		build(Locale.GERMANY);
		// Exactly one line was logged, because the only newline is the last character.
		assertTrue(log, log.startsWith("wrn: ") && log.contains("localized wizard image " + new File(image.getParent(), "wizard_de_DE.png"))
			&& log.indexOf('\n') == log.length() - 1);
		Wizard built = Wizard.load(home.dir.getPath());
		AWTWizardUI ui = (AWTWizardUI)built.getUI();
		// After the build the UI refers to both images by resource paths under example/awt.
		assertEquals("example/awt/wizard.png example/awt/icon.png", ui.getWizardImage() + " " + ui.getWizardIcon());
		// The stored wizard image has the same size as the copied file.
		assertEquals(image.length(), new File(built.getResource(ui.getWizardImage()).getFile()).length());
		assertEquals(List.of("icon.png", "wizard.png", "wizard_de.png"), Arrays.asList(new File(home.dir, "example/example/awt").list()).stream().sorted().toList());
		assertEquals(List.of(AWTMode.class, GUIMode.class), Arrays.stream(built.getStartupBeans()).map(Object::getClass).toList());
		assertEquals(List.of("com.installshield.wizard.awt", "com.installshield.event.ui"), builder.packages);
		// The onHelp event's first action is a Java action that calls the method set as
		// onHelpMethod.
		ISJavaActionDef help = (ISJavaActionDef)built.getServices().getISDatabase().getEventByUUID(UIEvent.getOnHelpEventUUID(built, ui)).getActions()[0];
		assertEquals("help", help.getMethodName());
	}

	@Test(timeout = 60000)
	public void customDialogStoresTheFilesOfItsFrameAndControlsOnceEach() throws Exception {
		// Opens the home's installer database at example/installer.
		ConnectionDef conn = ConnectionDef.createHsqldbConnectionDef(FileUtils.createFileName(home.dir.getPath(), "example/installer"));
		ISPanelDef panel = new ISDatabaseDef(conn).getPanel("installDialog");
		ISImageControlDef image = panel.createImageControl();
		image.setImageFile(copy("examples/wizard/example/awt/icon.png", "images/logo.png").getPath());
		ISHtmlControlDef html = panel.createHtmlControl();
		html.setTextSource(ISHtmlControlDef.LOCAL_FILE);
		html.setFileName(Files.writeString(new File(folder.getRoot(), "readme.html").toPath(), "<p>Read me</p>").toString());
		panel.createPasswordControl();
		panel.createProductControl();
		// Inserts a CustomDialog in InstallProduct's slot by closing that element and reopening
		// InstallProduct at index 5, and the next edit grows the array length from 5 to 6 to
		// match.
		home.edit("example/wizardTree.xml", "<object class=\"com.installshield.product.wizardbeans.InstallProduct\">",
			"<object class=\"com.installshield.wizardx.panels.CustomDialog\"><void property=\"panelId\"><string>installDialog</string></void></object>"
			+ "</void><void index=\"5\"><object class=\"com.installshield.product.wizardbeans.InstallProduct\">");
		home.edit("example/wizardTree.xml", "length=\"5\"", "length=\"6\"");
		build();
		assertEquals("", log);
		ISFrameDef frame = panel.getIUFrame();
		assertEquals("1_background.png 1_icon.png", frame.getBackgroundImage() + " " + frame.getIcon());
		// The definitions keep the bare file names, while the stored copies get a prefix: each
		// control's getId() and an underscore.
		assertEquals("logo.png readme.html", image.getImageFile() + " " + html.getFileName());
		for (String stored : new String[] { "1_background.png", "1_icon.png", "4_billboard1.png", "4_billboard2.png", image.getId() + "_logo.png" })
			assertTrue(stored, new File(home.dir, "example/" + stored).isFile());
		assertEquals("<p>Read me</p>", Files.readString(new File(home.dir, "example/" + html.getId() + "_readme.html").toPath()));
		assertEquals(List.of("com.installshield.wizardx.i18n.WizardXResources"), builder.bundles);
		// The first listener the build collected is the password control, whose password is empty.
		assertEquals("", ((ISPasswordControlDef)builder.listeners.get(0)).getPassword());
		assertTrue(builder.classes.contains("com.installshield.product.wizardbeans.SetupTypeSequence"));
		assertEquals(List.of("fileService"), builder.services);
	}

	@Test(timeout = 60000)
	public void billboardKeepsThePathOfAnImageThatIsMissing() throws Exception {
		ConnectionDef conn = ConnectionDef.createHsqldbConnectionDef(FileUtils.createFileName(home.dir.getPath(), "example/installer"));
		ISBillboardProgressDef billboard = (ISBillboardProgressDef)new ISDatabaseDef(conn).getPanel("installDialog").getControls()[2];
		// Appends a missing image to the comma-separated list; the build logs an error but leaves
		// the list as it was.
		billboard.setImageFile(billboard.getImageFile() + ",images/missing.png");
		build();
		assertTrue(log, log.startsWith("err: ") && log.contains("images/missing.png not found"));
		assertEquals("billboard1.png,billboard2.png,images/missing.png", billboard.getImageFile());
	}

	@Test(timeout = 60000)
	public void theBuiltHomeRunsItsBundledExecutableWhichItsUninstallerLeavesOut() throws Exception {
		// The written tool replaces the example's bundled one and echoes its first argument, which
		// the install log shows as the product location.
		File tool = Files.writeString(new File(folder.getRoot(), "tool.sh").toPath(), "#!/bin/sh\necho \"Bundled in $1\"\n").toFile();
		File product = new File(folder.getRoot(), "product");
		home.edit("example/product.xml", "examples/wizard/example/writeLog/tool.sh", tool.getPath());
		home.edit("example/product.xml", "/tmp/example-product", product.getPath());
		build();
		assertEquals("", log);
		// The collected classes include nested classes, named with $.
		assertTrue(builder.classes.containsAll(List.of("com.installshield.wizard.commandline.GenerateOptionsTemplate$OptionsTextParser",
			"com.installshield.product.actions.ExecAction", "com.installshield.product.actions.UninstallerArchive$UninstallerArchiveWriterOutputStream")));
		assertEquals(home.output, 0, home.run());
		assertEquals("Bundled in " + product + "\n", Files.readString(new File(product, "logs/install.log").toPath()));
		try (ZipFile jar = new ZipFile(new File(product, "_uninst/uninstall.jar"))) {
			assertNotNull(jar.getEntry("uninstaller/wizard.xml"));
			// The uninstaller jar carries the wizard definition but not the bundled executable.
			assertNull(jar.getEntry("uninstaller/writeLog/tool.sh"));
		}
	}

	@Test(timeout = 60000)
	public void desktopIconExtraWarnsOfARelativeTargetThatNamesAnAbsoluteLocation() throws Exception {
		// Overrides the platform id so that build runs without a real platform.
		DesktopIconExtra extra = new DesktopIconExtra() {
			protected String getPlatformIdImpl() {
				return "test";
			}
		};
		// The target begins with the absolute install location; only the second build, after the
		// target is marked relative, logs the single-line warning.
		extra.setPlatformSpecificTarget("$P(product.absoluteInstallLocation)/bin/tool");
		build();
		String logged = logged(() -> {
			extra.build(builder);
			extra.setRelativePlatformSpecificTarget(true);
			extra.build(builder);
		});
		assertTrue(logged, logged.startsWith("wrn: ") && logged.contains("should be false") && logged.indexOf('\n') == logged.length() - 1);
	}
}
