package com.installshield.database.designtime;

import com.installshield.database.ISDatabaseError;
import com.installshield.util.db.ConnectionDef;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.WizardServices;

import java.util.Locale;

/**
<p>*  The &lt;code&gt;ISHtmlControlDef&lt;/code&gt; is used to change design time information
*  about a html control on a panel. The value for a html control can either be
*  a text string or an html file.
* </p>
*/
public class ISHtmlControlDef extends ISControlDef
{

	/**
	<p>* &lt;code&gt;TEXT_CONTENT_TYPE&lt;/code&gt; identifies the control content
	* as plain text.</p>
	*/
	public static final int TEXT_CONTENT_TYPE = 1;

	/**
	<p>* &lt;code&gt;HTML_CONTENT_TYPE&lt;/code&gt; identifies the control content
	* as html content or a link to an html file.</p>
	*/
	public static final int HTML_CONTENT_TYPE = 2;

	/**
	<p>* &lt;code&gt;TEXT_PROPERTY&lt;/code&gt; identifies text entered in the text property as the source of the html control.</p>
	*/
	public static final int TEXT_PROPERTY = 1;

	/**
	<p>* &lt;code&gt;LOCAL_FILE&lt;/code&gt; identifies the local file as the source of the html control.</p>
	*/
	public static final int LOCAL_FILE = 2;

    private static final int GET_CONTENT_TYPE_ERROR = 2401;
    private static final int SET_CONTENT_TYPE_ERROR = 2402;
    
    private static final int GET_TEXT_CONTENT_ERROR = 2403;
    private static final int SET_TEXT_CONTENT_ERROR = 2404;
	
	private static final int GET_HTML_FILE_ERROR = 2405;
	private static final int SET_HTML_FILE_ERROR = 2406;
	private static final int SET_LOCAL_FILE_ERROR = 2407;
	private static final int IS_LOCAL_FILE_ERROR = 2408;
	private static final int LOCALIZED_FILE_ERROR = 2409;
	private static final int RESOLVE_FILES_ERROR = 2410;
	private static final int FILE_ENCODING_ERROR = 2411;

    /**
     * Names of the control properties. The text source is stored under "LOCAL_FILE" even though it
     * holds either TEXT_PROPERTY or LOCAL_FILE.
     */
    static final String CONTENT_TYPE_PROPERTY = "CONTENT_TYPE";
    static final String TEXT_CONTENT_PROPERTY = "TEXT_CONTENT";
	
	static final String HTML_FILE_PROPERTY = "HTML_FILE";
    static final String LOCAL_FILE_PROPERTY = "LOCAL_FILE";
	static final String FILE_ENCODING_PROPERTY = "FILE_ENCODING";	
	static final String LOCALIZED_FILES_PROPERTY = "INCLUDE_LOCALIZED_FILES";	
	static final String RESOLVE_FILE_CONTENTS_PROPERTY = "RESOLVE_FILE_CONTENTS";

    /**
      Constructs an &lt;code&gt;ISHtmlControlDef&lt;/code&gt; for the already existing
     *    database entry.
     *
     * @param   conn The connection to be used to access information in the database.
     * @param   id The id of the existing database entry for this control.
     */
    public ISHtmlControlDef( ConnectionDef conn, int id )
    {
        super( conn, id );
    }
	
	/**
	 * Acts only when the text source is LOCAL_FILE; text-property content needs no build step.
	 */
	public void build( final WizardBuilderSupport wizBuilder )
	{
		if ( getTextSource() == LOCAL_FILE )
		{
			WizardServices wizService 
				= wizBuilder.getWizard().getServices();
			
			String file  = wizService.resolveString(getFileName());
			
			// A name that resolves to null leaves the stored name unchanged and builds nothing.
			if ( file == null )
				return;
			
			// A null locale builds the default file, and its result replaces the stored name. The
			// per-locale builds below reuse the same resolved source, and their results are not
			// stored.
			String builtFile = buildFile( wizBuilder, file, null );
			setFileName( builtFile );
			
			if ( isIncludeLocalizedFiles() )
			{
				//get default locales		
				Locale[] locales = wizBuilder.getSelectedLocales();
									
				for ( int i = 0; i < locales.length; i++ )
					buildFile( wizBuilder, file, locales[i] );
			}					
		}
	}
	
