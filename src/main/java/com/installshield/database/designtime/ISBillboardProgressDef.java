package com.installshield.database.designtime;

import com.installshield.database.ISDatabaseError;
import com.installshield.util.db.ConnectionDef;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This class provides a representation of the builtin <i>Billboard Progress</i> control. 
 */
public class ISBillboardProgressDef extends ISControlDef 
{
	/**
	 * Vertical and horizontal constants share the values 1 to 3, so a stored int is only
	 * meaningful with the property it was read from.
	 */
	public static final int ALIGN_TOP = 1;
	public static final int ALIGN_MIDDLE = 2;
	public static final int ALIGN_BOTTOM = 3;
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_CENTER = 2;
	public static final int ALIGN_RIGHT = 3;
	public static final int MODE_PANEL = 1;

	private static String 
		IMG_V_ALIGN = "IMAGE_V_ALIGN",
		IMG_H_ALIGN = "IMAGE_H_ALIGN",
		FIT_TO_SIZE = "IMAGE_FIT_SIZE",
		FULL_SCREEN_BKGRND = "FULL_SCREEN_BACKGROUND",
		IMG_BORDER_VISIBLE = "IMAGE_BORDER_VISIBLE",
		PROGRESS_VISIBLE = "PROGRESS_VISIBLE",
		DISPLAY_VISIBLE = "DISPLAY_VISIBLE",
		DISPLAY_MODE = "DISPLAY_MODE",
		INCLUDE_LOCALIZED_IMAGES = "INCLUDE_LOCALIZED_IMAGES",
		STATUS_VISIBLE = "STATUS_VISIBLE",
		IMAGE_FILE = "IMAGE_FILE";
		
	private final static String SHOW_PROGRESS = "SHOW_PROGRESS";

	private final static int 
		SET_IMG_V_ALIGN_ERROR= 3805,
		GET_IMG_V_ALIGN_ERROR = 3806,
		SET_IMG_H_ALIGN_ERROR = 3807,
		GET_IMG_H_ALIGN_ERROR = 3808,
		SET_FIT_TO_SIZE_ERROR = 3809,
		GET_FIT_TO_SIZE_ERROR = 3810,
		SET_IMG_BORDER_VISIBLE_ERROR = 3813,
		GET_IMG_BORDER_VISIBLE_ERROR = 3814,
		SET_PROGRESS_VISIBLE_ERROR = 3815,
		GET_PROGRESS_VISIBLE_ERROR = 3816,
		SET_DISPLAY_MODE_ERROR = 3817,
		GET_DISPLAY_MODE_ERROR = 3818,
		SET_INCLUDE_LOCALIZED_IMAGES_ERROR = 3819,
		GET_INCLUDE_LOCALIZED_IMAGES_ERROR = 3820,
		SET_DETAIL_VISIBLE_ERROR = 3821,
		GET_DETAIL_VISIBLE_ERROR = 3822,
		SET_STATUS_VISIBLE_ERROR = 3823,
		GET_STATUS_VISIBLE_ERROR = 3824,
		GET_IMAGE_FILE_ERROR = 3825,
		SET_IMAGE_FILE_ERROR = 3826,
		SET_SHOW_PROGRESS_ERROR = 3827,
		GET_SHOW_PROGRESS_ERROR = 3828;
	
	ISBillboardProgressDef( ConnectionDef connDef, int id ) 
	{
		super( connDef, id );
	}

