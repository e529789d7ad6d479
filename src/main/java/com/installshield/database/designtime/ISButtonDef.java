package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * This class provides a specific representation for buttons.  It provides properties for dictating what is the default button and how the text appears on it.
 */
public class ISButtonDef extends ISControlDef 
{
	private static final int 
		ISBUTTON_ERROR = 1700;

	final static String IS_DEFAULT_BUTTON = "IS_DEFAULT_BUTTON";

	public final static String
		BUTTON_CLICKED_EVENT = "buttonClicked";

	public ISButtonDef( ConnectionDef connDef, int id ) 
	{
		super( connDef, id );
	}

	/**
	 * Clones the receiver and puts the clone in <code>container</code>.
	 * @return the cloned control.
	 */
	public Object clone( ISContainerDef container ) 
	{
		ISButtonDef clone = null;
		
		try
		{
			ISControlDef cloneCtrl = (ISControlDef) super.clone( container );
			clone = new ISButtonDef( connDef, cloneCtrl.getId() );
			clone.setType( getClass().getName() );
			clone.setText( getText() );
			clone.setDefaultButton( isDefaultButton() );

		}
		catch ( Exception e )
		{
			throw e;
		}

		return clone;
	}

	/**
	 * Get the text currently shown on the button.
	 * @return The text.
	 */
	public String getText( )
	{
		return super.getText( GET_TEXT_ERROR, this );
	}

	protected void initControlProperties( ISDatabaseDef database, int err, 
		Object src )
	{
		// setDefaultButton(false) skips the loop over sibling controls.
		setText( "Button", err, src );
		setDefaultButton( false );
	}
	
	/**
	 * Returns whether this button is the default button for the current frame or not.
	 * @return True if this is the default button.  False otherwise.
	 */
	public boolean isDefaultButton( ) 
	{
		// -1 is passed as the error code here and in setDefaultButton.
		return super.getBooleanProperty( IS_DEFAULT_BUTTON, -1, this );
	}

	/**
	 * Set the button to be the default.  Setting this to true will set it on all other buttons in the current panel to false.
	 * @param isDefault True to make this button the default button.  False otherwise.
	 * @see #isDefaultButton
	 */
	public void setDefaultButton( boolean isDefault ) 
	{
		// The flag is cleared on every control of the dialog, this one included, with one UPDATE
		// and processor per control. Only rows keyed IS_DEFAULT_BUTTON change. This must run
		// before the final set, or it would clear this button too.
		if ( isDefault )
		{
			// if we're going to be the new default, then make sure that the others
			// in the containing panel are not
			
			ISControlDef controls[] = getDialog().getControls();
			for ( int i = 0; i < controls.length; i++ )
			{
				
				StringBuffer buf = new StringBuffer();
				buf.append( "UPDATE " );
				buf.append( "ControlProperties" );
				buf.append( " SET " );
				buf.append( "Value" );
				buf.append( "= ? WHERE " );
				buf.append( "Key" );
				buf.append( " = ? AND " );
				buf.append( "ControlId_" );
				buf.append( " = ?" );
				
				APISQLProcessor processor = new APISQLProcessor( connDef );
				processor.executeUpdate( buf.toString(), 
					new Object[] { new Boolean( false ), IS_DEFAULT_BUTTON, 
					new Integer( controls[i].getId() ) }, -1, this );
			}
		}
		
		// now update our property
		super.setBooleanProperty( IS_DEFAULT_BUTTON, isDefault, -1, this );
	}
	
	/**
	 * Set the text shown on the button.
	 * @param s The text.
	 */
	public void setText( String s )
	{
		super.setText( s, SET_TEXT_ERROR, this );
	}

}
