/*
 * Switch view whose look follows a spring value from 0 (off) to 1 (on). A state change sets the
 * spring's end value. The spring system, moved on each frame by FrameLooper through Choreographer,
 * calls onSpringUpdate, which invalidates. onDraw then turns the current value into track colour,
 * inner fill and knob position. Clicks go through toggle(), the only method that calls
 * OnToggleChanged.
 */
package com.telvetro.tata.view.ToggleButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;

import com.telvetro.tata.R;
import com.telvetro.tata.view.ToggleButton.kernel.BaseSpringSystem;
import com.telvetro.tata.view.ToggleButton.kernel.Spring;
import com.telvetro.tata.view.ToggleButton.kernel.SpringListener;
import com.telvetro.tata.view.ToggleButton.kernel.SpringLooper;

/**
 * 开关按钮：点击时切换并回调；setToggleOn、setToggleOff 只改变状态，不回调
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * knobColor is fixed to white; the other three are read from color resources in the
     * constructor.
     */
    private final int onColor, offColor, borderColor, knobColor = Color.WHITE;
    private final Spring spring;
    private boolean toggleOn;
    private OnToggleChanged onToggleChanged;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        onColor = getResources().getColor(R.color.toggle_on);
        offColor = getResources().getColor(R.color.toggle_off);
        borderColor = getResources().getColor(R.color.toggle_border);

        // Each button has its own spring system and looper.
        spring = new BaseSpringSystem(new FrameLooper()).createSpring();
        spring.addListener(new SpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                invalidate();
            }

            @Override
            public void onSpringAtRest(Spring spring) {
            }

            @Override
            public void onSpringActivate(Spring spring) {
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.onToggleChanged = onToggleChanged;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void toggle() {
        toggleOn = !toggleOn;
        // The state flips before the listener runs, so the listener and isToggleOn already see the
        // new value.
        spring.setEndValue(toggleOn ? 1 : 0);
        if (onToggleChanged != null)
            onToggleChanged.onToggle(toggleOn);
    }

    public void setToggleOn() {
        toggleOn = true;
        spring.setEndValue(1);
    }

    public void setToggleOff() {
        toggleOn = false;
        spring.setEndValue(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50×30 dp, e.g. 100×60 px at density 2, before the parent's limits apply.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clamped to 0..1 so colours and positions stay inside the track even if the spring value
        // goes past its ends.
        float value = (float) Math.min(1, Math.max(0, spring.getCurrentValue()));
        // E.g. height 30 gives radius 15 and border 2.
        float height = getHeight(), width = getWidth(), radius = height / 2, border = height / 15;

        rect.set(0, 0, width, height);
        paint.setColor(blend(borderColor, onColor, value));
        canvas.drawRoundRect(rect, radius, radius, paint);

        // 关闭时的内部底色，打开时缩为零
        float inset = border + (radius - border) * value;
        // At value 0 the inset is the border, leaving a border-coloured ring around the off fill;
        // at value 1 it is the whole radius, e.g. 15 for height 30, so the fill is gone.
        rect.set(inset, inset, width - inset, height - inset);
        paint.setColor(offColor);
        canvas.drawRoundRect(rect, radius - inset, radius - inset, paint);

        // The knob centre runs from radius to width minus radius; e.g. width 50 and height 30 give
        // 15 to 35, with knob radius 13.
        float knobX = radius + (width - 2 * radius) * value;
        paint.setColor(knobColor);
        canvas.drawCircle(knobX, radius, radius - border, paint);
    }

    private static int blend(int from, int to, float fraction) {
        // Linear per channel; e.g. a red channel going from 0 to 200 at fraction 0.5 gives 100.
        // Alpha is dropped, so the result is opaque.
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }

    /**
     * 每一帧推进一次弹簧系统
     */
    private static class FrameLooper extends SpringLooper implements Choreographer.FrameCallback {
        private long startTime;
        private boolean started;

        @Override
        public void start() {
            // A second start while running is ignored, so only one frame callback is queued.
            if (started)
                return;
            started = true;
            startTime = SystemClock.uptimeMillis();
            Choreographer.getInstance().postFrameCallback(this);
        }

        @Override
        public void stop() {
            started = false;
            Choreographer.getInstance().removeFrameCallback(this);
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            if (!started)
                return;
            // Passes the milliseconds since start, measured by uptime rather than frameTimeNanos.
            mSpringSystem.loop(SystemClock.uptimeMillis() - startTime);
            // Checked again because loop may have called stop(); the callback is posted again only
            // while still started.
            if (started)
                Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
