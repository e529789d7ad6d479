package com.installshield.product;

import com.installshield.util.OperationRejectedException;

/**
 * The version of a software object, numbers separated by dots such as <code>1.2.0</code>.
 */
public class SoftwareVersion {
	private String version = "1.0";

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Compares the numbers in turn; a missing number counts as 0.
	 *
	 * @return &lt; 0 if this version is older than the other, 0 if they are the same, &gt; 0 if newer
	 * @exception OperationRejectedException if a part of either version is not a number
	 */
	public int compareTo(SoftwareVersion other) throws OperationRejectedException {
		String[] a = version.split("\\.");
		String[] b = other.version.split("\\.");
		try {
			for (int i = 0; i < Math.max(a.length, b.length); i++) {
				int c = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
				if (c != 0)
					return c;
			}
		}
		catch (NumberFormatException e) {
			throw new OperationRejectedException("cannot compare versions " + version + " and " + other.version);
		}
		return 0;
	}

	public String toString() {
		return version;
	}
}
