package com.installshield.product.actions;

import com.installshield.archive.AllArchiveFilter;
import com.installshield.archive.ArchiveEntry;
import com.installshield.archive.ArchiveFilter;
import com.installshield.archive.ArchiveReader;
import com.installshield.archive.ArchiveResourceWriterFactory;
import com.installshield.archive.ArchiveWriter;
import com.installshield.archive.ArchiveWriterEntry;
import com.installshield.archive.ArchiveWriterOutputStream;
import com.installshield.archive.ArchiveWriterZipOutputStream;
import com.installshield.archive.ResourceReaderFactory;
import com.installshield.archive.ResourceWriterFactory;
import com.installshield.archive.StandardResourceReaderFactory;
import com.installshield.product.Locatable;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.ProductTree;
import com.installshield.product.RequiredBytesTable;
import com.installshield.product.SoftwareObject;
import com.installshield.qjml.QJML;
import com.installshield.util.CommandLineTokenizer;
import com.installshield.util.FileUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.URLUtils;
import com.installshield.util.ZipUtils;
import com.installshield.util.rex.RegExprSyntaxException;
import com.installshield.util.rex.Rex;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardInf;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.ServicesDefinition;
import com.installshield.wizard.service.WizardLog;
import com.installshield.wizard.service.WizardServicesImpl;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * This action is used to create, that is - install, or update, that is - uninstall,
 * an uninstaller. In the install mode, this action creates the required files, or
 * updates them if an uninstaller already exists. In the uninstall mode, if the
 * product has been uninstalled, this action deletes the files. If the product has not
 * been uninstalled, this action updates the uninstaller data to reflect the current
 * state of the product.
 *
 */
public class UninstallerArchive extends ProductAction implements Locatable {
    static final private String SERVICES_DEF = "/services.xml";

    /**
     * wizard inf to be written into uninst archive
     */
    static final private String WIZARD_INF = "/wizard.inf";
    /**
     * wizard def to be written into uninst archive
     */
    static final private String WIZARD_DEF = "/wizard.xml";
    /**
     * wizard tree def to be written into uninst archive
     */
    static final private String WIZARDTREE_DEF = "/wizardTree.xml";

    /**
     * product.xml to be included in uninstall resource archive
     */
    static final private String PRODUCT_DEF = "/product.xml";

    /**
     * index file to be excluded from uninst archive
     */
    static final private String ARCHIVE_INDEX_NAME = "index";

    /**
     * folder for md5 that needs to be excluded from uninst archive
     */
    static final private String MD5_FOLDER_NAME = "md5";

    private static final long RESOURCE_ARCHIVE_DEFAULT_SIZE = 100000;
    private static final double DEFAULT_COMPRESSION_ESTIMATE = 0.7;
    private String installLocation = "_uninst";
    private String archiveName = "uninstall.jar";
    private String resourcesFileName = "uninstall.dat";
    private Vector resourceExclusions = new Vector();

    private Vector classUpdateExclusions = new Vector();
    private Vector installedFiles = new Vector();

    private String uninstallerWizardId = null;
    private String uninstallerResId = null;
    private String uninstallerWizard = null;
    private String uninstallerWizardTree = null;
    private long uninstallerSize = -1;
    private String uninstallResources = null;

