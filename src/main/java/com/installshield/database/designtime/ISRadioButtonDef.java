/*
 * Defines a radio button whose selected state is kept both in a linked variable under the
 * SelectionType slot and in the SELECTED property; its label is stored as control text and its
 * radio group as a string property. setSelected writes through the linked variable, so clone and
 * initControlProperties both link the variable before calling setSelected(false).
 */
package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;

/**
 * The ISRadioButtonDef class represents a Radio Button control in the
 * Database.
 */


public class ISRadioButtonDef extends ISControlDef
{
	private static final int ISRADIOBUTTON_ERROR = 2200;
	private static final int SET_SELECTED_ERROR = 2201;
	private static final int GET_SELECTED_ERROR = 2202;
	private static final int SET_RADIOGROUP_ERROR = 2203;
	private static final int GET_RADIOGROUP_ERROR = 2204;

	private static final String SELECTED_PROPERTY = "SELECTED";
	private static final String RADIOGROUP_PROPERTY = "RADIO_GROUP";

	// events
	public static final String CHECKED_EVENT = "checked";
	public static final String UNCHECKED_EVENT = "unchecked";
	
	public ISRadioButtonDef( ConnectionDef connDef, 
		  int id )
	{
		super( connDef, id );
	}

	public Object clone( ISContainerDef container ){

		ISControlDef control = (ISControlDef)super.clone( container );

		ISRadioButtonDef def = new ISRadioButtonDef( connDef, 
		control.id );
		def.setType( this.getClass().getName() );

		def.setVariable( getVariable() );
		def.setText( getText() );
		// A copied button starts unselected, and this call must follow setVariable because
		// setSelected writes through the linked variable.
		def.setSelected( false );

		return def;
	}

	public String getRadioGroup(){

		return super.getStringProperty( RADIOGROUP_PROPERTY, 
		GET_RADIOGROUP_ERROR, this );
	}

	public boolean getSelected(){

		return super.getBooleanProperty(  SELECTED_PROPERTY, 
		GET_SELECTED_ERROR, this );
	}
	
	/**
	 * Get the button label value.
	 * @return <code>String</code> value
	 */
	public String getText(){
		
		return super.getText( GET_TEXT_ERROR, this );
	}

	public ISVariableDef getVariable(){
		
		return super.getVariable( "SelectionType", GET_VARIABLE_ERROR, this );
	}

	protected void initControlProperties( ISDatabaseDef api, int msgId, Object owner ){
		
		try{
		
		ISVariableDef var = null;
		// Per-control name, e.g. id 7 gives Variable_RadioButton7; if it already exists, the
		// DuplicateKeyException branch fetches and reuses it.
		String variableName = "Variable_RadioButton" + id.intValue();

		try
		{
			var = api.createVariable( variableName );
		}
		catch( DuplicateKeyException de )
		{
			var = api.getVariable( variableName );
		}

		if( var != null ){
		
			setVariable( var );
		}
		
		}catch( IllegalKeyNameException e ){

			// An illegal name is only printed, and execution continues to the property defaults
			// below.
			e.printStackTrace();
		}
		catch( ISDatabaseError e ){

			throw new ISDatabaseError( msgId, e.getMessage(),
			owner );
		}

		// initialize properties
		setSelected( false );
		// Uses the overload that reports failures with the caller's msgId and owner, giving a new
		// button the label RadioButton.
		setText( "RadioButton", msgId, owner );
	}
	
	public void setRadioGroup( String group ){

		super.setStringProperty( RADIOGROUP_PROPERTY, group, 
		SET_RADIOGROUP_ERROR, this );
	}

	/**
	 * Set the selected state of the button.
	 * @param selected value of selected property
	 *
	 */
	public void setSelected( boolean selected ){

		// Keeps the variable value and the SELECTED property in step, so a variable must already
		// be linked.
		this.getVariable().setValue( selected );

		super.setBooleanProperty( SELECTED_PROPERTY, selected,
		SET_SELECTED_ERROR, this );
	}
	
	/**
	 * Set the button label value.
	 * @param text <code>value</code>.
	 * @exception ISDatabaseError for database errors
	 */
	public void setText( String text ){
		
		super.setText( text, SET_TEXT_ERROR, this );
	}

	public void setVariable( ISVariableDef var ){
		
		super.setVariable( var, "SelectionType", SET_VARIABLE_ERROR, this );
	}
}
