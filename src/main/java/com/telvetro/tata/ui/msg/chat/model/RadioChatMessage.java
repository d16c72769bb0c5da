/*
 * Models a shared radio item carried as a custom JSON payload of type "radio" with action "share".
 * The outgoing constructor serialises the radio fields through the base class. When shown, the
 * generic custom card is drawn, and a tap asks RadioPlayHelper to start playback. After the user
 * confirms, the static PLAYING_RADIO is filled from the payload and the radio detail screen opens.
 */
package com.telvetro.tata.ui.msg.chat.model;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.CustomMsg;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.msg.chat.adapter.ChatAdapter;
import com.telvetro.tata.ui.radio.detail.RadioDetailAc;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

/**
 * <pre>
 *     desc  : 电台分享 typ:radio id:电台id
 * </pre>
 */

public class RadioChatMessage extends TaTaCustomMessage {

    public RadioChatMessage(TIMMessage timMessage) {
        message = timMessage;
    }

    /**
     * Packs every argument into the payload with getRadioByte and stores it as the message's only
     * custom element.
     */
    public RadioChatMessage(String rid,String leave_msg,String itemRadioTitle,String image,String recommend_url,int sum,String radio_file,String guest
                            ,int duration) {
        message = new TIMMessage();
        final TIMCustomElem elem = new TIMCustomElem();
        elem.setData(getRadioByte(rid,leave_msg,itemRadioTitle,image,recommend_url,sum,radio_file,guest,duration));
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, final Activity activity) {
        final CustomMsg.Data radioData = getCustomData();
        // The leave message goes into the card's title slot and the radio title into its content
        // slot, matching showCustomView's parameter order.
        showCustomView(holder, activity, radioData.getLeave_msg(), radioData.getTitle(), radioData.getImg_url());
        getBubbleView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the radio id, the content URL as the play source and a true flag. The
                // confirm callback runs only once the helper accepts playback.
                RadioPlayHelper.getInstance().play(activity, radioData.getId(), radioData.getContent_url(), true, new RadioPlayHelper.OnConfirmPlayListener() {
                    @Override
                    public void onConfirm() {
                        // The shared static is replaced and filled before startActivity is called,
                        // so it already holds this radio when the detail screen is launched.
                        // Duration is set to 0 because the payload's duration is not copied.
                        RadioPlayHelper.PLAYING_RADIO = new ItemRadio();
                        RadioPlayHelper.PLAYING_RADIO.setRid(radioData.getId());
                        RadioPlayHelper.PLAYING_RADIO.setTitle(radioData.getTitle());
                        RadioPlayHelper.PLAYING_RADIO.setContent(radioData.getContent());
                        RadioPlayHelper.PLAYING_RADIO.setImage(radioData.getImg_url());
                        RadioPlayHelper.PLAYING_RADIO.setDuration(0);
                        activity.startActivity(new Intent(activity, RadioDetailAc.class));
                        activity.overridePendingTransition(R.anim.trans_bottom_in,R.anim.alpha_scale_out);
                    }
                });
            }
        });
    }

    @Override
    public String getSummary() {
        // Parses the payload again and returns its leave message as the list summary.
        CustomMsg.Data radioData = getCustomData();
        return radioData.getLeave_msg();
    }
}
