/*
 * Shows a list of IM users as RecyclerView rows, each with a name and an avatar, and splits the
 * list into two headed sections. The first `count` entries form one section, headed on row 0; the
 * row at index `count` heads the second section. `setLinkmanUsersCount` sets the split, so call it
 * before the rows bind. Taps on a row's user area go to an optional listener with the row's
 * position.
 */
package com.telvetro.tata.ui.gm.share.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemIMUser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LinkmanAdapter extends RecyclerView.Adapter<LinkmanAdapter.ViewHolder> {

    private Activity activity;
    private List<ItemIMUser> allUsers = new ArrayList<>();
    private OnChildViewClickListener onChildViewClickListener=null;
    /**
     * Number of leading entries in the first section. Zero means that section has no header, and
     * row 0 takes the second header instead.
     */
    private int  count;
    private int itemLayout;

    public LinkmanAdapter(Activity activity, List<ItemIMUser> allUsers, int itemLayout){
        // The caller's list is stored by reference, so later changes to it show up in the rows.
        this.allUsers=allUsers;
        this.itemLayout=itemLayout;
        this.activity=activity;
    }

    public void setOnChildViewClickListener(OnChildViewClickListener onItemClickListener){
        onChildViewClickListener=onItemClickListener;
    }

    public void setLinkmanUsersCount(int count){
        this.count=count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(itemLayout,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ItemIMUser item = allUsers.get(position);
        // With count 3, row 0 shows near_linkman, row 3 shows my_focus, and every other row hides
        // the title. With count 0, row 0 fails this test and gets my_focus from the next branch.
        if (count != 0 && position == 0) {
            viewHolder.tv_group_title.setVisibility(View.VISIBLE);
            viewHolder.tv_group_title.setText(activity.getString(R.string.near_linkman));
        } else if (allUsers.size() != 0 && position == count) {
            viewHolder.tv_group_title.setVisibility(View.VISIBLE);
            viewHolder.tv_group_title.setText(activity.getString(R.string.my_focus));
        } else {
            // Recycled holders may still show a title from an earlier position, so the title must
            // be hidden explicitly here.
            viewHolder.tv_group_title.setVisibility(View.GONE);
        }
        viewHolder.tv_name.setText(item.getUname());
        ImageLoader.getInstance().displayImage(item.getAvatar(),viewHolder.iv_head);
    }

    @Override
    public int getItemCount() {
        return allUsers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_group_title;
        private ImageView iv_head;
        private TextView tv_name;
        private LinearLayout ll_user;

        public ViewHolder(View itemView){
            super(itemView);
            iv_head=(ImageView)itemView.findViewById(R.id.riv_head);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            tv_group_title = (TextView) itemView.findViewById(R.id.tv_group_title);
            ll_user=(LinearLayout)itemView.findViewById(R.id.ll_user);
            ll_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onChildViewClickListener!=null){
                        // `getAdapterPosition` reads the position at tap time, so it stays correct
                        // after items move. The third argument is always null.
                        onChildViewClickListener.onChildViewClick(v,getAdapterPosition(),null);
                    }
                }
            });
        }

    }

}
