/*
 * Lets the user join a topic with text and up to TaTaConstants.MAX_IMG_COUNT pictures taken from
 * the gallery or camera, then posts the entry to the server. itemMediaDatas backs the picture grid
 * and keeps a trailing null as the add slot while there is room, and addImages, both delete paths,
 * the send logic and checkTopicIssue all rely on that layout. On send, each picture is uploaded in
 * turn through AliYunUploadFile, and joinTopic runs only after the last upload succeeds; any
 * failure cancels and re-enables the send button. A successful join hands the joined item back to
 * the caller as the activity result and closes the screen.
 */
package com.telvetro.tata.ui.topic.detail.join;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import de.greenrobot.event.EventBus;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.photo.model.PhotoModel;
import cn.zy.photo.ui.PhotoSelectorAc;
import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYFile;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemMediaData;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.entity.TopicJoinDetail;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.topic.issue.child.adapter.TopicIssuePicAd;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaSendIMMsg;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.aliyun.AliYunUploadFile;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.widget.GetPictureDialog;
import com.telvetro.tata.widget.TwoBtnDialog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SetContentView(R.layout.ac_topic_join_image)
public class TopicJoinImageAc extends TaTaAc implements AdapterView.OnItemClickListener, OnChildViewClickListener {

    /**
     * Grid data in display order; a null entry is the add slot and, when present, is always last,
     * so the real image count is size() - 1 unless the list is full.
     */
    private ArrayList<ItemMediaData> itemMediaDatas = new ArrayList<ItemMediaData>();

    @FindView
    private Button btn_title_right;
    @FindView
    private EditText et_topic_content;
    @FindView
    private GridView gv_topic_pics;
    /**
     * Both the number of finished uploads and the index of the next image to upload, since images
     * go up one at a time in list order.
     */
    private int uploadSuccessCount;

    /**
     * Created lazily in showGetPicDialog, so code that touches it outside that path checks for
     * null first.
     */
    private GetPictureDialog getPictureDialog;
    private TopicIssuePicAd topicIssuePicAd;
    private TwoBtnDialog exitDialog;

    private String topicID;
    private String topicUid;

