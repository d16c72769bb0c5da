/*
 * Turns raw IM messages into the matching ChatMessage subclass. The kind is chosen by the type of
 * the first element and, for custom elements, by the type field of their JSON payload, parsed with
 * Gson. Image and image-link messages also add their URL to a shared list, in the order they pass
 * through here. Image rows later hand that list, plus their own index in it, to the big-picture
 * viewer. The single instance keeps the list across calls, and only clearImages empties it.
 */
package com.telvetro.tata.ui.msg.chat.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.telvetro.im.IMConstants;
import com.telvetro.tata.entity.CustomMsg;
import com.tencent.TIMConversation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;

import java.util.ArrayList;

/**
 * <pre>
 *     desc  : 按元素类型(自定义消息按 type)生成聊天消息，并记下会话里图片的地址供看大图
 * </pre>
 */

public class ChatMessageFactory {

    /**
     * Created lazily by the first getInstance call and shared by all callers after that.
     */
    private static ChatMessageFactory instance;

    /**
     * Distinct non-empty image URLs in insertion order; getImageUrlIndex looks positions up in
     * this order.
     */
    private ArrayList<String> images = new ArrayList<>();

    private Gson gson = new Gson();

    public static ChatMessageFactory getInstance() {
        if (instance == null) {
            instance = new ChatMessageFactory();
        }
        return instance;
    }

    /**
     * 不认识的消息返回 null
     */
    public ChatMessage getMessage(TIMMessage message) {
        // Only the first element decides the message kind; any further elements are ignored.
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        switch (message.getElement(0).getType()) {
            case Text:
                return new TextChatMessage(message);
            case Sound:
                return new VoiceChatMessage(message);
            case Location:
                return new LocationChatMessage(message);
            case Image:
                // The URL is registered as a side effect of building the message, so list order
                // follows the order in which messages are built.
                addImage(getImageUrl(message, TIMImageType.Original));
                return new ImageChatMessage(message);
            case Custom:
                return getCustomMessage(message);
        }
        // Any other element type yields null, as does every unmatched custom type below.
        return null;
    }

    private ChatMessage getCustomMessage(TIMMessage message) {
        TIMConversation conversation = message.getConversation();
        // A custom message whose conversation peer is the system UID becomes a SystemMessage
        // before its payload is parsed.
        if (conversation != null && IMConstants.SYSTEM_MSG_UID.equals(conversation.getPeer())) {
            return new SystemMessage(message);
        }
        byte[] data = ((TIMCustomElem) message.getElement(0)).getData();
        CustomMsg customMsg = data == null ? null : gson.fromJson(new String(data), CustomMsg.class);
        // A missing payload, or JSON without a type field, yields no message at all.
        if (customMsg == null || customMsg.getType() == null) {
            return null;
        }
        switch (customMsg.getType()) {
            case "topic":
                return new TopicChatMessage(message);
            case "radio":
                return new RadioChatMessage(message);
            case "html5":
                return new WebChatMessage(message);
            case "column":
                return new ColumnMessage(message);
            case "face":
                return new FaceChatMessage(message);
            case "image":
                addImage(getImageUrl(message, TIMImageType.Original));
                return new ImageUrlChatMessage(message);
            case "notification":
                return new NotifyMessage(message);
            case "system":
                return new SystemMessage(message);
        }
        return null;
    }

    private void addImage(String url) {
        // Duplicates are skipped, so two messages carrying the same image share one index in the
        // viewer.
        if (!TextUtils.isEmpty(url) && !images.contains(url)) {
            images.add(url);
        }
    }

    /**
     * 图片消息的地址：图片元素取本地路径，没有本地路径时取对应类型的网络地址，图片链接消息取链接
     */
    public String getImageUrl(TIMMessage message, TIMImageType type) {
        if (message.getElement(0) instanceof TIMImageElem) {
            TIMImageElem elem = (TIMImageElem) message.getElement(0);
            if (!TextUtils.isEmpty(elem.getPath())) {
                return "file://" + elem.getPath();
            }
            // If no image of the requested type exists, the result is null and addImage skips it.
            for (TIMImage image : elem.getImageList()) {
                if (image.getType() == type) {
                    return image.getUrl();
                }
            }
            return null;
        }
        // Any element that is not an image is read as a custom JSON payload, and its link comes
        // from data.img_url.
        CustomMsg customMsg = gson.fromJson(new String(((TIMCustomElem) message.getElement(0)).getData()), CustomMsg.class);
        return customMsg.getData() == null ? null : customMsg.getData().getImg_url();
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public int getImageUrlIndex(ArrayList<String> images, TIMMessage message, TIMImageType type) {
        // Example: a URL that is third in the list gives indexOf 2. A URL not in the list gives
        // -1, which becomes 0, so the viewer opens at the first image.
        return Math.max(images.indexOf(getImageUrl(message, type)), 0);
    }

    public void clearImages() {
        images.clear();
    }
}
