/*
 * Checks what java.beans introspection reports for installer beans, and for the wrapper that edits
 * several beans at once. A helper maps each introspected property by name. The first test compares
 * property counts and descriptor attributes per bean class. The second drives a
 * MultipleBeanWrapper over two DesktopIcon beans: it checks which properties the beans share, when
 * the "displayValue" flag is set, and that an edit reaches every bean and the listener.
 */
package com.installshield.beans;

import static org.junit.Assert.*;

import com.installshield.product.actions.DesktopIcon;

import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

/**
 * What the designer sees of the beans through java.beans.
 */
public class DesignerTest {

	/**
	 * Keys descriptors by property name; a later descriptor with the same name replaces an earlier
	 * one, so the map size counts distinct names.
	 */
	private static Map<String, PropertyDescriptor> properties(Class type) throws Exception {
		Map<String, PropertyDescriptor> pds = new HashMap<>();
		for (PropertyDescriptor pd : Introspector.getBeanInfo(type).getPropertyDescriptors())
			pds.put(pd.getName(), pd);
		return pds;
	}

	@Test
	public void beanInfosNameThePropertiesOfTheirBeans() throws Exception {
		// beans and counts are parallel arrays: index i pairs a class name, relative to
		// com.installshield, with the number of properties introspection is expected to expose,
		// e.g. ProductFeature with 7.
		String[] beans = { "product.ProductFeature", "product.ProductComponent", "product.actions.DesktopIcon", "product.actions.Files",
			"product.actions.UninstallerJVMResolution", "product.actions.UninstallerLauncher", "wizard.swing.SwingWizardUI" };
		int[] counts = { 7, 32, 27, 11, 3, 7, 2 };
		for (int i = 0; i < beans.length; i++)
			assertEquals(beans[i], counts[i], properties(Class.forName("com.installshield." + beans[i])).size());

		// Beyond the counts, checks descriptor attributes: display name, the expert and hidden
		// flags, and the "table.group" value the designer groups properties by.
		Map<String, PropertyDescriptor> component = properties(Class.forName("com.installshield.product.ProductComponent"));
		assertEquals("64-Bit Component", component.get("mSI64Bit").getDisplayName());
		assertTrue(component.get("mSI64Bit").isExpert());
		assertEquals("Events", component.get("onInstallingMethod").getValue("table.group"));
		assertTrue(component.get("onInstallingEventName").isHidden());
		Map<String, PropertyDescriptor> icon = properties(DesktopIcon.class);
		assertEquals("MSI Build Properties", icon.get("mSIHotKey").getValue("table.group"));
		assertTrue(icon.get("relativeTarget").isHidden());
		assertTrue(properties(Class.forName("com.installshield.product.actions.UninstallerLauncher")).get("beanId").isHidden());
	}

	@Test
	public void editsTheSelectedBeansAtOnce() throws Exception {
		DesktopIcon first = new DesktopIcon(), second = new DesktopIcon();
		first.setFolder("Apps");
		second.setFolder("Apps");
		first.setTarget("bin/a");
		second.setTarget("bin/b");
		Vector<PropertyChangeEvent> told = new Vector<>();
		// The listener records each PropertyChangeEvent so the test can count and inspect the
		// notifications the wrapper sends.
		MultipleBeanWrapper wrapper = new MultipleBeanWrapper(new BeanEditor() {
			public void propertyChange(PropertyChangeEvent e) {
				told.add(e);
			}
		});
		wrapper.setBeans(new Object[] { first, second });
		// Introspecting the wrapper class rather than the beans gives the properties the selected
		// beans share; relativeTarget, hidden on DesktopIcon, is expected to be left out.
		Map<String, PropertyDescriptor> shared = properties(MultipleBeanWrapper.class);

		assertEquals(20, shared.size());
		assertFalse(shared.containsKey("relativeTarget"));
		// Folder holds the same value on both beans and args was never set, and both leave
		// displayValue null; target differs ("bin/a" against "bin/b") and is expected to give
		// FALSE.
		assertNull(shared.get("folder").getValue("displayValue"));
		assertNull(shared.get("args").getValue("displayValue"));
		assertEquals(Boolean.FALSE, shared.get("target").getValue("displayValue"));

		// Setting target to "bin/c" writes both beans and fires one event per bean, so two events,
		// the second carrying the second bean's old value "bin/b"; once the values agree the flag
		// turns TRUE.
		wrapper.setPropertyValue(shared.get("target"), "bin/a", "bin/c");
		assertEquals("bin/c", first.getTarget());
		assertEquals("bin/c", second.getTarget());
		assertEquals(2, told.size());
		assertEquals("bin/b", told.get(1).getOldValue());
		assertEquals(Boolean.TRUE, shared.get("target").getValue("displayValue"));

		// A direct change to one bean does not pass through the wrapper, so
		// propertyChange("folder") is called to make it recompute that flag, which turns FALSE now
		// that the folders differ.
		second.setFolder("Tools");
		wrapper.propertyChange("folder");
		assertEquals(Boolean.FALSE, shared.get("folder").getValue("displayValue"));
	}
}
