/*
 * Drives the anchor's side of a live broadcast: a camera preview with a title and an optional
 * cover, a room-open request, a countdown into push streaming, live chat, and a close request that
 * shows an end summary. initViews builds the preview through initMediaCapture. Pressing start
 * calls doLiveOpen, whose success stores roomID and pushURL before startCountDownTimer initialises
 * the stream and starts it when the countdown ends. Chat traffic flows through onReceive and
 * onSend, which also count messages to refresh room figures. The lsMediaCapture field is the
 * shared capture handle: each path that releases it sets it to null, and onActivityResult rebuilds
 * it after the cover picker, while isLiveStreamingOn and wasLiveStreamingOn track pushing across
 * onStop and onRestart.
 */
package com.telvetro.tata.ui.live.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYFile;
import cn.zy.utils.ZYSoftKeyboard;
import cn.zy.views.RoundImageView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.ItemLiveMsg;
import com.telvetro.tata.entity.ItemMediaData;
import com.telvetro.tata.entity.LiveConfig;
import com.telvetro.tata.entity.LiveRoomDetail;
import com.telvetro.tata.entity.LiveRoomExtendInfo;
import com.telvetro.tata.entity.LiveViewList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.live.helper.LiveChatAction;
import com.telvetro.tata.ui.live.helper.LiveMsgListener;
import com.telvetro.tata.ui.live.helper.LiveViewsHolder;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.aliyun.AliYunUploadFile;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.widget.GetPictureDialog;
import com.telvetro.tata.widget.OneBtnDialog_New;
import com.telvetro.tata.widget.TwoBtnDialog;
import com.telvetro.tata.widget.TwoBtnDialog_New;
import com.telvetro.umeng.share.ShareDialog;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.netease.LSMediaCapture.view.NeteaseGLSurfaceView;
import com.solvano.live.constant.LiveConstants;
import com.solvano.live.view.LiveSurfaceView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播推流页面：创建直播间，开启推流，退出直播间
 */
@SetContentView(R.layout.ac_live_push)
public class PushLiveAc extends TaTaAc implements lsMessageHandler, View.OnClickListener, LiveMsgListener {

    /**
     * Preview target for software encoding; initMediaCapture makes it visible only when isHardWare
     * is false, and uses gl_push_view otherwise.
     */
    @FindView
    private LiveSurfaceView live_push_view;
    @FindView
    private NeteaseGLSurfaceView gl_push_view;
    /**
     * In-room overlay helper, created in initViews with its live UI hidden until doLiveOpen
     * succeeds and calls showLiveUINoAnim.
     */
    private LiveViewsHolder liveViewsHolder;
    @FindView
    private ImageView riv_cover;
    @FindView
    private RoundImageView riv_head;
    @FindView
    private View layout_start_live;
    @FindView
    private TextView tv_name; //会长名称
    @FindView
    private TextSwitcher ts_count_down; //倒计时
    @FindView
    private LinearLayout ll_live_end; //直播结束页面布局
    @FindView
    private LinearLayout ll_audience; //观众头像布局
    @FindView
    private LinearLayout ll_presenter; //直播结束页面  发起人布局
    @FindView
    private LinearLayout ll_follow; //直播结束页面  关注布局
    @FindView
    private TextView tv_live_time;
    @FindView
    private TextView tv_tata_coin;
    @FindView
    private EditText et_live_subject; //直播主题
    private GetPictureDialog getPictureDialog;
    /**
     * Used both to query preview sizes and to open the preview; switchCamera does not change this
     * value, so a rebuilt preview starts on this facing again.
     */
    private int currentCameraID = Camera.CameraInfo.CAMERA_FACING_FRONT; //前置摄像头
    private boolean isHardWare = false; //true硬编 false软编
    private LiveRoomDetail liveRoomDetail;
    private ItemMediaData itemMediaData;

