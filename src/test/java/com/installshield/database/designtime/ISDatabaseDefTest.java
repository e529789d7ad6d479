/*
 * Exercises the design-time database model of an installer against HSQLDB: frames, panels and
 * their controls, dialog and control events with their action sequences, installation types,
 * strings, variables and setup files, plus the connection pool and error reporting. Before each
 * test a fresh in-memory database named after the test method is opened and wrapped by an
 * ISDatabaseDef and a frame def with id 1, so no state carries over between tests. Most assertions
 * join several values into one string and compare it with an expected string, and panels and
 * controls are checked through their default names, such as Dialog1 or ISButtonDef1.
 */
package com.installshield.database.designtime;

import static org.junit.Assert.*;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.FontDef;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.ConnectionManager;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestName;

public class ISDatabaseDefTest {

	@Rule
	public TestName test = new TestName();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * conn, db and frame are rebuilt by open before every test and all share that test's in-memory
	 * connection.
	 */
	private ConnectionDef conn;
	private ISDatabaseDef db;
	private ISFrameDef frame;

	@Before
	public void open() {
		// Naming the in-memory database after the running method keeps the tables of each test
		// apart.
		conn = ConnectionDef.createHsqldbConnectionDef("mem:" + test.getMethodName());
		db = new ISDatabaseDef(conn);
		frame = new ISFrameDef(conn, 1);
	}

	/**
	 * Arrays.toString uses each def's toString, which the tests expect to be its name, e.g.
	 * "[Dialog1, Dialog2]".
	 */
	private static String names(Object[] defs) {
		return Arrays.toString(defs);
	}

	@Test
	public void fileDatabasePoolAndErrors() throws Exception {
		// A file database under the temporary folder: after its connection def is closed, a
		// ".properties" file must exist, and a new def over the same location must read back the
		// variable written earlier.
		String location = new File(folder.getRoot(), "db/installer").getPath();
		ConnectionDef fileDef = ConnectionDef.createHsqldbConnectionDef(location);
		assertEquals("jdbc:hsqldb:" + location, fileDef.getDbUrl());
		new ISDatabaseDef(fileDef).createVariable("DIR").setValue("/opt");
		ConnectionManager.closeConnectionDef(fileDef);
		assertTrue(new File(location + ".properties").exists());
		assertEquals("/opt", new ISDatabaseDef(fileDef).getVariable("DIR").getValue());

		// Two connections held at once are distinct, and closing one lets the next request get
		// that same object back. Closing second twice is expected to do no harm, because two later
		// requests still yield different connections.
		Connection first = ConnectionManager.getConnection(conn);
		Connection second = ConnectionManager.getConnection(conn);
		assertNotSame(first, second);
		ConnectionManager.close(first);
		assertSame(first, ConnectionManager.getConnection(conn));
		ConnectionManager.close(second);
		ConnectionManager.close(second);
		assertNotSame(ConnectionManager.getConnection(conn), ConnectionManager.getConnection(conn));

		// selectString on a missing table is expected to throw ISDatabaseError carrying the error
		// code and context object passed in, here 42 and the test itself.
		try {
			new APISQLProcessor(conn).selectString("SELECT x FROM Missing", null, 42, this);
			fail();
		} catch (ISDatabaseError e) {
			assertEquals(42, e.getErrorCode());
			assertSame(this, e.getErrorContext());
		}
	}

