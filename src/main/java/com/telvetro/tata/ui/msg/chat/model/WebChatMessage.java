/*
 * Represents a shared web page as a chat message with a custom element. The outgoing constructor
 * packs the URL, leave message, title, content, image, origin, type and encrypted string into the
 * element's bytes through getWebByte. showMessage reads them back with getCustomData, shows the
 * leave message, title and image in the bubble, and opens the page in a web view when the bubble
 * is tapped.
 */
package com.telvetro.tata.ui.msg.chat.model;

import android.app.Activity;
import android.view.View;

import com.telvetro.tata.entity.CustomMsg;
import com.telvetro.tata.ui.msg.chat.adapter.ChatAdapter;
import com.telvetro.tata.utils.TaTaIntent;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

/**
 * 文件描述：网页消息类
 */
public class WebChatMessage extends TaTaCustomMessage {

    public WebChatMessage( TIMMessage message) {
        this.message = message;
    }

    public WebChatMessage( String url ,String leave_msg, String h5Title, String h5Content, String image ,String origin,String encryptString, String in_app_type) {
        message = new TIMMessage();
        TIMCustomElem web_custom_elem = new TIMCustomElem();
        // getWebByte takes in_app_type before encryptString, the reverse of this constructor's
        // parameter order.
        web_custom_elem.setData(getWebByte(url, leave_msg ,h5Title, h5Content, image ,origin, in_app_type, encryptString));
        message.addElement(web_custom_elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Activity activity) {
        // Read once and held final, so the click listener opens exactly the data the bubble shows.
        final CustomMsg.Data web_custom_data = getCustomData();
        showCustomView(viewHolder ,activity, web_custom_data.getLeave_msg(), web_custom_data.getTitle(), web_custom_data.getImg_url());
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaTaIntent.getInstance().go2WebViewAc(activity, web_custom_data.getContent_url(), web_custom_data.getTitle(),
                        web_custom_data.getContent(), web_custom_data.getImg_url(), true, true, web_custom_data.getFrom());
            }
        });
    }

    @Override
    public String getSummary() {
        // Decodes the custom data again on each call and returns its leave message.
        return getCustomData().getLeave_msg();
    }

}
