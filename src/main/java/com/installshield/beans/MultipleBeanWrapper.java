package com.installshield.beans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.util.Vector;

/**
 * Presents several beans as one for editing: only the properties every bean shares are exposed,
 * and each descriptor's "displayValue" flag records whether the beans' values agree.
 */
public class MultipleBeanWrapper
{
    private Object[] beans = null;
    private BeanEditor editor = null;
    private PropertyDescriptor[] commonPds = null;
    public static String DISPLAY_MULTI_SELECT = "DisplayInMultiSelect";

    public MultipleBeanWrapper(BeanEditor editor)
    {
        this.editor = editor;
    }

    /**
     * Writes newValue to every bean and sends the editor one change event per bean. A bean that
     * fails is reported, and the loop goes on to the others.
     */
    public void setPropertyValue(PropertyDescriptor pd, Object oldValue, Object newValue)
    {
        //iterate through the beans
        for (int i=0; i<beans.length; i++)
        {
            try
            {
                // Read before the write, so each event carries that bean's own previous value.
                Object o = BeanEditor.getPropertyValue(beans[i], BeanEditor.getBeanInfo(beans[i].getClass()), pd.getName());
                BeanEditor.setPropertyValue(beans[i], BeanEditor.getBeanInfo(beans[i].getClass()), pd.getName(), newValue);
                PropertyChangeEvent pce = new PropertyChangeEvent(beans[i], pd.getName(), o, newValue);
                editor.propertyChange(pce);
            } catch (Exception e) { e.printStackTrace(); }
        }

        //need to set this on multipe bean (only)
        pd.setValue("displayValue", new Boolean(true));
    }

    /**
     * Shows the first bean's value as the value of the group. Returns null if the lookup fails.
     * setBeans must have been given a non-empty array first.
     */
    public Object getPropertyValue(PropertyDescriptor pd)
    {
        Object o = null;
        try
        {
            o = BeanEditor.getPropertyValue(beans[0], BeanEditor.getBeanInfo(beans[0].getClass()), pd.getName());
        } catch (Exception e) { e.printStackTrace(); }

        return o;
    }

    /**
     * Must run before any other method. The descriptors come from the first bean's BeanInfo, so
     * the flags set here are set on those objects. The result is published through a static, so
     * the last call affects every wrapper.
     */
    public void setBeans(Object[] beans)
    {
        this.beans = beans;
        //use these beans to find the PDs in common
        //specialBeanInfo class
        commonPds = getCommonPds(this.beans);
        PropertyDescriptor[] valuePds = null;
        if (commonPds != null && commonPds.length > 0)
        {
            //get PD values in common
            valuePds = getCommonValuePds(commonPds, this.beans);
        }

        //now do a match against the common PDs and the valuePds
        //to show what editors in multiselect to show as read only
        for (int i=0; commonPds != null && i<commonPds.length; i++)
        {
            boolean match = false;
            // valuePds is always set when this runs, because the loop only runs when commonPds is
            // non-empty.
            for (int j=0; j<valuePds.length && match == false; j++)
            {
                if (commonPds[i].getName().equals(valuePds[j].getName()))
                {
                    match = true;
                }
            }

            if (match == false)
            {
                commonPds[i].setValue("displayValue", new Boolean(false));
            }
        }

        //set the property descriptors for the wrapper
        MultipleBeanWrapperBeanInfo.setPropertyDescriptors(commonPds);
    }

    /**
     * Re-checks one property after a change. Names not among the common descriptors are ignored.
     */
    public void propertyChange(String propName)
    {
        //need to set this on multipe bean (only)
        PropertyDescriptor p = null;
        for (int i=0; i<commonPds.length && p == null; i++)
        {
            p = commonPds[i].getName().equals(propName) ? commonPds[i] : null;
        }

        if (p != null)
        {
            if (isPropertyValueCommon(p, beans) == true)
                p.setValue("displayValue", new Boolean(true));
            else
                p.setValue("displayValue", new Boolean(false));
        }
    }

