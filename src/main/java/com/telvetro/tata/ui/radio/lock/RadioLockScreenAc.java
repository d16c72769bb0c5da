/*
 * Shows the currently playing programme over the lock screen with play/pause, previous and next
 * controls, and closes when slid away. It reads the programme from RadioPlayHelper.PLAYING_RADIO.
 * While resumed, it receives PlayEvent updates through EventBus that drive the remaining-time
 * label, the play button's icon and integer tag, and the cover rotation. The tag (1 shows the play
 * icon, 2 the pause icon) is what onClick reads to decide between pausing, resuming and starting.
 * Previous, next and the end of a programme all go through getOtherRadioInfo, which fetches the
 * neighbouring programme, replaces PLAYING_RADIO, starts it and refreshes the views.
 */
package com.telvetro.tata.ui.radio.lock;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.zy.anim.AnimRotate;
import de.greenrobot.event.EventBus;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYDate;
import cn.zy.views.RoundImageView;
import cn.zy.views.fastblur.FastBlurImageView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.PlayEvent;
import com.telvetro.tata.entity.RadioDetail;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.view.SlidingFinishLayout;

import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.ac_lock_screen)
public class RadioLockScreenAc extends TaTaAc {

    @FindView
    private SlidingFinishLayout sfl_finish;

    // 专辑封面背景
    @FindView
    private FastBlurImageView fbiv_radio;

    // 专辑封面
    @FindView
    private RoundImageView iv_cover;

    @FindView
    private TextView tv_title, tv_radio_total_time;

    @FindView
    private ImageButton ibtn_radio_play;

    /**
     * Last play and pause flags from a PlayEvent. Tapping play resumes only when both are set;
     * otherwise it starts the programme from its file.
     */
    private boolean isPlay, isPause;

    // The programme whose end already asked for the next one
    private String endedRid;

    private AnimRotate animRotate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is set, so it precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // These flags let the screen appear over the keyguard and dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // PLAYING_RADIO is read directly here, so it must be non-null when this screen opens.
        setData2View();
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

        // 获取播放标签
        ibtn_radio_play.setTag(intent.getIntExtra("tag", 2));

        animRotate = new AnimRotate(iv_cover);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause so each resume registers once;
        // greenrobot EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

        animRotate.endRotate();
    }

    // This method will be called when a PlayEvent is posted
    public void onEventMainThread(PlayEvent event) {
        // Remaining time: a total of 180000 with progress 179950 gives 50. That is under 100, so
        // it triggers the next programme when the total is known and this rid has not already done
        // so.
        int totalTime = event.getTotalTime() - event.getProgressTime();
        tv_radio_total_time.setText("-" + ZYDate.getInstance().getMinuteFromMillisecond(totalTime));

        // When fewer than 100 ms of a known total remain, the next radio is requested before the
        // current one ends, once per programme.
        if (totalTime < 100 && event.getTotalTime() > 0 && !event.getRid().equals(endedRid)) {
            endedRid = event.getRid();
            getOtherRadioInfo("down");
        }

        // The tag comparison avoids resetting the same image on every event; only a change of
        // state swaps the icon.
        int tag = Integer.parseInt(ibtn_radio_play.getTag().toString());

        isPlay = event.isPlay();
        isPause = event.isPause();

        // A paused player shows the play icon and stops rotation, and a running one shows pause
        // and rotates. No playback at all also shows play.
        if (event.isPlay()) {

            if (event.isPause()) {
                if (tag != 1) {
                    ibtn_radio_play.setImageResource(R.mipmap.icon_play_big);
                    ibtn_radio_play.setTag(1);
                }

                animRotate.endRotate();
            } else {
                if (tag != 2) {
                    ibtn_radio_play.setImageResource(R.mipmap.icon_pause_big);
                    ibtn_radio_play.setTag(2);
                }
                animRotate.startRotate();
            }

        } else {
            if (tag != 1) {
                ibtn_radio_play.setImageResource(R.mipmap.icon_play_big);
                ibtn_radio_play.setTag(1);
            }

            animRotate.endRotate();
        }
    }

    private void setData2View() {
        fbiv_radio.setUrl(RadioPlayHelper.PLAYING_RADIO.getImage());
        tv_title.setText(RadioPlayHelper.PLAYING_RADIO.getTitle());
        displayImage(RadioPlayHelper.PLAYING_RADIO.getImage(), iv_cover);
    }

    private void getOtherRadioInfo(final String action) {
        // The button is shown as play while the next programme loads; later PlayEvents set it back
        // to the real state.
        ibtn_radio_play.setImageResource(R.mipmap.icon_play_big);
        ibtn_radio_play.setTag(1);

        TaTaStringRequest request = new TaTaStringRequest(0, "https://api.radio-app.example/radio/radio/play", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                Base<RadioDetail> base = getGson().fromJson(arg0, new TypeToken<Base<RadioDetail>>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // PLAYING_RADIO is replaced before play, so later requests and this screen's
                    // views use the new programme's rid.
                    RadioPlayHelper.PLAYING_RADIO = base.getData().getInfo();
                    RadioPlayHelper.getInstance().play(activity, RadioPlayHelper.PLAYING_RADIO.getRid(), RadioPlayHelper.PLAYING_RADIO.getRadio_file());
                    setData2View();
                } else {
                    showToast(base.getError());
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("rid", RadioPlayHelper.PLAYING_RADIO.getRid());
                params.put("type_id", RadioPlayHelper.RADIO_TYPE_ID);
                params.put("direction", action);
                return encrypt(params);
            }
        };
        network(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_radio_prev:
                getOtherRadioInfo("up");
                break;
            case R.id.ibtn_radio_play:
                int tag = Integer.parseInt(ibtn_radio_play.getTag().toString());
                // Tag 2 means playing, so a tap pauses. Tag 1 resumes only a paused session and
                // otherwise restarts the current programme from its file.
                if (tag == 2) {
                    RadioPlayHelper.getInstance().pausePlay(activity);
                } else if (tag == 1) {
                    if (RadioPlayHelper.PLAYING_RADIO != null) {
                        if (isPlay && isPause) {
                            RadioPlayHelper.getInstance().continuePlay(activity);
                        } else {
                            RadioPlayHelper.getInstance().play(activity, RadioPlayHelper.PLAYING_RADIO.getRid(), RadioPlayHelper.PLAYING_RADIO.getRadio_file());
                        }
                    }
                }
                break;
            case R.id.ibtn_radio_next:
                getOtherRadioInfo("down");
                break;
            default:
                break;
        }
    }

    // 屏蔽Home键和返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Back and Home key events are consumed here, leaving the slide gesture to close the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, e);
    }
}
