/*
 * Describes the bean properties of DesktopIcon for JavaBeans introspection by building a fresh
 * array of 27 PropertyDescriptors on each call. Some descriptors are marked hidden or expert. The
 * four permission properties and the ten MSI properties are tagged with a "table.group" attribute,
 * and the MSI ones also get readable display names. Every descriptor is bound to the DesktopIcon
 * class through one static Class field, which class$ fills the first time it is needed and later
 * descriptors reuse. If any accessor lookup fails, the whole call fails with an Error instead of
 * returning a partial list.
 */
package com.installshield.product.actions;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DesktopIconBeanInfo extends SimpleBeanInfo
{
	/**
	 * Group label stored under "table.group" on each of the ten MSI descriptors, indexes 17
	 * through 26. The permission group is typed as a literal at each of its four uses instead, so
	 * both spellings must be kept consistent by hand.
	 */
	private static final String MSI_PROP_GROUP_NAME = "MSI Build Properties";
	
	/**
	 * Cached DesktopIcon class. It stays null until the first descriptor in getPropertyDescriptors
	 * assigns it, and every later descriptor and later call reads the stored value.
	 */
	static Class class$com$installshield$product$actions$DesktopIcon;

	/**
	 * Loads the named class with Class.forName. A missing class is rethrown as
	 * NoClassDefFoundError, which is unchecked, so the conditional expressions below need no try
	 * block of their own.
	 */
	static Class class$(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * @see SimpleBeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		try
		{
			// The length 27 must equal the highest index used plus one. A new property needs a
			// larger array, or its assignment throws ArrayIndexOutOfBoundsException; a slot left
			// unassigned would be returned as null.
			PropertyDescriptor[] descriptors = new PropertyDescriptor[27];
			// The PropertyDescriptor(String, Class) constructor looks for an is/get reader and a
			// set writer named from the capitalised property, here getFolder and setFolder on
			// DesktopIcon. If either is missing, it throws IntrospectionException.
			descriptors[0] = new PropertyDescriptor("folder",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[1] = new PropertyDescriptor("name",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[2] = new PropertyDescriptor("target",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			// Hidden, so property tools that honour isHidden leave it out of what they show.
			descriptors[3] = new PropertyDescriptor("relativeTarget",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[3].setHidden(true);
			descriptors[4] = new PropertyDescriptor("args",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			// Expert properties are flagged through isExpert, so tools can show them only in an
			// advanced view; the flag does not remove them.
			descriptors[4].setExpert(true);
			descriptors[5] = new PropertyDescriptor("workingDirectory",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[5].setExpert(true);
			descriptors[6] = new PropertyDescriptor("workingDirectoryRelative",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[6].setExpert(true);
			descriptors[7] = new PropertyDescriptor("itemOwner",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			// setValue stores a named attribute on the descriptor, which readers can fetch with
			// getValue("table.group"). Here it places the owner and group properties at indexes 7
			// to 10 under a "Permission Properties" heading.
			descriptors[7].setValue("table.group","Permission Properties");
			
			descriptors[8] = new PropertyDescriptor("itemGroup",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[8].setValue("table.group","Permission Properties");
			
			descriptors[9] = new PropertyDescriptor("folderOwner",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[9].setValue("table.group","Permission Properties");
			
			descriptors[10] = new PropertyDescriptor("folderGroup",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[10].setValue("table.group","Permission Properties");
			
			// Following are hidden.
			descriptors[11] = new PropertyDescriptor("installedIconFile",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			// Indexes 11 through 16 all stay hidden but are still returned, so their accessors
			// must exist on DesktopIcon for construction to succeed.
			descriptors[11].setHidden(true);
			descriptors[12] = new PropertyDescriptor("installedFolder",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[12].setHidden(true);
			descriptors[13] = new PropertyDescriptor("installedName",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[13].setHidden(true);
			descriptors[14] = new PropertyDescriptor("scriptFile",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[14].setHidden(true);
			descriptors[15] = new PropertyDescriptor("installedFolderContext",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[15].setHidden(true);
			descriptors[16] = new PropertyDescriptor("installedFolderName",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[16].setHidden(true);
			
			// Only the first letter is capitalised when accessor names are derived, so
			// "mSIEnabled" requires isMSIEnabled or getMSIEnabled and setMSIEnabled. The same rule
			// applies to each mSI property below.
			descriptors[17] = new PropertyDescriptor("mSIEnabled",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			// Changes only the label shown to users. The property is still read and written
			// through the programmatic name "mSIEnabled".
			descriptors[17].setDisplayName("Enabled");
			descriptors[17].setExpert(true);
			descriptors[17].setValue("table.group",MSI_PROP_GROUP_NAME);
			
			descriptors[18] = new PropertyDescriptor("mSIFolderContext",(class$com$installshield$product$actions$DesktopIcon!= null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[18].setDisplayName("Folder Context");
			descriptors[18].setExpert(true);
			descriptors[18].setValue("table.group",MSI_PROP_GROUP_NAME);
			
			descriptors[19] = new PropertyDescriptor("mSITargetOverride",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[19].setDisplayName("Target Override");
			descriptors[19].setExpert(true);
			descriptors[19].setValue("table.group",MSI_PROP_GROUP_NAME);
			
			descriptors[20] = new PropertyDescriptor("mSIWorkingDirectoryOverride",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[20].setDisplayName("Working Directory Override");
			descriptors[20].setExpert(true);
			descriptors[20].setValue("table.group",MSI_PROP_GROUP_NAME);
			
			descriptors[21] = new PropertyDescriptor("mSIDescription",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[21].setDisplayName("Description");
			descriptors[21].setExpert(true);
			descriptors[21].setValue("table.group",MSI_PROP_GROUP_NAME);
			
			descriptors[22] = new PropertyDescriptor("mSIIconFile",(class$com$installshield$product$actions$DesktopIcon!= null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[22].setDisplayName("Icon File");
			descriptors[22].setExpert(true);
			descriptors[22].setValue("table.group",MSI_PROP_GROUP_NAME);
			
			descriptors[23] = new PropertyDescriptor("mSIIconIndex",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[23].setDisplayName("Icon Index");
			descriptors[23].setExpert(true);
			descriptors[23].setValue("table.group",MSI_PROP_GROUP_NAME);
			
			descriptors[24] = new PropertyDescriptor("mSIRunOption",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[24].setDisplayName("Run Option");
			descriptors[24].setExpert(true);
			descriptors[24].setValue("table.group",MSI_PROP_GROUP_NAME);
			
			descriptors[25] = new PropertyDescriptor("mSIAdvertised",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[25].setDisplayName("Advertised");
			descriptors[25].setExpert(true);
			descriptors[25].setValue("table.group",MSI_PROP_GROUP_NAME);
			
			descriptors[26] = new PropertyDescriptor("mSIHotKey",(class$com$installshield$product$actions$DesktopIcon != null ? class$com$installshield$product$actions$DesktopIcon : (class$com$installshield$product$actions$DesktopIcon = class$("com.installshield.product.actions.DesktopIcon"))));
			descriptors[26].setDisplayName("Hot Key");
			descriptors[26].setExpert(true);
			descriptors[26].setValue("table.group",MSI_PROP_GROUP_NAME);
			
			return descriptors;
		}
		catch (IntrospectionException ie)
		{
			// Any IntrospectionException, such as a missing accessor, becomes an Error with no
			// message or cause. A single bad name therefore fails the whole lookup.
			throw new Error();
		}
	}
}
