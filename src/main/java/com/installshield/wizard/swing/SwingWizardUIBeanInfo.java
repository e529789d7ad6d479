/*
 * Supplies JavaBeans property metadata for the class it loads by name, building two property
 * descriptors on the first request and returning that same array afterwards; only the first
 * property is marked hidden.
 */
package com.installshield.wizard.swing;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
  * Bean info class for SwingWizardUI
  */
public class SwingWizardUIBeanInfo extends SimpleBeanInfo
{
	/** 
	 * Cached list of property descriptors
	 */
	private PropertyDescriptor pds[] = null;

	/**
	 * Filled in by the first descriptor built, so the second descriptor and later calls skip the
	 * Class.forName lookup.
	 */
	static Class swingWizardUIClass;

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Turns the checked lookup failure into an Error, so callers of the lazy lookup need
			// no throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Returns property descriptors for the bean
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		
		if (pds == null) {
			try {
				pds = new PropertyDescriptor[2];
				pds[0] = new PropertyDescriptor("backgroundInsets",
					(swingWizardUIClass != null) ? swingWizardUIClass : (swingWizardUIClass = classForName("com.installshield.wizard.swing.SwingWizardUI")));
				pds[0].setHidden(true);
				pds[1] = new PropertyDescriptor("useSystemLookAndFeel",
					(swingWizardUIClass != null) ? swingWizardUIClass : (swingWizardUIClass = classForName("com.installshield.wizard.swing.SwingWizardUI")));
			} catch (Exception e) {
				throw new Error();
			}
		}
		
		return pds;
	}
}
