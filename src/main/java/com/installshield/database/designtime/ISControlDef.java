/*
 * Treats one row of the Control table, found by its integer id on a given database connection, as
 * a dialog control. Every property accessor here builds an SQL statement and runs it through an
 * APISQLProcessor on each call, so nothing is cached in the object and all state lives in the
 * database. Extra per-control data sits in the ControlProperties key/value table, the
 * ControlVariableMapping table and the ControlEvent table. The visible and enabled flags are two
 * bits of the Attributes column, which holds a string of '0' and '1' characters. Build-time code
 * copies control files into wizard resources under a name prefixed with the control id. Runtime
 * code later finds those resources again, falling back from the most specific locale to no locale.
 */
package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.FileUtils;
import com.installshield.util.FontDef;
import com.installshield.util.LocaleUtils;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.SQLProcessor;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.BitSet;
import java.util.Locale;

/**
 * A light handle with no cached data: two instances are equal when they share the same connection
 * definition and control id, whatever they have read or written.
 */
public class ISControlDef implements Cloneable {

    public static final String ISBRANDING_TYPE = "ISBranding";

    public static final String SELECTION_TYPE = "SelectionType";

    public static final String INITIAL_VALUE_TYPE = "InitalValueType";

    /**
     * The value 1 equals the bit mask of bit 0, the position that getVisible and setVisible read
     * and write in the attributes string.
     */
    public static final int VISIBLE_ATTRIBUTE = 1;

    /**
     * The value 2 equals the bit mask of bit 1, the position that getEnabled and setEnabled read
     * and write in the attributes string.
     */
    public static final int ENABLED_ATTRIBUTE = 2;

    // the primary key of the underlying relational table
    protected Integer id = null;

    // the connection to the underlying database
    protected ConnectionDef connDef;

    // error codes
    private static final int SET_NAME_ERROR = 1601;

    private static final int SET_DIALOG_ERROR = 1602;

    private static final int SET_X_ERROR = 1603;

    private static final int GET_X_ERROR = 1604;

    private static final int SET_Y_ERROR = 1605;

    private static final int GET_Y_ERROR = 1606;

    private static final int SET_WIDTH_ERROR = 1607;

    private static final int GET_WIDTH_ERROR = 1608;

    private static final int SET_HEIGHT_ERROR = 1609;

    private static final int GET_HEIGHT_ERROR = 1610;

    private static final int SET_FOREGROUND_ERROR = 1611;

    private static final int GET_FOREGROUND_ERROR = 1612;

    private static final int SET_BACKGROUND_ERROR = 1613;

    private static final int GET_BACKGROUND_ERROR = 1614;

    private static final int GET_ACCESSIBLENAME_ERROR = 1615;

    private static final int SET_ACCESSIBLENAME_ERROR = 1616;

    protected static final int SET_TEXT_ERROR = 1617;

    protected static final int GET_TEXT_ERROR = 1618;

    private static final int SET_TYPE_ERROR = 1619;

    private static final int GET_TYPE_ERROR = 1620;

    private static final int GET_ATTRIBUTES_ERROR = 1621;

    private static final int SET_ATTRIBUTES_ERROR = 1622;

    private static final int CLONE_ERROR = 1623;

    private static final int CREATE_CONTROL_EVENT_FAILURE = 1624;

    protected static final int SET_VARIABLE_ERROR = 1625;

    protected static final int GET_VARIABLE_ERROR = 1626;

    protected static final int GET_TAB_ORDER_ERROR = 1627;

    protected static final int SET_TAB_ORDER_ERROR = 1628;

    private static final int GET_VARIABLES_ERROR = 1629;

    private static final int GET_FOCUS_ERROR = 1630;

    private static final int SET_FOCUS_ERROR = 1631;
    
    private static final int SET_ACCESSIBLE_DESCRIPTION_ERROR = 1632;
    
    private static final int GET_ACCESSIBLE_DESCRIPTION_ERROR = 1633;
    
    private static final int GET_EVENT_METHOD_NAME_ERROR = 1634;
    
    private static final int GET_EVENT_ERROR = 1635;


    protected static final int GET_PROPERTY_VALUE = 11;

    /**
     * The four locale scopes are passed to LocaleUtils.createLocalizedFileName; getFileResource
     * tries them from most specific (VARIANT) down to COUNTRY, LANGUAGE and finally NO_LOCALE.
     */
    protected static final int LOCALE_SCOPE_NO_LOCALE = 0;

    protected static final int LOCALE_SCOPE_LANGUAGE = 1;

    protected static final int LOCALE_SCOPE_COUNTRY = 2;

    protected static final int LOCALE_SCOPE_VARIANT = 3;

    /**
     * Only stores the connection and boxes the id; it does not query the database, so a handle can
     * be made for an id that has no Control row yet.
     */
    public ISControlDef(ConnectionDef connDefParam, int idParam) {
        this.connDef = connDefParam;
        this.id = new Integer(idParam);
    }

    /**
     * Empty here, so a plain control adds nothing to the build.
     */
    public void build(WizardBuilderSupport support) {
    }

    /**
     * Copies one file into the build as a resource named by createStorageName, and returns the
     * file's own name so the caller can store it.
     */
    protected String buildFile(WizardBuilderSupport support, String filename, Locale locale) {
        String name = "";
        try {
            File f;
            // With a locale, the file looked for on disk is the variant-scoped localized name;
            // without one, the given filename is used as is.
            if (locale != null) {
                f = new File(LocaleUtils.createLocalizedFileName(filename, locale, LOCALE_SCOPE_VARIANT));
            } else {
                f = new File(filename);
            }
            if (f.exists() == true) {
                // The storage name uses the same variant scope as the lookup above, so the
                // resource name matches the localized file that was found.
                support.putResource(new FileInputStream(f), createStorageName(filename, locale,
                        LOCALE_SCOPE_VARIANT));
            } else {
                // A missing file is an error when no locale was asked for, but only a warning for
                // a localized copy, since that copy may simply not exist.
                support.logEvent(this, (locale == null ? "err" : "wrn"), "File " + f + " specified in control "
                    + getName()
                        + " does not exist");
            }
            // The name is returned even when the file was missing, so callers get a name back in
            // both cases.
            name = f == null ? "" : f.getName();
        } catch (IOException e) {
            support.logEvent(this, "wrn", e);
        }

        return name;
    }

