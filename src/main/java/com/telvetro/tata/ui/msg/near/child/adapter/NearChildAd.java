/*
 * Binds SearchUser rows into square grid cells showing the avatar, a sex label and, when enabled,
 * the distance. The list belongs to the caller and is held by reference, so the caller changes it
 * and then notifies this adapter. Taps on the avatar go to the caller's OnChildViewClickListener
 * with the holder's current position.
 */
package com.telvetro.tata.ui.msg.near.child.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYDistance;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.SearchUser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

public class NearChildAd extends RecyclerView.Adapter<NearChildAd.ViewHolder> {
    private OnChildViewClickListener onChildViewClickListener;
    private boolean isShowDis;
    private Activity activity;
    private int itemHeight;
    private ArrayList<SearchUser.ItemSearchUser> itemSearchUsers;

    public NearChildAd(Activity activity, OnChildViewClickListener onChildViewClickListener, boolean isShowDis, ArrayList<SearchUser.ItemSearchUser> itemSearchUsers) {
        this.activity = activity;
        this.onChildViewClickListener = onChildViewClickListener;
        this.isShowDis = isShowDis;
        this.itemSearchUsers = itemSearchUsers;
        // One third of the screen width, which makes each cell square in a three-column grid; a
        // 1080 px wide screen gives 360.
        itemHeight = activity.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the ViewHolder sets the cell's layout params itself.
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_near_child, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SearchUser.ItemSearchUser itemSearchUser = itemSearchUsers.get(position);
        // A null entry leaves the recycled views showing whatever they held before.
        if (itemSearchUser != null) {
            String avatar = itemSearchUser.getAvatar();
            if (!TextUtils.isEmpty(avatar) && avatar.contains("telvetro")) {
                avatar = String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp", avatar, itemHeight, itemHeight);
            }
            ImageLoader.getInstance().displayImage(avatar, holder.iv_head);
            holder.tv_type.setText(itemSearchUser.getSex());
            holder.tv_dis.setText(ZYDistance.getKmDistance(itemSearchUser.getTwo_point_distance()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return itemSearchUsers == null ? 0 : itemSearchUsers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_type;
        TextView tv_dis;

        public ViewHolder(View itemView) {
            super(itemView);
            // Height is fixed to itemHeight, and the width fills the column.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeight));
            itemView.findViewById(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it reflects the current
                    // position of the holder. While the grid reloads it has none, and the tap is
                    // dropped.
                    if (onChildViewClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onChildViewClickListener.onChildViewClick(v, getAdapterPosition(), null);
                    }
                }
            });
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_dis = (TextView) itemView.findViewById(R.id.tv_dis);
            // Chosen once per holder from the constructor flag; NearRankFG passes false.
            if (isShowDis) {// 显示距离
                tv_dis.setVisibility(View.VISIBLE);
            } else {
                tv_dis.setVisibility(View.GONE);
            }
        }
    }
}
