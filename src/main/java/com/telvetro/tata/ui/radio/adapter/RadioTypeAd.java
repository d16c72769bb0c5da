/*
 * Adapter for a RecyclerView of radio categories. It marks the category whose type id equals
 * selectID with the accent colour and a visible check image. A tap on a row stores that row's type
 * id as selectID and redraws the list. It then reports the tapped view and position to the
 * listener.
 */
package com.telvetro.tata.ui.radio.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.RadioList;
import com.telvetro.tata.utils.TaTaLogic;

import java.util.ArrayList;

public class RadioTypeAd extends RecyclerView.Adapter<RadioTypeAd.ViewHolder>{

    private Activity activity;
    private OnChildViewClickListener listener;
    private ArrayList<RadioList.RadioType> radioTypes;
    /**
     * The constructor always replaces this "0" default with its selectID argument.
     */
    private String selectID = "0";

    public RadioTypeAd(Activity activity,OnChildViewClickListener listener,ArrayList<RadioList.RadioType> radioTypes,String selectID){
        this.activity = activity;
        this.listener = listener;
        this.radioTypes = radioTypes;
        this.selectID = selectID;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates each row with no parent view group.
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_radio_type,null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RadioList.RadioType radioType = radioTypes.get(position);
        if(radioType != null){
            holder.tv_type_name.setText(radioType.getType_name());
            // INVISIBLE, rather than GONE, keeps the check image's space, so the text does not
            // move when the selection changes.
            if(radioType.getType_id().equals(selectID)){
                //按钮选中状态
                holder.tv_type_name.setTextColor(TaTaLogic.getInstance().getColor(activity, R.color.bg_top));
                holder.iv_selected.setVisibility(View.VISIBLE);
            } else {
                //按钮未选中状态
                holder.tv_type_name.setTextColor(TaTaLogic.getInstance().getColor(activity, R.color.txt_one_level));
                holder.iv_selected.setVisibility(View.INVISIBLE);
            }
            holder.rl_item_radio_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectID is updated before notifyDataSetChanged so the rebind draws the new
                    // selection. The listener is then called without a null check, so the
                    // constructor needs a non-null listener.
                    selectID = radioType.getType_id();
                    notifyDataSetChanged();
                    listener.onChildViewClick(holder.rl_item_radio_type,position,null);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list passed to the constructor directly, so radioTypes must not be null.
        return radioTypes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout rl_item_radio_type;
        private TextView tv_type_name;
        private ImageView iv_selected;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_item_radio_type = (RelativeLayout) itemView.findViewById(R.id.rl_item_radio_type);
            tv_type_name = (TextView) itemView.findViewById(R.id.tv_type_name);
            iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }
}
