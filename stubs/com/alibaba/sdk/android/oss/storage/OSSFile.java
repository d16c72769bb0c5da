// Stand-in for Aliyun OSS SDK's OSSFile: uploadInBackground copies the local file to <bucket folder>/<object key>
// on a worker thread, reporting progress and then success or failure with the object key.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OSSFile {

	private final OSSBucket bucket;
	private final String objectKey;
	private final OSSService service;
	private File source;

	public OSSFile(OSSBucket bucket, String objectKey, OSSService service) {
		this.bucket = bucket;
		this.objectKey = objectKey;
		this.service = service;
	}

	/**
	 * contentType is ignored in this stub, unlike the SDK, which sends it as the stored object's
	 * content type.
	 */
	public void setUploadFilePath(String path, String contentType) throws FileNotFoundException {
		File file = new File(path);
		if (!file.isFile()) {
			throw new FileNotFoundException(path);
		}
		this.source = file;
	}

	public TaskHandler uploadInBackground(final SaveCallback callback) {
		final TaskHandler handler = new TaskHandler();
		service.executor().execute(new Runnable() {
			@Override
			public void run() {
				File target = new File(bucket.folder, objectKey);
				try {
					copy(handler, callback, target);
				} catch (IOException e) {
					target.delete();
					if (!handler.cancelled) {
						callback.onFailure(objectKey, new OSSException("upload of " + objectKey + " failed", e));
					}
					return;
				}
				if (handler.cancelled) {
					target.delete();
				} else {
					callback.onSuccess(objectKey);
				}
			}
		});
		return handler;
	}

	private void copy(TaskHandler handler, SaveCallback callback, File target) throws IOException {
		if (source == null) {
			throw new FileNotFoundException("no upload file set for " + objectKey);
		}
		File parent = target.getParentFile();
		if (!parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
		int total = (int) source.length();
		int done = 0;
		byte[] buffer = new byte[64 * 1024];
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
			int n;
			while (!handler.cancelled && (n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				done += n;
				callback.onProgress(objectKey, done, total);
			}
		}
	}
}