	/** 
	 * Has the builder build the image files of this control, including localized variants if enabled.
	 */
	public void build( WizardBuilderSupport builder )
	{
		try
		{
			WizardServices services = builder.getWizard().getServices();
			String images[] = getImages();
			// The copy keeps images holding the original names while newImages collects the built
			// names.
			String newImages[] = images.clone();
			for( int i = 0; i < images.length; ++ i )
			{
				String imageFileName = services.resolveString( images[i] );
				if( new File( imageFileName ).exists() )
				{
					// A missing file keeps its original name in the list and is only logged.
					newImages[i] = buildFile( builder, imageFileName, null );
					// The property is rewritten after each built image, so images built before a
					// later failure keep their new names.
					setImages( newImages );
					// Localized variants are built for every selected locale, but their return
					// values are dropped. Only the unlocalized name is stored.
					if( getIncludeLocalizedImages() )
					{
						Locale[] locales = builder.getSelectedLocales();
						for( int j = 0; j < locales.length; ++ j )
							buildFile( builder, imageFileName, locales[j] );
					}
				}
				else
				{
					String errorDetail = "Image file " + imageFileName +
						" not found on image control " + getName();
					builder.logEvent( this, "err", errorDetail );
				}
			}
		}
		catch ( Exception e )
		{
			// Any failure is logged against this control and not rethrown, so the rest of the
			// build continues.
			e.printStackTrace();
			String errorDetail = "Error occured while building " + 
				getName();
			builder.logEvent( this, "err", errorDetail );
		}
	}
	
	/**
	 * Clones the receiver and puts the clone in <code>container</code>.
	 * @return the cloned control.
	 */
	public Object clone( ISContainerDef container )
	{
		// super.clone creates the new base row, and each billboard property is then copied one by
		// one. A new property needs a line here or the clone gets none.
		ISControlDef cloneCtrl = (ISControlDef) super.clone( container );
		ISBillboardProgressDef clone = new ISBillboardProgressDef( connDef,
			cloneCtrl.id );
		clone.setType( getClass().getName() );
		clone.setFitToSize( getFitToSize() );
		clone.setDetailVisible( getDetailVisible() );
		clone.setDisplayMode( getDisplayMode() );
		clone.setImageBorderVisible( isImageBorderVisible() );
		clone.setImageFile( getImageFile() );
		clone.setImageHAlign( getImageHAlign() );
		clone.setImageVAlign( getImageVAlign() );
		clone.setIncludeLocalizedImages( getIncludeLocalizedImages() );
		clone.setStatusVisible( getStatusVisible() );
		clone.setShowProgress( getShowProgress() );
		return clone;
	}
	
	/**
	 * Get the detail mode.
	 * @return Indicates whether file's being unpacked are displayed.
	 */
	public boolean getDetailVisible( )
	{
		return super.getBooleanProperty( DISPLAY_VISIBLE, 
			GET_DETAIL_VISIBLE_ERROR, this );
	}

	/**
	 * Get the mode used to display the control.
	 * @return The mode.
	 */
	public int getDisplayMode( )
	{
		return super.getIntProperty( DISPLAY_MODE, 
			GET_DISPLAY_MODE_ERROR, this );
	}

	/**
	 * Get the display property set for this control.
	 * @return Indicates whether images should be only specific sizes or any size.
	 */
	public boolean getFitToSize( )
	{
		return getBooleanProperty( FIT_TO_SIZE, GET_FIT_TO_SIZE_ERROR, 
			this );
	}

	/**
	 * Get the image file(s) shown in this control.
	 * @return The image files (separated by ",").
	 */
	public String getImageFile( )
	{
		return super.getStringProperty( IMAGE_FILE, GET_IMAGE_FILE_ERROR, 
			this );
	}
	
	/**
	 * Utility method to return individual values in list
	 */
	public String getImageFile( int index )
	{
		// An index outside the parsed list throws ArrayIndexOutOfBoundsException.
		return (getImages())[index];
	}
	
	/**
	 * Get the horizontal alignment set for the displayed images.
	 * @return The horizontal alignment.  Values can be {@linkplain #ALIGN_LEFT}, {@linkplain #ALIGN_CENTER}, or {@linkplain #ALIGN_RIGHT}.
	 */
	public int getImageHAlign( )
	{
		return super.getIntProperty( IMG_H_ALIGN, GET_IMG_H_ALIGN_ERROR, 
			this );
	}

