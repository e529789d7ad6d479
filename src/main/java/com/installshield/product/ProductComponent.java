/*
 * Holds a component's settings as plain bean properties, on top of the inherited name, key,
 * location and option state. Each getter returns exactly what its setter last stored, with no
 * check, and a property never set reads as null, 0 or false. Every pair follows bean naming, so
 * Introspector finds it, and a ProductAction in the same tree can read one through
 * $P(beanId.property) in resolveString.
 */
package com.installshield.product;

/**
 * A software object whose actions install it.
 */
public class ProductComponent extends GenericSoftwareObject {
	/**
	 * The on...Method and on...EventName strings below are only stored here: nothing in this class
	 * reads, resolves or runs them.
	 */
	private String onFailSummaryMessage;
	private String localizedDisplayName;
	private String onReplaceFailSummaryMessage;
	private String onInstallingMethod;
	private String onInstalledMethod;
	private String onReplacingMethod;
	private String onReplacedMethod;
	private String onUninstallingMethod;
	private String onUninstalledMethod;
	/**
	 * The msi and net fields are plain values too; their int options start at 0 and their flags at
	 * false until a setter runs.
	 */
	private String msiComponentCodeOverride;
	private String msiInstallLocationOverride;
	private String msiCondition;
	private int msiRemoteInstallationOption;
	private boolean msiReevaluateCondition;
	private boolean msi64Bit;
	private int msiSourceLocation;
	private boolean netEnabled;
	private boolean netContainsApplicationFile;
	private int netScanAtBuildOption;
	private boolean netInstallerClass;
	private String netInstallerClassInstallArguments;
	private String netInstallerClassCommitArguments;
	private String netInstallerClassUninstallArguments;
	private String netInstallerClassRollbackArguments;
	private boolean netCOMInterop;
	private boolean netPrecompileAssembly;
	private String onInstallingEventName;
	private String onInstalledEventName;
	private String onReplacingEventName;
	private String onReplacedEventName;
	private String onUninstallingEventName;
	private String onUninstalledEventName;

	public String getOnFailSummaryMessage() {
		return onFailSummaryMessage;
	}

	/**
	 * Null is kept as given. A $P(beanId.onFailSummaryMessage) reference to an unset value stays
	 * as literal text, because resolveProperties only substitutes non-null values. The build-time
	 * resolveString then logs an error and returns null.
	 */
	public void setOnFailSummaryMessage(String onFailSummaryMessage) {
		this.onFailSummaryMessage = onFailSummaryMessage;
	}

	/**
	 * Kept apart from the name: the inherited getDisplayName still returns getName, so setting
	 * this value does not change what it shows.
	 */
	public String getLocalizedDisplayName() {
		return localizedDisplayName;
	}

	public void setLocalizedDisplayName(String localizedDisplayName) {
		this.localizedDisplayName = localizedDisplayName;
	}

	public String getOnReplaceFailSummaryMessage() {
		return onReplaceFailSummaryMessage;
	}

	public void setOnReplaceFailSummaryMessage(String onReplaceFailSummaryMessage) {
		this.onReplaceFailSummaryMessage = onReplaceFailSummaryMessage;
	}

	/**
	 * The stored text comes back raw. A $P reference inside it is not resolved here, so a caller
	 * that needs it resolved must pass it through resolveString.
	 */
	public String getOnInstallingMethod() {
		return onInstallingMethod;
	}

	public void setOnInstallingMethod(String onInstallingMethod) {
		this.onInstallingMethod = onInstallingMethod;
	}

	public String getOnInstalledMethod() {
		return onInstalledMethod;
	}

	public void setOnInstalledMethod(String onInstalledMethod) {
		this.onInstalledMethod = onInstalledMethod;
	}

	public String getOnReplacingMethod() {
		return onReplacingMethod;
	}

	public void setOnReplacingMethod(String onReplacingMethod) {
		this.onReplacingMethod = onReplacingMethod;
	}

	public String getOnReplacedMethod() {
		return onReplacedMethod;
	}

	public void setOnReplacedMethod(String onReplacedMethod) {
		this.onReplacedMethod = onReplacedMethod;
	}

	public String getOnUninstallingMethod() {
		return onUninstallingMethod;
	}

	public void setOnUninstallingMethod(String onUninstallingMethod) {
		this.onUninstallingMethod = onUninstallingMethod;
	}

	public String getOnUninstalledMethod() {
		return onUninstalledMethod;
	}

	public void setOnUninstalledMethod(String onUninstalledMethod) {
		this.onUninstalledMethod = onUninstalledMethod;
	}

	/**
	 * Introspector keeps both leading capitals, so this pair is the property
	 * MSIComponentCodeOverride, written $P(beanId.MSIComponentCodeOverride), not
	 * msiComponentCodeOverride.
	 */
	public String getMSIComponentCodeOverride() {
		return msiComponentCodeOverride;
	}

	public void setMSIComponentCodeOverride(String msiComponentCodeOverride) {
		this.msiComponentCodeOverride = msiComponentCodeOverride;
	}

	public String getMSIInstallLocationOverride() {
		return msiInstallLocationOverride;
	}

	public void setMSIInstallLocationOverride(String msiInstallLocationOverride) {
		this.msiInstallLocationOverride = msiInstallLocationOverride;
	}

	public String getMSICondition() {
		return msiCondition;
	}

	public void setMSICondition(String msiCondition) {
		this.msiCondition = msiCondition;
	}

