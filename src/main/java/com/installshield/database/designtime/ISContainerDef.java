package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.RecordLoader;
import com.installshield.util.db.SQLProcessor;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.WizardServices;

import java.awt.Dimension;
import java.lang.reflect.Constructor;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Base class for containers stored in the Dialog table, such as frames and
 * dialogs.
 */

public class ISContainerDef
    implements RecordLoader {
    
    protected ConnectionDef conn;
    protected Integer id;

    /**
     * Code for general container failures. The codes below tag failures of specific operations and
     * are handed to ISDatabaseError.
     */
    private static final int
	ISCONTAINER_ERROR				= 1000;
    private static final int
	CREATE_CONTROL_FAILURE				= 1001,
	CREATE_BROWSE_CONTROL_FAILURE			= 1002,
	CREATE_BUTTON_FAILURE	    			= 1003,
	CREATE_CHECKBOX_FAILURE				= 1004,
	CREATE_COMBOBOX_FAILURE   			= 1005,
	CREATE_FEATURE_CONTROL_FAILURE			= 1006,
	CREATE_FLOW_LABEL_FAILURE			= 1007,
	CREATE_HTML_CONTROL_FAILURE			= 1008,
	CREATE_IMAGE_CONTROL_FAILURE			= 1009,
	CREATE_LISTBOX_FAILURE  			= 1011,
	CREATE_PASSWORD_CONTROL_FAILURE			= 1012,
	CREATE_RADIO_BUTTON_FAILURE			= 1013,
	CREATE_STANDARD_PROGRESS_FAILURE		= 1014,
	GET_DEFAULT_BUTTON				= 1015,
	CREATE_TEXT_FIELD_FAILURE			= 1016,
	GET_DEFAULT_FOCUSABLE_CONTROL			= 1017,
	SET_EVENT_CLASS_NAME_ERROR			= 1018,
	GET_EVENT_CLASS_NAME_ERROR			= 1019,
	CREATE_BILLBOARD_PROGRESS_FAILURE		= 1020,
	CREATE_LOCALE_FAILURE				= 1021,
	CREATE_INSTALLCHECK_FAILURE			= 1022,
	GET_CONSOLE_CLASS_NAME_ERROR			= 1023,
	SET_CONSOLE_CLASS_NAME_ERROR			= 1024,
	CREATE_DIALOG_EVENT_FAILURE			= 1025,
	GET_SILENT_CLASS_NAME_ERROR			= 1026,
	SET_SILENT_CLASS_NAME_ERROR			= 1027,
	CREATE_PRODUCT_CONTROL_FAILURE                  = 1028,
	GET_EVENT_METHOD_NAME_ERROR                     = 1029,
	DELETE_CLASS_FAILURE                            = 1030,
	GET_EVENT_ERROR                                 = 1031;

    /**
     * Written to the Type column of the class mapping tables; the set methods here always write
     * INTERNAL_SOURCE.
     */
    public static int INTERNAL_SOURCE = 1;
    public static int EXTERNAL_SOURCE = 2;

    public static final String PANEL_TYPE = "Dialog";
    public static final String FRAME_TYPE = "Frame";
    public static final String MODALDIALOG_TYPE = "ModalDialog";
    
    /**
     * Selectors for loadRecord; each one picks a single column of the current row.
     */
    private final static int
	GET_WIDTH		= 0,	
	GET_HEIGHT		= 1,
	GET_CONTROLS		= 2,
	GET_FOREGROUND		= 4,
	GET_BACKGROUND		= 5,
	GET_LOCALE		= 6,
	GET_PLATFORM		= 7;
    protected final static int
	GET_TITLE		= 8,
	GET_FONT_NAME		= 9,
	GET_FONT_SIZE		= 10,
	GET_FONT_ATTRIBUTES	= 11, 
	GET_PANELS_IN_FRAME	= 12,
	GET_CONTROL		= 13;



/*
 * ISContainerDef constructor 
 * @param ConnectionDef ConnectionDef object to database
 * @param int the Id of the container
 */
ISContainerDef( ConnectionDef conn,int id) {
    this.conn = conn;
    // The id is kept boxed so it can be passed directly as a SQL parameter.
    this.id = new Integer(id);
}


/* Add an existing control to the dialog
*  @param ISControlDef control
*/
public void addControl(ISControlDef control) {

    // The checked duplicate-key exception is rethrown unchecked as ISDatabaseError with
    // ISCONTAINER_ERROR.
    try {
	control.setDialog(this);
    } catch(DuplicateKeyException dke) {
	throw new ISDatabaseError(ISCONTAINER_ERROR,
				  dke.toString());
    }
}


    public void build( WizardBuilderSupport support ) {
    }
    
    /**
     * Fills the cached Class fields below on first use. A missing class becomes
     * NoClassDefFoundError, so the create methods declare no checked exception. Concurrent first
     * calls may each load the class, but they store the same Class object.
     */
    static Class loadClass( String className ) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException c) {
	    throw new NoClassDefFoundError( c.getMessage());
	}
	
	
    }


/**
 *  Constructs a Class object with the specified ControlId using reflection.  This
 *  is used to create the actual control objects at runtime.
 **/
