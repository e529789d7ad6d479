/*
 * Builds a tree of recording beans over the tree file of a fresh copy of the example home before
 * each test. Most tests then run that home in a separate JVM and check its combined output and
 * exit code. The other tests load it into this JVM to inspect the tree and the sub-wizard option
 * directly. In the tree only the leaves a and d are active and reachable, which the expected
 * output relies on; b sits under an inactive sequence, and c is itself inactive.
 */
package com.installshield.wizard;

import static org.junit.Assert.*;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.util.FileUtils;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.ConnectionManager;
import com.installshield.wizard.commandline.SubWizardBeanPropertiesOption;

import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the example wizard home, with a tree of recording beans, as the README starts it.
 */
public class WizardTest {

	/**
	 * Each test gets its own folder, so every copy of the home, its registry and any template file
	 * start empty.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Rebuilt by copyExample for every test; home is its wizard folder, and output holds the text
	 * of the most recent run.
	 */
	private WizardHome wizardHome;
	private File home;
	private String output;

	/**
	 * JUnit makes a new instance for each test, so this copy and tree never leak between tests.
	 */
	@Before
	public void copyExample() throws Exception {
		wizardHome = new WizardHome(folder.getRoot());
		home = wizardHome.dir;
		// b stays active itself, but its sequence is switched off, so it must never print.
		WizardSequence skipped = sequence("skipped", bean("b", null));
		skipped.setActive(false);
		// c carries an option although it is inactive, so the template test can check that
		// inactive beans offer nothing.
		WizardBean inactive = bean("c", "-W c.option=3");
		inactive.setActive(false);
		WizardTree tree = new WizardTree();
		tree.setRoot(sequence("root", bean("a", "-W a.option=1"), skipped, inactive, sequence("last", bean("d", null))));
		// Closing the encoder writes the end of the XML document, so the home reads a complete
		// tree from the file.
		try (XMLEncoder out = new XMLEncoder(new FileOutputStream(new File(home, "example/wizardTree.xml")))) {
			out.writeObject(tree);
		}
	}

	/**
	 * A null option makes the RecordingBean return no template entries at all.
	 */
	private static WizardBean bean(String id, String option) {
		RecordingBean bean = new RecordingBean();
		bean.setBeanId(id);
		bean.setOption(option);
		return bean;
	}

	private static WizardSequence sequence(String id, WizardBean... children) {
		WizardSequence sequence = new WizardSequence();
		sequence.setBeanId(id);
		sequence.setChildren(children);
		return sequence;
	}

	/**
	 * WizardHome.run strips the UI blocks from both wizard definitions before starting the JVM, so
	 * these runs never open a window.
	 */
	private int run(String... args) throws Exception {
		int code = wizardHome.run(args);
		output = wizardHome.output;
		return code;
	}

	@Test(timeout = 30000)
	public void silentRunExecutesTheActiveBeansInOrder() throws Exception {
		// The event carries no UI once the UI blocks are stripped, so each line ends in
		// "silently".
		assertEquals(0, run());
		assertEquals("executed a silently\nexecuted d silently\n", output);
	}

	@Test(timeout = 30000)
	public void invalidCommandLinesExit1001BeforeAnyOptionRuns() throws Exception {
		File template = new File(folder.getRoot(), "t.txt");
		// A process exit status keeps only its low eight bits, so the exit code 1001 arrives here
		// as 1001 & 0xff = 233.
		assertEquals(1001 & 0xff, run("-unknown"));
		assertEquals("Invalid command line option: -unknown\n", output);
		// Giving the template option twice is rejected, and the first path must stay unwritten.
		assertEquals(1001 & 0xff, run("-options-template", template.getPath(), "-options-template", "other"));
		assertFalse(template.exists());
		// The option's argument is missing here, as it is in the bare -V that follows.
		assertEquals(1001 & 0xff, run("-options-template"));
		assertEquals(1001 & 0xff, run("-V"));
		assertEquals(1001 & 0xff, run("-V", "INSTALL_DIR"));
		assertEquals("Invalid command line option: -V INSTALL_DIR\n", output);
		// None of these runs reached a bean: no "executed" line appears.
		assertEquals(1001 & 0xff, run("-SW", "sub.jar"));
		assertFalse(output.contains("executed"));
	}

