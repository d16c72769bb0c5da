/*
 * Lets the user post a reply to a topic with text, an optional picture and an optional location,
 * sent through TopicStrutsProtocol.joinTopic. The picture can arrive as a "photo" extra or be
 * picked through PhotoPicDialog. In both cases the upload file is ApplyPic/apply.jpg, held in
 * picFile. A switch decides whether coordinates from MyApplication.bdLocation are sent. The reply
 * reaches handleMessage, which on success returns the parsed TopicJoinModel to the caller and
 * closes the screen.
 */
package com.melvobex.tanew.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.exception.ServiceRulesException;
import com.melvobex.androidbaseutilbylucifer.util.FileUtil;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.protocol.TopicStrutsProtocol;
import com.melvobex.tanew.ui.dialog.PhotoPicDialog;
import com.melvobex.tanew.model.TopicJoinModel;
import com.melvobex.tanew.util.JsonUtil;

import java.io.File;
import java.util.Collections;

/**
 * Suppresses lint's API-level check, which would flag setBackground, a method added in API 16.
 */
@SuppressLint("NewApi")
public class ApplyTopicAct extends MyBaseActivity implements Handler.Callback {

    /**
     * Static, and replaced by a new Handler each time initData runs.
     */
    public static Handler handler;
    /**
     * Request code that handleMessage matches for the join reply.
     */
    private static final int JOINTOPIC = 0;

    private TextView       apply_tv_Sure;
    private ImageView      apply_iv_IsShare;
    /**
     * Starts true and is flipped by the share switch. Coordinates are sent only while it is true.
     */
    private boolean        isShare       = true;
    private ImageView      apply_iv_ImageContent;
    private EditText       apply_et_Content;
    private LinearLayout   apply_lay_ImageContent;
    private TextView       apply_tv_Address;
    /**
     * File uploaded with the post; null means no picture is attached.
     */
    private File           picFile       = null;
    /**
     * File set up before opening the picker when no picture file exists yet.
     */
    private File           pickFile      = null;
    /**
     * Set on submit to the location's coordinates as strings, or to empty strings when sharing is
     * off or no location is known.
     */
    private String         longitude     = null;
    private String         latitude      = null;
    private String topic_id;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_topic_apply);
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle("参与话题");
    }

    public void initView() {
        apply_et_Content = (EditText) findViewById(R.id.apply_et_Content);
        apply_lay_ImageContent = (LinearLayout) findViewById(R.id.apply_lay_ImageContent);
        apply_iv_ImageContent = (ImageView) findViewById(R.id.apply_iv_ImageContent);
        apply_lay_ImageContent.setOnClickListener(this);
        apply_tv_Address = (TextView) findViewById(R.id.apply_tv_Address);
        apply_iv_IsShare = (ImageView) findViewById(R.id.apply_iv_IsShare);
        apply_iv_IsShare.setOnClickListener(this);
        apply_tv_Sure = (TextView) findViewById(R.id.apply_tv_Sure);
        apply_tv_Sure.setOnClickListener(this);
    }

    private void initData() {
        handler = new Handler(this);
        // A "photo" extra means the caller already supplies a picture, so it is shown and the
        // upload file is prepared at once. Otherwise the image view is hidden.
        if (getIntent().getParcelableExtra("photo") != null) {
            Bitmap pic = getIntent().getParcelableExtra("photo");
            apply_iv_ImageContent.setBackground(new BitmapDrawable(getResources(), pic));
            try {
                // If this throws, picFile stays null and the post goes out without a file, even
                // though the picture is shown.
                picFile = new FileUtil().creatNewFile("ApplyPic", "apply.jpg");
            } catch (ServiceRulesException e) {
                e.printStackTrace();
            }
        } else {
            apply_iv_ImageContent.setVisibility(View.GONE);
            picFile = null;
        }
        topic_id=getIntent().getStringExtra("topic_id");
        if (MyApplication.bdLocation != null) {
            apply_tv_Address.setText(MyApplication.bdLocation.getCity() + MyApplication.bdLocation.getLocationDescribe());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.apply_lay_ImageContent:
                // A file is created only when none exists yet. It is kept in pickFile until a
                // picture is actually returned.
                if (picFile == null) {
                    try {
                        pickFile = new FileUtil().creatNewFile("ApplyPic", "apply.jpg");
                    } catch (ServiceRulesException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(ApplyTopicAct.this, PhotoPicDialog.class);
                // The picker gets the same folder and name, ApplyPic/apply.jpg, that picFile and
                // pickFile point to.
                intent.putExtra("FilePath", "ApplyPic");
                intent.putExtra("FileName", "apply.jpg");
                intent.putExtra("class", ApplyTopicAct.class);
                // Request code 0 is the one onActivityResult handles.
                startActivityForResult(intent, 0);
                break;
            case R.id.apply_iv_IsShare:
                // The icon shows the state after the flip: off when sharing was on, and on when it
                // was off.
                if (isShare == true) {
                    apply_iv_IsShare.setBackgroundResource(R.drawable.icon_off);
                } else {
                    apply_iv_IsShare.setBackgroundResource(R.drawable.icon_on);
                }
                isShare = !isShare;
                break;
            case R.id.apply_tv_Sure:
                // Text made only of whitespace counts as empty, and the trimmed text is what gets
                // sent.
                if (apply_et_Content.getText().toString().trim().equals("")) {
                    showLongToast("内容不能为空!");
                } else {
                    if (isShare && MyApplication.bdLocation != null) {
                        longitude = MyApplication.bdLocation.getLongitude() + "";
                        latitude = MyApplication.bdLocation.getLatitude() + "";
                    } else {
                        longitude = "";
                        latitude = "";
                    }
                    showDialog(ApplyTopicAct.this, "发布中,请稍后...");
                    TopicStrutsProtocol.joinTopic(ApplyTopicAct.this, handler, JOINTOPIC, topic_id, apply_et_Content.getText().toString().trim(),
                            picFile == null ? null : Collections.singletonList(picFile), longitude, latitude);
                }
                break;
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
        endDialog();
        switch (msg.what) {
            case JOINTOPIC:
                // On failure only the dialog is closed, and the screen stays open so the user can
                // try again.
                if (JsonUtil.checkJsonCode(msg.obj.toString(), ApplyTopicAct.this)) {
                    showLongToast("参与成功");
                    // The reply is parsed again as a whole TopicJoinModel and handed back under
                    // the "TopicJoinModel" key.
                    setResult(RESULT_OK, new Intent().putExtra("TopicJoinModel", (TopicJoinModel) JsonUtil.getJsonToData(msg.obj.toString(), TopicJoinModel.class)));
                    finish();
                }
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Shows the returned bitmap and makes the image view visible again, because
                    // initData hides it when no photo was passed in.
                    apply_iv_ImageContent.setBackground(new BitmapDrawable(getResources(), (Bitmap) data.getParcelableExtra("photo")));
                    apply_iv_ImageContent.setVisibility(View.VISIBLE);
                    // An existing file is kept; otherwise the one prepared on click is adopted. A
                    // cancelled picker never reaches this point, so picFile stays null.
                    if (picFile == null) {
                        picFile = pickFile;
                    }
                    break;
            }
        }
    }
}
