/*
 * A vertical picker drawn by hand. A GestureDetector sends drags to doScroll and starts a Scroller
 * for flings; computeScroll feeds each frame's Scroller movement back through doScroll, and
 * justify animates any leftover offset onto the nearest row. doScroll keeps scrollingOffset under
 * one row by moving currentItem each time the offset passes a whole row height, so onDraw needs
 * only currentItem and the offset to place every row. setCurrentItem is where the selection
 * changes and listeners are told. Row height is twice TEXT_SIZE, so measuring and drawing both
 * follow the text size.
 */
package com.melvobex.tanew.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.melvobex.tanew.ui.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: 上下拖动或甩动选择, 松手后停在最近的条目
 */
public class WheelView extends View {
    /**
     * ARGB colors for the selected row's text, the other rows' text, and the two lines framing the
     * selected row.
     */
    private static final int COLOR_CURRENT = 0xFF333333;
    private static final int COLOR_OTHER = 0xFF999999;
    private static final int COLOR_LINE = 0xFFDDDDDD;

    /**
     * 文字大小(像素)
     */
    public int TEXT_SIZE;

    private WheelAdapter adapter;
    private int currentItem;
    /**
     * Rows the measured height is sized for.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private String label;

    /**
     * 拖动中的偏移(像素), 向下为正
     */
    private int scrollingOffset;
    /**
     * Scroller Y at the previous computeScroll. Fling and justify both start the Scroller at 0, so
     * it is reset to 0 before each run and the per-frame delta is the difference from this value.
     */
    private int lastScrollerY;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();
    private GestureDetector gestureDetector;
    private Scroller scroller;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 18 sp in pixels, using the font scale. For example, scaledDensity 2 gives 36 px text and
        // 72 px rows.
        TEXT_SIZE = (int) (18 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(COLOR_LINE);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or snap, so the finger takes over from the
                // current offset.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old position minus the new one, so it is negated: dragging down
                // gives a positive delta, which matches the sign of scrollingOffset.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                // Starts from 0 with very wide Y bounds. computeScroll turns each frame's change
                // in Y into doScroll deltas, so row switching and end clamping happen there, not
                // in the Scroller.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                invalidate();
                return true;
            }
        });
        // With long press off, holding still before a drag does not stop later moves from reaching
        // onScroll.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Drops any partial scroll and pulls currentItem back into the new adapter's range. For
     * example, currentItem 9 with 4 items becomes 3, and with 0 items it becomes 0. The field is
     * set directly, so listeners are not told.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scrollingOffset = 0;
        if (adapter != null && currentItem >= adapter.getItemsCount())
            currentItem = Math.max(adapter.getItemsCount() - 1, 0);
        requestLayout();
        invalidate();
    }

    /**
     * Only the measured height depends on this, hence requestLayout without invalidate.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * 选中项右侧的标签
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 超出范围时, 循环滚轮取余, 否则不变
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0)
            return;
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic)
                return;
            // Also wraps negatives: with count 5, index -1 gives (-1 % 5 + 5) % 5 = 4 and index 7
            // gives 2.
            index = (index % count + count) % count;
        }
        // Listeners get the old and new index only when the value really changes, after
        // currentItem is already updated.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners)
                listener.onChanged(this, old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemHeight() {
        return TEXT_SIZE * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows plus padding, e.g. 5 rows of 72 px give 360 px plus padding;
        // resolveSize lets the parent's spec cap or replace it.
        int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is still claimed but does nothing, so it does not reach views beneath.
        if (!isEnabled() || adapter == null)
            return true;
        // A release the detector reports as a fling is left to computeScroll, which calls justify
        // when the fling ends. Any other release with no Scroller run snaps now.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished())
            justify();
        return true;
    }

    /**
     * 拖动: 偏移超过一项时换选中项
     */
    private void doScroll(int delta) {
        // count is the number of whole rows passed, truncated toward zero. With 72 px rows, an
        // offset of 150 gives count 2, so pos is currentItem - 2 with 6 px left over; -150 gives
        // count -2 and leaves -6.
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int items = adapter.getItemsCount();
        if (cyclic && items > 0) {
            pos = (pos % items + items) % items;
        } else if (pos < 0) {
            // Past the top of a non-cyclic list, only currentItem rows can be used up. The rest
            // stays in the offset.
            count = currentItem;
            pos = 0;
        } else if (pos >= items) {
            // A negative row count that lands exactly on the last item.
            count = currentItem - items + 1;
            pos = items - 1;
        }
        setCurrentItem(pos);
        // Removes exactly the rows the selection moved by. In the cyclic case that is every whole
        // row, so the offset stays under one row.
        scrollingOffset -= count * itemHeight;
        // At either end of a non-cyclic list, overscroll is held to half a row (±36 px with 72 px
        // rows), and justify later pulls it back.
        if (!cyclic && scrollingOffset != 0 && (pos == 0 && scrollingOffset > 0 || pos == items - 1 && scrollingOffset < 0))
            scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
        invalidate();
    }

    /**
     * 回到最近的条目
     */
    private void justify() {
        // Already aligned. This also ends the justify, computeScroll, justify cycle once a snap
        // lands.
        if (scrollingOffset == 0)
            return;
        int itemHeight = getItemHeight();
        int offset = scrollingOffset;
        // Past half a row, the neighbour is nearer. With 72 px rows an offset of 50 becomes -22:
        // the Scroller moves +22, and doScroll crosses into the next row with 0 left. An offset of
        // 30 simply scrolls back 30.
        if (Math.abs(offset) > itemHeight / 2)
            offset += offset > 0 ? -itemHeight : itemHeight;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, -offset, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. Fling and snap movement go through doScroll like a drag, so they
        // share its row switching and clamping.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            if (delta != 0)
                doScroll(delta);
            // When a fling ends, its remainder gets aligned. After a snap the offset is already 0,
            // so justify returns at once.
            if (scroller.isFinished())
                justify();
            // Keeps frames coming until the Scroller reports it is done.
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0)
            return;
        int itemHeight = getItemHeight();
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        // The two lines frame a band one row high around the vertical center, where the selected
        // row sits.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);

        textPaint.setTextSize(TEXT_SIZE);
        // Ascent is negative, so this shift puts the glyphs' vertical middle on the row center.
        float baseline = -(textPaint.descent() + textPaint.ascent()) / 2;
        // One extra row on each side, so rows sliding in during a scroll are already drawn. With 5
        // visible rows, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        int count = adapter.getItemsCount();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic)
                index = (index % count + count) % count;
            else if (index < 0 || index >= count)
                continue;
            String text = adapter.getItem(index);
            if (text == null)
                continue;
            // Every row follows the live offset, so the whole column moves with the finger between
            // row switches.
            float y = centerY + i * itemHeight + scrollingOffset;
            textPaint.setColor(i == 0 ? COLOR_CURRENT : COLOR_OTHER);
            canvas.drawText(text, centerX, y + baseline, textPaint);
            // Text is center-aligned, so centering the label at center + half the text width + the
            // label width leaves a gap of half a label width after the selected text.
            if (i == 0 && label != null)
                canvas.drawText(label, centerX + textPaint.measureText(text) / 2 + textPaint.measureText(label), y + baseline, textPaint);
        }
    }
}