private ISControlDef constructControlObject(final String controlName,final int id)
    throws Exception
{
    // type must name a class with a declared constructor taking (ConnectionDef, int).
    // Constructor.newInstance unboxes the Integer argument to the primitive int. Any failure to
    // look up or construct propagates as a checked Exception.
    Class controlClass = Class.forName(controlName);
    Constructor ctor = controlClass.getDeclaredConstructor(
                    (connectionDefClass !=null ? connectionDefClass : (connectionDefClass = loadClass ("com.installshield.util.db.ConnectionDef"))),
                    Integer.TYPE);
    
    return((ISControlDef)ctor.newInstance(conn,new Integer(id)));
}

/*
 * Creates BillboardProgressControl in the dialog - this method encapsulates most of
 * the low level work 
 * @return ISBillboardProgressDef
 */
public ISBillboardProgressDef createBillboardProgressControl() {

    // Each typed create method passes its class's name and its own failure code. The cast holds
    // because createControl builds an instance of exactly that class.
    return((ISBillboardProgressDef)createControl((isBillboardProgressDefClass != null? isBillboardProgressDefClass: (isBillboardProgressDefClass= loadClass("com.installshield.database.designtime.ISBillboardProgressDef"))).getName(), CREATE_BILLBOARD_PROGRESS_FAILURE,this));
}

/*
 * Creates BrowseControl in the dialog - this method encapsulates most of the
 * lower level work
 * @return ISBrowseControlDef the browse control that was created
 */
    public ISBrowseControlDef createBrowseControl() {

    return((ISBrowseControlDef)createControl((isBrowseControlDefClass !=null? isBrowseControlDefClass : (isBrowseControlDefClass = loadClass("com.installshield.database.designtime.ISBrowseControlDef"))).getName(),CREATE_BROWSE_CONTROL_FAILURE,this));
    
}
/*
 * Creates a button in the dialog - this method encapsulates most of the lower level work
 * @return ISButtonDef Button that just got created
 */
public ISButtonDef createButton() {

    return((ISButtonDef)createControl((isButtonDefClass !=null? isButtonDefClass : (isButtonDefClass = loadClass("com.installshield.database.designtime.ISButtonDef"))).getName(),CREATE_BUTTON_FAILURE,this));
    
}

/* Creates a CheckBox in the dialog - this method encapsulates most of the low level work
 * @return ISCheckBoxDef CheckBox
 */
public ISCheckBoxDef createCheckBox() {

    return((ISCheckBoxDef)createControl((isCheckBoxDefClass !=null? isCheckBoxDefClass : (isCheckBoxDefClass = loadClass("com.installshield.database.designtime.ISCheckBoxDef"))).getName(),CREATE_CHECKBOX_FAILURE,this));
}

/* Creates a CombBOX in the dialog - this method encapsulates most of the low level work
 * @return ISComboBoxDef ComboBox
 */
public ISComboBoxDef createComboBox() {

    return ((ISComboBoxDef)createControl((isComboBoxDefClass !=null? isComboBoxDefClass : (isComboBoxDefClass = loadClass("com.installshield.database.designtime.ISComboBoxDef"))).getName(),CREATE_COMBOBOX_FAILURE,this));
    
}

/*
 * Creates a generic Control for a dialog - this method encapsulates most of the low level work
 * @return ISControlDef Control 
 *
 */
public ISControlDef createControl(String type) {

    // Uses CREATE_CONTROL_FAILURE. type must be a class name usable by constructObject's
    // reflective lookup.
    return (createControl(type,CREATE_CONTROL_FAILURE,this));
}



/* Creates a generic Control for a dialog - this method encapsulates most of the low level work 
 * @param String type - class name of type
 * @param int errorCode - error code associated with this method ( used for errors )
 *
 */

private ISControlDef createControl(String type,int errorCode,Object callingObj) {    

    ISControlDef controlDef = null;
    
    APISQLProcessor SQLProc = new APISQLProcessor(conn);
    
    // Generate unique control id

    int controlId = SQLProc.generateUniqueIntId ("Control", "ControlId", errorCode,callingObj,1);

    // The name starts from the class name without its package, e.g.
    // "com.installshield.database.designtime.ISButtonDef" becomes "ISButtonDef". It is then made
    // unique in the Control table's Name column. A type with no dot is used whole.
    String name = type;
	
    // Generate unique ID for name
    
    int dotIndex = name.lastIndexOf ('.');

    if (dotIndex != -1) {
	
	// Trim leading part (package name) from control class

	name = name.substring (dotIndex + 1);
    }

    name = SQLProc.generateUniqueId("Control","Name",name,errorCode,callingObj);

    
    
    // Retrieve last control in dialog to set tab order

    ISControlDef[] controlArray = getControls();
    
    Integer number = null;

    ISControlDef lastControl = null;

    // getControls sorts by TabOrder and leaves out the frame interior panel, so the last element
    // holds the highest tab order and that panel never sets the next one.
    if (controlArray.length != 0) {
	
	// Array is sorted by tab order, so retrieve last control.
	
	lastControl = controlArray[controlArray.length-1];
    }
        
    // With no controls yet the new one gets tab order 0; otherwise it gets one past the last, e.g.
    // existing orders 0, 1 and 4 give 5. Gaps left by deleted controls stay; nothing is
    // renumbered.
    if (lastControl == null) {
	number = new Integer(0);
    } else {
	int order = lastControl.getTaborder();
    
	number = new Integer(order + 1);
    }

    // New controls start at 0,0 with size 65 by 12 and no default focus. The values must stay in
    // the same order as the columns of the INSERT below.
    Object parameters[] = {new Integer(controlId),			   //Id 				  
			   name,	                           //Name
			   id,				                   //Dialog 
			   type,		                   //Type
			   new String("0"),		           //X-position
			   new String("0"),	                   //Y-position
			   new String("65"),	                   //Width		          
			   new String("12"),	                   //Height	
			   number,					   //TabOrder
			   new Boolean(false),			   //IsDefaultFocus
			   new String("11"), 		           //Attributes
			   new String("SystemColor.control"),	   //BackGroundColor
			   new String("SystemColor.controlText")}; //ForeGroundColor    

				   
    
    
    String sql = "INSERT INTO Control(ControlId,Name,DialogId_,Type,X,Y,Width,Height,TabOrder,IsDefaultFocus,Attributes,BackGroundColor,ForeGroundColor) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    
    
    SQLProc.executeUpdate(sql,parameters,errorCode,callingObj);
    
    // The row is inserted before the object is built because the control's constructor takes the
    // new ControlId. Any reflective failure is reported as ISDatabaseError with the caller's error
    // code.
    try {

	controlDef = constructControlObject(type,controlId);

    } catch (Exception e) {

	throw new ISDatabaseError(errorCode,e,callingObj);
    }

    if (controlDef != null) {

	ISDatabaseDef dbDef = new ISDatabaseDef(conn);
	
	controlDef.initControlProperties(dbDef,errorCode,callingObj);
    }

    return controlDef;
}


