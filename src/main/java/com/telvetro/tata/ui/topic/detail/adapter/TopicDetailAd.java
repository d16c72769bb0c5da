/*
 * Binds topic replies (ItemTopicJoin) into list rows, plus one extra trailing row whose children
 * are hidden. getView inflates or reuses a row, caches its views in ItemHolder, and fills in the
 * avatar, name, identity label, time, HTML content and counts. It then shows either an image grid,
 * sized from widths the constructor computes once, or a square video area driven by
 * PlayVideoListener. setClickListener wires the row's clicks last; actions the caller must decide
 * go to OnChildViewClickListener with the row position and a type string.
 */
package com.telvetro.tata.ui.topic.detail.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYDensity;
import cn.zy.views.RoundImageView;
import cn.zy.views.gesture.GestureImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.IdentityInfo;
import com.telvetro.tata.entity.ItemMediaData;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.ui.base.TaTaAdapter;
import com.telvetro.tata.ui.topic.detail.adapter.listener.PlayVideoListener;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLogic;

import java.util.ArrayList;

/**
 * 话题详情的adapter
 */
public class TopicDetailAd extends TaTaAdapter<ItemTopicJoin> {
	/**
	 * 聊天的点击
	 */
	public final static String CLICK_TYPE_CHAT = "click_type_chat";
	/**
	 * 删除的点击
	 */
	public final static String CLICK_TYPE_DEL = "click_type_del";

	/**
	 * Receives heart, other, chat and delete clicks; every call site checks it for null, so a null
	 * listener just ignores those clicks.
	 */
	private OnChildViewClickListener onChildViewClickListener;
	/**
	 * Pixel sizes fixed at construction: the gap between grid cells, and the cell side for one,
	 * two and three columns.
	 */
	private int margin, oneIVWidth, fourIVWidth, nineIVWidth;
	private boolean isShowCommentBtn;

	/**
	 * @param isShowCommentBtn
	 *            是否显示评论按钮
	 */
	public TopicDetailAd(Activity activity, OnChildViewClickListener onChildViewClickListener, boolean isShowCommentBtn) {
		super(activity);
		this.onChildViewClickListener = onChildViewClickListener;
		// The cell sizes subtract the gaps so that a full row of cells plus gaps fits the screen
		// width; for example, a width of 1080 and a margin of 3 gives (1080-3)/2 = 538 and
		// (1080-6)/3 = 358.
		margin = ZYDensity.dp2px(activity, R.dimen.dim1);
		oneIVWidth = activity.getResources().getDisplayMetrics().widthPixels;
		fourIVWidth = (oneIVWidth - margin) / 2;
		nineIVWidth = (oneIVWidth - margin * 2) / 3;
		this.isShowCommentBtn = isShowCommentBtn;
	};

