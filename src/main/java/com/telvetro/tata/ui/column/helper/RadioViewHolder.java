/*
 * Drives a drop-down panel for the radio held in RadioPlayHelper.PLAYING_RADIO, with a play
 * button, an info row, a cover, a title, a remaining-time label and a dimmed backdrop. Clicks ask
 * RadioPlayHelper to pause, resume or start playback, and onEvent feeds PlayEvent updates back
 * into the label and the button. The button's tag holds the state both paths share: 1 while the
 * play icon shows and 2 while the pause icon shows. showRadioView toggles the panel, and hide
 * closes it.
 */
package com.telvetro.tata.ui.column.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.utils.ZYAcTrans;
import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYDensity;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.PlayEvent;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.radio.detail.RadioDetailAc;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

public class RadioViewHolder implements View.OnClickListener {

    private Activity activity;
    /**
     * These are the flags from the last onEvent; the play button uses them to choose between
     * resuming and starting over.
     */
    private boolean isPause, isPlay;
    private TextView tv_radio_playing_time, tv_radio_playing_title;
    private LinearLayout ll_radio_playing, ll_radio_playing_info;
    private ImageView iv_radio_playing_cover, iv_bg_radio_playing;
    private ImageButton ibtn_radio_play;
    private int radioTotalTime, radioProgressTime;
    private View root_view;
    private AnimatorSet animatorSet;
    private float targetY;

