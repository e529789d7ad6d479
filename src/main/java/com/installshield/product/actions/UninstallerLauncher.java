/*
 * Holds the designer-edited settings of the action that installs the uninstaller's launcher:
 * argument strings, class path and property lists, and the installed file name. Each setter stores
 * its value unchanged and each getter returns it, with no checks or parsing.
 */
package com.installshield.product.actions;

import com.installshield.product.ProductAction;

/**
 * Installs the native launcher that starts the product's uninstaller.
 * Only the properties that the designer edits are here.
 */
public class UninstallerLauncher extends ProductAction {
	private String wizardArguments;
	private String javaArguments;
	/**
	 * Both arrays are kept and returned as the same reference, so a caller that changes an element
	 * after setting it changes what getters return.
	 */
	private String[] additionalClassPaths;
	private String[] systemProperties;
	private String installedFileName;

	public String getWizardArguments() {
		return wizardArguments;
	}

	public void setWizardArguments(String wizardArguments) {
		this.wizardArguments = wizardArguments;
	}

	public String getJavaArguments() {
		return javaArguments;
	}

	public void setJavaArguments(String javaArguments) {
		this.javaArguments = javaArguments;
	}

	public String[] getAdditionalClassPaths() {
		return additionalClassPaths;
	}

	public void setAdditionalClassPaths(String[] additionalClassPaths) {
		this.additionalClassPaths = additionalClassPaths;
	}

	public String[] getSystemProperties() {
		return systemProperties;
	}

	public void setSystemProperties(String[] systemProperties) {
		this.systemProperties = systemProperties;
	}

	public String getInstalledFileName() {
		return installedFileName;
	}

	public void setInstalledFileName(String installedFileName) {
		this.installedFileName = installedFileName;
	}
}
