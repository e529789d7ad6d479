/*
 * Supplies the JavaBeans property descriptors for ProductComponent. It builds a fixed array of 32
 * entries on the first call to getPropertyDescriptors and returns that same cached array
 * afterwards. Each descriptor binds a property name to accessors on ProductComponent, found by
 * introspection, and is then marked expert or hidden, given a display name, or tagged with a
 * "table.group" attribute. The ProductComponent class is resolved once through loadClass and kept
 * in a static field shared by all instances. If any property lacks matching accessors, the cache
 * is cleared and an Error is thrown.
 */
package com.installshield.product;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This BeanInfo is used to show specific fields at design time.
 *
 */

public class ProductComponentBeanInfo extends SimpleBeanInfo {
	/**
	 * Cached descriptor array. Null means it has not been built yet, or was cleared after a failed
	 * build, and either case triggers construction on the next call.
	 */
	PropertyDescriptor pds[] = null;

	/**
	 * Builds the descriptors lazily and returns the cached array itself, not a copy, so a caller
	 * that changes its elements changes what later callers see.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		if (pds == null) {
			try {
				// The length must equal the number of descriptors assigned below, indexes 0 to 31.
				// A larger size would leave null entries in the returned array, so adding a
				// property needs both a larger size and a new index.
				pds = new PropertyDescriptor[32];

				// The PropertyDescriptor(String, Class) constructor looks for accessors by
				// capitalizing the property name, for example isOnFailSummaryMessage or
				// getOnFailSummaryMessage plus setOnFailSummaryMessage. It throws
				// IntrospectionException if they are absent. The conditional expression calls
				// loadClass only while the static field is still null, and every later descriptor
				// reuses the stored class.
				pds[0] = new PropertyDescriptor("onFailSummaryMessage", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				// setExpert only sets the flag that tools read through isExpert; the property
				// stays in the array with its accessors bound.
				pds[0].setExpert(true);
				
				pds[1] = new PropertyDescriptor("localizedDisplayName", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				// Hidden descriptors remain in the array and still bind their accessors; setHidden
				// only sets the flag that tools read through isHidden.
				pds[1].setHidden(true);				

				pds[2] = new PropertyDescriptor("onReplaceFailSummaryMessage", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));		
				pds[2].setHidden(true);									
									
				pds[3] = new PropertyDescriptor("onInstallingMethod", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				// Stores a named attribute that can be read back with getValue("table.group"). The
				// six event-method properties at indexes 3 to 8 all carry "Events", so a new
				// property meant to sit with them needs the same key and value.
				pds[3].setValue("table.group", "Events");
				
				pds[4] = new PropertyDescriptor("onInstalledMethod", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[4].setValue("table.group", "Events");					

				pds[5] = new PropertyDescriptor("onReplacingMethod", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[5].setValue("table.group", "Events");					

				pds[6] = new PropertyDescriptor("onReplacedMethod", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[6].setValue("table.group", "Events");																														

				pds[7] = new PropertyDescriptor("onUninstallingMethod", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[7].setValue("table.group", "Events");
				
				pds[8] = new PropertyDescriptor("onUninstalledMethod", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[8].setValue("table.group", "Events");					
				
				// Capitalizing the first character turns "mSIComponentCodeOverride" into accessor
				// names starting with getMSI or setMSI. getName still returns the lowercase-m
				// form, so setDisplayName below supplies the label a tool shows instead.
				pds[9] = new PropertyDescriptor("mSIComponentCodeOverride", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[9].setExpert(true);
				pds[9].setDisplayName("Component Code Override");

				pds[10] = new PropertyDescriptor("mSIInstallLocationOverride", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));	
				pds[10].setExpert(true);
				pds[10].setDisplayName("Install Location Override");
				
				pds[11] = new PropertyDescriptor("mSICondition", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[11].setExpert(true);
				pds[11].setDisplayName("Condition");				
				
				pds[12] = new PropertyDescriptor("mSIRemoteInstallationOption", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[12].setExpert(true);
				pds[12].setDisplayName("Remote Installation Option");					

				pds[13] = new PropertyDescriptor("mSIReevaluateCondition", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[13].setExpert(true);
				pds[13].setDisplayName("Reevaluate Condition");					

				pds[14] = new PropertyDescriptor("mSI64Bit", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[14].setExpert(true);
				pds[14].setDisplayName("64-Bit Component");					

				pds[15] = new PropertyDescriptor("mSISourceLocation", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[15].setExpert(true);
				pds[15].setDisplayName("Source Location");					

				pds[16] = new PropertyDescriptor("nETEnabled", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[16].setExpert(true);
				pds[16].setDisplayName(".NET Enabled");					

				pds[17] = new PropertyDescriptor("nETContainsApplicationFile", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[17].setExpert(true);
				pds[17].setDisplayName(".NET Contains Application File");					

				pds[18] = new PropertyDescriptor("nETScanAtBuildOption", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[18].setExpert(true);
				pds[18].setDisplayName(".NET Scan At Build");					

				pds[19] = new PropertyDescriptor("nETInstallerClass", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[19].setExpert(true);
				pds[19].setDisplayName(".NET Installer Class");					

				pds[20] = new PropertyDescriptor("nETInstallerClassInstallArguments", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[20].setExpert(true);
				pds[20].setDisplayName(".NET Installer Class Install Arguments");					

				pds[21] = new PropertyDescriptor("nETInstallerClassCommitArguments", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[21].setExpert(true);
				pds[21].setDisplayName(".NET Installer Class Commit Arguments");					

				pds[22] = new PropertyDescriptor("nETInstallerClassUninstallArguments", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[22].setExpert(true);
				pds[22].setDisplayName(".NET Installer Class Uninstall Arguments");					

				pds[23] = new PropertyDescriptor("nETInstallerClassRollbackArguments", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[23].setExpert(true);
				pds[23].setDisplayName(".NET Installer Class Rollback Arguments");					

				pds[24] = new PropertyDescriptor("nETCOMInterop", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[24].setExpert(true);
				pds[24].setDisplayName(".NET COM Interop");					

				pds[25] = new PropertyDescriptor("nETPrecompileAssembly", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[25].setExpert(true);
				pds[25].setDisplayName(".NET Precompile Assembly");
				
				// The event-name properties at indexes 26 to 31 match the event-method properties
				// at 3 to 8 name for name, but are hidden rather than tagged with the "Events"
				// group.
				pds[26] = new PropertyDescriptor("onInstallingEventName", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[26].setHidden(true);
				
				pds[27] = new PropertyDescriptor("onInstalledEventName", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[27].setHidden(true);					
				
				pds[28] = new PropertyDescriptor("onReplacingEventName", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[28].setHidden(true);							
				
				pds[29] = new PropertyDescriptor("onReplacedEventName", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[29].setHidden(true);																	
				
				pds[30] = new PropertyDescriptor("onUninstallingEventName", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[30].setHidden(true);
				
				pds[31] = new PropertyDescriptor("onUninstalledEventName", productComponentClass != null ?
					productComponentClass : (productComponentClass = loadClass("com.installshield.product.ProductComponent")));
				pds[31].setHidden(true);								
			} catch (IntrospectionException e) {
				// Clearing the cache keeps a partly filled array from being returned by later
				// calls.
				pds = null;		// so we will come here again
				// getPropertyDescriptors in SimpleBeanInfo declares no checked exceptions, so the
				// failure is rethrown as an unchecked Error.
				throw new Error();
			}
		}
		return pds;
	}
    
	//helpers
	static Class productComponentClass;	
	/**
	 * Resolves a class by name with Class.forName, which also initializes it. A missing class
	 * becomes NoClassDefFoundError, so the descriptor-building expressions above need no handler
	 * for ClassNotFoundException.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);			
		} catch (ClassNotFoundException e) {
			// The new error carries only the original exception's message, not the exception
			// itself.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}    
}
