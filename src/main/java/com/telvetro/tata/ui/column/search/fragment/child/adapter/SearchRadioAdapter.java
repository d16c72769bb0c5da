/*
 * Shows radio search results in a RecyclerView, one row per ItemRadio, and passes the keyword to
 * TaTaLogic for the title and tag text. Besides the list, each bind reads shared RadioPlayHelper
 * state: the static PLAYING_RADIO and the current service action. A row whose rid matches the
 * playing radio while the action is play or continue shows an animated GIF in place of the play
 * icon. Because this state is read only at bind time, rows must be rebound (for example through
 * setArrayList) before a play-state change appears. Row clicks go to the given
 * OnChildViewClickListener with the adapter position.
 */
package com.telvetro.tata.ui.column.search.fragment.child.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYDensity;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.service.RadioPlayService;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.utils.TaTaLogic;
import com.telvetro.tata.view.GifView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

public class SearchRadioAdapter extends RecyclerView.Adapter<SearchRadioAdapter.ColumnViewHolder> {
    /**
     * Must be non-null, because getItemCount and onBindViewHolder dereference it without a check.
     */
    private ArrayList<ItemRadio> itemRadios;
    private Activity activity;
    private OnChildViewClickListener onChildViewClickListener;
    private String keyword;

    public SearchRadioAdapter(Activity activity, OnChildViewClickListener onChildViewClickListener, ArrayList<ItemRadio> itemRadios,String keyword) {
        this.itemRadios = itemRadios;
        this.activity = activity;
        this.onChildViewClickListener = onChildViewClickListener;
        this.keyword = keyword;
    }

    /**
     * Replaces the list and keyword together and redraws every row, which also refreshes the
     * playing indicator from RadioPlayHelper.
     */
    public void setArrayList(ArrayList<ItemRadio> itemRadios,String keyword) {
        this.itemRadios = itemRadios;
        this.keyword = keyword;
        this.notifyDataSetChanged();
    }

    @Override
    public ColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        return new ColumnViewHolder(layoutInflater.inflate(R.layout.adapter_search_radio, null));
    }

    @Override
    public void onBindViewHolder(ColumnViewHolder holder, int position) {
        ItemRadio details = itemRadios.get(position);
        // Stays null when nothing is playing. The rid comparison below then fails, so every row
        // shows the play icon.
        String playingRadioID = null;
        if (RadioPlayHelper.PLAYING_RADIO != null) {
            playingRadioID = RadioPlayHelper.PLAYING_RADIO.getRid();
        }
        if (details != null) {
            // Unlike the column results, the cover is always requested and never hidden, even when
            // getImage is empty.
            displayImageByDimenId(details.getImage(), holder.iv_column_cover, R.dimen.dim160, R.dimen.dim160);
            holder.tv_column_title.setText(TaTaLogic.getInstance().getChangeColorText(activity,details.getTitle(),keyword,false));
            // With an empty first tag, the content text is cleared.
            if (!TextUtils.isEmpty(details.getTag_first())) {
                // The last flag is true only when the first tag equals the keyword exactly, and
                // keyword must be non-null for this equals call.
                holder.tv_column_content.setText(TaTaLogic.getInstance().getChangeColorText(activity, String.format(activity.getString(R.string.column_tag), details.getTag_first()),keyword,keyword.equals(details.getTag_first())));
            } else {
                holder.tv_column_content.setText("");
            }
            //播放按钮控制
            if (playingRadioID != null && playingRadioID.equals(details.getRid())
                    && (RadioPlayHelper.getInstance().getAction() == RadioPlayService.ACTION_PLAY
                    || RadioPlayHelper.getInstance().getAction() == RadioPlayService.ACTION_CONTINUE)) {
                // Matched and playing: the GIF replaces the play icon, and its raw
                // icon_radio_playing resource is set again on every such bind.
                holder.gif_view.setVisibility(View.VISIBLE);
                holder.ibtn_radio_play.setVisibility(View.GONE);
                holder.gif_view.setMovieResource(R.raw.icon_radio_playing);
            } else {
                // In every other case, including the matching radio under any other action, the
                // play icon comes back. Both views are set in each branch so a recycled row never
                // keeps the previous item's state.
                holder.gif_view.setVisibility(View.GONE);
                holder.ibtn_radio_play.setVisibility(View.VISIBLE);
            }
        }
    }

    private void displayImageByDimenId(String s, ImageView iv, int width_id, int height_id) {
        // Uses the same URL scheme as the column results: the image path gets an
        // @<width>w_<height>h.webp suffix, with sizes from ZYDensity.dp2px on the dimen ids.
        ImageLoader.getInstance().displayImage(String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp", s, ZYDensity.dp2px(activity, width_id), ZYDensity.dp2px(activity, height_id)), iv);
    }


    @Override
    public int getItemCount() {
        return itemRadios.size();
    }

    public class ColumnViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_column_cover;
        /**
         * Shown whenever this row is not the radio currently playing.
         */
        private ImageView ibtn_radio_play;
        private TextView tv_column_title;
        private TextView tv_column_content;
        private LinearLayout ll_column;
        /**
         * Shown in place of ibtn_radio_play while this row's radio is playing.
         */
        private GifView gif_view;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            iv_column_cover = (ImageView) itemView.findViewById(R.id.iv_column_cover);
            ibtn_radio_play = (ImageView) itemView.findViewById(R.id.ibtn_radio_play);
            tv_column_title = (TextView) itemView.findViewById(R.id.tv_column_title);
            tv_column_content = (TextView) itemView.findViewById(R.id.tv_column_content);
            ll_column = (LinearLayout) itemView.findViewById(R.id.ll_column);
            gif_view = (GifView) itemView.findViewById(R.id.gif_view);
            ll_column.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click anywhere on ll_column reports the current adapter position with a
                    // null payload. Nothing is sent when no listener was given.
                    if (onChildViewClickListener != null) {
                        onChildViewClickListener.onChildViewClick(v, getAdapterPosition(), null);
                    }
                }
            });
        }
    }
}
