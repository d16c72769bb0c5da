/*
 * Models a plain text message built from, or wrapping, a single text element. When shown, it
 * inflates a text bubble whose background and colour depend on the sender, and converts smiley
 * codes in the text into spans. The summary is the raw text without spans.
 */
package com.telvetro.tata.ui.msg.chat.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.telvetro.im.util.SmileUtil;
import com.telvetro.tata.R;
import com.telvetro.tata.ui.msg.chat.adapter.ChatAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * <pre>
 *     desc  : 普通文字消息
 * </pre>
 */

public class TextChatMessage extends ChatMessage {

    public TextChatMessage(TIMMessage timMessage) {
        message = timMessage;
    }

    /**
     * Builds an outgoing message with exactly one text element, the layout showMessage and
     * getSummary expect.
     */
    public TextChatMessage(String msg) {
        message = new TIMMessage();
        final TIMTextElem elem = new TIMTextElem();
        elem.setText(msg);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, final Activity activity) {
        clearView(holder);
        final TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_chat_textview, null);
        // Own messages use the sent background with white text; others use the received background
        // and first-level text colour.
        textView.setBackground(activity.getResources().getDrawable(isSelf() ? R.drawable
                .bg_chat_sent : R.drawable.bg_chat_received));
        textView.setTextColor(activity.getResources().getColor(isSelf() ? R.color.white : R.color.txt_one_level));
        final TIMTextElem elem = (TIMTextElem) message.getElement(0);
        // SmileUtil turns the raw text into spannable text with smiley images. SPANNABLE keeps the
        // spans editable on the view.
        textView.setText(SmileUtil.getSmiledText(activity, elem.getText()), TextView.BufferType.SPANNABLE);
        getBubbleView(holder).addView(textView);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        // A null message or one with no elements gives an empty summary.
        if (message == null || message.getElementCount() == 0) {
            return "";
        }
        TIMTextElem text_elem = (TIMTextElem) (message.getElement(0));
        return text_elem.getText();
    }
}