    // cached class references, loaded on first use
    static Class servicesDefinitionClass;
    static Class wizardLoaderClass;
    static Class wizardClass;
    static Class wizardTreeClass;
    static Class productTreeClass;

/**
 * Registers the classes used by this action with the resulting product when the
 * resulting product is built.
 *
 * @param  support holds information critical to the build-time resolution of a product
 * and the actions included in it
 * @see         ProductBuilderSupport
 */
public void build( ProductBuilderSupport support ) {
    // Register classes that are used by this action, or that are used by classes that
    // are used by this action.
    try {
        // Nested classes are registered by binary name, so these strings must follow any rename of
        // the inner classes. A failure here is only logged.
        support.putClass("com.installshield.product.actions.UninstallerArchive$UninstallerFilterUtils");
        support.putClass("com.installshield.product.actions.UninstallerArchive$UpdateUninstallerResourcesFilter");
        support.putClass("com.installshield.product.actions.UninstallerArchive$UpdateUninstallerClassesFilter");
        support.putClass("com.installshield.product.actions.UninstallerArchive$AbstractCreateUninstallerFilter");
        support.putClass("com.installshield.product.actions.UninstallerArchive$CreateUninstallerFilter");
        support.putClass("com.installshield.product.actions.UninstallerArchive$CreateInactiveUninstallerFilter");
        support.putClass("com.installshield.product.actions.UninstallerArchive$UninstallerArchiveWriter");
        support.putClass("com.installshield.product.actions.UninstallerArchive$UninstallerArchiveWriterOutputStream");

    } catch (Exception e) {
        logEvent(this, "err", e);
    }

}
  /**
   * Loads a class by name, turning a missing class into a NoClassDefFoundError.
   */
  static Class classForName(String s) {
    Class c = null;
    try {
      c = Class.forName(s);
    } catch (ClassNotFoundException cnf) {
	// A missing class is turned into an error rather than a checked exception.
	throw new NoClassDefFoundError(cnf.getMessage());
    }
    return c;
  }
private UninstallerArchiveWriter createClassWriter( String location, String servicesId, String uninstallerResId, ServicesDefinition servicesDefinition ) throws IOException {
    UninstallerArchiveWriter writer = new UninstallerArchiveWriter(location,uninstallerResId);

    // put the manifest
    writer.putClassResource(createManifest(), "META-INF/MANIFEST.MF" );
    
    // create the wizard inf
    WizardInf wizardInf = createWizardInf(uninstallerResId);

    // set the uninstaller wizard digest and wizard tree digest
    wizardInf.setWizardDigest(QJML.createDigest(getResource(getUninstallerWizard()),(wizardClass != null ? wizardClass : (wizardClass = classForName("com.installshield.wizard.Wizard"))),(wizardClass != null ? wizardClass : (wizardClass = classForName("com.installshield.wizard.Wizard"))).getName().getBytes()));
    // The digests are taken from the uninstaller wizard and tree, not the installer's, because the
    // filter renames those two into the installer's definition names.
    wizardInf.setWizardTreeDigest(QJML.createDigest(getResource(getUninstallerWizardTree()),(wizardTreeClass != null ? wizardTreeClass : (wizardTreeClass = classForName("com.installshield.wizard.WizardTree"))),(wizardTreeClass != null ? wizardTreeClass : (wizardTreeClass = classForName("com.installshield.wizard.WizardTree"))).getName().getBytes()));

    // create a custom filter for writing the uninstaller... each uninstaller archive
    // will have the uninstall wizard/tree files in the zip's root dir.
    writer.putArchive(getServices().getHome(),new CreateUninstallerFilter(servicesId, uninstallerResId, WIZARD_INF, WIZARD_DEF, WIZARDTREE_DEF, this, PRODUCT_DEF, SERVICES_DEF, ARCHIVE_INDEX_NAME, MD5_FOLDER_NAME));

    // install services def
    //
    // remove all the resource locations from the services definition
    servicesDefinition.removeAllResourceLocations();

    // create a compound resource locations string that includes the resources file, and
    // the uninstall res id
    String newResLocation = getResourcesFileName() + "+/" + uninstallerResId;
    servicesDefinition.putResourceLocation(newResLocation);
    writer.putDefinition(servicesDefinition, (servicesDefinitionClass != null ? servicesDefinitionClass : (servicesDefinitionClass = classForName("com.installshield.wizard.service.ServicesDefinition"))), SERVICES_DEF );

    // set the services definition digest to the updated version being written to the
    // uninstaller archive
    wizardInf.setServicesDigest(QJML.createDigest(servicesDefinition,(servicesDefinitionClass != null ? servicesDefinitionClass : (servicesDefinitionClass = classForName("com.installshield.wizard.service.ServicesDefinition"))),(servicesDefinitionClass != null ? servicesDefinitionClass : (servicesDefinitionClass = classForName("com.installshield.wizard.service.ServicesDefinition"))).getName().getBytes()));
    // The wizard inf is written last, after all three digests have been set on it.
    writer.putClassResource(wizardInf.getInputStream(), WIZARD_INF);

    return writer;
}
/**
 * @return java.io.InputStream
 */
private InputStream createManifest() throws IOException {
    return Wizard.createManifest().getInputStream();
}
private UninstallerArchiveWriter createResourceWriter( String location, String uninstallerResId ) throws IOException {
    // create the writer on the location
    UninstallerArchiveWriter writer = new UninstallerArchiveWriter(location,uninstallerResId);

    // if there is an uninstall tree, put That out, otherwise put the product tree out
    ProductTree prodTree = null;
    // An explicit uninstall tree takes precedence. Otherwise the full product tree is stored as
    // product.xml.
    if (getProductTree().getUninstallTree()!=null) {
	prodTree = getProductTree().getUninstallTree();
    }
    else {
	prodTree = getProductTree();
    }

    // put the product tree.xml
    writer.putDefinition(prodTree,
		       (productTreeClass != null ? productTreeClass : (productTreeClass = classForName("com.installshield.product.ProductTree"))),
		       PRODUCT_DEF);

    // The user-defined uninstall resources are copied in unfiltered.
    writer.putArchive(getUninstallResources(), new AllArchiveFilter());

    return writer;
}
private WizardInf createWizardInf( String uninstallerResId ) throws IOException {
    WizardInf wizardInf = new WizardInf((wizardLoaderClass != null ? wizardLoaderClass : (wizardLoaderClass = classForName("com.installshield.wizard.WizardLoader"))).getName().getBytes());
    wizardInf.setResId(uninstallerResId);
    return wizardInf;
}
private void deleteUninstaller(ProductActionSupport support) {
    try {
	FileService fileService = (FileService)getService("fileService");

	// first close the resource archive if it was open
	String uninstallerArchive = FileUtils.createFileName(getProductTree().getInstallLocation(this), getResourcesFileName());

	((WizardServicesImpl)getServices()).closeResourceArchive(uninstallerArchive);
	// delete the file
	fileService.deleteFile(uninstallerArchive);
    }
    catch (Exception e) {
        support.logEvent(this, "wrn", LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "PureJavaProductServiceImpl.couldNotDeleteUninstallerResources"));
        logEvent(this, "wrn", LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "PureJavaProductServiceImpl.couldNotDeleteUninstallerResources"));
    }

    try {
	// delete the uninstaller archive and all installed files at exit
        SystemUtilService service = (SystemUtilService)getService("systemUtilService");
	// The class archive, the recorded files and the install directory are only scheduled for
	// deletion at exit rather than deleted immediately.
	service.deleteFileOnExit(FileUtils.createFileName(getProductTree().getInstallLocation(this), getArchiveName()));

	// installedFiles includes both archives and every parent directory created by
	// UninstallerArchiveWriter.
	for (Enumeration e=installedFiles.elements(); e.hasMoreElements();) {
	    String file = (String)e.nextElement();
	    logEvent(this, WizardLog.subclassEvent("dbg", "uninstaller"), "attempting to delete " + file + " on exit");
	    service.deleteFileOnExit(file);
	}

	service.deleteDirectoryOnExit(getProductTree().getInstallLocation(this), true);
    }
    catch (ServiceException e) {
        e.printStackTrace();
        support.logEvent(this, "wrn", LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "PureJavaProductServiceImpl.couldNotDeleteUninstaller"));
        logEvent(this, "wrn", LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "PureJavaProductServiceImpl.couldNotDeleteUninstaller"));
    }
}
/**
 * Ensures all resources are extracted.
 */