	@Override
	public int getCount() {
		// Adds one row past the data; getView renders that row through the no-data branch, so it
		// keeps its height but shows no content.
		return super.getCount() + 1;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup paren) {
		// The holder is final because the listeners created in setClickListener capture it.
		final ItemHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout's root attributes are not resolved against
			// the list; the views are looked up only once per new row and cached in the tag.
			convertView = layoutInflater.inflate(R.layout.item_topic_detail, null);
			holder = new ItemHolder();
			holder.riv_head = (RoundImageView) convertView.findViewById(R.id.riv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_official = (TextView) convertView.findViewById(R.id.tv_official);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.gl_imgs = (GridLayout) convertView.findViewById(R.id.gl_imgs);
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.btn_more_content = (TextView) convertView.findViewById(R.id.btn_more_content);
			holder.rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
			holder.vv_video = (VideoView) convertView.findViewById(R.id.vv_video);
			holder.iv_front_cover = (ImageView) convertView.findViewById(R.id.iv_front_cover);
			holder.ibtn_play = (ImageView) convertView.findViewById(R.id.ibtn_play);
			holder.pb_loading = (ProgressBar) convertView.findViewById(R.id.pb_loading);
			holder.pb_video_play = (ProgressBar) convertView.findViewById(R.id.pb_video_play);
			holder.ll_sb_video_pause = (LinearLayout) convertView.findViewById(R.id.ll_sb_video_pause);
			holder.sb_video_pause = (SeekBar) convertView.findViewById(R.id.sb_video_pause);
			holder.tv_video_startTime = (TextView) convertView.findViewById(R.id.tv_video_startTime);
			holder.tv_video_endTime = (TextView) convertView.findViewById(R.id.tv_video_endTime);
			holder.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
			holder.tv_look_num = (TextView) convertView.findViewById(R.id.tv_look_num);
			holder.ibtn_other = (ImageView) convertView.findViewById(R.id.ibtn_other);
			holder.ibtn_comment = (ImageView) convertView.findViewById(R.id.ibtn_comment);
			// Applies only when a row is first inflated; bound data rows set this button's
			// visibility again below.
			if (isShowCommentBtn) {
				holder.ibtn_comment.setVisibility(View.VISIBLE);
			} else {
				holder.ibtn_comment.setVisibility(View.GONE);
			}
			holder.ibtn_heart = (ImageView) convertView.findViewById(R.id.ibtn_heart);
			holder.v_line = convertView.findViewById(R.id.v_line);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// Positions beyond the data, such as the extra row from getCount, take the else branch.
		if (arrayList != null && arrayList.size() > position) {
			// Recycled rows may have been hidden by the extra row, so every child is first made
			// visible again.
			setChildViewsShow(holder, View.VISIBLE, View.VISIBLE);
			final ItemTopicJoin itemTopicJoin = arrayList.get(position);
			if (TextUtils.isEmpty(itemTopicJoin.getAvatar())) {
				holder.riv_head.setImageResource(R.drawable.default_avatar);
			} else {
				displayImage(itemTopicJoin.getAvatar(), holder.riv_head);
			}
			holder.tv_name.setText(itemTopicJoin.getUname());

			final IdentityInfo identityInfo = itemTopicJoin.getIdentity_info();
			if (identityInfo != null) {
				if (TextUtils.isEmpty(identityInfo.getUser_identity_alias())) {
					holder.tv_official.setVisibility(View.GONE);
				} else {
					holder.tv_official.setVisibility(View.VISIBLE);
					holder.tv_official.setText(identityInfo.getUser_identity_alias());
				}
			} else {
				holder.tv_official.setVisibility(View.GONE);
			}

			// For data rows, the comment button is hidden only for this one fixed user name; the
			// inflate-time setting does not carry over.
			if (itemTopicJoin.getUname().equals("示例账号")) {
				holder.ibtn_comment.setVisibility(View.GONE);
			} else {
				holder.ibtn_comment.setVisibility(View.VISIBLE);
			}

			holder.tv_time.setText(ZYDate.getInstance().showTimeDifference(itemTopicJoin.getCtime()));
			if (TextUtils.isEmpty(itemTopicJoin.getContent())) {
				holder.ll_content.setVisibility(View.GONE);
			} else {
				holder.ll_content.setVisibility(View.VISIBLE);
				TaTaLogic.getInstance().showHtmlStyleTextView(activity, holder.tv_content, itemTopicJoin.getContent(), "网页链接");
			}

			// The format string takes the visitor count and the like count as strings.
			holder.tv_look_num.setText(getString(R.string.topic_visit_praise_num, String.valueOf(itemTopicJoin.getView_user_count()), String.valueOf(itemTopicJoin.getLove_count())));
			// An is_digg value of 1 shows the filled heart; any other value shows the plain one.
			if (itemTopicJoin.getIs_digg() == 1) {
				holder.ibtn_heart.setImageResource(R.mipmap.icon_zan_blue_l);
			} else {
				holder.ibtn_heart.setImageResource(R.mipmap.icon_zan_l);
			}

			// The media type chooses between the image grid and the video area; any other type, or
			// none, hides both.
			if ("image".equals(itemTopicJoin.getMedia_type())) {
				holder.gl_imgs.setVisibility(View.VISIBLE);
				holder.rl_video.setVisibility(View.GONE);
				setImages(holder.gl_imgs, itemTopicJoin.getMedia_data());
			} else if ("video".equals(itemTopicJoin.getMedia_type())) {
				holder.gl_imgs.setVisibility(View.GONE);
				holder.rl_video.setVisibility(View.VISIBLE);
				setVideo(position, holder, itemTopicJoin);
			} else {
				holder.gl_imgs.setVisibility(View.GONE);
				holder.rl_video.setVisibility(View.GONE);
			}

			setClickListener(position, holder, itemTopicJoin);
		}
		// 如果没有数据，就隐藏各子视图
		else {
			// Avatar, heart and divider become INVISIBLE, so they keep their space; everything
			// else becomes GONE. The identity label and the expand button are not changed here.
			setChildViewsShow(holder, View.INVISIBLE, View.GONE);
		}

		return convertView;
	}

	/**
	 * The first argument goes to avatar, heart and divider, the second to all other children
	 * listed.
	 */
	private void setChildViewsShow(ItemHolder holder, int invisibleOrvisibleint, int goneInt) {
		holder.riv_head.setVisibility(invisibleOrvisibleint);
		holder.tv_name.setVisibility(goneInt);
		holder.tv_time.setVisibility(goneInt);
		holder.gl_imgs.setVisibility(goneInt);
		holder.ll_content.setVisibility(goneInt);
		holder.tv_content.setVisibility(goneInt);
		holder.rl_video.setVisibility(goneInt);
		holder.tv_look_num.setVisibility(goneInt);
		holder.ibtn_other.setVisibility(goneInt);
		holder.ibtn_comment.setVisibility(goneInt);
		holder.ibtn_heart.setVisibility(invisibleOrvisibleint);
		holder.v_line.setVisibility(invisibleOrvisibleint);
	}

	private void setClickListener(final int position, final ItemHolder holder, final ItemTopicJoin itemTopicJoin) {
		holder.riv_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TaTaIntent.getInstance().go2UserSpaceAc(activity, itemTopicJoin.getUid());
			}
		});

		// Each bind resets the text to collapsed, because a reused row may still be expanded from
		// an earlier item.
		holder.tv_content.setMaxLines(TaTaConstants.MAX_TXT_LINE);
		holder.btn_more_content.setText(getString(R.string.expand));
		ViewTreeObserver viewTreeObserver = holder.tv_content.getViewTreeObserver();
		// The line count is known only after layout, so it is read just before drawing. The
		// listener removes itself so it runs once per bind. Because maxLines is capped, the count
		// cannot exceed MAX_TXT_LINE, so reaching it is taken to mean the text may be truncated.
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (holder.tv_content.getLineCount() >= TaTaConstants.MAX_TXT_LINE) {
					holder.btn_more_content.setVisibility(View.VISIBLE);
				} else {
					holder.btn_more_content.setVisibility(View.GONE);
				}
				holder.tv_content.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
		holder.btn_more_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The expanded or collapsed state is read from the button's own text.
				if (holder.btn_more_content.getText().toString().equals(getString(R.string.pack_up))) {
					holder.tv_content.setMaxLines(TaTaConstants.MAX_TXT_LINE);
					holder.btn_more_content.setText(getString(R.string.expand));
				} else {
					holder.tv_content.setMaxLines(Integer.MAX_VALUE);
					holder.btn_more_content.setText(getString(R.string.pack_up));
				}
			}
		});

		// The current user's own reply gets a delete button in the comment slot and no other
		// button. Anyone else's reply gets the other button and a chat button.
		if (!itemTopicJoin.getUid().equals(TaTaApplication.getInstance().getUserId_2())) {
			holder.ibtn_other.setVisibility(View.VISIBLE);
			holder.ibtn_other.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onChildViewClickListener != null) {
						// A null type means the caller must tell this click apart from the heart
						// click by the view passed in.
						onChildViewClickListener.onChildViewClick(v, position, null);
					}
				}
			});

			holder.ibtn_comment.setImageResource(R.mipmap.icon_topic_to_chat);
			holder.ibtn_comment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onChildViewClickListener != null) {
						onChildViewClickListener.onChildViewClick(v, position, CLICK_TYPE_CHAT);
					}
				}
			});
		} else {
			holder.ibtn_other.setVisibility(View.GONE);
			holder.ibtn_comment.setImageResource(R.mipmap.icon_topic_del);
			holder.ibtn_comment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onChildViewClickListener != null) {
						onChildViewClickListener.onChildViewClick(v, position, CLICK_TYPE_DEL);
					}
				}
			});
		}
		holder.tv_look_num.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the visitors screen for this reply's id; the fixed 1 is passed through as
				// given.
				TaTaIntent.getInstance().go2TopicJoinLookAc(activity, itemTopicJoin.getId(), 1);
			}
		});

		holder.ibtn_heart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onChildViewClickListener != null) {
					onChildViewClickListener.onChildViewClick(v, position, null);
				}
			}
		});
	}

	/**
	 * Rebuilds the grid from scratch on each bind, because a recycled row still holds the previous
	 * item's image views.
	 */
	private void setImages(GridLayout gridLayout, ArrayList<ItemMediaData> itemMediaDatas) {
		if (itemMediaDatas != null && itemMediaDatas.size() > 0) {
			gridLayout.setVisibility(View.VISIBLE);
			gridLayout.removeAllViews();
			gridLayout.setColumnCount(1);
			int img_count = itemMediaDatas.size();
			int ivSize = oneIVWidth;
			// One image fills the width in one column, two to four use two columns, and five or
			// more use three columns.
			if (img_count > 1 && img_count < 5) {
				ivSize = fourIVWidth;
				gridLayout.setColumnCount(2);
			} else if (img_count >= 5) {
				ivSize = nineIVWidth;
				gridLayout.setColumnCount(3);
			}

			// All image views share this list, which is filled completely before any click can
			// happen, so the big-picture screen receives every valid URL.
			final ArrayList<String> listUrl = new ArrayList<>();
			for (int i = 0; i < img_count; i++) {
				final int pos = i;
				ItemMediaData itemMediaData = itemMediaDatas.get(i);
				// Entries with no object or an empty URL get no view. The index i still counts
				// them, so the margin and position math below uses the source index.
				if (itemMediaData == null) {
					continue;
				}
				String img_url = itemMediaData.getUrl();
				if (TextUtils.isEmpty(img_url)) {
					continue;
				}

				listUrl.add(img_url);
				GestureImageView iv = new GestureImageView(activity);
				// The gesture view is disabled so it acts as a plain tappable thumbnail here.
				iv.disEnable();
				GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
				layoutParams.height = ivSize;
				layoutParams.width = ivSize;
				int margin_left;
				// Cells in column 1 or 2 get a left gap and cells after the first row get a top
				// gap. With four images in two columns: i=0 gets (0,0), i=1 gets (margin,0), i=2
				// gets (0,margin), and i=3 gets (margin,margin).
				if (i % gridLayout.getColumnCount() == 1 || i % gridLayout.getColumnCount() == 2) {
					margin_left = margin;
				} else {
					margin_left = 0;
				}
				int margin_top;
				if (i > gridLayout.getColumnCount() - 1) {
					margin_top = margin;
				} else {
					margin_top = 0;
				}
				layoutParams.setMargins(margin_left, margin_top, 0, 0);
				iv.setLayoutParams(layoutParams);
				iv.setScaleType(ScaleType.CENTER_CROP);
				iv.setTag(i);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TaTaIntent.getInstance().go2ShowBigPic(activity, listUrl, pos);
					}
				});
				gridLayout.addView(iv);
				// Loaded at the cell size after the view is added, with center-crop filling the
				// square.
				displayImage(img_url, iv, ivSize, ivSize);
			}
		} else {
			gridLayout.setVisibility(View.GONE);
			gridLayout.removeAllViews();
		}
	}

	/**
	 * Makes the video area a square as wide as the screen. The cover image and the VideoView share
	 * one LayoutParams object, so both get the same square size.
	 */
	private void setVideo(int position, ItemHolder holder, ItemTopicJoin itemTopicJoin) {
		LinearLayout.LayoutParams root_lp = (LinearLayout.LayoutParams) holder.rl_video.getLayoutParams();
		root_lp.width = root_lp.height = oneIVWidth;
		holder.rl_video.setLayoutParams(root_lp);
		RelativeLayout.LayoutParams child_lp = (RelativeLayout.LayoutParams) holder.vv_video.getLayoutParams();
		child_lp.width = child_lp.height = oneIVWidth;
		holder.iv_front_cover.setLayoutParams(child_lp);
		holder.vv_video.setLayoutParams(child_lp);

		// Only the first media entry is used for the cover, URL and duration.
		ItemMediaData itemMediaData = itemTopicJoin.getMedia_data().get(0);
		displayImage(itemMediaData.getFront_cover(), holder.iv_front_cover, oneIVWidth, oneIVWidth);
		// Stores the row position on the play button and the video URL on the VideoView, per bind.
		holder.ibtn_play.setTag(position);
		holder.vv_video.setTag(itemMediaData.getUrl());
		// The duration is divided by 1000 and truncated to an int, so 15500 shows as 15.
		holder.tv_video_time.setText(String.format(activity.getString(R.string.video_time), "" + (int) (itemMediaData.getDuration() / 1000)));
		// A new listener is built each bind with this row's video views, replacing the one set on
		// the container for the previous item.
		PlayVideoListener playVideoListener = new PlayVideoListener(activity, holder.vv_video, holder.iv_front_cover, holder.ibtn_play, holder.pb_loading,
				holder.pb_video_play, holder.ll_sb_video_pause, holder.tv_video_startTime, holder.tv_video_endTime, holder.sb_video_pause, holder.tv_video_time);
		holder.rl_video.setOnClickListener(playVideoListener);
	}

	/**
	 * Caches a row's child views in its tag, so that rebinding a recycled row skips findViewById.
	 */
	class ItemHolder {
		RoundImageView riv_head;
		TextView tv_name;
		TextView tv_official;
		TextView tv_time;
		GridLayout gl_imgs;
		LinearLayout ll_content;
		TextView tv_content, btn_more_content;
		RelativeLayout rl_video;
		VideoView vv_video;
		ImageView iv_front_cover, ibtn_play;
		ProgressBar pb_loading, pb_video_play;
		LinearLayout ll_sb_video_pause;
		SeekBar sb_video_pause;
		TextView tv_video_startTime, tv_video_endTime, tv_video_time;
		TextView tv_look_num;
		ImageView ibtn_other, ibtn_comment, ibtn_heart;
		View v_line;
	}
}
