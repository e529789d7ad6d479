package com.installshield.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 digest of the bytes written to it.
 */
public class MD5 {
	private MessageDigest digest;

	public MD5() {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new Error(e.toString());
		}
	}

	/**
	 * Returns the bytes as two lower-case hex digits each.
	 */
	public static String toHex(byte[] bytes) {
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < bytes.length; i++)
			hex.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16)).append(Character.forDigit(bytes[i] & 0xf, 16));
		return hex.toString();
	}

	/**
	 * Returns the 16 bytes of the digest of all that was written.
	 */
	public byte[] toHash() {
		return digest.digest();
	}

	public void write(byte[] bytes) {
		digest.update(bytes);
	}
}
