/*
 * A range selector with two thumbs over a track. Thumb positions are kept as pixel centers
 * (offsetLow, offsetHigh) and mapped to percentages 0–100 over distance = width − thumbWidth.
 * onMeasure places the thumbs from the stored percentages. onDraw paints the track, the
 * highlighted span and the thumbs, then converts the offsets back to percentages, stores them, and
 * reports them to the listener on every draw. dispatchTouchEvent classifies each ACTION_DOWN with
 * getAreaFlag, then either jumps a thumb or grabs it so that ACTION_MOVE drags it. The public
 * setters take percentages or real values and invalidate.
 */
package cn.zy.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.zy.R;

import java.math.BigDecimal;

/**
 * 拖动选择区域,由背景色、渲染色和两个小球组成
 */
public class BothWaySeekBar extends View {
    /**
     * An empty state set means the normal look.
     */
    private static final int[] STATE_NORMAL = {};
    /**
     * Applied to the touched thumb so a state-list drawable can show its pressed look.
     */
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed, android.R.attr.state_window_focused};
    /**
     * ThumbLow to be pressed
     */
    private static final int CLICK_ON_LOW = 1;
    /**
     * ThumbHigh to be pressed
     */
    private static final int CLICK_ON_HIGH = 2;
    /**
     * Codes 3–5 come from getAreaFlag: a tap in the low thumb's jump zone, a tap in the high
     * thumb's jump zone, and a point outside the thumb band.
     */
    private static final int CLICK_IN_LOW_AREA = 3;
    private static final int CLICK_IN_HIGH_AREA = 4;
    private static final int CLICK_OUT_AREA = 5;
    /**
     * No pressed
     */
    private static final int CLICK_INVALID = 0;

    private Drawable hasScrollBarBg, notScrollBarBg, thumbLow, thumbHigh;
    /**
     * scrollBarWidth starts as the track drawable's intrinsic width and is replaced by the
     * measured width. scrollBarHeight keeps the intrinsic height.
     */
    private int scrollBarWidth, scrollBarHeight;
    private int thumbWidth, thumbHeight;
    /**
     * the listener for all the notifications
     */
    private OnSeekBarChangeListener barChangeListener;
    /**
     * Thumb centers in pixels, within thumbWidth/2 .. distance + thumbWidth/2.
     */
    private double offsetLow = 0, offsetHigh = 0;
    /**
     * distance is the thumb travel in pixels. thumbMarginTop is never reassigned in this class, so
     * it stays 0.
     */
    private int distance = 0, thumbMarginTop = 0;
    /**
     * the pressed area(低滑块、高滑块、低滑块移动区域、高滑块移动区域、滑动条点击区域)
     */
    private int flag = 0;
    /**
     * 界面默认显示的左边的比例值
     */
    private double defaultScreenLow = 0;
    /**
     * 界面默认显示的右边的比例值
     */
    private double defaultScreenHigh = 100;

    public BothWaySeekBar(Context context) {
        this(context, null);
    }

    public BothWaySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BothWaySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources resource = getResources();
        hasScrollBarBg = resource.getDrawable(R.drawable.bg_both_way_seekbar_progress);
        notScrollBarBg = resource.getDrawable(R.drawable.bg_both_way_seekbar_normal);
        thumbLow = resource.getDrawable(R.drawable.thumb_both_way_seekbar);
        thumbHigh = resource.getDrawable(R.drawable.thumb_both_way_seekbar);

        thumbLow.setState(STATE_NORMAL);
        thumbHigh.setState(STATE_NORMAL);

        scrollBarWidth = notScrollBarBg.getIntrinsicWidth();
        scrollBarHeight = notScrollBarBg.getIntrinsicHeight();
        thumbWidth = thumbLow.getIntrinsicWidth();
        thumbHeight = thumbLow.getIntrinsicHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        scrollBarWidth = MeasureSpec.getSize(widthMeasureSpec);

        offsetHigh = scrollBarWidth - thumbWidth / 2;
        offsetLow = thumbWidth / 2;

        // Example: width 300 and thumb 40 give distance 260, so centers range over 20..280.
        // thumbWidth/2 is integer division, so a 41-pixel thumb uses 20.
        distance = scrollBarWidth - thumbWidth;

        //初始化进度值
        offsetLow = formatDouble(defaultScreenLow / 100 * distance) + thumbWidth / 2;
        // Re-deriving the offsets from the stored percentages keeps the positions across a
        // relayout. For example, high 100 gives 260 + 20 = 280.
        offsetHigh = formatDouble(defaultScreenHigh / 100 * distance) + thumbWidth / 2;

        // Height is the thumb height plus the margin plus 2 pixels; the track is drawn inside this
        // band.
        int height = thumbHeight + thumbMarginTop + 2;
        setMeasuredDimension(scrollBarWidth, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centers the track on the thumbs' vertical middle. For example, thumb height 40 and track
        // height 10 give top 15 and bottom 25.
        int top = thumbMarginTop + thumbHeight / 2 - scrollBarHeight / 2;
        int bottom = top + scrollBarHeight;

        notScrollBarBg.setBounds(thumbWidth / 2, top, scrollBarWidth - thumbWidth / 2, bottom);
        notScrollBarBg.draw(canvas);

        // The highlighted span runs between the two thumb centers, truncated to int.
        hasScrollBarBg.setBounds((int) offsetLow, top, (int) offsetHigh, bottom);
        hasScrollBarBg.draw(canvas);

        thumbLow.setBounds((int) (offsetLow - thumbWidth / 2), thumbMarginTop,
                (int) (offsetLow + thumbWidth / 2),
                thumbHeight + thumbMarginTop);
        thumbLow.draw(canvas);

        thumbHigh.setBounds((int) (offsetHigh - thumbWidth / 2), thumbMarginTop,
                (int) (offsetHigh + thumbWidth / 2),
                thumbHeight + thumbMarginTop);
        thumbHigh.draw(canvas);

        //计算左右滑块当前值
        double progressLow = (offsetLow - thumbWidth / 2) * 100 / distance;
        double progressHigh = (offsetHigh - thumbWidth / 2) * 100 / distance;

        progressLow = formatDouble(progressLow);
        progressHigh = formatDouble(progressHigh);
        // Storing the rounded values back lets the next onMeasure reproduce the current positions.
        defaultScreenLow = progressLow;
        defaultScreenHigh = progressHigh;

        // Runs on every draw, including redraws the user did not cause, so the listener must
        // tolerate repeated values.
        if (barChangeListener != null) {
            barChangeListener.onProgressChanged(this, progressLow, progressHigh);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getAction is compared whole, so secondary-pointer actions, which carry an index, match
        // no branch and are only consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (barChangeListener != null) {
                // Fired on every down, even outside the bar.
                barChangeListener.onProgressBefore();
            }
            // The flag persists until the next down and decides what ACTION_MOVE does.
            flag = getAreaFlag(event);

            if (flag == CLICK_ON_LOW) {
                thumbLow.setState(STATE_PRESSED);
            } else if (flag == CLICK_ON_HIGH) {
                thumbHigh.setState(STATE_PRESSED);
            } else if (flag == CLICK_IN_LOW_AREA) {
                thumbLow.setState(STATE_PRESSED);

                // A tap in the low zone jumps the low thumb's center to the tap, clamped to
                // 20..280 in the 300/40 example; the high thumb does not move.
                if (event.getX() < 0 || event.getX() <= thumbWidth / 2) {
                    offsetLow = thumbWidth / 2;
                } else if (event.getX() > scrollBarWidth - thumbWidth / 2) {
                    offsetLow = distance / 1 + thumbWidth / 2;
                } else {
                    offsetLow = formatDouble(event.getX());
                }
            } else if (flag == CLICK_IN_HIGH_AREA) {
                thumbHigh.setState(STATE_PRESSED);

                // The high zone lies right of the midpoint between the thumbs, so only the upper
                // end needs clamping.
                if (event.getX() >= scrollBarWidth - thumbWidth / 2) {
                    offsetHigh = distance / 1 + thumbWidth / 2;
                } else {
                    offsetHigh = formatDouble(event.getX());
                }
            }
            // The redraw recomputes the percentages and notifies the listener.
            refresh();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Only a thumb grabbed directly on down follows the finger; after a jump tap, moves
            // leave both thumbs still. Dragging low past high pushes high along, so low ≤ high
            // holds: with high at 100, moving low to 120 puts both at 120.
            if (flag == CLICK_ON_LOW) {
                if (event.getX() < 0 || event.getX() <= thumbWidth / 2) {
                    offsetLow = thumbWidth / 2;
                } else if (event.getX() >= scrollBarWidth - thumbWidth / 2) {
                    offsetLow = distance / 1 + thumbWidth / 2;
                    offsetHigh = offsetLow;
                } else {
                    offsetLow = formatDouble(event.getX());

                    if (offsetHigh - offsetLow <= 0) {
                        offsetHigh = offsetLow > distance / 1 + thumbWidth / 2 ? distance / 1 + thumbWidth / 2 : offsetLow;
                    }
                }
            } else if (flag == CLICK_ON_HIGH) {
                // Dragging the high thumb left of the first center resets both thumbs there.
                // Otherwise low is pushed down to stay ≤ high.
                if (event.getX() < thumbWidth / 2) {
                    offsetLow = thumbWidth / 2;
                    offsetHigh = thumbWidth / 2;
                } else if (event.getX() > scrollBarWidth - thumbWidth / 2) {
                    offsetHigh = distance / 1 + thumbWidth / 2;
                } else {
                    offsetHigh = formatDouble(event.getX());

                    if (offsetHigh - offsetLow <= 0) {
                        offsetLow = offsetHigh < thumbWidth / 2 ? thumbWidth / 2 : offsetHigh;
                    }
                }
            }
            refresh();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Both thumbs are reset whichever one was pressed.
            thumbLow.setState(STATE_NORMAL);
            thumbHigh.setState(STATE_NORMAL);

            if (barChangeListener != null) {
                barChangeListener.onProgressAfter();
            }
        }
        // super is not called, so this view's OnTouchListener and onTouchEvent never run.
        // Returning true keeps the whole gesture coming here.
        return true;
    }

    /**
     * 判断点击区域（0-无效区域，1-低滑块区域，2-高滑块区域，3-低滑块移动区域，4-高滑块移动区域，5-非滑动区域）
     */
    private int getAreaFlag(MotionEvent event) {
        // Checks run in order, so where the thumbs overlap (for example, both at the right end)
        // the low thumb is grabbed. Points inside the thumb band that fit none of the four ranges
        // return CLICK_INVALID, and points above, below or left of 0 return CLICK_OUT_AREA;
        // neither moves a thumb.
        int top = thumbMarginTop;
        int bottom = thumbHeight + thumbMarginTop;
        if (event.getY() >= top && event.getY() <= bottom
                && event.getX() >= offsetLow - thumbWidth / 2 && event.getX() <= offsetLow + thumbWidth / 2) {
            return CLICK_ON_LOW;
        } else if ((event.getY() >= top && event.getY() <= bottom)
                && event.getX() >= offsetHigh - thumbWidth / 2 && event.getX() <= offsetHigh + thumbWidth / 2) {
            return CLICK_ON_HIGH;
        } else if (event.getY() >= top && event.getY() <= bottom
                && ((event.getX() >= 0 && event.getX() < offsetLow - thumbWidth / 2)
                || event.getX() > offsetLow + thumbWidth / 2 && event.getX() <= (offsetLow + offsetHigh) / 2)) {
            // The low zone is left of the low thumb, or between the low thumb and the midpoint of
            // the two centers. The high zone is between that midpoint and the high thumb, or right
            // of the high thumb.
            return CLICK_IN_LOW_AREA;
        } else if (event.getY() >= top && event.getY() <= bottom
                && ((event.getX() > (offsetLow + offsetHigh) / 2 && event.getX() < offsetHigh - thumbWidth / 2)
                || event.getX() > offsetHigh + thumbWidth / 2 && event.getX() <= scrollBarWidth)) {
            return CLICK_IN_HIGH_AREA;
        } else if ((event.getX() >= 0 && event.getX() <= scrollBarWidth) &&
                (event.getY() >= top && event.getY() <= bottom)) {
            return CLICK_INVALID;
        } else {
            //非滑动区域
            return CLICK_OUT_AREA;
        }
    }

    /**
     * 根据实际范围值计算当前比例值
     */
    public void setProgressLow(int progressLow, int minProgress, int difference) {
        // Maps a real value to a percentage: min 10, difference 90, value 55 gives 50. An empty
        // range (difference 0) puts the thumb at 0, as Infinity or NaN can't be rounded.
        double progress = difference == 0 ? 0 : 100.0 / (difference) * (progressLow - minProgress);
        this.setProgressLow(progress);
    }

    /**
     * 根据实际范围值计算当前比例值
     */
    public void setProgressHigh(int progressHigh, int minProgress, int difference) {
        // Same mapping as the low variant: min 0, difference 200 and value 150 give 75.
        double progress = difference == 0 ? 0 : 100.0 / (difference) * (progressHigh - minProgress);
        this.setProgressHigh(progress);
    }

    /**
     * Set the lower progress of BothWaySeekBar
     */
    public void setProgressLow(double progressLow) {
        // Values are not clamped to 0–100 or ordered against high. Called before measurement,
        // distance is 0 and the offset becomes thumbWidth/2, but the stored percentage lets
        // onMeasure place the thumb correctly later.
        defaultScreenLow = progressLow;

        offsetLow = formatDouble(progressLow / 100 * distance) + thumbWidth / 2;
        refresh();
    }

    /**
     * Set the uppper progress of BothWaySeekBar
     */
    public void setProgressHigh(double progressHigh) {
        defaultScreenHigh = progressHigh;

        // The same rules as setProgressLow apply to the upper thumb.
        offsetHigh = formatDouble(progressHigh / 100 * distance) + thumbWidth / 2;
        refresh();
    }

    private void refresh() {
        invalidate();
    }

    /*自定义四舍五入函数*/
    private double formatDouble(double d) {
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, applied to the exact binary value: 0.125
        // becomes 0.13. NaN or infinity throws NumberFormatException.
        BigDecimal bd1 = new BigDecimal(d);
        // 设置位数
        int scale = 2;
        // 表示四舍五入，可以选择其他舍值方式，例如去尾，等等.
        int roundingMode = 4;
        bd1 = bd1.setScale(scale, roundingMode);

        return bd1.doubleValue();
    }
    /**
     * Rounds half up to a whole number, for example 49.5 to 50, using the same rounding as
     * formatDouble.
     */
    public int formatInt(double d) {
        BigDecimal bd1 = new BigDecimal(d);
        // 设置位数
        int scale = 0;
        // 表示四舍五入，可以选择其他舍值方式，例如去尾，等等.
        int roundingMode = 4;
        bd1 = bd1.setScale(scale, roundingMode);

        return bd1.intValue();
    }

    /**
     * Holds one listener; a new one replaces the old, and null stops notifications.
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener mListener) {
        barChangeListener = mListener;
    }

    public interface OnSeekBarChangeListener {
        /**
         * Receives percentages rounded to two decimals, reported from onDraw.
         */
        void onProgressChanged(BothWaySeekBar bothWaySeekBar, double progressLow, double progressHigh);

        /**
         * Called at each ACTION_DOWN, before the touched area is classified.
         */
        void onProgressBefore();

        /**
         * Called at ACTION_UP or ACTION_CANCEL, after both thumbs return to the normal state.
         */
        void onProgressAfter();
    }

}
