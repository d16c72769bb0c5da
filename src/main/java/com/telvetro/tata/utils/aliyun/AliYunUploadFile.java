/*
 * Uploads a local image or video in the background to a fixed OSS bucket, through the service
 * configured by AliYunOSSHelper. build must run first, to create the helper and look up the
 * bucket. asyncUpload then starts an upload and keeps its task handle so that cancelUpload can
 * stop the most recent one. A single instance is created lazily and shared by callers.
 */
package com.telvetro.tata.utils.aliyun;

import android.content.Context;

import cn.zy.utils.ZYLog;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.alibaba.sdk.android.oss.storage.TaskHandler;
import com.telvetro.tata.entity.ItemMediaData;

import java.io.FileNotFoundException;

public class AliYunUploadFile {

    private static AliYunUploadFile instance;

    private AliYunOSSHelper aliYunOSSHelper;
    private TaskHandler taskHandler;
    private OSSBucket ossBucket;

    public static AliYunUploadFile getInstance(){
        if(instance == null){
            instance = new AliYunUploadFile();
        }
        return instance;
    }

    public void build(Context context, boolean debug){
        // The helper is created only on the first build, so later context or debug values have no
        // effect. The bucket is looked up again on every call.
        if(aliYunOSSHelper == null){
            aliYunOSSHelper = new AliYunOSSHelper(context, debug);
        }
        ossBucket = aliYunOSSHelper.getOSSService().getOssBucket("devel2-0");
    }

    /**
     * Default callback that only logs progress, success and failure.
     */
    private SaveCallback saveCallback = new SaveCallback() {
        @Override
        public void onSuccess(String objectKey) {
            ZYLog.i("objectKey === " + objectKey);
        }

        @Override
        public void onProgress(String objectKey, int byteCount, int totalSize) {
            ZYLog.i("objectKey === " + objectKey);
            ZYLog.i("byteCount === " + byteCount);
            ZYLog.i("totalSize === " + totalSize);
        }

        @Override
        public void onFailure(String objectKey, OSSException ossException) {
            ZYLog.i("objectKey === " + objectKey);
            ossException.printStackTrace();
        }
    };

    public void asyncUpload(ItemMediaData itemMediaData, SaveCallback save_callback) throws FileNotFoundException {
        OSSFile ossFile = aliYunOSSHelper.getOSSService().getOssFile(ossBucket, itemMediaData.getOSSRelativePath());
        // The content type is chosen from the object key's ending. A key ending in "jpg" is sent
        // as image/jpeg; any other key, such as one ending in "mp4", is sent as video/mpeg4.
        if(itemMediaData.getOSSRelativePath().endsWith("jpg")) {
            ossFile.setUploadFilePath(itemMediaData.getLocalPath(), "image/jpeg");
        } else {
            ossFile.setUploadFilePath(itemMediaData.getLocalPath(), "video/mpeg4");
        }
        if(save_callback != null){
            // A supplied callback replaces the default field, so later calls that pass null reuse
            // it rather than the logging one.
            saveCallback = save_callback;
        }
        // Only the latest handle is kept. After a new upload starts, cancelUpload can no longer
        // reach the earlier one.
        taskHandler = ossFile.uploadInBackground(saveCallback);
    }

    public void cancelUpload(){
        if(taskHandler != null) {
            taskHandler.cancel();
        }
    }
}
