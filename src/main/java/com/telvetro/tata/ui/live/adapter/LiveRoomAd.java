/*
 * Builds one scrolling list with the live rooms in liveRoomList first, as header rows, and the
 * upcoming shows in foreShowList after them, as item rows, using HeaderRecyclerAdapter's position
 * split. Each setter replaces one list and refreshes the whole adapter. Both lists start empty,
 * and the counts call size() on them directly, so they must be non-null whenever the RecyclerView
 * asks for counts. Taps on a room row, its more button, or a show's follow button are reported to
 * LiveRoomViewHelper with a ClickType. Taps on an avatar open that user's space through
 * TaTaIntent.
 */
package com.telvetro.tata.ui.live.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zy.utils.ZYDate;
import cn.zy.views.HalfAngleImageView;
import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ForeShowList;
import com.telvetro.tata.entity.IdentityInfo;
import com.telvetro.tata.entity.ItemLiveRoom;
import com.telvetro.tata.ui.live.helper.LiveRoomViewHelper;
import com.telvetro.tata.utils.TaTaIntent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class is extended without type arguments, so the bind hooks take
 * RecyclerView.ViewHolder and cast it to the inner HeaderHolder and ItemHolder classes.
 */
public class LiveRoomAd extends HeaderRecyclerAdapter {

    private Activity activity;
    private LiveRoomViewHelper liveRoomViewHelper;
    /**
     * Starting with empty lists keeps both counts at zero until the setters supply data.
     */
    private List<ItemLiveRoom> liveRoomList = new ArrayList<>();
    private List<ForeShowList.ItemForeShow> foreShowList = new ArrayList<>();

    public LiveRoomAd(Activity activity, LiveRoomViewHelper liveRoomViewHelper) {
        this.activity = activity;
        this.liveRoomViewHelper = liveRoomViewHelper;
    }

    /**
     * Changing the room count shifts every show row's adapter position, which is why the whole
     * data set is refreshed rather than a range.
     */
    public void setLiveRoomList(List<ItemLiveRoom> liveRoomList) {
        this.liveRoomList = liveRoomList;
        notifyDataSetChanged();
    }

    public void setForeShowList(List<ForeShowList.ItemForeShow> foreShowList) {
        this.foreShowList = foreShowList;
        notifyDataSetChanged();
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Header rows are live rooms, inflated from item_live_room.
        return new HeaderHolder(activity.getLayoutInflater().inflate(R.layout.item_live_room, null));
    }

