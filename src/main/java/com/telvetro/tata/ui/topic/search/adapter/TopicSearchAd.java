/*
 * Binds topic search results into list rows of two layouts: topics flagged as having recommended
 * images get a row with one large and two small pictures, and all others get a compact row with a
 * cover, a media-type badge and text. getItemViewType picks the layout, and getView inflates or
 * reuses a row and its holder, then fills it. Both row kinds share setTitle for the title and the
 * author/view-count line. The two picture sizes are computed once from the screen width and used
 * both for view heights in ViewHolder1 and for image load sizes.
 */
package com.telvetro.tata.ui.topic.search.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemTopic;
import com.telvetro.tata.ui.base.TaTaAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicSearchAd extends TaTaAdapter<ItemTopic>{
	
	private final static int TYPE_1=0;
	
	private final static int TYPE_2=1;
	 
	private int imgBigSize;
	
	private int imgSmallSize;
	 
	public TopicSearchAd(Activity activity) {
		super(activity);
		// Divides before multiplying, so on a 1080-pixel-wide screen the large size is 1080/3*2 =
		// 720 and the small one 360; on a 1000-pixel screen the large size is 333*2 = 666.
		imgBigSize= activity.getResources().getDisplayMetrics().widthPixels/3*2;
		imgSmallSize= activity.getResources().getDisplayMetrics().widthPixels/3;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover the two values getItemViewType can return (0 and 1), since the list keeps one
		// recycling pool per view type.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		ItemTopic itemTopic1=arrayList.get(position);
		// Only a value of exactly 1 selects the multi-picture layout; any other value falls back
		// to the cover layout.
		if(itemTopic1.getHave_recommend_image()==1){
			return TYPE_2;
		}
		return TYPE_1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder0 holder0=null;
		ViewHolder1 holder1=null;
		int view_type=getItemViewType(position);
		// A recycled view comes from the same type's pool, so the cast of its tag matches the
		// holder created for that layout.
		if(convertView==null){
			if(view_type==TYPE_1){
				convertView=layoutInflater.inflate(R.layout.item_user_topic_type, null);
				holder0=new ViewHolder0(convertView);
				convertView.setTag(holder0);
			}else{
				convertView=layoutInflater.inflate(R.layout.item_topic_main, null);
				holder1=new ViewHolder1(convertView);
				convertView.setTag(holder1);
			}
		}else{
			if(view_type==TYPE_1){
				holder0=(ViewHolder0) convertView.getTag();
			}else{
				holder1=(ViewHolder1) convertView.getTag();
			}
		}
		
		ItemTopic itemTopic=arrayList.get(position);
		if(itemTopic!=null){
			if(view_type==TYPE_1){
				displayImageByDimenId(itemTopic.getFront_cover(), holder0.ibtn_cover,R.dimen.dim160,R.dimen.dim160);
				// Voice and video get a badge; an empty media type or "image" hides it.
				if(!TextUtils.isEmpty(itemTopic.getMedia_type())&&!itemTopic.getMedia_type().equals("image")){
					if(itemTopic.getMedia_type().equals("voice")){
						holder0.iv_topic_type.setVisibility(View.VISIBLE);
						holder0.iv_topic_type.setImageResource(R.mipmap.icon_radio);
					}
					else if(itemTopic.getMedia_type().equals("video")){
						holder0.iv_topic_type.setVisibility(View.VISIBLE);
						holder0.iv_topic_type.setImageResource(R.mipmap.icon_topic_video);
					}
				}else{
					holder0.iv_topic_type.setVisibility(View.GONE);
				}
				setTitle(holder0.tv_title,holder0.tv_content, itemTopic);
			}else{
				ArrayList<HashMap<String, String>> urls= itemTopic.getRecommend_image_list();
				// Slots without a URL are given a null source rather than skipped, so all three
				// picture views receive a new source on each bind, including on recycled rows.
				if(urls!=null){
					displayImage(urls.get(0).get("url"), holder1.iv_0, imgBigSize, imgBigSize);
					if(urls.size()>1){
						displayImage(urls.get(1).get("url"), holder1.iv_1, imgSmallSize, imgSmallSize);
						if(urls.size()>2){
							displayImage(urls.get(2).get("url"), holder1.iv_2, imgSmallSize, imgSmallSize);
						}else{
							displayImage(null, holder1.iv_2, imgSmallSize, imgSmallSize);
						}
					}else{
						displayImage(null, holder1.iv_1, imgSmallSize, imgSmallSize);
						displayImage(null, holder1.iv_2, imgSmallSize, imgSmallSize);
					}
				}else{
					displayImage(null, holder1.iv_0, imgBigSize, imgBigSize);
					displayImage(null, holder1.iv_1, imgSmallSize, imgSmallSize);
					displayImage(null, holder1.iv_2, imgSmallSize, imgSmallSize);
				}
				setTitle(holder1.tv_title,holder1.tv_content, itemTopic);
			}
			
		}
		return convertView;
	}


	/**
	 * The second line is the topic_list_recommend format filled with the author's name and the
	 * view count, so the item's user info must be present.
	 */
	private void setTitle(TextView tv_title,TextView tv_content, ItemTopic itemTopic) {
		tv_title.setText(itemTopic.getTitle());
		tv_content.setText(getString(R.string.topic_list_recommend, itemTopic.getUser_info().getUname(),itemTopic.getView_count()));
	}
	
	class ViewHolder1{
		public ViewHolder1(View convertView) {
			tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			iv_0=(ImageView) convertView.findViewById(R.id.iv_0);
			// The casts assume the picture views sit in a LinearLayout; these heights match the
			// load sizes used in getView.
			LinearLayout.LayoutParams iv_0_lp=(LinearLayout.LayoutParams) iv_0.getLayoutParams();
			iv_0_lp.height=imgBigSize;
			iv_0.setLayoutParams(iv_0_lp);
			iv_1=(ImageView) convertView.findViewById(R.id.iv_1);
			iv_2=(ImageView) convertView.findViewById(R.id.iv_2);
			LinearLayout.LayoutParams iv_1_lp=(LinearLayout.LayoutParams) iv_1.getLayoutParams();
			iv_1_lp.height=imgSmallSize;
			iv_1.setLayoutParams(iv_1_lp);
			// iv_2 receives the same params object as iv_1, so both get the small height.
			iv_2.setLayoutParams(iv_1_lp);
		}
		TextView tv_title,tv_content;
		ImageView iv_0,iv_1,iv_2;
	}
	
	class ViewHolder0{
		public ViewHolder0(View convertView) {
			ibtn_cover=(ImageView) convertView.findViewById(R.id.ibtn_cover);
			iv_topic_type=(ImageView) convertView.findViewById(R.id.iv_topic_type);
			tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			tv_content=(TextView) convertView.findViewById(R.id.tv_content);
		}
		ImageView ibtn_cover,iv_topic_type;
		TextView tv_title,tv_content;
	}
}
