/*
 * Custom sticker message. At draw time the payload's img_url is looked up as a drawable name among
 * the app's resources, and the image is placed alone in the bubble. The sending constructor
 * serializes a CustomMsg of type "face" carrying the group, face name and file name, and also
 * stores the face name as the element description. The list summary reads the title field back out
 * of the payload.
 */
package com.telvetro.tata.ui.msg.chat.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.CustomMsg;
import com.telvetro.tata.ui.msg.chat.adapter.ChatAdapter;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

/**
 * <pre>
 *     desc  : 自定义表情消息 typ:face id:表情组 title:表情名 img_url:表情文件名
 * </pre>
 */

public class FaceChatMessage extends TaTaCustomMessage {

    public FaceChatMessage(TIMMessage timMessage) {
        message = timMessage;
    }

    public FaceChatMessage(String group_name, String face_name, String file_name) {
        message = new TIMMessage();
        CustomMsg customMsg = new CustomMsg("face", "send", null);
        customMsg.setData(customMsg.new Data(group_name, null, null, face_name, file_name));
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(gson.toJson(customMsg).getBytes());
        elem.setDesc(getSummary(face_name));
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Activity activity) {
        clearView(holder);
        ImageView imageView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.view_chat_face, null);
        // getIdentifier returns 0 when no drawable has that name. The inflated view is then added
        // without an image rather than failing.
        int res_id = activity.getResources().getIdentifier(getCustomData().getImg_url(), "drawable", activity.getPackageName());
        if (res_id != 0) {
            imageView.setImageResource(res_id);
        }
        // Status is shown after the content, so a sticker that is still sending or failed displays
        // the same indicators as other own messages.
        getBubbleView(holder).addView(imageView);
        showStatus(holder);
    }

    private String getSummary(String face_name) {
        return face_name;
    }

    @Override
    public String getSummary() {
        return getSummary(getCustomData().getTitle());
    }
}
