// Stand-in for Aliyun OSS SDK's TaskHandler: cancels a running upload (no callback follows a cancel).
package com.alibaba.sdk.android.oss.storage;

public class TaskHandler {

	volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}
}
