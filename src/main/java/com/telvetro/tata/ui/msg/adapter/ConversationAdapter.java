package com.telvetro.tata.ui.msg.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYLog;
import cn.zy.views.RoundImageView;

import com.telvetro.im.util.SmileUtil;
import com.telvetro.tata.R;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemIMUser;
import com.telvetro.tata.ui.msg.chat.model.TaTaConversation;
import com.telvetro.tata.utils.TaTaLocal;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Row 0 is a fixed notification header. Rows 1..n map to list entries 0..n-1, so a row position
 * and its list index differ by one.
 */
public class ConversationAdapter extends ArrayAdapter<TaTaConversation> {

    private LayoutInflater inflater;
    private Activity activity;

    private List<TaTaConversation> taTaConversationList;

    /**
     * Either may be null. Only their unread counts are read, to drive the header dot.
     */
    TaTaConversation notifyConversation, systemConversation;


    // 判断当前 position 位置是否是 HEAD，以此来确定 ViewHolder 的类型
    private static final Integer[] HEAD_ITEM = new Integer[]{0};
    private static final int TYPE_HEAD = 0; // 主线数据对应的 ViewHolder
    private static final int TYPE_ITEM = 1; // ITEM 的 ViewHoler
    private static final int TYPE_MAX_COUNT = TYPE_ITEM + 1; // 因为有主线、ITEM 两种，所以为 2

    public ConversationAdapter(Activity activity, List<TaTaConversation> taTaConversationList) {
        super(activity, 0, taTaConversationList);
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.taTaConversationList = taTaConversationList;
    }

