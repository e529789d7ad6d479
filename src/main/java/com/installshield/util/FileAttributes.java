package com.installshield.util;

/**
 * The attributes that an installed file is given.
 */
public class FileAttributes implements Cloneable {

	public Object clone() {
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
