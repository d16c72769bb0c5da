// Stand-in for Aliyun OSS SDK's AccessControlList: the default access of stored objects.
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
	PRIVATE
}
