/*
 * A pager adapter for the topic page's top banner that loops pages by reporting a count far larger
 * than the list. Each page's position is mapped back to a banner with position modulo the list
 * size. Each page inflates a layout, loads a resized image and sets a click handler. The handler
 * picks a destination by banner type and then logs an analytics event. Pages are their own root
 * views, which is why destroyItem and isViewFromObject work on the view directly.
 */
package com.telvetro.tata.ui.topic.child.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.telvetro.tata.R;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.Banner;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.service.RadioPlayService;
import com.telvetro.tata.ui.HomeAc;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 话题精选-顶部的banner适配器
 * 
 */
public class TopicCmdBannerAd extends PagerAdapter
{
	// activity
	private HomeAc activity;
	// imageView的宽高
	private int ivWidth;
	/**
	 * The height is width times DEFAULT_RATE, truncated by the int cast. The width is the full
	 * screen width in pixels.
	 */
	private int ivHeight;
	// bannerItems
	private ArrayList<Banner.ItemBanner> itemBanners;
	// 播放电台的intent
	private Intent radioPlayIntent;

	public TopicCmdBannerAd(Activity activity, ArrayList<Banner.ItemBanner> itemBanners)
	{
		super();
		// The activity must be a HomeAc, because the radio click switches tabs through it. Any
		// other activity makes this cast throw ClassCastException.
		this.activity = (HomeAc) activity;
		this.itemBanners = itemBanners;
		this.ivWidth = activity.getResources().getDisplayMetrics().widthPixels;
		this.ivHeight = (int) (ivWidth * TaTaConstants.DEFAULT_RATE);
	}

	@Override
	public int getCount()
	{
		// Multiplying by 1000 lets the user swipe through many cycles. With 3 banners the count is
		// 3000 and position 1501 shows banner 1501 % 3 = 1. An empty or null list gives 0 pages.
		return itemBanners == null || itemBanners.size() == 0 ? 0 : itemBanners.size() * 1000;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		// 加载view
		View root_view = activity.getLayoutInflater().inflate(R.layout.item_topic_cmd_banner, null);
		// 各组件
		ImageView iv_topic_head = (ImageView) root_view.findViewById(R.id.iv_topic_head);
		TextView tv_title = (TextView) root_view.findViewById(R.id.tv_title);
		// tv_title and tv_temp are found but never filled here.
		TextView tv_temp = (TextView) root_view.findViewById(R.id.tv_temp);

		// 数据
		final Banner.ItemBanner itemBanner = itemBanners.get(position % itemBanners.size());

		// A null banner entry still produces a page that is added to the container, but without an
		// image or click handler.
		if (itemBanner != null)
		{
			// 设置图片的内容
			ImageLoader.getInstance().displayImage(
					String.format(Locale.US, "%1$s@%2$dw_%3$dh.jpg", itemBanner.getNew_image_url(), ivWidth, ivHeight),
					iv_topic_head, TaTaConstants.BANNER_DISPLAY_IMAGE_OPTIONS);
			// 各图片的点击事件
			iv_topic_head.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 根据type去分发去向
					if (itemBanner.getType() == 0)
					{
						// 进入banner的对应的网页
						TaTaIntent.getInstance().go2WebViewAc(activity, itemBanner.getUrl(),
								itemBanner.getValue().getTitle(), itemBanner.getValue().getContent(),
								itemBanner.getImage_url(), false);
					} else if (itemBanner.getType() == 1)
					{
						// 进入话题详情的页面
						TaTaIntent.getInstance().go2TopicDetailAc(activity, itemBanner.getUrl(), null, 0, 0, null, false);
					} else if (itemBanner.getType() == 2)
					{
						ItemRadio itemRadio = itemBanner.getValue();
						if (itemRadio != null)
						{
							// 未在播放该电台时切换到电台页面
							String playingProgramID = TaTaLocal.getInstance().getPlayingRadioID();
							// The radio tab is opened only when nothing is playing or a different
							// radio id is playing. If the same radio is already playing, the click
							// changes nothing except the analytics event below.
							if (TextUtils.isEmpty(playingProgramID) || !playingProgramID.equals(itemRadio.getRid()))
								activity.onCheckedChanged(TaTaConstants.TAB_INDEX_RADIO);
						}
					}
					// This event is sent for every click, whatever the type. The position is
					// reported 1-based within the list, so page 1501 of 3 banners logs the 2nd
					// banner.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("position", "点击第" + String.valueOf(position % itemBanners.size() + 1) + "个baner图");
					map.put("type", String.valueOf(itemBanner.getType()));
					MobclickAgent.onEvent(activity, "TopicBannerClick", map);
				}
			});
		}
		container.addView(root_view);
		return root_view;
	}

	/**
	 * 开始播放电台
	 * 
	 */
	private void startRadioPlayService(String radio_id, String radio_url)
	{
		// One Intent is kept and reused across calls, and each call overwrites its three extras
		// before starting RadioPlayService.
		if (radioPlayIntent == null)
			radioPlayIntent = new Intent(activity, RadioPlayService.class);
		radioPlayIntent.putExtra("key_radio_action", 0);
		radioPlayIntent.putExtra("key_radio_id", radio_id);
		radioPlayIntent.putExtra("key_radio_url", radio_url);
		activity.startService(radioPlayIntent);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The object is the root view returned by instantiateItem, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself, so an identity check is enough.
		return view == object;
	}
}
