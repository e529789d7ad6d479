/*
 * Reads and writes an installer's database through the connection definition it is given. The
 * constructor checks whether the Dialog table exists and, if not, runs each statement of the
 * bundled schema. Each create method checks the new key's form and uniqueness before inserting,
 * then returns a def object bound to the same connection and key. Each lookup selects ids or keys
 * and wraps them in def objects. Every query opens its own APISQLProcessor and passes one of the
 * failure codes below, which tells which operation failed.
 */
package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.FileUtils;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.SQLHelper;
import com.installshield.util.db.SQLProcessor;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * The design-time view of an installer's database: its variables, strings,
 * setup files, installation types and dialogs. Opening a database that does
 * not hold the tables yet creates them from <code>schema.sql</code>, with
 * one frame.
 */
public class ISDatabaseDef {
	/**
	 * One failure code per operation; it goes with each error or exception so the caller can tell
	 * which operation failed.
	 */
	private static final int
		CREATE_TABLES_FAILURE = 1,
		CREATE_VARIABLE_FAILURE = 2,
		CREATE_STRING_FAILURE = 3,
		CREATE_SETUP_FILE_FAILURE = 4,
		GET_INSTALLATION_TYPES_FAILURE = 5,
		GET_PANEL_FAILURE = 6,
		BUILT_DIALOG_FAILURE = 7,
		GET_EVENT_FAILURE = 8;

	/**
	 * Name of the variable that setSelectedInstallationType writes, so that variable must exist in
	 * the database.
	 */
	private static final String SELECTED_INSTALLATION_TYPE = "SelectedInstallationType";

	private ConnectionDef conn;

	public ISDatabaseDef(ConnectionDef conn) {
		this.conn = conn;
		SQLProcessor proc = null;
		try {
			proc = new SQLProcessor(conn);
			// A count of zero means the schema was never created, so the tables are built from
			// schema.sql; otherwise nothing is changed.
			if (new SQLHelper(proc).selectSingleInt(
				"SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_TABLES WHERE TABLE_NAME = 'DIALOG'", null).intValue() == 0) {
				String schema = new String(FileUtils.readFully(getClass().getResourceAsStream("schema.sql")), "UTF-8");
				// Statements are split at every semicolon, so schema.sql must not hold a semicolon
				// inside a statement.
				StringTokenizer statements = new StringTokenizer(schema, ";");
				while (statements.hasMoreTokens()) {
					String statement = statements.nextToken().trim();
					// Skips the empty pieces, such as the one after the final semicolon.
					if (statement.length() > 0)
						proc.executeUpdate(statement, null);
				}
			}
		} catch (SQLException e) {
			// The constructor declares no checked exceptions, so SQL and IO failures are wrapped
			// with CREATE_TABLES_FAILURE.
			throw new ISDatabaseError(CREATE_TABLES_FAILURE, e, this);
		} catch (IOException e) {
			throw new ISDatabaseError(CREATE_TABLES_FAILURE, e, this);
		} finally {
			// The processor is closed whether the schema check succeeds or fails.
			if (proc != null)
				proc.close();
		}
	}

	/**
	 * Returns whether the name can be a key: a letter or underscore, then
	 * letters, digits, underscores and dots.
	 */
	public static boolean isValidKey(String name) {
		// For example "app.dir_1" and "_x" pass, while "1abc", "a-b", the empty string and null
		// fail.
		return name != null && name.matches("[A-Za-z_][A-Za-z0-9_.]*");
	}

	/**
	 * Form is checked before the database is queried, so a malformed name never reaches SQL.
	 */
	private void checkNewKey(String table, String column, String name, int errorCode) throws DuplicateKeyException, IllegalKeyNameException {
		if (!isValidKey(name))
			throw new IllegalKeyNameException(errorCode, name);
		if (exists(table, column, name, errorCode))
			throw new DuplicateKeyException(errorCode, table + " (" + name + ") already exists", this);
	}

	private boolean exists(String table, String column, String value, int errorCode) {
		// Table and column come from the callers' constants; only the value is bound as a
		// parameter. True when at least one row matches.
		return new APISQLProcessor(conn).selectString("SELECT " + column + " FROM " + table + " WHERE " + column + "=?",
			new Object[] { value }, errorCode, this).length > 0;
	}

	public ISSetupFileDef createSetupFile(String setupFileId, String file, boolean includeLocalized)
		throws DuplicateKeyException, IllegalKeyNameException {
		checkNewKey("Setup_File", "SetupFileId", setupFileId, CREATE_SETUP_FILE_FAILURE);
		new APISQLProcessor(conn).executeUpdate("INSERT INTO Setup_File (SetupFileId,File,IncludeLocalized) VALUES (?,?,?)",
			new Object[] { setupFileId, file, Boolean.valueOf(includeLocalized) }, CREATE_SETUP_FILE_FAILURE, this);
		return new ISSetupFileDef(conn, setupFileId);
	}

