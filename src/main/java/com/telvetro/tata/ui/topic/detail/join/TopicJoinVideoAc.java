/*
 * Lets the user record a square video by holding a button down, play it back, and send it with a
 * cover frame to join a topic. While the button is held, the touch listener starts the camera
 * preview, the recorder and a 15-second countdown. On release the take is kept only if it ran over
 * one second and the finger ended inside the button. Sending first uploads the video and then the
 * cover image through AliYunUploadFile, one upload finishing before the next starts. Once both
 * uploads succeed, it posts the join request and returns the created join item to the caller.
 */
package com.telvetro.tata.ui.topic.detail.join;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYFile;
import cn.zy.utils.ZYToast;
import cn.zy.views.BothWayProgressBar;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.ItemMediaData;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.entity.TopicJoinDetail;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.TaTaSendIMMsg;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.aliyun.AliYunUploadFile;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.utils.video.VideoRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频录制Demo
 *
 */
@SetContentView(R.layout.ac_topic_record_video)
@Deprecated
public class TopicJoinVideoAc extends TaTaAc {

    /**
     * Send button in the title bar; a click on it arrives in onClick under R.id.btn_title_right
     * and starts the upload chain.
     */
    @FindView
    private Button btn_title_right;

    @FindView
    private RelativeLayout rl_topic_video;

    @FindView
    private VideoView vv_topic_video;

    @FindView
    private ImageButton ibtn_play_video;

    @FindView
    private ImageButton ibtn_change_camera;

    @FindView
    private ImageView iv_video_thumb;

    @FindView
    private TextView tv_topic_video_hint;

    /**
     * Press-and-hold record control; Press2RecordVideoListener drives the whole recording gesture
     * from its touch events.
     */
    @FindView
    private TextView btn_record_video;

    /**
     * Shows recording progress; it advances one step per countdown tick and is reset by
     * releaseRecorder.
     */
    @FindView
    private BothWayProgressBar pb_record_video;

    private VideoRecorder videoRecorder;

    private CountDownTimer countDownTimer;

    /**
     * Elapsed recording time in milliseconds, computed on each countdown tick; ACTION_UP compares
     * it with 1000 and recordFinish stores it as the video length.
     */
    private long duration;

    private String topicID;

    /**
     * User id of the topic's owner, used as the recipient of the join message after a successful
     * request.
     */
    private String topicUid;

    /**
     * Null until the first kept take; later takes reuse this object and only replace its local
     * path and duration.
     */
    private ItemMediaData itemVideoData;

    /**
     * Cover frame of the latest kept take, rebuilt by setPreviewImage each time; the send click
     * does nothing while it or the video item is null.
     */
    private ItemMediaData itemImageData;

    @Override
    protected void initViews() {
        setTitleBar(getString(R.string.cancel), null, getString(R.string.send));

        // Both ids come from the starting intent and are sent or used only after the uploads
        // finish.
        topicID = intent.getStringExtra("key_topic_id");
        topicUid = intent.getStringExtra("key_topic_uid");

        setViewsClickByID(R.id.ibtn_play_video, R.id.ibtn_change_camera);

        // Makes the preview area a square as wide as the screen, and the recorder below is given
        // the same size for both sides.
        RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams)rl_topic_video.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        parames.height = width;
        parames.width = width;
        rl_topic_video.setLayoutParams(parames);

        videoRecorder = new VideoRecorder(activity, vv_topic_video, width, width);
        btn_record_video.setOnTouchListener(new Press2RecordVideoListener());

