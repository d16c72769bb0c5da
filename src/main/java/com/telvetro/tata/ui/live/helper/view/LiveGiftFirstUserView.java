/*
 * Shows one user's avatar and name as a banner that slides in from the left, holds, then fades out
 * and hides itself. setData stores the user id, loads a size-suffixed avatar URL and the name,
 * then replays a single AnimatorSet that is built on first use and kept in a field. getUserID
 * returns the id from the latest setData call.
 */
package com.telvetro.tata.ui.live.helper.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.constant.TaTaConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

public class LiveGiftFirstUserView extends FrameLayout {

    private RoundImageView rivLiveByjd;
    private TextView tvLiveByjd;
    private AnimatorSet animatorSet;
    private int viewWidth;
    private int imgSize;
    private String userID;

    public LiveGiftFirstUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_live_gift_first_user, this);
        rivLiveByjd = (RoundImageView) findViewById(R.id.riv_live_byjd);
        tvLiveByjd = (TextView) findViewById(R.id.tv_live_byjd);
        // imgSize goes into both the width and height parts of the avatar URL; viewWidth is how
        // far off to the left the slide-in starts.
        imgSize = context.getResources().getDimensionPixelSize(R.dimen.dim98);
        viewWidth = context.getResources().getDimensionPixelSize(R.dimen.dim340);
    }

    public void setData(String user_id, String user_name, String user_avatar) {
        this.userID = user_id;

        ImageLoader.getInstance().displayImage(getGiftImgUrl(user_avatar), rivLiveByjd, TaTaConstants.DISPLAY_IMAGE_OPTIONS);
        tvLiveByjd.setText(user_name);

        startAnim();
    }

    private void startAnim() {
        setVisibility(View.VISIBLE);
        // Built on the first call only and reused afterwards, so later setData calls restart the
        // same three animations with the same viewWidth.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The set ends after its longest child, the fade-out (3000 ms delay plus 200
                    // ms), so the banner is on screen for about 3.2 s.
                    setVisibility(View.GONE);
                }
            });

            //淡出动画
            ObjectAnimator dismiss_anim = ObjectAnimator.ofFloat(LiveGiftFirstUserView.this, "Alpha", 1, 0).setDuration(200);
            // The delay counts from the set's start because playTogether starts every child at
            // once, so fade-in and slide finish at 200 ms and the view stays fully opaque until
            // 3000 ms.
            dismiss_anim.setStartDelay(3000);
            animatorSet.playTogether(
                    //显示时的动画
                    ObjectAnimator.ofFloat(LiveGiftFirstUserView.this, "Alpha", 0, 1).setDuration(200),
                    ObjectAnimator.ofFloat(LiveGiftFirstUserView.this, "TranslationX", -viewWidth, 0).setDuration(200),
                    dismiss_anim);
        }
        animatorSet.start();
    }

    public String getUserID() {
        return userID;
    }

    private String getGiftImgUrl(String img_url) {
        return String.format(Locale.CHINA, "%1$s@%2$dw_%3$dh.webp", img_url, imgSize, imgSize);
    }

}
