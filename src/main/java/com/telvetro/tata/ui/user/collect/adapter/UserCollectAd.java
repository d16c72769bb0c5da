/*
 * Binds the activity's list of collected entries to rows showing the time, tag, title and a sized
 * image; rows for any origin other than column also show either a static radio icon or an animated
 * GIF when that radio is playing. The playing state comes from the static
 * RadioPlayHelper.PLAYING_RADIO and the helper's current action rather than from the list, so rows
 * only change when the activity calls notifyDataSetChanged.
 */
package com.telvetro.tata.ui.user.collect.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemUserCollect;
import com.telvetro.tata.service.RadioPlayService;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.view.GifView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

public class UserCollectAd extends RecyclerView.Adapter<UserCollectAd.CollectViewHolder> {
    private Activity activity;
    /**
     * The same list object the activity fills; the adapter only reads it.
     */
    private ArrayList<ItemUserCollect> itemUserCollects;

    private int imgHeight, imgWidth; //图片的宽度/高度

    public UserCollectAd(Activity activity, ArrayList<ItemUserCollect> itemUserCollects) {
        this.activity = activity;
        this.itemUserCollects = itemUserCollects;

        // Both sides come from dim120 in pixels, so every image is requested square.
        this.imgHeight = activity.getResources().getDimensionPixelOffset(R.dimen.dim120);
        this.imgWidth = imgHeight;
    }

    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectViewHolder(activity.getLayoutInflater().inflate(R.layout.item_user_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(CollectViewHolder holder, int position) {
        // Stays null when nothing has been set playing, so no radio row can match.
        String playingRadioID = null;
        if (RadioPlayHelper.PLAYING_RADIO != null) {
            playingRadioID = RadioPlayHelper.PLAYING_RADIO.getRid();
        }

        ItemUserCollect itemUserCollect = itemUserCollects.get(position);
        ItemUserCollect.Data itemCollectData = itemUserCollect.getData();

        holder.tv_time.setText(itemUserCollect.getCreated_at());
        // Only the last row shows the bottom view.
        holder.tv_bot.setVisibility(position == itemUserCollects.size() - 1 ? View.VISIBLE : View.GONE);
        holder.tv_type.setText(itemCollectData.getTag_first());
        // Any origin other than column, including topic, is drawn as a radio row, and its type
        // text replaces the tag set above.
        if (itemUserCollect.getOrigin().equals("column")) { //栏目
            ImageLoader.getInstance().displayImage(getImageURL(itemCollectData.getFront_cover()), holder.iv_img);
            holder.tv_title.setText(itemCollectData.getTitle());

            holder.iv_radio.setVisibility(View.GONE);
            holder.gif_view.setVisibility(View.GONE);
        } else {                                            //电台
            ImageLoader.getInstance().displayImage(getImageURL(itemCollectData.getImage()), holder.iv_img);
            holder.tv_title.setText(itemCollectData.getTitle());
            holder.tv_type.setText(activity.getString(R.string.radio));

            // The GIF shows only when this row's rid matches the playing radio and the action is
            // play or continue; any other action falls back to the static icon.
            if (playingRadioID != null && playingRadioID.equals(itemUserCollect.getData().getRid())
                    && (RadioPlayHelper.getInstance().getAction() == RadioPlayService.ACTION_PLAY
                    || RadioPlayHelper.getInstance().getAction() == RadioPlayService.ACTION_CONTINUE)) {
                holder.gif_view.setVisibility(View.VISIBLE);
                holder.iv_radio.setVisibility(View.GONE);

                holder.gif_view.setMovieResource(R.raw.icon_radio_playing);
            } else {
                holder.gif_view.setVisibility(View.GONE);
                holder.iv_radio.setVisibility(View.VISIBLE);
            }
        }
    }

    private String getImageURL(String front_cover_url) {
        return String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp", front_cover_url, imgWidth, imgHeight);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return itemUserCollects != null ? itemUserCollects.size() : 0;
    }

    class CollectViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;       //收藏类型

        TextView tv_time;       //收藏时间

        TextView tv_title;      //收藏标题

        TextView tv_bot;        //底部

        ImageView iv_img;       //收藏图片

        ImageView iv_radio;     //空心的电台（不播放电台时显示的）

        GifView gif_view;       //实心的电台gif（播放时显示的）

        CollectViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_bot = (TextView) itemView.findViewById(R.id.tv_bot);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_radio = (ImageView) itemView.findViewById(R.id.iv_radio);
            gif_view = (GifView) itemView.findViewById(R.id.gif_view);

            // onBindViewHolder sets tv_bot again on every bind, so this only sets its visibility
            // before the first bind.
            if (itemUserCollects != null && itemUserCollects.size() == getAdapterPosition()) {
                tv_bot.setVisibility(View.VISIBLE);
            } else {
                tv_bot.setVisibility(View.GONE);
            }
        }
    }
}
