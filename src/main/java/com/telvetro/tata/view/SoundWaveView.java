/*
 * Square view that draws a single ring around an inner circle, with the ring's thickness following
 * the recording volume. updateVolumeRate and toggleRecord may be called from any thread: they
 * change state under a lock and use invalidate on the constructing thread or postInvalidate
 * elsewhere, and onDraw reads the same state under that lock. Sizes are set in onMeasure.
 */
package com.telvetro.tata.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SoundWaveView extends View {
    private Paint paint;
    private float center;
    private float innerCircle;
    private float maxStrokeWidth;
    private float volumeRate;
    private boolean isRecording;
    private final Object lock = new Object();
    /**
     * The thread that ran the constructor, treated as the UI thread when choosing between
     * invalidate and postInvalidate.
     */
    private Thread uiThread;

    public SoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        uiThread = Thread.currentThread();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller dimension becomes the side of the square. For a 300 by 240 spec: side 240,
        // center 120, inner radius 80, maximum stroke 40.
        if(width > height) width = height;
        setMeasuredDimension(width, width);

        center = width/2f;
        innerCircle = center/3*2;
        maxStrokeWidth = center/3;
    }

    public void updateVolumeRate(float rate){
        synchronized (lock){
            volumeRate = rate;
            if (Thread.currentThread() != uiThread) {
                postInvalidate();
            }else{
                invalidate();
            }
        }
    }

    public void toggleRecord() {
        synchronized (lock){
            isRecording = !isRecording;
            if (Thread.currentThread() != uiThread) {
                postInvalidate();
            }else{
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        float rate;
        int alpha;
        synchronized (lock){
            if(isRecording){
                // While recording, the stroke is (10 + volumeRate) percent of maxStrokeWidth at
                // full opacity. When idle, it is a fixed 20 percent at alpha 76 of 255. With
                // maxStrokeWidth 40 and volumeRate 50, the ring is 24 px wide.
                rate = 10 + volumeRate;
                alpha = 255;
            }else{
                rate = 20;
                alpha = 76;
            }
            drawRing(canvas, maxStrokeWidth*rate/100f, alpha);
        }
    }

    private void drawRing(Canvas canvas, float strokeWidth, int alpha) {
        paint.setARGB(alpha, 0xD9, 0x57, 0x9C);
        paint.setStrokeWidth(strokeWidth);
        // The radius is offset by half the stroke, so the ring's inner edge stays on innerCircle
        // and the ring grows outward.
        canvas.drawCircle(center, center, innerCircle+strokeWidth/2, paint);
    }
}