/**
 *  Creates a new dialog event connected to the specified action class and method.
 *  This method is used to create a dialog event in the "swing" uiMode.
 **/
public ISDialogEventDef createDialogEvent (String eventType, String actionClass, String actionMethod) {

    ISDialogEventDef dialogEvent = null;
    
    StringBuffer sql = new StringBuffer(64);
    sql.append("INSERT INTO ");
    sql.append("DialogEvent");
    sql.append(" (");
    sql.append("DialogId_");
    sql.append(",");
    sql.append("EventType");
    sql.append(",");
    sql.append("UIMode");
    sql.append(") VALUES (?,?,?)");
        
    int result = (new APISQLProcessor(conn)).executeUpdate (sql.toString(),new Object[] {id,
								  eventType,
								  "swing"},
							    CREATE_DIALOG_EVENT_FAILURE,
							    this);

    // The event object and its action are created only when exactly one row was inserted;
    // otherwise null is returned. This overload always stores the "swing" UI mode.
    if (result == 1) {
	
	dialogEvent = new ISDialogEventDef(conn, this, eventType);
	
	// add the action

	dialogEvent.addAction (actionClass, actionMethod);
    }

    return dialogEvent;
}

/**
 *  Creates a new dialog event connected to the specified action class and method.
 **/
public ISDialogEventDef createDialogEvent (String eventType, String uiMode, String actionClass, String actionMethod) {

    ISDialogEventDef dialogEvent = null;
        
    StringBuffer sql = new StringBuffer(64);
    sql.append("INSERT INTO ");
    sql.append("DialogEvent");
    sql.append(" (");
    sql.append("DialogId_");
    sql.append(",");
    sql.append("EventType");
    sql.append(",");
    sql.append("UIMode");
    sql.append(") VALUES (?,?,?)");
        
    int result = (new APISQLProcessor(conn)).executeUpdate (sql.toString(),new Object[] {id,
								  eventType,
								  uiMode},
							    CREATE_DIALOG_EVENT_FAILURE,
							    this);

    // Same as the "swing" overload, but the given uiMode is both stored and passed on to the event
    // object.
    if (result == 1) {
	
	dialogEvent = new ISDialogEventDef(conn, this, eventType, uiMode);
	
	// add the action

	dialogEvent.addAction (actionClass, actionMethod);
    }

    return dialogEvent;
}

/*
 * Creates a FeatureControl in the dialog - this method encapsulates most of the low level work
 * @return ISFeatureControlDef FeatureControl
 */
public ISFeatureControlDef createFeatureControl() {

    return((ISFeatureControlDef)createControl((isFeatureControlDefClass != null ? isFeatureControlDefClass : (isFeatureControlDefClass = loadClass("com.installshield.database.designtime.ISFeatureControlDef"))).getName(),CREATE_FEATURE_CONTROL_FAILURE,this));
    
}

/*
 * Creates a FlowLabel in the dialog - this method encapsulates most of the low level work
 * @return ISFlowLabelDef FlowLabel
 */
public ISFlowLabelDef createFlowLabel() {

    return((ISFlowLabelDef)createControl((isFlowLabelDefClass!=null? isFlowLabelDefClass: (isFlowLabelDefClass = loadClass("com.installshield.database.designtime.ISFlowLabelDef"))).getName(),CREATE_FLOW_LABEL_FAILURE,this));
    
}

/*
 * Creates a HTMLControl in the dialog - this method encapsulates most of the low level work
 * @return ISHtmlControlDef HtmlControl
 */
public ISHtmlControlDef createHtmlControl() {

    return((ISHtmlControlDef)createControl((isHtmlControlDefClass!=null? isHtmlControlDefClass: (isHtmlControlDefClass = loadClass("com.installshield.database.designtime.ISHtmlControlDef"))).getName(),CREATE_HTML_CONTROL_FAILURE,this));
    
}


/* 
 * Utility method to create different controls in a dialog
 * @param java.sql.ResultSet passed from control definition - which contains information about a specific control
 *
 */