	/**
	 * Get the vertical alignment set for the displayed images.
	 * @return The vertical alignment.  Values can be {@linkplain #ALIGN_BOTTOM}, {@linkplain #ALIGN_MIDDLE}, or {@linkplain #ALIGN_TOP}.
	 */
	public int getImageVAlign( )
	{
		return super.getIntProperty( IMG_V_ALIGN, GET_IMG_V_ALIGN_ERROR, 
			this );
	}

	/**
	 * Returns the images to be shown in the control.
	 * @return The array of image names.
	 */
	public String[] getImages()
	{
		String imageFileStr = getImageFile();
		// A null property is treated like an empty one and gives a zero-length array.
		if( imageFileStr == null )
			imageFileStr = "";
		// StringTokenizer drops empty tokens and keeps spaces. "a,,b" gives {"a","b"}, and "a, b"
		// gives {"a"," b"}.
		StringTokenizer st = new StringTokenizer( imageFileStr, "," );
		String images[] = new String[st.countTokens()];
		int index = 0;
		while( st.hasMoreTokens() )
			images[index++] = st.nextToken();
		return images;
	}
	
	/**
	 * Get the <b>includeLocalizedImages</b> property.
	 * @return True if locale specific images are to be included in the build.  False otherwise.
	 */
	public boolean getIncludeLocalizedImages( )
	{
		return super.getBooleanProperty( INCLUDE_LOCALIZED_IMAGES, 
			GET_INCLUDE_LOCALIZED_IMAGES_ERROR, this );
	}
	
	public boolean getShowProgress()
	{
		return super.getBooleanProperty( SHOW_PROGRESS, 
			GET_SHOW_PROGRESS_ERROR, this );
	}

	/**
	 * Get the status property set for this control.
	 * @return Indicates whether file names being unpacked are shown.
	 */
	public boolean getStatusVisible( )
	{
		return super.getBooleanProperty( STATUS_VISIBLE, 
			GET_STATUS_VISIBLE_ERROR, this );
	}

	/**
	 * Initialize the def values of this instance.
	 */
	protected void initControlProperties( ISDatabaseDef database, int err, 
		Object src )
	{
		try
		{
			// Defaults for a new control. Database errors are rethrown with the caller's error
			// code and source.
			setFitToSize( true );
			setDisplayMode( ISBillboardProgressDef.MODE_PANEL );
			setDetailVisible( true );
			setImageBorderVisible( true );
			setImageFile( "" );
			setImageHAlign( ISBillboardProgressDef.ALIGN_LEFT );
			// setImages(null) stores "", the same value setImageFile("") just wrote.
			setImages( null );
			setImageVAlign( ISBillboardProgressDef.ALIGN_TOP );
			setIncludeLocalizedImages( true );
			setStatusVisible( true );
			setShowProgress( true );
		}
		catch( ISDatabaseError e )
		{
			throw new ISDatabaseError( err, e.getMessage(), src );
		}
	}
	
	/**
	 * Is the image border visible 
	 * @return True if the image has a border.
	 */
	public boolean isImageBorderVisible( )
	{
		return super.getBooleanProperty( IMG_BORDER_VISIBLE, 
			GET_IMG_BORDER_VISIBLE_ERROR, this );
	}

	/**
	 * Resolves the image resources of this def to their runtime locations.
	 */
	public void resolveResources( WizardServices context )
	{
		// The array is sized from the current list before any entry is rewritten. Each entry is
		// resolved with the localized-images flag.
		String loc[] = new String[ getImages().length ];
		for( int i = 0; i < getImages().length; ++ i )
			loc[i] = getRuntimeLocation( 
				getImageFile( i ), getIncludeLocalizedImages(), context );
		setImages( loc );
	}

