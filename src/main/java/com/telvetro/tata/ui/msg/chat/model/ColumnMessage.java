/*
 * Custom chat message for a shared column. It draws the shared custom card from the payload's
 * leave message, title and image URL, and opens the column detail screen with the content URL on
 * tap. One constructor wraps a received message. The other builds a new outgoing message whose
 * custom element bytes come from the inherited getCloumnByte, fed with the given fields.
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
 * <pre>
 *     desc  : 专栏分享 typ:column id:专栏id
 * </pre>
 */

public class ColumnMessage extends TaTaCustomMessage {

    public ColumnMessage(TIMMessage timMessage) {
        message = timMessage;
    }

    public ColumnMessage(String id, String uid, String umane, String title, String content, String img_url, String content_url,
                         String leave_msg, String encryptString) {
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(getCloumnByte(id, uid, umane, title, content, img_url, content_url, leave_msg, encryptString));
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, final Activity activity) {
        // The data is read once and captured by the listener, so a tap uses the URL that was
        // current when the row was drawn.
        final CustomMsg.Data columnData = getCustomData();
        showCustomView(holder, activity, columnData.getLeave_msg(), columnData.getTitle(), columnData.getImg_url());
        getBubbleView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaTaIntent.getInstance().go2ColumnDetailAc(activity, columnData.getContent_url());
            }
        });
    }

    @Override
    public String getSummary() {
        // The summary is the sender's leave message, not the column title.
        return getCustomData().getLeave_msg();
    }
}