private ISControlDef createIUControl(java.sql.ResultSet set) {

    ISControlDef control = null;

    try {

	//retrieve the internal name
	String type = set.getString("Type");

	int id = set.getInt("ControlId");

	// A null or blank Type yields null and no object.
	if (type != null && type.trim().length() > 0) {

	    // Rows typed "ISBranding" get a plain ISControlDef rather than a reflectively built one.
	    if (type.equals("ISBranding")) {

		control = new ISControlDef(conn,id);
	    
	    } else {

		control = constructControlObject(type,id);
	    }
	}
    } catch(Exception exc) {

	exc.printStackTrace();
	control = null;
    }

    return (control);
}

/*
 * Creates an ImageControl in the dialog - this method encapsulates most of the low level work
 * @return ISImageControlDef ImageControl
 */
public ISImageControlDef createImageControl() {

    return((ISImageControlDef)createControl((isImageControlDefClass!=null? isImageControlDefClass: (isImageControlDefClass = loadClass("com.installshield.database.designtime.ISImageControlDef"))).getName(),CREATE_IMAGE_CONTROL_FAILURE,this));
    
}
/* Creates a ListBox in the dialog - this method encapsulates most of the low level work
 * @return ISListBoxDef ListBox
 */
public ISListBoxDef createListBox() {

    return((ISListBoxDef)createControl((isListBoxDefClass!=null? isListBoxDefClass : (isListBoxDefClass = loadClass("com.installshield.database.designtime.ISListBoxDef"))).getName(),CREATE_LISTBOX_FAILURE,this));
}
/*
 * Creates a LocaleControl in the dialog - this method encapsulates most of the low level work
 * @return ISLocaleControlDef LocaleControl
 */
public ISLocaleControlDef createLocaleControl() {

    return((ISLocaleControlDef)createControl((isLocaleControlDefClass!=null? isLocaleControlDefClass: (isLocaleControlDefClass = loadClass("com.installshield.database.designtime.ISLocaleControlDef"))).getName(),CREATE_LOCALE_FAILURE,this));
    
}

/*
 * Creates a PasswordControl in the dialog - this method encapsulates most of the low level work
 * @return ISPasswordControlDef PasswordControl
 */
public ISPasswordControlDef createPasswordControl()
{
    return((ISPasswordControlDef)createControl( (isPasswordControlDefClass!=null? isPasswordControlDefClass: (isPasswordControlDefClass = loadClass("com.installshield.database.designtime.ISPasswordControlDef"))).getName(),CREATE_PASSWORD_CONTROL_FAILURE,this));
    
}

/**
 *  Creates a product control in the dialog and initialize it's control
 *  properties.
 **/
public ISProductControlDef createProductControl() {

    return( (ISProductControlDef) createControl( (isProductControlDefClass!=null? isProductControlDefClass:(isProductControlDefClass = loadClass("com.installshield.database.designtime.ISProductControlDef"))).getName(), 
						 CREATE_PRODUCT_CONTROL_FAILURE, this) );
}

/**
 * Creates a RadioButton in the dialog - this method encapsulates most of the low level work
 * @return ISRadioButtonDef RadioButton
 */
public ISRadioButtonDef createRadioButton() {

    return((ISRadioButtonDef) createControl( (isRadioButtonDefClass !=null? isRadioButtonDefClass : (isRadioButtonDefClass = loadClass("com.installshield.database.designtime.ISRadioButtonDef"))).getName(),CREATE_RADIO_BUTTON_FAILURE, this));
}

/*
 * Creates a StandardProgress control in the dialog - this method encapsulates most of the low level work
 * @return ISStandardProgressDef StandardProgress
 */
public ISStandardProgressDef createStandardProgress() {

    return((ISStandardProgressDef)createControl( (isStandardProgressDefClass!=null? isStandardProgressDefClass: (isStandardProgressDefClass = loadClass("com.installshield.database.designtime.ISStandardProgressDef"))).getName(), CREATE_STANDARD_PROGRESS_FAILURE, this));
    
}

/*
 * Creates a TextField in the dialog - this method encapsulates most of the low level work
 *
 * @return ISTextFieldDef New TextField that is created
 */
public ISTextFieldDef createTextField() {

    return((ISTextFieldDef)createControl( (isTextFieldDefClass!=null? isTextFieldDefClass : ( isTextFieldDefClass = loadClass("com.installshield.database.designtime.ISTextFieldDef"))).getName(),CREATE_TEXT_FIELD_FAILURE,this));

}

// deletes the console event class mapping for this dialog

public void deleteConsoleClassName(String className) {

    String sql="DELETE FROM DialogConsoleEventClassMapping WHERE DialogId_ = ?  AND ClassName = ? ";
    
    APISQLProcessor SQLProc = new APISQLProcessor(conn);

    SQLProc.executeUpdate(sql,new Object[] {id,className},DELETE_CLASS_FAILURE,this);

  }


/*
 *  Deletes the specified control from the container.
 *  @param control The control to remove.
 */
public void deleteControl(ISControlDef control) {


    SQLProcessor SQLProc = null;


    // Use transaction for this method (here's why):
    //
    // If at any stage of this method an error occurs, all
    // previous SQL commits are rolled back.

    try {
	SQLProc = new SQLProcessor(conn);

	// All four deletes share one transaction, so a failure leaves the control and its dependent
	// rows in place.
	SQLProc.beginTransaction();

	deleteControl(control,SQLProc);

	SQLProc.commitTransaction();

    } catch(SQLException sqlExc) {

	// Only SQLExceptions from opening, beginning or committing reach here. Failures inside the
	// inner delete arrive as ISDatabaseError, already rolled back, and pass straight through. The
	// finally closes the processor on every path.
	try {
	    if(SQLProc != null) {
		SQLProc.rollbackTransaction();
	    }
	} catch(SQLException sqlExc2) {
	    
	    sqlExc2.printStackTrace();
	}
		
	throw new ISDatabaseError(ISCONTAINER_ERROR,
				  sqlExc.toString());

    } finally {

	if(SQLProc != null) {

	    SQLProc.close();
	}
    }
}