    /**
     * Copies this control's Control row into the given container under a newly generated id and a
     * unique generated name. Only the columns of the Control row are copied; ControlProperties
     * rows, variable mappings and events are not touched. The result is always a plain
     * ISControlDef, even when this object is a subclass.
     */
    public Object clone(ISContainerDef container) {
        APISQLProcessor processor = new APISQLProcessor(connDef);
        int id = processor.generateUniqueIntId("Control", "ControlId",
                CLONE_ERROR, this, 1);
        String name = processor.generateUniqueId("Control",
            "Name", "Control", CLONE_ERROR, this);
        // Sixteen column names and sixteen placeholders; the value array below must keep the same
        // order.
        String cmd = "INSERT INTO "
                + "Control"
                + "("
                + "ControlId"
                + ","
                + "Name"
                + ","
                + "DialogId_"
                + ","
                + "Type"
                + ","
                + "X"
                + ","
                + "Y"
                + ","
                + "Width"
                + ","
                + "Height"
                + ","
                + "IsDefaultFocus"
                + ","
                + "TabOrder"
                + ","
                + "Attributes"
                + ","
                + "BackGroundColor"
                + ","
                + "ForeGroundColor"
                + ",Text,AccessibleName,AccessibleDescription"
                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Each getter runs its own query, so the copy reads the source row sixteen times; the new
        // row takes container.id as its dialog, not the source's dialog.
        processor.executeUpdate(cmd, new Object[] { new Integer(id), name, container.id, getType(),
                new Integer(getX()), new Integer(getY()), new Integer(getWidth()),
                new Integer(getHeight()), new Boolean(isDefaultFocus()), new Integer(getTaborder()),
                getAttributes(), getBackgroundColor(), getForegroundColor(), getText(GET_TEXT_ERROR, this),
                getAccessibleName(), getAccessibleDescription()}, CLONE_ERROR, this);
        return new ISControlDef(connDef, id);
    }

    /**
     * Creates an event for the current control
     * 
     * @param eventType
     *                   eventType
     */
    public ISControlEventDef createControlEvent(String eventType) {
        // Stays null unless the insert reports exactly one row.
        ISControlEventDef controlEventDef = null;
        StringBuffer command = new StringBuffer(64);
        command.append("INSERT INTO ");
        command.append("ControlEvent");
        command.append(" (");
        command.append("ControlId_");
        command.append(",");
        command.append("EventType");
        command.append(") VALUES (?,?)");
        APISQLProcessor sqlProcessor = new APISQLProcessor(connDef);
        // A failed insert, such as a repeat of an event type the database rejects, is reported by
        // the processor under CREATE_CONTROL_EVENT_FAILURE; isEventAdded can be used to check
        // first.
        int result = sqlProcessor.executeUpdate(command.toString(),
            new Object[] { id, eventType }, CREATE_CONTROL_EVENT_FAILURE, this);
        if (result == 1) {
            controlEventDef = new ISControlEventDef(connDef, this, eventType);
        }

        return controlEventDef;
    }

    /**
     * Builds the resource name for a file: the control id, an underscore, then the last name of
     * the possibly localized file. For id 42 the result starts with "42_", so same-named files of
     * different controls do not collide. The locale scope decides how much of the locale goes into
     * the name; a null locale uses the file name unchanged.
     */
    protected String createStorageName(String s, Locale locale, int localeScope) {
        String localizedFileName = new String();
        if (locale != null) {
            localizedFileName = LocaleUtils.createLocalizedFileName(s, locale, localeScope);
        } else {
            localizedFileName = s;
        }
        return new StringBuffer(String.valueOf(getId())).append("_").append(
            FileUtils.getName(localizedFileName)).toString();
    }

    public boolean equals(Object o) {
        boolean bResult = false;
        // The classes must match exactly, so a subclass handle never equals a base-class handle
        // with the same id.
        if (o != null && o.getClass() == this.getClass()) {
            ISControlDef isObj = (ISControlDef) o;
            // Both the connection and the id must match, because the same id can exist in another
            // database.
            bResult = isObj.connDef.equals(connDef) && isObj.id.equals(id);
        }
        return bResult;
    }

    /**
     * Get accessibleDescription property value
     * 
     * @return accessibleDescription
     */
    public String getAccessibleDescription() {
        // Reads one column of this control's row by primary key; failures are reported under
        // GET_ACCESSIBLE_DESCRIPTION_ERROR with this control as the error argument.
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("AccessibleDescription");
        cmd.append(" FROM ");
        cmd.append("Control");
        cmd.append(" WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");

        APISQLProcessor processor = new APISQLProcessor(connDef);
        String accessibleDescription = processor.selectSingleString(cmd.toString(),
            new Object[] { id }, GET_ACCESSIBLE_DESCRIPTION_ERROR, this);
        return accessibleDescription;
    }

    /**
     * Get accessibleName property value
     * 
     * @return accessibleName
     */
    public String getAccessibleName() {
        // Same single-column lookup as the other getters, reported under GET_ACCESSIBLENAME_ERROR.
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("AccessibleName");
        cmd.append(" FROM ");
        cmd.append("Control");
        cmd.append(" WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");

        APISQLProcessor processor = new APISQLProcessor(connDef);
        String pAccessibleName = processor.selectSingleString(cmd.toString(),
            new Object[] { id }, GET_ACCESSIBLENAME_ERROR, this);
        return pAccessibleName;
    }

    /**
     * Returns the raw attributes bit string. Its last character is bit 0 (visible) and the one
     * before it is bit 1 (enabled).
     */
    public String getAttributes() {
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("Attributes");
        cmd.append(" FROM ");
        cmd.append("Control");
        cmd.append(" WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");

        APISQLProcessor processor = new APISQLProcessor(connDef);
        String attributes = processor.selectSingleString(cmd.toString(), new Object[] { id },
            GET_ATTRIBUTES_ERROR, this);
        return attributes;
    }

