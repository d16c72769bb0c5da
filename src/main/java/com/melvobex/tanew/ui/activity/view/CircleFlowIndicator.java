/*
 * Draws page dots for a ViewFlow: a gray outlined circle for each adapter item, spaced evenly and
 * centered in this view, plus one filled white circle. ViewFlow reports its horizontal scroll in
 * pixels through onScrolled, and onDraw turns that into the white circle's place, so it slides
 * between dots during a swipe instead of jumping. Nothing is drawn until setViewFlow has given it
 * a ViewFlow that has an adapter.
 */
package com.melvobex.tanew.ui.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow下方的圆点指示器：每页一个空心圆，当前位置画实心圆并随滑动移动
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private static final float RADIUS_DP = 4;
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewFlow viewFlow;
	private int currentScroll = 0;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// dp turned into pixels: with density 2.0 the radius is 8px.
		radius = RADIUS_DP * getResources().getDisplayMetrics().density;
		inactivePaint.setStyle(Paint.Style.STROKE);
		inactivePaint.setColor(Color.GRAY);
		activePaint.setColor(Color.WHITE);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// Only the horizontal scroll is kept; the other values are ignored.
		currentScroll = h;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewFlow == null || viewFlow.getAdapter() == null)
			return;
		int count = viewFlow.getAdapter().getCount();
		float spacing = radius * 3;
		// x of the first dot's centre. Example: radius 8 gives spacing 24, and 4 dots need 72px
		// between the first and last centres, so in a 400px view the first centre is at 164.
		float left = (getWidth() - spacing * (count - 1)) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, y, radius, inactivePaint);
		}
		// Scroll in page widths times spacing: halfway between pages 1 and 2 gives 1.5 × 24 = 36px
		// from the first dot. A zero width before layout would divide by zero, so the offset is 0
		// then.
		float offset = viewFlow.getWidth() == 0 ? 0 : spacing * currentScroll / viewFlow.getWidth();
		canvas.drawCircle(left + offset, y, radius, activePaint);
	}
}
