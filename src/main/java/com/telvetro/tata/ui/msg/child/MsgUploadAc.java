/*
 * Shows a simulated upload progress while the user's history messages are loaded and posted to the
 * server. A Timer raises progress by one per tick on a background thread, and the main-thread
 * handler redraws the bar, slows the ticks at 70 and closes the screen at 100. A failed reply
 * stops the timer, resets progress and offers a retry, while a successful one leaves the timer to
 * finish.
 */
package com.telvetro.tata.ui.msg.child;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.TaTaLoadMsg;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.widget.TwoBtnDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

@SetContentView(R.layout.ac_msg_upload)
public class MsgUploadAc extends TaTaAc {

    @FindView
    private ProgressBar pb_upload;  // 上传进度
    @FindView
    private TextView tv_upload_progress;    // 上传进度文本格子
    /**
     * Whole percent, written by the timer thread and read by the handler on the main thread.
     */
    private int progress;   //上传进度
    private Timer timer;

    private TwoBtnDialog errorDialog;
    private TwoBtnDialog giveUpDialog;

    /**
     * Views are touched only here, on the main thread; at 70 the old task is cancelled and a new
     * one ticks every 400 ms instead of 200, so the last 30 percent runs at half speed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            setUploadProgress();
            if (progress == 70) {
                stopTimer();
                startTimer(400);
            } else if (progress >= 100) {
                // Only this path sets result 1232; leaving through give up or the error dialog
                // keeps the default result.
                setResult(1232);
                onBackPressed();
            }
            return false;
        }
    });

    private void setUploadProgress() {
        tv_upload_progress.setText(activity.getString(R.string.uploading_history_msg, progress + "%"));
        pb_upload.setProgress(progress);
    }

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.btn_give_up);
        uploadMsg();
    }

    /**
     * The bar starts at the 200 ms pace before the messages are even read; TaTaLoadMsg delivers
     * them as a JSON array whose text becomes the upload body.
     */
    private void uploadMsg() {
        startTimer(200);

        TaTaLoadMsg asyncTask = new TaTaLoadMsg(new TaTaLoadMsg.HistoryIMsgListener() {
            @Override
            public void onResult(JSONArray im_msg_array) {
                doUploadHistoryMsg(im_msg_array.toString());
            }
        });
        asyncTask.execute();
    }

    /**
     * First tick after 100 ms, then one every step ms; with step 200, going from 0 to 70 takes
     * about 14 seconds.
     */
    private void startTimer(int step) {
        if (timer == null) timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                progress += 1;
                handler.sendEmptyMessage(0);
            }
        }, 100, step);
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is cleared and startTimer builds a
     * fresh one.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A success reply with the expected code does nothing here; the running timer still carries
     * progress to 100 and closes the screen.
     */
    private void doUploadHistoryMsg(final String im_msg_array) {
        String url = "https://app2.service.example/upgrade/im/ease-to-qcloud";
        TaTaStringRequest request = new TaTaStringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Base base = getGson().fromJson(response, Base.class);
                        if (base == null || base.getCode() != NetworkConstants.SUCCESS_CODE) {
                            showErrorDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("list_content", im_msg_array);
                // The map returned by encrypt, not the raw one, is what gets sent.
                return encrypt(params);
            }
        };
        network(request);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_give_up) {
            showGiveUpDialog();
        } else {
            super.onClick(v);
            overridePendingTransition(0, R.anim.alpha_out);
        }
    }

    private void showGiveUpDialog() {
        // Built once and reused; the left button leaves the screen, the right only hides the
        // dialog while the upload keeps going.
        if (giveUpDialog == null)
            giveUpDialog = new TwoBtnDialog(activity, R.string.prompt, R.string.give_up_hint,
                    R.string.give_up, R.string.cancel, new TwoBtnDialog.OnTwoBtnDialogClickListener() {
                @Override
                public void onLeftBtnClick() {
                    onBackPressed();
                }

                @Override
                public void onRightBtnClick() {
                    giveUpDialog.dismiss();
                }
            });
        giveUpDialog.show();
    }

    private void showErrorDialog() {
        // A reply that comes after the screen closed (progress reached 100, or the user gave up)
        // shows nothing.
        if (isFinishing()) return;
        // Progress goes back to 0 so a retry through uploadMsg starts the bar from the beginning.
        stopTimer();
        progress = 0;
        setUploadProgress();

        if (errorDialog == null)
            errorDialog = new TwoBtnDialog(activity, R.string.prompt, R.string.error_upload_msg,
                    R.string.again, R.string.give_up, new TwoBtnDialog.OnTwoBtnDialogClickListener() {
                @Override
                public void onLeftBtnClick() {
                    errorDialog.dismiss();
                    uploadMsg();
                }

                @Override
                public void onRightBtnClick() {
                    onBackPressed();
                }
            });
        errorDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dismissed here so no dialog stays shown once the screen closes.
        if (giveUpDialog != null) giveUpDialog.dismiss();
        if (errorDialog != null) errorDialog.dismiss();
        overridePendingTransition(0, R.anim.alpha_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops new ticks from being queued after the screen is destroyed.
        stopTimer();
    }
}
