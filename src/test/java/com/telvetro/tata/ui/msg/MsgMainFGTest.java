package com.telvetro.tata.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvobex.tanew.application.TaTaTestApplication;
import com.telvetro.im.IMManager;
import com.telvetro.im.action.ChatAction;
import com.telvetro.im.helper.child.SimpleChatViewHelper;
import com.telvetro.tata.R;
import com.telvetro.tata.ui.msg.chat.MsgChatAC;
import com.telvetro.tata.ui.msg.chat.model.TextChatMessage;
import com.telvetro.tata.utils.TaTaLocal;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The message tab lists the conversations with their newest message and unread count; a tap opens the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaTaTestApplication.class)
public class MsgMainFGTest {

	public static void login(String id) {
		IMManager.getInstance().login(id, "sig", null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** from sends the message to to (from logs in for it). */
	public static void send(String from, String to, TIMMessage message) {
		login(from);
		ChatAction chat = new ChatAction(new SimpleChatViewHelper() {
		}, TIMConversationType.C2C, to);
		chat.sendMessage(message);
		shadowOf(Looper.getMainLooper()).idle();
		chat.stop();
	}

	@Test
	public void conversationListShowsNewestMessageAndOpensChat() {
		String me = "s10a_conv_me", peer = "s10a_conv_peer";
		TaTaLocal.getInstance().saveUserID(me);
		TaTaLocal.getInstance().saveIMUserInfo(peer, "Rita", "");
		send(peer, me, new TextChatMessage("see you at eight").getMessage());
		login(me);

		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MsgMainFG()).commitNow();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = host.findViewById(R.id.lv_conversation);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Rita", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("see you at eight", ((TextView) row.findViewById(R.id.message)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());

		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(MsgChatAC.class.getName(), next.getComponent().getClassName());
		assertEquals(peer, next.getStringExtra(MsgChatAC.KEY_IM_ID));
	}
}
