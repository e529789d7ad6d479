/*
 * Loads the example home with wizard.xml switched to the Swing UI and drives it the way the AWT
 * test does, reusing that test's find and inThread helpers. The tests walk the panels, exercise
 * the example's custom dialog, ask for a disk, and open the Swing text input dialog on its own.
 * Calls made by the dialog's events are read from DialogHandler's calls queue, one recorded string
 * each, and exit codes come from the exits queue. Every test gets a fresh copy, and afterwards all
 * windows are disposed and the look and feel is reset.
 */
package com.installshield.wizard.awt;

import static com.installshield.wizard.awt.AWTWizardUITest.find;
import static com.installshield.wizard.awt.AWTWizardUITest.inThread;
import static org.junit.Assert.*;

import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardHome;
import com.installshield.wizard.swing.DefaultProgressRendererSwingImpl;
import com.installshield.wizard.swing.JISBranding;
import com.installshield.wizard.swing.SwingTextInputDialog;
import com.installshield.wizard.swing.SwingWizardUI;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardSequence;
import com.installshield.wizardx.panels.CustomDialog;
import com.installshield.wizardx.panels.CustomDialogSwingImpl;
import com.installshield.wizardx.panels.DialogHandler;
import com.installshield.database.designtime.ISBillboardProgressDef;
import com.installshield.database.designtime.ISPanelDef;
import com.installshield.ui.controls.swing.DefaultSwingControl;
import com.installshield.ui.controls.swing.SwingBillboardProgress;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the example wizard with the Swing UI in this JVM, driven as the AWT UI's test
 * drives it, and opens the Swing text input dialog on its own.
 */