private boolean ensureResources() {
    /* try to ensure everything was extracted... */
    try {
	// The exclusion patterns are passed as one space-delimited string.
	getServices().ensureResources("", CommandLineTokenizer.createSpaceDelimitedString(getResourceExclusions()));
	return true;
    }
    catch (ServiceException e) {
	logEvent( this, "err", e );
    }
    return false;
}
	/**
	 * Obtains the name of the uninstaller archive file.
	 */
	public String getArchiveName() {
		return archiveName;
	}
	/**
	 * Obtains the class update exclusions
	 */
	public String[] getClassUpdateExclusions() {
		String[] exc = new String[classUpdateExclusions.size()];
		classUpdateExclusions.copyInto(exc);
		return exc;
	}

    /**
     * Obtains the location where the uninstaller files reside.
     *
     */
    public String getInstallLocation() {
	return installLocation;
    }
	/**
	 * Obtains the files installed by this action. When the product is uninstalled,
     * these files are deleted on exit.
	 */
	public String[] getInstalledFiles() {
		String[] files = new String[installedFiles.size()];
		installedFiles.copyInto(files);
		return files;
	}
    /**
     * Get the current required bytes.
     *
     */
    public RequiredBytesTable getRequiredBytes() throws ProductException {
	String installLocation = getProductTree().getInstallLocation(this);

	// -1 means the size has not been computed yet. The value is cached for later calls, so the
	// archive is read at most once per successful estimate.
	if (uninstallerSize == -1) {
	    if (!uninstallerExists()) {
		// get the size for the first installation by looping through and 
		// getting the sizes, make a guess about what they will be after
		// compression...
		uninstallerSize = RESOURCE_ARCHIVE_DEFAULT_SIZE;
		String archive = getServices().getHome();
		// The inactive filter selects roughly the entries that createClassWriter would copy, so
		// the estimate tracks the real uninstaller contents.
		CreateInactiveUninstallerFilter filter = new CreateInactiveUninstallerFilter(getServices().getId(), WIZARD_INF, WIZARD_DEF, WIZARDTREE_DEF, this, PRODUCT_DEF, SERVICES_DEF, ARCHIVE_INDEX_NAME, MD5_FOLDER_NAME);
		try {
		    ArchiveReader r = new ArchiveReader(archive);
		    Enumeration e = r.entries(filter, null);
		    
		    ArchiveEntry entry;
		    long len;
		    
		    while (e.hasMoreElements()) {
			entry = (ArchiveEntry)e.nextElement();
			len = entry.getReader().getSize();
			uninstallerSize += Math.round((double)len * DEFAULT_COMPRESSION_ESTIMATE);
		    }
		    r.close();
		}
		catch (IOException e) {
		    // Reset to -1 so the next call retries instead of reporting a partial sum.
		    uninstallerSize = -1;
		    throw new ProductException(e);
		}
	    }
	    else {
		// When an uninstaller already exists, no extra space is requested for it.
		uninstallerSize = 0;
	    }
	}

	RequiredBytesTable table = new RequiredBytesTable();
	table.addBytes(installLocation, uninstallerSize);
	return table;
    }
    /**
     * Obtains regular expressions used to exclude files 
     * when ensuring uninstaller resources.
     */
    public String[] getResourceExclusions() {
	String rex[] = new String[resourceExclusions.size()];
	resourceExclusions.copyInto(rex);
	return rex;
    }
    /**
     * Obtains the name of the file to which uninstaller data is written.
     */
    public String getResourcesFileName() {
	return resourcesFileName;
    }
	/**
	 * Obtains the archive containing resources the user defined should be stored in the uninstaller
	 */
	public String getUninstallResources() {
		return uninstallResources;
	}