    /**
     * Stores the two counters and redraws so the header dot reflects them. Passing null drops that
     * counter from the sum.
     */
    public void doUnreadMsg(TaTaConversation notifyConversation, TaTaConversation systemConversation) {
        this.notifyConversation = notifyConversation;
        this.systemConversation = systemConversation;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 and 1), so ListView recycles header
        // and item views separately.
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return Arrays.asList(HEAD_ITEM).contains(position) ? TYPE_HEAD : TYPE_ITEM;
    }


    @Override
    public int getCount() {
        // One extra row for the header, so an empty conversation list still shows one row.
        return taTaConversationList.size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder = null;
        HeadViewHolder headViewHolder = null;
        if (convertView == null) {
            // 判断当前 position 位置是否是 HEAD，以此来加载不同的视图
            if (getItemViewType(position) == TYPE_HEAD) {
                convertView = inflater.inflate(R.layout.view_notify_msg, parent, false);
                headViewHolder = new HeadViewHolder(convertView);
            } else {
                convertView = inflater.inflate(R.layout.item_chat_conversation, parent, false);
                itemViewHolder = new ItemViewHolder(convertView);
            }
        } else {
            // 判断当前 position 位置是否是 HEAD，以此来确定 ViewHolder 的类型
            if (getItemViewType(position) == TYPE_HEAD) {
                // The cast holds because views are recycled only within the same view type, and
                // each holder constructor stored itself as the tag.
                headViewHolder = (HeadViewHolder) convertView.getTag();
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
        }

        if (getItemViewType(position) == TYPE_HEAD) {
            setHeadData(headViewHolder, position);
        } else {
            // Header offset: row 3 shows list entry 2.
            setItemData(itemViewHolder, position - 1);
        }

        return convertView;
    }

    private class ItemViewHolder {
        TextView name;
        TextView unreadLabel;
        TextView message;
        TextView time;
        ImageView avatar;
        View msgState;

        public ItemViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.name);
            unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
            message = (TextView) convertView.findViewById(R.id.message);
            time = (TextView) convertView.findViewById(R.id.time);
            avatar = (ImageView) convertView.findViewById(R.id.avatar);
            msgState = convertView.findViewById(R.id.msg_state);
            convertView.setTag(this);
        }
    }

    private class HeadViewHolder {
        ImageView unread_msg;
        RoundImageView avatar;
        TextView name;

        public HeadViewHolder(View convertView) {
            unread_msg = (ImageView) convertView.findViewById(R.id.unread_msg);
            avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
            name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(this);
        }
    }

    /**
     * Only position 0 reaches here, so the defaults and the position-0 branch set the same values.
     * The count itself is not shown; any nonzero sum shows the dot.
     */
    private void setHeadData(HeadViewHolder holder, int position) {
        int name = R.string.msg_notification;
        int avatar = R.mipmap.icon_msg_yellow;
        long unread_num = 0;

        if (position == 0) {
            name = R.string.msg_notification;
            avatar = R.mipmap.icon_msg_yellow;
            if (notifyConversation != null) {
                unread_num += notifyConversation.getUnreadNumber();
            }
            if (systemConversation != null) {
                unread_num += systemConversation.getUnreadNumber();
            }
        }
        holder.avatar.setImageResource(avatar);
        holder.name.setText(activity.getString(name));
        holder.unread_msg.setVisibility(unread_num > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * position is already a list index. Counts above 99 show "99+", so 150 reads "99+". Zero hides
     * the badge with INVISIBLE, which keeps its layout space.
     */
    private void setItemData(ItemViewHolder itemViewHolder, int position) {
        TaTaConversation tataconversation = getItem(position);
        if (tataconversation.getUnreadNumber() > 0) {
            if (tataconversation.getUnreadNumber() > 99)
                itemViewHolder.unreadLabel.setText("99+");
            else
                itemViewHolder.unreadLabel.setText(String.valueOf(tataconversation.getUnreadNumber()));
            itemViewHolder.unreadLabel.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.unreadLabel.setVisibility(View.INVISIBLE);
        }
        setNicknameAndAvatar(itemViewHolder, tataconversation.getTargetIdentity());
        itemViewHolder.message.setText(SmileUtil.getSmiledText(getContext(), tataconversation.getLatestMessageSummary()));
        itemViewHolder.time.setText(ZYDate.getInstance().showNewTime(tataconversation.getLatestMessageTime(), false));
        // The failure marker shows only for a message this user sent that failed. Otherwise it is
        // reset to GONE, since a recycled view may still show it.
        if (tataconversation.isSelf() && tataconversation.getLatestMessageStatus() == TIMMessageStatus.SendFail) {
            itemViewHolder.msgState.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.msgState.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the locally cached name and avatar at once, then asks the IM server for the profile
     * and updates the view and cache from its reply.
     */
    private void setNicknameAndAvatar(final ItemViewHolder holder, String targetIdentity) {
        final ItemIMUser itemIMUser = TaTaLocal.getInstance().getIMUserInfoFromDBByID(targetIdentity);

        if (itemIMUser != null) {
            displayAvatar(itemIMUser.getAvatar(), holder.avatar);
            holder.name.setText(itemIMUser.getUname());
        }

        final List<String> identities = new ArrayList<>();
        identities.add(targetIdentity);
        TIMFriendshipManager.getInstance().getUsersProfile(identities, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                ZYLog.e("ConversationAdapter code: " + code + "\n msg: " + desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> result) {
                identities.clear();
                // A null or empty reply, or a null first profile, leaves the cached values in
                // place.
                if (result == null || result.size() <= 0) return;
                TIMUserProfile res = result.get(0);
                if (res == null) return;
                // No cache entry yet: show the server profile and store it.
                if (itemIMUser == null) {
                    displayAvatar(res.getFaceUrl(), holder.avatar);
                    holder.name.setText(res.getNickName());
                    TaTaLocal.getInstance().saveIMUserInfo(res.getIdentifier(), res.getNickName(), res.getFaceUrl());
                } else {
                    // The emptiness checks come first, so equals is never called on a null cached
                    // field. The view and cache are updated only when cached values are missing or
                    // differ.
                    if (TextUtils.isEmpty(itemIMUser.getAvatar()) ||
                            TextUtils.isEmpty(itemIMUser.getUname()) ||
                            !itemIMUser.getAvatar().equals(res.getFaceUrl()) ||
                            !itemIMUser.getUname().equals(res.getNickName())) {
                        displayAvatar(res.getFaceUrl(), holder.avatar);
                        holder.name.setText(res.getNickName());
                        itemIMUser.setUname(res.getNickName());
                        itemIMUser.setAvatar(res.getFaceUrl());
                        itemIMUser.save();
                    }
                }
            }
        });
    }

    private void displayAvatar(String url_avatar, ImageView iv_avatar) {
        ImageLoader.getInstance().displayImage(url_avatar, iv_avatar,
                TaTaConstants.USER_DISPLAY_IMAGE_OPTIONS);
    }

}