	/**
	 * Creates the string of a category in the given locale, with its design row
	 * (comment, modified now).
	 */
	public ISStringDef createString(String stringId, String value, String category, Locale locale)
		throws DuplicateKeyException, IllegalKeyNameException {
		if (!isValidKey(stringId))
			throw new IllegalKeyNameException(CREATE_STRING_FAILURE, stringId);
		APISQLProcessor proc = new APISQLProcessor(conn);
		// A string's key is the triple of id, category and locale text (for example "en_US"), so
		// one id may exist in other categories or locales.
		Object[] key = { stringId, category, locale.toString() };
		if (proc.selectString("SELECT StringID FROM String WHERE StringID=? AND Category=? AND Language=?",
			key, CREATE_STRING_FAILURE, this).length > 0)
			throw new DuplicateKeyException(CREATE_STRING_FAILURE, "string (" + stringId + ") already exists in category (" + category + ")", this);
		proc.executeUpdate("INSERT INTO String (StringID,Category,Language,Value) VALUES (?,?,?,?)",
			new Object[] { stringId, category, locale.toString(), value }, CREATE_STRING_FAILURE, this);
		// The design row carries the same three-part key and records when the string was created.
		proc.executeUpdate("INSERT INTO String_Design (StringID,Category,Language,Modified) VALUES (?,?,?,?)",
			new Object[] { stringId, category, locale.toString(), new Timestamp(System.currentTimeMillis()) }, CREATE_STRING_FAILURE, this);
		return new ISStringDef(conn, stringId, category);
	}

	public ISVariableDef createVariable(String name) throws DuplicateKeyException, IllegalKeyNameException {
		checkNewKey("Variable", "Variable", name, CREATE_VARIABLE_FAILURE);
		new APISQLProcessor(conn).executeUpdate("INSERT INTO Variable (Variable) VALUES (?)",
			new Object[] { name }, CREATE_VARIABLE_FAILURE, this);
		return new ISVariableDef(conn, name);
	}

	/**
	 * Returns the swing mode event of the panel.
	 */
	public ISDialogEventDef getDialogEvent(ISPanelDef panel, String eventType) {
		return new ISDialogEventDef(conn, panel, eventType);
	}

	public ISDialogEventDef getDialogEvent(ISPanelDef panel, String eventType, String uiMode) {
		return new ISDialogEventDef(conn, panel, eventType, uiMode);
	}

	public ISControlEventDef getControlEvent(ISControlDef control, String eventType) {
		return new ISControlEventDef(conn, control, eventType);
	}

	/**
	 * Returns the installation types in display order.
	 */
	public ISInstallationTypeDef[] getInstallationTypes() {
		// The ids come back in DisplayOrder, and each def holds only its id, so the array keeps
		// that order.
		Integer[] ids = new APISQLProcessor(conn).selectInteger("SELECT SetupTypeId FROM Setup_Type ORDER BY DisplayOrder",
			null, GET_INSTALLATION_TYPES_FAILURE, this);
		ISInstallationTypeDef[] types = new ISInstallationTypeDef[ids.length];
		for (int i = 0; i < ids.length; i++)
			types[i] = new ISInstallationTypeDef(conn, ids[i].intValue());
		return types;
	}

	/**
	 * Returns the event of the given UUID, or null if there is none.
	 */
	public ISEventDef getEvent(String uuid) {
		if (!exists("Event", "Event", uuid, GET_EVENT_FAILURE))
			return null;
		return new ISEventDef(conn, uuid);
	}

	/**
	 * Returns the panel of the given name, on its frame.
	 */
	public ISPanelDef getPanel(String name) {
		APISQLProcessor proc = new APISQLProcessor(conn);
		// The panel id is found by name, then its frame through PanelFrameMapping; selectSingleInt
		// reports GET_PANEL_FAILURE if either lookup fails.
		int panelId = proc.selectSingleInt("SELECT DialogId FROM Dialog WHERE Name=?",
			new Object[] { name }, GET_PANEL_FAILURE, this);
		int frameId = proc.selectSingleInt("SELECT FrameId_ FROM PanelFrameMapping WHERE PanelId_=?",
			new Object[] { new Integer(panelId) }, GET_PANEL_FAILURE, this);
		return new ISPanelDef(conn, panelId, new ISFrameDef(conn, frameId));
	}

	/**
	 * Returns the variable of the given name, or null if there is none.
	 */
	public ISVariableDef getVariable(String name) {
		// The lookup reports errors under CREATE_VARIABLE_FAILURE, the same code as variable
		// creation.
		if (!exists("Variable", "Variable", name, CREATE_VARIABLE_FAILURE))
			return null;
		return new ISVariableDef(conn, name);
	}

	public boolean isDialogBuilt(String name) {
		return exists("BuiltDialogTable", "DialogName_", name, BUILT_DIALOG_FAILURE);
	}

	/**
	 * Unlike the create methods, this inserts without first checking for an existing row.
	 */
	public void setDialogBuilt(String name) {
		new APISQLProcessor(conn).executeUpdate("INSERT INTO BuiltDialogTable (DialogName_) VALUES (?)",
			new Object[] { name }, BUILT_DIALOG_FAILURE, this);
	}

	/**
	 * Keeps the name of the selected installation type in the variable
	 * <code>SelectedInstallationType</code>.
	 */
	public void setSelectedInstallationType(String name) {
		// getVariable returns null when the variable is missing, so this needs
		// SelectedInstallationType to be defined.
		getVariable(SELECTED_INSTALLATION_TYPE).setValue(name);
	}
}
