package com.installshield.product;

/**
 * A product bean that is installed as a unit and recorded in the registry: the
 * product, a feature or a component.
 */
public interface SoftwareObject {
	/** Install status: the object is being installed. */
	public static final int INSTALLING = 2;
	/** Install status: the object is installed. */
	public static final int INSTALLED = 3;
	/** Install status: the object has been uninstalled. */
	public static final int UNINSTALLED = 4;

	/** Replace option: take the option of the bean above, or <code>REPLACE_UNLESS_OLDER</code> at the root. */
	public static final int REPLACE_INHERITED = 0;
	/** Replace option: always replace an installed copy. */
	public static final int REPLACE_ALWAYS = 1;
	/** Replace option: never replace an installed copy. */
	public static final int REPLACE_NEVER = 2;
	/** Replace option: replace an installed copy only with a newer version. */
	public static final int REPLACE_NEWER = 3;
	/** Replace option: replace an installed copy unless it is newer and the user keeps it. */
	public static final int REPLACE_UNLESS_OLDER = 4;
	/** Replace option: ask the user. */
	public static final int REPLACE_PROMPT = 5;

	public SoftwareObjectKey getKey();

	public int getInstallStatus();

	public int getReplaceOption();
}
