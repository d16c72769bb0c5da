/*
 * Hosts a ViewFlipper that fills this layout, with exactly two inflated pages, and lets callers
 * step between them one way each. init must run before the other methods, which otherwise see null
 * fields.
 */
package com.melvobex.androidbaseutilbylucifer.util.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

public class MyViewFlipper extends LinearLayout {
	private ViewFlipper vf;
	private View layout1;
	private View layout2;
	public MyViewFlipper(Context context) {
		super(context);
	}
	public MyViewFlipper(Context context,AttributeSet attr) {
		super(context,attr);
	}
	public void init(Context context,int id,int id2){
		vf = new ViewFlipper(getContext());
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(vf, layoutParams);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout1 = layoutInflater.inflate(id, MyViewFlipper.this, false);
		vf.addView(layout1);
		layout2 = layoutInflater.inflate(id2, MyViewFlipper.this, false);
		vf.addView(layout2);
	}
	public View getFirstView(){
		return layout1;
	}
	public View getSecondView(){
		return layout2;
	}
	public void NextPager(){
		// Only moves from the first page to the second, so repeated calls never wrap back to the
		// first.
		if(vf.getDisplayedChild()==0){
			vf.showNext();
		}
	}
	public void PreviousPager(){
		if(vf.getDisplayedChild()==1){
			vf.showPrevious();
		}
	}
	
}
