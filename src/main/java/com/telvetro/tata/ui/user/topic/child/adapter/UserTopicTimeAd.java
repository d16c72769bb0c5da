/*
 * Binds ItemTopicJoin records to timeline rows on a user's topic page. getView inflates each row
 * once, keeps its views in a ViewHolder stored as the row's tag, and fills in the text, counts,
 * icons and like state. It then calls setClickListener to attach the handlers. Image posts go
 * through setMediaData2View and then setImage2View, which size a grid from the widths worked out
 * in the constructor. Video posts get a square cover of the same full width. Taps on the other,
 * comment and heart buttons go to the constructor's listener; other taps open screens through
 * TaTaIntent.
 */
package com.telvetro.tata.ui.user.topic.child.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYDensity;

import com.telvetro.tata.R;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemMediaData;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.ui.base.TaTaAdapter;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLogic;

import java.util.ArrayList;

public class UserTopicTimeAd extends TaTaAdapter<ItemTopicJoin> {

    private OnChildViewClickListener onChildViewClickListener;

    // 是否是查看他人主页，true为查看他人主页，显示其他按钮；false为查看自己主页，不显示其他按钮
    private boolean isOtherUser;

    /**
     * Pixel widths computed once and shared by the image grid and the video cover. oneWidth is the
     * screen width minus the dim100 size. fourWidth is one cell of a two-column row and nineWidth
     * one cell of a three-column row, each after removing the gaps between cells. For example,
     * with oneWidth 980 and margin 3, integer division gives fourWidth (980-3)/2 = 488 and
     * nineWidth (980-6)/3 = 324.
     */
    private int oneWidth, fourWidth, nineWidth;

    // 每一个GridLayout的item之间的间隔
    private int margin;

    /**
     * isOtherUser is only read when a row is first inflated. The visibility of the other button
     * and the comment button's icon therefore stay fixed for the whole life of this adapter.
     */
    public UserTopicTimeAd(Activity activity, boolean is_other_user, OnChildViewClickListener onChildViewClickListener) {
        super(activity);
        this.isOtherUser = is_other_user;
        this.onChildViewClickListener = onChildViewClickListener;
        margin = ZYDensity.dp2px(activity, R.dimen.dim1);
        oneWidth = activity.getResources().getDisplayMetrics().widthPixels - ZYDensity.dp2px(activity, R.dimen.dim100);
        fourWidth = (oneWidth - margin) / 2;
        nineWidth = (oneWidth - 2 * margin) / 3;
    }

