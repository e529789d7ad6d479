/*
 * Loads the example home with its AWT UI into this JVM, starts its beans on a daemon thread, and
 * drives the UI from test threads. It calls the UI's do* entry points directly and dispatches
 * events to buttons on the event thread. Because the engine and the event thread move on their
 * own, the helpers poll the UI state or the window list every 20 ms, and each test's timeout
 * bounds those loops. An exit closes the UI and puts its code in the exits queue instead of ending
 * the JVM. The nested classes are beans and a UI subclass that tests put into the tree or name in
 * wizard.xml.
 */
package com.installshield.wizard.awt;

import static org.junit.Assert.*;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.event.ui.HelpContext;
import com.installshield.event.ui.UIEvent;
import com.installshield.util.FileUtils;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.SQLProcessor;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardHome;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardSequence;
import com.installshield.wizardx.panels.CustomDialog;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the example wizard with its AWT UI in this JVM and drives the UI through
 * its own entry points from the test's threads.
 */
public class AWTWizardUITest {

	/** A panel that refuses to be shown. */
	public static class SkippedPanel extends ErrorMessagePanel {
		/**
		 * Returning false makes the wizard pass over this panel in both directions, which the
		 * navigation test relies on.
		 */
		public boolean queryEnter(WizardBeanEvent event) {
			return false;
		}
	}

	/** A panel whose AWT face fails. */
	public static class FailingPanel extends WizardPanel {
	}

	/**
	 * Throwing from initialize makes showing the panel fail with this message, which the
	 * error-panel test then looks for in the trace.
	 */
	public static class FailingPanelAWTImpl extends AWTWizardPanelImpl {
		public void initialize(WizardBeanEvent event) {
			throw new IllegalStateException("cannot show");
		}
	}

	/** The help handler an installer author writes. */
	public static class Handler {
		/**
		 * Static because the action sequence builds its own Handler from the class name; the test
		 * reads the contexts it receives from this queue.
		 */
		static BlockingQueue<HelpContext> calls = new LinkedBlockingQueue<>();

		public void help(HelpContext context) {
			calls.add(context);
		}
	}

	/** A UI whose splash finds the initialization unfinished and sees it finish before it waits. */
	public static class LateSplashUI extends AWTWizardUI {
		/**
		 * Written on the splash thread and read on the thread that positions the frame, hence
		 * volatile.
		 */
		private volatile boolean checked;

		/**
		 * Caller frame [1] identifies the splash controller. For it, the first answer, which is
		 * still unfinished, is kept, checked is set, and the call then blocks until initialization
		 * ends. The stale false is still returned, so the splash decides to wait only after the
		 * work has already finished.
		 */
		protected boolean isInitialized() {
			boolean initialized = super.isInitialized();
			if (new Throwable().getStackTrace()[1].getClassName().endsWith("SplashScreenController")) {
				checked = true;
				while (!super.isInitialized())
					LockSupport.parkNanos(10000000);
			}
			return initialized;
		}