/*
 *  Deletes the specified control from the container.
 *  @param control The control to remove.
 */

/*default*/ void deleteControl(ISControlDef control,SQLProcessor SQLProc) {
			

    // The caller owns the transaction on SQLProc. On failure this rolls it back before throwing,
    // so the error always arrives with the work already undone.
    try {

	// Dependent rows go first and the Control row last, so no mapping, property or event row is
	// left pointing at a removed control. The dependent deletes match on ControlId_ alone; only
	// the last one also requires the control to belong to this dialog.
	String sql = "DELETE FROM ControlVariableMapping WHERE ControlId_ = ?";
	
	SQLProc.executeUpdate(sql,new Object[] {control.id});
    
	sql = "DELETE FROM ControlProperties WHERE ControlId_ = ?";

        SQLProc.executeUpdate(sql,new Object[] {control.id});

	sql = "DELETE FROM ControlEvent WHERE ControlId_ = ?";

	SQLProc.executeUpdate(sql,new Object[] {control.id});
	
	sql = "DELETE FROM Control WHERE ControlId = ? AND DialogId_ = ?";

	SQLProc.executeUpdate(sql,new Object[] {control.id,id});

    } catch(SQLException sqlExc) {
	
	try {
	    if(SQLProc != null) {

		SQLProc.rollbackTransaction();
	    }
	} catch(SQLException sqlExc2) {

	    sqlExc2.printStackTrace();
	}
	
	throw new ISDatabaseError(ISCONTAINER_ERROR,sqlExc,this);
    } 
}

/**
 * Delete the java class name from the datamodel
 **/
public void deleteEventClassName(String className) {


    String sql="DELETE FROM DialogSwingEventClassMapping WHERE DialogId_ = ?  AND ClassName = ? ";
    
    APISQLProcessor SQLProc = new APISQLProcessor(conn);

    SQLProc.executeUpdate(sql,new Object[] {id,
					    className},DELETE_CLASS_FAILURE,this);

  }


// deletes the silent event class mapping for this dialog

public void deleteSilentClassName(String className) {

    String sql="DELETE FROM DialogSilentEventClassMapping WHERE DialogId_ = ?  AND ClassName = ? ";
    
    APISQLProcessor SQLProc = new APISQLProcessor(conn);

    SQLProc.executeUpdate(sql,new Object[] {id,className},DELETE_CLASS_FAILURE,this);

  }

/* 
 * Overriding default equals method
 *
 * @param Object The object to be compared
 * @return boolean True if they're the same
 * @see Object.equals
 */
public boolean equals(Object object) {

    boolean isEqual = false;

    // Classes must match exactly, so an ISContainerDef never equals a subclass instance, even one
    // with the same connection and id. No stored data is compared.
    if(object==null || object.getClass() != this.getClass()) {

	isEqual=false;

    } else {
	ISContainerDef container = (ISContainerDef)object;

	isEqual = container.conn.equals(conn) && container.id.equals(id);

    }
    return( isEqual );
}


/**
 *  Retrieves the background color
 */
public String getBackgroundColor() {

    return( (new APISQLProcessor(conn)).
		selectSingleString( "SELECT BackGroundColor FROM Dialog WHERE DialogId = ?",
                                    new Object[] { id },
                                    ISCONTAINER_ERROR,
                                    this) );
}

/*
 * Gets the String Command Line Class Name  ( if it exists )
 *
 */
public String getConsoleClassName() {

    String retVal = "";
    
    // Any Exception or Error raised by the lookup is swallowed and leaves "" as the result.
    // getSilentClassName does the same; getEventClassName returns null instead.
    try {

	String sql = "SELECT ClassName FROM DialogConsoleEventClassMapping WHERE DialogId_ = ? ";
    
	retVal = ( new APISQLProcessor(conn) ).selectSingleString(sql,new Object[] {id},GET_CONSOLE_CLASS_NAME_ERROR,this);

    } catch (Exception e) {

    } catch (Error e) {
    }

    return retVal;
}


/*
 * Gets all the Controls installed in this dialog
 * @return ISControlDef[] Array of controls 
 *
 */
public ISControlDef[] getControls() {

    String sql = "SELECT ControlId,Type FROM Control WHERE DialogId_ = ? AND NOT Type = ? ORDER BY TabOrder";

    Vector controlVector = (new APISQLProcessor(conn)).
	executeQuery(sql,
		     GET_CONTROLS,
		     new Object[] {id,(isFrameInteriorPanelDefClass!=null? isFrameInteriorPanelDefClass: (isFrameInteriorPanelDefClass = loadClass("com.installshield.database.designtime.ISFrameInteriorPanelDef"))).getName()},
		     this,
		     ISCONTAINER_ERROR,
		     this);

    ISControlDef[] controlList = new ISControlDef[controlVector.size()];

    for(int i=0;i<controlList.length;i++) {
	
	controlList[i] = (ISControlDef)controlVector.elementAt(i);
    }

    return(controlList);
}

