/*
 * Shows a full-screen overlay on top of a blurred screen snapshot and animates two action buttons
 * out from the plus button. One button asks the server whether the user may start a topic; the
 * other opens topic search. Callers use show(Bitmap), so the blur image is set before the entrance
 * animation runs; dismiss() recycles that bitmap, so the caller must not use it afterwards.
 * Opening a screen goes through startNextAc, which dismisses this dialog first. A server refusal
 * instead shows a one-button notice whose button closes both dialogs.
 */
package com.telvetro.tata.ui.topic.child;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.zy.base.widget.ZYDialog;
import cn.zy.views.fastblur.FastBlurImageView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.topic.issue.TopicIssueAC;
import com.telvetro.tata.ui.topic.search.TopicSearchAc;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.widget.OneBtnDialog;

import java.util.HashMap;
import java.util.Map;

public class TopicPlusDialog extends ZYDialog {
    private FastBlurImageView fbi_fuzzy; // 模糊背景
    /**
     * Built on the first entrance animation and then reused, so the start offsets measured on that
     * first show apply to every later show.
     */
    private AnimatorSet animatorSet;
    private Bitmap bitmap; // 本地高斯模糊图片
    /**
     * Created on the first refusal and reused for later ones.
     */
    private OneBtnDialog oneBtnDialog;

    private Button btn_issue_topic, btn_search_topic;
    private ImageButton ibtn_plus_other;
    private RelativeLayout rl_btns;

