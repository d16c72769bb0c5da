/*
 * Feeds a three-column staggered grid of nearby users, where each cell shows an avatar whose
 * height follows the big avatar's aspect ratio and a distance in kilometres. All data sits in the
 * static mInfos list, and the constructor replaces that list. addItemTop, addItemLast and the
 * static updata methods therefore all work on the list of the most recently built adapter. Tapping
 * a picture starts NearWayBigAct with only the tapped position as an extra.
 */
package com.melvobex.tanew.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.AppUtil;
import com.melvobex.androidbaseutilbylucifer.util.NumUtil;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.activity.NearWayBigAct;

import java.util.LinkedList;
import java.util.List;

/**
 *  瀑布流
 */
public class IndexStaggeredAdapter extends BaseAdapter {

	/**
	 * Static, so every instance shares one list and each new adapter replaces it; the static
	 * update methods below always act on the most recently created adapter's data (empty before the first, so
	 * observers of gift counts find nothing to update).
	 */
	static public LinkedList<UserModel> mInfos = new LinkedList<UserModel>();
	private Context context = null;

	public IndexStaggeredAdapter(Context context) {
		// Drops whatever list an earlier adapter filled, so a second instance makes the first
		// one's rows disappear from the shared data.
		mInfos = new LinkedList<UserModel>();
		this.context = context;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The position must be below mInfos.size(); getCount reports that same size, so the list
		// owner only asks for valid rows.
		final UserModel userModel = mInfos.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// The layout is inflated without a parent, and the holder caches the two views that
			// each bind uses.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.infos_list, null);
			holder = new ViewHolder();
			holder.imageView = (SimpleDraweeView) convertView
					.findViewById(R.id.news_pic);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.news_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A middle avatar with an empty src falls back to the small avatar; a null src would throw
		// here instead.
		String picUrl = userModel.getAvatar_middle().getSrc();
		if (picUrl.isEmpty()){
			picUrl = userModel.getAvatar_small().getSrc();
		}
		holder.imageView.setImageURI(Uri.parse(picUrl));
		// The distance string is parsed, divided by 1000 and passed to NumUtil.roundNum with 2,
		// e.g. "1534" becomes 1.534 before rounding; a non-numeric value throws
		// NumberFormatException.
		Double juli = NumUtil.roundNum(Double.parseDouble(userModel.getJuli()) / 1000, 2);
		holder.contentView.setText(juli + "km");
		// The height is reapplied on every bind because a recycled view still carries the previous
		// user's layout params.
		setHeight(holder,position,userModel);
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getListUser(position);
			}
		});
		return convertView;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so no stable ids are available.
		return 0;
	}

	/**
	 * Only the list changes; the caller must call notifyDataSetChanged for the grid to redraw.
	 */
	public void addItemLast(List<UserModel> datas) {
		mInfos.addAll(datas);
	}

	/**
	 * Clears the list, then appends the new page in order, so the grid shows only this data.
	 */
	public void addItemTop(List<UserModel> datas) {
		mInfos.clear();
		for (UserModel info : datas) {
			mInfos.addLast(info);
		}

	}

	class ViewHolder {
		SimpleDraweeView imageView;
		TextView contentView;
		/**
		 * This view is never looked up or set in getView.
		 */
		TextView timeView;
	}

	/**
	 * 按大头像的宽高比计算图片高度（三列布局）
	 */
	private int getImageRandomHeight(UserModel userModel){
		int screenWidth = AppUtil.getScreenWidth(context);
		// The division runs in int before the value becomes a float, e.g. a 1080 px screen gives
		// (1080-12)/3 = 356.
		float newWidth = (screenWidth-12)/3;
		float height = Float.parseFloat(userModel.getAvatar_big().getHeight());
		float width = Float.parseFloat(userModel.getAvatar_big().getWidth());
		// For a big avatar 400 high and 300 wide, multiple is about 1.333 and the cell height is
		// (int)(1.333*356) = 474.
		float multiple = height/width;
		return (int)(multiple*newWidth);
	}

	private void setHeight(ViewHolder holder,int position,UserModel userModel){
		// The params class is FrameLayout's, so the image's parent in infos_list must be a
		// FrameLayout.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, getImageRandomHeight(userModel));
		holder.imageView.setLayoutParams(lp);
	}

	/**
	 * Sets the love count and marks loving "1" on the shared list without notifying any adapter;
	 * the position must index mInfos.
	 */
	public static void updataDolike(int position,String count){
		mInfos.get(position).setLove_count(count);
		mInfos.get(position).getLove_state().setLoving("1");
	}
	public static void updataGift(int position,int count){
		mInfos.get(position).setGifts_count(""+count);
	}

	public void getListUser(int pos){
		Intent intent = new Intent();
		intent.putExtra("position",pos);
		intent.setClass(context, NearWayBigAct.class);
		context.startActivity(intent);
	}
}
