package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;

import java.awt.Dimension;
import java.awt.Point;

/**
 * The ISPanelDef class represents a Window panel within the database.
 */


public class ISPanelDef extends ISContainerDef
{
	/**
	 * Message codes for reading and writing the Dialog row's internal name.
	 */
	private static final int GET_INTERNAL_NAME_FAILURE = 1500;
	private static final int SET_INTERNAL_NAME_FAILURE = 1501;

	// events
	public static final String QUERY_ENTER_EVENT = "queryEnter";
	public static final String QUERY_EXIT_EVENT = "queryExit";
	public static final String INIT_UI_EVENT = "initializeUI";
	public static final String CONSOLE_INTERACTION_EVENT = "consoleInteraction";
	public static final String SILENT_EXECUTE_EVENT = "silentExecute";
	public static final String GENERATE_OPTIONS_ENTRIES_EVENT = "generateOptionsEntries";

	/**
	 * Colours, location and size are read from this frame's interior, so it must be set before any
	 * of those getters run.
	 */
	private ISFrameDef iuFrame = null;

	/**
	 * Constructor.
	 *
	 * @param connDef db connection information
	 * @param id component id
	 * @param iuFrame frame
	 */
	public ISPanelDef( ConnectionDef connDef,
		  int id,
		  ISFrameDef iuFrame )
	{
		super( connDef, id );
		this.iuFrame = iuFrame;
	}

	/**
	 * Panel appearance is not stored per panel; every visual getter reads through the owning
	 * frame.
	 */
	public String getBackgroundColor(){

		return iuFrame.getFrameInterior().getBackgroundColor();
	}

	public String getForegroundColor(){

		return iuFrame.getFrameInterior().getForegroundColor();
	}

	/**
	 *
	 * @return <code>int</code> value
	 */
	public int getHeight(){
		return iuFrame.getFrameInterior().getSize().height;
	}

	/**
	 * Get the frame this panel belongs to.
	 * @return <code>ISFrameDef</code> for this instance.
	 */
	public ISFrameDef getIUFrame(){
		return iuFrame;
	}

	/**
	 * Get internal name property for this instance.
	 * @return <code>String</code> value of internal name property.
	 */
	public String getInternalName(){

		// The internal name lives in the Dialog table, keyed by this panel's id.
		APISQLProcessor sql = new APISQLProcessor( conn );
		String name = sql.selectSingleString(
			  "SELECT InternalName FROM Dialog WHERE DialogId = ?",
			  new Object[] { id }, GET_INTERNAL_NAME_FAILURE, this );	
		return name;
	}

	public Point getLocation(){

		return iuFrame.getFrameInterior().getLocation();
	}

	/**
	 *
	 * @return <code>Dimension</code> value
	 */
	public Dimension getSize(){
		return
		iuFrame.getFrameInterior().getSize();
	}

	/**
	 *
	 * @return <code>int</code> value
	 */
	public int getWidth(){

		return iuFrame.getFrameInterior().getSize().width;
	}

	/**
	 * Does nothing; the height is taken from the frame.
	 * @param height height for the panel
	 */
	public void setHeight( int height ){
	}

	/**
	 * Set the frame this panel belongs to.
	 * @param iuFrame <code>ISFrameDef</code> object
	 */
	public void setIUFrame( ISFrameDef iuFrame ){
		// Replacing the frame changes every size, location and colour value this panel reports.
		this.iuFrame = iuFrame;
	}

	/**
	 * Set internal name property value for this instance.
	 * @param internalName new internal name value, cannot be null
	 * @exception DuplicateKeyException if an object with the new internal name
	 * already exists
	 * @exception IllegalKeyNameException if the given internal name is not valid
	 *
	 */
	public void setInternalName( String internalName )
		  throws DuplicateKeyException,
					IllegalKeyNameException
	{
		// The key format is checked before any query runs.
		if( !ISDatabaseDef.isValidKey( internalName ) )
		{
			throw new IllegalKeyNameException( SET_INTERNAL_NAME_FAILURE,
				  internalName ); 
		}

		APISQLProcessor sql = new APISQLProcessor( conn );
		// Excludes this panel's own row, so setting the name it already has is not a duplicate.
		Integer[] ids = sql.selectInteger(
			  "SELECT DialogId FROM Dialog WHERE InternalName = ? " +
			  "AND DialogId <>?", new Object[] { internalName, id },
			  SET_INTERNAL_NAME_FAILURE, this );

		if( ids != null && ids.length != 0 )
		{
			throw new DuplicateKeyException( SET_INTERNAL_NAME_FAILURE, "panel" +
				  " (" + internalName + ") with id (" + id +
				  ") already exists", this );
		}

		// Reached only when no other dialog holds the name.
		sql.executeUpdate(
			  "UPDATE Dialog SET InternalName= ? WHERE DialogId = ?",
			  new Object[] { internalName, id }, SET_INTERNAL_NAME_FAILURE, this );
	}

	/**
	 * Does nothing; the size comes from the frame, like setHeight and setWidth.
	 */
	public void setSize( Dimension size ){
	}

	/**
	 *
	 * @param width value of width property
	 */
	public void setWidth( int width ){

	}
}
