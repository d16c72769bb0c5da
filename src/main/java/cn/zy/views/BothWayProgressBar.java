/*
 * Draws a bar whose progress part shrinks symmetrically from both ends toward the center.
 * onMeasure stores the spec size, and onDraw paints the background over that full size, then the
 * progress drawable from progress to width − progress. For example, with width 200 and progress 30
 * the progress drawable spans 30..170, and at progress 100 it is empty. setProgress, auto and
 * reset change the inset and invalidate.
 */
package cn.zy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;

import cn.zy.R;

/**
 * 双向ProgressBar,由背景色和进度颜色两部分组成
 */
public class BothWayProgressBar extends View {
    /**
     * Field initializers run after the View constructor, so getResources is available here.
     */
    private Drawable progressBar = getResources().getDrawable(R.drawable.bg_both_way_progressbar_progress);
    private Drawable backgroundBar = getResources().getDrawable(R.drawable.bg_both_way_progressbar_normal);

    private int scrollBarWidth;
    private int scrollBarHeight;
    private int progress;

    public BothWayProgressBar(Context context) {
        this(context, null);
    }

    public BothWayProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BothWayProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec size directly, whatever the measure mode, rather than the dimension chosen
        // by super.
        scrollBarWidth = MeasureSpec.getSize(widthMeasureSpec);
        scrollBarHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backgroundBar.setBounds(0, 0, scrollBarWidth, scrollBarHeight);
        backgroundBar.draw(canvas);

        progressBar.setBounds(progress, 0, scrollBarWidth - progress, scrollBarHeight);
        progressBar.draw(canvas);
    }

    public void setProgressBarResource(@DrawableRes int id) {
        // No invalidate, so the new drawable appears at the next redraw.
        progressBar = getResources().getDrawable(id);
    }

    public void reset() {
        setProgress(0);
    }

    public void auto() {
        // Advances the inset by one pixel; once progress reaches width/2, further calls are
        // ignored.
        setProgress(progress + 1);
    }

    public void setProgress(int progress) {
        // Only insets up to half the width are accepted; larger values are dropped silently.
        // Before the first measure the width is 0, so only values ≤ 0 pass.
        if (scrollBarWidth / 2 >= progress) {
            this.progress = progress;
            invalidate();
        }
    }
}
