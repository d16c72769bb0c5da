/*
 * Drop-down popup for choosing a media-type filter. Each button click stores a media-type key and
 * its display label, then passes the click on to the base popup; callers read the choice through
 * the two getters.
 */
package com.telvetro.tata.ui.topic.search.child;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import cn.zy.base.widget.ZYPop;

import com.telvetro.tata.R;

public class TopicSearchTypePop extends ZYPop{
	
	/**
	 * Initial key and label equal those set for btn_all, so before any button is pressed the
	 * getters report the all-types choice.
	 */
	private String choicedMediaType="";

	private String choicedMediaTypeName="全部";

	public TopicSearchTypePop(Activity activity) {
		super(activity, false, true, R.style.animation_scale_top);
	}
	
	@Override
	protected View initView() {
		View content_view =layoutinflater.inflate(R.layout.pop_topic_search_type, null);
		btn_audio=(Button) content_view.findViewById(R.id.btn_audio);
		btn_video=(Button) content_view.findViewById(R.id.btn_video);
		btn_all=(Button) content_view.findViewById(R.id.btn_all);
		btn_img=(Button) content_view.findViewById(R.id.btn_img);
		view_empty=content_view.findViewById(R.id.view_empty);
		setViewsClick(btn_all,btn_img,btn_audio,btn_video,view_empty);
		return content_view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_all:
			choicedMediaTypeName="全部";
			choicedMediaType="";
			break;
		case R.id.btn_img:
			choicedMediaTypeName="图文";
			choicedMediaType="image";
			break;
		case R.id.btn_audio:
			choicedMediaTypeName="语音";
			choicedMediaType="voice";
			break;
		case R.id.btn_video:
			choicedMediaTypeName="视频";
			choicedMediaType="video";
			break;
		// Clicks on view_empty land here and leave the previous choice unchanged.
		default:
			break;
		}
		super.onClick(v);
	}

	private Button btn_audio;
	
	private Button btn_video;
	
	private Button btn_all;
	
	private Button btn_img;
	
	private View view_empty;

	/**
	 * Anchors the popup below the given view.
	 */
	public void show(View view) {
		showAsDropDown(view);
	}
	
	public String getChoicedMediaType(){
		return choicedMediaType;
	}

	public String getChoicedMediaTypeName() {
		return choicedMediaTypeName;
	}
	
	
}