public String getUninstallerResId() {
    return uninstallerResId;
}
public String getUninstallerWizard() {
    return uninstallerWizard;
}
public String getUninstallerWizardId() {
    return uninstallerWizardId;
}
public String getUninstallerWizardTree() {
    return uninstallerWizardTree;
}
    /**
     * The action logic.
     *
     */
    public void install(ProductActionSupport support) throws ProductException {
	//If the uninstaller exists, the uninstaller resources archive and
	//uninstaller classes archive are updated; if the uninstaller does not exist,
	//the archives are written with the standard method
	if (!ensureResources()) {
	    support.logEvent(this, "wrn", LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "Uninstaller.resourcesNotEnsured"));
	}

	// An existing uninstaller is detected by the resources file, not by the class archive.
	if (uninstallerExists()) {
	    //resource archive update
	    updateUninstallerResourceArchive(support);
	    //class archive update
	    updateUninstallerClassArchive(support);
	}
	else {
	    writeUninstaller(support);
	}
    }
    /**
     * Checks if the product is uninstalled
     *
     */
    private boolean isProductUninstalled() {
       return
          ((SoftwareObject)getProductTree().getRoot()).getInstallStatus()== SoftwareObject.UNINSTALLED;
    }
    /**
     * Helper method to log events.
     *
     *
     * @param originator sender of the event
     * @param level priority of the event
     * @param event event information
     */
    public void logEvent( Object originator, String level, Object event ) {
	super.logEvent(originator, level, event);
    }
    /**
     * Registers a regular expression for entries that are kept out of
     * uninstaller class updates.
     * @param exclusion class update exclusion
     */
    public void putClassUpdateExclusion(String exclusion) {
	// The put methods ignore duplicates. The set methods replace the whole list without removing
	// duplicates.
	if (!classUpdateExclusions.contains(exclusion)) {
	    classUpdateExclusions.addElement(exclusion);
	}
    }
    /**
     * Adds a file to be deleted by this action during its uninstall.
     * @param file file name
     */
    public void putInstalledFile(String file) {
	if (!installedFiles.contains(file)) {
	    installedFiles.addElement(file);
	}
    }
    /**
     * Registers a root path or file name to be excluded from the
     * uninstaller.
     * @param exclusion path to exclude from uninstaller
     */
    public void putResourceExclusion(String exclusion) {
	if (!resourceExclusions.contains(exclusion)) {
	    resourceExclusions.addElement(exclusion);
	}
    }
    /**
     * Removes a class update exclusion.
     * @param exclusion class update exclusion
     */
    public void removeClassUpdateExclusion(String exclusion) {
	classUpdateExclusions.removeElement(exclusion);
    }
    /**
     * Removes file to be deleted by this action during its uninstall.
     * @param file file name
     */
    public void removeInstalledFile(String file) {
	installedFiles.removeElement(file);
    }
    /**
     * Removes a root path or file name to be excluded from the
     * uninstaller.
     * @param exclusion path to exclude from uninstaller
     */
    public void removeResourceExclusion(String exclusion) {
	resourceExclusions.removeElement(exclusion);
    }
    /**
     * Replaces old archive with new one.
     *
     */
    private void replaceArchive( String newArchive, String oldArchive ) throws ServiceException, IOException {
	    FileService fileService = (FileService)getServices().getService("fileService");

	    // first close the resource archive if it was open
	    ((WizardServicesImpl)getServices()).closeResourceArchive(oldArchive);

	    fileService.moveFile(newArchive,oldArchive,true);
    }
	/**
	 * Sets the name of the uninstaller archive file.
	 */
	public void setArchiveName(String n) {
        archiveName = n;
    }
	/**
	 * Sets the class update exclusions
	 */
	public void setClassUpdateExclusions(String[] exclusions) {
	classUpdateExclusions.removeAllElements();
	for (int i = 0; i < exclusions.length; i++) {
	    classUpdateExclusions.addElement(exclusions[i]);
	}
    }

    /**
     * Specifies the location where the uninstaller files reside.
     *
     * @param loc uninstaller's location
     */
    public void setInstallLocation(String loc) {
	// place null in the place of white spaces
	if (loc.trim().length() == 0) {
	    loc = null;
	}
	installLocation = loc;
    }
    /**
     * Sets the files installed by this action. When the product is uninstalled,
     * these files are deleted on exit.
     */
    public void setInstalledFiles(String[] files) {
	installedFiles.removeAllElements();
	for (int i = 0; i < files.length; i++) {
	    installedFiles.addElement(files[i]);
	}
    }
    /**
     * Sets regular expressions used to exclude files 
     * when ensuring uninstaller resources.
     * @param paths paths to exclude
     */
    public void setResourceExclusions(String[] paths) {
	resourceExclusions.removeAllElements();
	for (int i = 0; i < paths.length; i++) {
	    resourceExclusions.addElement(paths[i]);
	}
    }

    /**
     * Sets name of the uninstaller data file.
     * @param fileName file name
     */
    public void setResourcesFileName(String fileName) {
	this.resourcesFileName = fileName;
    }
	/**
	 * Sets the archive containing resources the user defined should be stored in the uninstaller
	 */
	public void setUninstallResources(String archiveName) {
		uninstallResources = archiveName;
	}
public void setUninstallerResId(String s) {
    uninstallerResId = s;
}
public void setUninstallerWizard(String s) {
    uninstallerWizard = s;
}
public void setUninstallerWizardId(String s) {
    uninstallerWizardId = s;
}
public void setUninstallerWizardTree(String s) {
    uninstallerWizardTree = s;
}
/**
 * Returns the path of the uninstaller archive.
 */
public String toString() {
    String archName = getArchiveName();
    // Example: location "_uninst" with archive "uninstall.jar" gives "_uninst/uninstall.jar" on
    // Unix. An absolute archive name is returned unchanged.
    if ( FileUtils.isAbsolute(archName) ){
	return archName;
    }
    StringBuffer retval = new StringBuffer();
    String instLoc = getInstallLocation();
    if ( instLoc != null && instLoc.trim().length() > 0 ) {
        retval.append(instLoc + File.separatorChar);
    }

    retval.append(archName);
    return retval.toString();
}
/**
 * This is the logic that should happen if the action is being uninstalled.
 */