	@Test
	public void framesAndPanels() throws Exception {
		// Frame properties are set one by one and read back together; the interior colours and
		// size set here are what panels created later carry, as the panel assertion below shows.
		frame.setTitle("Setup");
		frame.setFontDef(new FontDef("Serif", 1, 14));
		frame.setSize(new Dimension(600, 400));
		frame.setBackgroundImage("bg.png");
		frame.setIcon("icon.png");
		frame.setInternalName("main");
		frame.getFrameInterior().setForegroundColor("black");
		frame.getFrameInterior().setBackgroundColor("white");
		frame.getFrameInterior().setSize(new Dimension(480, 300));
		FontDef font = frame.getFontDef();
		assertEquals("Setup Serif 1 14 600x400 bg.png icon.png main", frame.getTitle() + " " + font.getName() + " "
			+ font.getStyle() + " " + font.getSize() + " " + frame.getWidth() + "x" + frame.getHeight() + " "
			+ frame.getBackgroundImage() + " " + frame.getIcon() + " " + frame.getInternalName());

		// New panels get sequential default names, Dialog1 then Dialog2, in creation order.
		ISPanelDef panel = frame.createPanel();
		ISPanelDef other = frame.createPanel();
		panel.setInternalName("welcome");
		assertEquals("[Dialog1, Dialog2]", names(frame.getPanels()));
		assertEquals("welcome black white " + new Dimension(480, 300), panel.getInternalName() + " "
			+ panel.getForegroundColor() + " " + panel.getBackgroundColor() + " " + panel.getSize());
		// A button made on the panel takes its font size, 14, from the frame's FontDef.
		assertEquals(14, panel.createButton().getFontDef().getSize());

		// Deleting a panel also clears its built flag and removes its rows from the Control table,
		// which a direct SQL count on its id checks.
		db.setDialogBuilt("Dialog1");
		frame.deletePanel(panel);
		assertEquals("[Dialog2]", names(frame.getPanels()));
		assertFalse(db.isDialogBuilt("Dialog1"));
		assertEquals(0, new APISQLProcessor(conn).selectSingleInt("SELECT COUNT(*) FROM Control WHERE DialogId_=?",
			new Object[] { new Integer(panel.getId()) }, 0, this));
		assertEquals(other, db.getPanel("Dialog2"));
	}

	@Test
	public void controlsOfEachKind() throws Exception {
		ISPanelDef panel = frame.createPanel();
		// Each name selects a create method on ISContainerDef, called by reflection so one loop
		// covers sixteen kinds; two more kinds are added through createControl with a class name.
		String[] kinds = { "Button", "CheckBox", "ComboBox", "TextField", "ListBox", "RadioButton", "BrowseControl",
			"HtmlControl", "ImageControl", "FlowLabel", "FeatureControl", "PasswordControl", "StandardProgress",
			"BillboardProgressControl", "LocaleControl", "ProductControl" };
		for (int i = 0; i < kinds.length; i++)
			ISContainerDef.class.getMethod("create" + kinds[i]).invoke(panel);
		panel.createControl(ISInstallationTypeControlDef.class.getName());
		panel.createControl(ISProgressDef.class.getName());
		// The default names are the def class name plus a counter per class, so each kind shows 1;
		// StandardProgress yields ISStandardProgressDef and BillboardProgressControl yields
		// ISBillboardProgressDef.
		assertEquals("[ISButtonDef1, ISCheckBoxDef1, ISComboBoxDef1, ISTextFieldDef1, ISListBoxDef1, ISRadioButtonDef1, "
			+ "ISBrowseControlDef1, ISHtmlControlDef1, ISImageControlDef1, ISFlowLabelDef1, ISFeatureControlDef1, "
			+ "ISPasswordControlDef1, ISStandardProgressDef1, ISBillboardProgressDef1, ISLocaleControlDef1, "
			+ "ISProductControlDef1, ISInstallationTypeControlDef1, ISProgressDef1]", names(panel.getControls()));
		ISControlDef[] controls = panel.getControls();
		// Indexes follow creation order: 16 is the installation type control made through
		// createControl, and 13 is the billboard progress control.
		assertTrue(controls[16] instanceof ISInstallationTypeControlDef);
		assertEquals(ISBillboardProgressDef.class, controls[13].getClass());

		// The browse control comes with a variable named Variable_Destination plus its id, and the
		// value set on that variable is what getFile returns.
		ISBrowseControlDef browse = (ISBrowseControlDef) controls[6];
		browse.getVariable().setValue("/opt/app");
		assertEquals("Select Directory Browse 1 /opt/app Variable_Destination" + browse.getId(), browse.getCaption() + " "
			+ browse.getButtonCaption() + " " + browse.getSelectionType() + " " + browse.getFile() + " "
			+ names(browse.getVariables()).replaceAll("[\\[\\]]", ""));

		ISButtonDef button = (ISButtonDef) controls[0];
		((ISButtonDef) panel.createButton()).setDefaultButton(true);
		button.setDefaultButton(true);
		browse.setDefaultFocus(true);
		assertEquals(button, panel.getDefaultButton());
		assertEquals(browse, panel.getDefaultFocusableControl());

		// After tab order 99 is set, the controls list is expected to end with this button.
		button.setVisible(false);
		button.setLocation(new Point(5, 6));
		button.setSize(new Dimension(70, 20));
		button.setTaborder(99);
		assertFalse(button.getVisible());
		assertTrue(button.getEnabled());
		assertEquals(new Point(5, 6), button.getLocation());
		assertEquals(new Dimension(70, 20), button.getSize());
		assertEquals(button, panel.getControls()[panel.getControls().length - 1]);

		ISPasswordControlDef password = (ISPasswordControlDef) controls[11];
		// The password is read back only as a hash, compared here with a fixed expected string.
		password.setPassword("secret");
		assertEquals("94d090a6", password.getPasswordHash());
	}

