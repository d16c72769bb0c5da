/*
 * Shows one sender's ordinary gift as a banner that fades in while sliding from the left, bounces
 * its count on repeat sends, and fades out. setGiftData fills the views and calls show, which
 * resets the count to 1 and records a timestamp. setGiftCount increments the count and refreshes
 * that timestamp, and dismiss fades the banner and then hides it. The gift id, user id, show time,
 * showing state and continuous flag expose what a caller can compare against a new gift message.
 * getNewLiveMsg writes "giftId,count" back into the held message.
 */
package com.telvetro.tata.ui.live.helper.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemLiveGift;
import com.telvetro.tata.entity.ItemLiveMsg;
import com.telvetro.tata.view.StrokeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

public class ItemLiveSimpleGiftView extends FrameLayout {

    private RoundImageView riv_head;

    private TextView tv_name, tv_gift_name;

    private ImageView iv_gift;

    private StrokeTextView tv_x, tv_number;

    private AnimatorSet showAnim, dismissAnim, strokeAnim;

    private ItemLiveGift currentGift;

    private ItemLiveMsg currentMsg;

    /**
     * Milliseconds of the last show or count increment.
     */
    private long showTime;

    /**
     * The image width and height form a square pixel size used in the image URL;
     * normalGiftViewsDis is how far left the banner starts when sliding in.
     */
    private int currentGiftCount, giftImgWidth, giftImgHeight, normalGiftViewsDis;

    /**
     * isStrokeAniming blocks overlapping bounces; isShowing turns false as soon as dismiss starts,
     * even while the fade is still running.
     */
    private boolean isStrokeAniming, isShowing;

    public ItemLiveSimpleGiftView(Context context) {
        this(context, null);
    }

    public ItemLiveSimpleGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.item_live_simple_gift, this);

        riv_head = (RoundImageView) findViewById(R.id.riv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_gift_name = (TextView) findViewById(R.id.tv_gift_name);
        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        tv_x = (StrokeTextView) findViewById(R.id.tv_x);
        tv_number = (StrokeTextView) findViewById(R.id.tv_number);

        giftImgHeight = context.getResources().getDimensionPixelSize(R.dimen.dim98);
        giftImgWidth = giftImgHeight;
        normalGiftViewsDis = context.getResources().getDimensionPixelSize(R.dimen.dim360);

        initAnim();
    }

    private void initAnim() {
        showAnim = new AnimatorSet();
        // Fades in and slides from -normalGiftViewsDis to 0 together, over 200 ms.
        showAnim.playTogether(
                ObjectAnimator.ofFloat(this, "Alpha", 0.0f, 1.0f).setDuration(200),
                ObjectAnimator.ofFloat(this, "TranslationX", -normalGiftViewsDis, 0.0f).setDuration(200)
        );
        dismissAnim = new AnimatorSet();
        dismissAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden only once the fade has finished.
                setVisibility(INVISIBLE);
            }
        });
        dismissAnim.playTogether(
                ObjectAnimator.ofFloat(this, "Alpha", 1.0f, 0.0f).setDuration(200)
        );
        strokeAnim = new AnimatorSet();
        strokeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isStrokeAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isStrokeAniming = false;
            }
        });
        // The "x" and the number shrink to half size and return, together, within 100 ms.
        strokeAnim.playTogether(
                ObjectAnimator.ofFloat(tv_x, "scaleX", 1.0f, 0.5f, 1.0f).setDuration(100),
                ObjectAnimator.ofFloat(tv_x, "scaleY", 1.0f, 0.5f, 1.0f).setDuration(100),
                ObjectAnimator.ofFloat(tv_number, "scaleX", 1.0f, 0.5f, 1.0f).setDuration(100),
                ObjectAnimator.ofFloat(tv_number, "scaleY", 1.0f, 0.5f, 1.0f).setDuration(100)
        );
    }


    public void setGiftData(ItemLiveMsg currentMsg, ItemLiveGift currentGift) {
        this.currentMsg = currentMsg;
        this.currentGift = currentGift;

        ImageLoader.getInstance().displayImage(currentMsg.getAvatar(), riv_head);
        tv_name.setText(currentMsg.getUname());
        ImageLoader.getInstance().displayImage(getGiftImgUrl(currentGift.getUrl()), iv_gift, TaTaConstants.DISPLAY_IMAGE_OPTIONS);
        tv_gift_name.setText(currentGift.getName());

        show();
    }


    public void setGiftCount() {
        showTime = System.currentTimeMillis();

        // Pre-increment: a banner showing 1 displays 2 after the first repeat.
        tv_number.setText(String.valueOf(++currentGiftCount));

        // During a running bounce the text still updates but no new bounce starts, so several
        // sends within 100 ms produce one bounce.
        if (!isStrokeAniming) strokeAnim.start();
    }


    public void show() {
        isShowing = true;
        showTime = System.currentTimeMillis();
        // Each show restarts the count at 1, even if the same gift was just on screen.
        currentGiftCount = 1;
        tv_number.setText(String.valueOf(currentGiftCount));
        // Cancelling a running AnimatorSet also fires onAnimationEnd, which hides the view, so the
        // cancel must come before setVisibility(VISIBLE).
        dismissAnim.cancel();
        setVisibility(VISIBLE);
        showAnim.start();
    }


    public void dismiss() {
        // Only a visible view starts the fade; an already hidden view is left as is.
        if (getVisibility() == VISIBLE) {
            isShowing = false;
            dismissAnim.start();
        }
    }

    public String getGiftId() {
        return currentGift.getGift_id();
    }

    public String getUserID() {
        return currentMsg.getUid();
    }


    public long getShowTime() {
        return showTime;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public boolean isContinuous() {
        // Continuous only when the gift's flag equals exactly 1.
        return currentGift.getContinuous() == 1;
    }

    public ItemLiveMsg getNewLiveMsg() {
        // Changes and returns the same held message object; gift "12" sent 5 times gives content
        // "12,5".
        currentMsg.setMsg_content(getGiftId() + "," + currentGiftCount);
        return currentMsg;
    }

    private String getGiftImgUrl(String img_url) {
        return String.format(Locale.CHINA, "%1$s@%2$dw_%3$dh.webp", img_url, giftImgWidth, giftImgHeight);
    }
}
