package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * The ISProgressDef class represents the progress indicator.
 */


public class ISProgressDef extends ISControlDef
{

	/**
	 *
	 * Constructor
	 * @param connDef connection definition
	 * @param id id of control
	 */
	ISProgressDef( ConnectionDef connDef, 
		  int id )
	{
		super( connDef, id );
	}

	public Object clone( ISContainerDef container ){

		// The parent clone supplies the new id; only the type is set on the copy.
		ISControlDef control = (ISControlDef)super.clone( container );

		ISControlDef def = new ISProgressDef( connDef, 
		control.id );
		def.setType( this.getClass().getName() );

		return def;
	}

	
}
