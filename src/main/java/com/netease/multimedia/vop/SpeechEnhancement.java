/*
 * Runs 16-bit PCM audio through a native speech enhancer that is loaded when the class
 * initialises. A lazily created singleton records the CPU byte order. enhanceBytes uses that order
 * to turn sample bytes into floats near [-1, 1], passes them to the native enhanceSpeech, and
 * writes the result back in the same byte order. reset re-initialises the native side for a given
 * sample rate.
 */
package com.netease.multimedia.vop;

import android.os.Build;

import java.nio.ByteOrder;

/**
 * 语音增强JNI调用类
 *
 * 类名不能改!
 *
 */
public class SpeechEnhancement {
	static {
		System.loadLibrary("SpeechEnhance");
	}

	/**
	 * Taken from the CPU's native order, not from the data; it decides how enhanceBytes pairs the
	 * two bytes of each sample.
	 */
	private boolean         littleEndian = true;
	private static SpeechEnhancement instance = null;

	private SpeechEnhancement(){
		ByteOrder cpuByteOrder = ByteOrder.nativeOrder();
		if (cpuByteOrder == ByteOrder.BIG_ENDIAN){
			littleEndian = false;
		}else if (cpuByteOrder == ByteOrder.LITTLE_ENDIAN){
			littleEndian = true;
		}
	}

	/**
	 * 获取SpeechEnhancement实例
	 */
	public static synchronized SpeechEnhancement getInstance(){
		if (instance == null) {
			instance = new SpeechEnhancement();
		}
		return instance;
	}

	/**
	 * 重置语音增强
	 * @param sampleRate 语音采样率
	 */
	public static void reset(int sampleRate){
		resetSpeechEnhancer(sampleRate);
	}

	/**
	 * 将输入的PCM数据进行增强
	 * @param inFloats 待处理的语句
	 * @return float型的进行增强处理过后的PCM数据
	 */
	public static native float[] enhanceSpeech(float[] inFloats);

	/**
	 * 重置语音增强
	 * @param sampleRate 语音采样率
	 */
	public static native boolean resetSpeechEnhancer(int sampleRate);

	/**
	 * 将输入的PCM数据进行增强(支持进去的数据的大小端问题)
	 *
	 * @param inBytes_MayBeBigEndian 待处理的语句
	 * @param len_MayBeBigEndian 待处理的语句长度
	 * @return byte型的进行增强处理过后的PCM数据(已经和原语句大小端是一致的)
	 */
	public final byte[] enhanceBytes(byte[] inBytes_MayBeBigEndian, int len_MayBeBigEndian) {
		// On an x86 ABI the input array itself is returned without enhancement.
		if ("x86".equals(Build.CPU_ABI))
			return inBytes_MayBeBigEndian;

		// One float per two bytes, so an odd trailing byte is dropped; the length must not exceed
		// the array's length.
		float[] floatArr = new float[len_MayBeBigEndian / 2];
		if (littleEndian){
			for (int i = 0; i < floatArr.length; i++) {
				short sh16 = (short) ((inBytes_MayBeBigEndian[i * 2] & 0xFF) | (inBytes_MayBeBigEndian[i * 2 + 1] & 0xFF) << 8);
				// Example: the bytes 0x00, 0x40 read little-endian give 0x4000 = 16384, and 16384
				// / 32767 ≈ 0.5.
				floatArr[i] = sh16 / 32767.0f;
			}
		}else{
			for (int i = 0; i < floatArr.length; i++) {
				short sh16 = (short) (((inBytes_MayBeBigEndian[i * 2] & 0xFF) << 8) | (inBytes_MayBeBigEndian[i * 2 + 1] & 0xFF));
				floatArr[i] = sh16 / 32767.0f;
			}
		}

		float[] enhanceBytes = enhanceSpeech(floatArr);
		// A null result from the native call leaves the original input as the return value.
		byte[] enhanced_MayBeBigEndian = inBytes_MayBeBigEndian;
		if (enhanceBytes != null) {
			enhanced_MayBeBigEndian = new byte[enhanceBytes.length * 2];
			if (littleEndian){
				for (int i = 0; i < enhanceBytes.length; i++) {
					// The cast truncates toward zero, e.g. 0.5f * 32767 = 16383.5 becomes 16383.
					short sh16 = (short) (enhanceBytes[i] * 32767);
					enhanced_MayBeBigEndian[i * 2]    = (byte) (sh16 & 0xFF);
					enhanced_MayBeBigEndian[i * 2 + 1] = (byte) (sh16 >> 8 & 0xFF );
				}
			}else{
				for (int i = 0; i < enhanceBytes.length; i++) {
					short sh16 = (short) (enhanceBytes[i] * 32767);
					enhanced_MayBeBigEndian[i * 2]    = (byte) (sh16 >> 8 & 0xFF );
					enhanced_MayBeBigEndian[i * 2 + 1] = (byte) (sh16 & 0xFF);
				}
			}
		}
		return enhanced_MayBeBigEndian;
	}
}
