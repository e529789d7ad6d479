/*
 * Holds the designer-edited settings of a file-install action as plain fields behind getters and
 * setters. No accessor checks or derives a value, and each setter changes only its own field, so
 * for example the byte total and the file list are set independently by whoever fills the bean.
 */
package com.installshield.product.actions;

import com.installshield.product.ProductAction;

/**
 * Installs a set of source files and folders at a location.
 * Only the properties that the designer edits are here.
 */
public class Files extends ProductAction {
	/**
	 * The array is stored and returned as the same reference, so changes a caller makes to its
	 * elements show through getFiles.
	 */
	private SourceFile[] files;
	private String archiveIndexEntry;
	/**
	 * A stored count, not worked out from files; setFiles does not change it, so it holds whatever
	 * setTotalBytes last gave, or 0.
	 */
	private long totalBytes;
	private String owner;
	private String group;
	private String installLocation;
	/**
	 * The two int settings start at 0 and their setters take any int with no range check.
	 */
	private int replaceType;
	private boolean useJARVersion;
	private int storedAs;
	/**
	 * Both external resource strings stay null until set and are stored exactly as given.
	 */
	private String externalResourceLocation;
	private String externalResourceMediaId;

	public SourceFile[] getFiles() {
		return files;
	}

	public void setFiles(SourceFile[] files) {
		this.files = files;
	}

	public String getArchiveIndexEntry() {
		return archiveIndexEntry;
	}

	public void setArchiveIndexEntry(String archiveIndexEntry) {
		this.archiveIndexEntry = archiveIndexEntry;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getInstallLocation() {
		return installLocation;
	}

	public void setInstallLocation(String installLocation) {
		this.installLocation = installLocation;
	}

	public int getReplaceType() {
		return replaceType;
	}

	public void setReplaceType(int replaceType) {
		this.replaceType = replaceType;
	}

	public boolean isUseJARVersion() {
		return useJARVersion;
	}

	public void setUseJARVersion(boolean useJARVersion) {
		this.useJARVersion = useJARVersion;
	}

	public int getStoredAs() {
		return storedAs;
	}

	public void setStoredAs(int storedAs) {
		this.storedAs = storedAs;
	}

	public String getExternalResourceLocation() {
		return externalResourceLocation;
	}

	public void setExternalResourceLocation(String externalResourceLocation) {
		this.externalResourceLocation = externalResourceLocation;
	}

	public String getExternalResourceMediaId() {
		return externalResourceMediaId;
	}

	public void setExternalResourceMediaId(String externalResourceMediaId) {
		this.externalResourceMediaId = externalResourceMediaId;
	}
}
