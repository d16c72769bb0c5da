/*
 * Draws one dot per page of the attached ViewPager's adapter in a centred row, with the selected
 * page's dot opaque white and the others translucent. setViewPager reads the current page and
 * registers a listener that updates currentPage and redraws on each page change. Nothing is drawn
 * until a pager with an adapter has been set.
 */
package cn.zy.views.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示: 每页一个圆点, 当前页实心
 */
public class CirclePageIndicator extends View {
	/**
	 * ARGB colours: white at alpha 0x66 (102 of 255) for other pages, opaque white for the current
	 * one.
	 */
	private static final int COLOR_PAGE = 0x66FFFFFF, COLOR_CURRENT = 0xFFFFFFFF;

	private ViewPager viewPager;
	private int currentPage;
	private float radius;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 3 dp in pixels, so 6 px on a density-2 screen.
		radius = 3 * context.getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager view_pager) {
		viewPager = view_pager;
		currentPage = view_pager.getCurrentItem();
		view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is whatever the parent allows. Height is the dot diameter plus vertical padding
		// plus 1, so a radius of 6 asks for 13 px plus padding.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 1, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null)
			return;
		int count = viewPager.getAdapter().getCount();
		// Centres are 4 radii apart, which leaves a gap of two radii between dots.
		float gap = radius * 4;
		// Leftmost centre that centres the row: width 300, 3 pages and a spacing of 24 give 126,
		// so the centres are 126, 150 and 174. With no pages the loop draws nothing.
		float x = (getWidth() - gap * (count - 1)) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == currentPage ? COLOR_CURRENT : COLOR_PAGE);
			canvas.drawCircle(x + i * gap, y, radius, paint);
		}
	}
}
