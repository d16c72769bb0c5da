/*
 * Renders meet cards with title, content, address, formatted start time, join count and a type
 * label. The label text and its background colour both come from a numeric type code, with 1 to 6
 * mapped by getType and getColorType. Tapping the picture opens ShowBigPhotoDialog on that single
 * image. Tapping the info area opens MeetAct with meet_id and uid.
 */
package com.melvobex.tanew.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.adapter.CommonAdapter;
import com.melvobex.androidbaseutilbylucifer.util.adapter.ViewHolder;
import com.melvobex.androidbaseutilbylucifer.util.CalendarUtil;
import com.melvobex.androidbaseutilbylucifer.util.customview.dialog.ShowBigPhotoDialog;
import com.melvobex.tanew.model.MeetModel;
import com.melvobex.tanew.ui.activity.MeetAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动adapter
 *
 */
public class MeetAdapter extends CommonAdapter<MeetModel> {
	protected Context context;

	public MeetAdapter(Context context, List<MeetModel> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder holder, final MeetModel item) {
		LinearLayout meetlist_lay_Info = (LinearLayout) holder.getView(R.id.meetlist_lay_Info);
		TextView meetlist_tv_Title = (TextView) holder.getView(R.id.meetlist_tv_Title);
		TextView meetlist_tv_Content = (TextView) holder.getView(R.id.meetlist_tv_Content);
		TextView meetlist_tv_Address = (TextView)holder.getView(R.id.meetlist_tv_Address);
		TextView meetlist_tv_Time = (TextView)holder.getView(R.id.meetlist_tv_Time);
		TextView meetlist_tv_Num = (TextView)holder.getView(R.id.meetlist_tv_Num);
		TextView meetlist_tv_Type = (TextView)holder.getView(R.id.meetlist_tv_Type);
		SimpleDraweeView meetlist_iv_PicBg = (SimpleDraweeView) holder.getView(R.id.meetlist_iv_PicBg);
		// A fixed 1.32 ratio lets the picture height follow its width, whatever the source image's
		// size.
		meetlist_iv_PicBg.setAspectRatio(1.32f);
		meetlist_tv_Title.setText(item.getTitle());
		meetlist_tv_Content.setText(item.getContent());
		meetlist_tv_Address.setText(item.getAddress());
		meetlist_tv_Time.setText(CalendarUtil.ChangeDate(item.getStarttime()));
		meetlist_tv_Num.setText(item.getJoin_count());
		// getType and getColorType both parse the code, so a non-numeric type throws
		// NumberFormatException during binding.
		meetlist_tv_Type.setText(getType(item.getType()));
		meetlist_tv_Type.setBackgroundColor(getColorType(item.getType()));
		meetlist_iv_PicBg.setImageURI(Uri.parse(item.getImage()));
		meetlist_iv_PicBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A one-element list with start index 0 makes the dialog open on this meet's
				// image.
				List<String> list = new ArrayList<String>();
				list.add(item.getImage().toString());
				new ShowBigPhotoDialog(context, list, 0).show();
			}
		});
		meetlist_lay_Info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MeetAct.class);
				intent.putExtra("meet_id", item.getId());
				intent.putExtra("uid", item.getUid());
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 *取活动的名字
	 */
	private String getType(String type){
		// Codes 1 to 6 become the label strings below; any other number falls through and the
		// original string is returned, e.g. "7" is shown as "7".
		int t = Integer.parseInt(type);
		switch (t) {
		case 1:
			type="看电影";
			break;
		case 2:
			type="聚餐";
			break;
		case 3:
			type="KTV";
			break;
		case 4:
			type="旅游";
			break;
		case 5:
			type="运动";
			break;
		case 6:
			type="其他";
			break;
		}
		return type;
	}
	
	/**
	 *取活动的Type颜色
	 */
	private int getColorType(String types){
		// Subtracting 1 makes code 1 match case 0. For any code outside 1 to 6, the shifted number
		// itself is returned as the colour int, e.g. "7" yields 6.
		int type = Integer.parseInt(types)-1;
		switch (type) {
		case 0:
			type = Color.rgb(48, 217, 251);
			break;
		case 1:
			type = Color.rgb(255, 105, 96);
			break;
		case 2:
			type = Color.rgb(254, 201, 55);
			break;
		case 3:
			type = Color.rgb(148, 107, 244);
			break;
		case 4:
			type = Color.rgb(164, 213, 50);
			break;
		case 5:
			type = Color.rgb(18, 189, 172);
			break;
		}
		return type;
	}
}
