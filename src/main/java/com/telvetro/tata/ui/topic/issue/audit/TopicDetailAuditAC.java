package com.telvetro.tata.ui.topic.issue.audit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYDensity;
import cn.zy.views.RoundImageView;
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
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.aliyun.AliYunUploadFile;
import com.telvetro.tata.utils.network.TaTaStringRequest;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SetContentView(R.layout.ac_topic_audit_detail)
@Deprecated
public class TopicDetailAuditAC extends TaTaAc {
    /**
     * This is the result extra under which finishAc reports whether the add request succeeded.
     */
    public static final String KEY_TOPIC_ISSUE = "key_topic_issue";
    /**
     * 话题内容、标题、媒体数据
     */
    public static final String KEY_TOPIC_TITLE = "key_topic_title";
    public static final String KEY_TOPIC_CONTENT = "key_topic_content";
    public static final String KEY_TOPIC_MEDIA_DATA = "key_topic_media_data";
    public static final String KEY_TOPIC_SHARE = "key_topic_share";
    /**
     * A boolean extra. True, the default, publishes on open; false loads a join detail by
     * KEY_TOPIC_JOIN_ID instead.
     */
    public static final String KEY_SEND_TOPIC = "key_send_topic";
    /**
     * 从中间页进入的ID
     */
    public static final String KEY_TOPIC_JOIN_ID = "key_topic_join_id";
    /*********************
     * 基本信息
     **********/
    @FindView
    private GridLayout gl_imgs;
    @FindView
    private View ibtn_title_left;
    /**
     * SHARE and UN_SHARE are the two values sent as is_share, chosen from IS_SHARE_STATE.
     */
    private final int SHARE = 1;
    private final int UN_SHARE = 0;
    /**
     * Media items come from the intent and may end with a null entry, which setImages removes from
     * this shared list.
     */
    private ArrayList<ItemMediaData> itemMediaDatas;
    @FindView
    private RoundImageView riv_head;
    @FindView
    private TextView tv_name;
    @FindView
    private TextView tv_time;
    @FindView
    private TextView tv_topic_name;
    @FindView
    private TextView tv_content;
    private String topicTitle;
    private UserInfo userInfo;
    private String topicContent;
    /**
     * Sharing is on when the intent carries no KEY_TOPIC_SHARE extra.
     */
    private boolean IS_SHARE_STATE = true;
    private boolean isSendTopic;
    /**
     * 从中间页进入的话，中间页传过来的id
     */
    private String topicJoinID;
    /**
     * 请求返回的参与话题详情
     */
    private ItemTopicJoin itemTopicJoin = null;
    @FindView
    private TextView tv_topic_state;
    /**
     * Set only after the add request returns the success code; finishAc passes it back to the
     * caller.
     */
    private boolean isIssueSuccess = false;
    /**
     * Counts finished uploads and also serves as the index of the next item to upload, so uploads
     * run strictly one after another.
     */
    private int uploadSuccessCount;