	@Test
	public void cloneMoveAndDelete() throws Exception {
		ISPanelDef panel = frame.createPanel();
		ISPanelDef other = frame.createPanel();
		ISButtonDef button = panel.createButton();
		button.setText("OK");
		button.setAccessibleName("ok");
		((ISPasswordControlDef) panel.createPasswordControl()).setPassword("secret");
		ISPasswordControlDef password = (ISPasswordControlDef) panel.getControls()[1];

		// Cloning into another panel copies text and accessible name and assigns the copy to
		// Dialog2; the source password control's hash is expected unchanged after its own clone.
		ISButtonDef copy = (ISButtonDef) button.clone(other);
		password.clone(other);
		assertEquals("OK ok Dialog2", copy.getText() + " " + copy.getAccessibleName() + " " + copy.getDialog());
		assertEquals("94d090a6", password.getPasswordHash());

		// Adding a control the panel already holds leaves the list as it is, while setDialog moves
		// the control away; after the copy is deleted, Dialog2 still holds the moved button and
		// the password clone, hence 2.
		panel.addControl(button);
		assertEquals("[ISButtonDef1, ISPasswordControlDef1]", names(panel.getControls()));
		button.setDialog(other);
		assertEquals("[ISPasswordControlDef1]", names(panel.getControls()));
		other.deleteControl(copy);
		assertEquals("Dialog2 2", button.getDialog() + " " + other.getControls().length);
	}

	@Test
	public void eventsAndActionSequences() throws Exception {
		ISPanelDef panel = frame.createPanel();
		// The overload without a UI mode registers the event for swing only, as the isEventAdded
		// checks show; the second call names console explicitly.
		panel.createDialogEvent(ISPanelDef.QUERY_ENTER_EVENT, "my.Handler", "onEnter");
		panel.createDialogEvent(ISPanelDef.QUERY_EXIT_EVENT, ISDialogEventDef.CONSOLE_UI_MODE, "my.Handler", "onExit");
		assertTrue(panel.isEventAdded("queryEnter", "swing"));
		assertFalse(panel.isEventAdded("queryEnter", "console"));
		assertEquals("onEnter onExit", panel.getEventMethodName("queryEnter", "swing") + " "
			+ panel.getEventMethodName("queryExit", "console"));
		ISDialogEventDef enter = db.getDialogEvent(panel, "queryEnter");
		// Adding a Java action to the queryEnter event extends its existing sequence to two
		// actions.
		enter.addAction("my.Handler", "onExit");
		assertEquals(2, enter.getActionSequence().getActions().length);
		// A second setEventClassName replaces the first.
		panel.setEventClassName("my.Swing");
		panel.setEventClassName("my.Handler");
		panel.setConsoleClassName("my.Console");
		panel.setSilentClassName("my.Silent");
		assertEquals("my.Handler my.Console my.Silent", panel.getEventClassName() + " " + panel.getConsoleClassName()
			+ " " + panel.getSilentClassName());

		ISButtonDef button = panel.createButton();
		// A control event starts without an action sequence, so one is created before any action
		// is added.
		ISControlEventDef clicked = button.createControlEvent(ISButtonDef.BUTTON_CLICKED_EVENT);
		assertTrue(button.isEventAdded("buttonClicked"));
		assertNull(clicked.getActionSequence());
		ISActionSequenceDef sequence = clicked.createActionSequence();
		// Orders count from 1 in the order actions are added; the expected strings give Java
		// actions type 0, predefined type 3 with the key passed in, and fixed type 4, here at
		// order 3.
		ISJavaActionDef java = sequence.addJavaAction("my.Handler", "clicked", 2);
		ISActionDef predefined = sequence.addPredefinedAction(7);
		ISActionDef fixed = sequence.addFixedAction(9, "a", null);
		assertEquals("my.Handler clicked 2 0 1", java.getClassName() + " " + java.getMethodName() + " "
			+ java.getInvocationType() + " " + java.getActionType() + " " + java.getOrder());
		assertEquals("3 7 4 3", predefined.getActionType() + " " + predefined.getActionKey() + " "
			+ fixed.getActionType() + " " + fixed.getOrder());
		// getNextAction from the first action yields the predefined one, the next in order.
		assertEquals(predefined.getActionId(), sequence.getNextAction(sequence.getFirstAction()).getActionId());
		// Deleting the predefined action renumbers the rest, so the fixed action moves from order
		// 3 to 2.
		sequence.deleteAction(predefined);
		ISActionDef[] actions = sequence.getActions();
		assertTrue(actions[0] instanceof ISJavaActionDef);
		assertEquals(fixed.getActionId() + " 2", actions[1].getActionId() + " " + actions[1].getOrder());
		assertNull(button.getEventMethodName("buttonClicked"));

		// The class row for my.Handler is found by SQL to build its def; renaming a method there
		// also shows in the Java action that refers to it.
		ISJavaClassDef handler = new ISJavaClassDef(conn, new APISQLProcessor(conn).selectSingleInt(
			"SELECT ClassID FROM Java_Class WHERE Class='my.Handler'", null, 0, this));
		handler.renameMethod("clicked", "pressed");
		handler.setLocation("lib/handler.jar");
		assertEquals("[onEnter, onExit, pressed] lib/handler.jar pressed", names(handler.getMethodNames()) + " "
			+ handler.getLocation() + " " + java.getMethodName());

		clicked.deleteActionSequence();
		assertNull(clicked.getActionSequence());
		// The event row is inserted directly with only its UUID; ISEventDef reads it by that key,
		// and a new sequence on it is empty.
		new APISQLProcessor(conn).executeUpdate("INSERT INTO Event (Event) VALUES ('uuid-1')", null, 0, this);
		ISEventDef event = new ISEventDef(conn, "uuid-1");
		event.setName("Started");
		assertEquals(0, event.createActionSequence().getActions().length);
		assertEquals("Started", event.getName());
		// Reading the panel again by name and then its queryEnter event shows that the first
		// action is still onEnter after the edits above.
		assertEquals("onEnter", ((ISJavaActionDef) db.getDialogEvent(db.getPanel(panel.getName()), "queryEnter")
			.getActionSequence().getFirstAction()).getMethodName());
	}

