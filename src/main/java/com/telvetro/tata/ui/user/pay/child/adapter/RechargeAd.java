/*
 * Adapts a list of recharge options to rows in a RecyclerView. Each row holder gets the activity
 * and the click listener passed in here. A tapped option goes back to the caller through
 * OnPayClickListener.
 */
package com.telvetro.tata.ui.user.pay.child.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.RechargeList;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值RecyclerView 数据适配器
 *
 */
public class RechargeAd extends RecyclerView.Adapter<RechargeViewHolder> {

	/**
	 * Starts empty so getItemCount returns 0 before setPayList is called. setPayList keeps the
	 * caller's list reference and does not copy it.
	 */
	private List<RechargeList.Recharge> payList = new ArrayList<>();
	private Activity activity;
	private OnPayClickListener onPayClickListener;

	public RechargeAd(Activity activity, OnPayClickListener onPayClickListener) {
		this.activity = activity;
		this.onPayClickListener = onPayClickListener;
	}

	@Override
    public RechargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with no parent, so every holder shares the activity and the one listener given
		// to the constructor.
		RechargeViewHolder rechargeViewHolder = new RechargeViewHolder(activity, onPayClickListener, activity.getLayoutInflater().inflate(R.layout.item_recharge, null));
		return rechargeViewHolder;
	}

	@Override
    public void onBindViewHolder(RechargeViewHolder holder, final int position) {
		RechargeList.Recharge recharge = payList.get(position);
		holder.bindHolder(recharge);
	}

	public void setPayList(List<RechargeList.Recharge> payList) {
		this.payList = payList;
		// Redraws every row, because the whole list is replaced at once.
		notifyDataSetChanged();
	}

	/**
	 * 点击充值
	 *
	 */
	public interface OnPayClickListener {
		public void onPayClick(RechargeList.Recharge recharge);
	}

	@Override
    public int getItemCount() {
		return payList.size();
	}
}
