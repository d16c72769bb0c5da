/*
 * Binds one RecyclerView list built from two comment lists, hot comments first and then all
 * comments, into rows inflated from a single item layout. Callers replace either list through the
 * setters, which refresh the whole view. onBindViewHolder maps each position into the right list,
 * adds a section header at the start of each non-empty group, and renders the like state and any
 * reply text. It forwards avatar taps to TaTaIntent and like and comment taps to the
 * RadioCommentViewHelper. RadioCommentSpan colours the replied-to name inside the comment text.
 */
package com.telvetro.tata.ui.radio.comment.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zy.utils.ZYDate;
import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemRadioComment;
import com.telvetro.tata.ui.radio.help.RadioCommentViewHelper;
import com.telvetro.tata.utils.TaTaIntent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RadioCommentAd extends RecyclerView.Adapter<RadioCommentAd.CommentViewHolder> {

    private Activity activity;
    private RadioCommentViewHelper helper;
    /**
     * Both lists start empty and must never be set to null, because getItemCount and
     * onBindViewHolder call size() on them.
     */
    private ArrayList<ItemRadioComment> allCommentList = new ArrayList<>();
    private ArrayList<ItemRadioComment> hotCommentList = new ArrayList<>();

    public RadioCommentAd(Activity activity, RadioCommentViewHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    public void setAllCommentList(ArrayList<ItemRadioComment> list) {
        this.allCommentList = list;
        notifyDataSetChanged();
    }

    public void setHotCommentList(ArrayList<ItemRadioComment> list) {
        this.hotCommentList = list;
        notifyDataSetChanged();
    }

    /**
     * Replaces both lists with a single refresh, instead of the two refreshes that calling both
     * single setters would trigger.
     */
    public void setCommentList(ArrayList<ItemRadioComment> allList, ArrayList<ItemRadioComment> hotList) {
        this.allCommentList = allList;
        this.hotCommentList = hotList;
        notifyDataSetChanged();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = activity.getLayoutInflater().inflate(R.layout.item_column_comment, null);

        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, final int position) {
        ItemRadioComment commentInfo;
        // Positions below the hot size read hot comments, and later positions are shifted down by
        // that size: with 2 hot and 3 all comments, position 3 reads allCommentList index 1, and
        // the total count is 5.
        if (position < hotCommentList.size()) {
            commentInfo = hotCommentList.get(position);
        } else {
            commentInfo = allCommentList.get(position - hotCommentList.size());
        }
        // A null entry is skipped, so none of the views below are set for it.
        if (commentInfo != null) {

            // The first hot row gets the hottest label and the first row after the hot block gets
            // the newest label; when the hot list is empty, position 0 equals the hot size, so the
            // first row gets the newest label instead.
            if (hotCommentList.size() != 0 && position == 0) {
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setText(activity.getString(R.string.hottest));

            } else if (allCommentList.size() != 0 && position == hotCommentList.size()) {
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setText(activity.getString(R.string.newest));
            } else {
                holder.tv_type.setVisibility(View.GONE);
            }

            // The status label marks only rows in the hot block.
            if (position < hotCommentList.size()) {
                holder.tv_status.setVisibility(View.VISIBLE);
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage(commentInfo.getAvatar(), holder.avatar);
            holder.tv_name.setText(commentInfo.getUname());
            holder.tv_time.setText(ZYDate.getInstance().showTimeDifference(commentInfo.getCtime()));
            // A count of zero or less clears the text, so no number is shown.
            if (commentInfo.getCount_digg() <= 0) {
                holder.tv_good_count.setText(null);
            } else {
                holder.tv_good_count.setText(String.valueOf(commentInfo.getCount_digg()));
            }
            // Only the exact value "Y" selects the highlighted colour and the blue icon; null,
            // empty or any other value uses the plain style.
            if (!TextUtils.isEmpty(commentInfo.getDigg()) && commentInfo.getDigg().equals("Y")) {
                holder.tv_good_count.setTextColor(activity.getResources().getColor(R.color.bg_top));
                holder.iv_good_count.setImageResource(R.mipmap.icon_zan_blue_s);
            } else {
                holder.tv_good_count.setTextColor(activity.getResources().getColor(R.color.txt_label));
                holder.iv_good_count.setImageResource(R.mipmap.icon_zan_s);
            }
            // getData() must not return null here, since it is read without a check; the reply
            // block is shown only when the replied-to name is non-empty.
            if (commentInfo.getData().getUname() != null && !commentInfo.getData().getUname().equals("")) {

                Spannable span = Spannable.Factory.getInstance().newSpannable("回复@" + (commentInfo.getData().getUname() +
                        "：") + commentInfo.getContent());
                // Two prefix characters come before "@", so the span runs from index 2 to name
                // length plus 3 and covers "@name" but not the colon; for the name "Ann" it covers
                // indices 2 to 5.
                span.setSpan(new RadioCommentSpan(activity, commentInfo.getReply_uid()), 2,
                        (commentInfo.getData().getUname().length() + 3), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_comment.setText(span);
                holder.ll_reply.setVisibility(View.VISIBLE);

                Spannable span_reply = Spannable.Factory.getInstance().newSpannable("@" +
                        (commentInfo.getData().getUname() + "：") + (commentInfo.getData().getContent()));
                // This text starts with "@", so the span runs from 0 to name length plus 1 and
                // again covers "@name" without the colon.
                span_reply.setSpan(new RadioCommentSpan(activity, commentInfo.getReply_uid()), 0,
                        (commentInfo.getData().getUname().length() + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_reply.setText(span_reply);
            } else {
                holder.ll_reply.setVisibility(View.GONE);
                holder.tv_comment.setText(commentInfo.getContent());
            }

            // Listeners are set on every bind because holders are recycled; each new listener
            // replaces the old one, so a tap acts on the comment now shown, and the like listener
            // passes the position captured at bind time.
            final ItemRadioComment comment = commentInfo;
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TaTaIntent.getInstance().go2UserSpaceAc(activity, comment.getUid());

                }
            });

            holder.ll_good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    helper.onDiggClickListener(comment, position);

                }
            });

            holder.tv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helper.onItemClickListener(comment);
                }
            });

        }
    }

    @Override
    public int getItemCount() {

        return allCommentList.size() + hotCommentList.size();
    }


    /**
     * Looks up each child view once when a row is inflated, so binding only has to set values.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        RoundImageView avatar;
        TextView tv_name;
        TextView tv_status;
        TextView tv_time;
        TextView tv_comment;
        TextView tv_reply;
        TextView tv_type;
        LinearLayout ll_good;
        LinearLayout ll_reply;
        TextView tv_good_count;
        ImageView iv_good_count;
        RelativeLayout rl_comment;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            ll_good = (LinearLayout) itemView.findViewById(R.id.ll_good);
            ll_reply = (LinearLayout) itemView.findViewById(R.id.ll_reply);
            tv_good_count = (TextView) itemView.findViewById(R.id.tv_good_count);
            iv_good_count = (ImageView) itemView.findViewById(R.id.iv_good_count);
            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
        }
    }
}