public class SwingWizardUITest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set again for each test by load; exits receives the code of each exit.
	 */
	private WizardHome home;
	private File product;
	private BlockingQueue<Integer> exits = new LinkedBlockingQueue<>();
	private Wizard wizard;
	private SwingWizardUI ui;

	@Before
	public void load() throws Exception {
		// Unlike the AWT test, each load here makes a new copy, with the product folder and the
		// Swing UI written into it.
		home = new WizardHome(folder.getRoot());
		product = new File(folder.getRoot(), "product");
		home.edit("example/product.xml", "/tmp/example-product", product.getPath());
		home.edit("example/wizard.xml", "awt.AWTWizardUI", "swing.SwingWizardUI");
		wizard = home.load(exits);
		ui = (SwingWizardUI)wizard.getUI();
	}

	@After
	public void close() throws Exception {
		for (Window window : Window.getWindows())
			window.dispose();
		// The look and feel is global to the JVM and one test changes it, so Metal is restored for
		// the next test.
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	private void waitForPanel(String beanId) throws Exception {
		while (ui.currentPanel == null || !ui.currentPanel.getBeanId().equals(beanId) || ui.getTraversing())
			Thread.sleep(20);
	}

	/**
	 * Searches every window, the wizard frame included, and returns the first matching component
	 * that is showing.
	 */
	private static <T> T waitForShowing(Class<T> type) throws Exception {
		while (true) {
			for (Window window : Window.getWindows())
				for (T c : find(window, type))
					if (((Component)c).isShowing())
						return c;
			Thread.sleep(20);
		}
	}

	/**
	 * Clicks the button of the caption once it has shown for a moment.
	 */
	private static void press(Container container, String caption) throws Exception {
		// Only buttons already in the container count; without a match the test fails at once
		// instead of waiting.
		for (JButton button : find(container, JButton.class))
			if (button.getText().trim().equals(caption)) {
				Thread.sleep(300);
				// doClick runs on the event thread after the pause, so the dialog has finished
				// opening first.
				EventQueue.invokeLater(button::doClick);
				return;
			}
		fail(caption);
	}

	/**
	 * Returns the first visible child of the current pane, or null when none is visible.
	 */
	private Component shown() {
		for (Component c : ui.currentPane.getComponents())
			if (c.isVisible())
				return c;
		return null;
	}

	@Test(timeout = 60000)
	public void swingWindowGoesForwardAndBackShowsTheInstallAndFinishes() throws Exception {
		Files.writeString(new File(home.dir, "example/writeLog/tool.sh").toPath(), "#!/bin/sh\nsleep 1\necho \"Installed in $1\"\n");
		WizardSequence root = wizard.getWizardTree().getRoot();
		WizardBean[] beans = root.getChildren();
		// Drops the custom dialog, so Next from ready goes straight to the install.
		root.setChildren(new WizardBean[] { beans[0], beans[1], beans[3], beans[4] });
		UIManager.setLookAndFeel(new NimbusLookAndFeel());
		// Nimbus is set first, and the assertion after start shows the system look and feel
		// replaced it.
		ui.setUseSystemLookAndFeel(true);
		ui.setBackgroundInsets(new Insets(7, 7, 7, 7));
		WizardHome.start(wizard);
		waitForPanel("welcome");
		assertEquals(UIManager.getSystemLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
		JFrame frame = (JFrame)ui.getFrame();
		assertEquals("Example Installer", frame.getTitle());
		assertEquals(new Insets(7, 7, 7, 7), ((JComponent)frame.getContentPane()).getInsets());
		assertEquals(1, find(frame, JISBranding.class).size());
		assertEquals("Welcome to the Example Installer.", find(frame, JTextArea.class).get(0).getText());
		assertFalse(ui.getNavigationController().back().isEnabled());

		JButton next = (JButton)ui.getNavigationController().next();
		// Enter pressed on the Next button moves from welcome to ready.
		next.dispatchEvent(new KeyEvent(next, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		waitForPanel("ready");
		ui.doPrevious();
		waitForPanel("welcome");
		ui.doNext();
		waitForPanel("ready");
		ui.doNext();
		// Waits until the progress face is visible with the install caption in its first label.
		while (!(shown() instanceof DefaultProgressRendererSwingImpl)
			|| !find((Container)shown(), JLabel.class).get(0).getText().equals("Installing Example Product"))
			Thread.sleep(20);
		waitForPanel("finish");
		assertEquals("Finish", ((JButton)ui.getNavigationController().cancel()).getText().trim());
		ui.doCancel();
		assertEquals(0, (int)exits.take());
	}

	/**
	 * Goes to the example's dialog, whose events are those of <code>DialogHandler</code>.
	 */
	private CustomDialogSwingImpl toDialog() throws Exception {
		// Clears calls left from earlier tests; with enter set, the handler lets the dialog show.
		DialogHandler.calls.clear();
		DialogHandler.enter = true;
		WizardHome.start(wizard);
		waitForPanel("welcome");
		ui.doNext();
		waitForPanel("ready");
		ui.doNext();
		waitForPanel("installDialog");
		return (CustomDialogSwingImpl)((CustomDialog)ui.currentPanel).getISPanel();
	}

	private static String call(String prefix) throws Exception {
		String call;
		// Skips recorded calls of other kinds and blocks until one with the prefix arrives.
		while (!(call = DialogHandler.calls.take()).startsWith(prefix))
			;
		return call;
	}

	private String destination() throws Exception {
		// Reads INSTALL_DIR from the running wizard's database, where the dialog stores the
		// folder.
		return wizard.getServices().getISDatabase().getDatabaseDef().getVariable("INSTALL_DIR").getValue();
	}

	@Test(timeout = 60000)
	public void customDialogIsShownAsQueryEnterSaysWithItsControlsOnItsFramesBackgroundAndKeptAsQueryExitSays() throws Exception {
		// addEvents returns the dialog's panel definition; adding a text field gives the face
		// three components.
		ISPanelDef panel = DialogHandler.addEvents(home, "swing", false);
		panel.createTextField();
		CustomDialogSwingImpl face = toDialog();
		assertEquals("queryEnter", call("query"));
		assertSame(face, shown());
		assertEquals(3, face.getComponentCount());
		assertEquals(new Rectangle(10, 10, 140, 26), face.getComponent(0).getBounds());
		assertEquals(new Rectangle(10, 130, 400, 150), face.getComponent(2).getBounds());
		assertTrue(new File(((ISBillboardProgressDef)panel.getControls()[2]).getImageFile(1)).isFile());
		BufferedImage painted = new BufferedImage(face.getWidth(), face.getHeight(), BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> face.paint(painted.getGraphics()));
		// The top-right pixel is painted by the frame's background, not by the dialog.
		assertEquals(0xcfe3ff, painted.getRGB(face.getWidth() - 2, 0) & 0xffffff);
		// Built separately from the dialog's third control so it can be used as a layout manager
		// below.
		SwingBillboardProgress billboard = (SwingBillboardProgress)DefaultSwingControl.create(panel.getControls()[2], wizard.getServices());
		JComponent main = (JComponent)billboard.getNativeComponent();
		EventQueue.invokeAndWait(() -> { main.doLayout(); main.getComponent(0).doLayout(); });
		JPanel rows = new JPanel(billboard);
		rows.add(new JLabel("caption"));
		// Given one label, a panel laid out by the billboard asks for a width of 397.
		assertEquals(397, rows.getPreferredSize().width);

		JTextField field = find(face, JTextField.class).get(0);
		// Emptying the field makes queryExit answer false, so Next keeps the dialog.
		EventQueue.invokeAndWait(() -> field.setText(""));
		ui.doNext();
		assertEquals("queryExit false", call("query"));
		assertSame(face, DialogHandler.exit.getISPanel());
		waitForPanel("installDialog");
		assertSame(face, shown());
		ui.doPrevious();
		waitForPanel("ready");
		// With enter false, the dialog is asked again on the next Next and is then passed over,
		// straight to finish.
		DialogHandler.enter = false;
		ui.doNext();
		assertEquals("queryEnter", call("query"));
		waitForPanel("finish");
		ui.doCancel();
		assertEquals(0, (int)exits.take());
	}

	@Test(timeout = 60000)
	public void customDialogControlsRunTheirHandlersAndItsBillboardShowsTheInstall() throws Exception {
		Files.writeString(new File(home.dir, "example/writeLog/tool.sh").toPath(), "#!/bin/sh\nsleep 1\necho \"Installed in $1\"\n");
		DialogHandler.addEvents(home, "swing", false);
		CustomDialogSwingImpl face = toDialog();
		JButton check = find(face, JButton.class).get(0);
		// The button's mnemonic is C, taken from its caption.
		assertEquals("Check folder " + (char)check.getMnemonic(), check.getText() + " " + 'C');
		press(face, "Check folder");
		assertEquals("buttonClicked", call("button"));

		JLabel caption = find(face, JLabel.class).get(0);
		assertEquals("Destination folder: D", caption.getText() + " " + (char)caption.getDisplayedMnemonic());
		JTextField field = find(face, JTextField.class).get(0);
		assertEquals("/opt/example", field.getText());
		EventQueue.invokeAndWait(() -> {
			// The caret goes to the end so the typed '2' is appended, giving "/opt/example2".
			field.setCaretPosition(field.getText().length());
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '2'));
		});
		assertEquals("keyTyped", call("key"));
		assertEquals("insertUpdate /opt/example2", call("insert"));

		press(face, "Browse...");
		JFileChooser chooser = waitForShowing(JFileChooser.class);
		assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());
		File chosen = folder.newFolder("app");
		// Choosing the folder on the event thread fills the field and, as the check below shows,
		// sets INSTALL_DIR.
		EventQueue.invokeLater(() -> {
			chooser.setSelectedFile(chosen);
			chooser.approveSelection();
		});
		while (!field.getText().equals(chosen.getPath()))
			Thread.sleep(20);
		assertEquals(chosen.getPath(), destination());

		ui.doNext();
		// Waits until the dialog shows both the install caption and an image with a width, which
		// means the billboard is running inside the dialog.
		while (find(face, JLabel.class).stream().noneMatch(label -> label.getText().equals("Installing Example Product"))
			|| find(face, JLabel.class).stream().noneMatch(label -> label.getIcon() != null && label.getIcon().getIconWidth() > 0))
			Thread.sleep(20);
		assertSame(face, shown());
		waitForPanel("finish");
		ui.doCancel();
		assertEquals(0, (int)exits.take());
	}

	@Test(timeout = 30000)
	public void diskPromptAsksThroughTheSwingDialogWithTheDiskImage() throws Exception {
		WizardHome.start(wizard);
		waitForPanel("welcome");
		// Type 9 is the disk prompt; it opens a SwingTextInputDialog with an image and branding.
		UserInputRequest request = new UserInputRequest("Title", "Insert the disk", 9);
		request.setTextValue("/tmp");
		Future<UserInputResponse> prompt = inThread(() -> ui.userInputRequested(request));
		JTextField field = waitForShowing(JTextField.class);
		SwingTextInputDialog dialog = (SwingTextInputDialog)((JComponent)field).getTopLevelAncestor();
		assertEquals("/tmp", field.getText());
		assertNotNull(find(dialog, JLabel.class).get(0).getIcon());
		assertEquals(1, find(dialog, JISBranding.class).size());
		EventQueue.invokeAndWait(() -> field.setText("/media/disk2"));
		press(dialog, "OK");
		// The response carries the edited text together with "OK".
		assertEquals("/media/disk2 OK", prompt.get().getTextValue() + " " + prompt.get().getResponse());
	}

	@Test(timeout = 30000)
	public void textInputDialogGivesTheDefaultOnEnterAndBrowsesForAFolder() throws Exception {
		JFrame owner = new JFrame();
		String[] options = { "&OK", "&Cancel" };
		// Index 1 makes "&Cancel" the default, so Enter in the field answers 1 while keeping the
		// typed text.
		SwingTextInputDialog text = new SwingTextInputDialog(owner, "Title", "&Name:", "Jane", options, 1);
		Future<Integer> enter = inThread(() -> { text.setVisible(true); return text.getResult(); });
		JTextField field = waitForShowing(JTextField.class);
		// The "&" in "&Cancel" gives the second button the mnemonic C.
		assertEquals('C', find(text, JButton.class).get(1).getMnemonic());
		EventQueue.invokeAndWait(() -> field.setText("Joe"));
		Thread.sleep(300);
		EventQueue.invokeLater(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
		assertEquals(1, (int)enter.get());
		assertEquals("Joe", text.getTextValue());

		// A directories-only path dialog adds a Browse button; the chooser opens in the initial
		// text's folder.
		SwingTextInputDialog path = new SwingTextInputDialog(owner, "Title", "Folder:", SwingTextInputDialog.PATH_DIRECTORIES_ONLY,
			folder.getRoot().getPath(), options, 0, null, null);
		Future<Integer> ok = inThread(() -> { path.setVisible(true); return path.getResult(); });
		JTextField pathField = waitForShowing(JTextField.class);
		press(path, "Browse...");
		JFileChooser chooser = waitForShowing(JFileChooser.class);
		assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());
		assertEquals(folder.getRoot(), chooser.getCurrentDirectory());
		File chosen = folder.newFolder("app");
		EventQueue.invokeLater(() -> {
			chooser.setSelectedFile(chosen);
			chooser.approveSelection();
		});
		while (!pathField.getText().equals(chosen.getPath()))
			Thread.sleep(20);
		press(path, "OK");
		// OK is option 0, so the dialog returns 0 along with the chosen path.
		assertEquals(0, (int)ok.get());
		assertEquals(chosen.getPath(), path.getTextValue());
	}
}
