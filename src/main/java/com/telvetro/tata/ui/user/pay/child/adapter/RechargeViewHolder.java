/*
 * Holds the views of one recharge row and fills them from a RechargeList.Recharge. It shows the
 * amount and the standard beans, and an extra bonus line when custom beans are present. A
 * recommended option gets an icon and a different bonus colour. A tap hands the bound item to the
 * adapter's listener.
 */
package com.telvetro.tata.ui.user.pay.child.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.RechargeList;
import com.telvetro.tata.utils.TaTaLogic;

/**
 * RecyclerView 充值viewholder
 *
 */
public class RechargeViewHolder extends RecyclerView.ViewHolder {

	TextView tv_tata_pay;
	TextView tv_tata_beans;
	TextView tv_presenter;
	ImageView iv_present;
	LinearLayout ll_tata_pay;
	private RechargeAd.OnPayClickListener onPayClickListener;
	private Activity activity;

	public RechargeViewHolder(Activity activity, RechargeAd.OnPayClickListener onPayClickListener, View itemView) {
		super(itemView);
		this.activity = activity;
		this.onPayClickListener = onPayClickListener;
		tv_tata_pay = (TextView) itemView.findViewById(R.id.tv_tata_pay);
		tv_tata_beans = (TextView) itemView.findViewById(R.id.tv_tata_beans);
		tv_presenter = (TextView) itemView.findViewById(R.id.tv_presenter);
		iv_present = (ImageView) itemView.findViewById(R.id.iv_present);
		ll_tata_pay = (LinearLayout) itemView.findViewById(R.id.ll_tata_pay);
	}

	/**
	 * 绑定数据
	 */
	public void bindHolder(final RechargeList.Recharge recharge) {
		tv_tata_beans.setText(recharge.getTa_beans_standard());
		tv_tata_pay.setText(String.format(activity.getString(R.string.recharge_money_d), Integer.valueOf(recharge.getTa_rmb())));
		// With a bonus above 0 the title and bonus count are shown. Otherwise the view is made
		// INVISIBLE, which still keeps its space in the row.
		if (Integer.parseInt(recharge.getTa_beans_custom()) > 0) {
			tv_presenter.setVisibility(View.VISIBLE);
			tv_presenter.setTextColor(TaTaLogic.getInstance().getColor(activity, R.color.txt_label));
			tv_presenter.setText(recharge.getTitle() + recharge.getTa_beans_custom());
		} else {
			tv_presenter.setVisibility(View.INVISIBLE);
		}

		if (recharge.getRecommend().equals("1")) {
			iv_present.setVisibility(View.VISIBLE);
			// Runs after the bonus colour is set, so a recommended option always ends with
			// txt_live_label. This happens even when the bonus line is hidden.
			tv_presenter.setTextColor(TaTaLogic.getInstance().getColor(activity, R.color.txt_live_label));
		} else {
			iv_present.setVisibility(View.INVISIBLE);
		}

		// Set again on every bind, so a recycled row reports the item it now shows and not the one
		// it was created for.
		ll_tata_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onPayClickListener.onPayClick(recharge);
			}
		});
	}
}
