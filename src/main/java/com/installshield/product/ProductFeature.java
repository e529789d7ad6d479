package com.installshield.product;

import com.installshield.util.MSICondition;
import com.installshield.util.MSIConditionSet;

import java.util.Enumeration;

/**
 * The <code>ProductFeature</code> class represents a part of the product
 * that is treated as an independently installed unit.
 */
public class ProductFeature
    extends com.installshield.product.GenericSoftwareObject
{
    /**
     * These are values for msiRemoteInstallationOption. The setter does not check the range, so
     * any int is stored as given.
     */
    public static final int REMOTE_FAVOR_LOCAL = 0;
    public static final int REMOTE_FAVOR_SOURCE = 1;
    public static final int REMOTE_FAVOR_PARENT = 2;

    /**
     * These are values for msiAdvertiseOption. The setter stores any int without checking it.
     */
    public static final int ADVERTISE_ALLOW_ADVERTISE = 0;
    public static final int ADVERTISE_FAVOR_ADVERTISE = 1;
    public static final int ADVERTISE_DISALLOW_ADVERTISE = 2;
    public static final int ADVERTISE_DISABLE_ADVERTISE_IF_NOT_SUPPORTED = 3;
    /**
     * This counter is shared by all features and advances once per constructor call. Default names
     * therefore run feature1, feature2, and so on, in creation order.
     */
    private static int nextId = 1;

    private boolean visible = true;
		private java.lang.String msiInstallLocationOverride = null;
		private int msiRemoteInstallationOption = REMOTE_FAVOR_LOCAL;
		private boolean isMSIExpanded = false;
		private boolean msiDisallowAbsent = false;
		/**
		 * The set is created once per feature and never replaced, because setMSIConditionSet
		 * ignores its argument. The getter returns this same instance.
		 */
		private MSIConditionSet msiConditionSet = new MSIConditionSet();
		private int msiAdvertiseOption = ADVERTISE_ALLOW_ADVERTISE;


public ProductFeature() {
    super();
    // Each new feature takes the next generated name. The counter has advanced even if the name is
    // replaced later.
    setName(nextFeatureName());
		// This runs after super(), so it overrides any failure option the superclass constructor
		// set.
		setInstallFailureOption( 1 );
}

public int getMSIAdvertiseOption()
{
	return msiAdvertiseOption;
}

/**
 * Get the <code>MSICondition</code> object with the specified <code>id</code>.  This value can be
 * null.
 */
public MSICondition getMSICondition( String id ) {
	return msiConditionSet.get( id );
}

/**
 * Get the <code>MSIConditionSet</code> object associated with this feature.
 */
public MSIConditionSet getMSIConditionSet() {
	return msiConditionSet;
}

public boolean getMSIDisallowAbsent()
{
	return msiDisallowAbsent;
}

/**
 * A specific install location that overrides the default one.
 */
public java.lang.String getMSIInstallLocationOverride()
{
	return msiInstallLocationOverride;
}

public int getMSIRemoteInstallationOption()
{
	return msiRemoteInstallationOption;
}

public boolean isMSIExpanded()
{
	return isMSIExpanded;
}

    /**
     * Gets whether this feature is visible at design time. Only valid in the designer.
     *
     * @return whether this feature is visible at design time
     */
public boolean isVisible() {
    return visible;
}

/**
 * Get an enumeration of the names of the conditions that have values.  Return all
 * the names which have a value for that condition.
 */
public Enumeration msiConditionNames() {
	return msiConditionSet.names();
}

private static String nextFeatureName() {
    return new StringBuffer("feature").append(nextId++).toString();
}

public void putMSICondition( String id, MSICondition cond ) {
	msiConditionSet.put( id, cond );
}

public void removeMSICondition( String id ) {
	msiConditionSet.remove( id );
}

public void setMSIAdvertiseOption(int newMsiAdvertiseOption)
{
	msiAdvertiseOption = newMsiAdvertiseOption;
}

/**
 * Ignored; conditions are changed through <code>putMSICondition</code> and
 * <code>removeMSICondition</code>.
 */
public void setMSIConditionSet( MSIConditionSet cond ) {
}

public void setMSIDisallowAbsent(boolean newMsiDisallowAbsent)
{
	msiDisallowAbsent = newMsiDisallowAbsent;
}

public void setMSIExpanded(boolean newIsMSIExpanded)
{
	isMSIExpanded = newIsMSIExpanded;
}

/**
 * A specific install location that overrides the default one.
 */
public void setMSIInstallLocationOverride(java.lang.String newMsiInstallLocationOverride)
{
	msiInstallLocationOverride = newMsiInstallLocationOverride;
}

public void setMSIRemoteInstallationOption(int newMsiRemoteInstallationOption)
{
	msiRemoteInstallationOption = newMsiRemoteInstallationOption;
}

/**
 * Sets whether this feature is visible at design time. Only valid in the designer.
 *
 * @param visible whether this feature is visible at design time
 */
public void setVisible(boolean visible) {
    this.visible = visible;
}

public String toString() {
    // Lists that use toString show the display name, not the generated name.
    return getDisplayName();
}
}
