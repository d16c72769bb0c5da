/*
 * Hashes text as UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.melvobex.androidbaseutilbylucifer.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MD5ChangeUtile {
	/**
	 * 32位小写MD5（UTF-8）
	 */
	public static String Md5_32(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive and %02x pads to two digits, so
				// byte 0x0a gives "0a" and 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
