/*
 * Stores a locale control's two boolean settings, auto-select and multiple-select, as named
 * control properties through the inherited property helpers. initControlProperties seeds the
 * defaults for a new control (auto-select off, multiple-select on), and clone copies both flags
 * onto a fresh definition built on the id that the superclass clone produced.
 */
package com.installshield.database.designtime;

import com.installshield.database.ISDatabaseError;
import com.installshield.util.db.ConnectionDef;

/**
 * The ISLocaleControlDef class represents the Locale control in the Database.
 */


public class ISLocaleControlDef extends ISControlDef
{
	/**
	 * Property keys under which the two flags are stored; each getter must use the same key as its
	 * setter.
	 */
	private static String AUTO_SELECT = "AUTO_SELECT";
	private static String MULTIPLE_SELECT = "MULTIPLE_SELECT";
	
	private static final int SET_AUTO_SELECT_ERROR = 3702;
	private static final int GET_AUTO_SELECT_ERROR = 3703;

	private static final int SET_MULTIPLE_SELECT_ERROR = 3704;
	private static final int GET_MULTIPLE_SELECT_ERROR = 3705;

	public ISLocaleControlDef( ConnectionDef connDef, 
		  int id )
	{
		super( connDef, id );
	}

	/**
	 * The superclass clone must run first because it supplies the new id; the flags are copied
	 * only after the new definition exists.
	 */
	public Object clone( ISContainerDef container ){

		ISControlDef control = (ISControlDef)super.clone( container );

		ISLocaleControlDef def = new ISLocaleControlDef( connDef, 
		control.id );
		def.setType( this.getClass().getName() );
		
		def.setAutoSelection( getAutoSelection() );
		def.setMultipleSelection( getMultipleSelection() );

		return def;
	}

	public boolean getAutoSelection(){

		return
		super.getBooleanProperty( AUTO_SELECT, GET_AUTO_SELECT_ERROR, this );
	}

	public boolean getMultipleSelection(){

		return
		super.getBooleanProperty( MULTIPLE_SELECT, GET_MULTIPLE_SELECT_ERROR, this );
	}

	protected void initControlProperties( ISDatabaseDef api, int msgId, Object owner ){
		
		try{

			setAutoSelection( false );
			setMultipleSelection( true );
		}
		catch( ISDatabaseError e ){

			throw new ISDatabaseError( msgId, e.getMessage(),
			owner );
		}

	}

	public void setAutoSelection( boolean autoSelect ){

		super.setBooleanProperty( AUTO_SELECT, autoSelect, SET_AUTO_SELECT_ERROR, this );
	}

	public void setMultipleSelection( boolean multipleSelect ){

		super.setBooleanProperty( MULTIPLE_SELECT, multipleSelect, SET_MULTIPLE_SELECT_ERROR, this );
	}
}
