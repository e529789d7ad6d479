/*
 * Subclasses ISWindowDef without adding behavior, only passing the connection and id upward.
 */
package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

public class ISModalDialogDef extends ISWindowDef {

	public ISModalDialogDef( ConnectionDef connDef,
		  int id )
	{
		super( connDef, id );
	}

	
}
