/*
 * TextView that draws outlined text using a second TextView built from the same attributes, whose
 * paint is styled as a stroke and drawn beneath this view's own text. Text is copied to the
 * outline view on each measure, and layout params, measure and layout are forwarded so both views
 * occupy the same box.
 */
package com.telvetro.tata.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvetro.tata.R;

public class StrokeTextView extends TextView {
    private TextView strokeTV;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // This view is never added to a parent; it is only measured, laid out and drawn by hand
        // from this view's callbacks.
        strokeTV = new TextView(getContext(), attrs);

        int stroke_width = 0;
        int stroke_color = 0;
        // 获取自定义属性
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        if (ta != null) {
            // 获取外边框尺寸
            stroke_width = ta.getDimensionPixelOffset(1, 0);
            // 获取外边框颜色
            stroke_color = ta.getColor(0, 0);
            ta.recycle();
        }

        // 设置外边框文字颜色
        setStroke(stroke_width, stroke_color);
    }

    /**
     * Gravity is copied at call time, so later gravity changes on this view do not reach the
     * outline unless setStroke is called again.
     */
    public void setStroke(int stroke_width, int stroke_color) {
        TextPaint tp = strokeTV.getPaint();
        tp.setStyle(Paint.Style.STROKE); // 设置空心
        tp.setStrokeWidth(stroke_width); // 设置空心的外框的宽度
        strokeTV.setTextColor(stroke_color); // 设置外边框文字颜色
        strokeTV.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        strokeTV.setLayoutParams(params);
        super.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence stext = strokeTV.getText();
        CharSequence text = getText();
        // Copies the text only when it is missing or differs, keeping the outline in sync before
        // both views are sized with the same specs.
        if (TextUtils.isEmpty(stext) || !stext.equals(text)) {
            strokeTV.setText(getText());// 保持内容同步
        }
        strokeTV.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        strokeTV.layout(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first, so this view's filled text paints over it.
        strokeTV.draw(canvas); // 字描边
        super.onDraw(canvas); // 原画布又相当于前景
    }
}
