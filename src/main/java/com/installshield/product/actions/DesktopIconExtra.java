package com.installshield.product.actions;

import com.installshield.product.ProductBuilder;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.qjml.PropertyAccessible;
import com.installshield.util.rex.Rex;

import java.util.Properties;

/**
 * Shared icon settings: how the icon file is located, the folder context and a platform specific
 * target. Subclasses supply the platform id and may override the extension and script hooks.
 */
public abstract class DesktopIconExtra implements PropertyAccessible, ProductBuilder {

	/**
	 * Icon file type is relative to the installed program files.
     */
    public static final int INSTALLED = 1;

	/**
	 * Icon file type is relative to the bundled resources.
     */
    public static final int BUNDLED = 2;

    /**
     * Whether the platform specific target is a relative path.
     */
    private boolean relativePlatformSpecificTarget = false;
    
    /**
	 * Path to the icon file, interpreted according to <code>iconFileType</code>.
     */
    private String iconFile = "";

    /**
	 * Folder context selection.
     */
    private String folderContext = "";


    /**
	 * Indicates how the iconFile value is interpreted: INSTALLED or BUNDLED.
     */
    private int iconFileType = INSTALLED;

	/**
	 * Platform specific target of the icon.
     */
	private String platformSpecificTarget = "";


	/**
	 * Extra properties to expose; none by default.
	 * @return java.util.Properties
	 */
	public Properties extraProperties() { return null; }

  	public String getDefaultIconFileExtension() {
  		return "xpm";
  	}

    public String getFolderContext() { return folderContext; }

    public String getIconFile() { return iconFile; }

	public int getIconFileType() { return iconFileType; }

	public String getPlatformSpecificTarget() { return platformSpecificTarget; }

	protected String getPlatformId() {
		return getPlatformIdImpl();
	}

	protected abstract String getPlatformIdImpl();

    protected String createScriptFile(String folder, String name, String extension) throws ProductException {
    	return "";
    }

	public void build(ProductBuilderSupport builder) {
		try {
			// This only logs a warning: the build continues even when a relative target names
			// absoluteInstallLocation or installedFileName after a $P reference. Exceptions from
			// matching are swallowed, so the warning can be lost.
			if ( isRelativePlatformSpecificTarget() &&
				 ( Rex.matches (getPlatformSpecificTarget(),"\\$P([^)]*absoluteInstallLocation)") ||
				   Rex.matches (getPlatformSpecificTarget(),"\\$P([^)]*installedFileName)") ) ) {
					 builder.logEvent(this,
									  "wrn",
									  "The Relative Platform Specific Target property should be false if the Platform Specific "+
									  "Target resolves to an absolute path." );
			}
		} 
		catch ( Exception e ) {
			// Failures while matching are ignored.
		}

    }
    
    public boolean isRelativePlatformSpecificTarget() { return relativePlatformSpecificTarget; }
    
	public void setFolderContext(String s) { folderContext = s; }

	/**
	 * Null is rejected so iconFile stays non-null. An empty string is allowed and is the default.
	 */
	public void setIconFile(String fileName) {
		if (fileName == null)
			throw new IllegalArgumentException ("fileName cannot be null");

		iconFile = fileName;
	}

	/**
	 * Only INSTALLED (1) and BUNDLED (2) are accepted. Any other value throws and the previous
	 * type is kept.
	 */
	public void setIconFileType(int fileType) {
		if (fileType != BUNDLED && fileType != INSTALLED)
			throw new IllegalArgumentException ("illegal icon type (" + fileType + ")");

		iconFileType = fileType;
	}

	/**
	 * Unlike setIconFile, this setter accepts null.
	 */
	public void setPlatformSpecificTarget(String target) {
		platformSpecificTarget = target;
	}
	    
	public void setRelativePlatformSpecificTarget(boolean relative) { 
			relativePlatformSpecificTarget = relative; 
	}

}
