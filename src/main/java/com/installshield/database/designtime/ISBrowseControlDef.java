package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;

/**
 * This class provides a specific representation for browse controls.  It provides properties for captions, the set variable, and selection behavior.
 */
public class ISBrowseControlDef extends ISControlDef
{
	/**
	 * Values stored under SELECTION_TYPE_PROPERTY.
	 */
	public static final int
		DIRECTORY_TYPE = 1,
		FILE_TYPE = 2;
	
	private static final int
		ISBROWSECONTROL_ERROR = 2500,
		GET_CAPTION_ERROR = 2501,
		SET_CAPTION_ERROR = 2502,
		GET_BUTTON_CAPTION_ERROR = 2503,
		SET_BUTTON_CAPTION_ERROR = 2504,
		GET_SELECTION_TYPE_ERROR = 2505,
		SET_SELECTION_TYPE_ERROR = 2506,
		GET_FILE_ERROR = 2507,
		SET_FILE_ERROR = 2508,
		GET_SET_AS_INSTALL_DESTINATION_ERROR = 2509,
		SET_SET_AS_INSTALL_DESTINATION_ERROR = 2510;

	final static String 
		CAPTION_PROPERTY = "BROWSE_CAPTION",
		BUTTON_CAPTION_PROPERTY = "BUTTON_CAPTION", 
		SELECTION_TYPE_PROPERTY = "SELECTION_TYPE", 
		SET_AS_INSTALL_DESTINATION_PROPERTY = "SET_AS_INSTALL_DESTINATION"; 

	public final static String
	    KEY_TYPED_EVENT = "keyTyped",
		INSERT_UPDATE_EVENT = "insertUpdate",
        CHANGED_UPDATE_EVENT = "changedUpdate",
		REMOVE_UPDATE_EVENT = "removeUpdate";
		
	public ISBrowseControlDef( ConnectionDef connDef, int id ) 
	{
		super( connDef, id );
	}

	/**
	 * Clones the receiver and puts the clone in <code>container</code>.
	 * @return the cloned control.
	 */
	public Object clone( ISContainerDef container ) 
	{
		ISBrowseControlDef clone = null;
		
		try
		{
			// super.clone creates the new control row. The clone is then bound to the same
			// variable as the original, not to a new one.
			ISControlDef cloneCtrl = (ISControlDef) super.clone( container );
			clone = new ISBrowseControlDef( connDef, cloneCtrl.id );
			clone.setCaption( getCaption() );
			clone.setButtonCaption( getButtonCaption() );
			clone.setVariable( getVariable() );
			clone.setSelectionType( getSelectionType() );
		}
		catch ( Exception e )
		{
			throw e;
		}

		return clone;
	}
	
	/**
	 * Get the my button label text.
	 */
	public String getButtonCaption( )
	{
		return super.getStringProperty( BUTTON_CAPTION_PROPERTY, 
			GET_BUTTON_CAPTION_ERROR, this );
	}

	/**
	 * Get my caption.
	 */
	public String getCaption( )
	{
		return super.getStringProperty( CAPTION_PROPERTY, GET_CAPTION_ERROR, 
			this );
	}

	/**
	 * Get my file value.
	 */
	public String getFile( )
	{
		// Returns null when no variable is bound. Errors are rethrown with GET_FILE_ERROR.
		try
		{
			String file = null;

			ISVariableDef variable = getVariable();
			if ( variable != null )
				file = variable.getValue();
	
			return file;
		}
		catch ( ISDatabaseError e )
		{
			throw new ISDatabaseError( GET_FILE_ERROR, e.getMessage(), this );
		}
	}

	/**
	 * Get the type of selection for the control.  The values can be <b>{@linkplain #DIRECTORY_TYPE}</b> or <b>{@linkplain #FILE_TYPE}</b>.
	 */
	public int getSelectionType( )
	{
		return super.getIntProperty( SELECTION_TYPE_PROPERTY, 
			GET_SELECTION_TYPE_ERROR, this );
	}

	/**
	 * Get the variable associated with this browse control.
	 */
	public ISVariableDef getVariable( )
	{
		// "SelectionType" is the key this control binds its variable under. It must match the key
		// used in setVariable, or the binding is not found.
		return super.getVariable( "SelectionType", 
			GET_VARIABLE_ERROR, this );
	}

	protected void initControlProperties( ISDatabaseDef database, int err, 
		Object src )
	{
		try
		{
			// Defaults for a new browse control. Database errors from any of these are rewrapped
			// with the caller's err and src.
			setCaption( "Select Directory" );
			setButtonCaption( "Browse" );
			setSelectionType( ISBrowseControlDef.DIRECTORY_TYPE );

			// set the "Destination" variable...
			try
			{
				// The name comes from the control id, e.g. id 12 gives "Variable_Destination12". A
				// duplicate or illegal name is only printed, which leaves no variable bound while
				// the other defaults stay set.
				setVariable( database.createVariable( 
					"Variable_Destination" + id.intValue() ) );
			}
			catch ( DuplicateKeyException e )
			{
				e.printStackTrace();
			}
			catch ( IllegalKeyNameException e )
			{
				e.printStackTrace();
			}
		}
		catch ( ISDatabaseError e )
		{
			throw new ISDatabaseError( err, e.getMessage(), src );
		}
	}

	/**
	 * Set the widget button label.
	 */
	public void setButtonCaption( String s )
	{
		super.setStringProperty( BUTTON_CAPTION_PROPERTY, s, 
			SET_BUTTON_CAPTION_ERROR, this );
	}

	/**
	 * Set my caption.
	 */
	public void setCaption( String s )
	{
		super.setStringProperty( CAPTION_PROPERTY, s, SET_CAPTION_ERROR, 
			this );
	}

	/**
	 * Set my relevant file value.
	 */
	public void setFile( String filename )
	{
		try
		{
			// With no variable bound this is a no-op. Errors are rethrown with SET_FILE_ERROR.
			ISVariableDef variable = getVariable();
			if ( variable != null )
				variable.setValue( filename );
		}
		catch ( ISDatabaseError e )
		{
			throw new ISDatabaseError( SET_FILE_ERROR, e.getMessage(), this );
		}
	}
	
	/**
	 * Set the type of selection for the control.  We can choose a directory or a file.
	 * @see #getSelectionType
     */
	public void setSelectionType( int selectionType )
	{
		super.setIntProperty( SELECTION_TYPE_PROPERTY, selectionType,
			SET_SELECTION_TYPE_ERROR, this );
	}

	/**
	 * Set the variable that represents the {@linkplain #getFile relevant file} associated with this control.
	 */
	public void setVariable( ISVariableDef variableDef )
	{
		super.setVariable( variableDef, "SelectionType", 
			SET_VARIABLE_ERROR, this );
	}
}
