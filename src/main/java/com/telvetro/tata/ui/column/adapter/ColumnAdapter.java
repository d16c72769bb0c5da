/*
 * Feeds a sticky-header list of home feed items, each shown as a column article, topic, radio
 * programme or banner row, with an optional trailing load-more row. Items sharing the same date
 * string share one sticky header, whose ID and label both come from that date. getView asks
 * getItemViewType for the row kind, inflates or reuses that kind's layout through a ViewHolder,
 * then hands the item's Data to one of four setXxx2View binders. Sizes for images are computed
 * once in the constructor from the screen width. setArrayList sets the list and the footer flag
 * together.
 */
package com.telvetro.tata.ui.column.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemHomeColumn;
import com.telvetro.tata.entity.ItemHomeColumn.Data;
import com.telvetro.tata.entity.ItemImage;
import com.telvetro.tata.ui.base.TaTaAdapter;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ColumnAdapter extends TaTaAdapter<ItemHomeColumn> implements StickyListHeadersAdapter {
	private static final int TYPE_TOPIC = 0;
	private static final int TYPE_COLUMN = 1;
	private static final int TYPE_BANNER = 2;
	private static final int TYPE_BOTTOM = 3;
	private static final int TYPE_RADIO = 4;
	/**
	 * Last header ID that getHeaderId parsed; the load-more row reuses it because that row has no
	 * item of its own.
	 */
	private long latestHeaderID;
	/**
	 * When true, getCount adds one row past the end of the list, and getItemViewType reports that
	 * position as TYPE_BOTTOM.
	 */
	private boolean isShowLoadMore;
	private int columnSize, topicImgSize, topicImgBigSize,topicImgSmallSize;

	public ColumnAdapter(Activity activity, ArrayList<ItemHomeColumn> arrayList) {
		super(activity, arrayList);
		// Usable content width is the screen width minus the dim60 margin; every topic and radio
		// size below derives from it.
		columnSize = (int) (activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimension(R.dimen.dim60));
		topicImgSize = (int) (columnSize * 0.4);
		// Dividing before multiplying keeps the big image exactly twice the small one. For
		// example, columnSize 1000 gives 1000 / 3 = 333, then 333 * 2 = 666. This way the two
		// 333-pixel small images stacked beside it match its height.
		topicImgBigSize = columnSize / 3 * 2;
		topicImgSmallSize = columnSize / 3;
	}

	/**
	 * stickyListView的headerView
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A fresh header view is inflated on every call and convertView is not reused.
		View view = layoutInflater.inflate(R.layout.item_column_header, parent, false);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		if (position < arrayList.size()) {
			// Replaces dashes with dots and then drops a zero after any dot, so zero-padded month
			// and day parts lose their leading zero. The first five characters are then cut off by
			// substring(5). The position check skips the load-more row, which keeps the layout's
			// default text.
			String date = arrayList.get(position).getDate().replace("-", ".").replace(".0", ".");
			tv_time.setText(date.substring(5, date.length()));
		}
		return view;
	}

	/**
	 * StickyHeader's ID, derived from the item's date.
	 */
	@Override
	public long getHeaderId(int position) {
		if (position < arrayList.size()) {
			// Stripping dashes turns the date into one all-digit number. Equal dates therefore
			// give equal IDs, which is what groups rows under a shared header.
			latestHeaderID = Long.parseLong(arrayList.get(position).getDate().replace("-", ""));
		}
		return latestHeaderID;
	}

	@Override
	public int getCount() {
		return isShowLoadMore ? arrayList.size() + 1 : arrayList.size();
	}

	@Override
	public ItemHomeColumn getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public int getViewTypeCount() {
		// Must stay equal to the number of TYPE_ constants, since the list keeps one recycle pool
		// per type and each type value must be below this count.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// The position one past the last item exists only when isShowLoadMore added it in
		// getCount.
		if (position == arrayList.size()) {
			return TYPE_BOTTOM;
		}
		switch (arrayList.get(position).getOrigin()) {
		case "column":
			return TYPE_COLUMN;
		case "topic":
			return TYPE_TOPIC;
		case "radio":
			return TYPE_RADIO;
		}
		// Any origin not matched above, including unknown values, is drawn as a banner.
		return TYPE_BANNER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only views of the same type are handed back for reuse, so a recycled view's holder
		// already has the fields this type needs. Fields belonging to other layouts stay null.
		if (convertView == null) {
			holder = new ViewHolder();
			if (getItemViewType(position) == TYPE_COLUMN) {
				convertView = layoutInflater.inflate(R.layout.item_column_content_column, parent, false);
				holder.fl_img = (FrameLayout) convertView.findViewById(R.id.fl_img);
				holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
				holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_subhead = (TextView) convertView.findViewById(R.id.tv_subhead);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				holder.tv_read_num = (TextView) convertView.findViewById(R.id.tv_read_num);
				holder.tv_comment_num = (TextView) convertView.findViewById(R.id.tv_comment_num);
			} else if (getItemViewType(position) == TYPE_TOPIC) {
				convertView = layoutInflater.inflate(R.layout.item_column_content_topic, parent, false);
				holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
				holder.fl_cover = (FrameLayout) convertView.findViewById(R.id.fl_cover);
				holder.ll_3_img = (LinearLayout) convertView.findViewById(R.id.ll_3_img);
				holder.iv_0 = (ImageView) convertView.findViewById(R.id.iv_0);
				holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
				holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				holder.tv_read_num = (TextView) convertView.findViewById(R.id.tv_read_num);
				holder.tv_join_num = (TextView) convertView.findViewById(R.id.tv_join_num);
			} else if (getItemViewType(position) == TYPE_RADIO) {
				convertView = layoutInflater.inflate(R.layout.item_column_content_radio, parent, false);
				holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
				holder.iv_radio = (ImageView) convertView.findViewById(R.id.iv_radio);
				holder.fl_cover = (FrameLayout) convertView.findViewById(R.id.fl_cover);
				
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_subhead = (TextView) convertView.findViewById(R.id.tv_subhead);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				holder.tv_read_num = (TextView) convertView.findViewById(R.id.tv_read_num);
				holder.tv_join_num = (TextView) convertView.findViewById(R.id.tv_join_num);
			} else if (getItemViewType(position) == TYPE_BANNER) {
				convertView = layoutInflater.inflate(R.layout.item_column_content_banner, parent, false);
				holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			} else {
				// Load-more footer: its holder keeps all fields null and nothing is bound to it
				// below.
				convertView = layoutInflater.inflate(R.layout.layout_more_view, parent, false);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Guards the footer position, which has no item to bind.
		if (position < arrayList.size()) {
			final Data item = arrayList.get(position).getData();
			if (getItemViewType(position) == TYPE_COLUMN) {
				setColumn2View(holder, item);
			} else if (getItemViewType(position) == TYPE_TOPIC) {
				setTopic2View(holder, item);
			} else if (getItemViewType(position) == TYPE_RADIO) {
				setRadio2View(holder, item);
			}else if (getItemViewType(position) == TYPE_BANNER) {
				setBanner2View(holder, item);
			}
		}
		return convertView;
	}

	private void setTopic2View(ViewHolder holder, Data item) {
		// The recommend-image branch reads indexes 0 to 2, so it expects at least three images
		// whenever the flag is "1".
		if (item.getHave_recommend_image().equals("1")) {
			// 话题有照片时
			holder.fl_cover.setVisibility(View.VISIBLE);
			// Rows are recycled, so each branch sets the visibility of the single image and of the
			// three-image strip. Otherwise a view left hidden or shown by a previous topic would
			// carry over.
			holder.iv_img.setVisibility(View.GONE);
			holder.ll_3_img.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams iv_0_lp = (LinearLayout.LayoutParams) holder.iv_0.getLayoutParams();
			iv_0_lp.height = topicImgBigSize;
			holder.iv_0.setLayoutParams(iv_0_lp);
			
			LinearLayout.LayoutParams iv_1_lp = (LinearLayout.LayoutParams) holder.iv_1.getLayoutParams();
			iv_1_lp.height =  topicImgSmallSize;
			holder.iv_1.setLayoutParams(iv_1_lp);
			
			LinearLayout.LayoutParams iv_2_lp = (LinearLayout.LayoutParams) holder.iv_2.getLayoutParams();
			iv_2_lp.height = topicImgSmallSize;
			holder.iv_2.setLayoutParams(iv_2_lp);
			final ArrayList<ItemImage> itemImages = item.getRecommend_image_list();
			displayImage(itemImages.get(0).getUrl(), holder.iv_0, topicImgBigSize, topicImgBigSize);
			displayImage(itemImages.get(1).getUrl(), holder.iv_1, topicImgSmallSize, topicImgSmallSize);
			displayImage(itemImages.get(2).getUrl(), holder.iv_2, topicImgSmallSize, topicImgSmallSize);
		} else if (!TextUtils.isEmpty(item.getFront_cover())) {
			// 话题有封面图时
			holder.fl_cover.setVisibility(View.VISIBLE);
			holder.ll_3_img.setVisibility(View.GONE);
			holder.iv_img.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams iv_img_lp = (FrameLayout.LayoutParams) holder.iv_img.getLayoutParams();
			iv_img_lp.width = topicImgSize;
			iv_img_lp.height = topicImgSize;
			holder.iv_img.setLayoutParams(iv_img_lp);
			// Cover-only topics get a square topicImgSize image, for example 400 by 400 when
			// columnSize is 1000.
			displayImage(item.getFront_cover(), holder.iv_img, topicImgSize, topicImgSize);
		} else {
			// 话题无图时
			holder.fl_cover.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(item.getTitle())) {
			holder.tv_title.setVisibility(View.GONE);
		} else {
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(item.getTitle());
		}
		holder.tv_type.setText(item.getTag_first());
		holder.tv_read_num.setText(getString(R.string.read_num, item.getView_count()));
		holder.tv_join_num.setText(getString(R.string.join_num, item.getJoin_count()));
	}
	
	private void setRadio2View(ViewHolder holder, Data item) {
		// Radio rows always show the cover, so the frame is forced visible after a topic row may
		// have hidden it in a recycled view.
		holder.fl_cover.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams iv_img_lp = (FrameLayout.LayoutParams) holder.iv_img.getLayoutParams();
		iv_img_lp.width = topicImgSize;
		iv_img_lp.height = topicImgSize;
		holder.iv_img.setLayoutParams(iv_img_lp);
		displayImage(item.getImage(), holder.iv_img, topicImgSize, topicImgSize);
		
		if (TextUtils.isEmpty(item.getTitle())) {
			holder.tv_title.setVisibility(View.GONE);
		} else {
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(item.getTitle());
		}
		
		if (TextUtils.isEmpty(item.getContent())) {
			holder.tv_subhead.setVisibility(View.GONE);
		} else {
			holder.tv_subhead.setVisibility(View.VISIBLE);
			holder.tv_subhead.setText(item.getContent());
		}
		
		// The type label is a fixed radio string rather than the item's tag. The read and join
		// fields are reused to show listen and comment counts.
		holder.tv_type.setText(activity.getString(R.string.radio));
		holder.tv_read_num.setText(getString(R.string.listen_num, item.getTotal_browse_sum()));
		holder.tv_join_num.setText(getString(R.string.comment_num, item.getComment_count()));
	}

	private void setColumn2View(ViewHolder holder, Data item) {
		// Checking for zero width here keeps the aspect-ratio division below from dividing by
		// zero.
		if (TextUtils.isEmpty(item.getFront_cover()) || item.getFront_cover_width() == 0) {
			holder.fl_img.setVisibility(View.GONE);
		} else {
			holder.fl_img.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams fl_lp = (LinearLayout.LayoutParams) holder.fl_img.getLayoutParams();
			fl_lp.width = columnSize;
			// Height keeps the cover's aspect ratio at full column width. For example, columnSize
			// 1000 and an 800 by 600 cover give 1000 * 600 / 800 = 750. Multiplying first avoids
			// losing precision to integer division.
			fl_lp.height = fl_lp.width * item.getFront_cover_height() / item.getFront_cover_width();
			holder.fl_img.setLayoutParams(fl_lp);
			displayImage(item.getFront_cover(), holder.iv_img, fl_lp.width, fl_lp.height);
		}
		// Video columns show the play overlay and use the look-count wording. All other columns
		// use the read-count wording for the same view count.
		if (!TextUtils.isEmpty(item.getColumn_type()) && item.getColumn_type().equals("video")) {
			holder.iv_video.setVisibility(View.VISIBLE);
			holder.tv_read_num.setText(getString(R.string.look_num, item.getView_count()));
		} else {
			holder.iv_video.setVisibility(View.GONE);
			holder.tv_read_num.setText(getString(R.string.read_num, item.getView_count()));
		}
		if (TextUtils.isEmpty(item.getTitle())) {
			holder.tv_title.setVisibility(View.GONE);
		} else {
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(item.getTitle());
		}
		if (TextUtils.isEmpty(item.getBrief())) {
			holder.tv_subhead.setVisibility(View.GONE);
		} else {
			holder.tv_subhead.setVisibility(View.VISIBLE);
			holder.tv_subhead.setText(item.getBrief());
		}
		holder.tv_type.setText(item.getTag_first());
		holder.tv_comment_num.setText(getString(R.string.comment_num, item.getComment_count()));
	}

	private void setBanner2View(ViewHolder holder, Data item) {
		// A zero width would make the height division fail, so the image view is hidden in that
		// case.
		if (item.getNew_image_width() != 0) {
			holder.iv_img.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams iv_lp = (LinearLayout.LayoutParams) holder.iv_img.getLayoutParams();
			iv_lp.width = activity.getResources().getDisplayMetrics().widthPixels;
			// The banner spans the full screen width with the image's aspect ratio. For example, a
			// 1080-pixel screen and a 750 by 300 image give 1080 * 300 / 750 = 432.
			iv_lp.height = iv_lp.width * item.getNew_image_height() / item.getNew_image_width();
			holder.iv_img.setLayoutParams(iv_lp);
			displayImage(item.getNew_image_url(), holder.iv_img, iv_lp.width, iv_lp.height);
		} else {
			holder.iv_img.setVisibility(View.GONE);
		}
	}

	/**
	 * The footer flag and the list are set together because getCount and getItemViewType both
	 * depend on the list size and the flag.
	 */
	public void setArrayList(ArrayList<ItemHomeColumn> arrayList, boolean isShowLoadMore) {
		this.isShowLoadMore = isShowLoadMore;
		super.setArrayList(arrayList);
	}

	/**
	 * Caches child views per row so binding avoids repeated findViewById calls. Only the fields
	 * for the row's own layout are filled.
	 */
	class ViewHolder {
		FrameLayout fl_img, fl_cover;
		ImageView iv_img, iv_video,iv_radio,iv_0, iv_1, iv_2;
		LinearLayout ll_3_img;
		TextView tv_title, tv_subhead, tv_type, tv_read_num, tv_comment_num, tv_join_num;
	}

}
