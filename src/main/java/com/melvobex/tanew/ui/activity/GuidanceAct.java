/*
 * Shows a swipeable sequence of images in a ViewFlow with a CircleFlowIndicator below it. initView
 * finds both views, then setDate builds the array of drawable ids and wraps it in a CommonAdapter.
 * The adapter sets each item's image, and setDate attaches the adapter and indicator to the
 * ViewFlow. setDate needs initView to have run first.
 */
package com.melvobex.tanew.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.adapter.CommonAdapter;
import com.melvobex.androidbaseutilbylucifer.util.adapter.ViewHolder;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.view.CircleFlowIndicator;
import com.melvobex.tanew.ui.activity.view.ViewFlow;

import java.util.Arrays;

public class GuidanceAct extends MyBaseActivity{

	private ViewFlow guidance_vf_viewpager;
	private CircleFlowIndicator guidance_cf_viewpager;
	/**
	 * Static and replaced by a new array on each setDate call.
	 */
	private static Integer[] CONTENT = null;
	private CommonAdapter<Integer> welAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_guidance);
		initView();
		setDate();
	}
	
	@Override
	public void initView() {
		guidance_vf_viewpager=(ViewFlow) findViewById(R.id.guidance_vf_viewpager);
		guidance_cf_viewpager=(CircleFlowIndicator) findViewById(R.id.guidance_cf_viewpager);
	}
	
	private void setDate(){
		// Four entries, all pointing at the same drawable, so four identical pages are shown.
		CONTENT = new Integer[]{R.drawable.ic_launcher,
				R.drawable.ic_launcher,
				R.drawable.ic_launcher,
				R.drawable.ic_launcher,};
		// Each item's root view is cast to ImageView, so the layout used here must have an
		// ImageView as its root.
		welAdapter=new CommonAdapter<Integer>(this, Arrays.asList(CONTENT), R.layout.simple_list_item_1) {
			@Override
			public void convert(ViewHolder helper, Integer item) {
				((ImageView) helper.getConvertView()).setImageResource(item);
			}
		};
		guidance_vf_viewpager.setAdapter(welAdapter);
		// The indicator is linked after the adapter is set.
		guidance_vf_viewpager.setFlowIndicator(guidance_cf_viewpager);
	}
}
