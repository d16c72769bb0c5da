// Stand-in for Aliyun OSS SDK's OSSLog: the local store writes no SDK log, so both switches do nothing.
package com.alibaba.sdk.android.oss.util;

public class OSSLog {

	public static void enableLog() {
	}

	public static void disableLog() {
	}
}