/**
 * Returns the default button in the dialog
 * @return ISButtonDef Button that was retrieved
 */

public ISButtonDef getDefaultButton() {

    // Retrieve default button id - we do this by iterating over controls, checking each one
    // to see if it's a button, then retrieving the defaultButton property.

    ISControlDef[] controls = getControls();

    for(int i=0;i<controls.length;i++) {

	// For each button in list...

	if(controls[i] instanceof ISButtonDef) {

	    StringBuffer sql = new StringBuffer();

	    sql.append("SELECT ");
	    sql.append("Value");
	    sql.append(" FROM ");
	    sql.append("ControlProperties");
	    sql.append(" WHERE ");
	    sql.append("Key");
	    sql.append(" = ? AND ");
	    sql.append("ControlId_");
	    sql.append(" = ?");
	    
	    Boolean[] defaultButton = (new APISQLProcessor(conn)).selectBoolean(sql.toString(),
										new Object[] {"IS_DEFAULT_BUTTON",
												      new Integer(controls[i].getId())},
										GET_DEFAULT_BUTTON,
										this);
	    
	    // selectBoolean may return null or a null first element, and both count as false. The
	    // first button in tab order with IS_DEFAULT_BUTTON true wins.
	    if(defaultButton != null &&
	       defaultButton[0] != null &&
	       defaultButton[0].booleanValue()) {

		return( (ISButtonDef)controls[i]);
	    }
	}
    }
    
    return(null);
    
}


/**
 * Returns the default focusable control in the Dialog
 * @return ISControlDef Control that gets default focus
 */
public ISControlDef getDefaultFocusableControl() {

    ISControlDef[] controls = getControls();
    
    for(int i=0;i<controls.length;i++) {
	
	// For each control retreived, check to see if it's default focus

	StringBuffer sqlStatement = new StringBuffer();
  
	sqlStatement.append("SELECT ");
	sqlStatement.append("IsDefaultFocus");
	sqlStatement.append(" FROM ");
	sqlStatement.append("Control");
	sqlStatement.append(" WHERE ");
	sqlStatement.append("ControlId");
	sqlStatement.append(" = ?");
	
	Boolean[] defResult = ( new APISQLProcessor(conn)).selectBoolean(sqlStatement.toString(),new Object[] {new Integer(controls[i].getId())}, GET_DEFAULT_FOCUSABLE_CONTROL,this);

	// The first control in tab order whose IsDefaultFocus is true wins; null results count as
	// false.
	if(defResult != null) {
	    
	    if(defResult[0] != null && defResult[0].booleanValue()) {

		return(controls[i]);
	    }
	}
    }

    return(null);
}

/*
 * Gets the Swing event class name  ( if it exists )
 *
 */
public String getEventClassName() {

    String retVal = null;
    
    // Failures are swallowed and leave null, unlike the console and silent lookups, which default
    // to "".
    try {
	
	String sql = "SELECT ClassName FROM DialogSwingEventClassMapping WHERE DialogId_ = ? ";
	
	retVal = ( new APISQLProcessor(conn) ).selectSingleString(sql,new Object[] {id},GET_EVENT_CLASS_NAME_ERROR,this);

    } catch (Exception e) {
    } catch (Error e) {
    }

    return retVal;
}
    
// gets the method name associated with a dialog event

public String getEventMethodName(String eventType,String uiMode) {

    String retVal = null;

    ISDialogEventDef dialogEvent = new ISDialogEventDef(conn,
							this,
							eventType,
							uiMode);
    
    ISActionSequenceDef actionSequence = dialogEvent.getActionSequence();
    
    // A name comes back only when the sequence holds exactly one action and its type is 0. A
    // missing sequence, several actions or another action type all give null.
    if (actionSequence != null) {
	
	ISActionDef[] actions = actionSequence.getActions();
	
	if (actions != null) {
	    
	    // only a single method call is handled
	    
	    if (actions.length == 1) {
		
		// get the method name from the action (type 0 is a method action)

		if (actions[0].getActionType() == 0) {
		    
		    // get the action key
		    
		    int methodKey = actions[0].getActionKey();
		    
		    String sql="SELECT Method FROM Java_Method WHERE ElementKey = ?";
   
		    retVal =  (new APISQLProcessor(conn)).selectSingleString(sql,new Object[] {new Integer(methodKey)},
									     GET_EVENT_METHOD_NAME_ERROR,
									     this);

		}

	    }
	    
	}

    } 

    return(retVal);

}

/**
 *  Retrieves the foreground color
 */
public String getForegroundColor() {

    return( (new APISQLProcessor(conn)).
		selectSingleString( "SELECT ForeGroundColor FROM Dialog WHERE DialogId = ? ",
                                    new Object[] { id },
                                    ISCONTAINER_ERROR,
                                    this) );
}

/**
 * Gets the height of the container
 * @return int Height
 */
public int getHeight() {

    int height = (new APISQLProcessor(conn)).
	selectSingleInt("SELECT Height FROM Dialog WHERE DialogId = ? ",
			new Object[] { id },
			ISCONTAINER_ERROR,
			this);
    
    return (height);
}

/**
 * Gets id of the container
 * @return int Id that was retrieved
 */
int getId() {
    return(id.intValue());
}

/**
 * Gets name of the container
 * @return String Name
 */
public String getName() {
    return( (new APISQLProcessor(conn)).
		selectSingleString( "SELECT Name FROM Dialog WHERE DialogId = ?",
                                    new Object[] { id },
                                    ISCONTAINER_ERROR,
                                    this));    
}


