/*
 * Describes a text field control whose text is not stored on the control itself but in a variable
 * linked through the "SelectionType" property. getText and setText go through that variable, and
 * both do nothing or return null when no variable is linked. A database failure is rethrown as an
 * ISDatabaseError carrying this control's own error code.
 */
package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;

public class ISTextFieldDef extends ISControlDef {
	private static final int ISTEXTFIELD_ERROR = 2300;
	/**
	 * Event names for a text field control, exposed as public constants.
	 */
	public final static String KEY_TYPED_EVENT = "keyTyped";
	public final static String INSERT_UPDATE_EVENT = "insertUpdate";
	public final static String CHANGED_UPDATE_EVENT = "changedUpdate";
	public final static String REMOVE_UPDATE_EVENT = "removeUpdate";
	private ISVariableDef variable = null;	
	

	public ISTextFieldDef(ConnectionDef connectionDef, int controlId) {
		super(connectionDef,controlId);

	}


	/**
	 * The superclass creates the cloned control; a new def wraps its id and copies type, linked
	 * variable and text, so the clone ends up linked to the variable returned by getVariable.
	 */
	public Object clone(ISContainerDef container) {
		ISControlDef clonedDef = (ISControlDef)super.clone(container);
		ISTextFieldDef textDef = new ISTextFieldDef(connDef,clonedDef.id.intValue());
		textDef.setType(getClass().getName());
		textDef.setVariable(getVariable());
		textDef.setText(getText());
		return textDef;
	}
	

	public String getText() {
		try {
			ISVariableDef variable = getVariable();
			if (variable!=null) {
				return variable.getValue();
			}
			return null;
		}
		catch (ISDatabaseError e) {
			throw new ISDatabaseError(GET_TEXT_ERROR,e.getMessage(),this);
		}
	}
	

	public ISVariableDef getVariable() {
		return super.getVariable("SelectionType",GET_VARIABLE_ERROR,this);
	}
	
	
	/**
	 * Links a variable named from the control id, for example id 12 gives "Variable_TextField12".
	 * An existing variable of that name is reused, and its value is reset to "TextField". An
	 * illegal name is only printed.
	 */
	protected void initControlProperties(ISDatabaseDef dbDef,int errorCode,Object thisObject) {
		try {
			ISVariableDef var = null;
			String varName = new String("Variable_TextField"+this.id.intValue());
			try {
				var = dbDef.createVariable(varName);
			}
			catch (DuplicateKeyException dke) {
				var = dbDef.getVariable(varName);
			}
			if (var!=null) {
				// init the value to the default text
				var.setValue("TextField");
				// init the variable member in this def to the newly created variable
				this.setVariable(var);
			}
		} catch (IllegalKeyNameException ike) {
			ike.printStackTrace();
		} catch (ISDatabaseError dbe) {
			throw new ISDatabaseError(errorCode,dbe.getMessage(),thisObject);
		}
	}
	

	/**
	 * Without a linked variable the text is silently dropped.
	 */
	public void setText(String text) {
		try {
			ISVariableDef variable = getVariable();
			if (variable!=null) {
				variable.setValue(text);
			}
		}
		catch (ISDatabaseError e) {
			throw new ISDatabaseError(SET_TEXT_ERROR,e.getMessage(),this);
		}
	}

	public void setVariable(ISVariableDef variable) {
		super.setVariable(variable,"SelectionType",SET_VARIABLE_ERROR,this);
	}	
}