    /**
     * Requested preview size; getBestPreviewSize may lower both to a supported camera size, and
     * because each call bounds the search by the current values, a rebuilt preview never grows
     * past the previous choice.
     */
    private int previewWidth = 1280;
    private int previewHeight = 720;
    private lsMediaCapture lsMediaCapture;
    private lsMediaCapture.LSLiveStreamingParaCtx paraCtx;
    /**
     * True only from startLiveStreaming in the countdown until onStop or stopLive; it gates
     * stopping the stream and showing the network dialogs.
     */
    private boolean isLiveStreamingOn;
    /**
     * Result of initLiveStream; onFinish refuses to start pushing without it and stopLive releases
     * the capture only when it is true.
     */
    private boolean isLiveStreamingInitFinished;
    /**
     * Copy of isLiveStreamingOn taken in onStop so that onRestart can restore it after the stream
     * was paused.
     */
    private boolean wasLiveStreamingOn;
    /**
     * Filled from the room-open reply and handed to initLiveStream; it stays null until doLiveOpen
     * succeeds.
     */
    private String pushURL;
    /**
     * Room id from the room-open reply, sent with every later room request; doCloseRoom does
     * nothing while it is empty.
     */
    private String roomID;
    private TwoBtnDialog exitPushDialog;
    private TwoBtnDialog_New netErrorDialog;
    private OneBtnDialog_New offLineDialog;
    private CountDownTimer countDownTimer;
    private LiveChatAction liveChatAction;
    private AudioManager audioManager;
    private ShareDialog shareDialog;
    /**
     * Makes sure the viewer list is requested once, after the first extend-info reply or error.
     */
    private boolean isGetViewer = false;
    /**
     * 信息计数器 每100次收到数据，就请求一遍房间的信息
     */
    private int imMsgCount;
    @FindView
    private TextView tv_watch_count; //观众数量
    @FindView
    private TextView tv_love_count; //爱心数量
    @FindView
    private TextView tv_fans_count; //新关注数量

