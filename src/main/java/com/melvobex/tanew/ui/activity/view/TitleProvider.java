package com.melvobex.tanew.ui.activity.view;

/**
 *  Could be used by an indicator to get the title of the view at the given
 *  position.
 */
public interface TitleProvider {

	/**
	 * Called with a view position. The returned text is shown for that view.
	 */
	String getTitle(int position);
}