    public RadioViewHolder(Activity activity, View root_view) {
        this.activity = activity;
        this.root_view = root_view;
        ibtn_radio_play = (ImageButton) root_view.findViewById(R.id.ibtn_radio_play);
        // The play button, info row and backdrop all share this listener, and onClick tells them
        // apart by view id.
        ibtn_radio_play.setOnClickListener(this);
        ll_radio_playing = (LinearLayout) root_view.findViewById(R.id.ll_radio_playing);
        ll_radio_playing_info = (LinearLayout) root_view.findViewById(R.id.ll_radio_playing_info);
        ll_radio_playing_info.setOnClickListener(this);
        iv_radio_playing_cover = (ImageView) root_view.findViewById(R.id.iv_radio_playing_cover);
        tv_radio_playing_title = (TextView) root_view.findViewById(R.id.tv_radio_playing_title);
        tv_radio_playing_time = (TextView) root_view.findViewById(R.id.tv_radio_playing_time);
        iv_bg_radio_playing = (ImageView) root_view.findViewById(R.id.iv_bg_radio_playing);
        iv_bg_radio_playing.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_radio_play) {
            // Tag 2 pauses. Tag 1 resumes when the last event reported a paused playing radio, and
            // otherwise starts PLAYING_RADIO from its file. Any other tag does nothing.
            int tag = Integer.parseInt(ibtn_radio_play.getTag().toString());

            if (tag == 2) {
                RadioPlayHelper.getInstance().pausePlay(activity);

            } else if (tag == 1) {

                if (isPlay && isPause) {
                    RadioPlayHelper.getInstance().continuePlay(activity);
                } else {
                    RadioPlayHelper.getInstance().play(activity, RadioPlayHelper.PLAYING_RADIO.getRid(), RadioPlayHelper.PLAYING_RADIO.getRadio_file());
                }
            }

        } else if (v.getId() == R.id.ll_radio_playing_info) {
            // The info row starts PLAYING_RADIO again and opens RadioDetailAc with a bottom-in
            // transition.
            RadioPlayHelper.getInstance().play(activity, RadioPlayHelper.PLAYING_RADIO.getRid(), RadioPlayHelper.PLAYING_RADIO.getRadio_file());
            ZYAcTrans.start(activity, new Intent(activity, RadioDetailAc.class), -455, R.anim.trans_bottom_in, R.anim.alpha_scale_out, false);

        } else if (v.getId() == R.id.iv_bg_radio_playing) {
            hide();
        }
    }

    public void onEvent(PlayEvent event) {
        //总时间不一样
        if (event.getTotalTime() != radioTotalTime) {
            radioTotalTime = event.getTotalTime();
        }

        if (event.getProgressTime() != radioTotalTime) {
            radioProgressTime = event.getProgressTime();
            // The label shows the remaining time with a minus sign: total 300000 and progress
            // 120000 pass 180000 to getMinuteFromMillisecond.
            tv_radio_playing_time.setText("-" + ZYDate.getInstance().getMinuteFromMillisecond(radioTotalTime - radioProgressTime));
        }

        int tag = Integer.parseInt(ibtn_radio_play.getTag().toString());
        isPlay = event.isPlay();
        isPause = event.isPause();

        // When a radio is playing, the icon is switched only if the tag disagrees with the paused
        // state. When none is playing, the play icon is always set.
        if (event.isPlay()) {
            if (event.isPause()) {
                if (tag != 1)
                    setPause();
            } else {
                if (tag != 2)
                    setContinue();
            }
        } else {
            setPause();
        }
    }

    /**
     * Shows the play icon and sets tag 1, which onClick reads as a request to play or resume.
     */
    public void setPause() {
        ibtn_radio_play.setImageResource(R.mipmap.icon_radio_play);
        ibtn_radio_play.setTag(1);
    }

    /**
     * Shows the pause icon and sets tag 2, which onClick reads as a request to pause.
     */
    public void setContinue() {
        ibtn_radio_play.setImageResource(R.mipmap.icon_radio_pause);
        ibtn_radio_play.setTag(2);
    }

    public void showRadioView() {
        // A fresh set is built for every toggle. targetY is the negative dim370 size, so the
        // panel slides above its resting place.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            targetY = -activity.getResources().getDimensionPixelSize(R.dimen.dim370);
        }
        // Listeners from the previous direction must be cleared before it is stopped, or a show
        // could end by hiding the view.
        animatorSet.removeAllListeners();
        animatorSet.cancel();
        animatorSet = new AnimatorSet();

        // When hiding, the backdrop fades out and the panel slides up to targetY. The view goes
        // GONE only at the end, so both stay visible while they move, and the backdrop is
        // re-enabled for the next show.
        if (root_view.isShown()) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    root_view.setVisibility(View.GONE);
                    iv_bg_radio_playing.setEnabled(true);
                }
            });
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(iv_bg_radio_playing, "Alpha", 1, 0),
                    ObjectAnimator.ofFloat(ll_radio_playing, "TranslationY", 0, targetY)
            );

        } else {
            // When showing, the view becomes visible and the title and cover load as the animation
            // starts. The panel then slides from targetY down to 0 while the backdrop fades in.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    root_view.setVisibility(View.VISIBLE);
                    iv_bg_radio_playing.setEnabled(true);
                    setPlayingRadioData2View();
                }
            });
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(iv_bg_radio_playing, "Alpha", 0, 1),
                    ObjectAnimator.ofFloat(ll_radio_playing, "TranslationY", targetY, 0)
            );
        }
        animatorSet.setDuration(300).start();
    }

    public void setPlayingRadioData2View() {
        tv_radio_playing_title.setText(RadioPlayHelper.PLAYING_RADIO.getTitle());
        // Builds the URL as the image followed by @<w>w_<h>h.webp, with both sizes taken from
        // dim40 through ZYDensity.dp2px; if that gives 120, the URL ends in @120w_120h.webp.
        // Locale.US keeps the digits ASCII.
        String url = String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp", RadioPlayHelper.PLAYING_RADIO.getImage(), ZYDensity.dp2px(activity, R.dimen.dim40), ZYDensity.dp2px(activity, R.dimen.dim40));
        ImageLoader.getInstance().displayImage(url, iv_radio_playing_cover);
    }

    public void hide() {
        // The backdrop is disabled first, so taps during the closing animation do nothing until
        // the end listener enables it again. The toggle runs only while the view is shown, so hide
        // never opens the panel.
        iv_bg_radio_playing.setEnabled(false);
        if (root_view.isShown()) {
            showRadioView();
        }
    }
}
