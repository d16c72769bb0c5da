/*
 * Shows the detail screen for the radio item held in the static RadioPlayHelper.PLAYING_RADIO,
 * which all methods here read and which is replaced or changed by the detail response and by the
 * collect and praise toggles. initViews first draws cover, title and times from that shared item,
 * then requests the full detail; on success it redraws, fills labels and counters, and slides in
 * the player controls. Playback state arrives as PlayEvent through EventBus, registered in
 * onResume and unregistered in onDestroy, and drives the seek bar, time labels and play button
 * tag, which onClick reads to choose pause, continue or play. Sharing to a contact and opening
 * comments go through activity results keyed by the two request codes.
 */
package com.telvetro.tata.ui.radio.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYDate;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.CollectColumn;
import com.telvetro.tata.entity.PlayEvent;
import com.telvetro.tata.entity.RadioDetail;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.gm.share.LinkmanListAc;
import com.telvetro.tata.ui.radio.comment.RadioCommentAC;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLogic;
import com.telvetro.tata.utils.TaTaSendIMMsg;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.view.FlowLayout;
import com.telvetro.umeng.share.ShareDialog;
import com.telvetro.umeng.share.ShareToLinkmanDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SetContentView(R.layout.ac_radio_detail)
public class RadioDetailAc extends TaTaAc {
    /**
     * The two request codes let onActivityResult tell a returning contact picker, used for
     * sharing, from the comment screen, which reports an updated comment count.
     */
    public static final int REQUEST_LINKMAN_CODE = 0x01b0; // 联系人请求
    public static final int REQUEST_CODE_COMMENT_NUM = 0x01b1; // 评论请求

    @FindView private ImageView iv_cover;
    @FindView private TextView tv_menu_song;
    @FindView private TextView tv_menu_song_title;
    @FindView private RelativeLayout rl_player;
    @FindView private RelativeLayout rl_radio_play;
    @FindView private TextView tv_radio_title;
    @FindView private ImageButton ibtn_radio_play;
    @FindView private SeekBar sb_radio;
    @FindView private TextView tv_start_time;
    @FindView private TextView tv_end_time;
    @FindView private FlowLayout fl_layout;
    @FindView private TextView tv_radio_content;
    @FindView private TextView tv_collect;
    @FindView private TextView tv_praise;
    @FindView private TextView tv_comment;

