/*
 * GridView that lays out every row at full height instead of scrolling, and can report a finger
 * lifted over space that holds no item. onMeasure asks for an unbounded height. onTouchEvent tests
 * the lift point with pointToPosition and calls the listener that setOnNoItemClickListener
 * registered.
 */
package com.melvobex.tanew.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 自定义GridView控件
 */
public class ExtraGridView extends GridView {

	// 空白处点击监听
	private OnNoItemClickListener listener = null;

	public interface OnNoItemClickListener {
		// GridView的无数据item的点击事件 有用户重写该方法以便处理自己的逻辑
		public void onNoItemClick();
	}

	/**
	 * 设置onNoItemClickListener事件的相关方法处理 此方法需要有用户来进行调用 调用时需要传入
	 * OnNoItemClickListener类型的接口对象 以便有用户自己决定该接口相关方法的实现
	 * 
	 * @param listener
	 */
	public void setOnNoItemClickListener(OnNoItemClickListener listener) {
		this.listener = listener;
	}

	public ExtraGridView(Context context) {
		super(context);
	}

	public ExtraGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtraGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置不滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size that fits; with AT_MOST the grid measures tall enough for all rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * 手指在没有item的位置抬起时通知listener
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.listener == null) {
			// listener为null
			return super.onTouchEvent(event);
		} else {
			// When the view is disabled, super is skipped, and the event counts as consumed only
			// if the view is clickable or long-clickable.
			if (isEnabled()) {
				// GridView可用
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// 抬起手指时才触发响应的处理
					if (pointToPosition((int) event.getX(), (int) event.getY()) == -1) {
						// 空item点击时触发该事件 具体处理代码交由用户进行覆写onNoItemClick方法实现
						boolean handled = super.onTouchEvent(event);
						// Normal GridView handling runs first and its result is returned, so the
						// listener is only an extra notice; pointToPosition returned -1 because no
						// item lies under the point.
						listener.onNoItemClick();
						return handled;
					}
					break;
				default:
					break;
				}
				// 默认执行
				return super.onTouchEvent(event);
			} else {
				// GridView不可用
				return isClickable() || isLongClickable();
			}
		}

	}
}
