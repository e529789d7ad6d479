/*
 * Holds the unique id and version that identify a software object; two keys are equal when their
 * ids are equal (both null counts as equal) and their versions print the same string.
 */
package com.installshield.product;

import java.util.Objects;

/**
 * Identifies a software object: its unique id and its version.
 */
public class SoftwareObjectKey {
	private String uid;
	private SoftwareVersion version = new SoftwareVersion();

	public String getUID() {
		return uid;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	public SoftwareVersion getVersion() {
		return version;
	}

	public void setVersion(SoftwareVersion version) {
		this.version = version;
	}

	/**
	 * Versions are compared as strings, so keys with versions 1.0 and 1.0.0 are not equal here
	 * even though SoftwareVersion.compareTo returns 0 for them.
	 */
	public boolean equals(Object o) {
		return o instanceof SoftwareObjectKey && Objects.equals(uid, ((SoftwareObjectKey)o).uid)
			&& version.toString().equals(((SoftwareObjectKey)o).version.toString());
	}

	/**
	 * Hashes the uid alone, so keys that are equal always land in the same bucket whatever their
	 * versions.
	 */
	public int hashCode() {
		return Objects.hashCode(uid);
	}
}
