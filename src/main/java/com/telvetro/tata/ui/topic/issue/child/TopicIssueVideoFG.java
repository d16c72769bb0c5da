/*
 * Lets the user record a video for a new topic, preview it, and publish it with a title. Pressing
 * shoot takes audio focus and launches the recorder activity. Its result gives a local video path
 * and a duration, from which a thumbnail jpg is saved and used as the cover item. Each title edit
 * or new recording re-checks the inputs and reports through the listener whether sending is
 * allowed. issueTopic uploads the video and then the cover through AliYunUploadFile callbacks, and
 * only after both succeed does it send the topic request and open the new topic.
 */
package com.telvetro.tata.ui.topic.issue.child;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.zy.inject.inter.FindView;
import cn.zy.utils.ZYDensity;
import cn.zy.utils.ZYFile;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.ItemMediaData;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.topic.issue.child.video.TopicRecordVideoAc;
import com.telvetro.tata.ui.topic.issue.listener.OnCheckSendButtonListener;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.aliyun.AliYunUploadFile;
import com.telvetro.tata.utils.network.TaTaStringRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicIssueVideoFG extends TaTaFragment {

    @FindView
    private Button btn_shoot;

    @FindView
    private RelativeLayout rl_topic_preview;

    @FindView
    private VideoView vv_video;

    @FindView
    private ImageButton ibtn_play;
    @FindView
    private ImageView iv_video_thumb;
    @FindView
    private CheckBox cb_topic_share;

    /**
     * Receives true or false from checkTopicIssue, which calls it without a null check, so it must
     * be set before the title changes or a recording result arrives.
     */
    private OnCheckSendButtonListener onCheckSendButtonListener;
    public void setOnCheckSendButtonListener(OnCheckSendButtonListener onCheckSendButtonListener){
        this.onCheckSendButtonListener = onCheckSendButtonListener;
    }

    /**
     * Sent with the launch of TopicRecordVideoAc; onActivityResult acts only when this code and
     * RESULT_CODE_RECORDER both match.
     */
    public static final int REQUEST_CODE_RECORDER = 4564;
    public static final int RESULT_CODE_RECORDER = 4565;

    @FindView
    private EditText et_topic_name;

    /**
     * Both stay null until the first recording returns; the video item comes from the recorder
     * result, and the cover item is built from its saved thumbnail in changeViews.
     */
    private ItemMediaData itemVideoData,itemImageData;

    @Override
    protected int getRootViewID() {
        return R.layout.fg_topic_issue_video;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setViewsClick(ibtn_play,btn_shoot);
        et_topic_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                checkTopicIssue();
            }
        });
        // The cast requires the preview's parent to be a LinearLayout; the height is the screen
        // width minus dim40 in pixels, so a 1080 px screen with dim40 at 120 px gives a 960 px
        // preview.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rl_topic_preview.getLayoutParams();
        //根据屏幕宽度设置预览窗口高度
        params.height = getResources().getDisplayMetrics().widthPixels - ZYDensity.dp2px(activity,R.dimen.dim40);
        rl_topic_preview.setLayoutParams(params);
        // When playback ends, the cover and play button come back so the user can replay.
        vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                iv_video_thumb.setVisibility(View.VISIBLE);
                ibtn_play.setVisibility(View.VISIBLE);
            }
        });
        // Fetched once here; onResume and the shoot click use it without a null check.
        if(audioManager == null){
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Releases the transient focus that the shoot click requested before the recorder opened.
        audioManager.abandonAudioFocus(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(vv_video.isPlaying()){
            vv_video.stopPlayback();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code is ignored, and data is read without a null check.
        if(requestCode == REQUEST_CODE_RECORDER && resultCode == RESULT_CODE_RECORDER){
            itemVideoData = new ItemMediaData(data.getStringExtra(TopicRecordVideoAc.KEY_VIDEO_PATH), "TaTaUploads/Video");
            // A missing duration extra becomes 0.
            itemVideoData.setDuration(data.getLongExtra(TopicRecordVideoAc.KEY_VIDEO_DURATION, 0));
            // Grabs a MINI_KIND frame and saves it under the video's file name plus ".jpg", so
            // "a.mp4" gives "a.mp4.jpg"; the saved path is passed on as the cover.
            changeViews(ZYFile.getInstance().saveBitmap2Local(new File(itemVideoData.getLocalPath()).getName() + ".jpg",
                    ThumbnailUtils.createVideoThumbnail(itemVideoData.getLocalPath(), MediaStore.Video.Thumbnails.MINI_KIND)));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ibtn_play){
            iv_video_thumb.setVisibility(View.GONE);
            ibtn_play.setVisibility(View.GONE);
            vv_video.start();
        } else if(v.getId() == R.id.btn_shoot){
            // Transient focus on the voice-call stream is held while the recorder runs and
            // abandoned in onResume.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            activity.startActivityForResult(new Intent(activity, TopicRecordVideoAc.class), REQUEST_CODE_RECORDER);
        } else
            super.onClick(v);
    }

    //录制完成后更新预览界面并生成封面数据
    private void changeViews(String thumb){
        ibtn_play.setVisibility(View.VISIBLE);
        btn_shoot.setText(R.string.topic_video_record_again);
        vv_video.setVideoPath(itemVideoData.getLocalPath());
        iv_video_thumb.setVisibility(View.VISIBLE);
        iv_video_thumb.setImageBitmap(BitmapFactory.decodeFile(thumb));
        // The thumbnail becomes the second upload item, and the re-check that follows can enable
        // sending now that both items exist.
        itemImageData = new ItemMediaData(thumb, "TaTaUploads/Topic");
        checkTopicIssue();
    }

    /**
     * Expects a recording to exist, since itemVideoData is used without a null check; playback is
     * stopped and the overlay restored before the progress dialog opens.
     */
    public void issueTopic() {
        if(vv_video.isPlaying()){
            iv_video_thumb.setVisibility(View.VISIBLE);
            ibtn_play.setVisibility(View.VISIBLE);
            vv_video.stopPlayback();
        }
        try {
            showPD();
            // Only the video upload starts here; the cover upload is chained from its success
            // callback.
            uploadFile(itemVideoData);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AliYunUploadFile.getInstance().cancelUpload();
            dismissPD();
        }
        // Logged as soon as the asynchronous upload starts, so it records attempts whether or not
        // the upload later succeeds.
        TaTaUmengEvent.getInstance().onEventCarryUserInfo(
                activity, "issueVideoTopic", "issue_type", "topicTitle",
                "video_duration", "video", et_topic_name.getText().toString(), String.valueOf(itemVideoData.getDuration()));
    }

    /**
     * Sending is allowed only with a non-empty title and both items present with non-empty local
     * paths.
     */
    private void checkTopicIssue(){
        if(TextUtils.isEmpty(et_topic_name.getText().toString()) || itemVideoData == null || itemImageData == null
                || TextUtils.isEmpty(itemVideoData.getLocalPath()) || TextUtils.isEmpty(itemImageData.getLocalPath())){
            onCheckSendButtonListener.checkSendBtn(false);
        } else {
            onCheckSendButtonListener.checkSendBtn(true);
        }
    }

    /**
     * Called first with the video: on success it marks that item, then uploads the cover. When the
     * cover succeeds, the cover flag is set and addTopic runs. Callbacks may arrive off the UI
     * thread, so dialog changes go through runOnUiThread.
     */
    private void uploadFile(final ItemMediaData itemMediaData) throws FileNotFoundException {
        AliYunUploadFile.getInstance().asyncUpload(itemMediaData, new SaveCallback() {
            @Override
            public void onSuccess(String objectKey) {
                itemMediaData.setUploadSuccess(true);
                // Checks the cover's flag, not the item just finished, which is why the video
                // success leads to the cover upload and the cover success leads to addTopic.
                if(itemImageData.isUploadSuccess()){
                    try {
                        addTopic();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AliYunUploadFile.getInstance().cancelUpload();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissPD();
                            }
                        });
                    }
                } else {
                    try {
                        uploadFile(itemImageData);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        AliYunUploadFile.getInstance().cancelUpload();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissPD();
                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(String objectKey, int currentSize, int totalSize) {}

            @Override
            public void onFailure(String objectKey, OSSException e) {
                AliYunUploadFile.getInstance().cancelUpload();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissPD();
                    }
                });
            }
        });
    }

    /**
     * Runs in the upload callback. The title and media JSON are read there, and the request is
     * queued on the UI thread. On a success code it opens the topic detail with the returned
     * topic_id and finishes the activity; otherwise the server's error text is shown, and
     * transport errors go to errorListener.
     */
    private void addTopic() throws JSONException {
        AliYunUploadFile.getInstance().cancelUpload();
        final String title = et_topic_name.getText().toString();
        final String media_data = getMediaData();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                network(new TaTaStringRequest("https://app2.api.example/topic/index/add",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                dismissPD();
                                // The response's data is a string map, from which "topic_id" is
                                // read.
                                Base<Map<String, String>> resultData = getGson().fromJson(response,
                                        new TypeToken<Base<Map<String, String>>>() {
                                        }.getType());
                                if (resultData.getCode() == NetworkConstants.SUCCESS_CODE) {
                                    showToast(R.string.add_topic_success);
                                    TaTaIntent.getInstance().go2TopicDetailAc(activity, resultData.getData().get("topic_id"), title, 0, 0, "video", false);
                                    activity.finish();
                                } else
                                    showToast(resultData.getError());
                            }
                        }, errorListener) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("uid", TaTaApplication.getInstance().getUserId_2());
                        params.put("title", title);
                        params.put("media_type", "video");
                        params.put("media_data", media_data);
                        // The share checkbox is sent as "1" or "0".
                        params.put("is_share", String.valueOf(cb_topic_share.isChecked()?1:0));
                        return encrypt(params);
                    }
                });
            }
        });
    }

    /**
     * Builds a one-element JSON array: the video's OSS path and duration (ms), the cover's OSS path,
     * and the cover's width and height. Both uploads must have set their OSS paths first.
     */
    private String getMediaData() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", itemVideoData.getOSSRelativePath());
        jsonObject.put("url", itemVideoData.getOSSRelativePath());
        // The stored duration is multiplied by 1000, so 12 becomes 12000.
        jsonObject.put("duration", itemVideoData.getDuration() * 1000);
        jsonObject.put("front_cover", itemImageData.getOSSRelativePath());
        jsonObject.put("width", itemImageData.getWidth());
        jsonObject.put("height", itemImageData.getHeight());
        jsonObject.put("bucket", "devel2-0");
        jsonArray.put(jsonObject);
        return jsonArray.toString();
    }

    /**
     * Returns false only when the title is empty and neither item exists; any single one present
     * gives true.
     */
    public boolean checkTopicIssueContent(){
        if(TextUtils.isEmpty(et_topic_name.getText().toString()) && itemVideoData == null && itemImageData == null){
            return false;
        } else {
            return true;
        }
    }

    /**
     * Set in onActivityCreated and used by onResume and the shoot click.
     */
    private AudioManager audioManager;

}
