/*
 * Shows column search results in a RecyclerView, one row per ColumnDetails entry, and passes the
 * search keyword to TaTaLogic for each row's title and tag text. The owner creates the adapter
 * with a list and a keyword and later replaces both through setArrayList, which redraws every row.
 * Binding reads the list by position and loads a cover image sized through a URL suffix, or hides
 * the cover when there is none. Row clicks are forwarded with the adapter position to the given
 * OnChildViewClickListener.
 */
package com.telvetro.tata.ui.column.search.fragment.child.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYDensity;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ColumnDetails;
import com.telvetro.tata.utils.TaTaLogic;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

public class SearchColumnAdapter extends RecyclerView.Adapter<SearchColumnAdapter.ColumnViewHolder> {
    /**
     * Replaced as a whole by setArrayList. getItemCount and onBindViewHolder dereference it
     * without a check, so it must not be null while the adapter is attached.
     */
    private ArrayList<ColumnDetails> columnDetails;
    private Activity activity;
    private OnChildViewClickListener onChildViewClickListener;
    /**
     * onBindViewHolder calls equals on this keyword, so it must be non-null while rows are bound.
     */
    private String keyword;

    public SearchColumnAdapter(Activity activity, OnChildViewClickListener onChildViewClickListener, ArrayList<ColumnDetails> columnDetails,String keyword) {
        this.columnDetails = columnDetails;
        this.activity = activity;
        this.onChildViewClickListener = onChildViewClickListener;
        this.keyword = keyword;
    }

    /**
     * Swaps in the new list reference and keyword together, then asks RecyclerView to rebind all
     * rows because no finer-grained change is reported.
     */
    public void setArrayList(ArrayList<ColumnDetails> columnDetails,String keyword) {
        this.columnDetails = columnDetails;
        this.keyword = keyword;
        this.notifyDataSetChanged();
    }

    @Override
    public ColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflating with a null root means the row layout's own root layout parameters are not
        // resolved against the RecyclerView.
        return new ColumnViewHolder(layoutInflater.inflate(R.layout.adapter_search_column, null));
    }

    @Override
    public void onBindViewHolder(ColumnViewHolder holder, int position) {
        ColumnDetails details = columnDetails.get(position);
        if (details != null) {
            // A null or empty cover hides the image view. The VISIBLE branch is needed because a
            // recycled holder may still be GONE from an earlier row.
            if (details.getFront_cover() == null || details.getFront_cover().equals("")) {
                holder.iv_column_cover.setVisibility(View.GONE);
            } else {
                holder.iv_column_cover.setVisibility(View.VISIBLE);
                displayImageByDimenId(details.getFront_cover(), holder.iv_column_cover, R.dimen.dim160, R.dimen.dim160);
            }
            holder.tv_column_title.setText(TaTaLogic.getInstance().getChangeColorText(activity,details.getTitle(),keyword,false));
            // The first tag is placed into the column_tag string. The last argument is true only
            // on an exact match: it is true for keyword "jazz" with tag "jazz", and false for tag
            // "jazzy".
            holder.tv_column_content.setText(TaTaLogic.getInstance().getChangeColorText(activity,String.format(activity.getString(R.string.column_tag),details.getTag_first()),keyword,keyword.equals(details.getTag_first())));
        }
    }

    private void displayImageByDimenId(String s, ImageView iv, int width_id, int height_id) {
        ImageLoader.getInstance().displayImage(String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp", s, ZYDensity.dp2px(activity, width_id), ZYDensity.dp2px(activity, height_id)), iv);
    }


    @Override
    public int getItemCount() {
        return columnDetails.size();
    }

    public class ColumnViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_column_cover;
        private TextView tv_column_title;
        private TextView tv_column_content;
        private LinearLayout ll_column;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            iv_column_cover = (ImageView) itemView.findViewById(R.id.iv_column_cover);
            tv_column_title = (TextView) itemView.findViewById(R.id.tv_column_title);
            tv_column_content = (TextView) itemView.findViewById(R.id.tv_column_content);
            ll_column = (LinearLayout) itemView.findViewById(R.id.ll_column);
            ll_column.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional. The clicked view and current adapter position are
                    // forwarded with a null payload. The position can be RecyclerView.NO_POSITION
                    // while the row is being removed.
                    if (onChildViewClickListener != null) {
                        onChildViewClickListener.onChildViewClick(v, getAdapterPosition(), null);
                    }
                }
            });
        }
    }
}
