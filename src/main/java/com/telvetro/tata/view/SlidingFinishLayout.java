/*
 * Follows a rightward drag on a separate touch view by moving this whole layout. When released
 * past half its width, the layout animates off to the right and then calls the listener; otherwise
 * it animates back to zero. No drag is seen until setTouchView is called.
 */
package com.telvetro.tata.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 向右滑动关闭的布局：在触摸 View 上向右滑过一半宽度时滑出并回调关闭，否则弹回
 */
public class SlidingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }

    private OnSlidingFinishListener onSlidingFinishListener;
    private final int touchSlop;
    private float downX;
    private boolean isSliding;

    public SlidingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlidingFinishListener(OnSlidingFinishListener onSlidingFinishListener) {
        this.onSlidingFinishListener = onSlidingFinishListener;
    }

    /**
     * 设置响应滑动的 View
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates are used so that moving the layout doesn't shift the measured
                // distance.
                downX = event.getRawX();
                isSliding = false;
                // Returning true on down is needed to get the move and up events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                // Once dx passes the touch slop, sliding stays on until release, even if the
                // finger moves back.
                if (dx > touchSlop)
                    isSliding = true;
                if (isSliding)
                    setTranslationX(Math.max(0, dx));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isSliding) {
                    // Every event is consumed here, so a tap must fire the click itself; a cancel
                    // never clicks.
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        v.performClick();
                } else if (getTranslationX() > getWidth() / 2f) {
                    animate().translationX(getWidth()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (onSlidingFinishListener != null)
                                onSlidingFinishListener.onSlidingFinish();
                        }
                    });
                } else {
                    // Clearing the listener stops a finish listener left from an earlier animation
                    // from firing on this return.
                    animate().translationX(0).setListener(null);
                }
                isSliding = false;
                return true;
        }
        return false;
    }
}
