/*
 * Player screen for the current radio. It loads all locally stored radios once for the list
 * dialog, then follows playback through PlayEvents received on the main thread while the screen is
 * resumed. Each event updates the current radio, progress, total time and the play button's state;
 * clicks turn into RadioPlayHelper calls based on that state. The play button's tag holds that
 * state: 1 shows the play icon (paused or stopped) and 2 shows the pause icon (playing). Sharing
 * chains an info dialog, a share dialog, a contact picker activity and a share-to-contact dialog
 * that sends an IM message.
 */
package com.telvetro.tata.ui.radio.play;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import cn.zy.database.query.Select;
import de.greenrobot.event.EventBus;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYLog;
import cn.zy.views.fastblur.FastBlurImageView;
import cn.zy.views.viewpagerindicator.CirclePageIndicator;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.entity.PlayEvent;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.base.TaTaFragmentAc;
import com.telvetro.tata.ui.gm.share.LinkmanListAc;
import com.telvetro.tata.ui.radio.info.RadioInfoDialog;
import com.telvetro.tata.ui.radio.play.adpater.RadioPlayAd;
import com.telvetro.tata.ui.radio.play.dialog.RadioListDialog;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaSendIMMsg;
import com.telvetro.umeng.share.ShareDialog;
import com.telvetro.umeng.share.ShareToLinkmanDialog;

import java.util.ArrayList;
import java.util.List;

@SetContentView(R.layout.ac_radio_play)
public class RadioPlayAc extends TaTaFragmentAc {
    private RadioPlayAd radioPlayAd;
    @FindView
    private ViewPager vp_radio_play;
    @FindView
    private CirclePageIndicator cpi_radio_play;
    @FindView
    private FastBlurImageView fbiv_radio;
    @FindView
    private ImageButton ibtn_radio_play;
    public static final String KEY_ITEM_RADIO = "key_item_radio";

    /**
     * Looked up from the database by event ID, so it can be null even when playingRadioID is set.
     * It is kept after a stop event, while playingRadioID is cleared.
     */
    private ItemRadio playingRadio;//正在播放的电台
    private String playingRadioID;//正在播放的电台ID
    /**
     * Snapshot taken in initViews and not refreshed afterwards; the list dialog receives this same
     * list.
     */
    private ArrayList<ItemRadio> localItemRadios = new ArrayList<>();

    /**
     * Both times are written only from PlayEvents and are zero until the first event arrives.
     */
    private int radioProgressTime;//电台当前进度
    private int radioTotalTime;//电台总时长

    private RadioInfoDialog radioInfoDialog;//电台简介弹出页
    private ShareDialog shareDialog;//向第三方分享显示页
    private ShareToLinkmanDialog shareToLinkmanDialog;//向联系人分享显示页
    private RadioListDialog radioListDialog;//电台列表显示页
    private String shareEcUserName;//当前分享的联系人


    @Override
    protected void initViews() {
        setViewsClickByID(R.id.ibtn_radio_list, R.id.ibtn_radio_retreat, R.id.ibtn_radio_forward, R.id.ibtn_radio_more);
        setViewsClick(ibtn_radio_play);
        setSupportSwipeBack(false);


        List<ItemRadio> local_item_radios = new Select()
                .from(ItemRadio.class)
                .execute();
        localItemRadios.addAll(local_item_radios);
        // Starts in state 1, so the first tap goes down the play/continue branch.
        ibtn_radio_play.setTag(1);
        radioPlayAd = new RadioPlayAd(getSupportFragmentManager());
        vp_radio_play.setAdapter(radioPlayAd);
        cpi_radio_play.setViewPager(vp_radio_play);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so events while the screen is hidden are
        // missed; changeNum then refreshes the comment count from the database.
        EventBus.getDefault().register(this);
        changeNum();
    }

