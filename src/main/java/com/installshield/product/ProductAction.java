package com.installshield.product;

import com.installshield.wizard.service.ServiceException;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A product bean that does the work of installing and uninstalling a part of
 * its component.
 */
public abstract class ProductAction extends ProductBean implements ProductBuilder {
	private static final Pattern PROPERTY = Pattern.compile("\\$P\\(([^).]+)\\.([^)]+)\\)");

	public void build(ProductBuilderSupport support) {
	}

	public void install(ProductActionSupport support) throws ProductException {
	}

	public void uninstall(ProductActionSupport support) throws ProductException {
	}

	/**
	 * Returns the bytes the action needs at each location.
	 */
	public RequiredBytesTable getRequiredBytes() throws ProductException {
		return new RequiredBytesTable();
	}

	public Object getService(String serviceId) throws ServiceException {
		return getServices().getService(serviceId);
	}

	public URL getResource(String name) throws IOException {
		return getServices().getResource(name);
	}

	public void logEvent(Object source, String type, Object message) {
		getServices().logEvent(source, type, String.valueOf(message));
	}

	/**
	 * Replaces each <code>$P(beanId.property)</code> with the property of that
	 * bean of the product tree, then resolves the rest through the services.
	 */
	public String resolveString(String s) {
		return getServices().resolveString(resolveProperties(s));
	}

	/**
	 * Resolves the bean properties of a property's value at build time.
	 *
	 * @return the value, or <code>null</code> when a bean property cannot be resolved.
	 */
	public String resolveString(String value, String propertyName, ProductBuilderSupport support) {
		String resolved = resolveProperties(value);
		if (PROPERTY.matcher(resolved).find()) {
			support.logEvent(this, "err", "Cannot resolve " + propertyName + ": " + value);
			return null;
		}
		return resolved;
	}

	private String resolveProperties(String s) {
		Matcher m = PROPERTY.matcher(s);
		StringBuffer result = new StringBuffer();
		while (m.find()) {
			Object value = getProperty(getProductTree().getBean(m.group(1)), m.group(2));
			m.appendReplacement(result, Matcher.quoteReplacement(value != null ? value.toString() : m.group()));
		}
		m.appendTail(result);
		return result.toString();
	}

	private static Object getProperty(ProductBean bean, String name) {
		try {
			PropertyDescriptor[] properties = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
			for (int i = 0; i < properties.length; i++)
				if (properties[i].getName().equals(name))
					return properties[i].getReadMethod().invoke(bean);
		}
		catch (Exception e) {
		}
		return null;
	}

	public String toString() {
		return getDisplayName();
	}
}