// gets the silent event class name ( if it exists )

public String getSilentClassName() {

    String retVal = "";
    
    // Any failure is swallowed and leaves "", matching getConsoleClassName.
    try {

	String sql = "SELECT ClassName FROM DialogSilentEventClassMapping WHERE DialogId_ = ? ";
    
	retVal = ( new APISQLProcessor(conn) ).selectSingleString(sql,new Object[] {id},GET_SILENT_CLASS_NAME_ERROR,this);

    } catch (Exception e) {

    } catch (Error e) {
    }

    return retVal;
}

/**
 * Gets size of the container
 * @return Dimension
 */
public Dimension getSize()
{
    // Width and height come from two separate queries.
    return( new Dimension( getWidth(), getHeight()) );
    
}

/**
 * Gets the width of the container
 * @return int Width
 */
public int getWidth() {

    int width = (new APISQLProcessor(conn)).
	selectSingleInt("SELECT Width FROM Dialog WHERE DialogId = ?",
			new Object[] { id },
			ISCONTAINER_ERROR,
			this);
    
    return(width);
}

/* 
 * Overriding default hashcode method
 * @see Object.hashCode
 */
public int hashCode() {

    // Agrees with equals: the same connection and id always give the same sum.
    return(conn.hashCode() + id.intValue());
    
}

//has the event been added?

public boolean isEventAdded(String eventType,String uiMode) {

    // retrieve a dialog event with this id and event type

    APISQLProcessor SQLProc = new APISQLProcessor(conn);
    
    int dialogId = -1;
    
    String sql = "SELECT DialogId_ FROM DialogEvent WHERE DialogId_ = ?  AND EventType = ?  AND UIMode = ? ";

    try {

	dialogId = SQLProc.selectSingleInt(sql,
					   new Object[] {id,
							 eventType,
							 uiMode},
					      GET_EVENT_ERROR,
					      this);

    } catch (ISDatabaseError e) {

	// event does not exist
    }

    // -1 means "not found". A lookup that throws leaves it unchanged, so any query failure reads
    // as the event not having been added.
    if (dialogId == -1) {

	return false;
    }
    
    return true;

}

/* 
 * Method used to load data encapsulated in a ResultSet
 *
 * @param ResultSet Dataobject that contains the data we want
 * @param int Depending on which integer is passed, this method send a certain component of the ResultSet back.
 *	This makes the ResultSet lookup much faster since only a result specific to the parameter is looked up.
 *
 * @return Object Returns an object that corresponds to the parameter that's passed.
 */
public Object loadRecord(ResultSet set,int param) throws SQLException {

    Object result = null;
    
    // param picks which column of the current row is read; an unknown value returns null. Integer
    // columns are boxed so every branch returns an Object.
    switch (param) {

	case GET_WIDTH:
	    result = new Integer(set.getInt("Width"));
	    break;

	case GET_HEIGHT:
	    result = new Integer(set.getInt("Height"));
	    break;

	// getControls passes this object as the record loader, so each Control row becomes a control
	// object here.
	case GET_CONTROLS:
	    result = createIUControl(set);
	    break;

	case GET_FOREGROUND:
	    result = set.getString("ForeGroundColor");
	    break;

	case GET_BACKGROUND:
	    result = set.getString("BackGroundColor");
	    break;

	case GET_LOCALE:
	    result = set.getString("Locale");
	    break ;

	case GET_PLATFORM:
	    result = set.getString("Platform");
	    break;

	case GET_TITLE:
	    result = set.getString("Title");
	    break;

	case GET_FONT_NAME:
	    result = set.getString("FontName");
	    break;

	case GET_FONT_SIZE:
	    result = new Integer(set.getInt("FontSize"));
	    break;

	case GET_FONT_ATTRIBUTES:
	    result = new Integer(set.getInt("FontAttributes"));
	    break;

	case GET_PANELS_IN_FRAME:
	    result = set.getString("PanelId_");
	    break;
	    
	case GET_CONTROL:
	    result = set.getString("ControlId");
	    break;

	}
    return result;

 }
    

public void resolveResources( WizardServices services )
{
}


//Sets the background color

public void setBackgroundColor( String color ) {

    String sql = "UPDATE Dialog SET BackGroundColor = ? WHERE DialogId = ? ";

    (new APISQLProcessor(conn)).executeUpdate(sql, new Object[] { color, 
						       id }, 
					     ISCONTAINER_ERROR,
					     this);
}

/**
 * Sets the Wizard's Command Line Class Name
 * @param Name of class
 */
public void setConsoleClassName(String className) {

    APISQLProcessor SQLProc = new APISQLProcessor(conn);

    // Update first, and insert a mapping marked INTERNAL_SOURCE only when no row matched. The two
    // statements run separately, not in one transaction.
    String sql="UPDATE DialogConsoleEventClassMapping SET ClassName = ? WHERE DialogId_ = ? ";
    
    int rowsUpdated = SQLProc.executeUpdate(sql,new Object[] {className,id},SET_CONSOLE_CLASS_NAME_ERROR,this);

    // If no row was updated, we need to insert.
	
    if (rowsUpdated==0) {
	
	sql="INSERT INTO DialogConsoleEventClassMapping(DialogId_,ClassName,Type ) VALUES (?,?,?)";

	SQLProc.executeUpdate(sql,new Object[] {id,className,new Integer(ISContainerDef.INTERNAL_SOURCE)},SET_CONSOLE_CLASS_NAME_ERROR,this);
    }
}



