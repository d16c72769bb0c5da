/*
 * Gives every ChatViewHelper method an empty body, so a subclass overrides only the callbacks it
 * needs. Being abstract, it is only used through a subclass.
 */
package com.telvetro.im.helper.child;

import com.telvetro.im.helper.ChatViewHelper;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * 只显示消息的界面用：其余操作都不做
 */
public abstract class SimpleChatViewHelper implements ChatViewHelper {

	/**
	 * Also receives null, which ChatAction sends as a refresh signal, so an override must handle
	 * it.
	 */
	@Override
	public void showMessage(TIMMessage message) {
	}

	@Override
	public void showMessage(List<TIMMessage> messages) {
	}

	@Override
	public void onSendMessageSuccess(TIMMessage message) {
	}

	@Override
	public void onSendMessageFail(int code, String desc) {
	}

	@Override
	public void resendMessage(TIMMessage message) {
	}

	@Override
	public void sendText() {
	}

	@Override
	public void sendImage() {
	}

	@Override
	public void sendPhoto() {
	}

	@Override
	public void sendLocation() {
	}

	@Override
	public void sendTopic() {
	}

	@Override
	public void sendFace(String group_name, String face_name, String file_name) {
	}

	@Override
	public void sendVoice(long duration, String filePath) {
	}
}
