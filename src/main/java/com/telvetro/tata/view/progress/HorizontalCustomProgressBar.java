/*
 * Draws a horizontal progress bar whose percentage text rides at the progress point: a reached
 * line left of the text, the text, and an unreached line to its right. Colors, line heights, text
 * size and the gap around the text come from XML attributes, with dp and sp defaults. onMeasure
 * stores the usable width in realWith, which onDraw lays everything out against, so drawing
 * depends on a prior measure.
 */
package com.telvetro.tata.view.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.telvetro.tata.R;

public class HorizontalCustomProgressBar extends ProgressBar {
    private static final int DEFAULT_TEXT_SIZE = 10;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFC00D1;
    private static final int DEFAULT_UNREACH_COLOR = 0xFFD3D6DA;
    private static final int DEFAULT_UNREACH_HEIGHT = 2;
    private static final int DEFAULT_REACH_COLOR = 0xFFFC00D1;
    private static final int DEFAULT_REACH_HEIGHT = 2;
    private static final int DEFAULT_TEXT_OFFSET = 10;
    /**
     * Field initializers run after the ProgressBar constructor, so getResources already works for
     * dp2px and sp2px here.
     */
    protected int textOffset = dp2px(DEFAULT_TEXT_OFFSET);

    protected int textColor = DEFAULT_TEXT_COLOR;
    protected int textSize = sp2px(DEFAULT_TEXT_SIZE);
    protected Paint paint;

    protected int unReachColor = DEFAULT_UNREACH_COLOR;
    protected int reachColor = DEFAULT_REACH_COLOR;
    protected int unReachHeight = dp2px(DEFAULT_UNREACH_HEIGHT);
    protected int reachHeight = dp2px(DEFAULT_REACH_HEIGHT);

    /**
     * Measured width minus start and end padding, the track length onDraw uses.
     */
    private int realWith;

    public HorizontalCustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        obtainStyledAttrs(attrs);
    }

    public HorizontalCustomProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalCustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void obtainStyledAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalCustomProgressBar);

        // Each value falls back to its current default when the attribute is absent; the text size
        // goes to paint last so measuring and drawing both use it.
        textSize = typedArray.getDimensionPixelOffset(4, textSize);
        textColor = typedArray.getColor(2, textColor);
        textOffset = typedArray.getDimensionPixelOffset(3, textOffset);

        unReachColor = typedArray.getColor(5, unReachColor);
        unReachHeight = typedArray.getDimensionPixelOffset(6, unReachHeight);

        reachColor = typedArray.getColor(0, reachColor);
        reachHeight = typedArray.getDimensionPixelOffset(1, reachHeight);

        typedArray.recycle();

        paint.setTextSize(textSize);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec size whatever the mode.
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);

        int height = measureSpecHeight(heightMeasureSpec);

        setMeasuredDimension(widthVal, height);

        realWith = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
    }

    /**
     * Uses the exact height when given; otherwise padding plus the tallest of the two lines and
     * the text, capped under AT_MOST. For example, no padding, 2 px lines and 30 px text give 30,
     * cut to 20 under an AT_MOST of 20.
     */
    private int measureSpecHeight(int heightMeasureSpect) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpect);
        int heightVal = MeasureSpec.getSize(heightMeasureSpect);
        int height;

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightVal;
        } else {
            int textHeight = (int) (paint.descent() - paint.ascent());
            height = getPaddingTop() + getPaddingBottom() + Math.max(Math.max(reachHeight, unReachHeight), Math.abs(textHeight));
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightVal);
            }
        }
        return height;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();

        // With the origin at the vertical center, y = 0 is the line both bars are drawn on.
        canvas.translate(getPaddingStart(), getHeight() / 2);

        boolean noNeedUnReach = false;

        String progressStr = getProgress() + "%";
        int textWidth = (int) paint.measureText(progressStr);

        float rate = getProgress() * 1.0f / getMax();
        // Example: realWith 200 and progress 50 of 100 put the text at x = 100.
        float textTranslateX = rate * realWith;

        // At 95 of 100 the text would start at 190 and, 30 wide, pass 200, so it is pinned to 170
        // and the unreached line is skipped.
        if (textWidth + textTranslateX > realWith) {
            textTranslateX = realWith - textWidth;
            noNeedUnReach = true;
        }

        // The reached line stops half the gap before the text and is skipped when that end is at
        // or left of 0, as at 0%.
        int end = (int) (textTranslateX - textOffset / 2);
        if (end > 0) {
            paint.setColor(reachColor);
            paint.setStrokeWidth(reachHeight);
            canvas.drawLine(0, 0, end, 0, paint);
        }

        paint.setColor(textColor);
        // Shifting the baseline by half of ascent plus descent centers the text vertically on the
        // line.
        int y = (int) (-(paint.descent() + paint.ascent()) / 2.0f);
        canvas.drawText(progressStr, textTranslateX, y, paint);

        if (!noNeedUnReach) {
            // The unreached line starts half the gap after the text and runs to the track end.
            float start = textTranslateX + textWidth + textOffset / 2;

            paint.setColor(unReachColor);
            paint.setStrokeWidth(unReachHeight);
            canvas.drawLine(start, 0, realWith, 0, paint);
        }

        canvas.restore();
    }

    protected int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