		/**
		 * Frame positioning is held until the splash has checked, so the splash always sees
		 * initialization as unfinished.
		 */
		protected void positionFrame(Frame frame) {
			super.positionFrame(frame);
			while (!checked)
				LockSupport.parkNanos(10000000);
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * home and product are set only on the first load, so later load calls within the same test
	 * reuse the same copy; exits collects the codes passed to exit.
	 */
	private WizardHome home;
	private File product;
	private BlockingQueue<Integer> exits = new LinkedBlockingQueue<>();
	private Wizard wizard;
	private AWTWizardUI ui;

	@Before
	public void load() throws Exception {
		// A new test instance starts with home null, so the copy and the edit of the product path
		// happen once per test, while a second load only builds a fresh wizard.
		if (home == null) {
			home = new WizardHome(folder.getRoot());
			product = new File(folder.getRoot(), "product");
			// The product is installed into the test folder rather than the example's fixed path.
			home.edit("example/product.xml", "/tmp/example-product", product.getPath());
		}
		wizard = home.load(exits);
		ui = (AWTWizardUI)wizard.getUI();
	}

	@After
	public void close() {
		// Disposing every window, dialogs included, keeps the window searches of the next test
		// from finding leftovers.
		for (Window window : Window.getWindows())
			window.dispose();
	}

	private void waitForPanel(String beanId) throws Exception {
		// Without the getTraversing check a test could act while the wizard is still moving
		// between panels.
		while (ui.currentPanel == null || !ui.currentPanel.getBeanId().equals(beanId) || ui.getTraversing())
			Thread.sleep(20);
	}

	/**
	 * Depth-first over the whole component tree, in component order, so get(0) is the first match
	 * in that order.
	 */
	static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container)c, type));
		}
		return found;
	}

	/**
	 * Waits for a window other than the wizard's that holds a component of the type.
	 */
	private <T> T waitForWindowWith(Class<T> type) throws Exception {
		// The wizard's own frame is skipped, so only dialogs and other windows count; the loop
		// ends only when one is found.
		while (true) {
			for (Window window : Window.getWindows())
				if (window.isShowing() && window != ui.getFrame() && !find(window, type).isEmpty())
					return find(window, type).get(0);
			Thread.sleep(20);
		}
	}

	/**
	 * Presses the button of the caption in the window that shows it, once it has
	 * shown for a moment: a modal dialog hidden as it shows would not return.
	 */
	private void press(String caption) throws Exception {
		while (true) {
			for (Window window : Window.getWindows())
				for (Button button : find(window, Button.class))
					if (button.isShowing() && window != ui.getFrame() && button.getLabel().trim().equals(caption)) {
						// The pause keeps the click from landing while the modal dialog is still
						// opening.
						Thread.sleep(300);
						// Dispatched on the event thread, the click runs the button's listeners
						// there, as a real click would.
						EventQueue.invokeLater(() -> button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, caption)));
						return;
					}
			Thread.sleep(20);
		}
	}

	/**
	 * Runs a call that blocks on a modal dialog off the test thread, so the test can answer the
	 * dialog; get returns its result or raises its failure.
	 */
	static <T> Future<T> inThread(Callable<T> call) {
		FutureTask<T> task = new FutureTask<>(call);
		new Thread(task).start();
		return task;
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

	@Test(timeout = 30000)
	public void windowShowsTheTitleImageIconBrandingAndButtons() throws Exception {
		WizardHome.start(wizard);
		waitForPanel("welcome");
		Frame frame = ui.getFrame();
		assertEquals("Example Installer", frame.getTitle());
		assertEquals(new Dimension(640, 420), frame.getSize());
		assertNotNull(frame.getIconImage());
		assertEquals(new Dimension(140, 300), find(frame, ImagePanel.class).get(0).getPreferredSize());
		assertEquals(1, find(frame, ISBranding.class).size());
		assertFalse(ui.getNavigationController().help().isVisible());
		assertFalse(ui.getNavigationController().back().isEnabled());
		assertEquals("Next >", ((Button)ui.getNavigationController().next()).getLabel().trim());
		// Once the first panel shows, no initialization dialog may remain visible.
		for (Frame f : Frame.getFrames())
			assertFalse(f instanceof AWTWizardUI.WizardInitializeDialog && f.isVisible());
		// Changing the title updates the frame that is already showing.
		wizard.setTitle("Other Title");
		assertEquals("Other Title", frame.getTitle());
	}

	@Test(timeout = 30000)
	public void nextAndBackJumpSkippedPanelsAndFinishExitsWithZero() throws Exception {
		WizardSequence root = wizard.getWizardTree().getRoot();
		WizardBean[] beans = root.getChildren();
		// The root becomes welcome, welcome, ready, the custom dialog, the install and finish; the
		// second welcome is then replaced by the panel that refuses to show.
		root.setChildren(new WizardBean[] { beans[0], beans[0], beans[1], beans[2], beans[3], beans[4] });
		SkippedPanel skipped = new SkippedPanel();
		wizard.getWizardTree().setChild(root, 1, skipped);
		WizardHome.start(wizard);
		waitForPanel("welcome");
		Button next = (Button)ui.getNavigationController().next();
		// Enter pressed on the Next button moves on, skipping the refusing panel and landing on
		// ready.
		next.dispatchEvent(new KeyEvent(next, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		waitForPanel("ready");
		assertTrue(ui.getNavigationController().back().isEnabled());
		// Back from ready must also step over the refusing panel to reach welcome.
		ui.doPrevious();
		waitForPanel("welcome");
		ui.doNext();
		waitForPanel("ready");
		ui.doNext();
		waitForPanel("finish");
		// On this path the custom dialog bean never created its panel.
		assertNull(((CustomDialog)beans[2]).getISPanel());
		assertTrue(new File(product, "logs/install.log").exists());
		assertFalse(ui.getNavigationController().next().isEnabled());
		// On the last panel Next is off and Cancel is labelled Finish; doCancel then exits with 0
		// without asking.
		assertEquals("Finish", ((Button)ui.getNavigationController().cancel()).getLabel().trim());
		ui.doCancel();
		assertEquals(0, (int)exits.take());
	}

	@Test(timeout = 30000)
	public void cancelAsksAndExitsWith1000OnlyOnYes() throws Exception {
		WizardHome.start(wizard);
		waitForPanel("welcome");
		for (String answer : new String[] { "No", "Yes" }) {
			// doCancel blocks on its confirmation dialog, so it runs on its own thread; the join
			// makes sure it has returned before the queue is polled.
			Thread cancel = new Thread(ui::doCancel);
			cancel.start();
			press(answer);
			cancel.join();
			// After No nothing is queued, so poll returns null; after Yes the code 1000 is queued.
			assertEquals(answer.equals("Yes") ? Integer.valueOf(1000) : null, exits.poll());
		}
	}

	/**
	 * Goes to the install, checks its progress shows and cancels it with the answer.
	 */
	private void installAndCancel(String answer) throws Exception {
		// Reloading gives a fresh wizard on the same copy, so the second cancel starts from a
		// wizard that has not yet run.
		load();
		WizardHome.start(wizard);
		waitForPanel("welcome");
		ui.doNext();
		waitForPanel("ready");
		ui.doNext();
		// Waits until the progress renderer is the visible child and its first label shows the
		// install caption.
		while (!(shown() instanceof DefaultProgressRendererAWTImpl)
			|| !find((Container)shown(), Label.class).get(0).getText().equals("Installing Example Product"))
			Thread.sleep(20);
		assertTrue(ui.isStopped() && !ui.getNavigationController().back().isEnabled());
		// Sending the action with the Cancel button as source goes through the same path as a
		// click; it runs on its own thread because it waits on the dialog.
		Thread cancel = new Thread(() -> ui.actionPerformed(new ActionEvent(ui.getNavigationController().cancel(), ActionEvent.ACTION_PERFORMED, "")));
		cancel.start();
		press(answer);
		cancel.join();
	}

	private void slowInstall() throws Exception {
		// Replaces the example's install tool with one that sleeps 2 s first, which leaves time to
		// cancel while the install runs.
		Files.writeString(new File(home.dir, "example/writeLog/tool.sh").toPath(), "#!/bin/sh\nsleep 2\necho \"Installed in $1\"\n");
	}

	@Test(timeout = 60000)
	public void cancelingTheInstallSuspendsItAndAsksThenResumesOrStopsIt() throws Exception {
		slowInstall();
		File marker = new File(product, "started");
		installAndCancel("No");
		waitForPanel("finish");
		// Waits up to 50 × 100 ms = 5 s for the started marker that the resumed install leaves in
		// the product folder.
		for (int i = 0; i < 50 && !marker.exists(); i++)
			Thread.sleep(100);
		assertTrue(marker.delete());
		installAndCancel("Yes");
		assertEquals(1000, (int)exits.take());
		// After Yes the marker must not come back even half a second after the exit, so the
		// install did not go on.
		Thread.sleep(500);
		assertFalse(marker.exists());
	}

	@Test(timeout = 30000)
	public void progressOfARunnableFirstBeanShowsInTheWindow() throws Exception {
		slowInstall();
		WizardSequence root = wizard.getWizardTree().getRoot();
		// Keeps only the install bean, so progress is the first thing the wizard shows.
		root.setChildren(new WizardBean[] { root.getChildren()[3] });
		WizardHome.start(wizard);
		while (ui.currentPane == null || !(shown() instanceof DefaultProgressRendererAWTImpl))
			Thread.sleep(20);
		assertTrue(ui.getFrame().isShowing());
		// The wizard exits with 0 once that single bean has finished.
		assertEquals(0, (int)exits.take());
	}

	@Test(timeout = 30000)
	public void promptsAnswerWithTheOptionChosenTheTextOrTheDefault() throws Exception {
		WizardHome.start(wizard);
		waitForPanel("welcome");
		// Type 2 with two options: the response is the chosen option string itself, "&" included.
		Future<UserInputResponse> question = inThread(() -> ui.userInputRequested(
			new UserInputRequest("Title", "Go on?", 2, new String[] { "&Yes", "&No" }, "&No")));
		press("Yes");
		assertEquals("&Yes", question.get().getResponse());

		// Type 8 asks for text: the dialog starts from the text value, and the response carries
		// both the edited text and "OK".
		UserInputRequest folderRequest = new UserInputRequest("Title", "Where?", 8);
		folderRequest.setTextValue("/tmp");
		Future<UserInputResponse> folderPrompt = inThread(() -> ui.userInputRequested(folderRequest));
		TextField field = waitForWindowWith(TextField.class);
		assertEquals("/tmp", field.getText());
		field.setText("/opt/example");
		press("OK");
		assertEquals("/opt/example", folderPrompt.get().getTextValue());
		assertEquals("OK", folderPrompt.get().getResponse());

		// Closing this type 3 dialog from its window answers with the default option, "B".
		Future<UserInputResponse> warning = inThread(() -> ui.userInputRequested(
			new UserInputRequest("Title", "Careful", 3, new String[] { "A", "B" }, "B")));
		FlowLabel message = waitForWindowWith(FlowLabel.class);
		assertEquals("Careful", message.getText());
		// The dialog window is the third ancestor of the message label.
		Window dialog = (Window)message.getParent().getParent().getParent();
		// The closing event is dispatched on the event thread, as the window system would deliver
		// it.
		EventQueue.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		assertEquals("B", warning.get().getResponse());
	}

	@Test(timeout = 30000)
	public void languageDialogListsTheLocalesByNameAndReturnsTheChoice() throws Exception {
		Locale[] locales = { Locale.FRENCH, Locale.GERMAN, Locale.ENGLISH };
		Future<Locale> chosen = inThread(() -> ui.getDefaultLocale(locales, Locale.GERMAN));
		Choice choice = waitForWindowWith(Choice.class);
		// Each locale is listed by its own name, in the order shown, and the default locale is
		// preselected.
		assertEquals("Deutsch English français", choice.getItem(0) + " " + choice.getItem(1) + " " + choice.getItem(2));
		assertEquals("Deutsch", choice.getSelectedItem());
		choice.select("English");
		press("OK");
		assertEquals(Locale.ENGLISH, chosen.get());
		Future<Locale> canceled = inThread(() -> ui.getDefaultLocale(locales, Locale.GERMAN));
		// Cancel answers null in place of a locale.
		press("Cancel");
		assertNull(canceled.get());
	}

	@Test(timeout = 30000)
	public void busyStateShowsTheCaptionWithTheNavigationOffUntilCleared() throws Exception {
		WizardHome.start(wizard);
		waitForPanel("welcome");
		// The busy caption replaces the panel in the pane and turns navigation off until
		// clearBusy.
		ui.setBusy("Working");
		ui.setWaitCursor();
		assertEquals("Working", ((Label)shown()).getText());
		assertFalse(ui.isNavigationEnabled());
		// The wait cursor is set on the frame's first component.
		assertEquals(Cursor.WAIT_CURSOR, ui.getFrame().getComponent(0).getCursor().getType());
		ui.clearBusy();
		ui.setDefaultCursor();
		// Clearing the busy state shows the welcome panel's face again.
		assertTrue(shown() instanceof ErrorMessagePanelAWTImpl);
		assertTrue(ui.getNavigationController().next().isEnabled());
		assertEquals(Cursor.DEFAULT_CURSOR, ui.getFrame().getComponent(0).getCursor().getType());
	}

	@Test(timeout = 30000)
	public void splashShowsForItsDurationBeforeTheWizard() throws Exception {
		// Names the late-splash subclass in wizard.xml, then reloads so the wizard is built with
		// that UI.
		home.edit("example/wizard.xml", "awt.AWTWizardUI", "awt.AWTWizardUITest$LateSplashUI");
		load();
		ui.setSplashImageSource("wizard.png");
		ui.setSplashImage("awt/wizard.png");
		// The duration is in seconds, so the first panel may show no sooner than 1 s after start.
		ui.setSplashDuration(1);
		long start = System.nanoTime();
		WizardHome.start(wizard);
		Window splash = null;
		// Spins without sleeping, so a splash that shows only briefly is not missed.
		while (splash == null)
			for (Window window : Window.getWindows())
				if (window instanceof AWTWizardUI.SplashWindow && window.isVisible())
					splash = window;
		waitForPanel("welcome");
		assertTrue(System.nanoTime() - start >= TimeUnit.SECONDS.toNanos(1));
		// By the time the first panel shows, the splash has been disposed.
		assertFalse(splash.isDisplayable());
	}

	/**
	 * Builds one pane definition; the layout tests nest these as north, center and south.
	 */
	private static AWTWizardUIPaneDef pane(int contentType, Object content) {
		AWTWizardUIPaneDef pane = new AWTWizardUIPaneDef();
		pane.setContentType(contentType);
		pane.setContent(content);
		return pane;
	}

	@Test(timeout = 30000)
	public void customLayoutPlacesItsPanesAndIsIgnoredWithoutTheNavigation() throws Exception {
		AWTWizardUIPaneDef layout = pane(AWTWizardUIPaneDef.LAYOUT, null);
		// The string is read as top, left, bottom, right, giving Insets(5, 6, 7, 8).
		layout.setInsets("5,6,7,8");
		// Content type 4 with an image path gives an ImagePanel sized to the 32 by 32 image.
		layout.setNorth(pane(4, "awt/icon.png"));
		layout.setCenter(pane(AWTWizardUIPaneDef.CURRENT, null));
		layout.setSouth(pane(AWTWizardUIPaneDef.NAVIGATION, null));
		ui.setLayout(layout);
		WizardHome.start(wizard);
		waitForPanel("welcome");
		Container root = (Container)ui.getFrame().getComponent(0);
		assertEquals(new Insets(5, 6, 7, 8), root.getInsets());
		assertEquals(new Dimension(32, 32), ((ImagePanel)root.getComponent(0)).getPreferredSize());
		// The root holds north, south and center in that order, so navigation is child 1 and the
		// current pane is child 2.
		assertSame(ui.getNavigationController().getComponent(), root.getComponent(1));
		assertSame(ui.currentPane, root.getComponent(2));
		// The custom layout replaces the default frame, branding included.
		assertTrue(find(ui.getFrame(), ISBranding.class).isEmpty());

		load();
		// A layout without a navigation pane is not used, and the default frame with its branding
		// comes back.
		layout.setSouth(null);
		ui.setLayout(layout);
		WizardHome.start(wizard);
		waitForPanel("welcome");
		assertEquals(1, find(ui.getFrame(), ISBranding.class).size());
	}

	@Test(timeout = 30000)
	public void panelThatFailsIsReplacedByAnErrorPanelWithTheTrace() throws Exception {
		FailingPanel failing = new FailingPanel();
		failing.setBeanId("failing");
		WizardSequence root = wizard.getWizardTree().getRoot();
		// The failing panel takes the first slot, so it is the first one the wizard tries to show.
		wizard.getWizardTree().setChild(root, 0, failing);
		WizardHome.start(wizard);
		while (!(ui.currentPanel instanceof ErrorMessagePanel) || ui.getTraversing())
			Thread.sleep(20);
		// The error panel takes the failing bean's place in the tree.
		assertSame(ui.currentPanel, root.getChildren()[0]);
		String text = find(ui.getFrame(), TextArea.class).get(0).getText();
		// The trace names the bean id in quotes and the exception that was thrown.
		assertTrue(text, text.contains("\"failing\"") && text.contains("IllegalStateException: cannot show"));
	}

	@Test(timeout = 30000)
	public void helpButtonTriggersTheOnHelpEventWithTheCurrentBean() throws Exception {
		// Registers the help event in the copied home's database before the wizard starts, then
		// gives it a Java action that calls Handler.help.
		ConnectionDef conn = ConnectionDef.createHsqldbConnectionDef(FileUtils.createFileName(home.dir.getPath(), "example/installer"));
		String uuid = UIEvent.getOnHelpEventUUID(wizard, ui);
		SQLProcessor proc = new SQLProcessor(conn);
		proc.executeUpdate("INSERT INTO Event (Event, EventText) VALUES ('" + uuid + "', 'onHelp')", null);
		proc.close();
		new ISDatabaseDef(conn).getEvent(uuid).createActionSequence().addJavaAction(Handler.class.getName(), "help", 1);
		ui.setOnHelpMethod("help");
		WizardPanel welcome = (WizardPanel)wizard.getWizardTree().getBean("welcome");
		// Gives welcome a help resource; with the handler method set, the Help button is expected
		// to show and be enabled on that panel.
		welcome.setHtmlHelpResource("welcome.html");
		WizardHome.start(wizard);
		waitForPanel("welcome");
		assertTrue(ui.getNavigationController().help().isVisible() && ui.getNavigationController().help().isEnabled());
		ui.doHelp();
		// Waits up to 10 s for the handler to be called with a context whose bean is the welcome
		// panel.
		assertSame(welcome, Handler.calls.poll(10, TimeUnit.SECONDS).getBean());
	}
}
