// Stand-in for Aliyun OSS SDK's AuthenticationType: how requests are signed.
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
	ORIGIN_AKSK
}