public void uninstall( ProductActionSupport support ) throws ProductException {
    //If the product has been uninstalled, the uninstaller files
    //generated by this action must be deleted. If the product is
    //still installed, then the uninstaller resource archive
    //must be updated to reflect the current state of installation.

    if(!ensureResources()) {
	support.logEvent(this, "wrn", LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "Uninstaller.resourcesNotEnsured"));
    }

    // When the product is still installed, only the resource archive is refreshed, and the class
    // archive is left as it is.
    if (isProductUninstalled()) {
	deleteUninstaller(support);
    }
    else {
	//resource archive update
	updateUninstallerResourceArchive(support);
    }
}
    /**
     * Tests if uninstaller has been written by a previous installation.
     */
    public boolean uninstallerExists() {
	// Built from the product tree's resolved location for this action rather than the raw
	// installLocation field.
	String uninstallerArchive = FileUtils.createFileName(getProductTree().getInstallLocation(this), getResourcesFileName());
	return (new File(uninstallerArchive)).exists();
    }
    /**
     * Updates the uninstaller classes archive.
     */
    private void updateUninstallerClassArchive(ProductActionSupport support) {
	try {
	    String currentClassArchive = FileUtils.createFileName(getProductTree().getInstallLocation(this), getArchiveName());
	    putInstalledFile(currentClassArchive);

	    //Create manifest/wizard inf, Create wizard def and wizard tree def filter
	    //and services def; build the new class archive.
	    ServicesDefinition services = new ServicesDefinition(((WizardServicesImpl)getServices()).getServicesDefinition());

		try {
			// merge in the services definition stored in the existing uninstaller
			String path = currentClassArchive + "+/";
			path += getUninstallerResId() + "/services.xml";
			URL url = new URL("archive", "", -1, URLUtils.encodeArchiveURLPath(path));
			ServicesDefinition uninstServices = (ServicesDefinition)QJML.read(url, (servicesDefinitionClass != null ? servicesDefinitionClass : (servicesDefinitionClass = classForName("com.installshield.wizard.service.ServicesDefinition"))));
			services.mergeServicesDefinition(uninstServices);
		} catch (Exception e) {
			support.logEvent(this, "wrn", e);
			logEvent(this, "wrn", e);
		}


	    // The new archive is built in a temporary file, and the existing jar is replaced only
	    // after the write has finished.
	    UninstallerArchiveWriter writer = createClassWriter(FileUtils.createTempFile(), getServices().getId(), getUninstallerResId(), services);
	    //add unmodified
	    writer.putArchive(currentClassArchive, new UpdateUninstallerClassesFilter(this, getServices().getHome()));
	    //writeEntries...
	    writer.write();
	    writer.close();

	    // If the replace fails, the old archive stays in use and the error is logged.
	    try {
		//if successful, then use new archive
		replaceArchive(writer.getArchiveFileName(), currentClassArchive);
	    }
	    catch (Exception e) {
		support.logEvent(this, "wrn", LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "PureJavaProductServiceImpl.couldNotUpdateUninstallerClasses"));
		logEvent(this, "err", e);
		logEvent(this, "err", LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "PureJavaProductServiceImpl.couldNotUpdateUninstallerClasses"));
		return;
	    }
	}
	catch (IOException e) {
	    support.logEvent(this, "err", e);
	    logEvent(this, "err", e);
	    return;
	}

    }
    private void updateUninstallerResourceArchive(ProductActionSupport support) {
	try {
	    //Create uninstaller resource archiveWriter.
	    UninstallerArchiveWriter writer = createResourceWriter(FileUtils.createTempFile(), getUninstallerResId());
	    UpdateUninstallerResourcesFilter uninstFilter = new UpdateUninstallerResourcesFilter(this, getUninstallerResId(), PRODUCT_DEF);
	    String currentDataArchive = FileUtils.createFileName(getProductTree().getInstallLocation(this), getResourcesFileName());
		
	    //add others
	    writer.putArchive(currentDataArchive, uninstFilter);

	    //writeEntries...
	    writer.write();
	    writer.close();

	    try {
		//if successful, then use new archive
		replaceArchive(writer.getArchiveFileName(), currentDataArchive);
	    }
	    catch (Exception e) {
		support.logEvent(this, "wrn", LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "PureJavaProductServiceImpl.couldNotUpdateUninstallerResources"));
		logEvent(this, "err", e);
		logEvent(this, "err", LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "PureJavaProductServiceImpl.couldNotUpdateUninstallerResources"));
		return;
	    }
	}
	catch (IOException e) {
	    support.logEvent(this, "err", e);
	    logEvent(this, "err", e);
	    return;
	}
    }
    private void writeUninstaller(ProductActionSupport support) {
	try {
	    String classArchiveName = FileUtils.createFileName(getProductTree().getInstallLocation(this), getArchiveName());
	    String resourceArchiveName = FileUtils.createFileName(getProductTree().getInstallLocation(this), getResourcesFileName());
	    // Both archives are recorded up front so that uninstall deletes them.
	    putInstalledFile(classArchiveName);
	    putInstalledFile(resourceArchiveName);
	    UninstallerArchiveWriter writer;

	    ServicesDefinition services = new ServicesDefinition(((WizardServicesImpl)getServices()).getServicesDefinition());

	    // Create manifest/wizard inf, Create wizard def and wizard tree def filter
	    //and services def; build the new class archive.
	    writer = createClassWriter(classArchiveName, getServices().getId(),
				       getUninstallerResId(), services);
	    // The class archive is written and closed before the resource archive is started.
	    writer.write();
	    writer.close();
	    

	    //Create uninstaller resource archive
	    writer = createResourceWriter(resourceArchiveName, getUninstallerResId());
	    writer.write();
	    writer.close();
	}
	catch (IOException e) {
	    support.logEvent(this, "err", e);
	    logEvent(this, "err", e);
	    return;
	}
    }

static private class UninstallerFilterUtils {
UninstallerFilterUtils() {
}
public static String createResourcePath(String resId, String path) {
    // convert the resId and res path to forward-slash-delimited
    String theResId = resId.replace(File.separatorChar,'/');
    String thePath = path.replace(File.separatorChar,'/');
    StringBuffer buf = new StringBuffer();
    
    // add a leading slash to the res path... it doesn't matter if the res id had one
    if (!theResId.startsWith("/")) {
	buf.append('/');
    }
				
    buf.append(theResId);

    // add a slash if there is not one there
    if (!theResId.endsWith("/")) {
	if (!thePath.startsWith("/")) {
	    buf.append('/');
	}
    }
    
    buf.append(thePath);
    
    return buf.toString();
}
public static String stripId(String resId, String path) {
    String fileName = path;
    // Only the exact prefix "/" + resId + "/" is removed, so an id that already has a leading
    // slash never matches. Example: ("res", "/res/wizard.xml") gives "wizard.xml".
    String resPath = "/" + resId + "/";
    if (fileName.startsWith(resPath)) {
	fileName = fileName.substring(resPath.length());
    }
    return fileName;
}
}
private abstract class AbstractCreateUninstallerFilter implements ArchiveFilter {
    protected String installerResId;
    protected String uninstallerResId;
    protected String wizardInfName;
    protected String installerDef;
    protected String installerTreeDef;
    protected String uninstallerId;
    protected String uninstaller;
    protected String uninstallerTreeDef;
    protected Vector exclusions;
    protected String productDef;
    protected String servicesDef;
    protected String archiveIndexName;
    protected String md5FolderName;

