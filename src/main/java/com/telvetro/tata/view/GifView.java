/*
 * Decodes a raw gif resource into a Movie and redraws every frame to loop it, sizing itself to the
 * movie and scaling each frame to fit. setMovieResource resets the start time and asks for layout
 * and redraw; onDraw picks the frame from the elapsed time and schedules the next draw.
 */
package com.telvetro.tata.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 循环播放 raw 资源中的 gif 动画
 */
public class GifView extends View {

    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie 不支持硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        try (InputStream is = getResources().openRawResource(resId)) {
            // If decoding fails, movie is null, so the view uses default measuring and draws
            // nothing.
            movie = Movie.decodeStream(is);
        } catch (IOException ignored) {
        }
        // Zero means not started, so the next onDraw takes its own time as frame zero.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null)
            return;
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0)
            movieStart = now;
        // A zero duration would make the modulo divide by zero, so 1000 ms is used. E.g. 2500 ms
        // elapsed with a 1000 ms gif shows the frame at 500.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        // Fits the frame inside the view, keeping its aspect ratio, drawn from the top-left
        // corner; e.g. a 100×100 gif in a 200×100 view gets scale 1.
        float scale = Math.min((float) getWidth() / Math.max(movie.width(), 1), (float) getHeight() / Math.max(movie.height(), 1));
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // The loop stops once this view is not VISIBLE and resumes only when something invalidates
        // it again.
        if (getVisibility() == VISIBLE)
            postInvalidateOnAnimation();
    }
}