    //takes in a PD and array of beans and determines whether or not the value for that property
    //is in common
    private boolean isPropertyValueCommon(PropertyDescriptor pd, Object[] b)
    {
        // Two nulls count as equal, and null against non-null does not. A single bean is always
        // common. If a lookup fails, the answer found so far is returned.
        boolean result = true;
        //get the value for this PD in the first bean
        try
        {
            Object v = BeanEditor.getPropertyValue(b[0], BeanEditor.getBeanInfo(b[0].getClass()), pd.getName());
            for (int i=1; i<b.length; i++)
            {
                Object v2 = BeanEditor.getPropertyValue(b[i], BeanEditor.getBeanInfo(b[i].getClass()), pd.getName());
                if (v != null || v2 != null)
                {
                    result = v != null && v.equals(v2);
                    if (!result)
                        break;
                }
            }

        } catch (Exception e) { e.printStackTrace(); }

        return result;
    }

    /**
     * Intersects the descriptors one bean at a time, keeping the first bean's order. An empty or
     * null array, or a failing lookup, gives null or a partial intersection.
     */
    private PropertyDescriptor[] getCommonPds(Object[] b)
    {
        PropertyDescriptor[] pds = null;

        //loop through the beans and get BeanInfo and PDs
        //intersect both PD arrays until they are all done
        try
        {
            pds = BeanEditor.getBeanInfo(b[0].getClass()).getPropertyDescriptors();
            for (int i=1; i<b.length; i++)
            {
                pds = getCommonPds(pds, BeanEditor.getBeanInfo(b[i].getClass()).getPropertyDescriptors());
            }

        } catch (Exception e) { e.printStackTrace(); }

        return pds;
    }

    //returns the PDs that are common to both
    private PropertyDescriptor[] getCommonPds(PropertyDescriptor[] pd1, PropertyDescriptor[] pd2)
    {
        PropertyDescriptor[] pds = null;
        Vector vec = new Vector();
        //compare names and types to just return the common ones
        for (int i=0; i<pd1.length; i++)
        {
            for (int j=0; j<pd2.length; j++)
            {
                //get the values for DISPLAY_MULTI_SELECT for each PD
                boolean a = true;
                boolean b = true;
                // A missing DisplayInMultiSelect value counts as true.
                if (pd1[i].getValue(DISPLAY_MULTI_SELECT) != null)
                {
                    a = ((Boolean)pd1[i].getValue(DISPLAY_MULTI_SELECT)).booleanValue();
                }
                if (pd2[j].getValue(DISPLAY_MULTI_SELECT) != null)
                {
                    b = ((Boolean)pd2[j].getValue(DISPLAY_MULTI_SELECT)).booleanValue();
                }
                if (pd1[i].getName().equals(pd2[j].getName()) &&
                    (pd1[i].getPropertyType() == pd2[j].getPropertyType()) &&
                    pd1[i].isHidden() == false &&
                    pd2[j].isHidden() == false &&
                    a == true && b == true)
                {
                    vec.addElement(pd1[i]);
                    // Stops at the first match so an entry is added only once.
                    break;
                }
            }
        }

        //return the vector in the property descriptor array
        pds = new PropertyDescriptor[vec.size()];
        vec.copyInto(pds);

        return pds;
    }

    private PropertyDescriptor[] getCommonValuePds(PropertyDescriptor[] pds, Object[] b)
    {
        PropertyDescriptor[] vpds = null;
        Vector vec = new Vector();

        try
        {
            //go through the array of PDs that are in *common*
            //for each PD, go through the array of beans and get the value
            //if the values are all the same, add the PD to the array

            for (int i=0; i<pds.length; i++)
            {
                if (isPropertyValueCommon(pds[i], b) == true)
                {
                    vec.addElement(pds[i]);
                }
            }

        } catch (Exception e) { e.printStackTrace(); }

        //convert the PDs with common values to PD[]
        vpds = new PropertyDescriptor[vec.size()];
        vec.copyInto(vpds);

        return vpds;
    }
}