	/**
	 * Set the detail mode property.  File names will be displayed during unpack if this property is set to <b>true</b>.
	 * @param display Set <b>false</b> if file names being unpacked should not be shown.
	 */
	public void setDetailVisible( boolean display )
	{
		super.setBooleanProperty( DISPLAY_VISIBLE, display, 
			SET_DETAIL_VISIBLE_ERROR, this );
	}
	
	/**
	 * Set the display mode for the control.
	 * @param mode The mode.
	 */
	public void setDisplayMode( int mode )
	{
		super.setIntProperty( DISPLAY_MODE, mode, SET_DISPLAY_MODE_ERROR, 
			this );
	}

	/**
	 * Set the fit to size property for this control.
	 * @param fit Whether images are fitted to the control's size.
	 */
	public void setFitToSize( boolean fit )
	{
		super.setBooleanProperty( FIT_TO_SIZE, fit, SET_FIT_TO_SIZE_ERROR, 
			this );
	}
	
	/**
	 * Set the image borders visible.
	 * @param visible Set to <b>true</b> for the image's border to be visible.
	 */
	public void setImageBorderVisible( boolean visible )
	{
		super.setBooleanProperty( IMG_BORDER_VISIBLE, visible, 
			SET_IMG_BORDER_VISIBLE_ERROR, this );
	}
	
	/**
	 * Set the name and location of the image file shown in this control.
	 * @param imageFile The image file as a series of file names separated by ",".
	 */
	public void setImageFile( String imageFile )
	{
		super.setStringProperty( IMAGE_FILE, imageFile, SET_IMAGE_FILE_ERROR,
			this );
	}

	/**
	 * Set the horizontal alignment for the displayed images.
	 * @param align The horizontal alignment.  Values can be {@linkplain #ALIGN_LEFT}, {@linkplain #ALIGN_CENTER}, or {@linkplain #ALIGN_RIGHT}.
	 */
	public void setImageHAlign( int align )
	{
		super.setIntProperty( IMG_H_ALIGN, align, SET_IMG_H_ALIGN_ERROR, 
			this );
	}

	/**
	 * Set the vertical alignment for the displayed images.
	 * @param align The vertical alignment.  Values can be {@linkplain #ALIGN_BOTTOM}, {@linkplain #ALIGN_MIDDLE}, or {@linkplain #ALIGN_TOP}.
	 */
	public void setImageVAlign( int align )
	{
		super.setIntProperty( IMG_V_ALIGN, align, SET_IMG_V_ALIGN_ERROR, 
			this );
	}

	/**
	 * Convenience method for setting an array of images to be displayed.
	 */
	public void setImages( String images[] )
	{
		String imageProp = "";
		// Joins with ",": {"a.gif","b.gif"} gives "a.gif,b.gif", and null or empty gives "". A
		// name containing a comma is split in two when read back.
		for( int i = 0; ( images != null ) && ( i < images.length ); ++i )
			imageProp = ( i == 0 ) ? images[i] : 
				imageProp + "," + images[i];
		setImageFile( imageProp );
	}
	
	/**
	 * Set the <b>includeLocalizedImages</b> property.
	 * @param include Set to <b>true</b> to support localized images.
	 */
	public void setIncludeLocalizedImages( boolean include )
	{
		super.setBooleanProperty( INCLUDE_LOCALIZED_IMAGES, include, 
			SET_INCLUDE_LOCALIZED_IMAGES_ERROR, this );
	}
	
	public void setShowProgress( boolean showProgress )
	{
		super.setBooleanProperty( SHOW_PROGRESS, showProgress,
			SET_SHOW_PROGRESS_ERROR, this );
	}

	/**
	 * Set the status property.  Files names will be displayed during unpack if this property is set to <b>true</b>.  False otherwise.
	 * @param display False if file names being unpacked should not be shown.
	 */
	public void setStatusVisible( boolean display )
	{
		super.setBooleanProperty( STATUS_VISIBLE, display, 
			SET_STATUS_VISIBLE_ERROR, this );
	}
}
