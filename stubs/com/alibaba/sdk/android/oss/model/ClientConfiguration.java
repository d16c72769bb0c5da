// Stand-in for Aliyun OSS SDK's ClientConfiguration: of the client settings only the task count matters to the
// local store (timeouts and tunnel have no network to apply to).
package com.alibaba.sdk.android.oss.model;

public class ClientConfiguration {

	private int maxConcurrentTaskNum = 1;

	public void setConnectTimeout(int connectTimeout) {
	}

	public void setSocketTimeout(int socketTimeout) {
	}

	public void setMaxConcurrentTaskNum(int maxConcurrentTaskNum) {
		this.maxConcurrentTaskNum = maxConcurrentTaskNum;
	}

	public int getMaxConcurrentTaskNum() {
		return maxConcurrentTaskNum;
	}

	public void setIsSecurityTunnelRequired(boolean required) {
	}
}