    /**
     * Turns the attributes string into a BitSet by reading it from the right. For "101": i=0 reads
     * the last '1' and sets bit 0, i=1 reads '0', i=2 reads the first '1' and sets bit 2, so the
     * control is visible but not enabled. A null string gives an empty set, and any character
     * other than '1' counts as a clear bit.
     */
    private BitSet getAttributesAsBitSet() {

        BitSet bitSet = new BitSet();
        String attributes = getAttributes();
        int i = 0;
        // the last character of the attribute string is bit 0
        while (attributes != null && i < attributes.length()) {
            if (attributes.charAt(attributes.length() - 1 - i) == '1')
                bitSet.set(i);
            i++;
        }
        return bitSet;
    }

    /**
     * Get backgroundColor property value
     * 
     * @return backgroundColor
     */
    public String getBackgroundColor() {
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("BackGroundColor");
        cmd.append(" FROM ");
        cmd.append("Control");
        cmd.append(" WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");

        APISQLProcessor processor = new APISQLProcessor(connDef);
        String pBackgroundColor = processor.selectSingleString(cmd.toString(), new Object[] { id },
            GET_BACKGROUND_ERROR, this);
        return pBackgroundColor;
    }

    /**
     * Reads the Value column of the ControlProperties row for this control and the given key,
     * turned into a boolean by selectSingleBoolean; callers choose the error code and argument.
     */
    protected boolean getBooleanProperty(String key, int errorCode, Object errorArg) {
        String command = "SELECT "
                + "Value" + " FROM "
                + "ControlProperties" + " WHERE "
                + "ControlId_"
                + " = ? AND " + "Key"
                + " = ?";
        APISQLProcessor processor = new APISQLProcessor(connDef);
        boolean value = processor.selectSingleBoolean(command,
            new Object[] { id, key }, errorCode, errorArg);
        return value;
    }

    /**
     * Get dialog property value
     * 
     * @return dialog
     */
    public ISContainerDef getDialog() {
        // Looks up DialogId_ and wraps it in a new ISContainerDef each call, so compare results
        // with equals or ids, not ==.
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("DialogId_");
        cmd.append(" FROM ");
        cmd.append("Control");
        cmd.append(" WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");

        APISQLProcessor processor = new APISQLProcessor(connDef);
        int dialog = processor.selectSingleInt(cmd.toString(), new Object[] { id },
            SET_DIALOG_ERROR, this);
        return new ISContainerDef(connDef, dialog);
    }

    /**
     * Get enabled property value
     * 
     * @return enabled
     */
    public boolean getEnabled() {
        // Bit 1 of the attributes string; a string shorter than two characters reads as not
        // enabled.
        BitSet bitSet = getAttributesAsBitSet();
        return bitSet.get(1);
    }

    /**
     * Get eventMethodName property value
     * 
     * @return eventMethodName
     */
    public String getEventMethodName(String eventType) {

        // Returns a method name only when the event's action sequence holds exactly one action and
        // that action's type is 0. The action's key then finds the Method column in Java_Method.
        // Any other shape of sequence, including an empty or missing one, gives null.
        String methodName = null;
        ISControlEventDef controlEvent = new ISControlEventDef(connDef, this, eventType);
        ISActionSequenceDef sequence = controlEvent.getActionSequence();

        if (sequence != null) {
            ISActionDef[] actionArray = sequence.getActions();
            if (actionArray != null && actionArray.length == 1
                    && actionArray[0].getActionType() == 0) {
                int key = actionArray[0].getActionKey();
                StringBuffer cmd = new StringBuffer();
                cmd.append("SELECT ");
                cmd.append("Method");
                cmd.append(" FROM ");
                cmd.append("Java_Method");
                cmd.append(" WHERE ");
                cmd.append("ElementKey");
                cmd.append(" = ?");
                APISQLProcessor processor = new APISQLProcessor(connDef);
                methodName = processor.selectSingleString(cmd.toString(), new Object[] { new Integer(
                        key)}, GET_EVENT_METHOD_NAME_ERROR, this);
            }
        }
        return methodName;
    }

    /**
     * Finds the URL of a stored control file. If runtimeLocalizable is set it tries the default
     * locale at variant, country and language scope in turn, moving on only when getResource
     * throws IOException. It then falls back to the unlocalized name, whose IOException is not
     * caught and reaches the caller. Otherwise it looks up the unlocalized name directly.
     */
    private URL getFileResource(String file, boolean runtimeLocalizable, WizardServices services)
            throws IOException {

        URL u = null;
        if (runtimeLocalizable == true) {
            String storageName = createStorageName(file, Locale.getDefault(), LOCALE_SCOPE_VARIANT);
            try {
                u = services.getResource(storageName);
            } catch (IOException e1) {
                try {
                    storageName = createStorageName(file, Locale.getDefault(), LOCALE_SCOPE_COUNTRY);
                    u = services.getResource(storageName);
                } catch (IOException e2) {
                    try {
                        storageName = createStorageName(file, Locale.getDefault(), LOCALE_SCOPE_LANGUAGE);
                        u = services.getResource(storageName);
                    } catch (IOException e3) {
                        // storageName here holds the language-scoped name, the last localized name
                        // that was tried.
                        services.logEvent(this, "wrn", "could not open resource for " + storageName);
                        u = services.getResource(createStorageName(file, null,
                            LOCALE_SCOPE_NO_LOCALE));
                    }
                }
            }
        } else {
            u = services.getResource(createStorageName(file, null, LOCALE_SCOPE_NO_LOCALE));
        }

        return u;
    }

    /**
     * Get the font of the window that holds the control.
     * 
     * @return the font definition
     */