    private void changeNum() {
        // "-1" marks a stopped player, so there is no radio to read counts for.
        if (!TextUtils.isEmpty(playingRadioID) && !playingRadioID.equals("-1")) {
            ItemRadio itemRadio = TaTaLocal.getInstance().getRadioInfoFromDBByID(playingRadioID);
            if (itemRadio != null)
                radioPlayAd.getRadioLogoFG().setListenerCommentNum(itemRadio);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onClick(View v) {
        // Until an event has loaded a radio, every click is ignored, including ones that would
        // fall through to super.onClick.
        if (playingRadio == null) return;
        switch (v.getId()) {
            case R.id.ibtn_radio_play:
                int tag = Integer.parseInt(ibtn_radio_play.getTag().toString());
                if (tag == 2) {//当前是播放状态时
                    RadioPlayHelper.getInstance().pausePlay(activity);
                } else if (tag == 1) {//当前是暂停或没有播放状态时
                    // playingRadioID is cleared on a stop event, so after a stop this goes to
                    // play() and starts the file again instead of continuing.
                    if (!TextUtils.isEmpty(playingRadioID) && playingRadio.getRid().equals(playingRadioID))//当前播放的和要播放的是同一条时
                        RadioPlayHelper.getInstance().continuePlay(activity);
                    else
                        RadioPlayHelper.getInstance().play(activity, playingRadio.getRid(), playingRadio.getRadio_file());

                }
                break;

            case R.id.ibtn_radio_list:
                showRadioListDialog();
                break;

            case R.id.ibtn_radio_retreat://播放后退
                // Needs progress above 1500 (3 * 500) and jumps back 15000 (2 * 7500), clamped at
                // 0. For example, progress 10000 seeks to max(0, -5000) = 0, while progress 1000
                // does nothing.
                if (radioProgressTime > (3 * 500))
                    RadioPlayHelper.getInstance().seekPlay(activity, Math.max(0, radioProgressTime - 2 * 7500));
                break;

            case R.id.ibtn_radio_forward://播放快进
                // Allowed only while progress plus 1500 is below the total; for example, progress
                // 20000 with total 60000 seeks to 35000.
                if ((radioProgressTime + (3 * 500)) < radioTotalTime)
                    RadioPlayHelper.getInstance().seekPlay(activity, radioProgressTime + 2 * 7500);
                break;

            case R.id.ibtn_radio_more://电台详细信息
                showRadioInfoDialog();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    public synchronized void onEventMainThread(final PlayEvent event) {
        radioPlayAd.getRadioLogoFG().onEventMainThread(event);
        // The radio is reloaded when there is no current ID, the event ID differs from it, or the
        // loaded radio is missing or different. The stop ID "-1" never triggers a reload. For
        // example, a current ID of "7" with event "9" loads radio "9" and refreshes the views.
        if ((TextUtils.isEmpty(playingRadioID) || !event.getRid().equals(playingRadioID) || playingRadio == null || !event.getRid().equals(playingRadio.getRid())) && !event.getRid().equals("-1")) {//当播放ID不一样时
            playingRadioID = event.getRid();
            playingRadio = TaTaLocal.getInstance().getRadioInfoFromDBByID(event.getRid());
            setData2View();
        }

        if (event.getTotalTime() != radioTotalTime) {
            radioTotalTime = event.getTotalTime();
        }
        if (event.getProgressTime() != radioProgressTime) {
            radioProgressTime = event.getProgressTime();
        }

        // The icon is changed only when the tag disagrees with the event, so repeated progress
        // events do not reset the image each time.
        int tag = Integer.parseInt(ibtn_radio_play.getTag().toString());
        if (event.isPlay()) {//事件正在播放时
            if (event.isPause()) {//当前暂停播放时
                if (tag != 1) {
                    ibtn_radio_play.setImageResource(R.mipmap.icon_play_big);
                    ibtn_radio_play.setTag(1);
                }
            } else {//当前正在播放时
                if (tag != 2) {
                    ibtn_radio_play.setImageResource(R.mipmap.icon_pause_big);
                    ibtn_radio_play.setTag(2);
                }
            }
        } else {//事件不在播放时
            // A stopped event ("-1") drops the ID, so the next play tap starts over instead of
            // continuing.
            if (event.getRid().equals("-1")) playingRadioID = null;
            if (tag != 1) {
                ibtn_radio_play.setImageResource(R.mipmap.icon_play_big);
                ibtn_radio_play.setTag(1);
            }
        }
    }

    private synchronized void setData2View() {
        if (playingRadio != null) {
            setTitleBar(R.mipmap.icon_back, playingRadio.getTitle(), null);
            fbiv_radio.setUrl(playingRadio.getImage());
            // The Handler binds to the calling thread, which is the main thread since this is
            // reached from onEventMainThread. The fragments receive the radio 50 ms later than the
            // title and background image.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    radioPlayAd.getRadioLogoFG().setItemRadio(playingRadio);
                    radioPlayAd.getRadioInfoFG().setItemRadio(playingRadio);
                }
            }, 50);
        }
    }

    /**
     * 电台信息
     */
    private void showRadioInfoDialog() {
        if (radioInfoDialog == null)
            radioInfoDialog = new RadioInfoDialog(activity, null, new RadioInfoDialog.OnShareClickListener() {
                @Override
                public void onShareClick() {
                    showShareDialog(playingRadio.getTitle(), playingRadio.getContent(), playingRadio.getImage(), "http://share.example/index.php?app=api&mod=Share&act=radio&rid=" + playingRadio.getRid());
                }
            });
        radioInfoDialog.show(playingRadio);
    }

    private void showShareDialog(String share_title, String share_content, String share_img_url, String share_web_url) {
        // Built once. Its contact option starts the picker with request code 432, which
        // onActivityResult must match.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity);
            shareDialog.setShareToLinkmanListener(new ShareDialog.ShareToLinkmanListener() {
                @Override
                public void onShareToLinkman() {
                    Intent in = new Intent(activity, LinkmanListAc.class);
                    startActivityForResult(in, 432);
                    shareDialog.dismiss();
                }
            });
        }
        shareDialog.show(share_title, share_content, share_img_url, share_web_url);
    }

