/*
 * Builds each ExecAction inside a one-product tree whose install location is a folder under the
 * test root, then drives install and uninstall and checks the outcome of the process. Services
 * come from the example wizard's services definition, read through QJML before every test. The
 * support fails the test on any message it receives, so an action that reports a problem fails the
 * test. The commands are Unix paths such as /bin/sh and /usr/bin/touch.
 */
package com.installshield.product.actions;

import static org.junit.Assert.*;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductTree;
import com.installshield.qjml.QJML;
import com.installshield.util.ProcessExec;
import com.installshield.wizard.WizardHome;
import com.installshield.wizard.service.ServicesDefinition;
import com.installshield.wizard.service.WizardServicesImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs exec actions of a product installed in a folder of the test, with the
 * services of the example wizard.
 */
public class ExecActionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File location;
	private WizardServicesImpl services;
	private ProductActionSupport support = (source, type, message) -> fail(message.toString());

	@Before
	public void createServices() throws Exception {
		WizardHome home = new WizardHome(folder.getRoot());
		location = new File(folder.getRoot(), "product");
		ServicesDefinition sd = (ServicesDefinition)QJML.read(new File(home.dir, "example/services.xml").toURI().toURL(), ServicesDefinition.class);
		services = new WizardServicesImpl(home.dir.getPath(), "example", sd);
	}

	/**
	 * Arguments and destinations may hold $P(product.installLocation), which the tests expect to
	 * resolve to location because the root product has that bean id and install location and the
	 * tree holds the services.
	 */
	private ExecAction action(int runtime, boolean wait, String command, String... arguments) {
		ExecAction action = new ExecAction();
		action.setBeanId("action");
		action.setRuntime(runtime);
		action.setWaitForCompletion(wait);
		action.setCommand(command);
		action.setArguments(arguments);
		GenericSoftwareObject product = new GenericSoftwareObject();
		product.setBeanId("product");
		product.setInstallLocation(location.getPath());
		product.setChildren(new ProductBean[] { action });
		ProductTree tree = new ProductTree();
		tree.setRoot(product);
		tree.setServices(services);
		return action;
	}

	@Test(timeout = 30000)
	public void waitingActionWritesItsOutputsAndKeepsItsExitCode() throws Exception {
		// For sh -c, $0 is the first argument after the script, here the resolved install
		// location, so stdout is "out " plus that path; exit 3 becomes the return value.
		ExecAction action = action(ExecAction.INSTALLTIME, true, "/bin/sh", "-c", "echo out $0; echo err >&2; exit 3", "$P(product.installLocation)");
		action.setStdoutDestination("$P(product.installLocation)/out/stdout.txt");
		action.setStderrDestination("$P(product.installLocation)/stderr.txt");
		action.install(support);
		assertEquals("out " + location + "\n", Files.readString(new File(location, "out/stdout.txt").toPath()));
		assertEquals("err\n", Files.readString(new File(location, "stderr.txt").toPath()));
		assertEquals(3, action.getReturnValue());
		assertEquals(ProcessExec.FINISHED, action.getStatus());
		// Created entries are expected parent first: the location itself, the out folder, then
		// each output file; uninstall removes them, so the location is gone.
		assertEquals(List.of(location.getPath(), location + "/out", location + "/out/stdout.txt", location + "/stderr.txt"),
			List.of(action.getCreatedDirsAndFiles()));
		action.uninstall(support);
		assertFalse(location.exists());
	}

	@Test(timeout = 30000)
	public void actionThatDoesNotWaitReturnsOnceTheStartIsTried() throws Exception {
		// Without waiting, a command that cannot start gives FAILED status and leaves the return
		// value at 0.
		ExecAction action = action(ExecAction.INSTALLTIME, false, "/no/such/command");
		action.install(support);
		assertEquals(ProcessExec.FAILED, action.getStatus());
		assertEquals(0, action.getReturnValue());
	}

	@Test(timeout = 30000)
	public void bundledCommandMissingFromTheInstallerEndsTheActionWithNoProcess() throws Exception {
		// Runs the same missing bundled command once waiting and once not; in both cases the
		// status is expected to stay 0.
		for (boolean wait : new boolean[] { true, false }) {
			ExecAction action = action(ExecAction.INSTALLANDUNINSTALLTIME, wait, "missing.sh");
			action.setBundleExecutable(true);
			action.install(support);
			action.uninstall(support);
			assertEquals(0, action.getStatus());
		}
	}

	@Test(timeout = 30000)
	public void runtimeDecidesWhetherTheCommandRunsAtInstallOrUninstall() throws Exception {
		File marker = new File(folder.getRoot(), "marker");
		// touch leaves the marker only when the action runs, and delete returns true only if the
		// marker exists, which proves the uninstall run; the appending command at both times
		// leaves two lines.
		ExecAction atUninstall = action(ExecAction.UNINSTALLTIME, true, "/usr/bin/touch", marker.getPath());
		atUninstall.install(support);
		assertFalse(marker.exists());
		atUninstall.uninstall(support);
		assertTrue(marker.delete());
		ExecAction atBoth = action(ExecAction.INSTALLANDUNINSTALLTIME, true, "/bin/sh", "-c", "echo run >> " + marker);
		atBoth.install(support);
		atBoth.uninstall(support);
		assertEquals("run\nrun\n", Files.readString(marker.toPath()));
	}
}
