/*
 * Indicator contract: gets its ViewFlow, plus switch and scroll updates from it.
 */
package com.melvobex.tanew.ui.activity.view;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener{

	public void setViewFlow(ViewFlow view);
	
	public void onScrolled(int h, int v, int oldh, int oldv);

}
