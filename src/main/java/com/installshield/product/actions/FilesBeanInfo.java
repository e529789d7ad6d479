/*
 * Supplies JavaBeans introspection metadata for the Files action as eleven property descriptors,
 * all bound to the Files class, with some marked hidden and some expert. The instance method gets
 * the array from the static factory on first request and returns that same array afterwards. The
 * Files class object is looked up by name on first use and kept in a static field shared by every
 * descriptor.
 */
package com.installshield.product.actions;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class FilesBeanInfo extends SimpleBeanInfo {

    private PropertyDescriptor[] pds=null;
		/**
		 * Filled by the conditional in the first descriptor built, so later descriptors reuse it
		 * without another name lookup.
		 */
		static java.lang.Class filesClass;

		static java.lang.Class loadClass( String className ) {
			try {
				return (java.lang.Class.forName(className));
			} catch( ClassNotFoundException e ) {
				// Turns the checked exception into an unchecked error, so a missing Files class
				// surfaces as NoClassDefFoundError.
				throw new NoClassDefFoundError( e.getMessage() );
			}
		}

    public static PropertyDescriptor[] getNewPropertyDescriptors() 
    throws IntrospectionException {
        // The size must equal the highest index used plus one (10 + 1 = 11), so adding a property
        // means growing this.
        PropertyDescriptor[]pds = new PropertyDescriptor[11];
				// With only a name, the descriptor looks for standard accessors (getFiles or
				// isFiles, and setFiles) and throws IntrospectionException if they are absent.
				pds[0]= new PropertyDescriptor( "files", (filesClass != null) ? filesClass : (filesClass = loadClass( "com.installshield.product.actions.Files")));
				pds[0].setHidden(true);
				pds[1]= new PropertyDescriptor( "archiveIndexEntry", (filesClass != null) ? filesClass : (filesClass = loadClass( "com.installshield.product.actions.Files")));
				pds[1].setHidden(true);
				pds[2]= new PropertyDescriptor( "totalBytes", (filesClass != null) ? filesClass : (filesClass = loadClass( "com.installshield.product.actions.Files")));
				pds[2].setHidden(true);
				pds[3]= new PropertyDescriptor( "owner", (filesClass != null) ? filesClass : (filesClass = loadClass( "com.installshield.product.actions.Files")));
				pds[3].setExpert(true);
				pds[4]= new PropertyDescriptor( "group", (filesClass != null) ? filesClass : (filesClass = loadClass( "com.installshield.product.actions.Files")));
        pds[4].setExpert(true);
				pds[5]= new PropertyDescriptor( "installLocation", (filesClass != null) ? filesClass : (filesClass = loadClass( "com.installshield.product.actions.Files")));
        pds[5].setExpert(true);
				// Given no flag, replaceType and useJARVersion stay ordinary visible properties.
				pds[6]= new PropertyDescriptor( "replaceType", (filesClass != null) ? filesClass : (filesClass = loadClass( "com.installshield.product.actions.Files")));
				pds[7]= new PropertyDescriptor( "useJARVersion", (filesClass != null) ? filesClass : (filesClass = loadClass( "com.installshield.product.actions.Files")));
				pds[8]= new PropertyDescriptor( "storedAs", (filesClass != null) ? filesClass : (filesClass = loadClass( "com.installshield.product.actions.Files")));
				pds[8].setExpert(true);
				pds[9]= new PropertyDescriptor( "externalResourceLocation", (filesClass != null) ? filesClass : (filesClass = loadClass( "com.installshield.product.actions.Files")));
				pds[9].setHidden(true);
				pds[10]= new PropertyDescriptor( "externalResourceMediaId", (filesClass != null) ? filesClass : (filesClass = loadClass( "com.installshield.product.actions.Files")));
				pds[10].setHidden(true);
        return pds;
    } 

    
    // descriptors are built once and cached
    public PropertyDescriptor[] getPropertyDescriptors() {
        if (pds == null) {
            try {
                pds = getNewPropertyDescriptors(); 
                return pds; 
            } catch (Exception e) {
                // The overridden method cannot declare IntrospectionException, so any failure
                // becomes an Error with no message.
                throw new Error();
            } 
        } 
        else return pds;     
    }
    
}