	/**
	 * No range is checked: any int, negative included, is kept and returned unchanged.
	 */
	public int getMSIRemoteInstallationOption() {
		return msiRemoteInstallationOption;
	}

	public void setMSIRemoteInstallationOption(int msiRemoteInstallationOption) {
		this.msiRemoteInstallationOption = msiRemoteInstallationOption;
	}

	public boolean isMSIReevaluateCondition() {
		return msiReevaluateCondition;
	}

	public void setMSIReevaluateCondition(boolean msiReevaluateCondition) {
		this.msiReevaluateCondition = msiReevaluateCondition;
	}

	/**
	 * Introspector takes this is... method as the read method of the boolean property MSI64Bit,
	 * and resolveProperties turns true into the text "true".
	 */
	public boolean isMSI64Bit() {
		return msi64Bit;
	}

	public void setMSI64Bit(boolean msi64Bit) {
		this.msi64Bit = msi64Bit;
	}

	public int getMSISourceLocation() {
		return msiSourceLocation;
	}

	public void setMSISourceLocation(int msiSourceLocation) {
		this.msiSourceLocation = msiSourceLocation;
	}

	/**
	 * This pair is likewise the property NETEnabled. The same holds for every pair whose name
	 * after the prefix starts with two capitals, such as NETScanAtBuildOption.
	 */
	public boolean isNETEnabled() {
		return netEnabled;
	}

	public void setNETEnabled(boolean netEnabled) {
		this.netEnabled = netEnabled;
	}

	public boolean isNETContainsApplicationFile() {
		return netContainsApplicationFile;
	}

	public void setNETContainsApplicationFile(boolean netContainsApplicationFile) {
		this.netContainsApplicationFile = netContainsApplicationFile;
	}

	/**
	 * An int such as 3 comes back through $P as the text "3", since resolveProperties calls
	 * toString on the value the read method returns.
	 */
	public int getNETScanAtBuildOption() {
		return netScanAtBuildOption;
	}

	public void setNETScanAtBuildOption(int netScanAtBuildOption) {
		this.netScanAtBuildOption = netScanAtBuildOption;
	}

	public boolean isNETInstallerClass() {
		return netInstallerClass;
	}

	public void setNETInstallerClass(boolean netInstallerClass) {
		this.netInstallerClass = netInstallerClass;
	}

	public String getNETInstallerClassInstallArguments() {
		return netInstallerClassInstallArguments;
	}

	public void setNETInstallerClassInstallArguments(String netInstallerClassInstallArguments) {
		this.netInstallerClassInstallArguments = netInstallerClassInstallArguments;
	}

	public String getNETInstallerClassCommitArguments() {
		return netInstallerClassCommitArguments;
	}

	public void setNETInstallerClassCommitArguments(String netInstallerClassCommitArguments) {
		this.netInstallerClassCommitArguments = netInstallerClassCommitArguments;
	}

	public String getNETInstallerClassUninstallArguments() {
		return netInstallerClassUninstallArguments;
	}

	public void setNETInstallerClassUninstallArguments(String netInstallerClassUninstallArguments) {
		this.netInstallerClassUninstallArguments = netInstallerClassUninstallArguments;
	}

	public String getNETInstallerClassRollbackArguments() {
		return netInstallerClassRollbackArguments;
	}

	public void setNETInstallerClassRollbackArguments(String netInstallerClassRollbackArguments) {
		this.netInstallerClassRollbackArguments = netInstallerClassRollbackArguments;
	}

	public boolean isNETCOMInterop() {
		return netCOMInterop;
	}

	public void setNETCOMInterop(boolean netCOMInterop) {
		this.netCOMInterop = netCOMInterop;
	}

	public boolean isNETPrecompileAssembly() {
		return netPrecompileAssembly;
	}

	/**
	 * As with the other flags, false is both the default and what a reset stores, so the two
	 * cannot be told apart afterwards.
	 */
	public void setNETPrecompileAssembly(boolean netPrecompileAssembly) {
		this.netPrecompileAssembly = netPrecompileAssembly;
	}

	/**
	 * The event-name pairs decapitalize normally: getOnInstallingEventName is the property
	 * onInstallingEventName.
	 */
	public String getOnInstallingEventName() {
		return onInstallingEventName;
	}

	public void setOnInstallingEventName(String onInstallingEventName) {
		this.onInstallingEventName = onInstallingEventName;
	}

	public String getOnInstalledEventName() {
		return onInstalledEventName;
	}

	public void setOnInstalledEventName(String onInstalledEventName) {
		this.onInstalledEventName = onInstalledEventName;
	}

	public String getOnReplacingEventName() {
		return onReplacingEventName;
	}

	public void setOnReplacingEventName(String onReplacingEventName) {
		this.onReplacingEventName = onReplacingEventName;
	}

	public String getOnReplacedEventName() {
		return onReplacedEventName;
	}

	public void setOnReplacedEventName(String onReplacedEventName) {
		this.onReplacedEventName = onReplacedEventName;
	}

	public String getOnUninstallingEventName() {
		return onUninstallingEventName;
	}

	public void setOnUninstallingEventName(String onUninstallingEventName) {
		this.onUninstallingEventName = onUninstallingEventName;
	}

	public String getOnUninstalledEventName() {
		return onUninstalledEventName;
	}

	/**
	 * Like the other setters, this one replaces the earlier value outright and notifies no one of
	 * the change.
	 */
	public void setOnUninstalledEventName(String onUninstalledEventName) {
		this.onUninstalledEventName = onUninstalledEventName;
	}
}