	@Test
	public void installationTypes() throws Exception {
		// Four setup types with ids 11 to 14, names T1 to T4 and display orders 1 to 4;
		// getInstallationTypes is expected to return them by display order.
		for (int i = 1; i <= 4; i++)
			new APISQLProcessor(conn).executeUpdate("INSERT INTO Setup_Type (SetupTypeId,SetupTypeName,DisplayOrder) VALUES (?,?,?)",
				new Object[] { new Integer(10 + i), "T" + i, new Integer(i) }, 0, this);
		ISInstallationTypeDef[] types = db.getInstallationTypes();
		types[0].setName("Typical");
		types[0].setDisplayName("Typical setup");
		// Attaching f1, f2, f1 and then detaching f1 leaves only f2; the description is expected
		// empty, hence the double space.
		types[0].attachFeature("f1");
		types[0].attachFeature("f2");
		types[0].attachFeature("f1");
		types[0].detachFeature("f1");
		assertEquals("Typical setup  [f2]", types[0].getDisplayName() + " " + types[0].getDescription() + " "
			+ names(types[0].getFeatures()));

		// Trace: [Typical, T2, T3, T4] with T4 moved before T2 gives [Typical, T4, T2, T3]; moving
		// Typical last gives [T4, T2, T3, Typical], and moveBefore(null) on T3 puts it first: [T3,
		// T4, T2, Typical].
		types[3].moveBefore(types[1]);
		assertEquals("[Typical, T4, T2, T3]", names(db.getInstallationTypes()));
		types[0].moveLast();
		types[2].moveBefore(null);
		assertEquals("[T3, T4, T2, Typical]", names(db.getInstallationTypes()));
		// The types array still holds the original objects, so types[0], Typical, now reports
		// display order 4.
		assertEquals(4, types[0].getDisplayOrder());

		ISInstallationTypeControlDef control = (ISInstallationTypeControlDef) frame.createPanel()
			.createControl(ISInstallationTypeControlDef.class.getName());
		// A new installation type control is expected to select the first type by display order,
		// T3; selecting another type writes its name into the SelectedInstallationType variable.
		assertEquals(types[2], control.getSelectedInstallationType());
		control.setSelectedInstallationType(types[1]);
		assertEquals(types[1], control.getSelectedInstallationType());
		assertEquals("T2", db.getVariable("SelectedInstallationType").getValue());
	}

