/*
 * Two setters for an empty view: a public one and an internal variant.
 */
package com.sollerex.pc.refresh.library;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);
	public void setEmptyViewInternal(View emptyView);
}
