/*
 * Computes an MD5 digest of a string's UTF-8 bytes and writes it as 32 lower-case hex characters.
 * Both checked exceptions are rethrown unchecked, because the Java platform must support MD5 and
 * UTF-8.
 */
package com.eu.remote;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 算法工具
 */
public class Algorithm {

	/**
	 * MD5摘要，UTF-8编码，32位小写十六进制
	 */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : digest) {
				// Each byte gives two digits, high nibble first. The & 0xf masks drop sign
				// extension, so byte -1 gives "ff".
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
