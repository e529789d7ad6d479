/*
 * Supplies JavaBeans property descriptors for UninstallerLauncher: seven properties, with four of
 * them marked expert and two hidden. The array is built on the first call and cached per instance,
 * so later calls return the same array. The target class is resolved by name once and stored in a
 * static field shared by all instances.
 */
package com.installshield.product.actions;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class UninstallerLauncherBeanInfo extends SimpleBeanInfo {
    private PropertyDescriptor[] pds = null;
    static Class uninstallerLauncherClass;

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, so the caller does
     * not have to handle a checked exception.
     */
    static Class classForName(String clsName) {
        try {
            return Class.forName(clsName);
        } catch ( java.lang.ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage());
	    }
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        if ( pds == null ) {
            try {
                    // The order of the descriptors is the order of this array, from index 0 to 6.
                    pds = new PropertyDescriptor[7];

                    // The PropertyDescriptor constructor expects a getter and a setter for the
                    // named property, otherwise it throws IntrospectionException, which is turned
                    // into Error below.
                    pds[0] = new PropertyDescriptor("active", (uninstallerLauncherClass != null ? uninstallerLauncherClass : (uninstallerLauncherClass = classForName("com.installshield.product.actions.UninstallerLauncher"))));

                    pds[1] = new PropertyDescriptor("wizardArguments", (uninstallerLauncherClass != null ? uninstallerLauncherClass : (uninstallerLauncherClass = classForName("com.installshield.product.actions.UninstallerLauncher"))));
                    // Expert flags mark the argument, classpath and system-property settings as
                    // advanced, separate from the plain active flag.
                    pds[1].setExpert(true);

                    pds[2] = new PropertyDescriptor("javaArguments", (uninstallerLauncherClass != null ? uninstallerLauncherClass : (uninstallerLauncherClass = classForName("com.installshield.product.actions.UninstallerLauncher"))));
                    pds[2].setExpert(true);

                    pds[3] = new PropertyDescriptor("additionalClassPaths", (uninstallerLauncherClass != null ? uninstallerLauncherClass : (uninstallerLauncherClass = classForName("com.installshield.product.actions.UninstallerLauncher"))));
                    pds[3].setExpert(true);

                    pds[4] = new PropertyDescriptor("systemProperties", (uninstallerLauncherClass != null ? uninstallerLauncherClass : (uninstallerLauncherClass = classForName("com.installshield.product.actions.UninstallerLauncher"))));
                    pds[4].setExpert(true);

                    pds[5] = new PropertyDescriptor("installedFileName", (uninstallerLauncherClass != null ? uninstallerLauncherClass : (uninstallerLauncherClass = classForName("com.installshield.product.actions.UninstallerLauncher"))));
                    // installedFileName and beanId are hidden, so they are kept out of the
                    // properties shown to users.
                    pds[5].setHidden(true);

                    pds[6] = new PropertyDescriptor("beanId", (uninstallerLauncherClass != null ? uninstallerLauncherClass : (uninstallerLauncherClass = classForName("com.installshield.product.actions.UninstallerLauncher"))));
                    pds[6].setHidden(true);

            } catch ( IntrospectionException ioe ) {
                // this should never happen
                throw new java.lang.Error();
            }
        }

        return pds;
    }
}
