/*
 * Renders a custom image-link message as a fixed-size rounded image inside the chat bubble.
 * showMessage clears the bubble, sizes the image from dimension resources on first display, reads
 * the JSON payload through the base class, binds bubble click handlers, appends the image view and
 * then shows the send status. getSummary returns a fixed image tag.
 */
package com.telvetro.tata.ui.msg.chat.model;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zy.utils.ZYDensity;
import cn.zy.views.RoundImageView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.CustomMsg;
import com.telvetro.tata.ui.msg.chat.adapter.ChatAdapter;
import com.telvetro.tata.utils.TaTaIntent;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;

/**
 * <pre>
 *     desc  : 图片链接消息体
 * </pre>
 */

public class ImageUrlChatMessage extends TaTaCustomMessage {

    /**
     * Pixel size of the image view. Zero means it has not been computed yet, so showMessage fills
     * both values on first display and reuses them afterwards.
     */
    private int imgWidth;
    private int imgHeight;


    public ImageUrlChatMessage(TIMMessage timMessage) {
        message = timMessage;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Activity activity) {
        clearView(viewHolder);
        if (imgWidth == 0 || imgHeight == 0) {
            //初始化image宽高
            this.imgWidth = ZYDensity.dp2px(activity, R.dimen.dim90);
            this.imgHeight = ZYDensity.dp2px(activity, R.dimen.dim120);
        }
        final CustomMsg.Data imageUrlData = getCustomData();
        // The handler passes the payload's content URL, title, content, image URL and from field,
        // plus two true flags, to the web view screen.
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaTaIntent.getInstance().go2WebViewAc(activity, imageUrlData.getContent_url(), imageUrlData.getTitle(),
                        imageUrlData.getContent(), imageUrlData.getImg_url(), true, true, imageUrlData.getFrom());
            }
        });
        getBubbleView(viewHolder).addView(getNewImageView(activity, viewHolder));
        showStatus(viewHolder);
    }

    /**
     * Inflates a parentless rounded image view and gives it the cached width and height as
     * RelativeLayout params. It also sets the bubble's click handler, which looks up this
     * message's index in ChatMessageFactory's image list, using the original image type, and opens
     * the big-picture viewer at that index.
     */
    private RoundImageView getNewImageView(final Context context, ChatAdapter.ViewHolder viewHolder) {
        RoundImageView imageView = (RoundImageView) LayoutInflater.from(context).inflate(R.layout.view_chat_imageview, null);
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        imageView.setLayoutParams(imgParam);
        // The context is cast to Activity here, which holds because showMessage passes its
        // Activity in.
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 直接跳转到查看大图页面
                TaTaIntent.getInstance().go2ShowBigPic((Activity) context, ChatMessageFactory.getInstance().getImages(),
                        ChatMessageFactory.getInstance().getImageUrlIndex(ChatMessageFactory
                                .getInstance().getImages(), message, TIMImageType.Original));
            }
        });
        return imageView;
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }
}
