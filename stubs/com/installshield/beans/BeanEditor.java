/*
 * Stand-in for the designer's property sheet, which belongs to the designer, a separate program
 * that edits the beans of an installer. It holds only the members that MultipleBeanWrapper calls
 * and does their work through java.beans; a change is shown as a line on standard output.
 */
package com.installshield.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;

public class BeanEditor implements PropertyChangeListener {

	public static BeanInfo getBeanInfo(Class type) throws IntrospectionException {
		return Introspector.getBeanInfo(type);
	}

	public static Object getPropertyValue(Object bean, BeanInfo info, String propName) throws Exception {
		return getDescriptor(info, propName).getReadMethod().invoke(bean);
	}

	public static void setPropertyValue(Object bean, BeanInfo info, String propName, Object value) throws Exception {
		getDescriptor(info, propName).getWriteMethod().invoke(bean, value);
	}

	private static PropertyDescriptor getDescriptor(BeanInfo info, String propName) throws IntrospectionException {
		PropertyDescriptor[] pds = info.getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++) {
			if (pds[i].getName().equals(propName))
				return pds[i];
		}
		throw new IntrospectionException("no property " + propName);
	}

	public void propertyChange(PropertyChangeEvent e) {
		System.out.println(e.getSource().getClass().getName() + "." + e.getPropertyName() + ": " + e.getOldValue() + " -> " + e.getNewValue());
	}
}
