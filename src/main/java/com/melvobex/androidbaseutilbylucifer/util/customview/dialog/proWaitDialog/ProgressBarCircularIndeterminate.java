/*
 * Draws a blue arc that turns while growing and shrinking. It advances one step per drawn frame
 * and requests the next frame while visible. The angles are kept in fields between frames.
 */
package com.melvobex.androidbaseutilbylucifer.util.customview.dialog.proWaitDialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 不确定进度的圆形进度条：一段转动并伸缩的圆弧
 */
public class ProgressBarCircularIndeterminate extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float startAngle = 0;
	private float sweepAngle = 10;
	private float sweepStep = 6;

	public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#1E88E5"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a tenth of the shorter side; the oval is inset by it so the rounded stroke
		// stays inside the view.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
		startAngle = (startAngle + 8) % 360;
		sweepAngle += sweepStep;
		// sweepAngle goes 10, 16, … up to 280 in 45 steps, then reverses down to 10 and reverses
		// again.
		if (sweepAngle >= 280 || sweepAngle <= 10) {
			sweepStep = -sweepStep;
		}
		if (getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}
