// Stand-in for Aliyun OSS SDK's TokenGenerator: signs a request from its parts.
package com.alibaba.sdk.android.oss.model;

public interface TokenGenerator {
	String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource);
}
