package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
*  This is the panel definition object for the frame interior panel.
*  Controls can be created on this panel.
*
*  @see ISControlDef
*  @see ISImageControlDef
*/
public class ISFrameInteriorPanelDef extends ISControlDef
{
	/**
	 * Package-private, so only code in this package, such as the ISFrameDef constructor, creates
	 * interior panels.
	 */
	ISFrameInteriorPanelDef( ConnectionDef conn, int id){super(conn,id);}
}
