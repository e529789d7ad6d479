package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.FileUtils;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.SQLProcessor;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

/**
*  This is the frame definition object.
*  A frame contains one or more panels.  Panels that are displayed inside 
*  the frame interior can be accessed through the getFrameInterior method.
*
*  @see ISPanelDef
*/
public class ISFrameDef extends ISWindowDef
    {
    /**
     * Several failure codes share the value 1003, so a 1003 error alone does not identify which
     * operation failed.
     */
    private static final int IUFRAME_ERROR = 1000;
    private static final int CREATE_PANEL_FAILURE = 1001;
    private static final int CREATE_PANEL_MAPPING_FAILURE = 1002;
    private static final int DELETE_PANEL_ID_FAILURE = 1003;
    private static final int BACKGROUND_IMAGE_FAILURE = 1003;
    private static final int ICON_IMAGE_FAILURE = 1003;
    
    private static final int GET_INTERNAL_NAME_FAILURE 	= 1504;
    private static final int SET_INTERNAL_NAME_FAILURE 	= 1505;

    /**
    *  Event triggered before console interaction with the frame begins. Use this
    *  event if you need to perform any initialization before console interaction
    *  begins.
    */
    public static final String PRE_CONSOLE_INTERACTION_EVENT = "preConsoleInteraction";

    /**
    *  Event triggered after console interaction with the frame ends. Use this
    *  event if you need to release any resources you opened at the beginning of
    *  console interaction.
    */
    public static final String POST_CONSOLE_INTERACTION_EVENT = "postConsoleInteraction";

    /**
    *  Event triggered to initialize the user interface. Use
    *  this event to override control property values or perform control
    *  property initialization.
    */
    public static final String INIT_GUI_EVENT = "initializeUI";

   	private ISFrameInteriorPanelDef iuFrameInterior;
   	
   	/**
   	 * Filled on first use in the constructor so the class is looked up only once. Its class name
   	 * is the Type value that marks a frame's interior control row.
   	 */
   	static Class frameInteriorPanelDefClass;

    /** 
    * Construct an <code>ISFrameDef</code> for the already existing database id.
    *
    * @param conn The connection to be used to access information in the database.
    * @param id The id of the existing database entry for this frame.
    */
    public ISFrameDef( ConnectionDef conn, int id )
		{
		super( conn, id );
		APISQLProcessor proc = new APISQLProcessor( conn );
		// The interior panel is the Control row on this frame's dialog whose Type is the
		// ISFrameInteriorPanelDef class name.
		int interiorId = proc.selectSingleInt( 
			"SELECT ControlId FROM Control WHERE DialogId_ = ? AND Type = ?", 
			new Object[]{new Integer( id ), ( frameInteriorPanelDefClass != null ? frameInteriorPanelDefClass : ( frameInteriorPanelDefClass = loadClass("com.installshield.database.designtime.ISFrameInteriorPanelDef") ) ).getName() },
			IUFRAME_ERROR, this );
		iuFrameInterior
			= new ISFrameInteriorPanelDef(
				conn,
				interiorId );
		}

	/**
	 * Copies the background image and icon into the built wizard as resources. The stored values
	 * are then rewritten from file paths to resource keys. Failures are logged and never thrown.
	 */
	public void build( WizardBuilderSupport support)
	{
		try			
			{
			WizardServices services 
				= support.getWizard().getServices();
			String resolvedName 	
				= services.resolveString(getBackgroundImage());

			// A missing file is only logged, and the stored background value keeps its unresolved
			// text.
			if(new File(resolvedName).exists())
				{	
				// The key is the frame id, an underscore and the file's base name. For example, id
				// 12 and a file named bg.gif give "12_bg.gif". Two frames using images with the
				// same base name therefore get different keys.
				String key 
					= new StringBuffer(id.toString())
						.append("_")
							.append(new File(FileUtils.normalizeFileName(resolvedName)).getName())
								.toString();
				// The resource is read from the resolved path but registered under the key. From
				// here on the Dialog row holds the key, which resolveResources later turns back
				// into a file.
				support.putResource(resolvedName,key);
				setBackgroundImage(key);

				}		
			else
				{
				support.logEvent(
					this,	     
					"err", 
					new StringBuffer("Background image not found ")
						.append(resolvedName)
						.append(" on frame ")
							.append(getName())
							.toString());			
				}
				
			// Same steps for the icon, reusing resolvedName. The key format matches the
			// background, so the two images must differ in base name or their keys collide.
			resolvedName = services.resolveString(getIcon());
			if(new File(resolvedName).exists())
				{
				String key 
					= new StringBuffer(id.toString())
					.append("_")
					.append(new File(FileUtils.normalizeFileName(resolvedName)).getName())
					.toString();

				support.putResource(resolvedName,key);
				setIcon(key);
				}
			else
				{
				support.logEvent(
				this,     
				"err", 
				new StringBuffer("File not found ").append(resolvedName).toString());			
				}

			// getRuntimeLocation fetches this service at run time. An exception thrown earlier in
			// this method skips the request.
			support.putRequiredService("fileService");			
			}	

		catch(	Exception e )
			{
			// Any exception is logged with the frame name and not rethrown.
			support.logEvent(
				this,	     
				"err", 
				new StringBuffer("Error occured while building ").append(getName()).toString());						
			}
		}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so the lookup can sit
	 * inside the constructor's argument expression.
	 */
	static Class loadClass( String name )
		{
		try
			{
			return Class.forName( name );
			}
		catch( ClassNotFoundException e )
			{
			throw new NoClassDefFoundError( e.getMessage() );
			} 
		} 	        

    /** 
    * Create a <code>ISPanelDef</code> and add it to this frame.
    *
    * @return The <code>ISPanelDef</code> object.
    */
    public ISPanelDef createPanel()
        {
        APISQLProcessor proc = new APISQLProcessor( conn );

        // insert new entry into Dialog info table
		int panelId = proc.generateUniqueIntId("Dialog", "DialogId", CREATE_PANEL_FAILURE, this, 1);
        // The new row gets a generated unique Name and Title. Font, size and dimensions are fixed
        // defaults passed as strings.
        String name = proc.generateUniqueId("Dialog", "Name", "Dialog", CREATE_PANEL_FAILURE, this);
        proc.executeUpdate( "INSERT INTO Dialog ( DialogId,Name,Class,FontName,FontSize,Width,Height,Title) VALUES (?,?,?,?,?,?,?,?)" , 
            new Object[]{new Integer( panelId ), name, "Dialog", "Dialog", "12", "100", "100",
			proc.generateUniqueId("Dialog", "Title",
								  "Panel", CREATE_PANEL_FAILURE, this)},
            CREATE_PANEL_FAILURE, this );
            
        // update mapping
        proc.executeUpdate( "INSERT INTO PanelFrameMapping ( PanelId_,FrameId_) VALUES (?,?)", 
            new Object[]{new Integer( panelId ), id }, CREATE_PANEL_MAPPING_FAILURE, this );        
        // The PanelFrameMapping row inserted above is what makes getPanels return this panel.
        return new ISPanelDef( conn, panelId, this );
        }

    /** 
    * Delete a <code>ISPanelDef</code> on this frame.
    *
    * @param panel The <code>ISPanelDef</code> to delete.
    */
    public void deletePanel( ISPanelDef panel )
        {
       	// Runs the shared deletion in its own transaction, so all deletes commit or roll back
       	// together. The processor is closed on every path.
       	SQLProcessor proc = null;
        try
            {
            proc = new SQLProcessor( conn );
            proc.beginTransaction();
            
            deletePanel( panel, proc );
            
            proc.commitTransaction();
            }
        catch( SQLException e )
            {
            try
                {
                if( proc != null )
                    proc.rollbackTransaction();
                }
            catch( SQLException e1 )
                {
                e1.printStackTrace();
                }
            // Reached for SQLExceptions from this method's own calls. Failures inside the overload
            // are rolled back there and propagate as ISDatabaseError.
            throw new ISDatabaseError( DELETE_PANEL_ID_FAILURE, e.toString() );
            }
        finally
            {
            if( proc != null )
                proc.close();
            }
        }

    /**
    * Delete a <code>ISPanelDef</code> on this frame.
    * 
    * @param panel The <code>ISPanelDef</code> to delete.
    * @param proc The SQLProcessor to use to delete the panel. 
    */
    void deletePanel( ISPanelDef panel, SQLProcessor proc )
        {
        // Lets a caller run the deletion inside a transaction it already holds. On failure the
        // caller's transaction is rolled back here before the error is thrown.
        try
            {
            // delete each control on the panel
            ISControlDef[]	controls	= panel.getControls();
            // Controls go first. The Dialog row is deleted last, after every row keyed by its id
            // or name.
            for ( int i=0; i < controls.length; i++ )
                panel.deleteControl( controls[i], proc );
            
            proc.executeUpdate( "DELETE FROM PanelFrameMapping WHERE PanelId_ = ? ", new Object[]{ panel.id } );
            proc.executeUpdate( "DELETE FROM DialogConsoleEventClassMapping WHERE DialogId_ = ? ", new Object[]{ panel.id } );
            proc.executeUpdate( "DELETE FROM DialogSilentEventClassMapping WHERE DialogId_ = ? ", new Object[]{ panel.id } );
            proc.executeUpdate( "DELETE FROM DialogSwingEventClassMapping WHERE DialogId_ = ? ", new Object[]{ panel.id } );
            // This table is keyed by the panel name rather than its id. The name is read here,
            // before the Dialog row is removed.
            proc.executeUpdate( "DELETE FROM BuiltDialogTable WHERE DialogName_ = ? ", new Object[]{ panel.getName() } );
            proc.executeUpdate( "DELETE FROM DialogEvent WHERE DialogId_ = ? ", new Object[]{ panel.id } );
            proc.executeUpdate( "DELETE FROM Dialog WHERE DialogId = ? ", new Object[]{ panel.id } );
            }
        catch( SQLException e )
            {
			e.printStackTrace();
            try
                {
                if( proc != null )
                    proc.rollbackTransaction();
                }
            catch( SQLException e1 )
                {
                e1.printStackTrace();
                }
            throw new ISDatabaseError( DELETE_PANEL_ID_FAILURE, e, this );
            }        
        }

	/**
	* Returns <code>true</code> if the <code>ISFrameDef</code> objects 
	* represent the same frame.
	*/
	public boolean equals( Object obj )
		{
		// Frames compare by id only. Null or any object that is not an ISFrameDef gives false.
		boolean result = false;
		if( obj instanceof ISFrameDef )
			{
			result = ( ( ISFrameDef )obj ).getId() == getId();
			}
		return result;
		}
		
	/**
    * Get the background image for this frame.
    */
    public String getBackgroundImage()
        {
        // Holds a file path or variable text at design time, a resource key after build, and a
        // runtime file path after resolveResources.
        StringBuffer sb = new StringBuffer();
        sb.append( "SELECT BackGroundImageResourceID FROM ").append( "Dialog" ).append( " WHERE ").append( "DialogId" )
            .append( "=?" );
        APISQLProcessor proc = new APISQLProcessor( conn );
        return proc.selectSingleString( sb.toString(), new Object[]{ id }, BACKGROUND_IMAGE_FAILURE, this );
        }

    /**
    * Get the <code>ISFrameInteriorPanelDef</code> for this frame.
    * 
    * @return The <code>ISFrameInteriorPanelDef</code> for this frame.
    */
    public ISFrameInteriorPanelDef getFrameInterior()
        {
        return iuFrameInterior;
        }

    /**
    * Get the image to display as the icon for this frame.
    *
    * @return The icon for this frame.
    */
   public String getIcon()
        {
        // Holds the same three kinds of value as the background image.
        StringBuffer sb = new StringBuffer();
        sb.append( "SELECT IconImage FROM ").append( "Dialog" ).append( " WHERE ").append( "DialogId" )
            .append( "=?" );
        APISQLProcessor proc = new APISQLProcessor( conn );
        return proc.selectSingleString( sb.toString(), new Object[]{ id }, ICON_IMAGE_FAILURE, this );
        }

    /**
        * Get the internal name of this frame.  This name is used to uniquely identify the frame type.
        */
	public String getInternalName( )
	{
		APISQLProcessor proc 	= new APISQLProcessor( conn );
		return proc.selectSingleString(
		"SELECT InternalName FROM Dialog WHERE DialogId = ?",
		new Object[]{id},
		GET_INTERNAL_NAME_FAILURE, this);
	}        

    /**
     * Get all the panels associated with this frame.
     *
     * @return The <code>ISPanelDef</code>s for this frame.
    */
    public ISPanelDef[] getPanels()
        {
        APISQLProcessor proc = new APISQLProcessor( conn );
        // Panels come from PanelFrameMapping, so a Dialog row without a mapping is not returned.
        Integer panelIds[] = proc.selectInteger( 
            "SELECT PanelId_ FROM PanelFrameMapping WHERE FrameId_ = ?", 
            new Object[]{id}, IUFRAME_ERROR, this );

        ISPanelDef defs[] = null;
        // A frame with no mapped panels yields an empty array, never null.
        if( panelIds != null && panelIds.length > 0 )
            {
            defs = new ISPanelDef[panelIds.length];
            for( int i = 0; i < defs.length; i++ )
                defs[i] = new ISPanelDef( conn, panelIds[i], this );
            }
        else
            defs = new ISPanelDef[0];

        return defs;
        }

	/**
	 * A value naming an existing file is returned unchanged. Otherwise the value is taken as a
	 * resource key: its bytes go into a temp file marked executable, and that path is returned. IO
	 * and service errors are logged and the original value is returned.
	 */
	private String getRuntimeLocation(String value, WizardServices wizService)
{
	String newLocation = value;

	try
		{	
		FileService fileService = (FileService)wizService.getService("fileService");
		if( !new File(value).exists() )
			{						
			// Get the resource bytes and store them in a temp file
			newLocation = FileUtils.createTempFile(wizService.getResource(value));
			fileService.setFileExecutable(newLocation);
			}
		}
	catch ( IOException e )
		{
		wizService.logEvent( this, "err", e );
		}
	catch ( ServiceException e )
		{
		wizService.logEvent( this, "err", e );
		}
	
	return newLocation;
}

	public void resolveResources( final WizardServices wizService )
	{	
	    // Rewrites both stored images from resource keys to runtime paths in the Dialog row.
	    setBackgroundImage( getRuntimeLocation( getBackgroundImage(), wizService ) );
	    setIcon( getRuntimeLocation( getIcon(), wizService ) );
	}
      
    /**
    * Set the background image for this frame.  
    *
    * @param imageName Set the background image for this frame.  
    */
    public void setBackgroundImage( String imageName )
        {
        APISQLProcessor proc = new APISQLProcessor( conn );
        StringBuffer sb = new StringBuffer();
        sb.append( "UPDATE ").append( "Dialog" ).append( " SET " ).append( "BackGroundImageResourceID" ).append( "= ? WHERE " )
            .append( "DialogId" ).append( "=?" );
        proc.executeUpdate( sb.toString(), new Object[]{imageName, id}, BACKGROUND_IMAGE_FAILURE, this );
        }

	/*
	* package-private method.
	*/
    void setFrameInterior( ISFrameInteriorPanelDef panel )
    	{
    	// Replaces only the cached field; the database is not touched.
    	iuFrameInterior = panel;
    	}
    
    /**
    * Set the image to display as the icon for this frame.  
    *
    * @param imageName The name of the image to display as the icon for this frame.  
    */
    public void setIcon( String imageName )
        {
        APISQLProcessor proc = new APISQLProcessor( conn );
        StringBuffer sb = new StringBuffer();
        sb.append( "UPDATE ").append( "Dialog" ).append( " SET " ).append( "IconImage" ).append( "= ? WHERE " )
            .append( "DialogId" ).append( "=?" );
        proc.executeUpdate( sb.toString(), new Object[]{imageName, id}, ICON_IMAGE_FAILURE, this );
        }

    /**
    * Set the internal name of this frame. This name is used to uniquely identify the frame
    * type. Multiple frames can not use the same internal name.
    * 
    * @param name The unique key name of this frame.
    *
    * @exception DuplicateKeyException is thrown if this name is used by another frame.
	* @exception IllegalKeyNameException is thrown if the name is illegal.
    */
    public void setInternalName( String name ) throws DuplicateKeyException, IllegalKeyNameException
    {
    	    
    	// Validity is checked before the duplicate lookup, so an invalid name always gives
    	// IllegalKeyNameException.
    	if ( !ISDatabaseDef.isValidKey(name) )
    		throw new IllegalKeyNameException( SET_INTERNAL_NAME_FAILURE, name );
    		
        APISQLProcessor proc = new APISQLProcessor( conn );
        // This dialog's own row is excluded, so setting the current name again succeeds.
        Integer returnVal[] = proc.selectInteger(
    		"SELECT DialogId FROM Dialog WHERE InternalName = ? AND DialogId <>?", 
    		new Object[]{name, id}, SET_INTERNAL_NAME_FAILURE, this );

		// Panels are also Dialog rows, so a panel already using the name counts as a duplicate
		// too.
		if ( returnVal == null || returnVal.length == 0 )
			{
			}
		else
			throw new DuplicateKeyException( SET_INTERNAL_NAME_FAILURE, 
				new StringBuffer( "frame (" ).append( name ).append( ") already exists" ).toString(), this );
        
        proc.executeUpdate( "UPDATE Dialog SET InternalName= ? WHERE DialogId = ?", 
            new Object[]{name, id}, SET_INTERNAL_NAME_FAILURE, this );          
    }
}
