/*
 * Turns raw touches on a RecyclerView into item taps and long presses. Every event is fed to a
 * GestureDetector, whose callbacks find the child under the touch point and pass its ViewHolder to
 * the subclass. Events are never intercepted, so scrolling and child views keep receiving them.
 */
package cn.zy.utils;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView条目的单击与长按
 */
public abstract class OnRecyclerViewClickListener implements RecyclerView.OnItemTouchListener {
	private GestureDetector gestureDetector;

	public OnRecyclerViewClickListener(final RecyclerView recyclerView) {
		gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
				// A touch on empty space, between or after the items, finds no child and is
				// ignored.
				if (child != null)
					onItemClick(recyclerView.getChildViewHolder(child));
				// Returning true only reports the tap to the detector; the RecyclerView is
				// unaffected because onInterceptTouchEvent returns false.
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
				// Long presses are looked up the same way, so a long press on empty space also
				// does nothing.
				if (child != null)
					onItemLongClick(recyclerView.getChildViewHolder(child));
			}
		});
	}

	public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

	public abstract void onItemLongClick(RecyclerView.ViewHolder viewHolder);

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		gestureDetector.onTouchEvent(e);
		// Returning false lets every event continue to the RecyclerView and its children; the
		// detector only observes them.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
