package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;

/**
 * This is a specific representation for Check Box widget controls.  The class provides dictation of check box properties such as variable and whether the box is checked.
 */
public class ISCheckBoxDef extends ISControlDef 
{
	private static final int
		ISCHECKBOX_ERROR = 1800,
		SET_SELECTED_ERROR = 1801,
		GET_SELECTED_ERROR = 1802;

	static final String
		SELECTED_PROPERTY = "SELECTED",
		VARIABLE_PROPERTY = "VARIABLE"; 

	public final static String
		CHECKED_EVENT = "checked",
		UNCHECKED_EVENT = "unchecked";
	
	/**
	 * Create an instance of an <code>ISCheckBoxDef</code>.
	 **/
	public ISCheckBoxDef( ConnectionDef connDef, int id ) 
	{
		super( connDef, id );
	}

	/**
	 * Clones the receiver and puts the clone in <code>container</code>.
	 * @return the cloned control.
	 */
	public Object clone( ISContainerDef container )
	{
		ISControlDef cloneCtrl = (ISControlDef) super.clone( container );
		// Copies type, variable and text, and the clone is bound to the same variable as the
		// original.
		ISCheckBoxDef clone = new ISCheckBoxDef( connDef, cloneCtrl.getId() );
		clone.setType( getClass().getName() );
		clone.setVariable( getVariable() );
		clone.setText( getText() );
		return clone;
	}

	/**
	 * Get the text used for the check box label.
	 * @return The text.
	 */
	public String getText( )
	{
		return super.getText( GET_TEXT_ERROR, this );
	}

	/**
	 * Get the variable associated with the value of this check box.
	 */
	public ISVariableDef getVariable( )
	{
		// "SelectionType" is the binding key shared with setVariable, and both must use the same
		// key.
		return super.getVariable( "SelectionType", 
			GET_VARIABLE_ERROR,this );
	}
	
	protected void initControlProperties( ISDatabaseDef database, int err, 
		Object src )
	{
		try
		{
			// by default, create a new "variable"
			ISVariableDef variable = null;
			// The name comes from the control id, e.g. id 5 gives "Variable_CheckBox5".
			String varName = "Variable_CheckBox" + id.intValue();

			try
			{
				variable = database.createVariable( varName );
			}
			catch ( DuplicateKeyException e )
			{
				// An existing variable with that name is reused, so initializing again does not
				// fail.
				variable = database.getVariable( varName );
			}

			if ( variable != null )
				setVariable( variable );

			// uncheck my "selected" property by default
			setSelected( false );
		}
		catch ( ISDatabaseError e )
		{
			throw new ISDatabaseError( err, e.getMessage(), src );
		}
		catch ( IllegalKeyNameException e )
		{
			// An illegal name is only printed, so the variable and selected state may be left
			// unset.
			e.printStackTrace();
		}
		// Outside the try, so the label is set even after an IllegalKeyNameException. Errors here
		// carry the caller's err and src.
		super.setText( "CheckBox", err, src );
	}

	/**
	 * Returns whether the box is checked or not.
	 */
	public boolean isSelected( ) 
	{
		return super.getBooleanProperty( SELECTED_PROPERTY, 
			GET_SELECTED_ERROR, this );
	}

	/**
	 * Set whether the box is checked or not.
	 * @param selected True to check the box.  False otherwise.
     * @see #isSelected
	 */
	public void setSelected( boolean selected )
	{
		super.setBooleanProperty( SELECTED_PROPERTY, selected, 
			SET_SELECTED_ERROR, this );
	}

	/**
	 * Set the text shown as the check box's label.
	 * @param s The text.
	 */
	public void setText( String s )
	{
		super.setText( s, SET_TEXT_ERROR, this );
	}


	/**
	 * Set the variable associated with this control.
     * @see #getVariable
	 */
	public void setVariable( ISVariableDef variable )
	{
		super.setVariable( variable, "SelectionType", 
			SET_VARIABLE_ERROR, this );
	}
}