    public TopicPlusDialog(Activity activity) {
        super(activity, R.style.dialog_style_no);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_topic_plus);
        // Stretched to fill the screen in both directions so the blurred backdrop covers the whole
        // activity beneath.
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);
        getWindow().setGravity(Gravity.FILL);

        fbi_fuzzy = (FastBlurImageView) findViewById(R.id.fbi_fuzzy);

        btn_issue_topic = (Button) findViewById(R.id.btn_issue_topic);
        btn_search_topic = (Button) findViewById(R.id.btn_search_topic);
        ibtn_plus_other = (ImageButton) findViewById(R.id.ibtn_plus_other);
        rl_btns = (RelativeLayout) findViewById(R.id.rl_btns);

        setViewsClick(btn_issue_topic, btn_search_topic, ibtn_plus_other,
                rl_btns);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_issue_topic:
            // The issue screen is not opened directly; the server is asked first and its reply
            // decides.
            judgeCanAddTopic();
            break;
        case R.id.btn_search_topic:
            startNextAc(TopicSearchAc.class);
            break;
        // ibtn_plus_other, rl_btns and any other id have no case here and go to the inherited
        // handling.
        default:
            super.onClick(v);
            break;
        }
    }

    /**
     * @Title: startNextAc
     * @Description: 跳转到下一个页面
     * @param cls
     * @return void
     */
    public void startNextAc(Class cls) {
        // Dismissing first also recycles the blur bitmap through dismiss() below, before the new
        // activity appears.
        dismiss();
        activity.startActivity(new Intent(activity, cls));
        // Must come right after startActivity so this enter/exit pair applies to that transition.
        activity.overridePendingTransition(R.anim.trans_bottom_in,
                R.anim.alpha_scale_out);
    }

    /**
     * @Title: show
     * @Description: 显示dialog
     * @param bitmap
     */
    public void show(Bitmap bitmap) {
        // super.show() comes first so onCreate has run and fbi_fuzzy exists before it is given the
        // bitmap.
        super.show();
        // Kept so dismiss() can recycle it.
        this.bitmap = bitmap;
        fbi_fuzzy.setBitmap(bitmap);
        // Posted rather than called here so it runs after show() returns and the views have had a
        // layout pass; getLocationInWindow in issueTransAnimator needs real positions.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                issueTransAnimator();
            }
        }, 1);
    }

    @Override
    public void dismiss() {
        // Recycles once and nulls the field, so a second dismiss() skips the recycle.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.dismiss();
    }

    public void judgeCanAddTopic() {
        // A GET request; the Listener below handles the reply and the inherited errorListener
        // handles failures.
        TaTaStringRequest request = new TaTaStringRequest(Request.Method.GET,
                "https://api.topics.example/topic/index/can-publish",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        Gson gson = getGson();
                        // The reply is read as the generic Base wrapper, and only its code is
                        // checked.
                        Base base = gson.fromJson(s, new TypeToken<Base>() {
                        }.getType());
                        // Only the success code opens the issue screen; any other code shows the
                        // refusal notice, and this dialog stays open under it.
                        if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                            startNextAc(TopicIssueAC.class);
                        } else {
                            showOneBtnDialog();
                        }
                    }

                }, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only the user id is sent, and the map is passed through the inherited encrypt()
                // before being returned.
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", TaTaApplication.getInstance()
                        .getUserId_2());
                return encrypt(map);
            }
        };
        // Hands the request to the inherited network(); nothing else happens until onResponse
        // runs.
        network(request);
    }

    /**
     * @Title: showOneBtnDialog
     * @Description: 不可发起话题
     * @return void
     */
    private void showOneBtnDialog() {
        // Built lazily, so the same instance and listener serve every later refusal.
        if (oneBtnDialog == null) {
            oneBtnDialog = new OneBtnDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the notice and then this dialog, which also recycles the blur bitmap.
                    oneBtnDialog.dismiss();
                    dismiss();
                }
            });
        }
        oneBtnDialog.show(activity.getString(R.string.topic_can_add_hint),
                activity.getString(R.string.topic_can_add_btn_hint));
    }

    /**
     * Each button moves from the plus button's spot to its laid-out place while scaling from 0.2
     * to 1 and fading in, and the plus rotates 45 degrees; all of this runs together for 300 ms.
     */
    @SuppressWarnings("ResourceType")
    private void issueTransAnimator() {
        if (animatorSet == null) {
            // Window coordinates: the plus position minus a button's position is that button's
            // starting translation. Example: plus at x=540 and btn_issue_topic at x=200 start with
            // translationX 340, which slides back to 0.
            int[] ibtn_plus_other_location = new int[2];
            ibtn_plus_other.getLocationInWindow(ibtn_plus_other_location);
            int[] btn_issue_topic_location = new int[2];
            btn_issue_topic.getLocationInWindow(btn_issue_topic_location);
            int[] btn_search_topic_location = new int[2];
            btn_search_topic.getLocationInWindow(btn_search_topic_location);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(ibtn_plus_other, "rotation", 0F,
                            45F),
                    ObjectAnimator.ofFloat(
                            btn_issue_topic,
                            "translationX",
                            ibtn_plus_other_location[0]
                                    - btn_issue_topic_location[0], 0F),
                    ObjectAnimator.ofFloat(
                            btn_issue_topic,
                            "translationY",
                            ibtn_plus_other_location[1]
                                    - btn_issue_topic_location[1], 0F),
                    ObjectAnimator.ofFloat(btn_issue_topic, "scaleX", 0.2F,
                            1.0F),
                    ObjectAnimator.ofFloat(btn_issue_topic, "scaleY", 0.2F,
                            1.0F),
                    ObjectAnimator.ofFloat(btn_issue_topic, "alpha", 0F, 1F),
                    ObjectAnimator.ofFloat(
                            btn_search_topic,
                            "translationX",
                            ibtn_plus_other_location[0]
                                    - btn_search_topic_location[0], 0F),
                    ObjectAnimator.ofFloat(
                            btn_search_topic,
                            "translationY",
                            ibtn_plus_other_location[1]
                                    - btn_search_topic_location[1], 0F),
                    ObjectAnimator.ofFloat(btn_search_topic, "scaleX", 0.2F,
                            1.0F),
                    ObjectAnimator.ofFloat(btn_search_topic, "scaleY", 0.2F,
                            1.0F),
                    ObjectAnimator.ofFloat(btn_search_topic, "alpha", 0F, 1F));
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.setDuration(300);
        }
        // Set visible right before start; the first frame holds them at alpha 0 and scale 0.2.
        btn_issue_topic.setVisibility(View.VISIBLE);
        btn_search_topic.setVisibility(View.VISIBLE);
        animatorSet.start();
    }
}
