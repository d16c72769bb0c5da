/*
 * Hosts the topic-publishing screen, where a radio group switches one container between image,
 * video and audio composer fragments. Each fragment is created on its first selection and reused
 * afterwards. The image and video fragments report back through checkSendBtn to enable the
 * title-bar send button, and that button delegates to the matching fragment. Choosing video first
 * passes a runtime check for camera, microphone and phone-state permissions, and the screen falls
 * back to the image tab if any is refused. Leaving by back or the left title button asks for
 * confirmation when the current image or video fragment reports content.
 */
package com.telvetro.tata.ui.topic.issue;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.telvetro.tata.R;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.ui.base.TaTaFragmentAc;
import com.telvetro.tata.ui.topic.issue.child.TopicIssueImageFG;
import com.telvetro.tata.ui.topic.issue.child.TopicIssueRadioFG;
import com.telvetro.tata.ui.topic.issue.child.TopicIssueVideoFG;
import com.telvetro.tata.ui.topic.issue.listener.OnCheckSendButtonListener;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.widget.TwoBtnDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 发布话题
 */
@SetContentView(R.layout.ac_topic_issue)
public class TopicIssueAC extends TaTaFragmentAc implements RadioGroup.OnCheckedChangeListener, OnCheckSendButtonListener {

    @FindView
    private Button btn_title_right;
    @FindView
    private ImageView iv_new_label, iv_new_label_hint;
    @FindView
    private RadioGroup rg_create;
    @FindView
    private RadioButton rb_create_pic;
    /**
     * These three are created on first selection of their tab and reused on later selections.
     */
    private TopicIssueImageFG fg_image;
    private TopicIssueRadioFG fg_radio;
    private TopicIssueVideoFG fg_video;
    /**
     * Built the first time it is needed and reshown afterwards.
     */
    private TwoBtnDialog exitDialog = null;


