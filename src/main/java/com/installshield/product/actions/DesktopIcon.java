/*
 * Holds the designer-edited settings of a shortcut action as plain fields, each read and written
 * through its own getter and setter. No accessor checks, converts or derives a value, and no
 * setter touches any other field, so the fields only change when a caller, such as a reader of
 * product.xml, sets them one by one. Strings start as null, booleans as false and ints as 0 until
 * set.
 */
package com.installshield.product.actions;

import com.installshield.product.ProductAction;

/**
 * A shortcut to an installed file, in a folder of the desktop or its menus.
 * Only the properties that the designer edits are here.
 */
public class DesktopIcon extends ProductAction {
	/**
	 * Folder and name are stored apart from their installed counterparts further down; setting one
	 * never updates the other, so each must be set on its own.
	 */
	private String folder;
	private String name;
	private String target;
	/**
	 * Stored apart from target; setRelativeTarget leaves target as it is, so the caller keeps the
	 * two in step.
	 */
	private boolean relativeTarget;
	private String args;
	private String workingDirectory;
	/**
	 * Stored apart from workingDirectory, which its setter does not read or change.
	 */
	private boolean workingDirectoryRelative;
	/**
	 * The four owner and group strings are kept as given, with null until set and no check of
	 * their form.
	 */
	private String itemOwner;
	private String itemGroup;
	private String folderOwner;
	private String folderGroup;
	/**
	 * The installed fields below are only stored values; nothing in this class fills them from
	 * folder, name or target.
	 */
	private String installedIconFile;
	private String installedFolder;
	private String installedName;
	private String scriptFile;
	private String installedFolderContext;
	private String installedFolderName;
	/**
	 * Stored on its own; setting it to false leaves every msi field below with its current value.
	 */
	private boolean msiEnabled;
	private String msiFolderContext;
	private String msiTargetOverride;
	private String msiWorkingDirectoryOverride;
	private String msiDescription;
	private String msiIconFile;
	/**
	 * The msi int fields start at 0 and their setters take any int, negative included, with no
	 * range check.
	 */
	private int msiIconIndex;
	private int msiRunOption;
	/**
	 * Defaults to false until setMSIAdvertised is called.
	 */
	private boolean msiAdvertised;
	/**
	 * Kept as a bare int with no mapping to keys; any value passed to setMSIHotKey is stored
	 * unchanged.
	 */
	private int msiHotKey;

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public boolean isRelativeTarget() {
		return relativeTarget;
	}

	public void setRelativeTarget(boolean relativeTarget) {
		this.relativeTarget = relativeTarget;
	}

	public String getArgs() {
		return args;
	}

	public void setArgs(String args) {
		this.args = args;
	}

	public String getWorkingDirectory() {
		return workingDirectory;
	}

	public void setWorkingDirectory(String workingDirectory) {
		this.workingDirectory = workingDirectory;
	}

	public boolean isWorkingDirectoryRelative() {
		return workingDirectoryRelative;
	}

	public void setWorkingDirectoryRelative(boolean workingDirectoryRelative) {
		this.workingDirectoryRelative = workingDirectoryRelative;
	}

	public String getItemOwner() {
		return itemOwner;
	}

	public void setItemOwner(String itemOwner) {
		this.itemOwner = itemOwner;
	}

	public String getItemGroup() {
		return itemGroup;
	}

	public void setItemGroup(String itemGroup) {
		this.itemGroup = itemGroup;
	}

	public String getFolderOwner() {
		return folderOwner;
	}

	public void setFolderOwner(String folderOwner) {
		this.folderOwner = folderOwner;
	}

	public String getFolderGroup() {
		return folderGroup;
	}

	public void setFolderGroup(String folderGroup) {
		this.folderGroup = folderGroup;
	}

	public String getInstalledIconFile() {
		return installedIconFile;
	}

	public void setInstalledIconFile(String installedIconFile) {
		this.installedIconFile = installedIconFile;
	}

	public String getInstalledFolder() {
		return installedFolder;
	}

	public void setInstalledFolder(String installedFolder) {
		this.installedFolder = installedFolder;
	}

	public String getInstalledName() {
		return installedName;
	}

	public void setInstalledName(String installedName) {
		this.installedName = installedName;
	}

	public String getScriptFile() {
		return scriptFile;
	}

	public void setScriptFile(String scriptFile) {
		this.scriptFile = scriptFile;
	}

	public String getInstalledFolderContext() {
		return installedFolderContext;
	}

	public void setInstalledFolderContext(String installedFolderContext) {
		this.installedFolderContext = installedFolderContext;
	}

	public String getInstalledFolderName() {
		return installedFolderName;
	}

	public void setInstalledFolderName(String installedFolderName) {
		this.installedFolderName = installedFolderName;
	}

	public boolean isMSIEnabled() {
		return msiEnabled;
	}

	public void setMSIEnabled(boolean msiEnabled) {
		this.msiEnabled = msiEnabled;
	}

	public String getMSIFolderContext() {
		return msiFolderContext;
	}

	public void setMSIFolderContext(String msiFolderContext) {
		this.msiFolderContext = msiFolderContext;
	}

	public String getMSITargetOverride() {
		return msiTargetOverride;
	}

	public void setMSITargetOverride(String msiTargetOverride) {
		this.msiTargetOverride = msiTargetOverride;
	}

	public String getMSIWorkingDirectoryOverride() {
		return msiWorkingDirectoryOverride;
	}

	public void setMSIWorkingDirectoryOverride(String msiWorkingDirectoryOverride) {
		this.msiWorkingDirectoryOverride = msiWorkingDirectoryOverride;
	}

	public String getMSIDescription() {
		return msiDescription;
	}

	public void setMSIDescription(String msiDescription) {
		this.msiDescription = msiDescription;
	}

	public String getMSIIconFile() {
		return msiIconFile;
	}

	public void setMSIIconFile(String msiIconFile) {
		this.msiIconFile = msiIconFile;
	}

	public int getMSIIconIndex() {
		return msiIconIndex;
	}

	public void setMSIIconIndex(int msiIconIndex) {
		this.msiIconIndex = msiIconIndex;
	}

	public int getMSIRunOption() {
		return msiRunOption;
	}

	public void setMSIRunOption(int msiRunOption) {
		this.msiRunOption = msiRunOption;
	}

	public boolean isMSIAdvertised() {
		return msiAdvertised;
	}

	public void setMSIAdvertised(boolean msiAdvertised) {
		this.msiAdvertised = msiAdvertised;
	}

	public int getMSIHotKey() {
		return msiHotKey;
	}

	public void setMSIHotKey(int msiHotKey) {
		this.msiHotKey = msiHotKey;
	}
}