    AbstractCreateUninstallerFilter(String installResId, String uninstallerResId, String wizardInfName, String installerDef,
		    String installerTreeDef, UninstallerArchive action, String productDef, String servicesDef, String archiveIndexName, String md5FolderName) {
	this.installerResId = installResId;
	this.uninstallerResId = uninstallerResId;
	this.wizardInfName = wizardInfName;
	// Every name the filters compare against is converted to the same "/<resId>/..." form that
	// entry names are normalised to in filter().
	this.installerDef = UninstallerFilterUtils.createResourcePath(installResId, installerDef);
	this.installerTreeDef = UninstallerFilterUtils.createResourcePath(installResId, installerTreeDef);
	this.uninstallerId = action.getUninstallerWizardId();
	this.uninstaller = UninstallerFilterUtils.createResourcePath(installResId, action.getUninstallerWizard());
	this.uninstallerTreeDef = UninstallerFilterUtils.createResourcePath(installResId, action.getUninstallerWizardTree());

	// create the resource exclusion vector
	this.exclusions = new Vector();

	String[] actionExclusions = action.getResourceExclusions();
	String exclusion;
	for (int i=0; i<actionExclusions.length; i++) {
	    exclusion = actionExclusions[i];

	    // Exclusion patterns are prefixed with the resource path, so they are matched against full
	    // entry names. Duplicates after prefixing are kept only once.
	    exclusion = UninstallerFilterUtils.createResourcePath(installResId, exclusion);
	    
	    if (!exclusions.contains(exclusion)) {
		exclusions.addElement(exclusion);
	    }
	}
	this.productDef = UninstallerFilterUtils.createResourcePath(installResId, productDef);
	this.servicesDef = UninstallerFilterUtils.createResourcePath(installResId, servicesDef);
	this.archiveIndexName = UninstallerFilterUtils.createResourcePath(installResId, archiveIndexName);
	this.md5FolderName = UninstallerFilterUtils.createResourcePath(installResId, md5FolderName);
    }
    public abstract boolean filter( ArchiveEntry virtualEntry, ResourceWriterFactory writerFactory ) throws IOException;
    }
private class CreateUninstallerFilter extends AbstractCreateUninstallerFilter {
    CreateUninstallerFilter(String installResId, String uninstallerResId, String wizardInfName, String installerDef,
		    String installerTreeDef, UninstallerArchive action, String productDef, String servicesDef, String archiveIndexName, String md5FolderName) {
	super(installResId, uninstallerResId, wizardInfName, installerDef, installerTreeDef, action, productDef, servicesDef, archiveIndexName, md5FolderName);
    }
    public boolean filter( ArchiveEntry virtualEntry, ResourceWriterFactory writerFactory ) throws IOException {
	// Entry names are normalised to forward slashes with a leading "/" before any comparison.
	String entryName = virtualEntry.getName().replace(File.separatorChar, '/');
	if (!entryName.startsWith("/")) {
	    entryName = "/" + entryName;
	}
	
	// strip the installer wizard inf from the uninstaller
	if (entryName.equals(wizardInfName)) {
	    return false;
	}
	
	// strip the installer def from the uninstaller
	if (entryName.equals(installerDef)) {
	    return false;
	}

	// strip the installer tree def from the uninstaller
	if (entryName.equals(installerTreeDef)) {
	    return false;
	}
	
	// rename the uninstaller to the wizard def name (wizardDef) and
	// place it in the root dir
	if (entryName.equals(uninstaller)) {
	    // The uninstaller wizard is written to the root under the installer definition's bare file
	    // name.
	    String fileName = UninstallerFilterUtils.stripId(installerResId, installerDef);
	    virtualEntry.setWriter(writerFactory.createDefinitionWriter(fileName));
	    return true;
	}
	// rename the uninstaller tree to the wizard tree def name (wizardTreeDef) and
	// place it in the root dir
	if (entryName.equals(uninstallerTreeDef)) {
	    String fileName = UninstallerFilterUtils.stripId(installerResId, installerTreeDef);
	    virtualEntry.setWriter(writerFactory.createDefinitionWriter(fileName));
	    return true;
	}

	// strip the product def from the uninstaller
	if (entryName.equals(productDef)) {
	    return false;
	}

	// strip the services def from the uninstaller
	if (entryName.equals(servicesDef)) {
	    return false;
	}
	
	// strip the archive index from the uninstaller
	if (entryName.equals(archiveIndexName)) {
	    return false;
	}

	// strip the md5 folder from the uninstaller
	if (entryName.startsWith(md5FolderName)) {
	    return false;
	}

	// add all of the install resources to the uninstaller
	if (entryName.startsWith("/" + installerResId)) {
	    boolean installerResource = true;
	    int i;
	    for (i=0; (installerResource && i<exclusions.size()); i++) {
		try {
		    if (exclusions.elementAt(i)!=null && Rex.matches(entryName, (String)exclusions.elementAt(i)) ) {
			installerResource = false;
		    }
		}
		catch (RegExprSyntaxException rese) {
		    exclusions.setElementAt(null, i);
		}
	    }
	    if (!installerResource) {
		return false;
	    }

	    // strip the installer resource id
	    String fileName = UninstallerFilterUtils.stripId(installerResId, entryName);
	    virtualEntry.setWriter(writerFactory.createFileResourceWriter(fileName));
	}
	return true;
    }

    }
private class CreateInactiveUninstallerFilter extends AbstractCreateUninstallerFilter {
    CreateInactiveUninstallerFilter(String installResId, String wizardInfName, String installerDef,
		    String installerTreeDef, UninstallerArchive action, String productDef, String servicesDef, String archiveIndexName, String md5FolderName) {
	// An empty uninstaller id is passed because this filter only selects entries and never renames
	// them. Unlike the create filter, it keeps the wizard inf and services def.
	super(installResId, "", wizardInfName, installerDef, installerTreeDef, action, productDef, servicesDef, archiveIndexName, md5FolderName);
    }
    public boolean filter( ArchiveEntry virtualEntry, ResourceWriterFactory writerFactory ) throws IOException {
	String entryName = virtualEntry.getName().replace(File.separatorChar, '/');
	if (!entryName.startsWith("/")) {
	    entryName = "/" + entryName;
	}
	
	// strip the installer def from the uninstaller
	if (entryName.equals(installerDef)) {
	    return false;
	}

	// strip the installer tree def from the uninstaller
	if (entryName.equals(installerTreeDef)) {
	    return false;
	}
	
	// strip the product def from the uninstaller
	if (entryName.equals(productDef)) {
	    return false;
	}
	
	// strip the archive index from the uninstaller
	if (entryName.equals(archiveIndexName)) {
	    return false;
	}

	// strip the md5 folder from the uninstaller
	if (entryName.startsWith(md5FolderName)) {
	    return false;
	}

	// add all of the install resources to the uninstaller
	if (entryName.startsWith("/" + installerResId)) {
	    boolean installerResource = true;
	    for (int i=0; (installerResource && i<exclusions.size()); i++) {
		try {
		    if (exclusions.elementAt(i)!=null && Rex.matches(entryName, (String)exclusions.elementAt(i)) ) {
			installerResource = false;
		    }
		}
		catch (RegExprSyntaxException rese) {
		    exclusions.setElementAt(null, i);
		}
	    }
	    if (!installerResource) {
		return false;
	    }
	}

	return true;
    }

    }
