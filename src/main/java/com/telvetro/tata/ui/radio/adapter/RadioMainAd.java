/*
 * Fills the rows of an Android radio list, each showing a cover image, a title, a detail line and
 * either a playing animation or a play button. Which row looks like it is playing depends on
 * playingRadioID and isPause. Both are set through setPlayingRadioID, which redraws all rows. A
 * tap on a row's play button goes to the supplied listener with the row's position.
 */
package com.telvetro.tata.ui.radio.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.ui.base.TaTaAdapter;
import com.telvetro.tata.utils.TaTaFile;
import com.telvetro.tata.view.GifView;

public class RadioMainAd extends TaTaAdapter<ItemRadio> {
	private Activity activity;

	private OnChildViewClickListener onChildViewClickListener;

	/**
	 * Rid of the radio that is playing now; null or empty means no row gets the accent title
	 * colour.
	 */
	private String playingRadioID;

	/**
	 * While true, the playing row keeps its accent title but shows the play button instead of the
	 * animation.
	 */
	private boolean isPause=false;

	public RadioMainAd(Activity activity, OnChildViewClickListener onChildViewClickListener) {
		super(activity);
		this.activity = activity;
		this.onChildViewClickListener = onChildViewClickListener;

	}

	/**
	 * notifyDataSetChanged rebinds every visible row, so the previous and the new playing rows
	 * both change in one call.
	 */
	public void setPlayingRadioID(String playingRadioID,boolean isPause) {
		this.playingRadioID = playingRadioID;
		this.isPause=isPause;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ItemHolder holder;
		// Recycled rows reuse the holder kept in the view's tag, so the findViewById lookups run
		// only once per inflated view.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_radio_main, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		ItemRadio itemRadio = arrayList.get(position);
		if (itemRadio != null) {
			displayImageByDimenId(itemRadio.getImage(), holder.riv_radio, R.dimen.dim120, R.dimen.dim120);
			holder.tv_title.setText(itemRadio.getTitle());

			// The title colour marks the playing radio whether it is paused or not.
			if (!TextUtils.isEmpty(playingRadioID) && playingRadioID.equals(itemRadio.getRid())){
				holder.tv_title.setTextColor(activity.getResources().getColor(R.color.bg_top));
			}else{
				holder.tv_title.setTextColor(activity.getResources().getColor(R.color.txt_one_level));
			}

			// A null or empty type name selects the format string without a type slot. Both
			// branches pass the formatted browse total and the comment count.
			if(itemRadio.getType_name() != null && !itemRadio.getType_name().equals("")) {
				holder.tv_detail.setText(getString(R.string.radio_detail, itemRadio.getType_name(), TaTaFile.getInstance().numberFormat(itemRadio.getTotal_browse_sum()), itemRadio.getComment_count()));
			} else {
				holder.tv_detail.setText(getString(R.string.radio_detail_no_type_name, TaTaFile.getInstance().numberFormat(itemRadio.getTotal_browse_sum()), itemRadio.getComment_count()));
			}
			
			// The animation shows only for the playing rid while not paused. For example, with
			// isPause true the matching row shows the play button.
			if(playingRadioID != null && playingRadioID.equals(itemRadio.getRid()) && !isPause) {
				holder.gif_view.setVisibility(View.VISIBLE);
				holder.ibtn_radio_play.setVisibility(View.GONE);
				holder.gif_view.setMovieResource(R.raw.icon_radio_playing);
			} else {
				holder.gif_view.setVisibility(View.GONE);
				holder.ibtn_radio_play.setVisibility(View.VISIBLE);
			}
			
			
			// The listener is set again on every bind, so a recycled view reports its current
			// position and not the one it was first built for.
			holder.ibtn_radio_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onChildViewClickListener != null) {
						onChildViewClickListener.onChildViewClick(v, position, null);
					}
				}
			});
			
		}
		return convertView;

	}

	class ItemHolder {
		ImageView riv_radio,ibtn_radio_play;
		TextView tv_title, tv_detail;
		GifView gif_view;

		public ItemHolder(View convertView) {
			riv_radio = (ImageView) convertView.findViewById(R.id.riv_radio);
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			ibtn_radio_play = (ImageView) convertView.findViewById(R.id.ibtn_radio_play);
			gif_view = (GifView) convertView.findViewById(R.id.gif_view);
		}

	}

}
