/*
 * Shows a ranked list of contributors in a RecyclerView. setRichList swaps in a new list and
 * forces a full rebind. getItemViewType gives row 0 the header layout and every other row the
 * ordinary layout. onBindViewHolder fills in the rank, name, bean total and avatar for each row.
 * Both layouts need the same four view ids, because ViewHolder looks up all four whatever the view
 * type.
 */
package com.telvetro.tata.ui.live.child.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.RichList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LiveRichListAd extends RecyclerView.Adapter<LiveRichListAd.ViewHolder> {

    private Activity activity;

    /**
     * Starts as an empty list, so getItemCount returns 0 until data is set.
     */
    private List<RichList.Rich> richList = new ArrayList<>();

    public LiveRichListAd(Activity activity) {
        this.activity = activity;
    }


    public void setRichList(List<RichList.Rich> richList) {
        // The caller's list is kept by reference, not copied, and the whole list is rebound
        // because no finer change information is available.
        this.richList = richList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int res_id = R.layout.item_rich_list;

        // The view type is the enum ordinal from getItemViewType, so only position 0 gets the
        // header layout.
        if (viewType == ITEM_TYPE.ITEM_HEAD_STYLE.ordinal())
            res_id = R.layout.head_item_rich_list;

        View view = activity.getLayoutInflater().inflate(res_id, parent, false);
        return new LiveRichListAd.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RichList.Rich rich = richList.get(position);
        // Ranks are 1-based, so position 0 shows "1" and position 4 shows "5".
        holder.tv_serial_number.setText(String.valueOf(position + 1));
        holder.tv_user_name.setText(rich.getUname());
        // The bean amount is substituted into the contribution_beans string resource used as a
        // format pattern.
        holder.tv_beans_count.setText(String.format(activity.getString(R.string.contribution_beans), rich.getTa_beans_amount()));
        ImageLoader.getInstance().displayImage(rich.getAvatar(), holder.riv_head);
    }


    @Override
    public int getItemCount() {
        return richList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A list of three items yields the types HEAD, GENERAL, GENERAL.
        return position == 0 ? ITEM_TYPE.ITEM_HEAD_STYLE.ordinal() : ITEM_TYPE.ITEM_GENERAL_STYLE.ordinal();
    }



    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_serial_number, tv_user_name, tv_beans_count;

        private RoundImageView riv_head;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_serial_number = (TextView) itemView.findViewById(R.id.tv_serial_number);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_beans_count = (TextView) itemView.findViewById(R.id.tv_beans_count);
            riv_head = (RoundImageView) itemView.findViewById(R.id.riv_head);
        }
    }


    /**
     * These constants are used only through ordinal(), as RecyclerView view type ids.
     */
    public enum ITEM_TYPE {
        ITEM_HEAD_STYLE,
        ITEM_GENERAL_STYLE
    }
}
