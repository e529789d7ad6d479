/*
 * Extends the progress indicator with five stored settings: background and foreground color
 * strings, detail wrapping, progress visibility, and a flag to override Swing colors. Each is a
 * named control property read and written through the inherited string and boolean helpers.
 * initControlProperties writes the defaults for a new control, and clone copies all five onto a
 * new definition.
 */
package com.installshield.database.designtime;

import com.installshield.database.ISDatabaseError;
import com.installshield.util.db.ConnectionDef;

public class ISStandardProgressDef extends ISProgressDef
{

	/**
	 * Each getter and setter passes its own code from this range to the property helper.
	 */
	private static final int ISSTANDARDPROGRESS_ERROR = 2700;
	private static final int SET_PROGRESS_BACKGROUND_ERROR = 2701;
	private static final int GET_PROGRESS_BACKGROUND_ERROR = 2702;
	private static final int SET_PROGRESS_FOREGROUND_ERROR = 2703;
	private static final int GET_PROGRESS_FOREGROUND_ERROR = 2704;
	private static final int SET_WRAP_DETAIL_ERROR = 2705;
	private static final int GET_WRAP_DETAIL_ERROR = 2706;
	private static final int SET_OVERRIDE_SWING_COLORS_ERROR = 2707;
	private static final int GET_OVERRIDE_SWING_COLORS_ERROR = 2708;
	private static final int SET_SHOW_PROGRESS_ERROR = 2709;
	private static final int GET_SHOW_PROGRESS_ERROR = 2710;

	/**
	 * Default colors are stored as text naming system colors, matching the java color strings
	 * setProgressBackground expects.
	 */
	private static final String DEFAULT_PROGRESS_BG_COLOR = "SystemColor.window";
	private static final String DEFAULT_PROGRESS_FG_COLOR = "SystemColor.activeCaption";
	private static final String BACKGROUND_COLOR = "BG_COLOR";
	private static final String FOREGROUND_COLOR = "FG_COLOR";
	private static final String WRAP_DETAIL = "WRAP_DETAIL";
	private static final String OVERRIDE_COLORS = "OVERRIDE_COLORS";
	private static final String SHOW_PROGRESS = "SHOW_PROGRESS";
	
	public ISStandardProgressDef( ConnectionDef connDef, 
		  int id )
	{
		super( connDef, id );
	}

	public Object clone( ISContainerDef container ){

		// The superclass here is ISProgressDef.clone, which already builds an ISProgressDef on the
		// new row and sets its type to this runtime class. Only its id is reused; the returned def
		// is a fresh ISStandardProgressDef.
		ISControlDef control = (ISControlDef)super.clone( container );

		ISStandardProgressDef def = new ISStandardProgressDef( connDef, 
		control.id );
		def.setOverrideSwingColors( getOverrideSwingColors() );
		def.setProgressBackground( getProgressBackground() );
		def.setProgressForeground( getProgressForeground() );
		def.setWrapDetail( getWrapDetail() );
		def.setShowProgress( getShowProgress() );
		def.setType( this.getClass().getName() );

		return def;
	}

	public boolean getOverrideSwingColors(){
	
		return
		super.getBooleanProperty( OVERRIDE_COLORS, GET_OVERRIDE_SWING_COLORS_ERROR, this );
	}

	/**
	 * Get the progress background property value for this progress indicator.
	 * @return <code>String</code> value
	 */
	public String getProgressBackground(){
	
		return super.getStringProperty( BACKGROUND_COLOR, 
		GET_PROGRESS_BACKGROUND_ERROR, this );
	}

	public String getProgressForeground(){
	
		return super.getStringProperty( FOREGROUND_COLOR, 
		GET_PROGRESS_FOREGROUND_ERROR, this );
	}

	public boolean getShowProgress(){
	
		return
		super.getBooleanProperty( SHOW_PROGRESS, GET_SHOW_PROGRESS_ERROR, this );
	}

	public boolean getWrapDetail(){
	
		return super.getBooleanProperty( WRAP_DETAIL, 
		GET_WRAP_DETAIL_ERROR, this );
	}

	protected void initControlProperties( ISDatabaseDef api, int msgId, Object owner ){
		
		try{
		
		// Defaults for a new control: window and active-caption system colors, no detail wrapping,
		// progress shown, and Swing colors not overridden.
		setProgressBackground( DEFAULT_PROGRESS_BG_COLOR );
		setProgressForeground( DEFAULT_PROGRESS_FG_COLOR );
		setWrapDetail( false );
		setShowProgress( true );
		setOverrideSwingColors( false );
		
		}
		catch( ISDatabaseError e ){

			// Any property failure is rethrown under the caller's msgId and owner, so a partly
			// initialized control keeps the values already written.
			throw new ISDatabaseError( msgId, e.getMessage(),
			owner );
		}

	}
	
	public void setOverrideSwingColors( boolean overrideSwingColors ){
	
		super.setBooleanProperty( OVERRIDE_COLORS, overrideSwingColors, 
		SET_OVERRIDE_SWING_COLORS_ERROR, this );
	}

	/**
	 * Set the progress background property for this progress indicator.
	 * @param color <code>String<code/>. -should be a java color string
	 */
	public void setProgressBackground( String color ){
		
		super.setStringProperty( BACKGROUND_COLOR, color, 
		SET_PROGRESS_BACKGROUND_ERROR, this );
	}

	public void setProgressForeground( String color ){
		
		super.setStringProperty( FOREGROUND_COLOR, color, 
		SET_PROGRESS_FOREGROUND_ERROR, this );
	}

	public void setShowProgress( boolean showProgress ){
		
		super.setBooleanProperty( SHOW_PROGRESS, showProgress, 
		SET_SHOW_PROGRESS_ERROR, this );
	}

	public void setWrapDetail( boolean wrapDetail ){
	
		super.setBooleanProperty( WRAP_DETAIL, wrapDetail, 
		SET_WRAP_DETAIL_ERROR, this );
	}
}