    public FontDef getFontDef() {
        // Finds the font to use by way of the window that holds the control: first the control's
        // DialogId_, then that dialog's Class.
        StringBuffer cmd1 = new StringBuffer();
        cmd1.append("SELECT ");
        cmd1.append("DialogId_");
        cmd1.append(" FROM ");
        cmd1.append("Control");
        cmd1.append(" WHERE ");
        cmd1.append("ControlId");
        cmd1.append(" = ?");

        APISQLProcessor processor1 = new APISQLProcessor(connDef);
        int dialogId = processor1.selectSingleInt(cmd1.toString(), new Object[] { id },
            SET_DIALOG_ERROR, this);

        StringBuffer cmd2 = new StringBuffer();
        cmd2.append("SELECT ");
        cmd2.append("Class");
        cmd2.append(" FROM ");
        cmd2.append("Dialog");
        cmd2.append(" WHERE ");
        cmd2.append("DialogId");
        cmd2.append(" = ?");

        APISQLProcessor processor2 = new APISQLProcessor(connDef);
        String dialogClass = processor2.selectSingleString(cmd2.toString(), new Object[] { new Integer(
                dialogId)}, SET_DIALOG_ERROR, this);

        ISWindowDef window = null;
        // For class "Dialog" the id is a panel, so PanelFrameMapping supplies the frame whose font
        // is used; any other class is read as a window with the dialog's own id.
        if (dialogClass.equals("Dialog")) {
            // panels take the font of the frame they are mapped to
            StringBuffer cmd = new StringBuffer();
            cmd.append("SELECT ");
            cmd.append("FrameId_");
            cmd.append(" FROM ");
            cmd.append("PanelFrameMapping");
            cmd.append(" WHERE ");
            cmd.append("PanelId_");
            cmd.append(" = ?");
            APISQLProcessor processor = new APISQLProcessor(connDef);
            int frameId = processor.selectSingleInt(cmd.toString(), new Object[] { new Integer(
                    dialogId)}, SET_DIALOG_ERROR, this);
            window = new ISFrameDef(connDef, frameId);
        } else {
            window = new ISWindowDef(connDef, dialogId);
        }

        return window.getFontDef();
    }

    /**
     * Get foregroundColor property value
     * 
     * @return foregroundColor
     */
    public String getForegroundColor() {
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("ForeGroundColor");
        cmd.append(" FROM ");
        cmd.append("Control");
        cmd.append(" WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        String pForegroundColor = processor.selectSingleString(cmd.toString(), new Object[] { id },
            GET_FOREGROUND_ERROR, this);
        return pForegroundColor;
    }

    /**
     * Get height property value
     * 
     * @return height
     */
    public int getHeight() {
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("Height");
        cmd.append(" FROM ");
        cmd.append("Control");
        cmd.append(" WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        int pHeight = processor.selectSingleInt(cmd.toString(), new Object[] { id },
            GET_HEIGHT_ERROR, this);
        return pHeight;
    }

    /**
     * Get id property value
     * 
     * @return id
     */
    public int getId() {
        // The only accessor that does not query the database.
        return id.intValue();
    }

    /**
     * Same lookup as getBooleanProperty, but the Value is read as an int by selectSingleInt.
     */
    protected int getIntProperty(String key, int errorCode, Object errorArg) {
        String command = "SELECT "
                + "Value" + " FROM "
                + "ControlProperties" + " WHERE "
                + "ControlId_"
                + " = ? AND " + "Key"
                + " = ?";
        APISQLProcessor processor = new APISQLProcessor(connDef);
        int value = processor.selectSingleInt(command, new Object[] { id, key }, errorCode,
            errorArg);
        return value;
    }

    /**
     * Get location property value
     * 
     * @return location
     */
    public Point getLocation() {
        // Two separate queries, one for X and one for Y.
        Point p = new Point(getX(), getY());
        return p;
    }

    /**
     * Get name property value
     * 
     * @return name
     */
    public String getName() {
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("Name");
        cmd.append(" FROM ");
        cmd.append("Control");
        cmd.append(" WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");

        APISQLProcessor processor = new APISQLProcessor(connDef);
        String name = processor.selectSingleString(cmd.toString(), new Object[] { id },
            SET_NAME_ERROR, this);
        return name;
    }

    /**
     * Gives a local path for a control file at run time. An existing path is returned unchanged.
     * Otherwise the stored resource is found through getFileResource, copied to a temporary file
     * and marked executable through the "fileService" service. On an IO or service failure the
     * error is logged and the original filename is returned.
     */
    protected String getRuntimeLocation(String filename, boolean runtimeLocalizable,
            WizardServices services) {
        String file = filename;
        try {
            File f = new File(filename);
            if (f.exists() == false) {
                FileService fs = (FileService) services.getService("fileService");
                URL url = getFileResource(filename, runtimeLocalizable, services);
                file = FileUtils.createTempFile(url);
                fs.setFileExecutable(file);
            }
        } catch (IOException e) {
            services.logEvent(this, "err", e);
        } catch (ServiceException e) {
            services.logEvent(this, "err", e);
        }
        return file;
    }

    /**
     * Get size property value
     * 
     * @return size
     */
    public Dimension getSize() {
        // Two separate queries, one for Width and one for Height.
        Dimension d = new Dimension(getWidth(), getHeight());
        return d;
    }

    /**
     * Same lookup as getBooleanProperty, returning the Value column as a string.
     */
    protected String getStringProperty(String key, int errorCode, Object errorArg) {
        String command = "SELECT "
                + "Value" + " FROM "
                + "ControlProperties" + " WHERE "
                + "ControlId_"
                + " = ? AND " + "Key"
                + " = ?";
        APISQLProcessor processor = new APISQLProcessor(connDef);
        String value = processor.selectSingleString(command,
            new Object[] { id, key }, errorCode, errorArg);
        return value;
    }

    /**
     * Get tabOrder property value
     * 
     * @return tabOrder
     */
    public int getTaborder() {
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("TabOrder");
        cmd.append(" FROM ");
        cmd.append("Control");
        cmd.append(" WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        int pTaborder = processor.selectSingleInt(cmd.toString(), new Object[] { id },
            GET_TAB_ORDER_ERROR, this);
        return pTaborder;
    }

    /**
     * Protected and takes its error code from the caller, so subclasses can report text failures
     * under their own codes; clone passes GET_TEXT_ERROR.
     */
    protected String getText(int code, Object errorArg) {
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("Text");
        cmd.append(" FROM ");
        cmd.append("Control");
        cmd.append(" WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        String pText = processor.selectSingleString(cmd.toString(), new Object[] { id }, code,
            errorArg);
        return pText;
    }

    /**
     * Get type property value
     * 
     * @return type
     */
    public String getType() {
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("Type");
        cmd.append(" FROM ");
        cmd.append("Control");
        cmd.append(" WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");

        APISQLProcessor processor = new APISQLProcessor(connDef);
        String type = processor.selectSingleString(cmd.toString(), new Object[] { id },
            GET_TYPE_ERROR, this);
        return type;
    }