    protected void initViews() {
        setTitleBar(getString(R.string.cancel), getString(R.string.add_topic), getString(R.string.issue_topic));
        rg_create.setOnCheckedChangeListener(this);
        // Checking the image button after the listener is attached fires onCheckedChanged, so the
        // image fragment is created and shown as the starting tab.
        rb_create_pic.setChecked(true);
        if (TaTaLocal.getInstance().isShowNewFunctionIssueHint()) {
        }
        // onResume and showTopicIssueVideoFG both call audioManager without a null check, so it
        // has to be obtained here.
        if (audioManager == null) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    private AudioManager audioManager;

    @Override
    public void onResume() {
        super.onResume();
        // Releases audio focus on every resume, using the same null listener that is passed when
        // focus is requested for the video tab.
        audioManager.abandonAudioFocus(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                finishCurrentActivity();
                break;
            case R.id.btn_title_right:
                // Sending is delegated to whichever of the image or video fragments matches
                // currentTabIndex.
                if (currentTabIndex == TaTaConstants.TAB_INDEX_TOPIC_PIC) {
                    fg_image.issueTopic();
                } else if (currentTabIndex == TaTaConstants.TAB_INDEX_TOPIC_VIDEO) {
                    fg_video.issueTopic();
                } else if (currentTabIndex == TaTaConstants.TAB_INDEX_TOPIC_AUDIO) {
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_create_pic:
                if (fg_image == null) {
                    fg_image = new TopicIssueImageFG();
                    // The listener is attached only at creation, and the reused fragment keeps
                    // reporting to this activity.
                    fg_image.setOnCheckSendButtonListener(this);
                }
                showMultiFragment(
                        R.id.fl_topic_issue, fg_image,
                        TaTaConstants.TAB_INDEX_TOPIC_PIC);
                // An analytics event is recorded on every switch to this tab, not just the first.
                MobclickAgent.onEvent(activity, "TopicImageClick");
                break;
            case R.id.rb_create_video:
                // The video tab is not shown directly; it appears only once the permissions are
                // confirmed, either here or in onRequestPermissionsResult.
                checkVideoPermission();
                break;
            case R.id.rb_create_audio:
                if (fg_radio == null) {
                    fg_radio = new TopicIssueRadioFG();
                }
                showMultiFragment(R.id.fl_topic_issue, fg_radio, TaTaConstants.TAB_INDEX_TOPIC_AUDIO);
                MobclickAgent.onEvent(activity, "TopicVoiceClick");
                break;
        }
    }


    private void checkVideoPermission() {
        // Below Android 6.0 there are no runtime permissions, so the tab is shown at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int res_camera = checkSelfPermission(Manifest.permission.CAMERA);
            int res_audio = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            int res_state = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            // All three permissions must already be granted; if any one is missing, all three are
            // requested again together.
            if (res_camera == PackageManager.PERMISSION_GRANTED && res_audio == PackageManager.PERMISSION_GRANTED
                    && res_state == PackageManager.PERMISSION_GRANTED) {
                showTopicIssueVideoFG();
            } else {
                String[] permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE
                };
                requestPermissions(permissions, TaTaConstants.REQUEST_CODE_PERMISSION);
            }
        } else {
            showTopicIssueVideoFG();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == TaTaConstants.REQUEST_CODE_PERMISSION) {
            // Results are read by position, in the CAMERA, RECORD_AUDIO, READ_PHONE_STATE order of
            // the request. A cancelled request can return an empty array, and the length check
            // sends that case to the fallback.
            if (grantResults.length >= 3 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                showTopicIssueVideoFG();
            } else {
                // Re-checking the image button fires onCheckedChanged, which returns the user to
                // the image tab.
                rb_create_pic.setChecked(true);
            }
        } else {
            // Any other request code is forwarded to the image fragment.
            fg_image.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showTopicIssueVideoFG() {
        // Hides the new-feature label and its hint when the video tab opens while the label is
        // still visible.
        if (iv_new_label.isShown()) {
            iv_new_label.setVisibility(View.GONE);
            iv_new_label_hint.setVisibility(View.GONE);
        }
        if (fg_video == null) {
            fg_video = new TopicIssueVideoFG();
            fg_video.setOnCheckSendButtonListener(this);
            // Transient focus on the voice-call stream is requested only when the video fragment
            // is first created; later visits reuse the fragment without a new request.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        showMultiFragment(R.id.fl_topic_issue, fg_video, TaTaConstants.TAB_INDEX_TOPIC_VIDEO);
        MobclickAgent.onEvent(activity, "TopicVideoClick");

    }

    @Override
    public void checkSendBtn(boolean isCanIssue) {
        // Called by the image and video fragments through OnCheckSendButtonListener whenever their
        // content changes whether a topic can be sent.
        btn_title_right.setEnabled(isCanIssue);
    }

    /**
     * Back goes through the same confirmation path as the left title button.
     */
    public void onBackPressed() {
        finishCurrentActivity();
    }

    @Override
    public void finishCurrentActivity() {
        // Only the current tab's fragment is consulted; when it reports content, the dialog asks
        // before discarding it, and the audio tab always exits directly.
        if (currentTabIndex == TaTaConstants.TAB_INDEX_TOPIC_PIC && fg_image.checkTopicIssueContent()) {
            showExitDialog();
        } else if (currentTabIndex == TaTaConstants.TAB_INDEX_TOPIC_VIDEO && fg_video.checkTopicIssueContent()) {
            showExitDialog();
        } else {
            finish();
            // The exit animation is applied right after finish and is the same pair the dialog's
            // leaving button uses.
            overridePendingTransition(R.anim.alpha_scale_in, R.anim.trans_bottom_out);
        }
    }

    private void showExitDialog() {
        // The dialog is created once and reused, so its listener always refers to this single
        // instance.
        if (exitDialog == null) {
            exitDialog = new TwoBtnDialog(activity, getString(R.string.exit_edit), getString(R.string.exit_topic_issue), getString(R.string.exit), getString(R.string.cancel),
                    new TwoBtnDialog.OnTwoBtnDialogClickListener() {

                        @Override
                        public void onRightBtnClick() {
                            // The right button only dismisses, which leaves the editor open, while
                            // the left button finishes the activity.
                            exitDialog.dismiss();
                        }

                        @Override
                        public void onLeftBtnClick() {
                            finish();
                            overridePendingTransition(
                                    R.anim.alpha_scale_in,
                                    R.anim.trans_bottom_out);
                        }
                    });
        }
        exitDialog.show();
    }


}
