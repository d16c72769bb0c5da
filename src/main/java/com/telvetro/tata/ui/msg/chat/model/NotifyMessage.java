/*
 * Represents a prompt message. Its bubble shows only the send status, and its list summary is the
 * description of its first custom element.
 */
package com.telvetro.tata.ui.msg.chat.model;

import android.app.Activity;

import com.telvetro.tata.ui.msg.chat.adapter.ChatAdapter;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

/**
 * 提示消息
 */

public class NotifyMessage extends TaTaCustomMessage {

    public NotifyMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, final Activity activity) {
        clearView(holder);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        // A null message or one with no elements gives an empty summary instead of failing on
        // element 0.
        if (message == null || message.getElementCount() == 0) {
            return "";
        }
        TIMCustomElem elem = (TIMCustomElem) (message.getElement(0));
        return elem.getDesc();
    }
}
