/*
 * Shows a user's list of tree-hole entries in a RecyclerView, with one row per TreeHoleDetail
 * showing creation time, image count and summary. setList swaps in the data and redraws the rows,
 * and onBindViewHolder reads from that list by position. A tap on a row goes to the
 * OnChildViewClickListener with the row position. A long press looks up the entry's id and hands
 * the position and id to the SecretListViewHelper, which shows the delete dialog.
 */
package com.telvetro.tata.ui.user.tree.list.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.TreeHoleList;
import com.telvetro.tata.ui.user.tree.list.help.SecretListViewHelper;

import java.util.ArrayList;

public class MySecretAdapter extends RecyclerView.Adapter<MySecretAdapter.ViewHolder> {

    private Activity activity;
    private SecretListViewHelper viewHelper;
    private OnChildViewClickListener onChildViewClickListener;
    /**
     * Starts empty, so getItemCount returns 0 until setList is first called.
     */
    private ArrayList<TreeHoleList.TreeHoleDetail> treeHoleDetails = new ArrayList<>();

    public MySecretAdapter(Activity activity, OnChildViewClickListener onChildViewClickListener, SecretListViewHelper viewHelper) {
        this.activity = activity;
        this.viewHelper = viewHelper;
        this.onChildViewClickListener = onChildViewClickListener;
    }

    /**
     * Non-static so its listeners read the adapter's current list, listener and helper when the
     * event happens, not when the row is bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_time, tv_pic_num, tv_content;

        public ViewHolder(final View itemView) {
            super(itemView);

            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_pic_num = (TextView) itemView.findViewById(R.id.tv_pic_num);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);

            itemView.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the position matches the row as
                    // it is now; the third argument is always null here.
                    onChildViewClickListener.onChildViewClick(itemView.findViewById(R.id.ll_item), getAdapterPosition(), null);
                }
            });

            itemView.findViewById(R.id.ll_item).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The id comes from the list as it is at the moment of the press, e.g.
                    // pressing row 2 passes 2 and the treehole_id of the third entry.
                    String id = treeHoleDetails.get(getAdapterPosition()).getTreehole_id();
                    showDeleteDialog(getAdapterPosition(), id);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }

        private void showDeleteDialog(int pos, String secretID) {
            viewHelper.showDeleteDialog(pos, secretID);
        }
    }

    @Override
    public MySecretAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(activity.getLayoutInflater().inflate(R.layout.adapter_my_secret, null));
    }

    @Override
    public void onBindViewHolder(MySecretAdapter.ViewHolder holder, final int position) {
        if (treeHoleDetails != null) {
            final TreeHoleList.TreeHoleDetail treeHoleDetail = treeHoleDetails.get(position);

            holder.tv_time.setText(treeHoleDetail.getCreated_at());
            holder.tv_pic_num.setText(treeHoleDetail.getImage_amount());
            // An empty or null summary shows a placeholder string resource instead.
            holder.tv_content.setText(TextUtils.isEmpty(treeHoleDetail.getSummary()) ? activity.getString(R.string.my_secrets_content_empty) : treeHoleDetail.getSummary());

            // The count label is shown only for a non-empty amount above zero: "3" stays visible,
            // while "0" or "" is hidden.
            if (!TextUtils.isEmpty(treeHoleDetail.getImage_amount()) && Integer.parseInt(treeHoleDetail.getImage_amount()) > 0) {
                holder.tv_pic_num.setVisibility(View.VISIBLE);
            } else holder.tv_pic_num.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.treeHoleDetails.size();
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setList(ArrayList<TreeHoleList.TreeHoleDetail> treeHoleDetails) {
        this.treeHoleDetails = treeHoleDetails;
        notifyDataSetChanged();
    }
}
