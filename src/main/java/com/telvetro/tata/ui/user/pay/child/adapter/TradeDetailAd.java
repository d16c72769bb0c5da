/*
 * Adapts a list of currency change records to rows showing title, time and amount. The caller
 * replaces the list through setListUserDetail. Each bind colours the amount by its sign and the
 * title by the record status. A tap on a row passes the record to OnItemClickListener.
 */
package com.telvetro.tata.ui.user.pay.child.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.UserCurrencyDetailList;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细RecyclerView 数据适配器
 *
 */
public class TradeDetailAd extends RecyclerView.Adapter<TradeDetailAd.ViewHolder> {

	/**
	 * Empty at start so the list shows no rows until data is set. The caller's list is then kept
	 * by reference.
	 */
	private List<UserCurrencyDetailList.UserCurrencyDetail> listUserDetail = new ArrayList<UserCurrencyDetailList.UserCurrencyDetail>();
	private Activity activity;
    private OnItemClickListener onItemClickListener;

	/**
	 * Maps record status strings to constants. WAIT is the only status with its own title colour.
	 */
	public enum DetailType {
		WAIT("wait_seller_pay");
		private String name;

		DetailType(String name){
			this.name = name;
		}
	}

	public TradeDetailAd(Activity activity, OnItemClickListener onItemClickListener) {
		this.activity = activity;
        this.onItemClickListener = onItemClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.adapter_trade_detail, null));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
        final UserCurrencyDetailList.UserCurrencyDetail userCurrencyDetail = listUserDetail.get(position);

        // Formatted by default. For a value that is not above 0 this is replaced with the raw
        // string below: "5" goes through the positive_number format in black, while "0" and "-3"
        // are shown as they are in txt_subhead.
        String changeValue = String.format(activity.getString(R.string.positive_number), userCurrencyDetail.getChange_value());
		if(Double.parseDouble(userCurrencyDetail.getChange_value()) > 0) {
            holder.detailValue.setTextColor(activity.getResources().getColor(R.color.black));
		}else {
            holder.detailValue.setTextColor(activity.getResources().getColor(R.color.txt_subhead));
            changeValue = userCurrencyDetail.getChange_value();
        }

        // The status must equal the WAIT string exactly; any other value, including different
        // case, gets the grey title colour.
        if(userCurrencyDetail.getRecord_status().equals(DetailType.WAIT.name)) {
            holder.detailName.setTextColor(activity.getResources().getColor(R.color.bg_chat_sent));
        }else {
            holder.detailName.setTextColor(activity.getResources().getColor(R.color.txt_title_gray));
        }

        holder.detailValue.setText(changeValue);
        holder.detailName.setText(userCurrencyDetail.getAction_title());
        holder.detailTime.setText(userCurrencyDetail.getCreated_at());

        // Set again on each bind so the click carries the record at this position, not the one
        // from an earlier binding of the recycled row.
        holder.ll_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(userCurrencyDetail);
            }
        });
	}

	public void setListUserDetail(List<UserCurrencyDetailList.UserCurrencyDetail> listUserDetail) {
		this.listUserDetail = listUserDetail;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return listUserDetail.size();
	}

	/**
	 * 单击明细
	 *
	 */
	public interface OnItemClickListener {
		public void onItemClick(UserCurrencyDetailList.UserCurrencyDetail userCurrencyDetail);
	}

    /**
     * Looks up the row's views once at creation so binds do not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_details;
        private TextView detailName;
        private TextView detailTime;
        private TextView detailValue;
        public ViewHolder(View itemView) {
            super(itemView);
            ll_details = (LinearLayout) itemView.findViewById(R.id.ll_details);
            detailName = (TextView) itemView.findViewById(R.id.tv_detail_name);
            detailTime = (TextView) itemView.findViewById(R.id.tv_detail_time);
            detailValue = (TextView) itemView.findViewById(R.id.tv_detail_value);
        }
    }
}