    public ISVariableDef getVariable(String name) {
        // Linear search by name over every mapped variable, in the order the query returns them;
        // the first match wins and null means no variable of that name is mapped to this control.
        ISVariableDef[] variables = getVariables();
        for(int i=0; i<variables.length; i++) {
            if(variables[i].getName().equals(name)) {
                return variables[i];
            }
        }
        
        return null;
    }

    protected ISVariableDef getVariable(String variableType, int errorCode, Object errorArg) {
        // Selects the single variable mapped to this control for one mapping type, then resolves
        // the name through the database definition.
        String command = "SELECT "
                + "Variable_" + " FROM "
                + "ControlVariableMapping" + " WHERE "
                + "ControlId_"
                + " = ? AND " + "Type"
                + " = ? ";
        APISQLProcessor processor = new APISQLProcessor(connDef);
        String name = processor.selectSingleString(command,
            new Object[] { id, variableType }, errorCode, errorArg);

        ISDatabaseDef dbdef = new ISDatabaseDef(connDef);
        return dbdef.getVariable(name);
    }

    /**
     * Get variables property value
     * 
     * @return variables
     */
    public ISVariableDef[] getVariables() {
        // Reads every variable name mapped to this control, of any type.
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("Variable_");
        cmd.append(" FROM ");
        cmd.append("ControlVariableMapping");
        cmd.append(" WHERE ");
        cmd.append("ControlId_");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        String[] names = processor.selectString(cmd.toString(), new Object[] { id },
            GET_VARIABLES_ERROR, this);

        // Never returns null: an empty or null result gives an empty array.
        if (names == null || names.length == 0) {
            return new ISVariableDef[0];
        }

        ISVariableDef[] variables = new ISVariableDef[names.length];

        for (int j = 0; j < names.length; j++) {
            // Each wrapper is built from the name alone, with no further query here.
            variables[j] = new ISVariableDef(connDef, names[j]);
        }

        return variables;
    }

    /**
     * Get visible property value
     * 
     * @return visible
     */
    public boolean getVisible() {
        // Bit 0 of the attributes string; an empty or null string reads as not visible.
        BitSet bitSet = getAttributesAsBitSet();
        return bitSet.get(0);
    }

    /**
     * Get width property value
     * 
     * @return width
     */
    public int getWidth() {
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("Width");
        cmd.append(" FROM ");
        cmd.append("Control");
        cmd.append(" WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        int pWidth = processor.selectSingleInt(cmd.toString(), new Object[] { id },
            GET_WIDTH_ERROR, this);
        return pWidth;
    }

    /**
     * Get x property value
     * 
     * @return x
     */
    public int getX() {
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("X");
        cmd.append(" FROM ");
        cmd.append("Control");
        cmd.append(" WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");

        APISQLProcessor processor = new APISQLProcessor(connDef);
        int x = processor.selectSingleInt(cmd.toString(), new Object[] { id }, GET_X_ERROR,
            this);
        return x;
    }

