// Stand-in for Aliyun OSS SDK's OSSService: buckets are folders under a local root, taken from the system property
// "tata.oss.dir" (default: the app's files folder "oss"). Host, ACL, signing and clock don't apply to a local store;
// the client configuration's task count bounds the uploads that run at once.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class OSSService {

	private Context context;
	private ClientConfiguration configuration = new ClientConfiguration();
	private ExecutorService executor;

	OSSService() {
	}

	public void setApplicationContext(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setGlobalDefaultHostId(String hostId) {
	}

	public void setGlobalDefaultACL(AccessControlList acl) {
	}

	public void setAuthenticationType(AuthenticationType type) {
	}

	public void setGlobalDefaultTokenGenerator(TokenGenerator generator) {
	}

	public void setCustomStandardTimeWithEpochSec(long sec) {
	}

	public synchronized void setClientConfiguration(ClientConfiguration configuration) {
		this.configuration = configuration;
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
	}

	public OSSBucket getOssBucket(String bucketName) {
		return new OSSBucket(new File(root(), bucketName));
	}

	public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
		return new OSSFile(bucket, objectKey, this);
	}

	public synchronized ExecutorService executor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(Math.max(1, configuration.getMaxConcurrentTaskNum()), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "oss-upload");
					t.setDaemon(true);
					return t;
				}
			});
		}
		return executor;
	}

	private File root() {
		String dir = System.getProperty("tata.oss.dir");
		return dir != null && !dir.isEmpty() ? new File(dir) : new File(context.getFilesDir(), "oss");
	}
}