    @Override
    protected void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only these six ids are wired here; the other ids handled in onClick are not registered
        // in this method.
        setViewsClickByID(R.id.ibtn_start_live_close, R.id.ibtn_activity_close, R.id.iv_close, R.id.ll_name,
                R.id.btn_start_live, R.id.btn_change_cover);
        liveViewsHolder = new LiveViewsHolder(activity);
        liveViewsHolder.hideLiveUINoAnim();
        displayImage(liveViewsHolder.getCurrentUserInfo().getAvatar(), riv_cover);
        displayImage(liveViewsHolder.getCurrentUserInfo().getAvatar(), riv_head);
        tv_name.setText(liveViewsHolder.getCurrentUserInfo().getUname());
        // The switcher alternates between views made by this factory, so every countdown digit
        // gets the same size, colour and shadow.
        ts_count_down.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(activity);
                tv.setTextSize(activity.getResources().getDimension(R.dimen.txt69));
                tv.setTextColor(activity.getResources().getColor(R.color.white));
                tv.setShadowLayer(1, 1, 1, activity.getResources().getColor((R.color.txt_title)));
                return tv;
            }
        });
        if (audioManager == null)
            audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested with a null listener, so focus changes are not reported back;
        // onDestroy abandons it with the same null.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        initMediaCapture();
    }

    /**
     * 初始化lsMediaCapture推流 参数配置
     */
    private void initMediaCapture() {
        // getBestPreviewSize opens and releases the camera itself, so it runs before the capture
        // object starts its preview; it also fixes previewWidth and previewHeight used by the
        // constructor and the video parameters.
        getBestPreviewSize();
        lsMediaCapture = new lsMediaCapture(this, this, previewWidth, previewHeight, isHardWare);
        lsMediaCapture.setTraceLevel(0, "PushLiveAc");
        // The parameter context and each of its parts are inner classes of SDK objects, so each
        // has to be created through its outer instance before any field below can be set.
        paraCtx = lsMediaCapture.new LSLiveStreamingParaCtx();
        paraCtx.eHaraWareEncType = paraCtx.new HardWareEncEnable();
        paraCtx.eOutFormatType = paraCtx.new OutputFormatType();
        paraCtx.eOutStreamType = paraCtx.new OutputStreamType();
        paraCtx.sLSAudioParaCtx = paraCtx.new LSAudioParaCtx();
        paraCtx.sLSAudioParaCtx.codec = paraCtx.sLSAudioParaCtx.new LSAudioCodecType();
        paraCtx.sLSVideoParaCtx = paraCtx.new LSVideoParaCtx();
        paraCtx.sLSVideoParaCtx.codec = paraCtx.sLSVideoParaCtx.new LSVideoCodecType();
        paraCtx.sLSVideoParaCtx.cameraPosition = paraCtx.sLSVideoParaCtx.new CameraPosition();
        paraCtx.sLSVideoParaCtx.interfaceOrientation = paraCtx.sLSVideoParaCtx.new CameraOrientation();
        paraCtx.sLSQoSParaCtx = paraCtx.new LSQoSParaCtx();
        paraCtx.eOutStreamType.outputStreamType = LiveConstants.HAVE_AV;
        paraCtx.eOutFormatType.outputFormatType = LiveConstants.RTMP;
        paraCtx.eHaraWareEncType.hardWareEncEnable = isHardWare;
        paraCtx.sLSQoSParaCtx.qosType = LiveConstants.OpenQoS;
        // Audio is 44.1 kHz mono 16-bit PCM at 64 kbps; video runs at 30 fps and 1.6 Mbps with the
        // width and height chosen by getBestPreviewSize.
        paraCtx.sLSAudioParaCtx.samplerate = 44100;
        paraCtx.sLSAudioParaCtx.bitrate = 64000;
        paraCtx.sLSAudioParaCtx.frameSize = 2048;
        paraCtx.sLSAudioParaCtx.audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        paraCtx.sLSAudioParaCtx.channelConfig = AudioFormat.CHANNEL_IN_MONO; //单声道
        paraCtx.sLSAudioParaCtx.codec.audioCODECType = 0;  //0软编 1硬编
        paraCtx.sLSVideoParaCtx.fps = 30;
        paraCtx.sLSVideoParaCtx.bitrate = 1600000;
        paraCtx.sLSVideoParaCtx.width = previewWidth;
        paraCtx.sLSVideoParaCtx.height = previewHeight;
        paraCtx.sLSVideoParaCtx.codec.videoCODECType = 0; //0软编 1硬编
        paraCtx.sLSVideoParaCtx.cameraPosition.cameraPosition = currentCameraID; //摄像头位置 0 后置 1前置
        paraCtx.sLSVideoParaCtx.interfaceOrientation.interfaceOrientation =
                LiveConstants.CAMERA_ORIENTATION_PORTRAIT; //视频朝向 0竖屏 1左横屏 2右横屏
        // The preview target follows the encoder mode: hardware encoding renders through the
        // OpenGL view with a filter at strength 100, software encoding through live_push_view.
        if (isHardWare) { //硬编
            lsMediaCapture.setFilterType(new GPUImageFilter()); //设置滤镜
            lsMediaCapture.setFilterStrength(100);//滤镜程度
            gl_push_view.setVisibility(View.VISIBLE);
            gl_push_view.setPreviewSize(previewWidth, previewHeight);
            lsMediaCapture.startVideoPreviewOpenGL(gl_push_view, currentCameraID); //预览界面
        } else {
            live_push_view.setVisibility(View.VISIBLE);
            live_push_view.setPreviewSize(previewWidth, previewHeight);
            lsMediaCapture.startVideoPreview(live_push_view, currentCameraID); //预览界面
        }
    }

    /**
     * 每100次消息计数，就重新请求房间的信息
     */
    private void getRoomExtendInfoBy100() {
        // Counts sent and received chat messages; the check uses greater-than, so counts 1 to 100
        // do nothing, the 101st call triggers a refresh and the count restarts from 0.
        imMsgCount++;
        if (imMsgCount > 100) {
            imMsgCount = 0;
            getRoomExtendInfo();
        }
    }

    /**
     * 获取直播间实时数据
     */
    private void getRoomExtendInfo() {
        network(new TaTaStringRequest(Request.Method.GET, "https://api.live.example/live/room/extend-info", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parse failures are caught and leave base null, so a malformed reply skips the
                // figures update but still reaches the one-time viewer-list step.
                Base<LiveRoomExtendInfo> base = null;
                try {
                    base = getGson().fromJson(response, new TypeToken<Base<LiveRoomExtendInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (base != null) {
                    if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                        if (liveViewsHolder != null) {
                            // On success the overlay gets the anchor's total coins, and the first
                            // gift user id only when the reply contains one.
                            liveViewsHolder.setTotalCount(base.getData().getAnchor_info().getTa_beans_amount()); //TA币总数
                            LiveRoomExtendInfo.GiftFirstUser gift_first_user = base.getData().getGift_first_user();
                            if (gift_first_user != null) {
                                liveViewsHolder.setGiftFirstUserID(gift_first_user.getUid());
                            }
                        }
                    } else {
                        showToast(base.getError());
                    }
                }
                // Both the success and the error path run this check, so the audience list is
                // fetched once whichever way the first reply ends; later refreshes skip it.
                if (!isGetViewer) {
                    getLiveAudiences(); //只在第一次获取观众列表
                    isGetViewer = true;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isGetViewer) {
                    getLiveAudiences();
                    isGetViewer = true;
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Parameters are built when the request is sent, so the current roomID is used;
                // the map goes through encrypt before sending.
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("room_id", roomID);
                return encrypt(params);
            }
        });
    }

    /**
     * 开启直播
     */
    private void doLiveOpen(final String room_name) {
        // The start form is hidden before the reply arrives and shown again on an error or a
        // non-success code, so the anchor can retry.
        ZYSoftKeyboard.hide(activity, et_live_subject); //直播开始隐藏键盘
        layout_start_live.setVisibility(View.GONE);
        try {
            // Built before the request so a JSONException is thrown here and caught below; it is
            // null when no cover upload has succeeded, and getParams then leaves out the media
            // fields.
            final String image_data = getImageData();
            network(new TaTaStringRequest("https://api.live.example/live/room/open", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissPD();
                    Base<LiveRoomDetail> base = getGson().fromJson(response, new TypeToken<Base<LiveRoomDetail>>() {
                    }.getType());
                    if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                        liveRoomDetail = base.getData();
                        LiveRoomDetail.RoomInfo room_info = liveRoomDetail.getRoom_info();
                        LiveRoomDetail.AnchorInfo anchor_info = liveRoomDetail.getAnchor_info();
                        // roomID and pushURL have to be stored before startCountDownTimer, which
                        // passes pushURL to initLiveStream.
                        roomID = room_info.getRoom_id();
                        pushURL = anchor_info.getPushUrl();
                        liveViewsHolder.showLiveUINoAnim();
                        // The activity is passed twice because it implements both
                        // View.OnClickListener and LiveMsgListener; the member count and total
                        // coins come from the open reply, the config from the launching intent.
                        liveViewsHolder.setRoomID(roomID) //设置直播间ID
                                .setPushUserID(liveViewsHolder.getCurrentUserInfo().getUid()) //设置推流人ID
                                .setOnListener(PushLiveAc.this, PushLiveAc.this) //设置回调
                                .setMemberCount(room_info.getViewer_real_count()) //设置成员数量
                                .setTotalCount(anchor_info.getTa_beans_amount()) //设置直播间总收益
                                .setLiveConfig((LiveConfig) getIntent().getSerializableExtra("key_live_config"));//配置直播初始设置
                        liveViewsHolder.showWelcomeTextMsg();
                        // The chat object reports back through this activity's onReceive.
                        liveChatAction = new LiveChatAction(room_info.getChat_room_id(), PushLiveAc.this); //创建聊天对象
                        liveChatAction.join(true, false); //加入聊天室

                        // First extend-info request, which also triggers the one-time viewer-list
                        // request.
                        getRoomExtendInfo();
                        startCountDownTimer(); //初始化推流并开启倒计时
                    } else {
                        showToast(base.getError());
                        layout_start_live.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Restores the start form, then hands the error to the shared errorListener.
                    layout_start_live.setVisibility(View.VISIBLE);
                    errorListener.onErrorResponse(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", TaTaApplication.getInstance().getUserId_2());
                    params.put("room_name", room_name); //直播名称
                    if (!TextUtils.isEmpty(image_data)) {
                        params.put("media_type", "image"); //预览图类型
                        params.put("media_data", image_data); //预览图数据
                    }
                    return encrypt(params);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a JSON array with one object holding the cover's width, height, relative storage
     * path and bucket, e.g. a 1280x720 cover gives one object with width 1280 and height 720;
     * returns null when itemMediaData is still null.
     */
    private String getImageData() throws JSONException {
        String data;
        if (itemMediaData == null) {
            data = null;
        } else {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("width", itemMediaData.getWidth());
            jsonObject.put("height", itemMediaData.getHeight());
            jsonObject.put("url", itemMediaData.getOSSRelativePath());
            jsonObject.put("bucket", "devel2-0");
            jsonArray.put(jsonObject);
            data = jsonArray.toString();
        }
        return data;
    }

    /**
     * 初始化推流 成功后倒计时结束开始推流 失败则提示退出重试
     */
    public void startCountDownTimer() {
        // initLiveStream uses pushURL and the parameters from initMediaCapture; when it fails no
        // countdown runs and only a toast appears, although the room is already open.
        isLiveStreamingInitFinished = lsMediaCapture.initLiveStream(pushURL, paraCtx); //初始化直播流，直播流地址，直播流配置参数
        if (isLiveStreamingInitFinished) { //初始化推流SDK成功
            ts_count_down.setVisibility(View.VISIBLE);
            // Cancels an earlier timer so a repeated call cannot leave two timers that each try to
            // start the stream.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // A 4-second countdown ticking every second; integer division shows e.g. 2990 ms
            // remaining as "2".
            countDownTimer = new CountDownTimer(4000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    ts_count_down.setText(String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    ts_count_down.setVisibility(View.GONE);
                    // Checked again at finish because the capture may have been released and set
                    // to null, or streaming already started, during the countdown.
                    if (lsMediaCapture != null && !isLiveStreamingOn && isLiveStreamingInitFinished) {
                        lsMediaCapture.startLiveStreaming(); //初始化完成后才能调start方法
                        isLiveStreamingOn = true;
                    }
                }
            };
            countDownTimer.start();
        } else {
            showToast("初始化直播服务失败，请退出重试");
        }
    }

    /**
     * 收到聊天消息
     */
    @Override
    public void onReceive(ItemLiveMsg a_live_msg) {
        liveViewsHolder.receiveLiveMsg(a_live_msg);
        getRoomExtendInfoBy100(); //每100次消息 请求一次房间信息
    }

    /**
     * 发送聊天消息
     */
    @Override
    public void onSend(int msg_type, String content) {
        // liveChatAction is created only in doLiveOpen, so this relies on sending happening after
        // the room opened.
        liveChatAction.sendMessage(msg_type, content);
        getRoomExtendInfoBy100();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_change_camera:
                switchCamera();
                break;
            case R.id.ll_name:
                // Hands onTextMsgClick a message built from the current user's profile, with null
                // as the last argument.
                liveViewsHolder.onTextMsgClick(new ItemLiveMsg(liveViewsHolder.getCurrentUserInfo().getUid(),
                        liveViewsHolder.getCurrentUserInfo().getUname(), liveViewsHolder.getCurrentUserInfo().getAvatar(),
                        liveViewsHolder.getCurrentUserInfo().getBirthday(), liveViewsHolder.getCurrentUserInfo().getSex(),
                        liveViewsHolder.getCurrentUserInfo().getIntro(), null));
                break;
            case R.id.ibtn_activity_close:
                showExitDialog();
                break;
            case R.id.ibtn_rank:
            case R.id.tv_total_count: //TA币榜
                TaTaIntent.getInstance().go2RichListAc(this, roomID);
                break;
            case R.id.ibtn_new_activity:
                TaTaIntent.getInstance().go2UserTaTaBeansAc(activity);
                break;
            case R.id.ibtn_share:
                checkLiveShareStatus();
                break;
            case R.id.ibtn_start_live_close:
            case R.id.iv_close:
                // Releases the capture if it is still held; stopLive or another path may already
                // have set it to null.
                if (lsMediaCapture != null) {
                    lsMediaCapture.stopVideoPreview();
                    lsMediaCapture.destroyVideoPreview();
                    lsMediaCapture = null;
                }
                finish();
                break;
            case R.id.btn_change_cover:
                showGetPicDialog();
                break;
            case R.id.btn_start_live:
                String live_name = et_live_subject.getText().toString();
                // An empty title blocks opening the room and shows the hint toast instead.
                if (TextUtils.isEmpty(live_name)) {
                    showToast(R.string.hint_live_subject);
                    return;
                }
                doLiveOpen(live_name);
                break;
        }
    }

    /**
     * 显示"拍照，从相册中选择"对话框
     */
    private void showGetPicDialog() {
        // The dialog is created once; its callback releases the capture when the image picker is
        // launched, and onActivityResult rebuilds it afterwards.
        if (getPictureDialog == null) {
            getPictureDialog = new GetPictureDialog(activity, new GetPictureDialog.GetImgListener() {
                @Override
                public void go2GetImg() {
                    if (lsMediaCapture != null) {
                        lsMediaCapture.stopVideoPreview();
                        lsMediaCapture.destroyVideoPreview();
                        lsMediaCapture = null;
                    }
                }
            });
        }
        getPictureDialog.show(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and album results go to a 16:9 crop, the crop result is compressed and uploaded,
        // and any other successful result goes to the share SDK; an album result without data also
        // falls to that branch, and any non-OK result only rebuilds the capture.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 17) { //拍照返回 裁剪
                getPictureDialog.getZYGetImg().cropImageUri(16, 9);
            } else if (requestCode == 19 && data != null) { //相册返回 裁剪
                getPictureDialog.getZYGetImg().cropImageUri(data.getData(), 16, 9);
            } else if (requestCode == 18) { //裁剪返回 压缩上传
                compressLocalImg(getPictureDialog.getZYGetImg().getImgFilePath());
                // Rebuilds only when the capture was released, so an existing preview is not
                // created twice.
                if (lsMediaCapture == null) initMediaCapture();
            } else UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } else {
            if (lsMediaCapture == null) initMediaCapture();
        }
    }

    /**
     * 压缩上传本地图片
     */
    private void compressLocalImg(String img_local_path) {
        // The dialog is closed first; if the file cannot be found the exception is printed,
        // nothing is uploaded and the previous cover stays.
        getPictureDialog.dismiss();
        try {
            String compressedPath = ZYFile.getInstance().compressLocalImg(img_local_path); //压缩本地等比例的图片
            ItemMediaData itemMediaData = new ItemMediaData(compressedPath, "TaTaUploads/Live");
            uploadLocalImg(itemMediaData); //上传封面
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步上传本地的图片
     */
    private void uploadLocalImg(final ItemMediaData itemMediaData) throws FileNotFoundException {
        if (itemMediaData != null) {
            // The progress dialog stays up until one of the upload callbacks dismisses it.
            showPD(); //显示圆圈形式的ProgressDialog
            AliYunUploadFile.getInstance().asyncUpload(itemMediaData, new SaveCallback() {
                @Override
                public void onSuccess(final String objectKey) {
                    // Both outcomes switch to the UI thread before touching dialogs or views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissPD();
                            // The field is set only after a successful upload, so getImageData
                            // always describes the last uploaded cover; the parameter shadows the
                            // field, hence PushLiveAc.this.
                            PushLiveAc.this.itemMediaData = itemMediaData;
                            displayImage("file://" + itemMediaData.getLocalPath(), riv_cover); //显示本地图片
                        }
                    });
                }

                @Override
                public void onProgress(String objectKey, int currentSize, int totalSize) {
                }

                @Override
                public void onFailure(String objectKey, OSSException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissPD();
                            showToast(R.string.error_upload_live_cover);
                        }
                    });
                }
            });
        }
    }

    private void switchCamera() {
        // Does nothing while the capture is released.
        if (lsMediaCapture != null) lsMediaCapture.switchCamera();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes preview and stream, and marks pushing on again only if it was on when onStop
        // ran.
        if (lsMediaCapture != null) {
            lsMediaCapture.resumeVideoPreview();
            lsMediaCapture.resumeVideoLiveStream();
            if (wasLiveStreamingOn) isLiveStreamingOn = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses capture and clears isLiveStreamingOn so the network dialogs stay hidden while the
        // page is in the background, remembering the prior value first.
        if (lsMediaCapture != null) {
            lsMediaCapture.pauseVideoPreview();
            lsMediaCapture.pauseVideoLiveStream();
            wasLiveStreamingOn = isLiveStreamingOn;
            isLiveStreamingOn = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioManager != null) audioManager.abandonAudioFocus(null);
        if (lsMediaCapture != null) {
            // Stops pushing only if it is still on, then always releases the preview.
            if (isLiveStreamingOn) lsMediaCapture.stopLiveStreaming(); // 若未停止直播，退出时停止直播
            lsMediaCapture.stopVideoPreview();
            lsMediaCapture.destroyVideoPreview();
            lsMediaCapture = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back press is handled in order: close text input, close the page from the start form,
        // ask before ending a running live, and on the end page only dismiss an open exit dialog;
        // otherwise it does nothing.
        if (liveViewsHolder.isTextEditLayoutShow()) {
            liveViewsHolder.hideTextEditLayout();
        } else if (layout_start_live.getVisibility() == View.VISIBLE) {
            if (lsMediaCapture != null) {
                lsMediaCapture.stopVideoPreview();
                lsMediaCapture.destroyVideoPreview();
                lsMediaCapture = null;
            }
            finish();
        } else if (ll_live_end.getVisibility() == View.GONE) {
            showExitDialog();
        } else if (exitPushDialog != null && exitPushDialog.isShowing()) exitPushDialog.dismiss();
    }

    /**
     * 显示是否退出推流
     */
    private void showExitDialog() {
        // Text input is hidden first; the dialog is built once, and its left button ends the live
        // through stopLive.
        liveViewsHolder.hideTextEditLayout();
        if (exitPushDialog == null)
            exitPushDialog = new TwoBtnDialog(activity, "退出", "确定结束当前直播吗？", "确定", "取消", new TwoBtnDialog.OnTwoBtnDialogClickListener() {
                @Override
                public void onLeftBtnClick() { //退出推流
                    exitPushDialog.dismiss();
                    stopLive();
                }

                @Override
                public void onRightBtnClick() {
                    exitPushDialog.dismiss();
                }
            });
        exitPushDialog.show();
    }

    /**
     * SDK回调
     */
    @Override
    public void handleMessage(int msg, Object object) {
        // SDK messages are ignored once the capture has been released.
        if (lsMediaCapture != null) {
            switch (msg) {
                case 8: //网络断开
                    showOffLineDialog();
                    break;
                case 17: //网络不佳
                    showToast("网络不佳");
                    break;
                case 36: //建议重新开启直播
                    showNetErrorDialog();
                    break;
            }
        }
    }

    /**
     * 网络不好 重新开启直播
     */
    private void showNetErrorDialog() {
        // Built once; the right button ends the live, and the dialog is shown only while pushing.
        if (netErrorDialog == null)
            netErrorDialog = new TwoBtnDialog_New(activity, "由于网络不佳，建议重新开启直播", "取消", "重新开启", new TwoBtnDialog.OnTwoBtnDialogClickListener() {
                @Override
                public void onLeftBtnClick() {
                    netErrorDialog.dismiss();
                }

                @Override
                public void onRightBtnClick() {
                    netErrorDialog.dismiss();
                    stopLive();
                }
            });
        if (isLiveStreamingOn) netErrorDialog.show();
    }

    /**
     * 网络断开 提示检查网络
     */
    private void showOffLineDialog() {
        if (offLineDialog == null)
            offLineDialog = new OneBtnDialog_New(activity, "网络断开,请检查网络设置", "好的");
        // Shown only while pushing; its single button just acknowledges.
        if (isLiveStreamingOn) offLineDialog.show();
    }

    /**
     * 退出直播 停止推流，停止聊天
     */
    private void stopLive() {
        // The close request is sent first, then chat is left; the capture is released here only if
        // stream init succeeded, otherwise onDestroy releases it.
        doCloseRoom();
        if (liveChatAction != null) liveChatAction.exit(true);
        if (lsMediaCapture != null && isLiveStreamingInitFinished) {
            if (isLiveStreamingOn) lsMediaCapture.stopLiveStreaming();
            lsMediaCapture.stopVideoPreview();
            lsMediaCapture.destroyVideoPreview();
            lsMediaCapture = null;
        }
        // Cleared in every case so the network dialogs stay hidden and onDestroy does not stop the
        // stream again.
        isLiveStreamingOn = false;
    }

    /**
     * 关闭直播间
     */
    private void doCloseRoom() {
        // An empty roomID means no room was opened, so no request is sent and the page is not
        // finished here.
        if (!TextUtils.isEmpty(roomID)) {
            if (liveViewsHolder != null) liveViewsHolder.doLiveEnd();
            network(new TaTaStringRequest("https://api.live.example/live/room/close-room", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Base<LiveRoomDetail> base = getGson().fromJson(response, new TypeToken<Base<LiveRoomDetail>>() {
                    }.getType());
                    // Only a successful close shows the end-of-live summary. Any other reply or a
                    // network error finishes the page instead.
                    if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE) {
                        ll_live_end.setVisibility(View.VISIBLE);
                        ll_audience.setVisibility(View.GONE);
                        ll_presenter.setVisibility(View.VISIBLE);
                        ll_follow.setVisibility(View.GONE);
                        // Fills the end page from the close reply: the duration in seconds is
                        // turned into minutes by getMinuteFromSecond for the live_time string,
                        // then coins, viewers, likes and new follows are shown.
                        LiveRoomDetail.RoomInfo roomInfo = base.getData().getRoom_info();
                        tv_live_time.setText(getString(R.string.live_time, ZYDate.getInstance().getMinuteFromSecond(roomInfo.getDuration())));
                        tv_tata_coin.setText(roomInfo.getTa_beans_amount());
                        tv_watch_count.setText(String.valueOf(roomInfo.getViewer_real_count()));
                        tv_love_count.setText(roomInfo.getSum_digg());
                        tv_fans_count.setText(roomInfo.getSum_follow());
                    } else {
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    finish();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", TaTaApplication.getInstance().getUserId_2());
                    params.put("room_id", roomID);
                    // The like count tallied by the overlay is reported with the close.
                    params.put("digg_num", String.valueOf(liveViewsHolder.getLikeCount()));
                    return encrypt(params);
                }
            });
        }
    }

    /**
     * 请求观众列表
     */
    private void getLiveAudiences() {
        network(new TaTaStringRequest(Request.Method.GET, "https://api.live.example/live/room/viewer-list", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base<LiveViewList> base = getGson().fromJson(response, new TypeToken<Base<LiveViewList>>() {
                }.getType());
                if (base != null) {
                    if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                        if (liveViewsHolder != null) {
                            liveViewsHolder.refreshAudiences(base.getData().getList());
                        }
                    }
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("room_id", roomID);
                // Requests only the first page of at most 30 viewers; errors go to the shared
                // errorListener.
                params.put("page", String.valueOf(1));
                params.put("size", String.valueOf(30));
                return encrypt(params);
            }
        });
    }

    /**
     * 分享前的检查
     */
    private void checkLiveShareStatus() {
        network(new TaTaStringRequest("https://api.live.example/live/room/check-share", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base<HashMap<String, Integer>> base = getGson().fromJson(response, new TypeToken<Base<HashMap<String, Integer>>>() {
                }.getType());
                if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // Uses liveRoomDetail from doLiveOpen for the title and builds the share page
                    // link from roomID, passing the is_first_share flag from the reply.
                    showShareDialog(liveRoomDetail.getRoom_info().getRoom_name(), liveViewsHolder.getCurrentUserInfo().getAvatar(),
                            "http://share.live.example/index.php?app=api&mod=Share&act=anchor&room_id=" + roomID, base.getData().get("is_first_share")); //分享页面
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("room_id", roomID);
                return encrypt(params);
            }
        });
    }

    /**
     * 分享页面
     */
    private void showShareDialog(String share_title, String share_img_url, String share_web_url, final int is_first_share) {
        if (shareDialog == null) shareDialog = new ShareDialog(this, false);
        // The listener is replaced on every call so it sees the current is_first_share; the server
        // is told only for WEIXIN or WEIXIN_CIRCLE shares with flag 1, while the share chat
        // message is sent after every successful share.
        shareDialog.setOnShareSuccessListener(new ShareDialog.OnShareSuccessListener() {
            @Override
            public void onSuccess(SHARE_MEDIA share_media) {
                if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    if (is_first_share == 1) {
                        doLiveShare();
                    }
                }
                liveViewsHolder.sendLiveMsg(LiveMsgListener.MSG_TYPE_SHARE, String.valueOf(is_first_share));
            }
        });
        shareDialog.show(share_title, getString(R.string.live_share_msg), share_img_url, share_web_url, is_first_share);
    }

    /**
     * 分享成功服务器通知
     */
    private void doLiveShare() {
        // Both listeners are null, so the reply and any error are ignored.
        network(new TaTaStringRequest("https://api.live.example/live/room/share", null, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("room_id", roomID);
                return encrypt(params);
            }
        });
    }

    /**
     * 获取最为合适的预览配置
     */
    private void getBestPreviewSize() {
        // Picks the supported size within 1280x720 whose height/width ratio is closest to 0.5625,
        // provided the gap is under 0.3; e.g. 960x540 gives a gap of 0 and beats 640x480 at
        // 0.1875.
        float minDValue = 0.3f;
        float targetRatio = (float) previewHeight * 1f / previewWidth * 1f;  //目标高宽比
        Camera.Size bestPreviewSize = null;
        List<Camera.Size> supportCameraSize = getCameraSupportSize(); //通过摄像头获得所有支持的摄像头预览尺寸
        if (supportCameraSize != null) {
            for (Camera.Size size : supportCameraSize) {
                if (size.width <= previewWidth && size.height <= previewHeight) {
                    float curDValue = Math.abs((float) size.height * 1f / size.width * 1f - targetRatio);
                    // Strict less-than keeps the first of several sizes with equal gaps.
                    if (curDValue < minDValue) {
                        minDValue = curDValue;
                        bestPreviewSize = size;  //获取比例差值最小的尺寸，即为最佳的尺寸
                    }
                }
            }
        }
        // When no size qualifies, or the size list is null, the current preview size is kept.
        if (bestPreviewSize != null) {
            previewWidth = bestPreviewSize.width;
            previewHeight = bestPreviewSize.height;
        }
    }

    private List<Camera.Size> getCameraSupportSize() {
        // Opens the camera only to read its preview sizes and releases it at once; Camera.open
        // throws a RuntimeException when the camera cannot be opened, and this method does not
        // catch it.
        Camera camera = Camera.open(currentCameraID); //获得某个朝向的摄像头
        List<Camera.Size> list = null;
        if (camera != null) {
            Camera.Parameters param = camera.getParameters();
            list = param.getSupportedPreviewSizes();
            camera.release();
        }
        return list;
    }

}
