/*
 * Scrolls text leftward in a loop when it is wider than the view; text that fits is drawn by
 * TextView as usual. onMeasure caches the text, paint, width and scroll bounds, and onTextChanged
 * clears the cache and requests a new layout. start and stop toggle a frame loop that onDraw keeps
 * running by invalidating itself.
 */
package cn.zy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 文本向一个方向滚动的跑马灯
 */
public class MarqueeTextView extends TextView {

    /**
     * 下一个滚动距离
     */
    private float stepX;
    /**
     * Baseline y: the text size plus the top padding.
     */
    private float stepY;
    private float maxStepX;
    private float minStepX;

    private boolean isStarting;
    private Paint paint;
    private String text;

    /**
     * 字符串宽度
     */
    private float textWidth;

    /**
     * 控件实际宽度
     */
    private float viewWidth;


    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Text and its width are captured only here, after the width changes or new text is set
        // (onTextChanged clears viewWidth).
        if (viewWidth == 0 || viewWidth != width) { //Only invoke once or re-measure
            paint = getPaint();
            stepY = getTextSize() + getPaddingTop();
            text = this.getText().toString();
            textWidth = paint.measureText(text);
            viewWidth = width;
            // The draw x is minStepX − stepX, starting at 0. Example: width 100 and text 300 give
            // min 400 and max 700, so x runs from 0 to −300; resetting stepX to 300 puts x at 100,
            // so the text re-enters from the right edge.
            minStepX = stepX = viewWidth + textWidth;
            maxStepX = viewWidth + (textWidth * 2);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        viewWidth = 0;
        requestLayout();
    }

    /**
     * 开启动画(将在字符串结尾回归第一个字符)
     */
    public void start() {
        isStarting = true;
        invalidate();
    }

    /**
     * 停止动画(记住停止位置)
     */
    public void stop() {
        isStarting = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (viewWidth >= textWidth) {
            super.onDraw(canvas);
            return;
        }

        // Draws the text cached at the last measure with the cached paint.
        canvas.drawText(text, minStepX - stepX, stepY, paint);

        if (isStarting) {
            // Moves 1.5 pixels per frame, so speed follows the frame rate.
            stepX += 1.5;

            if (stepX > maxStepX) {
                stepX = textWidth;
            }
            // Each frame requests the next while running. stop leaves stepX untouched, so start
            // resumes from the same spot.
            invalidate();
        }
    }
}