        // Playback that reaches the end shows the play button again so the take can be replayed.
        vv_topic_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ibtn_play_video.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_play_video) {
            // The camera preview is stopped first, so the VideoView shows the recorded file and
            // not the live camera.
            videoRecorder.stopPreview();
            ibtn_play_video.setVisibility(View.GONE);
            iv_video_thumb.setVisibility(View.GONE);
            vv_topic_video.start();

        } else if (v.getId() == R.id.ibtn_change_camera) {
            // Stops any playback before switching cameras, so the view goes back to live preview.
            vv_topic_video.stopPlayback();
            ibtn_play_video.setVisibility(View.GONE);
            iv_video_thumb.setVisibility(View.GONE);
            videoRecorder.changeCamera();

        } else if (v.getId() == R.id.btn_title_right) {
            // Stopping playback clears the VideoView's source, so the path is set again so the
            // take can still be replayed after sending.
            if (vv_topic_video.isPlaying()) {
                vv_topic_video.stopPlayback();
                vv_topic_video.setVideoPath(itemVideoData.getLocalPath());
                ibtn_play_video.setVisibility(View.VISIBLE);
            }

            if (null == itemVideoData || null == itemImageData) {
                return;
            }

            // The progress dialog stays up across the whole upload chain; only a failure here, in
            // the callbacks, or the join response dismisses it.
            try {
                showPD();
                uploadFile(itemVideoData);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                AliYunUploadFile.getInstance().cancelUpload();
                dismissPD();
            }

        } else {
            // Any other click routed here, such as the left title button, closes the screen
            // without sending.
            finishCurrentActivity();
        }
    }

    @Override
    public void onBackPressed() {
        finishCurrentActivity();
    }

    /**
     * Stops the camera preview before finishing, then plays the close animation.
     */
    private void finishCurrentActivity() {
        if (null != videoRecorder) {
            videoRecorder.stopPreview();
        }
        finish();
        overridePendingTransition(R.anim.alpha_scale_in, R.anim.trans_bottom_out);
    }

    /**
     * Chains the uploads. The first call is with the video; its success marks it uploaded and,
     * since the cover is not yet marked, uploads the cover with this same callback. The cover's
     * success sees the cover marked and calls joinTopic. Failures cancel the upload and post
     * dismissPD to the UI thread.
     */
    private void uploadFile(final ItemMediaData itemMediaData) throws FileNotFoundException {
        AliYunUploadFile.getInstance().asyncUpload(itemMediaData, new SaveCallback() {
            @Override
            public void onSuccess(String s) {
                itemMediaData.setUploadSuccess(true);

                if (!itemImageData.isUploadSuccess()) {
                    // 上传封面截图
                    try {
                        uploadFile(itemImageData);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        AliYunUploadFile.getInstance().cancelUpload();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissPD();
                            }
                        });
                    }

                } else {
                    // 上传完毕
                    try {
                        joinTopic();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AliYunUploadFile.getInstance().cancelUpload();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissPD();
                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i2) {

            }

            @Override
            public void onFailure(String s, OSSException e) {
                // No error message is shown; the dialog simply closes and the user may press send
                // again.
                AliYunUploadFile.getInstance().cancelUpload();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissPD();
                    }
                });
            }
        });
    }

    private void joinTopic() throws JSONException {
        // Builds the media JSON on the callback's thread, then posts the network request to the UI
        // thread.
        AliYunUploadFile.getInstance().cancelUpload();

        final String media_data = getMediaData();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                network(new TaTaStringRequest("https://app2.api.example/topic/join/add", btn_title_right,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The dialog closes before parsing, so it also closes when the
                                // server reports an error code.
                                dismissPD();
                                Base<TopicJoinDetail> joinDetail = getGson().fromJson(response,
                                        new TypeToken<Base<TopicJoinDetail>>() {
                                        }.getType());

                                if (joinDetail.getCode() == NetworkConstants.SUCCESS_CODE) {
                                    showToast(R.string.join_topic_success);

                                    TopicJoinDetail topicJoinDetail = joinDetail.getData();
                                    ItemTopicJoin itemTopicJoin = topicJoinDetail.getJoin_info();

                                    // Notifies the topic owner by instant message, then records an
                                    // analytics event with the topic id and media type.
                                    TaTaSendIMMsg.getInstance().sendJoinTopicMsg(topicUid,
                                            itemTopicJoin.getUname(), itemTopicJoin.getAvatar());

                                    // 话题参与统计
                                    TaTaUmengEvent.getInstance().onEvent(activity, "TopicJoin",
                                            "topic_id", "topic_type",
                                            itemTopicJoin.getTopic_id(), itemTopicJoin.getMedia_type());

                                    // Hands the new join item back to the caller as RESULT_OK
                                    // before closing.
                                    Intent intent = new Intent();
                                    intent.putExtra("key_topic_item", itemTopicJoin);
                                    setResult(RESULT_OK, intent);
                                    finishCurrentActivity();

                                } else {
                                    showToast(joinDetail.getError());
                                }
                            }
                        }, errorListener) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Form fields are passed through encrypt before sending; media_data is the
                        // JSON string built by getMediaData.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("uid", TaTaApplication.getInstance().getUserId_2());
                        params.put("topic_id", topicID);
                        params.put("media_type", "video");
                        params.put("media_data", media_data);
                        return encrypt(params);
                    }
                });
            }
        });
    }

    /**
     * Returns a one-element JSON array describing the post. The url and duration (milliseconds)
     * come from the video item, and the cover path, width and height come from the cover item. For
     * example, a 4.2 s take gives duration 4200.
     */
    private String getMediaData() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("url", itemVideoData.getOSSRelativePath());
        jsonObject.put("duration", itemVideoData.getDuration());
        jsonObject.put("front_cover", itemImageData.getOSSRelativePath());
        jsonObject.put("width", itemImageData.getWidth());
        jsonObject.put("height", itemImageData.getHeight());
        jsonObject.put("bucket", "devel2-0");
        jsonArray.put(jsonObject);
        return jsonArray.toString();
    }

    /**
     * Handles one press-record-release gesture. Returning false from ACTION_DOWN means the button
     * receives no more events for that gesture.
     */
    class Press2RecordVideoListener implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            boolean ret = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Without mounted external storage the recording is refused and ret stays
                    // false, so the move and release events are ignored.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        ZYToast.show(activity, R.string.chat_voice_need_sdcard);
                        break;
                    }
                    try {
                        if (null != videoRecorder) {
                            ibtn_play_video.setVisibility(View.GONE);
                            iv_video_thumb.setVisibility(View.GONE);
                            vv_topic_video.stopPlayback();
                            // Each take gets a new file named from the user id and the current
                            // time in milliseconds, so earlier takes are not overwritten.
                            videoRecorder.setFileName(TaTaApplication.getInstance().getUserId_2() + "_" + System.currentTimeMillis());
                            videoRecorder.startPreview();
                            videoRecorder.startRecord();

                            // 开始计时
                            startCountdown();
                        }

                        // Reached only if starting the preview and recording did not throw; after
                        // an exception ret stays false and the recorder is released.
                        ret = true;
                    } catch (Exception e) {
                        releaseRecorder();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Stops recording and the timer before deciding whether to keep the take.
                    releaseRecorder();
                    // Keeps the take only if it lasted over one second and the finger lifted
                    // inside the button. For example, releasing at 800 ms, or outside the button
                    // after 5 s, discards it.
                    if (duration > 1000 && event.getY() > 0 && event.getY() < btn_record_video.getHeight() && event.getX() > 0 && event.getX() < btn_record_video.getWidth()) {
                        recordFinish();

                    } else if (null != itemVideoData && !TextUtils.isEmpty(itemVideoData.getLocalPath())) {
                        videoRecorder.stopPreview();
                        ibtn_play_video.setVisibility(View.VISIBLE);
                        vv_topic_video.setVideoPath(itemVideoData.getLocalPath());
                        setPreviewImage();
                    }

                    ret = true;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Dragging outside the button switches the hint and progress style to the
                    // cancel look; moving back inside restores them. Only ACTION_UP actually
                    // discards the take.
                    if (event.getY() < 0 || event.getY() > btn_record_video.getHeight() || event.getX() < 0 || event.getX() > btn_record_video.getWidth()) {
                        tv_topic_video_hint.setEnabled(false);
                        tv_topic_video_hint.setText(activity.getString(R.string.topic_video_cancel));
                        pb_record_video.setProgressBarResource(R.drawable.bg_both_way_progressbar_cancel);

                    } else {
                        tv_topic_video_hint.setEnabled(true);
                        tv_topic_video_hint.setText(activity.getString(R.string.topic_video_move));
                        pb_record_video.setProgressBarResource(R.drawable.bg_both_way_progressbar_progress);
                    }

                    ret = true;
                    break;

                default:
                    // Other actions, such as a cancelled gesture, stop the recording without
                    // keeping it.
                    releaseRecorder();
                    break;
            }

            return ret;
        }
    }

    /**
     * Stops the camera preview, points the video item at the file just written, saves the elapsed
     * time, and loads the file for playback.
     */
    private void recordFinish() {
        videoRecorder.stopPreview();
        ibtn_play_video.setVisibility(View.VISIBLE);

        if (null == itemVideoData) {
            itemVideoData = new ItemMediaData(videoRecorder.getVideoLocalPath(), "TaTaUploads/Video");

        } else {
            itemVideoData.setLocal_path(videoRecorder.getVideoLocalPath());
        }
        itemVideoData.setDuration(duration);

        vv_topic_video.setVideoPath(itemVideoData.getLocalPath());
        setPreviewImage();
    }

    // The take's cover: a frame of the video, shown over the preview and uploaded after the video
    private void setPreviewImage () {
        // The cover file name is the video's file name plus ".jpg"; for a video file named a.mp4
        // the cover is a.mp4.jpg. It is a MINI_KIND thumbnail of the video.
        String thumb = ZYFile.getInstance().saveBitmap2Local(new File(itemVideoData.getLocalPath()).getName() + ".jpg",
                ThumbnailUtils.createVideoThumbnail(itemVideoData.getLocalPath(), MediaStore.Video.Thumbnails.MINI_KIND));
        iv_video_thumb.setImageBitmap(BitmapFactory.decodeFile(thumb));
        iv_video_thumb.setVisibility(View.VISIBLE);
        // A new cover item replaces the old one, so each take uploads its own cover.
        itemImageData = new ItemMediaData(thumb, "TaTaUploads/Topic");
    }

    private void startCountdown() {
        pb_record_video.setVisibility(View.VISIBLE);
        tv_topic_video_hint.setVisibility(View.VISIBLE);
        ibtn_change_camera.setVisibility(View.INVISIBLE);

        // The timer is created only when none exists; releaseRecorder sets it to null, so each
        // take gets a fresh one.
        if (null == countDownTimer) {
            // The tick interval is 15000 ms divided by half the bar's width. For a 720 px bar this
            // is 15000 / 360 = 41 ms, and each tick advances the bar by one step.
            int width = pb_record_video.getWidth() / 2;
            countDownTimer = new CountDownTimer(15000L, 15000L / width) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For example, 6000 ms left gives duration 9000.
                    duration = 15000L - millisUntilFinished;
                    pb_record_video.auto();
                }

                @Override
                public void onFinish() {
                    // At 15 seconds the recording stops and is kept without waiting for the finger
                    // to lift.
                    releaseRecorder();
                    recordFinish();
                }
            };
        }

        countDownTimer.start();
    }

    /**
     * 停止录制
     * */
    public void releaseRecorder() {
        // Shared stop path for release, the timer's end, touch failures and other touch actions.
        // It stops the recorder, drops the timer and resets the hint, progress bar and
        // camera-switch button.
        if (null != videoRecorder) {
            videoRecorder.stopRecord();
        }

        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        pb_record_video.reset();
        tv_topic_video_hint.setEnabled(true);
        tv_topic_video_hint.setText(activity.getString(R.string.topic_video_move));
        pb_record_video.setVisibility(View.INVISIBLE);
        tv_topic_video_hint.setVisibility(View.INVISIBLE);
        ibtn_change_camera.setVisibility(View.VISIBLE);
    }
}
