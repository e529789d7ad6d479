/*
 * Runs the example wizard with the console UI in two ways: as a whole installer fed typed answers,
 * and as a lone ConsoleWizardUI answering prompts. The setup step rewrites the home's wizard
 * definition so the console UI replaces the AWT one. Each test relies on that rewrite having run
 * first.
 */
package com.installshield.wizard.console;

import static org.junit.Assert.*;

import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.WizardHome;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the example wizard with the console UI, answering on its standard input.
 */
public class ConsoleWizardUITest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private WizardHome home;
	private File product;

	@Before
	public void consoleHome() throws Exception {
		home = new WizardHome(folder.getRoot());
		product = new File(folder.getRoot(), "product");
		home.edit("example/product.xml", "/tmp/example-product", product.getPath());
		Path definition = new File(home.dir, "example/wizard.xml").toPath();
		// With (?s) the dot also matches newlines, and the lazy .*? stops at the first "\n
		// </object>", so the whole AWT element becomes one self-closing console object.
		Files.writeString(definition, Files.readString(definition).replaceAll("(?s)<object class=\"com.installshield.wizard.awt.AWTWizardUI\">.*?\n   </object>",
			"<object class=\"com.installshield.wizard.console.ConsoleWizardUI\"/>"));
	}

	@Test(timeout = 60000)
	public void userGoesForwardAndBackCancelsOnlyOnYesAndFinishes() throws Exception {
		// Trace: next, back to the welcome (hence two welcomes), next, cancel declined with no,
		// then next, next, finish, ending with status 0.
		assertEquals(0, home.runWithInput("next\nback\nwhat\nnext\ncancel\nno\nnext\nnext\nfinish\n"));
		String out = home.output;
		assertTrue(out, out.startsWith("Example Installer\n\nWelcome to the Example Installer.\n[Next/Cancel]: "));
		// With limit -1 the trailing piece is kept, so the number of pieces minus one counts the
		// occurrences.
		assertEquals(out, 2, out.split("Welcome to the Example Installer.", -1).length - 1);
		assertTrue(out, out.contains("Next installs Example Product in /tmp/example-product.\n[Back/Next/Cancel]: "));
		assertTrue(out, out.contains("Are you sure you want to exit the wizard?\n[Yes/No] (No): "));
		assertTrue(out, out.contains("\n100% Installing Example Product uninstaller\n"));
		assertTrue(out, out.endsWith("Example Product is installed. Finish closes the wizard.\n[Finish]: "));
		assertTrue(new File(product, "logs/install.log").exists());

		// A process exit status keeps only its low eight bits, so 1000 reads back as 232.
		assertEquals(1000 % 256, home.runWithInput("cancel\nyes\n"));
	}

	@Test
	public void promptsAskForTheTextThenTheOption() throws Exception {
		InputStream stdin = System.in;
		// The UI is built while System.in holds the scripted bytes and reads them after stdin is
		// restored, so it must keep the stream it saw at construction.
		System.setIn(new ByteArrayInputStream("maybe\nyes\n\n\n/srv/app\ncancel\n".getBytes()));
		ConsoleWizardUI ui = new ConsoleWizardUI();
		System.setIn(stdin);
		ui.initialize(home.load(new LinkedBlockingQueue<>()));

		UserInputResponse answer = ui.userInputRequested(new UserInputRequest("Title", "Go on?", 2, new String[] { "&Yes", "&No" }, "&No"));
		assertEquals("&Yes", answer.getResponse());

		UserInputRequest name = new UserInputRequest("Title", "Name:", 5);
		name.setTextValue("Jane");
		// The two empty lines are expected to keep the preset text Jane and give OK.
		answer = ui.userInputRequested(name);
		assertEquals("Jane OK", answer.getTextValue() + " " + answer.getResponse());

		UserInputRequest folder = new UserInputRequest("Title", "Folder:", 8, new String[] { "OK", "Cancel" }, "OK");
		answer = ui.userInputRequested(folder);
		// The text is asked first (/srv/app), then the option (cancel).
		assertEquals("/srv/app Cancel", answer.getTextValue() + " " + answer.getResponse());
	}
}
