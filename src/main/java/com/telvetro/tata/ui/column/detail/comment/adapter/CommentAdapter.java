/*
 * Feeds a RecyclerView one list built from two: hot comments take the first positions and all
 * comments follow, with a section label on the first row of each group. Each row shows the avatar,
 * name, relative time, like count and like state. Replies show both the reply and the quoted
 * original, with the replied user's name spanned. Like taps and comment taps go to the
 * ColumnCommentViewHelper passed in, and avatar taps open the author's user space.
 */
package com.telvetro.tata.ui.column.detail.comment.adapter;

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
import com.telvetro.tata.entity.ColumnComment;
import com.telvetro.tata.ui.column.helper.ColumnCommentViewHelper;
import com.telvetro.tata.ui.radio.comment.adapter.RadioCommentSpan;
import com.telvetro.tata.utils.TaTaIntent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder>{

    private Activity activity;
    /**
     * Both lists start empty so counting and binding work before any data is set; the setters
     * store the caller's lists themselves rather than copies.
     */
    private ArrayList<ColumnComment.ColumnCommentInfo> allCommentList = new ArrayList<>();
    private ArrayList<ColumnComment.ColumnCommentInfo> hotCommentList = new ArrayList<>();
    private ColumnCommentViewHelper helper;

    public CommentAdapter(Activity activity, ColumnCommentViewHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setAllCommentList(ArrayList<ColumnComment.ColumnCommentInfo> allCommentList) {
        this.allCommentList = allCommentList;
        notifyDataSetChanged();
    }

    public void setHotCommentList(ArrayList<ColumnComment.ColumnCommentInfo> hotCommentList) {
        this.hotCommentList = hotCommentList;
        notifyDataSetChanged();
    }

    /**
     * Swaps both lists with one refresh instead of the two that calling each setter would cause.
     */
    public void setCommentList(ArrayList<ColumnComment.ColumnCommentInfo> allCommentList, ArrayList<ColumnComment.ColumnCommentInfo> hotCommentList) {
        this.allCommentList = allCommentList;
        this.hotCommentList = hotCommentList;
        notifyDataSetChanged();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item layout's root are not applied to
        // the row.
        View view = activity.getLayoutInflater().inflate(R.layout.item_column_comment, null);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, final int position) {

        final ColumnComment.ColumnCommentInfo s;
        // Hot comments fill positions below hotCommentList.size(), and later positions index into
        // allCommentList after that offset: with 2 hot and 5 comments, position 4 reads
        // allCommentList[2].
        if (position < hotCommentList.size()) {
            s = hotCommentList.get(position);
        } else {
            s = allCommentList.get(position - hotCommentList.size());
        }

        // A null entry binds nothing, so a recycled row keeps its earlier contents and listeners.
        if (s != null) {
            // The label goes on position 0 when hot comments exist, and on the first all-comment
            // row at hotCommentList.size(); with no hot comments, position 0 gets the newest
            // label. Every other row hides it explicitly because holders are reused.
            if (hotCommentList.size() != 0 && position == 0) {
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setText(activity.getString(R.string.hottest));
            } else if (allCommentList.size() != 0 && position == hotCommentList.size()) {
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setText(activity.getString(R.string.newest));
            } else {
                holder.tv_type.setVisibility(View.GONE);
            }

            if (position < hotCommentList.size()) {
                holder.tv_status.setVisibility(View.VISIBLE);
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage(s.getAvatar(), holder.avatar);
            holder.tv_name.setText(s.getUname());
            holder.tv_time.setText(ZYDate.getInstance().showTimeDifference(s.getCtime()));

            // A count of zero or less clears the text rather than showing 0.
            if (s.getDigg_count() <= 0) {
                holder.tv_good_count.setText(null);
            } else {
                holder.tv_good_count.setText(String.valueOf(s.getDigg_count()));
            }
            // Only is_digg equal to "1" picks the highlighted colour and blue icon; null, empty or
            // any other value resets both to the defaults.
            if(!TextUtils.isEmpty(s.getIs_digg()) && s.getIs_digg().equals("1")) {
                holder.tv_good_count.setTextColor(activity.getResources().getColor(R.color.bg_top));
                holder.iv_good_count.setImageResource(R.mipmap.icon_zan_blue_s);
            } else {
                holder.tv_good_count.setTextColor(activity.getResources().getColor(R.color.txt_label));
                holder.iv_good_count.setImageResource(R.mipmap.icon_zan_s);
            }
            //回复
            if (s.getReply_info().getUname() != null) {
                Spannable spanComment = Spannable.Factory.getInstance().newSpannable("回复@" + s.getReply_info().getUname() + "：" + s.getContent());

                // The span runs from the '@' at index 2 to name length + 3, covering "@name": for
                // the name Ann the text starts 回复@Ann： and the span is [2, 6).
                spanComment.setSpan(new RadioCommentSpan(activity, s.getReply_info().getUid()), 2, s.getReply_info().getUname().length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tv_comment.setText(spanComment);//回复
                holder.ll_reply.setVisibility(View.VISIBLE);

                Spannable spanReply = Spannable.Factory.getInstance().newSpannable("@" + s.getReply_info().getUname() + "：" + s.getReply_info().getContent());
                // This text starts with '@', so the span is [0, name length + 1), for example [0,
                // 4) for Ann.
                spanReply.setSpan(new RadioCommentSpan(activity, s.getReply_info().getUid()), 0, s.getReply_info().getUname().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_reply.setText(spanReply);//原话
            } else {
                // The reply block must be hidden here because a reused holder may still show an
                // earlier reply.
                holder.ll_reply.setVisibility(View.GONE);
                holder.tv_comment.setText(s.getContent());
            }

            // Listeners are replaced on each bind and capture this bind's comment and position, so
            // a reused row reports its current comment.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaTaIntent.getInstance().go2UserSpaceAc(activity, s.getUid());
                }
            });

            holder.ll_good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helper.onDiggClickListener(s, position);
                }
            });

            holder.tv_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helper.onItemClickListener(s);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the two list sizes added, matching the split in onBindViewHolder.
        return allCommentList.size() + hotCommentList.size();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder{

        TextView tv_name, tv_status, tv_time, tv_comment, tv_reply, tv_type, tv_good_count;
        LinearLayout ll_good, ll_reply;
        RoundImageView avatar;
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
