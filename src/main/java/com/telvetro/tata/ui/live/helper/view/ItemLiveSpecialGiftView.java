/*
 * Plays the full-size effect for a special gift. setData fills in the avatar, name, gift name and
 * effect image, then runs an AnimatorSet chosen by the gift's type string. Each direction token
 * ("left", "right", "top", "bottom") gives an entry animation that moves the view to its resting
 * spot over 2 s. It also gives an exit animation that starts 3 s later and carries the view onward
 * over 2 s. A type containing "_" combines several tokens at once, and the caller's listener
 * receives the set's start and end callbacks.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemLiveGift;
import com.telvetro.tata.entity.ItemLiveMsg;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

public class ItemLiveSpecialGiftView extends RelativeLayout {

    private RoundImageView riv_head;

    private ImageView iv_special_gift;

    private TextView tv_name, tv_gift_name;

    private ItemLiveGift itemLiveGift;

    private FrameLayout rootView;

    /**
     * Square side length in pixels, taken from dim500.
     */
    private float specialGiftViewHeight, specialGiftViewWidth;

    /**
     * Computed in getFirstSpecialGiftAnim and read by getSecondSpecialGiftAnim, so the entry
     * animation must be built before the exit one.
     */
    private float specialGiftViewRightX, specialGiftViewCenterY, specialGiftViewCenterX, specialGiftViewLeftX, specialGiftViewTopY, specialGiftViewBottomY;

    public ItemLiveSpecialGiftView(Context context) {
        this(context, null);
    }

    public ItemLiveSpecialGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.item_live_special_gift, this);

        riv_head = (RoundImageView) findViewById(R.id.riv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_gift_name = (TextView) findViewById(R.id.tv_gift_name);
        iv_special_gift = (ImageView) findViewById(R.id.iv_special_gift);

        specialGiftViewHeight = context.getResources().getDimensionPixelSize(R.dimen.dim500);
        specialGiftViewWidth = specialGiftViewHeight;
    }


    public void setData(FrameLayout rootView, ItemLiveGift itemLiveGift, ItemLiveMsg itemLiveMsg, AnimatorListenerAdapter animatorListenerAdapter) {
        // rootView is used only for its Y position when computing the top start point.
        this.rootView = rootView;
        this.itemLiveGift = itemLiveGift;

        ImageLoader.getInstance().displayImage(itemLiveMsg.getAvatar(), riv_head);

        tv_name.setText(itemLiveMsg.getUname());

        tv_gift_name.setText(itemLiveGift.getName());

        ImageLoader.getInstance().displayImage(getGiftImgUrl(itemLiveGift.getEffects_url()), iv_special_gift, TaTaConstants.DISPLAY_IMAGE_OPTIONS);

        // "left_top" takes the combined path, while "left" takes the single path.
        if (itemLiveGift.getType().contains("_")) {
            startMultiSpecialGiftAnimator(animatorListenerAdapter);
        } else {
            startSingleSpecialAnimator(animatorListenerAdapter);
        }
    }


    private void startMultiSpecialGiftAnimator(AnimatorListenerAdapter animatorListenerAdapter) {

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(animatorListenerAdapter);

        // "left_top" splits into two tokens, giving an array of 4: enter-left, enter-top,
        // exit-left, exit-top.
        String[] type = itemLiveGift.getType().split("_");

        int length = type.length;

        Animator[] animators = new Animator[length * 2];

        // first halves of the array hold the enter animations, second halves the exit animations
        for (int i = 0; i < length; i++) {
            animators[i] = getFirstSpecialGiftAnim(ItemLiveSpecialGiftView.this, type[i]);
            animators[i + length] = getSecondSpecialGiftAnim(ItemLiveSpecialGiftView.this, type[i]);
        }

        // All four run together; the exits wait out their own 3 s start delay.
        animatorSet.playTogether(animators);
        animatorSet.start();
    }


    private void startSingleSpecialAnimator(AnimatorListenerAdapter animatorListenerAdapter) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(animatorListenerAdapter);
        // Java evaluates arguments left to right, so the entry call sets the shared positions
        // before the exit call reads them.
        animatorSet.playTogether(
                getFirstSpecialGiftAnim(this, itemLiveGift.getType()),
                getSecondSpecialGiftAnim(this, itemLiveGift.getType()));
        animatorSet.start();
    }


    private Animator getFirstSpecialGiftAnim(View view, String type) {

        // Starts fully off-screen to the left, one view width out.
        specialGiftViewLeftX = -specialGiftViewWidth;
        // With rootView at y 1200 and height 500: (1200 - 500) * 2 / 3 ≈ 466.7 px.
        specialGiftViewTopY = (rootView.getY() - specialGiftViewHeight) * 2 / 3;

        // widthPixels / 2 is integer division; on a 1080 px screen with width 500 this gives 540 -
        // 250 = 290.
        specialGiftViewCenterX = getResources().getDisplayMetrics().widthPixels / 2 - specialGiftViewWidth / 2;
        // A vertical translation of 0 keeps the view at its laid-out position.
        specialGiftViewCenterY = 0;

        // Starts just beyond the screen's right edge.
        specialGiftViewRightX = getResources().getDisplayMetrics().widthPixels;
        // With height 500 this is about 333.3 px below the rest position.
        specialGiftViewBottomY = specialGiftViewHeight * 2 / 3;

        ObjectAnimator animator;

        switch (type) {
            case "left":
                animator = ObjectAnimator.ofFloat(view, "TranslationX", specialGiftViewLeftX, specialGiftViewCenterX).setDuration(2000);
                break;
            case "right":
                animator = ObjectAnimator.ofFloat(view, "TranslationX", specialGiftViewRightX, specialGiftViewCenterX).setDuration(2000);
                break;
            case "top":
                animator = ObjectAnimator.ofFloat(view, "TranslationY", specialGiftViewTopY, specialGiftViewCenterY).setDuration(2000);
                break;
            case "bottom":
                animator = ObjectAnimator.ofFloat(view, "TranslationY", specialGiftViewBottomY, specialGiftViewCenterY).setDuration(2000);
                break;
            default:
                // Unknown tokens get an alpha hold at 1.0 for 2 s, so the set keeps the same
                // overall timing.
                animator = ObjectAnimator.ofFloat(view, "Alpha", 1.0f, 1.0f).setDuration(2000);
                break;
        }

        return animator;
    }

    private Animator getSecondSpecialGiftAnim(View view, String type) {

        ObjectAnimator objectAnimator;

        switch (type) {
            case "left":
                // The exit continues the entry direction: a view entering from the left leaves to
                // the right, and "bottom" leaves toward TopY.
                objectAnimator = ObjectAnimator.ofFloat(view, "TranslationX", specialGiftViewCenterX, specialGiftViewRightX).setDuration(2000);
                break;
            case "right":
                objectAnimator = ObjectAnimator.ofFloat(view, "TranslationX", specialGiftViewCenterX, specialGiftViewLeftX).setDuration(2000);
                break;
            case "top":
                objectAnimator = ObjectAnimator.ofFloat(view, "TranslationY", specialGiftViewCenterY, specialGiftViewBottomY).setDuration(2000);
                break;
            case "bottom":
                objectAnimator = ObjectAnimator.ofFloat(view, "TranslationY", specialGiftViewCenterY, specialGiftViewTopY).setDuration(2000);
                break;
            default:
                objectAnimator = ObjectAnimator.ofFloat(view, "Alpha", 1.0f, 1.0f).setDuration(2000);
                break;
        }

        // The entry ends at 2 s, the view rests until 3 s, and the exit ends at 5 s.
        objectAnimator.setStartDelay(3000);

        return objectAnimator;
    }


    private String getGiftImgUrl(String img_url) {
        return String.format(Locale.CHINA, "%1$s@%2$dw_%3$dh.webp", img_url, (int) specialGiftViewWidth, (int) specialGiftViewHeight);
    }
}
