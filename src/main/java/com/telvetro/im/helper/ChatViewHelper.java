/*
 * Callbacks the chat logic drives on the screen, plus the input bar's send actions. showMessage
 * takes either one message, which may be null as a refresh signal, or a page of history.
 */
package com.telvetro.im.helper;

import com.tencent.TIMMessage;

import java.util.List;

/**
 * 聊天界面：显示消息、接收发送结果，并响应输入栏的各种发送操作
 */
public interface ChatViewHelper {

	void showMessage(TIMMessage message);

	void showMessage(List<TIMMessage> messages);

	void onSendMessageSuccess(TIMMessage message);

	void onSendMessageFail(int code, String desc);

	void resendMessage(TIMMessage message);

	void sendText();

	void sendImage();

	void sendPhoto();

	void sendLocation();

	void sendTopic();

	void sendFace(String group_name, String face_name, String file_name);

	void sendVoice(long duration, String filePath);
}