    @Override
    public ItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Item rows are upcoming shows, inflated from item_fore_show.
        return new ItemHolder(activity.getLayoutInflater().inflate(R.layout.item_fore_show, null));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For headers the adapter position equals the index into liveRoomList, since rooms fill
        // the front of the list.
        HeaderHolder headHolder = (HeaderHolder) holder;
        if (liveRoomList != null) {
            // Declared final so that the avatar listener below keeps this room even after the
            // holder is reused.
            final ItemLiveRoom itemRoom = liveRoomList.get(position);

            headHolder.riv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaTaIntent.getInstance().go2UserSpaceAc(activity, itemRoom.getUid());
                }
            });
            headHolder.tv_name.setText(itemRoom.getUname());

            // The official tag shows only when identity info exists and has a non-empty alias;
            // both other cases hide it explicitly, because holders are reused.
            IdentityInfo identityInfo = itemRoom.getIdentity_info();
            if (identityInfo != null) {
                if (TextUtils.isEmpty(identityInfo.getUser_identity_alias())) {
                    headHolder.tv_official.setVisibility(View.GONE);
                } else {
                    headHolder.tv_official.setVisibility(View.VISIBLE);
                    headHolder.tv_official.setText(identityInfo.getUser_identity_alias());
                }
            } else {
                headHolder.tv_official.setVisibility(View.GONE);
            }

            // When a room has no cover image URL, its avatar is used as the cover.
            if (TextUtils.isEmpty(itemRoom.getImage_url())) {
                ImageLoader.getInstance().displayImage(itemRoom.getAvatar(), headHolder.riv_cover);
            } else {
                ImageLoader.getInstance().displayImage(itemRoom.getImage_url(), headHolder.riv_cover);
            }
            ImageLoader.getInstance().displayImage(itemRoom.getAvatar(), headHolder.riv_head);
            // The look_live_num format string receives the room's real viewer count.
            headHolder.tv_look_live_num.setText(String.format(activity.getString(R.string.look_live_num), itemRoom.getViewer_real_count()));
            headHolder.tv_content.setText(itemRoom.getRoom_name());

            // The label row appears only for the identity type "special"; an empty or other type
            // hides it.
            if (!TextUtils.isEmpty(itemRoom.getIdentity_type()) && itemRoom.getIdentity_type().equals("special")) {
                headHolder.ll_label.setVisibility(View.VISIBLE);
            } else {
                headHolder.ll_label.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(itemRoom.getIdentity_fee())) {
                // The fee is parsed as a decimal number, so non-numeric text throws
                // NumberFormatException; for example "12.5" goes to the visible branch.
                double price = Double.parseDouble(itemRoom.getIdentity_fee());
                // A fee of exactly 0 hides the price badge even though its text is set to the free
                // string.
                if (price == 0) {
                    headHolder.tv_buy_state.setVisibility(View.GONE);
                    headHolder.tv_buy_state.setText(activity.getString(R.string.free));
                } else {
                    headHolder.tv_buy_state.setVisibility(View.VISIBLE);
                    // Non-zero fees are shown through the recharge_money_f format with the parsed
                    // double.
                    headHolder.tv_buy_state.setText(String.format(activity.getString(R.string.recharge_money_f), price));
                }
            }
        }
    }

    @Override
    public void onBindItemHolderViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position here is already an index into foreShowList, because the base adapter
        // subtracted the room count.
        final ItemHolder itemHolder = (ItemHolder) holder;
        if (foreShowList == null) return;
        final ForeShowList.ItemForeShow itemForeShow = foreShowList.get(position);

        // With 3 shows, only index 0 shows the ll_fore_show block and only index 2 shows tv_bot; a
        // single show gets both.
        itemHolder.ll_fore_show.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        itemHolder.tv_bot.setVisibility(position == foreShowList.size() - 1 ? View.VISIBLE : View.GONE);
        itemHolder.riv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaTaIntent.getInstance().go2UserSpaceAc(activity, itemForeShow.getUid());
            }
        });
        // With no image URL, any pending load for this reused view is cancelled first, so that an
        // earlier request cannot replace the grey placeholder when it finishes.
        if (!TextUtils.isEmpty(itemForeShow.getImage_url())) {
            ImageLoader.getInstance().displayImage(itemForeShow.getImage_url(), itemHolder.half_view);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(itemHolder.half_view);
            itemHolder.half_view.setImageResource(R.drawable.placeholder_grey);
        }

        if (!TextUtils.isEmpty(itemForeShow.getIdentity_type()) && itemForeShow.getIdentity_type().equals("special")) {
            itemHolder.ll_label.setVisibility(View.VISIBLE);
        } else {
            itemHolder.ll_label.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(itemForeShow.getIdentity_fee())) {
            double price = Double.parseDouble(itemForeShow.getIdentity_fee());
            if (price == 0) {
                itemHolder.tv_buy_state.setVisibility(View.GONE);
                itemHolder.tv_buy_state.setText(activity.getString(R.string.free));
            } else {
                itemHolder.tv_buy_state.setVisibility(View.VISIBLE);
                itemHolder.tv_buy_state.setText(String.format(activity.getString(R.string.recharge_money_f), price));
            }
        }
        if (!TextUtils.isEmpty(itemForeShow.getFollow_state())) {
            // States "0" and "2" show the attention text on the bg_fore_attention background in
            // white; any other non-empty state shows be_attention with no background in the
            // subhead color.
            if (itemForeShow.getFollow_state().equals("0") || itemForeShow.getFollow_state().equals("2")) {
                itemHolder.tv_attention.setText(activity.getString(R.string.attention));
                // getDrawable with a theme argument needs API 21, so older devices use the
                // single-argument overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    itemHolder.tv_attention.setBackground(activity.getResources().getDrawable(R.drawable.bg_fore_attention, null));
                } else {
                    itemHolder.tv_attention.setBackground(activity.getResources().getDrawable(R.drawable.bg_fore_attention));
                }
                // getColor with a theme argument needs API 23, so older devices use the
                // single-argument overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    itemHolder.tv_attention.setTextColor(activity.getResources().getColor(R.color.white, null));
                } else {
                    itemHolder.tv_attention.setTextColor(activity.getResources().getColor(R.color.white));
                }

            } else {
                itemHolder.tv_attention.setText(activity.getString(R.string.be_attention));
                itemHolder.tv_attention.setBackground(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    itemHolder.tv_attention.setTextColor(activity.getResources().getColor(R.color.txt_subhead, null));
                } else {
                    itemHolder.tv_attention.setTextColor(activity.getResources().getColor(R.color.txt_subhead));
                }
            }
            // The follow listener is set only when a follow state exists.
            itemHolder.tv_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read again at tap time, so if the entity's state is changed
                    // after a follow request, the next tap reports the opposite ClickType.
                    if (itemForeShow.getFollow_state().equals("0") || itemForeShow.getFollow_state().equals("2")) {
                        // The position reported is the index into foreShowList captured at bind
                        // time, unlike room clicks, which report the adapter position.
                        liveRoomViewHelper.onLiveItemClickListener(position, LiveRoomViewHelper.ClickType.Attention);
                    } else {
                        liveRoomViewHelper.onLiveItemClickListener(position, LiveRoomViewHelper.ClickType.Cancel_Attention);
                    }
                }
            });
        }
        // An end timestamp of 0 gives a start-only time label; see getTime.
        itemHolder.tv_fore_time.setText(getTime(itemForeShow.getStart_timestamp(), itemForeShow.getEnd_timestamp()));
        ImageLoader.getInstance().displayImage(itemForeShow.getAvatar(), itemHolder.riv_head);
        itemHolder.tv_name.setText(itemForeShow.getUname());
        IdentityInfo identityInfo = itemForeShow.getIdentity_info();
        if (identityInfo != null) {
            if (TextUtils.isEmpty(identityInfo.getUser_identity_alias())) {
                itemHolder.tv_official.setVisibility(View.GONE);
            } else {
                itemHolder.tv_official.setVisibility(View.VISIBLE);
                itemHolder.tv_official.setText(identityInfo.getUser_identity_alias());
            }
        } else {
            itemHolder.tv_official.setVisibility(View.GONE);
        }

        itemHolder.tv_fore_title.setText(itemForeShow.getTitle());
        itemHolder.tv_fore_content.setText(itemForeShow.getContent());
    }


    /**
     * Formats the show's time label using ZYDate with the HH:mm pattern. For example, a start that
     * formats as 20:00 with no end gives "直播时间：20:00". With an end that formats as 21:30, it gives
     * "直播时间：20:00 - 21:30".
     */
    private String getTime(long start_time, long end_time) {
        String startTime = ZYDate.getInstance().getDate(start_time, "HH:mm");
        String s;
        if (end_time != 0) {
            String endTime = ZYDate.getInstance().getDate(end_time, "HH:mm");
            s = "直播时间：" + startTime + " - " + endTime;
        } else {
            s = "直播时间：" + startTime;
        }
        return s;
    }


    @Override
    public int getHeadViewCount() {
        // The room count is the header count, so the rooms occupy adapter positions 0 to size - 1.
        return liveRoomList.size();
    }

    @Override
    public int getItemViewCount() {
        return foreShowList.size();
    }

    @Override
    public int getItemCount() {
        // This returns the same sum as the base class computes through the two count methods.
        return liveRoomList.size() + foreShowList.size();
    }


    /**
     * Holds the views of one live-room row, sizes its cover, and wires its click listeners once at
     * creation.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        private RoundImageView riv_head;
        private TextView tv_name;
        private TextView tv_official;
        private TextView tv_buy_state;
        private LinearLayout ll_label;
        private TextView tv_look_live_num;
        private TextView tv_content;
        private RelativeLayout rl_live;
        private RoundImageView riv_cover;
        private ImageView iv_shade;
        private ImageView ibtn_more;

        public HeaderHolder(View itemView) {
            super(itemView);
            riv_head = (RoundImageView) itemView.findViewById(R.id.riv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_official = (TextView) itemView.findViewById(R.id.tv_official);
            tv_buy_state = (TextView) itemView.findViewById(R.id.tv_buy_state);
            ll_label = (LinearLayout) itemView.findViewById(R.id.ll_label);
            tv_look_live_num = (TextView) itemView.findViewById(R.id.tv_look_live_num);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            rl_live = (RelativeLayout) itemView.findViewById(R.id.rl_live);
            riv_cover = (RoundImageView) itemView.findViewById(R.id.riv_cover);
            iv_shade = (ImageView) itemView.findViewById(R.id.iv_shade);
            ibtn_more = (ImageView) itemView.findViewById(R.id.ibtn_more);

            // The cover height is kept at a 16:9 ratio of the screen width minus the dim60 inset.
            // For example, with a 1080 px screen and a 180 px inset, (1080 - 180) * 9 / 16 = 506
            // px, using integer division.
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int height = (metrics.widthPixels - activity.getResources().getDimensionPixelSize(R.dimen.dim60)) * 9 / 16;
            // These are RelativeLayout params, so the parent of the cover and shade views must be
            // a RelativeLayout.
            riv_cover.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, height));
            iv_shade.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            // Without a helper, the row and its more button get no listeners at all.
            if (liveRoomViewHelper != null) {
                rl_live.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is read at tap time; for rooms it is also their
                        // index in liveRoomList.
                        liveRoomViewHelper.onLiveItemClickListener(getAdapterPosition(), LiveRoomViewHelper
                                .ClickType.ItemClick);
                    }
                });

                ibtn_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        liveRoomViewHelper.onLiveItemClickListener(getAdapterPosition(), LiveRoomViewHelper.ClickType
                                .More);
                    }
                });
            }
        }
    }

    /**
     * Holds the views of one show row; unlike HeaderHolder, its listeners are set again on every
     * bind, because they capture the bound show.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private HalfAngleImageView half_view;
        private RoundImageView riv_head;
        private TextView tv_fore_title;
        private TextView tv_fore_content;
        private TextView tv_fore_time;
        private TextView tv_name;
        private TextView tv_official;
        private TextView tv_buy_state;
        private TextView tv_attention;
        private LinearLayout ll_label;
        //分割线
        private TextView tv_bot;
        private LinearLayout ll_fore_show;

        public ItemHolder(View itemView) {
            super(itemView);
            half_view = (HalfAngleImageView) itemView.findViewById(R.id.half_view);
            riv_head = (RoundImageView) itemView.findViewById(R.id.riv_head);
            tv_fore_title = (TextView) itemView.findViewById(R.id.tv_fore_title);
            tv_fore_content = (TextView) itemView.findViewById(R.id.tv_fore_content);
            tv_fore_time = (TextView) itemView.findViewById(R.id.tv_fore_time);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_bot = (TextView) itemView.findViewById(R.id.tv_bot);
            tv_official = (TextView) itemView.findViewById(R.id.tv_official);
            tv_buy_state = (TextView) itemView.findViewById(R.id.tv_buy_state);
            tv_attention = (TextView) itemView.findViewById(R.id.tv_attention);
            ll_fore_show = (LinearLayout) itemView.findViewById(R.id.ll_fore_show);
            ll_label = (LinearLayout) itemView.findViewById(R.id.ll_label);
        }
    }
}