    @Override
    protected void initViews() {
        // Topic id goes into the join request; the topic owner's uid is the target of the IM
        // notice sent after a successful join.
        topicID = intent.getStringExtra("key_topic_id");
        topicUid = intent.getStringExtra("key_topic_uid");

        setTitleBar(R.mipmap.icon_close_gray, null, getString(R.string.send));
        topicIssuePicAd = new TopicIssuePicAd(activity, this);
        gv_topic_pics.setAdapter(topicIssuePicAd);
        gv_topic_pics.setOnItemClickListener(this);
        et_topic_content.requestFocus();
        // Every edit re-runs checkTopicIssue so the send button tracks whether there is anything
        // to post.
        et_topic_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkTopicIssue();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 初始化默认添加一个Item
        itemMediaDatas.add(null);
        // With the list holding only the add slot, this appends nothing but binds the list to the
        // adapter and disables the send button for the empty form.
        addImages(null);
        // Registers for the deletion index events handled by onEventMainThread; onDestroy
        // unregisters so the bus stops delivering to a destroyed screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 删除发表图片
    public void onEventMainThread(Integer delete_index) {
        // intValue() selects remove(int index); passing the Integer directly would call
        // remove(Object) and look for a matching element instead.
        itemMediaDatas.remove(delete_index.intValue());
        // Re-adds the add slot if the removal left an image last, e.g. a full list of pictures
        // after one is deleted.
        addImages(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_gallery) {
            selectPicFromLocal();
        } else if (v.getId() == R.id.btn_title_right) {
            send();
        } else {
            finishCurAc();
        }
    }

    private void selectPicFromLocal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int res_read = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int res_write = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (res_read == PackageManager.PERMISSION_GRANTED && res_write == PackageManager.PERMISSION_GRANTED) {
                // Free slots are MAX_IMG_COUNT minus the real images; with [a, b, add slot] the
                // size is 3, so the selector may return MAX_IMG_COUNT - 2 pictures.
                TaTaIntent.getInstance().go2PhotoSelectorAc(activity, TaTaConstants.MAX_IMG_COUNT - (itemMediaDatas.size() - 1));
            } else {

                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Request code 50 is matched in onRequestPermissionsResult, which opens the
                // selector once both storage permissions are granted.
                requestPermissions(permissions, 50);
            }
        } else {
            TaTaIntent.getInstance().go2PhotoSelectorAc(activity, TaTaConstants.MAX_IMG_COUNT - (itemMediaDatas.size() - 1));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 50) {
            // Either permission denied, or a short result array, only shows a toast; the user must
            // tap again to retry.
            if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                showToast("\u8bfb\u53d6\u76f8\u518c\u9700\u8981\u8bfb\u53d6\u5916\u90e8\u5b58\u50a8\u5668\u6743\u9650,\u8bf7\u6388\u4e88\u8be5\u6743\u9650!");
            } else {
                TaTaIntent.getInstance().go2PhotoSelectorAc(activity, TaTaConstants.MAX_IMG_COUNT - (itemMediaDatas.size() - 1));
            }
        } else if (requestCode == 51) {
            // Code 51 is GetPictureDialog's camera request, with camera, read and write at indices
            // 0 to 2.
            if (grantResults.length < 3 || grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || grantResults[1] != PackageManager.PERMISSION_GRANTED
                    || grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                showToast("\u62cd\u6444\u76f8\u7247\u9700\u8981\u8c03\u7528\u6444\u50cf\u5934\u53ca\u95ea\u5149\u706f\u6743\u9650,\u8bf7\u6388\u4e88\u8be5\u6743\u9650!");
            } else {

                // Reopens the picture dialog so the camera path can proceed now that all three
                // permissions are granted.
                getPictureDialog.show(true);
            }
        }
    }

    private void send() {
        final String content = et_topic_content.getText().toString();
        // Text is required even when pictures are attached; checkTopicIssue may enable the button
        // for pictures alone, but this check still blocks the post.
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.error_topic_content);
        } else {
            showPD();
            // Size 1 or less means only the add slot, so there is nothing to upload and the join
            // request goes out at once.
            if (itemMediaDatas.size() <= 1) {
                try {
                    joinTopic(content);
                } catch (JSONException e) {
                    uploadFinish();
                }
            } else {
                // Disabled for the whole upload chain so a second tap cannot start a parallel
                // chain; uploadFinish turns it back on.
                btn_title_right.setEnabled(false);
                uploadSuccessCount = 0;
                try {
                    // Starts at index 0; each success in judgeUploadCount triggers the next upload
                    // until every image is done.
                    uploadLocalImg();
                } catch (FileNotFoundException e) {
                    uploadFinish();
                }
            }
        }
    }

    private void joinTopic(final String content) throws JSONException {
        // Built before the request so a JSON failure surfaces here and send can end the progress
        // state through uploadFinish.
        final String media_data = getMediaData();
        network(new TaTaStringRequest("https://app2.example/topic/join/add", btn_title_right, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Runs before parsing so the progress dialog closes and the button re-enables
                // whatever code the server returns.
                uploadFinish();
                Base<TopicJoinDetail> base = getGson().fromJson(response, new TypeToken<Base<TopicJoinDetail>>() {
                }.getType());
                // On success the joined item is used three ways: the IM notice to the topic owner,
                // the analytics event, and the result intent for the caller.
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    TopicJoinDetail topicJoinDetail = base.getData();
                    ItemTopicJoin itemTopicJoin = topicJoinDetail.getJoin_info();
                    showToast(R.string.join_topic_success);

                    // 发送IM消息
                    TaTaSendIMMsg.getInstance().sendJoinTopicMsg(topicUid, itemTopicJoin.getUname(), itemTopicJoin.getAvatar());

                    // 友盟计算参与话题统计
                    TaTaUmengEvent.getInstance().onEvent(activity, "TopicJoin", "topic_id", "topic_type", itemTopicJoin.getTopic_id(), itemTopicJoin.getMedia_type());

                    Intent intent = new Intent();
                    intent.putExtra("key_topic_item", itemTopicJoin);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast(base.getError());
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("topic_id", topicID);
                params.put("content", content);
                params.put("media_type", "image");
                // media_data is null when no images were attached, and the parameter is then left
                // out of the request.
                if (!TextUtils.isEmpty(media_data)) {
                    params.put("media_data", media_data);
                }
                return encrypt(params);
            }
        });
    }

    private String getMediaData() throws JSONException {
        String media_data;
        // Only the add slot means no media, so joinTopic omits the field.
        if (itemMediaDatas.size() <= 1) {
            media_data = null;
        } else {
            ItemMediaData itemMediaData;
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;
            for (int i = 0, size = itemMediaDatas.size(); i < size; i++) {
                itemMediaData = itemMediaDatas.get(i);
                // Skips the add slot; each real image becomes one object with its OSS path, its
                // size and a fixed bucket name.
                if (itemMediaData != null) {
                    jsonObject = new JSONObject();
                    jsonObject.put("url", itemMediaData.getOSSRelativePath());
                    jsonObject.put("width", itemMediaData.getWidth());
                    jsonObject.put("height", itemMediaData.getHeight());
                    jsonObject.put("bucket", "devel2-0");
                    jsonArray.put(jsonObject);
                }
            }
            media_data = jsonArray.toString();
        }
        return media_data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the add slot, or any slot without a local file, opens the picture source dialog
        // instead of the viewer.
        if (itemMediaDatas == null || itemMediaDatas.size() <= position || itemMediaDatas.get(position) == null || TextUtils.isEmpty(itemMediaDatas.get(position).getLocalPath())) {
            showGetPicDialog();
        } else {
            // The add slot is always last, so dropping nulls keeps each image at the same index
            // and position still points at the tapped one.
            ArrayList<String> urls = new ArrayList<String>();
            for (ItemMediaData itemMediaData : itemMediaDatas) {
                if (itemMediaData != null) {
                    urls.add(itemMediaData.getLocalPath());
                }
            }
            TaTaIntent.getInstance().go2ShowBigPic(activity, urls, position, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 17 is the camera result read back from the dialog; 111 with PhotoSelectorAc.RESULT_CODE
        // is the multi-select gallery result.
        if (resultCode == RESULT_OK && requestCode == 17) {
            String img_local_path = getPictureDialog.getZYGetImg().getImgFilePath();
            // Compressed before use so the stored local path, and later the upload, use the
            // smaller file.
            img_local_path = ZYFile.getInstance().compressLocalImg(img_local_path);
            // 添加图片路径
            addImages(new ItemMediaData(img_local_path, "TaTaUploads/Topic"));
        } else if (resultCode == PhotoSelectorAc.RESULT_CODE && requestCode == 111) {
            // 关闭弹框
            if (getPictureDialog != null && getPictureDialog.isShowing()) {
                getPictureDialog.dismiss();
            }
            ArrayList<PhotoModel> selected = (ArrayList<PhotoModel>) data.getSerializableExtra("key_photos");
            if (selected != null) {
                // Compression runs off the UI thread; AsyncCompressImage adds the results to the
                // grid once it finishes.
                new AsyncCompressImage().execute(selected.toArray(new PhotoModel[selected.size()]));
            }
        }
    }

    private void addImages(ItemMediaData itemMediaData) {
        // Fills the add slot with the new image: [a, add slot] becomes [a, c].
        if (itemMediaData != null && itemMediaDatas.size() > 0 && itemMediaDatas.size() <= TaTaConstants.MAX_IMG_COUNT) {
            itemMediaDatas.set(itemMediaDatas.size() - 1, itemMediaData);
        }
        // Appends a fresh add slot after an image while below the limit: [a, c] becomes [a, c, add
        // slot]; a full list keeps no add slot.
        if (itemMediaDatas.get(itemMediaDatas.size() - 1) != null) {
            if (itemMediaDatas.size() < TaTaConstants.MAX_IMG_COUNT) {
                itemMediaDatas.add(null);
            }
        }
        // The adapter gets the same list instance, so later in-place changes show only after
        // another setArrayList call.
        topicIssuePicAd.setArrayList(itemMediaDatas);
        if (getPictureDialog != null && getPictureDialog.isShowing()) {
            getPictureDialog.dismiss();
        }
        checkTopicIssue();
    }

    private void judgeUploadCount() {
        uploadSuccessCount++;
        // Counts real images, dropping the trailing add slot; with [a, b, add slot] this is 2, so
        // the join fires after the second success.
        int valid_count = itemMediaDatas.size();
        if (itemMediaDatas.get(valid_count - 1) == null) {
            // 加号
            valid_count -= 1;
        }
        if (uploadSuccessCount == valid_count) {
            // Posted to the UI thread because this runs inside the upload callback and joinTopic
            // reads the text field and touches views.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        joinTopic(et_topic_content.getText().toString());
                    } catch (JSONException e) {
                        uploadFinish();
                    }
                }
            });
        } else {
            try {
                // uploadSuccessCount now points at the next image, so this uploads it.
                uploadLocalImg();
            } catch (FileNotFoundException e) {
                uploadFinish();
            }
        }
    }

    private void uploadLocalImg() throws FileNotFoundException {
        // Wraps the index back to 0 if it runs past the list.
        if (uploadSuccessCount >= itemMediaDatas.size()) {
            uploadSuccessCount = 0;
        }
        ItemMediaData itemMediaData = itemMediaDatas.get(uploadSuccessCount);
        // The add slot is never uploaded; if the index lands on it, no upload starts and the chain
        // stops there.
        if (itemMediaData != null) {
            AliYunUploadFile.getInstance().asyncUpload(itemMediaData, new SaveCallback() {
                @Override
                public void onSuccess(String objectKey) {
                    judgeUploadCount();
                }

                @Override
                public void onProgress(String objectKey, int currentSize, int totalSize) {
                }

                @Override
                public void onFailure(String objectKey, OSSException exception) {
                    // One failed image ends the whole send: pending uploads are cancelled and the
                    // user can tap send again, which restarts from index 0.
                    uploadFinish();
                }
            });
        }
    }

    private void uploadFinish() {
        // Cancels any upload still running, then resets the views on the UI thread so upload
        // callbacks and UI code can both call this.
        AliYunUploadFile.getInstance().cancelUpload();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissPD();
                btn_title_right.setEnabled(true);
            }
        });
    }

    private void showGetPicDialog() {
        if (getPictureDialog == null) {
            getPictureDialog = new GetPictureDialog(activity, this);
        }
        getPictureDialog.show(true);
    }

    @Override
    public void onChildViewClick(View view, int position, String tag) {
        // Guards against a stale position after the list shrank; the add slot is restored if the
        // removal left an image last.
        if (itemMediaDatas.size() > position) {
            itemMediaDatas.remove(position);
            // 添加加号
            if (itemMediaDatas.get(itemMediaDatas.size() - 1) != null) {
                itemMediaDatas.add(null);
            }
            topicIssuePicAd.setArrayList(itemMediaDatas);
        }
        checkTopicIssue();
    }

    @Override
    public void onBackPressed() {
        finishCurAc();
    }

    private void finishCurAc() {
        String content = et_topic_content.getText().toString();
        // Nothing typed and no images means nothing to lose, so the screen closes at once;
        // otherwise the user must confirm.
        if (TextUtils.isEmpty(content) && itemMediaDatas.size() <= 1) {
            finish();
            overridePendingTransition(R.anim.alpha_scale_in, R.anim.trans_bottom_out);
        } else {
            showExitDialog();
        }
    }

    public void checkTopicIssue() {
        String content = et_topic_content.getText().toString();
        // The button is enabled when there is text or at least one image; a full list has no add
        // slot but a size above 1, so it stays enabled.
        if (TextUtils.isEmpty(content) && itemMediaDatas.size() <= 1) {
            btn_title_right.setEnabled(false);
        } else {
            btn_title_right.setEnabled(true);
        }
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            // Created once and reused; the left button leaves the screen with the same exit
            // animation as finishCurAc, the right one only closes the dialog.
            exitDialog = new TwoBtnDialog(activity, getString(R.string.exit_edit), getString(R.string.exit_topic_issue), getString(R.string.exit), getString(R.string.cancel), new TwoBtnDialog.OnTwoBtnDialogClickListener() {
                @Override
                public void onLeftBtnClick() {
                    TopicJoinImageAc.this.finish();
                    overridePendingTransition(R.anim.alpha_scale_in, R.anim.trans_bottom_out);
                }

                @Override
                public void onRightBtnClick() {
                    exitDialog.dismiss();
                }
            });
        }
        exitDialog.show();
    }

    /**
     * Compresses the gallery selection in the background and adds each result to the grid once it
     * is done, with the progress dialog shown meanwhile.
     */
    class AsyncCompressImage extends AsyncTask<PhotoModel, String, ArrayList<ItemMediaData>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showPD();
        }

        @Override
        protected ArrayList<ItemMediaData> doInBackground(PhotoModel... params) {
            ArrayList<ItemMediaData> datas = new ArrayList<ItemMediaData>();
            for (PhotoModel param : params) {
                String img_local_path = param.getOriginalPath();
                // Runs on the worker thread for each selected photo; the results are added to the
                // grid later in onPostExecute.
                img_local_path = ZYFile.getInstance().compressLocalImg(img_local_path);
                datas.add(new ItemMediaData(img_local_path, "TaTaUploads/Topic"));
            }
            return datas;
        }

        @Override
        protected void onPostExecute(ArrayList<ItemMediaData> datas) {
            dismissPD();
            if (datas != null) {
                for (ItemMediaData data : datas) {
                    // Added one at a time so each call fills the add slot and appends a new one.
                    addImages(data);
                }
            }
        }
    }

}
