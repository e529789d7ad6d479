/*
 * Supplies JavaBeans descriptors for seven ProductFeature properties, built on the first call to
 * getPropertyDescriptors and cached in pds. The ProductFeature class is loaded once into a static
 * field through loadClass. Each name is capitalized to find the ProductFeature accessors, such as
 * isMSIExpanded and setMSIExpanded for "mSIExpanded".
 */
package com.installshield.product;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This BeanInfo is used to show specific fields at design time.
 *
 */

public class ProductFeatureBeanInfo extends SimpleBeanInfo {
	private PropertyDescriptor[] pds = null;

	public PropertyDescriptor[] getPropertyDescriptors() {
		if (pds == null) {
			try {
				// Size 7 matches the indexes 0 to 6 assigned below, so each slot holds a
				// descriptor.
				pds = new PropertyDescriptor[7];
				
				// "visible" resolves to isVisible and setVisible and keeps the default flags and
				// plain name.
				pds[0] = new PropertyDescriptor("visible", productFeatureClass != null ?
					productFeatureClass : (productFeatureClass = loadClass("com.installshield.product.ProductFeature")));
					
				pds[1] = new PropertyDescriptor("mSIInstallLocationOverride", productFeatureClass != null ?
					productFeatureClass : (productFeatureClass = loadClass("com.installshield.product.ProductFeature")));
				pds[1].setExpert(true);
				pds[1].setDisplayName("Install Location Override");	
				
				// The int value is one of the REMOTE_FAVOR_ constants 0 to 2 only when callers
				// pass those; the setter stores any int unchecked.
				pds[2] = new PropertyDescriptor("mSIRemoteInstallationOption", productFeatureClass != null ?
					productFeatureClass : (productFeatureClass = loadClass("com.installshield.product.ProductFeature")));
				pds[2].setExpert(true);	
				pds[2].setDisplayName("Remote Installation");	
				
				pds[3] = new PropertyDescriptor("mSIExpanded", productFeatureClass != null ?
					productFeatureClass : (productFeatureClass = loadClass("com.installshield.product.ProductFeature")));
				pds[3].setExpert(true);
				pds[3].setDisplayName("Expanded");				
				
				pds[4] = new PropertyDescriptor("mSIDisallowAbsent", productFeatureClass != null ?
					productFeatureClass : (productFeatureClass = loadClass("com.installshield.product.ProductFeature")));
				pds[4].setExpert(true);				
				pds[4].setDisplayName("Disallow Absent");
							
				// Binding succeeds only because setMSIConditionSet exists, even though its body is
				// empty.
				pds[5] = new PropertyDescriptor("mSIConditionSet", productFeatureClass != null ?
					productFeatureClass : (productFeatureClass = loadClass("com.installshield.product.ProductFeature")));
				pds[5].setExpert(true);	
				pds[5].setDisplayName("Conditions");				
				
				pds[6] = new PropertyDescriptor("mSIAdvertiseOption", productFeatureClass != null ?
					productFeatureClass : (productFeatureClass = loadClass("com.installshield.product.ProductFeature")));	
				pds[6].setExpert(true);	
				pds[6].setDisplayName("Advertise");																																								
			} catch (IntrospectionException e) {
				// Rethrown unchecked because the overridden method declares no checked exceptions.
				throw new Error();
			}
		}
		return pds;
	}
    
	//helpers
	static Class productFeatureClass;	
	/**
	 * Same lookup as in ProductComponentBeanInfo: a missing class is turned into
	 * NoClassDefFoundError carrying only the message.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);			
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}    
}
