package com.installshield.util;

import com.installshield.wizard.service.WizardServices;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

/**
 * Sets a property of a bean from an assignment expression <code>property=value</code>.
 */
public class PropertyAssignmentParser {

	/**
	 * Sets the bean's property to the value, converted to the property's type.
	 * The value is resolved through the services when they are given.
	 */
	public static void processAssignmentExpression(Object bean, String expression, WizardServices services) throws Exception {
		int k = expression.indexOf('=');
		if (k < 0)
			throw new IllegalArgumentException("Invalid property assignment: " + expression);
		String name = expression.substring(0, k);
		String value = expression.substring(k + 1);
		if (services != null)
			value = services.resolveString(value);
		BeanInfo info = Introspector.getBeanInfo(bean.getClass());
		PropertyDescriptor[] properties = info.getPropertyDescriptors();
		for (int i = 0; i < properties.length; i++) {
			if (properties[i].getName().equals(name) && properties[i].getWriteMethod() != null) {
				PropertyEditor editor = PropertyEditorManager.findEditor(properties[i].getPropertyType());
				if (editor == null)
					throw new IllegalArgumentException("Cannot set property " + name + " of type " + properties[i].getPropertyType().getName());
				editor.setAsText(value);
				properties[i].getWriteMethod().invoke(bean, new Object[] { editor.getValue() });
				return;
			}
		}
		throw new IllegalArgumentException("No property " + name + " in " + bean.getClass().getName());
	}
}
