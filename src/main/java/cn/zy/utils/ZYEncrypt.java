/*
 * Hashes a string's UTF-8 bytes with MD5 or SHA-1 and returns the digest as lowercase hex, so MD5
 * gives 32 characters and SHA-1 gives 40. Both public methods pass their algorithm name to one
 * private helper that wraps MessageDigest.
 */
package cn.zy.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要加密
 */
public class ZYEncrypt {

	/**
	 * MD5, 32位小写十六进制
	 */
	public static String encrypt2MD5_32(String content) {
		return digest("MD5", content);
	}

	/**
	 * SHA1, 40位小写十六进制
	 */
	public static String encrypt2SHA1(String content) {
		return digest("SHA-1", content);
	}

	private static String digest(String algorithm, String content) {
		try {
			byte[] bytes = MessageDigest.getInstance(algorithm).digest(content.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			// Masking with 0xff turns the signed byte into 0..255, so each byte prints as exactly
			// two hex digits; byte -1 becomes "ff".
			for (byte b : bytes)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The checked exception is rethrown unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