    /**
     * 选择联系人返回后,显示分享到联系人对话框
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chosen contact comes back in the "intent_esusername_key" extra and opens the
        // share-to-contact dialog.
        if (requestCode == 432 && resultCode == RESULT_OK) {
            String ec_user_name = data.getStringExtra("intent_esusername_key");
            showShareToLinkmanDialog(ec_user_name);
        }
    }

    /**
     * 显示分享到用户
     */
    public void showShareToLinkmanDialog(final String ec_user_name) {
        // The send listener is created only once and reads this field at send time, so each new
        // pick changes the recipient.
        shareEcUserName = ec_user_name;
        if (shareToLinkmanDialog == null) {
            shareToLinkmanDialog = new ShareToLinkmanDialog(activity, new ShareToLinkmanDialog.OnSendClickListener() {
                @Override
                public void onSendClick(String leave_msg) {
                    // An empty leave message is replaced with the default radio-share text before
                    // sending.
                    leave_msg = TextUtils.isEmpty(leave_msg) ? getString(R.string.umeng_share_radio) : leave_msg;
                    TaTaSendIMMsg.getInstance().sendShareRadioContent(leave_msg, playingRadio, shareEcUserName);
                    showToast(R.string.share_success);
                    shareToLinkmanDialog.dismiss();
                }
            });
        }
        shareToLinkmanDialog.show(playingRadio.getImage(), playingRadio.getTitle());

    }


    /**
     * 电台列表对话框
     */
    private void showRadioListDialog() {
        ZYLog.d("RadioPlayAcTAG", "playingRadioID=" + playingRadioID);
        ZYLog.d("RadioPlayAcTAG", "localItemRadios.size()=" + localItemRadios.size());
        ZYLog.d("RadioPlayAcTAG", "localItemRadios=" + localItemRadios);
        // Opens only when local radios exist and a radio ID is set, so after a stop event (ID
        // cleared) the list does not open.
        if (localItemRadios != null && localItemRadios.size() > 0 && !TextUtils.isEmpty(playingRadioID)) {
            if (radioListDialog == null)
                radioListDialog = new RadioListDialog(activity, localItemRadios);
            radioListDialog.show(playingRadioID);
        }
    }

}
