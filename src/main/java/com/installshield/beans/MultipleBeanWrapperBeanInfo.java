/*
 * Serves property descriptors from one static array, so every instance returns what
 * setPropertyDescriptors last stored, null until then.
 */
package com.installshield.beans;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class MultipleBeanWrapperBeanInfo extends SimpleBeanInfo
{
    private static PropertyDescriptor[] pds = null;

    public static void setPropertyDescriptors(PropertyDescriptor[] p)
    {
        pds = p;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return pds;
    }
}
