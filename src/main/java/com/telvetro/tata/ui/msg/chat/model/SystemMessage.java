/*
 * Renders a system message as a text bubble that always uses the received-side background and the
 * title text colour, whoever sent it. The custom payload's action picks the content. "text_url"
 * gets styled link text that opens a web page on tap. "text" and "html5" get plain text with no
 * click handling. The summary falls back to a fixed label when the payload has no text content.
 */
package com.telvetro.tata.ui.msg.chat.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.CustomMsg;
import com.telvetro.tata.ui.msg.chat.adapter.ChatAdapter;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLogic;
import com.tencent.TIMMessage;

/**
 * <pre>
 *     desc  : 系统消息
 * </pre>
 */

public class SystemMessage extends TaTaCustomMessage {

    public SystemMessage(TIMMessage timMessage) {
        message = timMessage;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, final Activity activity) {
        clearView(holder);
        final TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_chat_textview, null);
        textView.setBackground(activity.getResources().getDrawable(R.drawable.bg_chat_received));
        textView.setTextColor(activity.getResources().getColor(R.color.txt_title));
        final CustomMsg customMsg = getCustom();
        final CustomMsg.Data customData = customMsg.getData();
        // Actions other than the three listed below leave the text view empty but still add it to
        // the bubble.
        switch (customMsg.getAction()) {
            case "text_url":
                // TaTaLogic styles the text view from the text content, the replacement text and
                // the URL.
                TaTaLogic.getInstance().showTextUrlMsgStyleTextView(activity, textView, customData.getText_content(),
                        customData.getText_replace(), customData.getUrl_content());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the URL with its title, summary and image, plus a true flag.
                        TaTaIntent.getInstance().go2WebViewAc(activity,customData.getUrl_content(),customData.getText_title()
                        ,customData.getText_summary(),customData.getUrl_image(),true);
                    }
                });
                break;
            case "text":
            case "html5":
                // The click handler is cleared explicitly so these bubbles do not react to taps.
                textView.setOnClickListener(null);
                textView.setText(customData.getText_content());
                break;
        }
        getBubbleView(holder).addView(textView);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        // An empty message gives an empty summary. Otherwise the payload's text content is used,
        // or the fixed label if that text is null.
        if (message == null || message.getElementCount() == 0) {
            return "";
        }
        return getCustomData().getText_content() != null ? getCustomData().getText_content() : "系统消息";
    }
}