    /** 
    *  Returns a new &lt;code&gt;ISControlDef&lt;/code&gt; object
    *    that copies the control definition from this instance.
    *    
    * @param parent The panel or panel container control that is the parent
    *               of the new control, or null.
    */
    public Object clone( ISContainerDef parent )
    {
    	ISHtmlControlDef clone = null;
        try
            {
            // create the new control type
            ISControlDef controlDef = ( ISControlDef )super.clone( parent );
            // instantiate the control definition
            clone = new ISHtmlControlDef( connDef, controlDef.id );
            // set the type
            clone.setType( this.getClass().getName() );

		    // Copies all seven properties onto the new control's row.
		    clone.setTextSource(getTextSource());
		    clone.setText(getText());
    			    	
    		clone.setContentType(getContentType());
		    clone.setFileName(getFileName());
		    clone.setResolveFileContents(isResolveFileContents());
            clone.setFileEncoding(getFileEncoding());
			clone.setIncludeLocalizedFiles(isIncludeLocalizedFiles());
            } 
        catch( Exception e ) { throw e; }
        return clone;
    }	

	/**
	*  Returns to content type for the html control. The content type
	* can be specified as plain text or as html. If html is selected as the
	* content type, the html source can be obtained from the text property
	* provided at design time or can be obtained from a filename provided at
	* design time.
	*
	* @returns The content type. One of &lt;code&gt;TEXT_CONTENT_TYPE&lt;/code&gt;
	* or &lt;code&gt;HTML_CONTENT_TYPE&lt;/code&gt;.
	*/
    public int getContentType()
    {
        // Holds TEXT_CONTENT_TYPE or HTML_CONTENT_TYPE when written through setContentType.
        return super.getIntProperty( CONTENT_TYPE_PROPERTY, GET_CONTENT_TYPE_ERROR, this );
    }
	
	/**
	* Gets the charset encoding for the html file associated with this
	* html control.
	* @returns The html file charset encoding.
	*/
    public String getFileEncoding()
    {
        return super.getStringProperty( FILE_ENCODING_PROPERTY, FILE_ENCODING_ERROR, this );
    }
	
	/**
	* Returns the name of the html file associated with this html control.
	* The source of the html file is set through the &lt;code&gt;getTextSource&lt;/code&gt;
	* method.
	* @returns The name of the file containing the content for the html
	* control.
	*/
    public String getFileName()
    {
        return super.getStringProperty( HTML_FILE_PROPERTY, GET_HTML_FILE_ERROR, this );
    }
    
	/** 
	*  Returns the value of the text property associated with this
	*	&lt;code&gt;ISHtmlControlDef&lt;/code&gt;
	*	
	*  @returns The value of the text property.
	*/
    public String getText()
    {
        return super.getStringProperty( TEXT_CONTENT_PROPERTY, GET_TEXT_CONTENT_ERROR, this );
    }
	
	/**
	* Returns the source for the html control's content. This value is either
	* local file or text property.
	* If the text source is local file then the html content is always specified
	* through the &lt;code&gt;getFileName&lt;/code&gt;
	* method. If the text source is text property, then the html content is
	* either the text specified at design time by calling
	* &lt;code&gt;setText&lt;/code&gt; or the actual html code.
	*
	* @returns The text source. One of &lt;code&gt;LOCAL_FILE&lt;/code&gt;
	* or &lt;code&gt;TEXT_PROPERTY&lt;/code&gt;.
	*/
    public int getTextSource()
    {
        // The values 1 and 2 mean TEXT_PROPERTY and LOCAL_FILE here. The same numbers mean text
        // and html under CONTENT_TYPE.
        return super.getIntProperty( LOCAL_FILE_PROPERTY, IS_LOCAL_FILE_ERROR, this );
    }	
	
    /**
    *  This is the callback method that is used by the
    *	&lt;code&gt;ISControlDef(int controlType...)&lt;/code&gt; constructor.
    *  It is used to set default property values for a control when it is created.  
    */
    protected void initControlProperties( ISDatabaseDef database, int errorCode, Object source )
    {
        try
        {
			// Defaults are plain text taken from an empty text property, with resolving and
			// localized files off. No file encoding is written.
			setContentType(TEXT_CONTENT_TYPE);
			setText("");
			setFileName("");
			setTextSource(TEXT_PROPERTY);
			setResolveFileContents(false);
			setIncludeLocalizedFiles(false);			
        } 
        catch ( ISDatabaseError e )
        {
        	// pass in the error code and the object context for the caller of this method.
            throw new ISDatabaseError( errorCode, e.getMessage(), source );
        }
    }
    
