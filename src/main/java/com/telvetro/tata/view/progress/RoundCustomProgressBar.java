/*
 * Draws progress as a ring: a full circle in the unreached color, an arc in the reached color
 * sweeping from startAngle in proportion to progress, and a fixed text label centered inside. It
 * reuses the parent's paint, colors, line heights and text size, adding radius, start angle and
 * text from its own attributes. onMeasure sets radius and maxPaintWidth, which onDraw uses to
 * place the ring.
 */
package com.telvetro.tata.view.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.telvetro.tata.R;

public class RoundCustomProgressBar extends HorizontalCustomProgressBar {

    private String text;
    private int radius = dp2px(30);
    private int startAngle = 0;
    private int maxPaintWidth;
    private RectF rectF = new RectF();

    public RoundCustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getApplicationContext().obtainStyledAttributes(attrs, R.styleable.RoundCustomProgressBar);

        radius = typedArray.getDimensionPixelOffset(0, radius);
        startAngle = typedArray.getInteger(1, startAngle);
        text = typedArray.getString(2);
        if (text == null) {
            text = "";
        }

        typedArray.recycle();

        // The parent creates the paint; here it is switched to smoothed strokes with round caps.
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public RoundCustomProgressBar(Context context) {
        this(context, null);
    }

    public RoundCustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxPaintWidth = Math.max(unReachHeight, reachHeight);
        // This uses the radius left by the previous measure, because radius is overwritten below.
        int expect = radius * 2 + getPaddingStart() + getPaddingEnd() + maxPaintWidth;
        int width = resolveSize(expect, widthMeasureSpec);
        int height = resolveSize(expect, heightMeasureSpec);
        int realWidth = Math.min(width, height);

        // The radius is recomputed from the smaller resolved side. For example, with width 100,
        // height 80, no padding and a stroke of 4, the radius is (80 - 4) / 2 = 38.
        radius = (realWidth - getPaddingStart() - getPaddingEnd() - maxPaintWidth) / 2;

        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Shifting by half the thickest stroke keeps the outer edge of the ring inside the view.
        canvas.translate(getPaddingStart() + maxPaintWidth / 2, getPaddingTop() + maxPaintWidth / 2);
        // Reset on each draw because the text step below leaves the paint in FILL.
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(unReachHeight);
        paint.setColor(unReachColor);
        canvas.drawCircle(radius, radius, radius, paint);

        paint.setStrokeWidth(reachHeight);
        paint.setColor(reachColor);
        rectF.set(0, 0, radius * 2, radius * 2);
        // For example, 25 of 100 gives a 90-degree sweep from startAngle.
        int angle = (int) (getProgress() * 1.0f / getMax() * 360);
        canvas.drawArc(rectF, startAngle, angle, false, paint);

        float textWidth = paint.measureText(text);
        float textHeight = paint.descent() + paint.ascent();

        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);

        // ascent is negative, so subtracting half of ascent plus descent lowers the baseline
        // enough to center the text on the ring's center.
        canvas.drawText(text, radius - textWidth / 2, radius - textHeight / 2, paint);
        canvas.restore();
    }
}