private class UpdateUninstallerResourcesFilter implements ArchiveFilter {
    private String productDef;
    private Vector exclusions;
    private String resId;
    public UpdateUninstallerResourcesFilter( UninstallerArchive action, String resId, String productDef ) {
	this.productDef = UninstallerFilterUtils.createResourcePath(resId, productDef);
	this.resId = resId;
	this.exclusions = new Vector();
	String[] actionExclusions = action.getResourceExclusions();
	String exclusion;
	for (int i=0; i<actionExclusions.length; i++) {
	    exclusion = actionExclusions[i];
	    exclusion = UninstallerFilterUtils.createResourcePath(resId, exclusion);

	    if (!exclusions.contains(exclusion)) {
		exclusions.addElement(exclusion);
	    }
	}
    }
    public boolean filter( ArchiveEntry virtualEntry, ResourceWriterFactory writerFactory ) throws IOException {
	String entryName = virtualEntry.getName().replace(File.separatorChar, '/');
	if (!entryName.startsWith("/")) {
	    entryName = "/" + entryName;
	}
	
	// strip the product def from the uninstaller
	if (entryName.equals(productDef)) {
	    return false;
	}

	// add all of the install resources to the uninstaller
	if (entryName.startsWith("/" + resId)) {
	    boolean installerResource = true;
	    for (int i=0; (installerResource && i<exclusions.size()); i++) {
		try {
		    if (exclusions.elementAt(i)!=null && Rex.matches(entryName, (String)exclusions.elementAt(i)) ) {
			installerResource = false;
		    }
		}
		catch (RegExprSyntaxException rese) {
		    exclusions.setElementAt(null, i);
		}
	    }
	    if (!installerResource) {
		return false;
	    }
	}
	return true;
    }

    }
private class UpdateUninstallerClassesFilter implements com.installshield.archive.ArchiveFilter {
    private Hashtable exclusions;
    private Vector updateExclusions;
    private String exclusionArchiveName;
    private boolean isInitialized =false;
    public UpdateUninstallerClassesFilter( UninstallerArchive action, String exclusionArchiveName ) {
	this.exclusionArchiveName = exclusionArchiveName;
	this.updateExclusions = new Vector();
	String[] actionExclusions = action.getClassUpdateExclusions();
	String exclusion;
	for (int i=0; i<actionExclusions.length; i++) {
	    exclusion = actionExclusions[i];
	    if (!updateExclusions.contains(exclusion)) {
		updateExclusions.addElement(exclusion);
	    }
	}
    }
    private void addFileEntries( File dir, int startIndex, Hashtable exclusions ) throws IOException {
	// Files and directories are collected recursively, and every entry becomes a key with an empty
	// value.
	String[] files = dir.list();
	File file;
	for (int i=0; i<files.length; i++) {
	    file = new File(dir, files[i]);
	    if (file.isDirectory()) {
		// Children are added before the directory itself. Both files and directories become keys.
		addFileEntries( file, startIndex, exclusions );
	    }

	    // add the directory and file names and their formatted sub strings
	    if (file.isFile()||file.isDirectory()) {
		exclusions.put(formatExclusion(format(file).substring(startIndex)), "");
	    }
	}
    }
    public boolean filter( ArchiveEntry virtualEntry, ResourceWriterFactory writerFactory ) throws IOException {
	String entryName = virtualEntry.getName().replace(File.separatorChar, '/');
	if (!entryName.startsWith("/")) {
	    entryName = "/" + entryName;
	}

	// skip entries matching a class update exclusion
	int i;
	for (i=0; i<updateExclusions.size(); i++) {
	    try {
		// Class update exclusions are checked before the home-based exclusions. A matching pattern
		// drops the entry even if the home lacks it.
		if (updateExclusions.elementAt(i)!=null && Rex.matches(entryName, (String)updateExclusions.elementAt(i)) ) {
		    return false;
		}
	    }
	    catch (RegExprSyntaxException rese) {
		// A pattern that does not compile is nulled out, so it is skipped for every later entry
		// instead of being parsed again. The same applies to the other filters' exclusion lists.
		updateExclusions.setElementAt(null, i);
	    }
	}

	// Entries that also exist in the installer home are dropped here, because createClassWriter
	// has already written fresh copies of them from the home. Only entries unique to the old
	// archive carry over.
	return !shouldExclude( entryName );
    }
    private String format( File file ) {
	String path = file.getAbsolutePath();    
	if (file.isDirectory()) {
	    // Directories get a trailing separator, so "/a" and "/a/" stay distinct keys and match zip
	    // directory naming.
	    if (!(path.endsWith("/")||path.endsWith(File.separator))) {
		path += File.separator;
	    }
	}
	return path;
    }
    private String formatExclusion( String entryName ) {
	String exclusion = entryName.replace( File.separatorChar, '/');
	if (!exclusion.startsWith("/")) {
	    exclusion = "/" + exclusion;
	}
	return exclusion;
    }
    private void initializeExclusions() throws IOException {
	if (!isInitialized) {
	    // create the hashtable		    
	    exclusions = new Hashtable();
	    // Table creation and filling happen only once per filter instance.
	    initializeExclusions( exclusionArchiveName, exclusions );
	    isInitialized = true;
	}
	
    }
    public void initializeExclusions( String exclusionArchiveName, Hashtable exclusions ) throws IOException {
	File file = new File(exclusionArchiveName);

	// if the exclusion archive is a file, list all the entries in it
	if (file.isFile()) {
	    ZipFile exclJar = null;

	    // don't initialize if the zip is empty
	    if (ZipUtils.isZipEmpty(exclusionArchiveName)) {
		return;
	    }

	    exclJar = new ZipFile(file);
		
	    ZipEntry entry;
	    for (Enumeration entries = exclJar.entries(); entries.hasMoreElements();) {
		entry = (ZipEntry)entries.nextElement();
		// Zip directory entries already end in "/", which matches the trailing separator that
		// format() adds for real directories.
		exclusions.put(formatExclusion(entry.getName()), "");
	    }
	    exclJar.close();
	}
	else if (file.isDirectory()) {
	    // remove the directory name and separator character from it
	    String dirName = file.getAbsolutePath();

	    // startIndex cuts the directory prefix and its separator. For example, dir "/home/x" gives
	    // 8, so "/home/x/a/b.class" becomes "a/b.class" and then "/a/b.class".
	    int startIndex = dirName.length();
	    if (!(dirName.endsWith("/")||dirName.endsWith(File.separator))) {
		startIndex += File.separator.length();
	    }

	    // add the entries starting at the path + separator character
	    addFileEntries( file, startIndex, exclusions );
	}
    }
    private boolean shouldExclude( String path ) throws IOException {
	// The exclusion table is built lazily on the first filtered entry and reused for every entry
	// after that.
	initializeExclusions();
	return exclusions.containsKey(path);
    }

    }