	/**
	* Returns &lt;code&gt;true&lt;/code&gt; if localized versions of the html file are included.
	*
	* @returns &lt;code&gt;true&lt;/code&gt; if localized files are included.
	*/
    public boolean isIncludeLocalizedFiles()
    {
        return super.getBooleanProperty( LOCALIZED_FILES_PROPERTY, LOCALIZED_FILE_ERROR, this );
    }	

	/**
	* Returns &lt;code&gt;true&lt;/code&gt; if the html file content is resolved or
	* &lt;code&gt;false&lt;/code&gt; if the html is displayed literally.
	*
	* @returns Whether the html file content is resolved.
	*/
	public boolean isResolveFileContents()
    {
        return super.getBooleanProperty( RESOLVE_FILE_CONTENTS_PROPERTY, RESOLVE_FILES_ERROR, this );

    } 
	
	/**
	 * Rewrites the file name to a runtime location only for LOCAL_FILE content; text-property
	 * content is left as is.
	 */
	public void resolveResources( final WizardServices wizService )
	{
		if ( getTextSource() == LOCAL_FILE )
		{			
		    String fileName  = getFileName();
			fileName = getRuntimeLocation(fileName,isIncludeLocalizedFiles(),wizService);
									
			setFileName(fileName);
		}
	}

    /**
      Specifies the content type for the html control. The content type
	* can either be text or html.
	* If html is selected as the
	* content type, the html source can be obtained from the text property
	* provided at design time or can be obtained from a filename provided at
	* design time.
     * @param   type The content type.  One of &lt;code&gt;TEXT_CONTENT_TYPE&lt;/code&gt;
	* or &lt;code&gt;HTML_CONTENT_TYPE&lt;/code&gt;.
     */
    public void setContentType( int type )
    {
		// Only 1 or 2 is accepted. An invalid value throws before anything is stored.
		if ( type != TEXT_CONTENT_TYPE && type != HTML_CONTENT_TYPE )
			throw new IllegalArgumentException("invalid content type");
			
        super.setIntProperty( CONTENT_TYPE_PROPERTY, type, SET_CONTENT_TYPE_ERROR, this );
    }
	
    /** 
    * Sets the charset encoding for the html file associated with this
    *  html control.
     * @param   fileEncoding The charset encoding of the html file.
    */
    public void setFileEncoding( String fileEncoding )
    {
        super.setStringProperty( FILE_ENCODING_PROPERTY, fileEncoding, FILE_ENCODING_ERROR , this );
    }
	
    /**
     * Sets the name of the html file associated with the html control.
     * @param   fileName The name of the file containing the html control's
		* content.
     */
    public void setFileName( String fileName )
    {
        super.setStringProperty( HTML_FILE_PROPERTY, fileName, SET_HTML_FILE_ERROR, this );
    }	

	/**
	 * Sets whether localized versions of the html file are included.
	 *
	 * @param    include Specifies whether localized files are included.
	 */
    public void setIncludeLocalizedFiles( boolean include )
    {
        super.setBooleanProperty( LOCALIZED_FILES_PROPERTY, include, LOCALIZED_FILE_ERROR, this );
    }

	/**
	 *   Sets whether or not the html file is resolved or displayed literally.
	 *
	 * @param    resolveFiles Specifies whether the html file is resolved.
     * <code>true</code> if the html file is resolved.
     * <code>false</code> if the html file is displayed literally.
	 */
    public void setResolveFileContents( boolean resolveFiles )
    {
        super.setBooleanProperty( RESOLVE_FILE_CONTENTS_PROPERTY, resolveFiles, RESOLVE_FILES_ERROR, this );
    }

	/**
	* Sets the text for the html content of this html control.
	*/
    public void setText( String text )
    {
        super.setStringProperty( TEXT_CONTENT_PROPERTY, text, SET_TEXT_CONTENT_ERROR, this );
    } 

	/**
	* Sets the source for the html control's content. This value is either
	* local file or text property.
	* If the text source is local file then the html content is always specified
	* through the &lt;code&gt;getFileName&lt;/code&gt;
	* method. If the text source is text property, 
	* then the html content is
	* either the text specified at design time by calling
	* &lt;code&gt;setText&lt;/code&gt; or the actual html code.
	*
	* @param textSource The text source. One of &lt;code&gt;LOCAL_FILE&lt;/code&gt;
	* or &lt;code&gt;TEXT_PROPERTY&lt;/code&gt;.
	*/
    public void setTextSource( int textSource )
    {
        super.setIntProperty( LOCAL_FILE_PROPERTY, textSource, SET_LOCAL_FILE_ERROR, this );
    }	
}
