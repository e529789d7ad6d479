/*
 * Tests two parts of PureJavaProductServiceImpl: the replace decision of
 * RequiredBytesVisitor.checkInstalledVersion, and the progress and required bytes of a service
 * built on a copy of the example home. keeps builds a fresh product and component for each case
 * and compares the component against an installed 1.0, sending any message to a shared log.
 * service(String) edits the copy and sets the is.registry property before service() reads
 * services.xml, so it has to run first, and each test that sets the property clears it at its end.
 */
package com.installshield.product.service.product;

import static org.junit.Assert.*;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductComponent;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.registry.PureJavaRegistryServiceImpl;
import com.installshield.qjml.QJML;
import com.installshield.util.Progress;
import com.installshield.wizard.WizardHome;
import com.installshield.wizard.service.ServicesDefinition;
import com.installshield.wizard.service.WizardServicesImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The replace rules of the install visitor and the bytes the product service totals.
 */
public class PureJavaProductServiceImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Gives the object a new key with UID "uid" plus the version and replace option, and returns
	 * the same object so calls can be nested.
	 */
	private static GenericSoftwareObject object(GenericSoftwareObject object, String version, int replaceOption) {
		object.setKey(new SoftwareObjectKey());
		object.getKey().setUID("uid");
		object.getKey().getVersion().setVersion(version);
		object.setReplaceOption(replaceOption);
		return object;
	}

	/**
	 * Tells whether the visitor keeps the installed 1.0 rather than install the
	 * incoming component of the version and replace option, under a product of
	 * replace option 2 (never).
	 */
	private static boolean keeps(String version, int replaceOption, List<Object> log) throws Exception {
		GenericSoftwareObject component = object(new ProductComponent(), version, replaceOption);
		// The product's option 2 is what a component with option 0 inherits, as the "inherited
		// from the product" case shows.
		GenericSoftwareObject product = object(new GenericSoftwareObject(), "1.0", 2);
		product.setChildren(new ProductBean[] { component });
		new ProductTree().setRoot(product);
		// The installed object is always 1.0 with option 0, and both callbacks append to the same
		// log, so the single illegal-option case below leaves two identical messages.
		return new PureJavaProductServiceImpl.RequiredBytesVisitor().checkInstalledVersion(
			object(new GenericSoftwareObject(), "1.0", 0), component, (source, type, message) -> log.add(message),
			(source, type, message) -> log.add(message));
	}

	@Test
	public void replaceOptionsDecideWhetherAnInstalledCopyIsKept() throws Exception {
		List<Object> log = new ArrayList<>();
		// Against an installed 1.0: option 1 replaces even with an older 0.9, option 2 keeps even
		// against a newer 2.0, and option 3 keeps 1.0 but lets 1.0.1 replace it.
		assertFalse("always", keeps("0.9", 1, log));
		assertTrue("never", keeps("2.0", 2, log));
		assertTrue("newer only, same version", keeps("1.0", 3, log));
		assertFalse("newer only, newer version", keeps("1.0.1", 3, log));
		assertFalse("unless older, older version: the user is asked and replaces", keeps("0.9", 4, log));
		assertFalse("ask", keeps("1.0", 5, log));
		assertTrue("inherited from the product", keeps("2.0", 0, log));
		// None of the legal options wrote anything to the log.
		assertEquals(List.of(), log);
		assertTrue("illegal", keeps("2.0", 7, log));
		assertEquals(List.of("illegal replace option: option = 7", "illegal replace option: option = 7"), log);
		// With nothing installed nothing is kept, and null callbacks are accepted in that case.
		assertFalse("nothing installed", new PureJavaProductServiceImpl.RequiredBytesVisitor().checkInstalledVersion(
			null, object(new ProductComponent(), "1.0", 2), null, null));
		try {
			// A version that cannot be compared raises an Error, not an exception, and its message
			// names both versions.
			keeps("1.x", 3, log);
			fail();
		}
		catch (Error e) {
			assertEquals("cannot compare versions 1.x and 1.0", e.getMessage());
		}
	}

	/**
	 * Returns the product service of a copy of the example, with the registry and
	 * the product's location in the test's folder.
	 */
	private PureJavaProductServiceImpl service(String replaceOption) throws Exception {
		WizardHome home = new WizardHome(folder.getRoot());
		// Points the registry at the home's registry file.
		System.setProperty("is.registry", home.registry.getPath());
		home.edit("example/product.xml", "/tmp/example-product", folder.getRoot() + "/product");
		// Inserts a replaceOption property into the Main Component's definition.
		home.edit("example/product.xml", "<string>Main Component</string>\n            </void>",
			"<string>Main Component</string>\n            </void>\n            <void property=\"replaceOption\"><int>" + replaceOption + "</int></void>");
		return service();
	}

	/**
	 * Returns a new product service of the copy of the example.
	 */
	private PureJavaProductServiceImpl service() throws Exception {
		// The copied home is expected under wizard in the folder root, the same tree the byte
		// count below walks.
		File home = new File(folder.getRoot(), "wizard");
		ServicesDefinition sd = (ServicesDefinition)QJML.read(new File(home, "example/services.xml").toURI().toURL(), ServicesDefinition.class);
		// Each call builds a new service from services.xml, so files created on disk since the
		// last service, such as uninstall.dat, are taken into account.
		return new PureJavaProductServiceImpl(new WizardServicesImpl(home.getPath(), "example", sd));
	}

	@Test(timeout = 30000)
	public void installReportsItsProgress() throws Exception {
		List<String> steps = new ArrayList<>();
		service("0").installProduct(new Progress() {
			public void setPercentComplete(int percent) {
				// Records status, detail and percent for each update; the four steps report 25,
				// 50, 75 and 100, and the uninstaller step reports 100 twice.
				steps.add(getStatusDescription() + ": " + getStatusDetail() + " " + percent);
			}
		});
		assertEquals(List.of("Installing Example Product: writeLog 25", "Installing Example Product: touchMarker 50",
			"Installing Example Product: removeAll 75", "Installing Example Product: uninstaller 100", "Installing Example Product: uninstaller 100"), steps);
		System.clearProperty("is.registry");
	}

	@Test
	public void requiredBytesCountTheBundledExecutablesAndTheUninstallerOfTheComponentsToInstall() throws Exception {
		PureJavaProductServiceImpl service = service("2");
		String location = folder.getRoot() + "/product";
		// With replace option 2 and nothing installed, the product location is charged only the
		// size of the bundled tool.sh.
		long size = new File("examples/wizard/example/writeLog/tool.sh").length();
		assertEquals(size, service.getRequiredBytes().getBytes(location));
		// Expected uninstaller size: a base of 100000 plus 70% of each file in the home, rounded,
		// except the three definition files; a 1000-byte file adds 700.
		long uninstaller = 100000;
		for (File file : Files.walk(new File(folder.getRoot(), "wizard").toPath()).map(Path::toFile).filter(File::isFile).toList())
			if (!List.of("wizard.xml", "wizardTree.xml", "product.xml").contains(file.getName()))
				uninstaller += Math.round(file.length() * 0.7);
		assertEquals(uninstaller, service.getRequiredBytes().getBytes(location + "/_uninst"));
		new File(location, "_uninst").mkdirs();
		// Once uninstall.dat already exists, the uninstaller location costs nothing.
		new File(location, "_uninst/uninstall.dat").createNewFile();
		service = service();
		assertEquals(0, service.getRequiredBytes().getBytes(location + "/_uninst"));
		assertEquals(size, service.getRequiredBytes().getBytes(location));
		GenericSoftwareObject installed = object(new ProductComponent(), "1.0", 0);
		installed.getKey().setUID("example-component");
		// Recording example-component at the location in the registry makes its bytes count as
		// already installed, so the total falls to 0.
		new PureJavaRegistryServiceImpl().setSoftwareObject(installed, location);
		assertEquals(0, service.getRequiredBytes().getBytes(location));
		System.clearProperty("is.registry");
	}
}