private class UninstallerArchiveWriter extends ArchiveWriter {
    private String archiveFileName;
    private ArchiveWriterOutputStream archiveOut;
    private ResourceReaderFactory readerFactory;

    UninstallerArchiveWriter( String archiveFileName, String resId ) throws IOException {
	// remove the file name from the archive name
	File file = new File(archiveFileName);

	String fileName = file.getName();
	String dirName = file.getParent();

	// create the dirs for the parent of the archive if they dont exist, and add them
	// for uninstall
	String[] dirs = FileUtils.createDirs(new File(dirName));
	int i;
	for (i=0; i<dirs.length; i++) {
	    // Each directory created for the archive is recorded so that uninstall schedules it for
	    // deletion.
	    UninstallerArchive.this.putInstalledFile(dirs[i]);
	}

	this.archiveFileName = archiveFileName;
	this.archiveOut = new UninstallerArchiveWriterOutputStream(UninstallerArchive.this, dirName, fileName);
	this.readerFactory = new StandardResourceReaderFactory(UninstallerArchive.this.getServices().getHome());

	initialize(readerFactory, new ArchiveResourceWriterFactory(archiveOut, resId));
    }
    void close() throws IOException {
        try {
	    archiveOut.finish();
	    archiveOut.close();
	}
	catch ( ZipException e ) {
	    // Only the "ZIP file must have at least one entry" error is swallowed, so writing an
	    // archive with no entries still counts as success. Any other ZipException is rethrown.
	    if (!e.getMessage().startsWith("ZIP file must have at least " +
		"one entry")) {
		throw e;
	    } 
	}
	readerFactory.close();
    }
    String getArchiveFileName() {
	return archiveFileName;
    }
    public void write() {
	// always disable progress bars
	setCalculateProgress(false);
	super.write();
    }

    }
private static class UninstallerArchiveWriterOutputStream extends ArchiveWriterZipOutputStream {
	private final UninstallerArchive uninstallerArchive;

	public UninstallerArchiveWriterOutputStream(UninstallerArchive u, String directory, String f) {
		// Only internal zip entries are supported. External, indexed and unknown entry types fail
		// with an IOException.
		super(directory, "disk", f, "", null);
		uninstallerArchive = u;
	}
	protected void closeExternalEntry(ArchiveWriterEntry entry) throws IOException {
		throw new IOException("External entries not supported for UninstallerArchive.");
	}
	protected void closeInternalEntry(ArchiveWriterEntry entry) throws IOException {
		// Indexed entries (types 2 and 3) are rejected, as are any other types apart from plain
		// archive entries.
		int entryType = entry.getEntryType();
		// 1 is an archive entry, 2 and 3 are indexed entries
		if (entryType == ArchiveWriterEntry.ARCHIVE_ENTRY) {
			closeArchiveEntry(entry);
		}
		else if ((entryType == 2) || (entryType == 3)) {
			throw new IOException("Indexed entries not supported for UninstallerArchive.");
		}
		else {
			throw new IOException("Unknown archive entry type: " + entry.getId());
		}
	}
	public String getApplicationArchiveName() {
		return FileUtils.createFileName(super.getArchiveRootFolder(), super.getArchiveName());
	}
	protected void putNextExternalEntry(ArchiveWriterEntry entry) throws IOException {
		throw new IOException("External entries not supported for UninstallerArchive.");
	}
	protected void putNextInternalEntry(ArchiveWriterEntry entry) throws IOException {
		int entryType = entry.getEntryType();
		if (entryType == ArchiveWriterEntry.ARCHIVE_ENTRY) {
			putNextArchiveEntry(entry);
		}
		else if ((entryType == 2) || (entryType == 3)) {
			throw new IOException("Indexed entries not supported for UninstallerArchive.");
		}
		else {
			throw new IOException("Unknown archive entry type: " + entry.getId());
		}
	}
	protected boolean requireMediaInfs() {
		// The uninstaller archive is written without media inf files.
		return false;
	}
	protected void writeToExternalArchive(byte[] buf, int offs, int len) throws IOException {
		throw new IOException("External entries not supported for UninstallerArchive.");
	}
}
}
