package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;

import java.util.StringTokenizer;

/**
 * The ISListBoxDef class is the interface to ListBox
 * controls.
 */
public class ISListBoxDef extends ISControlDef {
	
	/**
	 * Error ID for an error setting the selected variable
	 */
	private static final int SET_SELECTED_VARIABLE_ERROR = 2103;

	/**
	 * Error ID for an error getting the selected variable
	 */
	private static final int GET_SELECTED_VARIABLE_ERROR = 2104;

	/**
	 * Error ID for an error getting the control's list values
	 * from the database.
	 */
	private static final int GET_VALUES_ERROR = 1905;

	/**
	 * Error ID for an error setting the control's list values.
	 */
	private static final int SET_VALUES_ERROR = 1906;

	/**
	 * An event ID for a control's "list item selected" event.
	 */
	public static final String SELECTION_CHANGED_EVENT = "selectionChanged";
	
	/**
	 * A property ID for a control's list of values.
	 */
	private static final String VALUES_PROPERTY = "ListBoxValues";

/**
 * ISListBoxDef constructor.
 *
 * @param conn connection to the database
 * @param id the control's Java ID
 */
public ISListBoxDef(ConnectionDef conn, int id) {
	super(conn, id);
}

/**
 * The copy gets a new wrapper over the control that super.clone() created, with the same values.
 * It is bound to the very variable the original uses, so setting the selected value of one shows
 * in the other.
 */
public Object clone(ISContainerDef container) {
	ISControlDef result = (ISControlDef)super.clone(container);
	ISListBoxDef listBox = new ISListBoxDef(connDef, result.id.intValue());
	listBox.setType(this.getClass().getName());

	listBox.setValues(this.getValues());

	listBox.setSelectedVariable(getSelectedVariable());
	
	return listBox;
}

/**
 * Returns the selected value of this listbox, i.e. the value of
 * the selected variable.
 *
 * @return the currently selected list item
 * @see #getSelectedVariable
 * @see #setSelectedVariable
 */
public String getSelectedValue() {
	// The selected variable is stored under the key "SelectionType". Its value is the selection.
	return super.getVariable("SelectionType", GET_SELECTED_VARIABLE_ERROR,
		this).getValue();
}

/**
 * Gets the selected variable.
 * @return the selected variable
 * @see #setSelectedVariable
 * @see #getSelectedValue
 */
public ISVariableDef getSelectedVariable() {
	return super.getVariable("SelectionType", GET_SELECTED_VARIABLE_ERROR, this);
}

/**
 * Returns the list items as an array of the list item names.
 *
 * @return an array of list item names.
 */
public String[] getValues() {
	String str = getStringProperty(VALUES_PROPERTY, GET_VALUES_ERROR, this);
	if (str != null) {
		// Items are split on commas, and empty items are dropped. An item that itself contained a
		// comma comes back as several items.
		StringTokenizer tokenizer = new StringTokenizer(str, ",");
		String[] result = new String[tokenizer.countTokens()];
		for (int i=0; tokenizer.hasMoreElements(); i++)
			result[i] = tokenizer.nextToken();
		return result;
	}
	else
		return new String[0];
}

/**
 * The variable name comes from the control ID, so ID 7 gives "SelectedVariable_ListBox7". An
 * existing variable of that name is reused. An illegal name leaves no variable bound.
 */
protected void initControlProperties(ISDatabaseDef dbDef, int errorCode, Object source) {
	ISVariableDef variable = null;

	try {
		String varName = "SelectedVariable_ListBox" + id.intValue();
		try {
			variable = dbDef.createVariable(varName);
		}
		catch (DuplicateKeyException dke) {
			variable = dbDef.getVariable(varName);
		}
		catch (IllegalKeyNameException ikne) {
			ikne.printStackTrace();
		}

		if (variable != null)
			setSelectedVariable(variable);
	}
	catch (ISDatabaseError e) {
		// Database errors are rethrown under the caller's error code and source.
		throw new ISDatabaseError(errorCode, e.getMessage(), source);
	}
}

/**
 * Sets the currently selected list item by setting the value
 * of the selected variable.  A <code>null</code> item is ignored.
 *
 * @param sel the new selected list item
 * @see #getSelectedVariable
 * @see #setSelectedVariable
 */
public void setSelectedValue(String sel) {
	// Looks up the bound variable on every call.
	if (sel != null)
		getVariable("SelectionType", GET_SELECTED_VARIABLE_ERROR,
			this).setValue(sel);
}

public void setSelectedVariable(ISVariableDef variable) {
	super.setVariable(variable, "SelectionType", SET_SELECTED_VARIABLE_ERROR, this);
}

/**
 * Sets the list items.
 * @param values the names of the list items
 * @see #getValues
 */
public void setValues(String[] values) {
	// A null array writes nothing and leaves the stored list as it was. An empty array stores "",
	// which getValues() reads back as no items.
	String list = "" /*NOI18N*/;
	if (values != null) {
		for (int i=0; i<values.length; i++) {
			if (i == 0)
				list = values[i];
			else
				list = list + "," /*NOI18N*/ + values[i];
		}
		super.setStringProperty(VALUES_PROPERTY, list, SET_VALUES_ERROR, this);
	}
}
}
