/*
 * Draws the chat message list. Each row keeps a ViewHolder as its view tag, and the message fills
 * its own side and bubble through showMessage. The adapter sets the shared parts of a row: the
 * time label and both avatars. It forwards a tap on the peer avatar to the activity, and a tap on
 * the error icon hands the message to ChatViewHelper for resending. In system chats the peer
 * avatar is the app icon instead of a loaded URL.
 */
package com.telvetro.tata.ui.msg.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYDate;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvetro.im.helper.ChatViewHelper;
import com.telvetro.tata.R;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.ui.msg.chat.model.ChatMessage;
import com.telvetro.tata.utils.TaTaLocal;

import java.util.List;

/**
 * 聊天列表：每条消息自己画进左边(对方)或右边(自己)的气泡，失败的消息点击重发
 */
public class ChatAdapter extends ArrayAdapter<ChatMessage> {

    private Activity activity;
    private String targetAvatar;
    private ChatViewHelper chatViewHelper;
    /**
     * When true, the left avatar is the app icon and targetAvatar is not used. It is false with
     * the first constructor.
     */
    private boolean isSystem;

    public ChatAdapter(Activity activity, List<ChatMessage> chatMessages, String targetAvatar, ChatViewHelper chatViewHelper) {
        super(activity, 0, chatMessages);
        this.activity = activity;
        this.targetAvatar = targetAvatar;
        this.chatViewHelper = chatViewHelper;
    }

    /**
     * 系统消息：对方头像显示应用图标
     */
    public ChatAdapter(Activity activity, List<ChatMessage> chatMessages, ChatViewHelper chatViewHelper, boolean isSystem) {
        // Passes no avatar URL, then sets the flag after delegating.
        this(activity, chatMessages, (String) null, chatViewHelper);
        this.isSystem = isSystem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_chat_message, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // Rows inflated here always carry their ViewHolder as the tag, which the holder's
            // constructor sets.
            holder = (ViewHolder) convertView.getTag();
        }
        final ChatMessage chatMessage = getItem(position);
        // The time text is set even when the label is hidden.
        holder.systemMessage.setVisibility(chatMessage.hasTime() ? View.VISIBLE : View.GONE);
        holder.systemMessage.setText(ZYDate.getInstance().showNewTime(chatMessage.getMessage().timestamp(), false));

        if (isSystem) {
            holder.leftAvatar.setImageResource(R.mipmap.app_icon);
        } else {
            ImageLoader.getInstance().displayImage(targetAvatar, holder.leftAvatar, TaTaConstants.USER_DISPLAY_IMAGE_OPTIONS);
        }
        // The current user's info is read for every row. When there is no user, a null URL goes to
        // ImageLoader.
        UserInfo userInfo = TaTaLocal.getInstance().getCurrentUserInfoFromDB();
        ImageLoader.getInstance().displayImage(userInfo == null ? null : userInfo.getAvatar(), holder.rightAvatar,
                TaTaConstants.USER_DISPLAY_IMAGE_OPTIONS);
        holder.leftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding works only when the host activity implements
                // OnChildViewClickListener, which receives the row position and the sender.
                if (activity instanceof OnChildViewClickListener) {
                    ((OnChildViewClickListener) activity).onChildViewClick(v, position, chatMessage.getSender());
                }
            }
        });
        holder.error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are set again on every bind, so a recycled row acts on the message it
                // now shows.
                chatViewHelper.resendMessage(chatMessage.getMessage());
            }
        });

        // Panels, bubbles, the progress bar and the error icon are left for the message to set
        // through the holder.
        chatMessage.showMessage(holder, activity);
        return convertView;
    }

    /**
     * Public so ChatMessage can fill its views. The left views are the peer's side and the right
     * views are the user's own side.
     */
    public class ViewHolder {
        public TextView systemMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public ProgressBar sending;
        public ImageView error;

        public ViewHolder(View convertView) {
            systemMessage = (TextView) convertView.findViewById(R.id.tv_chat_time);
            leftPanel = (RelativeLayout) convertView.findViewById(R.id.rl_left_panel);
            rightPanel = (RelativeLayout) convertView.findViewById(R.id.rl_right_panel);
            leftMessage = (RelativeLayout) convertView.findViewById(R.id.rl_left_message);
            rightMessage = (RelativeLayout) convertView.findViewById(R.id.rl_right_message);
            leftAvatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
            rightAvatar = (ImageView) convertView.findViewById(R.id.iv_my_head);
            sending = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            error = (ImageView) convertView.findViewById(R.id.iv_send_error);
            // Stored as the tag so getView can get it back from a recycled row.
            convertView.setTag(this);
        }
    }
}
