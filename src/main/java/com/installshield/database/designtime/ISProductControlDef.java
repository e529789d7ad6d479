/*
 * Adds three setup-type wizard bean classes to a wizard build, without calling the superclass
 * build.
 */
package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.IOException;

public class ISProductControlDef extends ISControlDef
{

	public ISProductControlDef( ConnectionDef connDef, 
		  int id )
	{
		super( connDef, id );
	}

	public void build( WizardBuilderSupport builder ){

		// One try covers all three calls, so an IOException logs an err event and skips the rest.
		try{
		builder.putClass( "com.installshield.product.wizardbeans.SetupType" );
		builder.putClass( "com.installshield.product.wizardbeans.SetupTypePanel" );
		builder.putClass( "com.installshield.product.wizardbeans.SetupTypeSequence" );
		}catch( IOException e ){
			builder.logEvent( this, "err", e );
		}
	}
}