    @Override
    public int getCount() {
        // An empty or null list gives no rows at all. Otherwise one row is added after the base
        // count; getView draws that trailing position with the topic block hidden.
        return arrayList == null || arrayList.size() == 0 ? 0 : super.getCount() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The inflated view is built without a parent. The ViewHolder saved with setTag lets
        // recycled rows skip every findViewById call.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_user_topic_time, null);
            holder = new ViewHolder();
            holder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.ll_topic_join = (LinearLayout) convertView.findViewById(R.id.ll_topic_join);
            holder.tv_topic_name = (TextView) convertView.findViewById(R.id.tv_topic_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.ll_look_love_count = (LinearLayout) convertView.findViewById(R.id.ll_look_love_count);
            holder.tv_look_num = (TextView) convertView.findViewById(R.id.tv_look_num);
            holder.tv_heart_num = (TextView) convertView.findViewById(R.id.tv_heart_num);
            holder.tv_look_heart = (TextView) convertView.findViewById(R.id.tv_look_heart);
            holder.btn_more_content = (TextView) convertView.findViewById(R.id.btn_more_content);
            holder.gl_imgs = (GridLayout) convertView.findViewById(R.id.gl_imgs);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.rl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
            holder.iv_front_cover = (ImageView) convertView.findViewById(R.id.iv_front_cover);
            holder.ibtn_play = (ImageView) convertView.findViewById(R.id.ibtn_play);
            holder.ibtn_other = (ImageView) convertView.findViewById(R.id.ibtn_other);
            if (isOtherUser) {
                holder.ibtn_other.setVisibility(View.VISIBLE);
            } else {
                holder.ibtn_other.setVisibility(View.GONE);
            }
            holder.ibtn_comment = (ImageView) convertView.findViewById(R.id.ibtn_comment);
            if (isOtherUser) {
                holder.ibtn_comment.setImageResource(R.mipmap.icon_topic_to_chat);
            } else {
                holder.ibtn_comment.setImageResource(R.mipmap.icon_topic_del);
            }
            holder.ibtn_heart = (ImageView) convertView.findViewById(R.id.ibtn_heart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions that map to a list entry are filled with data. The trailing extra row falls to
        // the else branch. A null entry leaves a recycled row showing whatever it held before.
        if (arrayList != null && position < arrayList.size()) {
            final ItemTopicJoin itemUserTopic = arrayList.get(position);
            if (itemUserTopic != null) {
                // These views are made visible again because a recycled view may last have been
                // used for the trailing row, which hides them.
                holder.iv_type.setVisibility(View.VISIBLE);
                holder.ll_topic_join.setVisibility(View.VISIBLE);
                holder.tv_topic_name.setText(getString(R.string.topic_title_name, itemUserTopic.getTitle()));
                // The ctime value goes through Long.valueOf and is formatted with a full
                // date-and-time pattern.
                holder.tv_time.setText(ZYDate.getInstance().getDate(Long.valueOf(itemUserTopic.getCtime()), "yyyy-MM-dd HH:mm:ss"));
                TaTaLogic.getInstance().showHtmlStyleTextView(activity, holder.tv_content, itemUserTopic.getContent(),
                        "网页链接");
                holder.tv_look_num.setText(String.valueOf(itemUserTopic.getView_count()));
                holder.tv_heart_num.setText(String.valueOf(itemUserTopic.getLove_count()));
                holder.tv_look_heart.setText(getString(R.string.topic_visit_praise_num,
                        String.valueOf(itemUserTopic.getView_count()), String.valueOf(itemUserTopic.getLove_count())));
                // An empty media type hides the icon with INVISIBLE, so its space is kept. A type
                // other than the three listed keeps the icon and visibility left from the row's
                // earlier use.
                if (TextUtils.isEmpty(itemUserTopic.getMedia_type())) {
                    holder.iv_type.setVisibility(View.INVISIBLE);
                } else if (itemUserTopic.getMedia_type().equals("image")) {
                    holder.iv_type.setVisibility(View.VISIBLE);
                    holder.iv_type.setImageResource(R.mipmap.icon_img);
                } else if (itemUserTopic.getMedia_type().equals("voice")) {
                    holder.iv_type.setVisibility(View.VISIBLE);
                    holder.iv_type.setImageResource(R.mipmap.icon_radio);
                } else if (itemUserTopic.getMedia_type().equals("video")) {
                    holder.iv_type.setVisibility(View.VISIBLE);
                    holder.iv_type.setImageResource(R.mipmap.icon_video);
                }
                // 非话题发布者显示“已加入”，发布者显示“已发布”
                if (itemUserTopic.getIs_topic_publish() == 0) {
                    holder.tv_action.setText(getString(R.string.topic_joined));
                } else {
                    holder.tv_action.setText(getString(R.string.topic_pushed));
                }
                // Only is_digg equal to 1 shows the blue like icon; any other value shows the
                // plain one.
                if (itemUserTopic.getIs_digg() == 1) {
                    holder.ibtn_heart.setImageResource(R.mipmap.icon_zan_blue_l);
                } else {
                    holder.ibtn_heart.setImageResource(R.mipmap.icon_zan_l);
                }

                // Listeners are attached again on every bind because holders are reused. Each new
                // handler captures this row's position and item.
                setClickListener(position, holder, itemUserTopic);

                // The string literal comes first in equals, so a null media type falls through to
                // the last branch, which hides both the grid and the video frame.
                if ("image".equals(itemUserTopic.getMedia_type())) {
                    holder.gl_imgs.setVisibility(View.VISIBLE);
                    holder.rl_video.setVisibility(View.GONE);
                    setMediaData2View(holder, itemUserTopic.getMedia_data());
                } else if ("video".equals(itemUserTopic.getMedia_type())) {
                    holder.gl_imgs.setVisibility(View.GONE);
                    holder.rl_video.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rl_video.getLayoutParams();
                    // The video frame is a square with each side equal to oneWidth.
                    layoutParams.width = layoutParams.height = oneWidth;
                    holder.rl_video.setLayoutParams(layoutParams);
                    // Only the first media entry is used, so a video post needs a non-null media
                    // list with at least one entry.
                    final ItemMediaData itemMediaData = itemUserTopic.getMedia_data().get(0);
                    displayImage(itemMediaData.getFront_cover(), holder.iv_front_cover, oneWidth, oneWidth);
                    holder.ibtn_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TaTaIntent.getInstance().go2TopicVideoPlayAc(activity, itemMediaData.getUrl());
                        }
                    });
                } else {
                    holder.gl_imgs.setVisibility(View.GONE);
                    holder.rl_video.setVisibility(View.GONE);
                }
            }
        } else {
            holder.iv_type.setVisibility(View.INVISIBLE);
            holder.ll_topic_join.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 设置点击监听事件
     *
     * @param position
     * @param holder
     * @param itemUserTopic
     */
    private void setClickListener(final int position, final ViewHolder holder, final ItemTopicJoin itemUserTopic) {
        holder.tv_look_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Tapping the like count opens the join-look screen with this join record's id and the
        // fixed argument 1.
        holder.tv_heart_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaTaIntent.getInstance().go2TopicJoinLookAc(activity, itemUserTopic.getId(), 1);
            }
        });
        // The topic name opens topic detail using getTopic_id, the topic's id, not the join
        // record's getId.
        holder.tv_topic_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaTaIntent.getInstance().go2TopicDetailAc(activity, itemUserTopic.getTopic_id(), itemUserTopic.getTitle(),
                        0, 0, itemUserTopic.getMedia_type(), false);
            }
        });

        // The other, comment and heart buttons each pass the tapped view, the position and the
        // join id to the same listener. The listener tells the three apart by the view it
        // receives.
        holder.ibtn_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickListener != null) {
                    onChildViewClickListener.onChildViewClick(v, position, itemUserTopic.getId());
                }
            }
        });

        // The line count is only known after layout, so the check waits for the next pre-draw. The
        // listener removes itself first, so it runs once per bind. It sees the collapsed state set
        // below, and a count equal to MAX_TXT_LINE also shows the expand button.
        ViewTreeObserver viewTreeObserver = holder.tv_content.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.tv_content.getViewTreeObserver().removeOnPreDrawListener(this);
                if (holder.tv_content.getLineCount() >= TaTaConstants.MAX_TXT_LINE) {
                    holder.btn_more_content.setVisibility(View.VISIBLE);
                } else {
                    holder.btn_more_content.setVisibility(View.GONE);
                }
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });
        // Every bind resets the row to collapsed with the expand label, so a recycled row does not
        // stay expanded from an earlier item.
        holder.tv_content.setMaxLines(TaTaConstants.MAX_TXT_LINE);
        holder.btn_more_content.setText(getString(R.string.expand));
        holder.btn_more_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle state is read from the button's current label. The pack_up label
                // means the text is expanded, so the tap collapses it; otherwise Integer.MAX_VALUE
                // lifts the line cap.
                if (holder.btn_more_content.getText().toString().equals(getString(R.string.pack_up))) {
                    holder.tv_content.setMaxLines(TaTaConstants.MAX_TXT_LINE);
                    holder.btn_more_content.setText(getString(R.string.expand));
                } else {
                    holder.tv_content.setMaxLines(Integer.MAX_VALUE);
                    holder.btn_more_content.setText(getString(R.string.pack_up));
                }
            }
        });

        holder.ibtn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickListener != null) {
                    onChildViewClickListener.onChildViewClick(v, position, itemUserTopic.getId());
                }
            }
        });
        holder.ibtn_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickListener != null) {
                    onChildViewClickListener.onChildViewClick(v, position, itemUserTopic.getId());
                }
            }
        });
    }

    /**
     * 处理多媒体数据
     *
     * @param holder
     * @param itemMediaDatas
     */
    private void setMediaData2View(final ViewHolder holder, final ArrayList<ItemMediaData> itemMediaDatas) {
        // Old image views are cleared first, so a recycled grid does not pile up images from
        // earlier items. A null or empty list hides the grid.
        holder.gl_imgs.removeAllViews();
        if (itemMediaDatas != null && itemMediaDatas.size() > 0) {
            holder.gl_imgs.setVisibility(View.VISIBLE);
            setImage2View(holder, itemMediaDatas);
        } else {
            holder.gl_imgs.setVisibility(View.GONE);
        }
    }

    /**
     * 根据多媒体数据展示多张图片
     *
     * @param holder
     * @param itemMediaDatas
     */
    private void setImage2View(final ViewHolder holder, ArrayList<ItemMediaData> itemMediaDatas) {
        // The column count and grid size depend on how many images there are. One image fills a
        // oneWidth square. Two make one row of fourWidth cells. Three or four make two rows of
        // two. Five or six make two rows of three nineWidth cells, and seven to nine make three
        // such rows. Above nine no branch runs: cells stay oneWidth and the grid keeps its current
        // size and column count.
        int ivWidth = oneWidth, img_count = itemMediaDatas.size();
        LinearLayout.LayoutParams gl_lp = (LinearLayout.LayoutParams) holder.gl_imgs.getLayoutParams();

        if (img_count == 1) {
            gl_lp.width = gl_lp.height = oneWidth;
            ivWidth = oneWidth;
            holder.gl_imgs.setColumnCount(1);
        } else if (img_count == 2) {
            gl_lp.width = oneWidth;
            gl_lp.height = fourWidth;
            holder.gl_imgs.setColumnCount(2);
            ivWidth = fourWidth;
        } else if (img_count == 3 || img_count == 4) {
            gl_lp.width = oneWidth;
            gl_lp.height = fourWidth * 2;
            holder.gl_imgs.setColumnCount(2);
            ivWidth = fourWidth;
        } else if (img_count == 5 || img_count == 6) {
            gl_lp.width = oneWidth;
            gl_lp.height = nineWidth * 2;
            holder.gl_imgs.setColumnCount(3);
            ivWidth = nineWidth;
        } else if (img_count == 7 || img_count == 8 || img_count == 9) {
            gl_lp.width = oneWidth;
            gl_lp.height = nineWidth * 3;
            holder.gl_imgs.setColumnCount(3);
            ivWidth = nineWidth;
        }
        holder.gl_imgs.setLayoutParams(gl_lp);
        // listUrl gathers only the non-empty URLs and is shared by every image's click handler in
        // this bind. The loop fills it before any tap can happen, so each handler sees the full
        // list.
        final ArrayList<String> listUrl = new ArrayList<>();
        for (int i = 0; i < img_count; i++) {
            ItemMediaData itemMediaData = itemMediaDatas.get(i);
            if (itemMediaData != null) {
                String img_url = itemMediaData.getUrl();
                if (!TextUtils.isEmpty(img_url)) {
                    listUrl.add(img_url);
                    ImageView imageView = new ImageView(activity);
                    GridLayout.LayoutParams iv_lp = new GridLayout.LayoutParams();
                    iv_lp.height = ivWidth;
                    iv_lp.width = ivWidth;
                    // The column is i modulo the column count. Columns 1 and 2 get a left gap and
                    // column 0 none; with one column i % 1 is always 0. Any index past the first
                    // row gets a top gap. For example, with 3 columns, i = 4 is column 1 in row 2,
                    // so it gets both gaps.
                    int margin_left = i % holder.gl_imgs.getColumnCount() == 1 ||
                            i % holder.gl_imgs.getColumnCount() == 2 ? margin : 0;
                    int margin_top = i > holder.gl_imgs.getColumnCount() - 1 ? margin : 0;
                    iv_lp.setMargins(margin_left, margin_top, 0, 0);
                    imageView.setLayoutParams(iv_lp);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The tag holds the image's index in listUrl, not i, so skipped entries do not
                    // shift the viewer. For entries [a, null, c], c gets tag 1.
                    imageView.setTag(listUrl.size() - 1);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is parsed back to an int and used as the starting index in
                            // the full-screen viewer.
                            TaTaIntent.getInstance().go2ShowBigPic(activity, listUrl, Integer.parseInt(v.getTag().toString()));
                        }
                    });
                    displayImage(img_url, imageView, ivWidth, ivWidth);
                    holder.gl_imgs.addView(imageView);
                }
            }
        }
    }

    /**
     * Holds each row's child views after the single lookup at inflation. It is stored as the row's
     * tag so getView can fetch it for recycled rows.
     */
    class ViewHolder {
        TextView tv_action, tv_topic_name, tv_time, tv_look_num, tv_heart_num, tv_content, tv_look_heart;
        ImageView iv_type, iv_front_cover, ibtn_play, ibtn_other;
        GridLayout gl_imgs;
        ImageView ibtn_comment, ibtn_heart;
        TextView btn_more_content;
        LinearLayout ll_topic_join, ll_look_love_count;
        RelativeLayout rl_video;
    }
}