	@Test
	public void stringsVariablesAndSetupFiles() throws Exception {
		// A string has a name, a category, and values and comments per locale; setting a value for
		// a second locale gives that locale its own modified stamp.
		ISStringDef string = db.createString("welcome.title", "Welcome", "Panels", Locale.US);
		string.setValue(Locale.GERMANY, "Willkommen");
		string.setComment(Locale.US, "title");
		string.setName("welcome.caption");
		string.setCategory("Dialogs");
		assertEquals("welcome.caption Dialogs Welcome Willkommen title", string.getName() + " " + string.getCategory() + " "
			+ string.getValue(Locale.US) + " " + string.getValue(Locale.GERMANY) + " " + string.getComment(Locale.US));
		assertNotNull(string.getModified(Locale.GERMANY));

		ISVariableDef variable = db.createVariable("INSTALL_DIR");
		assertTrue(variable.isValueNull());
		// Values go in as a long or a boolean and come back converted; a boolean true reads back
		// as the text "true".
		variable.setValue(42L);
		assertEquals(42, variable.getValueAsInt());
		variable.setValue(true);
		assertTrue(variable.getValueAsBoolean());
		// After a rename, the old name no longer finds the variable.
		variable.setName("TARGET_DIR");
		assertNull(db.getVariable("INSTALL_DIR"));
		assertEquals("true", db.getVariable("TARGET_DIR").getValue());

		ISSetupFileDef file = db.createSetupFile("readme", "/tmp/readme.txt", true);
		file.setStorageKey("k1");
		file.setName("readme2");
		assertEquals("readme2 /tmp/readme.txt true k1", file.getName() + " " + file.getFile() + " "
			+ file.getIncludeLocalizedFiles() + " " + file.getStorageKey());
		// A setup file def built from a name alone; includeLocalizedFiles is expected false.
		ISSetupFileDef license = new ISSetupFileDef(conn, "license");
		license.setFile("/tmp/license.txt");
		assertEquals("/tmp/license.txt false", license.getFile() + " " + license.getIncludeLocalizedFiles());
	}

	@Test
	public void duplicateAndIllegalNamesAndMissingRows() throws Exception {
		ISPanelDef panel = frame.createPanel();
		ISButtonDef button = panel.createButton();
		ISCheckBoxDef checkBox = panel.createCheckBox();
		db.createVariable("DIR");
		db.createSetupFile("readme", "r.txt", false);
		db.createString("id", "v", "c", Locale.US);
		// Each pair holds a name and what to try with it. Every attempt must throw, and the kind
		// of exception must match isValidKey: DuplicateKeyException for a valid name already
		// taken, IllegalKeyNameException for a malformed one such as "bad name" or "1DIR".
		Object[][] attempts = {
			{ "bad name", "button name" }, { "ISCheckBoxDef1", "button name" }, { "Frame1", "panel name" },
			{ "DIR", "variable" }, { "1DIR", "variable" }, { "readme", "setup file" }, { "id", "string" } };
		for (int i = 0; i < attempts.length; i++) {
			String name = (String) attempts[i][0];
			try {
				if (attempts[i][1].equals("button name"))
					button.setName(name);
				else if (attempts[i][1].equals("panel name"))
					panel.setName(name);
				else if (attempts[i][1].equals("variable"))
					db.createVariable(name);
				else if (attempts[i][1].equals("setup file"))
					db.createSetupFile(name, "x", false);
				else
					db.createString(name, "x", "c", Locale.US);
				fail(name);
			} catch (DuplicateKeyException e) {
				assertTrue(name, ISDatabaseDef.isValidKey(name));
			} catch (IllegalKeyNameException e) {
				assertFalse(name, ISDatabaseDef.isValidKey(name));
			}
		}
		// Moving the check box off the panel frees its name there, so the button can take
		// ISCheckBoxDef1; moving the check box back then clashes, and the panel keeps only the
		// button under that name.
		try {
			checkBox.setDialog(frame.createPanel());
			button.setName("ISCheckBoxDef1");
			frame.createPanel().addControl(checkBox);
			checkBox.setDialog(panel);
			fail();
		} catch (DuplicateKeyException e) {
			assertEquals("[ISCheckBoxDef1]", names(panel.getControls()));
		}

		// A missing variable gives null, while a missing panel, or a frame built on the panel's
		// id, raises ISDatabaseError.
		assertNull(db.getVariable("NONE"));
		try {
			db.getPanel("NoSuchPanel");
			fail();
		} catch (ISDatabaseError e) {
		}
		try {
			new ISFrameDef(conn, panel.getId());
			fail();
		} catch (ISDatabaseError e) {
		}
	}
}
