/*
 * Shows the radio's cover art, listener and comment counts, and a seek bar with played and total
 * time, and spins the cover while audio plays. onActivityCreated sizes the cover, builds the
 * rotation animator and wires the seek bar, so setItemRadio has to follow it. onEventMainThread
 * takes PlayEvent updates to resize and move the seek bar and to start or stop the spin. While the
 * user drags, isTouchSeekBar keeps those updates off the bar, and releasing it asks
 * RadioPlayHelper to seek.
 */
package com.telvetro.tata.ui.radio.play.child;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zy.anim.AnimRotate;
import cn.zy.inject.inter.FindView;
import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYDensity;
import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.entity.PlayEvent;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.base.TaTaFragment;
import com.telvetro.tata.ui.radio.comment.RadioCommentAC;
import com.telvetro.tata.utils.TaTaIntent;

public class RadioLogoFG extends TaTaFragment {

    @FindView
    private TextView btn_listener;
    @FindView
    private TextView btn_comment;
    @FindView
    private RoundImageView riv_radio_logo;
    @FindView
    private SeekBar sb_radio;
    @FindView
    private TextView tv_radio_play_time;
    @FindView
    private TextView tv_radio_total_time;

    private AnimRotate animRotate;
    private int logoWidth;
    /**
     * Milliseconds; tracks the seek bar's max and changes only in onEventMainThread.
     */
    private int radioTotalTime;
    /**
     * True between drag start and release; blocks playback events from moving the thumb under the
     * finger.
     */
    private boolean isTouchSeekBar;
    private ItemRadio itemRadio;

    public void setItemRadio(ItemRadio itemRadio) {
        this.itemRadio = itemRadio;
        // logoWidth is set in onActivityCreated and is 0 before that; the image is requested as a
        // square of that size.
        displayImage(itemRadio.getImage(), riv_radio_logo, logoWidth, logoWidth);
        setListenerCommentNum(itemRadio);
    }

    public void setListenerCommentNum(ItemRadio itemRadio) {
        btn_listener.setText(String.valueOf(itemRadio.getBrowse_sum()));
        // A zero count shows the comment label instead of "0"; 12 comments shows "12".
        btn_comment.setText(itemRadio.getCount() == 0 ? getString(R.string.comment)
                : String.valueOf(itemRadio.getCount()));
    }

    @Override
    protected int getRootViewID() {
        return R.layout.fg_radio_play_logo;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setViewsClick(btn_listener, btn_comment);
        // Cover side equals the screen width less the dim86 margin, so it scales with the device.
        logoWidth = getResources().getDisplayMetrics().widthPixels - ZYDensity.dp2px(activity, R.dimen.dim86);
        animRotate = new AnimRotate(riv_radio_logo);
        sb_radio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label updates only while progress is below the total, so reaching the very
                // end leaves the last shown time in place.
                if (radioTotalTime > progress)
                    tv_radio_play_time.setText(ZYDate.getInstance().getMinuteFromMillisecond(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = false;
                // Seeks once, on release, rather than on every step of the drag.
                RadioPlayHelper.getInstance().seekPlay(activity, seekBar.getProgress());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_listener:

                break;
            case R.id.btn_comment:
                if (itemRadio != null) {
                    TaTaIntent.getInstance().go2RadioCommentAc(activity, itemRadio.getRid(), itemRadio.getTitle(),
                            itemRadio.getImage(), itemRadio.getCount(), RadioCommentAC.SkipOrigin.radio, -455);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rotation restarts only when a later PlayEvent reports playing and not paused.
        animRotate.endRotate();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden)
            animRotate.endRotate();
    }

    public void onEventMainThread(PlayEvent event) {
        if (!isTouchSeekBar) {
            // Max, total and label are reset only when the total changes; during a drag this whole
            // block is skipped, so a new total waits for the next event.
            if (event.getTotalTime() != sb_radio.getMax()) {
                radioTotalTime = event.getTotalTime();
                sb_radio.setMax(radioTotalTime);
                tv_radio_total_time.setText(ZYDate.getInstance().getMinuteFromMillisecond(radioTotalTime));
            }
            if (event.getProgressTime() != sb_radio.getProgress()) {
                sb_radio.setProgress(event.getProgressTime());

            }
        }

        // Spin state is applied even during a drag: it runs only when playing and not paused, and
        // stops otherwise.
        if (event.isPlay()) {
            if (event.isPause())
                animRotate.endRotate();
            else
                animRotate.startRotate();
        } else {
            animRotate.endRotate();
        }
    }

}
