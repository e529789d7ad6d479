/*
 * Supplies JavaBeans property descriptors for UninstallerJVMResolution: active,
 * resolveOnReinstalls and a hidden beanId. The array is built on the first call and cached per
 * instance. The target class is looked up by name only once and kept in a static field shared by
 * all instances.
 */
package com.installshield.product.actions;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class UninstallerJVMResolutionBeanInfo extends SimpleBeanInfo {
    private PropertyDescriptor[] pds = null;
    static Class uninstallerJVMResolutionClass;

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, so a missing class
     * surfaces as an unchecked error.
     */
    static Class classForName(String clsName) {
        try {
            return Class.forName(clsName);
        } catch ( java.lang.ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
	    }
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Each PropertyDescriptor needs matching getter and setter methods in the target class,
        // otherwise it throws IntrospectionException.
        if ( pds == null ) {
            try {
                    pds = new PropertyDescriptor[3];

                    pds[0] = new PropertyDescriptor("active", (uninstallerJVMResolutionClass != null ? uninstallerJVMResolutionClass : (uninstallerJVMResolutionClass = classForName("com.installshield.product.actions.UninstallerJVMResolution"))));

                    pds[1] = new PropertyDescriptor("resolveOnReinstalls", (uninstallerJVMResolutionClass != null ? uninstallerJVMResolutionClass : (uninstallerJVMResolutionClass = classForName("com.installshield.product.actions.UninstallerJVMResolution"))));

                    pds[2] = new PropertyDescriptor("beanId", (uninstallerJVMResolutionClass != null ? uninstallerJVMResolutionClass : (uninstallerJVMResolutionClass = classForName("com.installshield.product.actions.UninstallerJVMResolution"))));
                    // Hidden keeps beanId out of the properties shown to users.
                    pds[2].setHidden(true);

            } catch ( IntrospectionException ioe ) {
                // this should never happen
                throw new java.lang.Error();
            }
        }

        return pds;
    }
}
