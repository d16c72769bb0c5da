/*
 * Chat message for an image element. It loads the original-size image (a local file if present,
 * otherwise the remote URL) into the bubble. On tap it opens the big-picture viewer with the
 * factory's shared URL list and this image's position in it. The sending constructor wraps a local
 * file path in a new image element.
 */
package com.telvetro.tata.ui.msg.chat.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvetro.tata.R;
import com.telvetro.tata.ui.msg.chat.adapter.ChatAdapter;
import com.telvetro.tata.utils.TaTaIntent;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;

/**
 * <pre>
 *     desc  : 图片消息，点击看大图
 * </pre>
 */

public class ImageChatMessage extends ChatMessage {

    public ImageChatMessage(TIMMessage timMessage) {
        message = timMessage;
    }

    public ImageChatMessage(String filePath) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(filePath);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, final Activity activity) {
        clearView(holder);
        ImageView imageView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.view_chat_image, null);
        // The URL is resolved through the factory, so the displayed image and the viewer lookup
        // are built by the same rule and match entries in the shared list.
        final String url = ChatMessageFactory.getInstance().getImageUrl(message, TIMImageType.Original);
        ImageLoader.getInstance().displayImage(url, imageView);
        getBubbleView(holder).addView(imageView);
        getBubbleView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is computed at tap time against the list as it is then. A URL missing
                // from the list opens the viewer at index 0.
                TaTaIntent.getInstance().go2ShowBigPic(activity, ChatMessageFactory.getInstance().getImages(),
                        ChatMessageFactory.getInstance().getImageUrlIndex(ChatMessageFactory.getInstance().getImages(),
                                message, TIMImageType.Original));
            }
        });
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }
}
