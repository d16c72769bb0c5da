/*
 * Draws a lock-screen player for the current radio: a blurred background, a rotating cover, the
 * title and the remaining time, plus play/pause, previous and next buttons. It learns playback
 * state only from PlayEvent on EventBus, between onResume and onPause. Each event updates the
 * remaining time, may skip to the next radio, reloads the radio's details from the local database
 * when the rid changes, and syncs the play button. The button's tag holds the state: 1 shows the
 * play icon and 2 shows the pause icon. Previous and next wrap around the radio list that onCreate
 * loads once from the database.
 */
package com.telvetro.tata.ui.radio.play.lock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.zy.anim.AnimRotate;
import cn.zy.eventbus.EventBus;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYLog;
import cn.zy.views.RoundImageView;
import cn.zy.views.fastblur.FastBlurImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.entity.PlayEvent;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.view.SlidingFinishLayout;

import java.util.List;

@SetContentView(R.layout.ac_lock_screen)
public class RadioLockScreenAc extends TaTaAc {

    public static final String KEY_ITEM_RADIO = "key_item_radio";

    @FindView
    private FastBlurImageView fbiv_radio;
    @FindView
    private RoundImageView iv_cover;
    @FindView
    private TextView tv_title;
    @FindView
    private ImageButton ibtn_radio_play;
    @FindView
    private SlidingFinishLayout sfl_finish;
    @FindView
    private TextView tv_radio_total_time;
    /**
     * The rid from the last event that triggered a reload. Together with playingRadio, it decides
     * when the details must be read again.
     */
    private String playingRadioID;
    private List<ItemRadio> itemRadios;
    private ItemRadio playingRadio;
    private AnimRotate animRotate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // These flags let the activity appear over the keyguard and dismiss a keyguard that isn't
        // secure.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // The list is read only here, so changes to the stored list made while this screen is open
        // are not seen by previous or next.
        itemRadios = TaTaLocal.getInstance().getRadioListFromDB();

    }

    @Override
    protected void initViews() {

        setViewsClickByID(R.id.ibtn_radio_play, R.id.ibtn_radio_prev, R.id.ibtn_radio_next);

        sfl_finish.setOnSlidingFinishListener(new SlidingFinishLayout.OnSlidingFinishListener() {
            @Override
            public void onSlidingFinish() {
                finish();
            }
        });

        sfl_finish.setTouchView(fbiv_radio);

        // The initial state comes from the "tag" extra, defaulting to 2 (playing). With 2,
        // onResume starts the cover rotating before any event arrives.
        ibtn_radio_play.setTag(intent.getIntExtra("tag", 2));

        animRotate = new AnimRotate(iv_cover);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events update the screen only while
        // it is in the foreground.
        EventBus.getDefault().register(this);

        // The tag may hold an Integer, so it is parsed through toString to get 1 or 2.
        if (Integer.parseInt(ibtn_radio_play.getTag().toString()) == 2) {
            animRotate.startRotate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

        animRotate.endRotate();
    }

    public void onEventMainThread(PlayEvent event) {

        // This is the time left in the units the event uses, shown with a leading minus.
        int playLeftTime = event.getTotalTime() - event.getProgressTime();
        tv_radio_total_time.setText("-" + ZYDate.getInstance().getMinuteFromMillisecond(playLeftTime));

        // For example, a total of 180000 and a progress of 179850 leave 150, which is under 200,
        // so the next radio in the list starts.
        if (playLeftTime < 200){

            changeRadio(true);
        }

        // Details are reloaded when no id has been seen yet, no radio has been loaded, or the
        // event names a different rid than the one held.
        if (TextUtils.isEmpty(playingRadioID) || playingRadio == null || !playingRadioID.equals(event.getRid())) {

            playingRadioID = event.getRid();

            playingRadio = TaTaLocal.getInstance().getRadioInfoFromDBByID(event.getRid());

            setData2View();
        }

        int lastTag = Integer.parseInt(ibtn_radio_play.getTag().toString());

        // While playing but paused, or while not playing at all, the play icon shows and the
        // rotation stops. The icon and tag change only when the tag differs, and rotation starts
        // only on the change to 2.
        if (event.isPlay()) {

            if (event.isPause()) {

                if (lastTag != 1) {

                    ibtn_radio_play.setImageResource(R.mipmap.icon_play_big);
                    ibtn_radio_play.setTag(1);
                }

                animRotate.endRotate();
            } else {

                if (lastTag != 2) {

                    ibtn_radio_play.setImageResource(R.mipmap.icon_pause_big);
                    ibtn_radio_play.setTag(2);
                    animRotate.startRotate();
                }
            }
        } else {

            if (lastTag != 1) {
                ibtn_radio_play.setImageResource(R.mipmap.icon_play_big);
                ibtn_radio_play.setTag(1);
            }

            animRotate.endRotate();
        }
    }

    private void setData2View() {
        fbiv_radio.setUrl(playingRadio.getImage());

        tv_title.setText(playingRadio.getTitle());

        displayImage(playingRadio.getImage(), iv_cover);
    }

    private void changeRadio(boolean isNextRadio) {

        // Nothing happens until the list has items and a radio has been loaded from an event.
        if (itemRadios != null && !itemRadios.isEmpty() && playingRadio != null) {

            int itemRadiosSize = itemRadios.size();
            //当前正在播放的电台在列表中的位置
            int currentPlayingRadioIndex = 0;
            // A linear search keeps the last matching index. If nothing matches, the index stays
            // 0.
            for (int i = 0; i < itemRadiosSize; i++) {

                if (itemRadios.get(i).getRid().equals(playingRadio.getRid())) {

                    currentPlayingRadioIndex = i;
                }
            }

            int nextPlayingRadioIndex;

            // Both directions wrap around. With 5 radios, next from index 4 goes to 0, and
            // previous from index 0 goes to 4.
            if (isNextRadio) {

                if (currentPlayingRadioIndex == itemRadiosSize - 1) {

                    nextPlayingRadioIndex = 0;
                } else {

                    nextPlayingRadioIndex = currentPlayingRadioIndex + 1;
                }
            } else {

                if (currentPlayingRadioIndex == 0) {

                    nextPlayingRadioIndex = itemRadiosSize - 1;
                } else {

                    nextPlayingRadioIndex = currentPlayingRadioIndex - 1;
                }
            }

            ItemRadio nextPlayRadio = itemRadios.get(nextPlayingRadioIndex);

            RadioPlayHelper.getInstance().play(activity, nextPlayRadio.getRid(), nextPlayRadio.getRadio_file());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ibtn_radio_play:

                int tag = Integer.parseInt(ibtn_radio_play.getTag().toString());
                // Tag 2 pauses. Tag 1 resumes when the shown radio's rid matches the last event's
                // rid, and otherwise starts that radio from its file.
                if (tag == 2) {

                    RadioPlayHelper.getInstance().pausePlay(activity);
                } else if (tag == 1 && playingRadio != null) {

                    if (!TextUtils.isEmpty(playingRadioID) && playingRadio.getRid().equals(playingRadioID)) {
                        RadioPlayHelper.getInstance().continuePlay(activity);
                    } else {
                        RadioPlayHelper.getInstance().play(activity, playingRadio.getRid(), playingRadio.getRadio_file());
                    }
                }
                break;
            case R.id.ibtn_radio_prev:

                changeRadio(false);
                break;
            case R.id.ibtn_radio_next:

                changeRadio(true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed, so sliding the layout is the way this screen closes. HOME is checked
        // here as well.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ZYLog.d("RadioLockScreenAcTAG","ondesy-----");

    }
}
