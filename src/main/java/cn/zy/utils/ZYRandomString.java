/*
 * Builds a string of the requested length by drawing each character uniformly from a RandomType's
 * character set with one shared Random.
 */
package cn.zy.utils;

import java.util.Random;

/**
 * 随机字符串
 */
public class ZYRandomString {
	private static final Random random = new Random();

	public enum RandomType {
		NUMBER("0123456789");

		private final String chars;

		RandomType(String chars) {
			this.chars = chars;
		}
	}

	/**
	 * @param length 长度
	 * @param type   字符类型
	 */
	public static String getRandom(int length, RandomType type) {
		// A length of 0 returns "". getRandom(4, NUMBER) can give "0731", because leading zeros
		// are kept.
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++)
			sb.append(type.chars.charAt(random.nextInt(type.chars.length())));
		return sb.toString();
	}
}
