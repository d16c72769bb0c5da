/*
 * Robolectric tests of the message tab, plus static helpers that the chat and notification tests
 * reuse. login switches the IM user and idles the main looper. send logs in as the sender and
 * pushes one message through a ChatAction. tab logs in the given user and hosts MsgMainFG in a
 * bare FragmentActivity, and chat opens MsgChatAC with a peer. Every helper that logs in decides
 * whose side the next step sees, so a test sends as one user and then logs in as the other before
 * reading the tab.
 */
package com.telvetro.tata.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvobex.tanew.application.TaTaTestApplication;
import com.telvetro.im.IMManager;
import com.telvetro.im.action.ChatAction;
import com.telvetro.im.helper.child.SimpleChatViewHelper;
import com.telvetro.tata.R;
import com.telvetro.tata.ui.HomeAc;
import com.telvetro.tata.ui.msg.chat.MsgChatAC;
import com.telvetro.tata.ui.user.UserCentreSupport;
import com.telvetro.tata.utils.TaTaLocal;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tata.server.Net;
import tata.server.Store;

/** The message tab lists the conversations with the peer's name, newest message and unread count; a tap opens the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaTaTestApplication.class)
public class MsgMainFGTest {

	public static void login(String id) {
		IMManager.getInstance().login(id, "sig", null);
		// Idling the main looper lets the login result arrive before the caller's next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** from sends the message to to (from logs in for it). */
	public static void send(String from, String to, TIMMessage message) {
		login(from);
		// The empty helper subclass ignores the view callbacks. The chat is stopped only after the
		// send has been idled through.
		ChatAction chat = new ChatAction(new SimpleChatViewHelper() {
		}, TIMConversationType.C2C, to);
		chat.sendMessage(message);
		shadowOf(Looper.getMainLooper()).idle();
		chat.stop();
	}

	/** me's message tab, hosted as the home screen hosts it. */
	private static FragmentActivity tab(String me) {
		login(me);
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		// commitNow attaches the fragment synchronously. The idle that follows lets the
		// conversation list load before the tab is returned.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MsgMainFG()).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		return host;
	}

	/** A chat of the signed-in user with to (whose name the screen that opens it caches). */
	private static MsgChatAC chat(String to) {
		// The peer's display name is cached before the chat is built, so the title has a name to
		// show.
		TaTaLocal.getInstance().saveIMUserInfo(to, "Ada", "");
		MsgChatAC chat = Robolectric.buildActivity(MsgChatAC.class, new Intent().putExtra(MsgChatAC.KEY_IM_ID, to)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return chat;
	}

	private static View row(FragmentActivity tab) {
		ListView list = tab.findViewById(R.id.lv_conversation);
		// Exactly two conversation rows are required, and the peer's row is taken from position 1.
		assertEquals(2, list.getAdapter().getCount());
		return list.getAdapter().getView(1, null, list);
	}

	@Test
	public void rowShowsThePeersNameFromHisProfileAndOpensTheChat() throws Exception {
		Store.Account ada = UserCentreSupport.account("Ada"), bea = UserCentreSupport.signIn("Bea");
		login(bea.uid);
		Robolectric.buildActivity(HomeAc.class).setup(); // submits Bea's IM profile
		Net.idleNetwork();
		MsgChatAC toAda = chat(ada.uid);
		((EditText) toAda.findViewById(R.id.et_send_message)).setText("see you at eight");
		// The voice-mode button is the one that sends the typed text here, so this delivers the
		// message to the other user.
		toAda.findViewById(R.id.btn_set_mode_voice).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The receiver is now signed in, so the tab is read from the receiver's side: it should
		// show the sender's profile name, the message and one unread.
		UserCentreSupport.signIn(ada);
		FragmentActivity tab = tab(ada.uid);
		View row = row(tab);
		assertEquals("Bea", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("see you at eight", ((TextView) row.findViewById(R.id.message)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());

		ListView list = tab.findViewById(R.id.lv_conversation);
		// Clicking the row must start MsgChatAC with the sender's uid. The chat built from that
		// intent stays open and titles itself with the sender's name.
		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(bea.uid, next.getStringExtra(MsgChatAC.KEY_IM_ID));
		MsgChatAC chat = Robolectric.buildActivity(MsgChatAC.class, next).setup().get();
		assertFalse(chat.isFinishing());
		assertEquals("Bea", ((TextView) chat.findViewById(R.id.tv_title_center)).getText().toString());
	}

	@Test
	public void faceMessageSummaryShowsTheFaceNameOnce() {
		String me = "summary_me", peer = "summary_peer";
		// The local user ID and the IM login are both the peer's, so the face message below goes
		// from peer to me.
		TaTaLocal.getInstance().saveUserID(peer);
		login(peer);
		MsgChatAC chat = chat(me);
		// Sends the face at index 1 of face_names with the label "love". The summary row must show
		// that label in brackets exactly once.
		chat.sendFace("tata", chat.getResources().getStringArray(R.array.face_names)[1], "love");
		shadowOf(Looper.getMainLooper()).idle();

		TaTaLocal.getInstance().saveUserID(me);
		// The local ID is switched to me before the tab is built, so the conversation row is read
		// from the receiver's side.
		assertEquals("[love]", ((TextView) row(tab(me)).findViewById(R.id.message)).getText().toString());
	}
}