/**
 * Sets the Wizard's Action Class Name
 * @param Name of class
 */
public void setEventClassName(String className) {

    APISQLProcessor SQLProc = new APISQLProcessor(conn);
    
    // Same update-then-insert as the console mapping, for the Swing mapping table.
    String sql="UPDATE DialogSwingEventClassMapping SET ClassName = ? WHERE DialogId_ = ? ";

    int rowsUpdated = SQLProc.executeUpdate(sql,new Object[] {className,id},SET_EVENT_CLASS_NAME_ERROR,this);

    // If no row was updated, we need to insert.
	
    if (rowsUpdated==0) {
	
	sql="INSERT INTO DialogSwingEventClassMapping(DialogId_,ClassName,Type ) VALUES (?,?,?)";

	SQLProc.executeUpdate(sql,new Object[] {id,className,new Integer(ISContainerDef.INTERNAL_SOURCE)},SET_EVENT_CLASS_NAME_ERROR,this);

    }

}

/**
 *  Sets the foreground color
 */
public void setForegroundColor( String color ) {

    String sql = "UPDATE Dialog SET ForeGroundColor = ? WHERE DialogId = ? ";

    (new APISQLProcessor(conn)).executeUpdate(sql, new Object[] { color, 
								  id }, 
					     ISCONTAINER_ERROR,
					     this);

}

/**
* Set height parameter
* @param int height
*/
public void setHeight(int value) {
	
    (new APISQLProcessor(conn)).executeUpdate("UPDATE Dialog SET Height = ? WHERE DialogId = ?",
				 new Object[] {new Integer(value),id},
				 ISCONTAINER_ERROR,
				 this);
}

/**
 * Sets the name of the container
 * @param String Name of the container
 */
public void setName(String newName)
  throws DuplicateKeyException, IllegalKeyNameException {

    // Validity is checked before any query, so an illegal name never reaches the database.
    if( ! ISDatabaseDef.isValidKey(newName)) {

	throw new IllegalKeyNameException( ISCONTAINER_ERROR , newName);
    }

    APISQLProcessor SQLProc = new APISQLProcessor(conn);
    
    // This dialog's own row is excluded, so renaming to the current name succeeds. If any other
    // dialog has the name, DuplicateKeyException is thrown before anything is written.
    String sql = "SELECT DialogId FROM Dialog WHERE Name = ? AND DialogId <>?";
    
    // first test if newName exists in database
	
    Integer[] result = SQLProc.
	selectInteger(sql,new Object[] { newName,id},ISCONTAINER_ERROR,this);    

    if(result != null && result.length != 0) {

	throw new DuplicateKeyException(ISCONTAINER_ERROR,"container (" + newName + ") already exists",this);
    }

    SQLProc.executeUpdate("UPDATE Dialog SET Name= ? WHERE DialogId = ?",
			  new Object[] {newName,id},
			  ISCONTAINER_ERROR,
			  this);
   
}

/**
 * Sets the Wizard's silent event Class Name
 * @param Name of class
 */
public void setSilentClassName(String className) {

    APISQLProcessor SQLProc = new APISQLProcessor(conn);

    // Same update-then-insert as the console mapping, for the silent mapping table.
    String sql = "UPDATE DialogSilentEventClassMapping SET ClassName = ? WHERE DialogId_ = ? ";
    
    int rowsUpdated = SQLProc.executeUpdate(sql,new Object[] {className,id},SET_SILENT_CLASS_NAME_ERROR,this);

    // If no row was updated, we need to insert.

    if (rowsUpdated == 0) {
	
	sql="INSERT INTO DialogSilentEventClassMapping(DialogId_,ClassName,Type ) VALUES (?,?,?)";

	SQLProc.executeUpdate(sql,new Object[] {id,className,new Integer(ISContainerDef.INTERNAL_SOURCE)},SET_SILENT_CLASS_NAME_ERROR,this);
    }
}


/**
 * Sets the size of the container
 * @param Dimension
 */
public void setSize(Dimension size) {
    // Width and height are written by two separate updates, so a failure in the second leaves only
    // the width changed.
    setWidth(size.width);
    setHeight(size.height);
	
}

/**
 * Sets width parameter
 * @param int width
 */
public void setWidth(int value) {
    (new APISQLProcessor(conn)).executeUpdate("UPDATE Dialog SET Width = ? WHERE DialogId = ?",
				       new Object[] {new Integer(value),id},
				       ISCONTAINER_ERROR,
				       this);
}


/* 
 * Overriding default toString method
 * @see Object.toString
 */
 public String toString() {

     // Queries the Dialog table on every call.
     return(getName());
}

/**
 * Filled lazily through loadClass; null means the class is not loaded yet.
 */
static Class isFrameInteriorPanelDefClass;
static Class isButtonDefClass;
static Class isCheckBoxDefClass;
static Class isTextFieldDefClass;
static Class isComboBoxDefClass;
static Class isRadioButtonDefClass;
static Class isListBoxDefClass;
static Class isFeatureControlDefClass;
static Class isProductControlDefClass;
static Class isStandardProgressDefClass;
static Class isHtmlControlDefClass;
static Class isImageControlDefClass;
static Class isBrowseControlDefClass;
static Class isFlowLabelDefClass;
static Class isPasswordControlDefClass;
static Class isBillboardProgressDefClass;
static Class isLocaleControlDefClass;
static Class connectionDefClass;
}
