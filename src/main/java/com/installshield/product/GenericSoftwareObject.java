package com.installshield.product;

/**
 * A software object of a product tree; the product itself is one. Its install
 * location, when set, is absolute or relative to that of the bean above it.
 */
public class GenericSoftwareObject extends ProductBean implements SoftwareObject, Locatable {
	private SoftwareObjectKey key;
	private String name;
	private String installLocation;
	private int installStatus = 0;
	private int replaceOption = REPLACE_INHERITED;
	private int installFailureOption = 0;

	public SoftwareObjectKey getKey() {
		return key;
	}

	public void setKey(SoftwareObjectKey key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return name;
	}

	public String getInstallLocation() {
		return installLocation;
	}

	public void setInstallLocation(String installLocation) {
		this.installLocation = installLocation;
	}

	public int getInstallStatus() {
		return installStatus;
	}

	public void setInstallStatus(int installStatus) {
		this.installStatus = installStatus;
	}

	public int getReplaceOption() {
		return replaceOption;
	}

	public void setReplaceOption(int replaceOption) {
		this.replaceOption = replaceOption;
	}

	/**
	 * What the installer does when the object fails to install.
	 */
	public int getInstallFailureOption() {
		return installFailureOption;
	}

	public void setInstallFailureOption(int installFailureOption) {
		this.installFailureOption = installFailureOption;
	}
}
