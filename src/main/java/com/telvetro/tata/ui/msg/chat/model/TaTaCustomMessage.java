/*
 * Base for chat messages whose content is a JSON custom element. A Gson instance serialises and
 * parses CustomMsg. The get…Byte builders produce payload bytes for topic, radio, web and column
 * shares, and getCustom and getCustomData parse element 0 back. showCustomView draws the shared
 * title, content and image card into the bubble, with styling that depends on whether the message
 * is the user's own.
 */
package com.telvetro.tata.ui.msg.chat.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvetro.tata.R;
import com.telvetro.tata.entity.CustomMsg;
import com.telvetro.tata.ui.msg.chat.adapter.ChatAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMCustomElem;

import java.lang.reflect.Modifier;
import java.util.Locale;

/**
 * <pre>
 *     desc  : 自定义消息型模型基类
 * </pre>
 */

public abstract class TaTaCustomMessage extends ChatMessage {

    protected Gson gson;

    public TaTaCustomMessage() {
        if (gson == null) {
            // Fields marked final, transient or static are skipped in both serialisation and
            // parsing.
            gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL,Modifier.TRANSIENT,Modifier.STATIC)
                    .create();
        }
    }

    /**
     * Replaces the bubble's content with the custom card. A null or empty title or content becomes
     * an empty string. A missing image URL shows the app icon instead of loading anything.
     */
    public void showCustomView(ChatAdapter.ViewHolder holder,Context context, String title, String content, String img_url) {
        clearView(holder);
        View customView = LayoutInflater.from(context).inflate(R.layout.view_chat_custom, null);
        final TextView tv_customMsg_title = (TextView) customView.findViewById(R.id.tv_customMsg_title);
        TextView tv_customMsg_content = (TextView) customView.findViewById(R.id.tv_customMsg_content);
        ImageView iv_customMsg_img = (ImageView) customView.findViewById(R.id.iv_customMsg_img);

        // Own messages get the sent background and white title text; others get the received
        // background and the title colour.
        tv_customMsg_title.setBackground(context.getResources().getDrawable(isSelf() ? R.drawable
                .bg_chat_topic_text_sent : R.drawable.bg_chat_topic_text_received));
        tv_customMsg_title.setTextColor(context.getResources().getColor(isSelf() ? R.color.white : R.color.txt_title));
        tv_customMsg_title.setText(TextUtils.isEmpty(title) ? "" : title);
        tv_customMsg_content.setText(TextUtils.isEmpty(content) ? "" : content);
        if (!TextUtils.isEmpty(img_url)) {
            displayImage(context, img_url, iv_customMsg_img);
        } else {
            iv_customMsg_img.setImageResource(R.drawable.app_icon_square);
        }
        getBubbleView(holder).addView(customView);
        showStatus(holder);
    }

    private void displayImage(Context context, String img_url, ImageView iv) {
        int width = context.getResources().getDimensionPixelSize(R.dimen.dim96);
        int height = context.getResources().getDimensionPixelSize(R.dimen.dim128);
        String _img_url = String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp",img_url,width,height);
        ImageLoader.getInstance().displayImage(_img_url,iv);
    }

    /**
     * Requires getCustom to return a non-null object, because its data is read straight away.
     */
    public CustomMsg.Data getCustomData() {
        return getCustom().getData();
    }

    /**
     * Assumes element 0 is a custom element. Its bytes are decoded with the platform default
     * charset, which is UTF-8 on Android. An empty payload returns null instead of being parsed.
     */
    public CustomMsg getCustom() {
        TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
        String jsonData = new String(customElem.getData());
        return TextUtils.isEmpty(jsonData)?
                null: gson.fromJson(jsonData, CustomMsg.class);
    }

    //分享话题的data数据
    public byte[] getTopicByte(String topic_id, String topic_join_id,String action, String leave_msg, String topicTitle, String img_url) {
        // Topic payloads take their action from the caller, while the radio, html5 and column
        // builders below fix it to "share". Data is an inner class, so it is created through the
        // CustomMsg instance it belongs to.
        CustomMsg customMsg = new CustomMsg("topic", action, null);
        CustomMsg.Data data = customMsg.new Data(topic_id, topic_join_id, leave_msg, topicTitle, img_url);
        return getByteValue(data, customMsg);
    }
    public byte[] getRadioByte(String rid,String leave_msg,String itemRadioTitle,String image,String recommend_url,int sum,String radio_file,
                               String guest,int duration) {
        CustomMsg customMsg = new CustomMsg("radio", "share", null);
        CustomMsg.Data data = customMsg.new Data(rid,leave_msg,itemRadioTitle,image,recommend_url,sum,radio_file,guest,duration);
        return getByteValue(data, customMsg);
    }
    public byte[] getWebByte(String url,String leave_msg,String h5Title,String h5Content,String img_url,String origin,String in_app_type,String encryptString
                             ) {
        CustomMsg customMsg = new CustomMsg("html5", "share", null);
        CustomMsg.Data data = customMsg.new Data(url,leave_msg,h5Title,h5Content,img_url,origin,in_app_type,encryptString);
        return getByteValue(data, customMsg);
    }
    public byte[] getCloumnByte(String id,String uid,String umane,String title,String content,String img_url,String content_url,
                                String leave_msg,String encryptString
                             ) {
        CustomMsg customMsg = new CustomMsg("column", "share", null);
        CustomMsg.Data data = customMsg.new Data(id,uid,umane,title,content,img_url,content_url,leave_msg,encryptString);
        return getByteValue(data, customMsg);
    }

    @NonNull
    private byte[] getByteValue(CustomMsg.Data data, CustomMsg customMsg) {
        customMsg.setData(data);
        return gson.toJson(customMsg).getBytes();
    }

}
