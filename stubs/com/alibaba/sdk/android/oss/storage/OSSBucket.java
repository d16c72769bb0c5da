// Stand-in for Aliyun OSS SDK's OSSBucket: a bucket is a folder under the local OSS root.
package com.alibaba.sdk.android.oss.storage;

import java.io.File;

public class OSSBucket {

	final File folder;

	public OSSBucket(File folder) {
		this.folder = folder;
	}
}