    /**
     * Both values come from PlayEvent and go through getMinuteFromMillisecond, so they are
     * milliseconds; they also become the seek bar max and progress, so the bar works in
     * milliseconds.
     */
    private int radioTotalTime;
    private int radioProgressTime;
    /**
     * True while the user drags the thumb, so onEventMainThread leaves the bar alone and the thumb
     * is not pulled back by progress events.
     */
    private boolean isTouchSeekBar;
    /**
     * isPlay and isPause mirror the last PlayEvent; onClick uses both to decide between continuing
     * a paused track and starting a new play.
     */
    private boolean isPlay;
    private boolean isPause;
    /**
     * Holds only the delayed auto-hide of the player controls; its queue is cleared when the
     * controls hide and when the screen is destroyed.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds the controls stay shown after their slide-in finishes.
     */
    private static final long DELAY_TIME = 3000;
    private ShareDialog shareDialog;
    private String identity;
    private ShareToLinkmanDialog shareToLinkmanDialog;
    /**
     * Null until the comment screen returns a count; once set it takes priority over
     * PLAYING_RADIO's comment count when comments are opened again.
     */
    private String commentCount;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, null, R.mipmap.icon_new_share);
        setViewsClickByID(R.id.ibtn_title_left, R.id.ibtn_title_right, R.id.ll_collect, R.id.ll_comment, R.id.ll_praise, R.id.rl_radio_play, R.id.ibtn_radio_play, R.id.rl_player);
        // Tag 1 means the button shows the play icon and tag 2 the pause icon; onClick and
        // onEventMainThread both parse this tag, so it must stay an integer.
        ibtn_radio_play.setTag(1);
        sb_radio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 设置结束的剩余时间
                if (radioTotalTime > progress) {
                    String countDownEndTime = ZYDate.getInstance().getMinuteFromMillisecond(radioTotalTime - progress);
                    tv_end_time.setText("-" + countDownEndTime);
                } else {
                    tv_end_time.setText("00:00");
                }
                // 设置开始时间
                String countDownStartTime = ZYDate.getInstance().getMinuteFromMillisecond(progress);
                tv_start_time.setText(countDownStartTime);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = false;
                // The seek is sent only on release, so a drag issues one seek, with the progress
                // in the same milliseconds as the bar max.
                RadioPlayHelper.getInstance().seekPlay(activity, seekBar.getProgress());
            }
        });
        // Base data comes first so cover and title show from the current item at once; the detail
        // request then reads its rid, so PLAYING_RADIO must be set before this screen opens.
        setRadioBaseData2View();
        getRadioDetail();
    }

    /**
     * 设置播放的基本信息
     */
    private void setRadioBaseData2View() {
        // The screen width is passed as both sizes, so the cover is clipped to a square as wide as
        // the screen.
        int width_height = getResources().getDisplayMetrics().widthPixels;
        if (RadioPlayHelper.PLAYING_RADIO != null) {
            displayClipImage(RadioPlayHelper.PLAYING_RADIO.getImage(), iv_cover, width_height, width_height);
            tv_radio_title.setText(RadioPlayHelper.PLAYING_RADIO.getTitle());
            resetRadioBaseData2View();
        }
    }

    /**
     * Puts labels and bar back at the start of the track, taking the end label from the item's
     * duration because no PlayEvent may have reported a total yet; also used when playback stops.
     */
    private void resetRadioBaseData2View() {
        tv_start_time.setText("00:00");
        String countDownEndTime = ZYDate.getInstance().getMinuteFromMillisecond(RadioPlayHelper.PLAYING_RADIO.getDuration());
        tv_end_time.setText("-" + countDownEndTime);
        sb_radio.setProgress(0);
    }

    /**
     * 获取电台详情
     */
    private void getRadioDetail() {
        network(new TaTaStringRequest(0, "https://api.example/radio/radio/detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Base<RadioDetail> base = getGson().fromJson(response, new TypeToken<Base<RadioDetail>>() {
                        }.getType());
                        // On success the shared item is replaced with the full detail before
                        // anything is redrawn, so the later steps and every later click read the
                        // server's data; other codes change nothing here.
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            RadioPlayHelper.PLAYING_RADIO = base.getData().getInfo();
                            setRadioBaseData2View();
                            setRadioDetailData2View();
                            showProgressTranslateAnimation();
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uid", TaTaApplication.getInstance().getUserId_2());
                map.put("rid", RadioPlayHelper.PLAYING_RADIO.getRid());
                // The parameters go through encrypt before sending, the same way as in doDigg and
                // doCollect.
                return encrypt(map);
            }
        });
    }

    /**
     * 显示详情信息
     */
    private void setRadioDetailData2View() {
        // A null or empty playlist hides the playlist title.
        if (RadioPlayHelper.PLAYING_RADIO.getPlaylist() == null || RadioPlayHelper.PLAYING_RADIO.getPlaylist().equals("")) {
            tv_menu_song_title.setVisibility(View.GONE);
        } else {
            tv_menu_song_title.setVisibility(View.VISIBLE);
            tv_menu_song.setText(RadioPlayHelper.PLAYING_RADIO.getPlaylist());
        }
        // Only the label values are used, in the map's iteration order; each becomes a chip in the
        // flow layout that opens search with its own text.
        HashMap<String, String> mapLabel = RadioPlayHelper.PLAYING_RADIO.getTag_label();
        final ArrayList<String> label = new ArrayList<String>();
        Iterator<String> itLabel = mapLabel.keySet().iterator();
        while (itLabel.hasNext()) {
            String key = itLabel.next();
            String value = mapLabel.get(key);
            label.add(value);
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        for (int i = 0; i < label.size(); i++) {
            final String labelText = label.get(i);
            TextView labelTv = (TextView)inflater.inflate(R.layout.item_radio_label, fl_layout, false);
            labelTv.setText(labelText);
            labelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaTaIntent.getInstance().go2SearchAc(activity, labelText);
                }
            });
            fl_layout.addView(labelTv);
        }
        tv_radio_content.setText(RadioPlayHelper.PLAYING_RADIO.getContent());
        // changeCollect and changeDigg parse their text view before the server count is written,
        // so each view must hold an integer at this point; their plus or minus one is then
        // overwritten by the count set on the next line, and only the icon and the stored flag
        // remain.
        changeCollect(RadioPlayHelper.PLAYING_RADIO.getIs_collect().equals("1"));
        tv_collect.setText(RadioPlayHelper.PLAYING_RADIO.getCollect_count());
        changeDigg(RadioPlayHelper.PLAYING_RADIO.getIs_digg().equals("1"));
        tv_praise.setText(String.valueOf(RadioPlayHelper.PLAYING_RADIO.getDigg_count()));
        tv_comment.setText(RadioPlayHelper.PLAYING_RADIO.getComment_count());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to this screen, and EventBus rejects registering a
        // subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing the queue stops a pending auto-hide from running on a destroyed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        // With no current item every click is ignored, the back button in the default branch
        // included.
        if (RadioPlayHelper.PLAYING_RADIO != null) {
            switch (v.getId()) {
                case R.id.ibtn_title_right: // 右边按钮
                    showShareDialog(RadioPlayHelper.PLAYING_RADIO.getTitle(), RadioPlayHelper.PLAYING_RADIO.getContent(),
                            RadioPlayHelper.PLAYING_RADIO.getImage(), "http://share.example/index.php?app=api&mod=Share&act=radio&rid=" + RadioPlayHelper.PLAYING_RADIO.getRid());
                    break;
                case R.id.ll_collect: // 收藏
                    String is_collect = RadioPlayHelper.PLAYING_RADIO.getIs_collect();
                    if (!TextUtils.isEmpty(is_collect)) {
                        // A flag of "0" means not yet collected, so the click collects; any other
                        // non-empty value cancels; an empty flag ignores the click.
                        doCollect(is_collect.equals("0"));
                    }
                    break;
                case R.id.ll_comment: // 评论
                    TaTaIntent.getInstance().go2RadioCommentAc(activity,
                            RadioPlayHelper.PLAYING_RADIO.getRid(),
                            RadioPlayHelper.PLAYING_RADIO.getTitle(),
                            RadioPlayHelper.PLAYING_RADIO.getImage(),
                            Integer.parseInt(commentCount != null ? commentCount : RadioPlayHelper.PLAYING_RADIO.getComment_count()),
                            RadioCommentAC.SkipOrigin.radio, REQUEST_CODE_COMMENT_NUM);
                    break;
                case R.id.ll_praise: // 点赞
                    String is_digg = RadioPlayHelper.PLAYING_RADIO.getIs_digg();
                    if (!TextUtils.isEmpty(is_digg)) {
                        doDigg(is_digg.equals("0"));
                    }
                    break;
                case R.id.ibtn_radio_play: // 播放按钮
                case R.id.rl_radio_play: // 显示播放控制按钮
                    // Tag 2 pauses; tag 1 continues only if the last event was playing and paused,
                    // otherwise it starts a new play by rid and file. The control row behaves the
                    // same as the button.
                    int tag = Integer.parseInt(ibtn_radio_play.getTag().toString());
                    if (tag == 2) {
                        // 暂停播放
                        RadioPlayHelper.getInstance().pausePlay(activity);
                    } else if (tag == 1) {
                        if (isPlay && isPause) { // 继续播放
                            RadioPlayHelper.getInstance().continuePlay(activity);
                        } else { // 开始播放
                            RadioPlayHelper.getInstance().play(activity, RadioPlayHelper.PLAYING_RADIO.getRid(), RadioPlayHelper.PLAYING_RADIO.getRadio_file());
                        }
                    }
                    break;
                case R.id.rl_player: // 放置播放控件的布局
                    // Tapping the player area toggles the controls by their current visibility.
                    if (rl_radio_play.getVisibility() == View.VISIBLE) {
                        hideProgressTranslateAnimation();
                    } else {
                        showProgressTranslateAnimation();
                    }
                    break;
                // Of the registered ids only the left title button has no case, so it reaches this
                // branch.
                default: // 返回
                    finishBotOutAnimation();
            }
        }
    }

    /**
     * 把广播分享出去
     * @param title
     * @param content
     * @param image
     * @param url
     */
    private void showShareDialog(String title, String content, String image, String url) {
        if (RadioPlayHelper.PLAYING_RADIO != null) {
            // The dialog is built once and reused, while the contact listener is set again on each
            // show.
            if (shareDialog == null) {
                shareDialog = new ShareDialog(activity, true);
            }
            shareDialog.setShareToLinkmanListener(new ShareDialog.ShareToLinkmanListener() {
                @Override
                public void onShareToLinkman() {
                    // The picked contact returns through onActivityResult under
                    // REQUEST_LINKMAN_CODE, which then opens the message dialog.
                    startAcForRes(new Intent(activity, LinkmanListAc.class), REQUEST_LINKMAN_CODE);
                    shareDialog.dismiss();
                }
            });
            shareDialog.show(title, content, image, url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_LINKMAN_CODE) { // 联系人跳转到回来
            // The identity is stored in a field because the message dialog's send listener reads
            // it when clicked, not when built.
            identity = data.getStringExtra("intent_esusername_key");
            showShareToLinkmanDialog();
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_COMMENT_NUM) { // 处理评论信息
            // A missing extra yields 0; the value is kept so reopening comments starts from this
            // count.
            commentCount = String.valueOf(data.getIntExtra("key_radio_comment_num", 0));
            tv_comment.setText(commentCount);
        }
    }

    /**
     * 显示转发给好友的Dialog
     */
    private void showShareToLinkmanDialog() {
        // The dialog and its listener are built once; since the listener reads identity and
        // PLAYING_RADIO at send time, later shares go to the latest contact.
        if (shareToLinkmanDialog == null) {
            shareToLinkmanDialog = new ShareToLinkmanDialog(activity, new ShareToLinkmanDialog.OnSendClickListener() {
                @Override
                public void onSendClick(String msg) {
                    // 发送IM消息
                    String leaveMessage = TextUtils.isEmpty(msg) ? getString(R.string.umeng_share_radio) : msg;
                    TaTaSendIMMsg.getInstance().sendShareRadioContent(leaveMessage, RadioPlayHelper.PLAYING_RADIO, identity);
                    // 分享成功
                    showToast(getString(R.string.share_success));
                    shareToLinkmanDialog.dismiss();
                }
            });
        }
        shareToLinkmanDialog.show(RadioPlayHelper.PLAYING_RADIO.getImage(), RadioPlayHelper.PLAYING_RADIO.getTitle());
    }

    /**
     * DO点赞 or 取消点赞
     * @param isDigg
     */
    private void doDigg(boolean isDigg) {
        // True calls the praise endpoint and false the cancel endpoint; on success the screen
        // follows the is_digg value the server returns, not the argument.
        String url = isDigg ? "https://api.example/radio/radio/do-digg" : "https://api.example/radio/radio/cancel-digg";
        network(new TaTaStringRequest(1, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Base<HashMap<String, String>> base = getGson().fromJson(response, new TypeToken<Base<HashMap<String, String>>>() {
                        }.getType());
                        if (base.checkData(base, activity)) {
                            // 刷新界面
                            String digg = base.getData().get("is_digg");
                            // changeDigg moves the shown count by one from its current text and
                            // stores the flag back, so the next click requests the opposite
                            // action.
                            changeDigg(digg.equals("1"));
                            showToast(getString(digg.equals("1") ? R.string.digg_success : R.string.cancel_digg_success));
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uid", TaTaApplication.getInstance().getUserId_2());
                map.put("rid", RadioPlayHelper.PLAYING_RADIO.getRid());
                return encrypt(map);
            }
        });
    }

    /**
     * 收藏广播or取消收藏广播
     * @param isCollect
     */
    private void doCollect(final boolean isCollect) {
        // Unlike doDigg, success applies the requested isCollect directly; it is final because the
        // response listener captures it.
        String url = isCollect ? "https://api.example/user/collect/radio" : "https://api.example/user/collect/cancel-radio";
        network(new TaTaStringRequest(1, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Base<CollectColumn> base = getGson().fromJson(response, new TypeToken<Base<CollectColumn>>() {
                        }.getType());
                        if (base.checkData(base, activity)) {
                            changeCollect(isCollect);
                            showToast(getString(isCollect ? R.string.collect_success : R.string.cancel_collect_success));
                        }
                    }
                }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uid", TaTaApplication.getInstance().getUserId_2());
                map.put("rid", RadioPlayHelper.PLAYING_RADIO.getRid());
                return encrypt(map);
            }
        });
    }

    /**
     * 改变点赞UI
     * @param isDigg
     */
    private void changeDigg(boolean isDigg) {
        // Example: text "12" becomes "13" when praised and "11" when cancelled; text that is not
        // an integer throws. The flag is written back so later clicks toggle the other way.
        int diggNum = Integer.parseInt(tv_praise.getText().toString());
        tv_praise.setText(String.valueOf(isDigg ? diggNum + 1 : diggNum - 1));
        TaTaLogic.getInstance().setLeftDrawable(tv_praise, isDigg ? R.mipmap.icon_zan_blue_l : R.mipmap.icon_zan_l);
        RadioPlayHelper.PLAYING_RADIO.setIs_digg(isDigg ? "1" : "0");
    }

    /**
     * 改变收藏
     * @param isCollect
     */
    private void changeCollect(boolean isCollect) {
        // Same rule as changeDigg: the shown count moves by one and the flag is stored in the
        // shared item.
        int collectNum = Integer.parseInt(tv_collect.getText().toString());
        TaTaLogic.getInstance().setLeftDrawable(tv_collect, isCollect ? R.mipmap.icon_collect_selected : R.mipmap.icon_collect);
        tv_collect.setText(String.valueOf(isCollect ? collectNum + 1 : collectNum - 1));
        RadioPlayHelper.PLAYING_RADIO.setIs_collect(isCollect ? "1" : "0");
    }

    /**
     * Events for any rid update the play button and the isPlay and isPause fields, but only events
     * for the current rid update times and the seek bar; PLAYING_RADIO is read here, so it must
     * not be null when events arrive.
     */
    public synchronized void onEventMainThread(PlayEvent event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.getRid()) && event.getRid().equals(RadioPlayHelper.PLAYING_RADIO.getRid())) {
                // Text is rewritten only when the total changes, not on every progress event.
                if (event.getTotalTime() != radioTotalTime) {
                    radioTotalTime = event.getTotalTime();
                    String countDownEndTime = ZYDate.getInstance().getMinuteFromMillisecond(radioTotalTime);
                    tv_end_time.setText("-" + countDownEndTime);
                }
                if (event.getProgressTime() != radioProgressTime) {
                    radioProgressTime = event.getProgressTime();
                }
                // While the user drags, max and progress stay as they are so the thumb follows the
                // finger.
                if (!isTouchSeekBar) {
                    if (radioTotalTime != sb_radio.getMax()) {
                        sb_radio.setMax(radioTotalTime);
                    }
                    if (radioProgressTime != sb_radio.getProgress()) {
                        sb_radio.setProgress(radioProgressTime);
                    }
                }
            }
            int tag = Integer.parseInt(ibtn_radio_play.getTag().toString());
            isPlay = event.isPlay();
            isPause = event.isPause();
            // Playing and not paused shows pause with tag 2; paused or stopped shows play with tag
            // 1. Only a switch into the stopped state from tag 2 also resets times and bar to the
            // start; a stop while already on tag 1 leaves them.
            if (isPlay) {
                if (isPause) {
                    if (tag != 1) {
                        ibtn_radio_play.setImageResource(R.mipmap.icon_radio_play);
                        ibtn_radio_play.setTag(1);
                    }
                } else {
                    if (tag != 2) {
                        ibtn_radio_play.setImageResource(R.mipmap.icon_radio_pause);
                        ibtn_radio_play.setTag(2);
                    }
                }
            } else {
                if (tag != 1) {
                    ibtn_radio_play.setImageResource(R.mipmap.icon_radio_play);
                    ibtn_radio_play.setTag(1);
                    resetRadioBaseData2View();
                }
            }

        }
    }

    /**
     * 显示播放动画
     */
    private void showProgressTranslateAnimation() {
        if (handler == null) {
            handler = new Handler();
        }
        // The row is made visible first, then slides up from one own height below into place over
        // 250 milliseconds.
        rl_radio_play.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(250);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The auto-hide is scheduled only after the slide-in ends, so the controls stay
                // fully shown for DELAY_TIME.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressTranslateAnimation();
                    }
                }, DELAY_TIME);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.addAnimation(animation);
        rl_radio_play.startAnimation(animationSet);
    }

    /**
     * 隐藏播放动画
     */
    private void hideProgressTranslateAnimation() {
        if (handler != null) {
            // Clearing the queue cancels any pending auto-hide, so a manual hide is not followed
            // by a second one.
            handler.removeCallbacksAndMessages(null);
        }
        rl_radio_play.setVisibility(View.GONE);
        AnimationSet animationSet = new AnimationSet(true);
        // The row slides from its place down by its own height over 250 milliseconds.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(250);
        animationSet.addAnimation(animation);
        rl_radio_play.startAnimation(animationSet);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is applied after the default back handling finishes the screen.
        finishBotOutAnimation();
    }

}
