package com.installshield.database.designtime;

import com.installshield.database.ISDatabaseError;
import com.installshield.util.db.ConnectionDef;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.util.Locale;

/**
 * ISImageControlDef is used to change design time information about a image
*  control on a panel
 *
 */
public class ISImageControlDef extends ISControlDef 
{
    /**
     * Property keys for the image file name and the fit-to-size flag.
     */
    private static String IMAGE_FILE = "ImageFileName";
    private static String FIT_TO_SIZE = "IMAGE_FIT_SIZE";

	/**
	 * Same property key as ISHtmlControlDef uses for its localized-files flag.
	 */
	static final String LOCALIZED_FILES_PROPERTY = "INCLUDE_LOCALIZED_FILES";
    private static final int ISIMAGECONTROL_ERROR = 3100;
    private static final int SET_IMAGE_FILE_ERROR = 3101;
    private static final int GET_IMAGE_FILE_ERROR = 3102;
    private static final int SET_FIT_TO_SIZE_ERROR = 3103;
    private static final int GET_FIT_TO_SIZE_ERROR = 3104;
	private static final int LOCALIZED_FILE_ERROR = 2405;

    public ISImageControlDef( ConnectionDef conn, int id )
    {
        super( conn, id );
    }
	
	/**
	 * Builds only when the resolved image file exists. A missing file or any exception is logged
	 * against the control name and not thrown.
	 */
	public void build( WizardBuilderSupport wizBuilder )
	{
		try			
			{
			WizardServices wizService 
				= wizBuilder.getWizard().getServices();
			String file 	
				= wizService.resolveString(getImageFile());

			if(new File(file).exists())
				{	
				// A null locale builds the default image, and its result replaces the stored file
				// name. The per-locale builds below reuse the same resolved source, and their
				// results are not stored.
				String builtFile = buildFile( wizBuilder, file, null );
				setImageFile( builtFile );

				if ( isIncludeLocalizedFiles() )
					{
					Locale[] locales = wizBuilder.getSelectedLocales();
					for ( int i = 0; i < locales.length; i++ )
						buildFile( wizBuilder, file, locales[i] );
					}					
				}		
			else
				{
				wizBuilder.logEvent(
					this,	     
					"err", 
					new StringBuffer("Image file ")
						.append(file)
						.append(" not found on image control ")
							.append(getName())
							.toString());			
				}				
			}	

		catch(	Exception e )
			{
			wizBuilder.logEvent(
				this,	     
				"err", 
				new StringBuffer("Error occured while building ").append(getName()).toString());						
			}
	}
    /** 
    * Returns a new ISControlDef object
    *    that copies the control definition from this object
    *    
    * @param parent The panel
    */
    public Object clone( ISContainerDef parent )
    {
    	ISImageControlDef clone = null;
        try
        {	
            // create the new control type
            ISControlDef controlDef 
                = ( ISControlDef )super.clone( parent );
            // instantiate the control definition
            clone 
                = new ISImageControlDef( connDef, controlDef.id );
            // Copies the image file, fit-to-size and localized-files flags onto the new control's
            // row.
            clone.setImageFile(getImageFile());
            clone.setFitToSize(getFitToSize());	
			clone.setIncludeLocalizedFiles(isIncludeLocalizedFiles());		
            } 
        catch( Exception e ) { throw e; }
        return clone;
    }	
	
    public boolean getFitToSize()
    {
        return super.getBooleanProperty( FIT_TO_SIZE, GET_FIT_TO_SIZE_ERROR, this );
    }
    
    public String getImageFile()
    {
      return super.getStringProperty( IMAGE_FILE, GET_IMAGE_FILE_ERROR, this );
    }
    
    /**
     *  This is the callback method that is used by the ISControlDef(int controlType...)
     *    constructor to set default property values for a control when it is created.  
     */
    protected void initControlProperties( ISDatabaseDef database, int errorCode, Object source )
    {
        try
        {
            // Defaults are no fitting, an empty file name and no localized files.
            setFitToSize( false );
            setImageFile("");
			setIncludeLocalizedFiles(false);
        } 
        catch ( ISDatabaseError e )
        {
        	// pass in the error code and the object context for the caller of this method.
            throw new ISDatabaseError( errorCode, e.getMessage(), source );
        }
    }
    
	/**
	* Returns <code>true</code> if localized versions of the image file are included.
	*
	* @returns <code>true</code> if localized files are included.
	*/
    public boolean isIncludeLocalizedFiles()
    {
        return super.getBooleanProperty( LOCALIZED_FILES_PROPERTY, LOCALIZED_FILE_ERROR, this );
    }	
	   
    public void resolveResources( final WizardServices wizService )
    {
	// Runs regardless of whether the image was built, rewriting the stored name to its runtime
	// location.
	setImageFile( getRuntimeLocation( getImageFile(), isIncludeLocalizedFiles(), wizService ) );
    }
    
    public void setFitToSize( boolean b )
    {
        super.setBooleanProperty( FIT_TO_SIZE, b, SET_FIT_TO_SIZE_ERROR, this );
    }
    
    public void setImageFile( String fileName )
    {
        super.setStringProperty( IMAGE_FILE, fileName, SET_IMAGE_FILE_ERROR, this );
    } 
	
	/**
	 * Sets whether localized versions of the image file are included.
	 *
	 * @param    include Specifies whether localized files are included.
	 */
    public void setIncludeLocalizedFiles( boolean include )
    {
        super.setBooleanProperty( LOCALIZED_FILES_PROPERTY, include, LOCALIZED_FILE_ERROR, this );
    }	
}