	@Test(timeout = 30000)
	public void optionsTemplateListsTheOptionsOfActiveBeansAndStops() throws Exception {
		File template = new File(folder.getRoot(), "t.txt");
		// The run exits 0 once the template is written, without executing any bean.
		assertEquals(0, run("-SW", home.getPath(), "a.option=2", "-options-template", template.getPath()));
		assertEquals("Options file " + template + " was successfully created\n", output);
		String text = Files.readString(template.toPath());
		assertTrue(text, text.contains("# Wizard name: Example\n# Wizard source: wizard\n"));
		// The enum description becomes the line "x - the x", and a's current value is written
		// commented out after "###".
		assertTrue(text, text.contains("#\n# Option of a\n#\n# Sets\n# \n#    x - the x\n#\n\n\n### -W a.option=1\n"));
		assertFalse(text, text.contains("c.option"));
		// The -SW option given on the command line is copied into the template.
		assertTrue(text, text.contains("\n-SW " + home + " a.option=2\n"));
		assertFalse(text, text.contains("no options"));
	}

	@Test(timeout = 30000)
	public void variableOptionSetsTheDatabaseVariable() throws Exception {
		assertEquals(0, run("-V", "INSTALL_DIR=/srv/app"));
		// The value is split only at the first "=", so INSTALL_DIR gets "/srv/other=2". The
		// unknown name makes the run exit 233, yet the assertion below shows the assignment before
		// it is kept.
		assertEquals(1001 & 0xff, run("-V", "INSTALL_DIR=/srv/other=2", "UNKNOWN=1"));
		assertTrue(output, output.startsWith("Variable \"UNKNOWN\" was not found in expression, -V UNKNOWN=1\n"));
		// Opens the HSQLDB database stored in the copied home at example/installer, then closes it
		// after the single read.
		ConnectionDef conn = ConnectionDef.createHsqldbConnectionDef(FileUtils.createFileName(home.getPath(), "example/installer"));
		assertEquals("/srv/other=2", new ISDatabaseDef(conn).getVariable("INSTALL_DIR").getValue());
		ConnectionManager.closeConnectionDef(conn);
	}

	@Test
	public void setChildGivesTheWizardToTheBeansOfAPutInSequence() throws Exception {
		Wizard wizard = Wizard.load(home.getPath());
		WizardTree tree = wizard.getWizardTree();
		WizardBean nested = bean("e", null);
		// Replacing the first child with a new sequence must hand the wizard down to the bean
		// inside it as well.
		tree.setChild(tree.getRoot(), 0, sequence("put", nested));
		assertSame(wizard, nested.getWizard());
	}

	@Test
	public void subWizardOptionSetsThePropertyOnTheBeanOfTheOtherHome() throws Exception {
		Wizard wizard = Wizard.load(home.getPath());
		SubWizardBeanPropertiesOption option = new SubWizardBeanPropertiesOption();
		// The property for a bean id that does not exist still leaves the call returning true.
		assertTrue(option.execute(wizard, new String[] { home.getPath(), "a.option=2", "missing.active=false" }));
		assertTrue(option.execute(wizard, new String[] { home.getPath(), "d.active=false" }));
		// The -SW path loads the same home as a separate wizard, so only that tree changes and the
		// main tree's a keeps its original option.
		WizardTree other = wizard.getExternalWizard(home.getPath()).getWizardTree();
		assertEquals("2", ((RecordingBean)other.getBean("a")).getOption());
		assertFalse(other.getBean("d").isActive());
		assertEquals("-W a.option=1", ((RecordingBean)wizard.getWizardTree().getBean("a")).getOption());
		// Each call appends its own "-SW home args" group to the value stored under the "-SW "
		// key, with a space between the groups.
		assertEquals("-SW " + home + " a.option=2 missing.active=false -SW " + home + " d.active=false", wizard.getServices().getValue("-SW "));
	}
}