    /**
     * Get y property value
     * 
     * @return y
     */
    public int getY() {
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("Y");
        cmd.append(" FROM ");
        cmd.append("Control");
        cmd.append(" WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        int y = processor.selectSingleInt(cmd.toString(), new Object[] { id }, GET_Y_ERROR, this);
        return y;
    }

    public int hashCode() {
        // Matches equals: equal handles share an equal connection, so they share its hash, and
        // they share the id.
        return connDef.hashCode() + id.intValue();
    }

    /**
     * Empty here, so a plain control sets up no properties.
     */
    protected void initControlProperties(ISDatabaseDef database, int defaultCode, Object defaultErrorArg) {
    }

    /**
     * Get isDefaultFocus property value
     * 
     * @return isDefaultFocus
     */
    public boolean isDefaultFocus() {
        StringBuffer cmd = new StringBuffer();
        cmd.append("SELECT ");
        cmd.append("IsDefaultFocus");
        cmd.append(" FROM ");
        cmd.append("Control");
        cmd.append(" WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        boolean pIsDefaultFocus = processor.selectSingleBoolean(cmd.toString(), new Object[] { id },
            GET_FOCUS_ERROR, this);
        return pIsDefaultFocus;
    }
    
    
    /**
     * Check to see if an event has already been added 
     * to the control
     * @param eventType
     * @return true if the event has been added false otherwise
     */
    public boolean isEventAdded(String eventType){
        
        // -1 stands for "no row found" and is kept when the query throws.
        APISQLProcessor sqlProcessor = new APISQLProcessor(connDef); 
        
        int result =-1;
        try{
            StringBuffer cmdBuffer = new StringBuffer();
            cmdBuffer.append("SELECT ");
            cmdBuffer.append("ControlId_");
            cmdBuffer.append(" FROM ");
            cmdBuffer.append("ControlEvent");
            cmdBuffer.append(" WHERE ");
            cmdBuffer.append("ControlId_");
            cmdBuffer.append(" = ?  ");
            cmdBuffer.append("AND ");
            cmdBuffer.append("EventType");
            cmdBuffer.append(" = ? ");
            // Selects this control's id back only when a ControlEvent row exists for the event
            // type.
            result = sqlProcessor.selectSingleInt(cmdBuffer.toString(), new Object[]{id,eventType}
            , GET_EVENT_ERROR, this);
        }catch(ISDatabaseError er){
            // no matching row means the event has not been added yet
            
        }//end catch
        
        // Any ISDatabaseError, not only an empty result, leaves result at -1 and makes the answer
        // false.
        return(result != -1 ) ;
    }
    /**
     * Empty here, so a plain control resolves no resources.
     */
    public void resolveResources(WizardServices services) {
    }

    /**
     * Set accessibleDescription property value
     * 
     * @param pAccessibleDescription
     *                            accessibleDescription
     */
    public void setAccessibleDescription(String pAccessibleDescription) {
        // Overwrites the column for this control's row only; the error code names the failing
        // property.
        StringBuffer cmd = new StringBuffer();
        cmd.append("UPDATE ");
        cmd.append("Control");
        cmd.append(" SET ");
        cmd.append("AccessibleDescription");
        cmd.append("= ? WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        processor.executeUpdate(cmd.toString(),
            new Object[] { pAccessibleDescription, id }, SET_ACCESSIBLE_DESCRIPTION_ERROR, this);
    }

    /**
     * Set accessibleName property value
     * 
     * @param pAccessibleName
     *                            accessibleName
     */
    public void setAccessibleName(String pAccessibleName) {
        // Same single-column update pattern, reported under SET_ACCESSIBLENAME_ERROR.
        StringBuffer cmd = new StringBuffer();
        cmd.append("UPDATE ");
        cmd.append("Control");
        cmd.append(" SET ");
        cmd.append("AccessibleName");
        cmd.append("= ? WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        processor.executeUpdate(cmd.toString(), new Object[] { pAccessibleName, id },
            SET_ACCESSIBLENAME_ERROR, this);
    }

    /**
     * Stores the string as given, with no check of its length or characters. setVisible and
     * setEnabled always write 32 characters here.
     */
    public void setAttributes(String pAttributes) {
        StringBuffer cmd = new StringBuffer();
        cmd.append("UPDATE ");
        cmd.append("Control");
        cmd.append(" SET ");
        cmd.append("Attributes");
        cmd.append("= ? WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        processor.executeUpdate(cmd.toString(), new Object[] { pAttributes, id },
            SET_ATTRIBUTES_ERROR, this);
    }

    /**
     * Set backgroundColor property value
     * 
     * @param pBackgroundColor
     *                            backgroundColor
     */
    public void setBackgroundColor(String pBackgroundColor) {
        // Same single-column update pattern, reported under SET_BACKGROUND_ERROR.
        StringBuffer cmd = new StringBuffer();
        cmd.append("UPDATE ");
        cmd.append("Control");
        cmd.append(" SET ");
        cmd.append("BackGroundColor");
        cmd.append("= ? WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        processor.executeUpdate(cmd.toString(), new Object[] { pBackgroundColor, id },
            SET_BACKGROUND_ERROR, this);
    }

    /**
     * Boxes the value and hands it to setProperty, which updates or inserts the ControlProperties
     * row.
     */
    protected void setBooleanProperty(String key, boolean value, int errorCode, Object errorArg) {
        setProperty(key, new Boolean(value), errorCode, errorArg);
    }

    /**
     * Set isDefaultFocus property value
     * 
     * @param pIsDefaultFocus
     *                            isDefaultFocus
     */
    public void setDefaultFocus(boolean pIsDefaultFocus) {
        // clear the default focus of every control on the dialog first
        if (pIsDefaultFocus) {
            // Clearing every control on the dialog before setting this one keeps at most one
            // default-focus control per dialog; the two updates run as separate statements, not as
            // one transaction.
            int dialogId = getDialog().getId();
            StringBuffer cmd1 = new StringBuffer();
            cmd1.append("UPDATE ");
            cmd1.append("Control");
            cmd1.append(" SET ");
            cmd1.append("IsDefaultFocus");
            cmd1.append("= ? WHERE ");
            cmd1.append("DialogId_");
            cmd1.append(" = ?");
            APISQLProcessor processor = new APISQLProcessor(connDef);
            processor.executeUpdate(cmd1.toString(), new Object[] { new Boolean(false),
                    new Integer(dialogId)}, SET_FOCUS_ERROR, this);
        }//end of if

        // Runs in both cases. Passing false clears only this control and leaves the others
        // unchanged.
        StringBuffer cmd2 = new StringBuffer();
        cmd2.append("UPDATE ");
        cmd2.append("Control");
        cmd2.append(" SET ");
        cmd2.append("IsDefaultFocus");
        cmd2.append("= ? WHERE ");
        cmd2.append("ControlId");
        cmd2.append(" = ?");
        APISQLProcessor processor2 = new APISQLProcessor(connDef);

        processor2.executeUpdate(cmd2.toString(), new Object[] { new Boolean(pIsDefaultFocus),
                this.id}, SET_FOCUS_ERROR, this);

    }

    /**
     * Set dialog property value
     * Throws a DuplicateKeyException if there is a control with the same name 
     * on the new dialog. 
     * @param container
     *                            dialog
     */
    public void setDialog(ISContainerDef container) throws DuplicateKeyException {
        // Moves the control to another container but keeps its name, which must then be unique on
        // the new container.
        APISQLProcessor processor = new APISQLProcessor(connDef);
        //sanity check..
        if (this.getDialog().id.equals(container.id)) {
            return;
        }
        //check for a control with the same name on the new container
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT ");
        queryBuffer.append("ControlId");
        queryBuffer.append(" FROM ");
        queryBuffer.append("Control");
        queryBuffer.append(" WHERE ");
        queryBuffer.append("Name");
        queryBuffer.append(" = ? AND ");
        queryBuffer.append("DialogId_");
        queryBuffer.append(" = ?");
        
        String[] result = processor.selectString(queryBuffer.toString(),new Object[]{this.getName(),container.id},
                SET_DIALOG_ERROR,this); 
        //found a control with this name on the new dialog
        if((result != null) && (result.length != 0)) {
            // Nothing has been written when this is thrown, so the control stays on its old
            // dialog.
            throw new DuplicateKeyException(SET_DIALOG_ERROR,"control (" +
                    this.getName()+") already exists on container (" + 
                    container.id + ")",this);    
        }
        
        StringBuffer cmd = new StringBuffer();
        cmd.append("UPDATE ");
        cmd.append("Control");
        cmd.append(" SET ");
        cmd.append("DialogId_");
        cmd.append("= ? WHERE ");
        cmd.append("Name");
        cmd.append(" = ? AND ");
        cmd.append("DialogId_");
        cmd.append(" = ?");
        
        // The update finds the row by name and old dialog rather than by ControlId. getDialog() is
        // evaluated while the argument array is built, before the update runs, so it still returns
        // the old dialog.
        processor.executeUpdate(cmd.toString(),new Object[]{container.id,this.getName(),
                this.getDialog().id},SET_DIALOG_ERROR, this);
    }

    /**
     * Set enabled property value
     * 
     * @param enabled
     *                            enabled
     */
    public void setEnabled(boolean enabled) {
        // Read-modify-write of the attributes string: only bit 1 changes and the others are kept.
        // Starting from "1", the set {0} becomes {0,1} and is written as thirty '0's followed by
        // "11".
        BitSet bitSet = getAttributesAsBitSet();

        if (enabled)
            bitSet.set(1);
        else
            bitSet.clear(1);

        String bitString = "";
        // Each bit is put in front of the string built so far, so bit 0 ends up as the last
        // character, the order getAttributesAsBitSet reads. Only bits 0 to 31 are written, so
        // higher bits in a longer stored string are dropped.
        for (int i = 0; i < 32; i++) {
            if (bitSet.get(i))
                bitString = "1" + bitString;
            else
                bitString = "0" + bitString;
        }

        setAttributes(bitString);
    }

    /**
     * Set foregroundColor property value
     * 
     * @param pForegroundColor
     *                            foregroundColor
     */
    public void setForegroundColor(String pForegroundColor) {
        // Same single-column update pattern, reported under SET_FOREGROUND_ERROR.
        StringBuffer cmd = new StringBuffer();
        cmd.append("UPDATE ");
        cmd.append("Control");
        cmd.append(" SET ");
        cmd.append("ForeGroundColor");
        cmd.append("= ? WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        processor.executeUpdate(cmd.toString(), new Object[] { pForegroundColor, id },
            SET_FOREGROUND_ERROR, this);
    }

    /**
     * Set height property value
     * 
     * @param pHeight
     *                            height
     */
    public void setHeight(int pHeight) {
        // Same single-column update pattern, with the int boxed and reported under
        // SET_HEIGHT_ERROR.
        StringBuffer cmd = new StringBuffer();
        cmd.append("UPDATE ");
        cmd.append("Control");
        cmd.append(" SET ");
        cmd.append("Height");
        cmd.append("= ? WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        processor.executeUpdate(cmd.toString(), new Object[] { new Integer(pHeight), id },
            SET_HEIGHT_ERROR, this);
    }

    protected void setIntProperty(String key, int value, int errorCode, Object errorArg) {
        // Boxes the value and hands it to setProperty, which updates or inserts the
        // ControlProperties row.
        setProperty(key, new Integer(value), errorCode, errorArg);
    }

    /**
     * Set location property value
     * 
     * @param p
     *                            location
     */
    public void setLocation(Point p) {
        // Two separate updates; if the second fails, X has already changed.
        setX(p.x);
        setY(p.y);
    }

    /**
     * Set name property value
     * 
     * @param pName
     *                            name
     */
    public void setName(String pName) throws DuplicateKeyException, IllegalKeyNameException {
        // Setting the current name returns at once, with no key or duplicate checks and no write.
        if (!getName().equals(pName)) {
            APISQLProcessor processor = new APISQLProcessor(connDef);
            String[] values;
            // The key format is checked before any query, so an illegal name never reaches the
            // duplicate search.
            if (!ISDatabaseDef.isValidKey(pName)) {
                throw new IllegalKeyNameException(SET_NAME_ERROR, pName);
            }// end of check for valid key name
            String command = "SELECT "
                    + "ControlId" + " FROM "
                    + "Control" + " WHERE "
                    + "Name" + " = ? AND "
                    + "DialogId_" + " = ?";
            // Names only need to be unique within this control's own dialog; the same name may
            // exist on other dialogs.
            values = processor.selectString(command, new Object[] { pName, getDialog().id },
                SET_NAME_ERROR, this);
            if (values != null && values.length != 0) {
                //found a control with pName on the same dialog
                throw new DuplicateKeyException(SET_NAME_ERROR, "control ("
                        + pName + ") already exists");
            }//end of check to see whether we found some results
            StringBuffer cmd = new StringBuffer();
            cmd.append("UPDATE ");
            cmd.append("Control");
            cmd.append(" SET ");
            cmd.append("Name");
            cmd.append("= ? WHERE ");
            cmd.append("ControlId");
            cmd.append(" = ?");
            processor.executeUpdate(cmd.toString(), new Object[] { pName, id },
                SET_NAME_ERROR, this);
        }
    }

    /**
     * Upsert for one ControlProperties entry. It first updates the row for this control and key.
     * If no row changed it inserts one, so the first call for a key inserts and later calls
     * update. The two statements do not run in a transaction.
     */
    private void setProperty(String key, Object value, int errorCode, Object errorArg) {
        String command;
        APISQLProcessor processor = new APISQLProcessor(connDef);

        command = "UPDATE "
                + "ControlProperties" + " SET "
                + "Value" + " = ? WHERE "
                + "ControlId_"
                + " = ? AND " + "Key"
                + " = ? ";
        int result = processor.executeUpdate(command, new Object[] { value, id, key },
            errorCode, errorArg);

        // no existing row was updated, so insert one
        if (result == 0) {
            command = "INSERT INTO "
                + "ControlProperties" + "("
                    + "ControlId_" + ","
                    + "Key" + ","
                    + "Value"
                    + " ) VALUES (?,?,?)";
            processor.executeUpdate(command, new Object[] { id, key, value },
                errorCode, errorArg);
        }
    }

    /**
     * Set size property value
     * 
     * @param d
     *                            size
     */
    public void setSize(Dimension d) {
        // Two separate updates, width first and then height.
        setWidth(d.width);
        setHeight(d.height);
    }

    protected void setStringProperty(String key, String value, int errorCode, Object errorArg) {
        // Stores the string through the same update-or-insert path as the boolean and int setters.
        setProperty(key, value, errorCode, errorArg);
    }

    /**
     * Set tabOrder property value
     * 
     * @param pTaborder
     *                            tabOrder
     */
    public void setTaborder(int pTaborder) {
        // Writes the value as given; no other control's tab order is adjusted.
        StringBuffer cmd = new StringBuffer();
        cmd.append("UPDATE ");
        cmd.append("Control");
        cmd.append(" SET ");
        cmd.append("TabOrder");
        cmd.append("= ? WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        processor.executeUpdate(cmd.toString(), new Object[] { new Integer(pTaborder), id },
            SET_TAB_ORDER_ERROR, this);
    }

    /**
     * Protected counterpart of getText; the caller supplies the error code and argument.
     */
    protected void setText(String pText, int code, Object errorArg) {
        StringBuffer cmd = new StringBuffer();
        cmd.append("UPDATE ");
        cmd.append("Control");
        cmd.append(" SET ");
        cmd.append("Text");
        cmd.append("= ? WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        processor.executeUpdate(cmd.toString(), new Object[] { pText, id }, code, errorArg);
    }

    /**
     * Set type property value
     * 
     * @param pType
     *                            type
     */
    public void setType(String pType) {
        // Same single-column update pattern, reported under SET_TYPE_ERROR.
        StringBuffer cmd = new StringBuffer();
        cmd.append("UPDATE ");
        cmd.append("Control");
        cmd.append(" SET ");
        cmd.append("Type");
        cmd.append("= ? WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        processor.executeUpdate(cmd.toString(), new Object[] { pType, id }, SET_TYPE_ERROR, this);
    }

    /**
     * Maps a variable to this control for one mapping type. It uses a plain SQLProcessor inside an
     * explicit transaction, so the update or insert and the following write commit together. An
     * existing mapping gets the new variable name and then "INTERFACE" in Interface_. With no
     * existing mapping, a full row is inserted instead.
     */
    protected void setVariable(ISVariableDef v, String variableType, int errorCode,
            Object errorArg) {
        SQLProcessor sqlProcessor = null;

        try {
            sqlProcessor = new SQLProcessor(connDef);
            sqlProcessor.beginTransaction();
            String command = "UPDATE "
                    + "ControlVariableMapping"
                    + " SET "
                    + "Variable_"
                    + " = ? WHERE "
                    + "ControlId_"
                    + " = ? AND "
                    + "Type" + " = ? ";
            int result = sqlProcessor.executeUpdate(command, new Object[] { v.getName(), id,
                    variableType});

            // A non-zero count means a mapping for this type already existed and was just
            // repointed.
            if (result != 0) {
                command = "UPDATE "
                        + "ControlVariableMapping"
                        + " SET "
                        + "Interface_"
                        + " = ? WHERE "
                        + "ControlId_"
                        + " = ? AND "
                        + "Type" + " = ? ";
                sqlProcessor.executeUpdate(command, new Object[] { "INTERFACE", id,
                        variableType});
            } else {
                command = "INSERT INTO "
                        + "ControlVariableMapping"
                        + " ( "
                        + "ControlId_"
                        + " ,"
                        + "Variable_"
                        + " ,"
                        + "Interface_"
                        + " ,"
                        + "Type"
                        + ") VALUES (?,?,?,?)";
                sqlProcessor.executeUpdate(command, new Object[] { id, v.getName(),
                        "INTERFACE", variableType,});
            }
            // Both statements become visible only here; any SQLException before this point rolls
            // them back.
            sqlProcessor.commitTransaction();
        } catch (SQLException e) {
            if (sqlProcessor != null) {
                try {
                    sqlProcessor.rollbackTransaction();
                } catch (SQLException currentException) {
                    // If the rollback itself fails, that failure is thrown in place of the
                    // original SQLException.
                    throw new ISDatabaseError(errorCode, currentException, errorArg);
                }
            }
            // Wraps the SQLException in the unchecked ISDatabaseError under the caller's error
            // code, after rolling back.
            throw new ISDatabaseError(errorCode, e, errorArg);
        } finally {
            if (sqlProcessor != null) {
                // Runs on success and on failure, so the processor is closed whether or not the
                // transaction committed.
                sqlProcessor.close();
            }
        }
    }

    /**
     * Set visible property value
     * 
     * @param visible
     *                            visible
     */
    public void setVisible(boolean visible) {
        // Same read-modify-write as setEnabled, but on bit 0. Starting from "10", bit 0 is set and
        // thirty '0's followed by "11" are written back.
        BitSet bitSet = getAttributesAsBitSet();

        if (visible)
            bitSet.set(0);
        else
            bitSet.clear(0);

        // Prepending puts bit 0 last, and the string is always exactly 32 characters long.
        String bitString = "";
        for (int i = 0; i < 32; i++) {
            if (bitSet.get(i))
                bitString = "1" + bitString;
            else
                bitString = "0" + bitString;
        }

        setAttributes(bitString);
    }

    /**
     * Set width property value
     * 
     * @param pWidth
     *                            width
     */
    public void setWidth(int pWidth) {
        // Same single-column update pattern, with the int boxed and reported under
        // SET_WIDTH_ERROR.
        StringBuffer cmd = new StringBuffer();
        cmd.append("UPDATE ");
        cmd.append("Control");
        cmd.append(" SET ");
        cmd.append("Width");
        cmd.append("= ? WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        processor.executeUpdate(cmd.toString(), new Object[] { new Integer(pWidth), id },
            SET_WIDTH_ERROR, this);
    }

    /**
     * Set x property value
     * 
     * @param x
     *                            x
     */
    public void setX(int x) {
        // Same single-column update pattern, with the int boxed and reported under SET_X_ERROR.
        StringBuffer cmd = new StringBuffer();
        cmd.append("UPDATE ");
        cmd.append("Control");
        cmd.append(" SET ");
        cmd.append("X");
        cmd.append("= ? WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        processor.executeUpdate(cmd.toString(), new Object[] { new Integer(x), id }, SET_X_ERROR,
            this);
    }

    /**
     * Set y property value
     * 
     * @param y
     *                            y
     */
    public void setY(int y) {
        // Same single-column update pattern, with the int boxed and reported under SET_Y_ERROR.
        StringBuffer cmd = new StringBuffer();
        cmd.append("UPDATE ");
        cmd.append("Control");
        cmd.append(" SET ");
        cmd.append("Y");
        cmd.append("= ? WHERE ");
        cmd.append("ControlId");
        cmd.append(" = ?");
        APISQLProcessor processor = new APISQLProcessor(connDef);
        processor.executeUpdate(cmd.toString(), new Object[] { new Integer(y), id }, SET_Y_ERROR,
            this);
    }

    /**
     * get a string representation of the db object
     */
    public String toString() {

        // Queries the database on every call, so logging or debugging a control runs a SELECT each
        // time.
        return getName();
    }

}
