/*
 * One-to-one text chat with another user. onCreate reads the chat partner's id, name, avatar and
 * Easemob username from the launching Intent and fills the list with the text of every message
 * stored in that user's local conversation. Sending goes through EmactMessageControl.SendText,
 * which also stores the message in that conversation, and the list only grows locally after that
 * call succeeds.
 */
package com.melvobex.tanew.ui.activity.emact;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.control.EmactMessageControl;
import com.telvetro.tata.R;

import java.util.ArrayList;

/**
 * 与一个用户的单聊：显示会话中的文字消息，发送新消息
 */
public class ChatActivity extends MyBaseActivity {

	private ListView chat_lv;
	private EditText chat_et_Content;
	private ArrayAdapter<String> adapter;
	private String chatUserID, chatUsername, chatUserAvatar, EMUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.tanew_activity_chat);
		chatUserID = getIntent().getStringExtra("chatUserID");
		chatUsername = getIntent().getStringExtra("chatUsername");
		chatUserAvatar = getIntent().getStringExtra("chatUserAvatar");
		EMUserName = getIntent().getStringExtra("EMUserName");
		setTitle(chatUsername);
		// Rows are plain strings with no sender marker, so sent and received messages look the
		// same.
		adapter = new ArrayAdapter<String>(this, R.layout.tanew_item_chat, new ArrayList<String>());
		// The conversation is keyed by EMUserName, the same key SendText stores sent messages
		// under, so earlier messages reappear when the screen is opened again.
		for (EMMessage message : EMChatManager.getInstance().getConversation(EMUserName).getAllMessages()) {
			// Each stored message is read as a text body.
			adapter.add(((TextMessageBody) message.getBody()).getMessage());
		}
		chat_lv.setAdapter(adapter);
	}

	@Override
	public void initView() {
		chat_lv = (ListView) findViewById(R.id.chat_lv);
		chat_et_Content = (EditText) findViewById(R.id.chat_et_Content);
		findViewById(R.id.chat_tv_Send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.chat_tv_Send) {
			String content = chat_et_Content.getText().toString().trim();
			// Input that is only spaces trims to empty and is not sent.
			if (content.equals(""))
				return;
			if (!EmactMessageControl.SendText(EMUserName, content, chatUserAvatar, chatUsername, chatUserID)) {
				ToastUtil.showLongToast(this, "发送失败");
				// On failure the typed text stays in the box so the user can retry.
				return;
			}
			adapter.add(content);
			chat_et_Content.setText("");
		}
	}
}