    protected void initViews() {
        setTitleBar(R.mipmap.icon_close_creening, getResources().getString(R.string.topic_preview), null);
        topicTitle = intent.getStringExtra(KEY_TOPIC_TITLE);
        topicContent = intent.getStringExtra(KEY_TOPIC_CONTENT);
        itemMediaDatas = (ArrayList<ItemMediaData>) intent.getSerializableExtra(KEY_TOPIC_MEDIA_DATA);
        IS_SHARE_STATE = intent.getBooleanExtra(KEY_TOPIC_SHARE, true);
        isSendTopic = intent.getBooleanExtra(KEY_SEND_TOPIC, true);
        topicJoinID = intent.getStringExtra(KEY_TOPIC_JOIN_ID);
        // The current user comes from the local database, and updateUI reads its name and avatar.
        userInfo = TaTaLocal.getInstance().getCurrentUserInfoFromDB();
        if(isSendTopic) {  /** 直接发布话题 */
            // With no media, nothing is uploaded and the topic is posted directly.
            if (itemMediaDatas != null && itemMediaDatas.size() > 0 && itemMediaDatas.get(0) != null) {
                if (itemMediaDatas.get(0).getUrl() != null && itemMediaDatas.get(0).getUrl().startsWith("http://")) {
                    try {
                        addTopic(topicTitle, topicContent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        updateBreakDown();
                    }
                } else {
                    try {
                        uploadLocalImg();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        updateBreakDown();
                    }
                }
            } else {
                try {
                    addTopic(topicTitle, topicContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    updateBreakDown();
                }
            }
        } else { /** 从中间页进入*/
            getTopicJoinDetail();
        }
        // Renders the preview from the extras; setImages inside it also drops a trailing null
        // media entry.
        updateUI();
    }


    private void updateUI() {
        tv_topic_name.setText(getString(R.string.topic_name, topicTitle));
        tv_name.setText(userInfo.getUname());
        // The time shown is the device's current time in yyyy-MM-dd HH:mm:ss, not a time taken
        // from any response.
        tv_time.setText(ZYDate.getInstance().getDate(Long.valueOf(Calendar.getInstance().getTimeInMillis()),
                "yyyy-MM-dd HH:mm:ss"));
        tv_content.setText(topicContent);
        // Without an avatar the app icon is shown; otherwise the avatar is loaded at the dim32
        // size in both directions.
        if (userInfo.getAvatar() == null) {
            riv_head.setImageResource(R.mipmap.app_icon);
        } else {
            displayImageByDimenId(userInfo.getAvatar(),
                    riv_head,
                    R.dimen.dim32,
                    R.dimen.dim32);
        }
        setImages();
    }

    private void getTopicJoinDetail() {
        network(new TaTaStringRequest(0, "https://app2.topicsvc.example/topic/join/detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Base<TopicJoinDetail> base = getGson().fromJson(response, new TypeToken<Base<TopicJoinDetail>>() {
                        }.getType());
                        // Only the error text of the parsed response reaches the screen, as a
                        // toast and in the state label, and then the preview is redrawn from the
                        // extras.
                        showToast(base.getError());
                        tv_topic_state.setText(base.getError());
                        updateUI();
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("topic_join_id", topicJoinID);
                // The user id and the join id are passed through encrypt, as in the add request.
                return encrypt(params);
            }
        });
    }


    /**
     * 上传本地图片一
     *
     * @throws FileNotFoundException
     */
    private void uploadLocalImg() throws FileNotFoundException {
        // uploadSuccessCount selects the item, so each call uploads the item right after those
        // already finished.
        ItemMediaData itemMediaData = itemMediaDatas.get(uploadSuccessCount);
        if (itemMediaData != null) {
            AliYunUploadFile.getInstance().asyncUpload(itemMediaData,
                    new SaveCallback() {
                        @Override
                        public void onSuccess(String s) {
                            // Each success moves the chain forward through judgeUploadCount, which
                            // uploads the next item or, after the last one, adds the topic.
                            judgeUploadCount();
                        }

                        @Override
                        public void onProgress(String s, int i, int i1) {
                        }

                        @Override
                        public void onFailure(String s, OSSException e) {
                            // On failure the upload is cancelled and the screen closes with a
                            // failure toast; no further items are tried.
                            AliYunUploadFile.getInstance().cancelUpload();
                            updateBreakDown();
                        }
                    });
        }
    }


    /**
     * 判断一下上传的图片是否成功
     */
    private void judgeUploadCount() {
        // Example: for [a, b, null], valid_count is 2. After a succeeds the count is 1, so b is
        // uploaded; after b succeeds the count is 2 and the topic is added. The same holds for [a,
        // b] once setImages has removed the null.
        uploadSuccessCount++;
        int valid_count = itemMediaDatas.size();
        if (itemMediaDatas.get(valid_count - 1) == null)
            valid_count--;
        //最后一张图片为null 空指针，除掉
        if (uploadSuccessCount == valid_count) {
            AliYunUploadFile.getInstance().cancelUpload();
            try {
                addTopic(topicTitle, topicContent);
            } catch (JSONException e) {
                e.printStackTrace();
                updateBreakDown();
            }
        } else {
            try {
                uploadLocalImg();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                updateBreakDown();
            }
        }
    }


    /**
     * 发布话题
     * <p/>
     * 参数：uid、title、content、media_type、media_data、is_share
     * <p/>
     * media_data：图片的media数据
     *
     * @param title
     * @param content
     * @throws JSONException
     */

    private void addTopic(String title, String content) throws JSONException   {
        // media_data is built from every non-null item, so uploaded items contribute their
        // getOSSRelativePath values.
        final String media_data = getMediaData();
        // This can be reached from the upload callback, so the request is queued from the UI thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                network(new TaTaStringRequest("https://app2.topicsvc.example/topic/index/add",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Base<HashMap<String, String>> base = getGson().fromJson(response, new TypeToken<Base<HashMap<String, String>>>() {
                                }.getType());
                                // Only the success code marks the topic as issued and redraws the
                                // preview; any other code just shows the server's error text, and
                                // the screen stays open.
                                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                                    showToast(R.string.add_topic_success);
                                    isIssueSuccess = true;
                                    updateUI();
                                } else {
                                    showToast(base.getError());
                                }
                            }
                        }, errorListener) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("uid", TaTaApplication.getInstance().getUserId_2());
                        params.put("title", title);
                        params.put("content", content);
                        // media_type is always image, whether or not any media is attached.
                        params.put("media_type", "image");
                        // getMediaData returns at least [], so this check passes and media_data is
                        // sent even when there is no media.
                        if (!TextUtils.isEmpty(media_data))
                            params.put("media_data", media_data);
                        // Maps the share state to 1 when sharing and 0 otherwise.
                        params.put("is_share", String.valueOf(IS_SHARE_STATE ? SHARE : UN_SHARE));
                        return encrypt(params);
                    }
                });
            }
        });
    }

    /**
     * Builds a JSON array with one object of url, width, height and bucket per non-null item,
     * skipping nulls; a null or empty list yields [].
     */
    private String getMediaData() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        int size = itemMediaDatas == null ? 0 : itemMediaDatas.size();
        JSONObject jsonObject;
        for (int i = 0; i < size; i++) {
            ItemMediaData itemMediaData = itemMediaDatas.get(i);
            if (itemMediaData != null) {
                jsonObject = new JSONObject();
                jsonObject.put("url", itemMediaData.getOSSRelativePath());
                jsonObject.put("width", itemMediaData.getWidth());
                jsonObject.put("height", itemMediaData.getHeight());
                jsonObject.put("bucket", "devel2-0");
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray.toString();
    }


    private void setImages() {
        // Tile sizes: on a 1080 px wide screen with a 3 px margin, two columns give (1080 - 3) / 2
        // = 538 px and three columns give (1080 - 6) / 3 = 358 px.
        int margin = ZYDensity.dp2px(activity, R.dimen.dim1);
        int oneIVWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int fourIVWidth = (oneIVWidth - margin) / 2;
        int nineIVWidth = (oneIVWidth - margin * 2) / 3;
        if (itemMediaDatas != null && itemMediaDatas.size() > 0) {
            // Removing the trailing null changes the shared list itself, so getMediaData and
            // judgeUploadCount later see the shortened list.
            if (itemMediaDatas.get(itemMediaDatas.size() - 1) == null)
                itemMediaDatas.remove(itemMediaDatas.size() - 1);
            //最后一张图片为null 空指针，除掉
            gl_imgs.setVisibility(View.VISIBLE);
            gl_imgs.removeAllViews();
            int img_count = itemMediaDatas.size();
            String img_url;
            int ivWidth = oneIVWidth;
            // One image spans the full width, two to four images use two columns, and five or more
            // use three.
            if (img_count > 1 && img_count < 5) {
                ivWidth = fourIVWidth;
                gl_imgs.setColumnCount(2);
            } else if (img_count >= 5) {
                ivWidth = nineIVWidth;
                gl_imgs.setColumnCount(3);
            }
            GridLayout.LayoutParams layoutParams;
            ImageView iv;
            ArrayList<String> listUrl = new ArrayList<String>();
            for (int i = 0; i < img_count; i++) {
                ItemMediaData itemMediaData = itemMediaDatas.get(i);
                if (itemMediaData != null) {
                    img_url = itemMediaData.getUrl();
                    if (img_url == null) {
                        img_url = itemMediaData.getLocalPath();
                    }
                    if (!TextUtils.isEmpty(img_url)) {
                        listUrl.add(img_url);
                        iv = new ImageView(activity);
                        layoutParams = new GridLayout.LayoutParams();
                        layoutParams.height = ivWidth;
                        layoutParams.width = ivWidth;
                        // A left margin goes on column 1 or 2, and a top margin on every row after
                        // the first. For example, with three columns, index 4 sits in column 1 of
                        // row 2 and gets both.
                        layoutParams.setMargins(
                                (i % gl_imgs.getColumnCount() == 1 || i % gl_imgs.getColumnCount() == 2) ? margin
                                        : 0,
                                i > gl_imgs.getColumnCount() - 1 ? margin : 0, 0, 0);
                        iv.setLayoutParams(layoutParams);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The tag holds the loop index, which the click handler passes as the
                        // starting position into listUrl.
                        iv.setTag(i);
                        iv.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                TaTaIntent.getInstance().go2ShowBigPic(activity,
                                        listUrl,
                                        Integer.parseInt(v.getTag().toString()));

                            }
                        });
                        if (img_url.startsWith("http://") || img_url.startsWith("https://"))
                            displayImage(img_url, iv, ivWidth,
                                    ivWidth);
                        else {
                            img_url = "file://" + img_url;
                            displayImage(img_url, iv);
                        }
                        gl_imgs.addView(iv);
                    }
                }
            }
        } else {
            gl_imgs.setVisibility(View.GONE);
            gl_imgs.removeAllViews();
        }
    }


    private void updateBreakDown() {
        // The work is posted to the UI thread so this method can be called from the upload and
        // request paths as well as from initViews.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showToast(R.string.topic_issue_fail);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_title_left:
                finishAc();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishAc();
    }


    /**
     * Both the close button and back return RESULT_OK with isIssueSuccess, so the caller learns
     * whether publishing succeeded from the extra, not from the result code.
     */
    private void finishAc() {
        Intent intent = new Intent();
        intent.putExtra(KEY_TOPIC_ISSUE, isIssueSuccess);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


}
