/*
 * Models a location chat message. It either wraps a received message or builds one holding a
 * single location element from latitude, longitude and an address text. When shown, the bubble
 * holds a text view with the address, and tapping it opens the map screen for that element.
 */
package com.telvetro.tata.ui.msg.chat.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.msg.chat.adapter.ChatAdapter;
import com.telvetro.tata.utils.TaTaIntent;
import com.tencent.TIMLocationElem;
import com.tencent.TIMMessage;

/**
 * <pre>
 *     desc  : 地理位置消息
 * </pre>
 */

public class LocationChatMessage extends ChatMessage {

    public LocationChatMessage(TIMMessage msg) {
        message = msg;
    }

    /**
     * Builds an outgoing message with exactly one location element, so showMessage's read of
     * element 0 finds it.
     */
    public LocationChatMessage (double lat,double log,String address) {
        message = new TIMMessage();
        final TIMLocationElem elem = new TIMLocationElem();
        elem.setLatitude(lat);
        elem.setLongitude(log);
        elem.setDesc(address);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, final Activity activity) {
        clearView(holder);
        // Assumes the first element is a location element; any other element type fails this cast.
        final TIMLocationElem elem = (TIMLocationElem) message.getElement(0);
        final TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_chat_location,null);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole element to the map screen, with a fixed 0 as the third argument.
                TaTaIntent.getInstance().go2MsgMapAc(activity,elem,0);
            }
        });
        textView.setText(elem.getDesc());
        getBubbleView(holder).addView(textView);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        return "[位置]";
    }
}
