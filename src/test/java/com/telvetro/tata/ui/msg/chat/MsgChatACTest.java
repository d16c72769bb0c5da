/*
 * Robolectric tests of the chat screen. custom wraps a JSON string as the data of a single
 * TIMCustomElem; the notification and factory tests also use it to build image-link, system and
 * notification messages. The first test delivers messages with MsgMainFGTest.send, logs in as the
 * reader, checks the bubbles the list shows, and then sends typed text and reads it back on the
 * peer's side. The second test opens the face panel, waits for its pages, and taps the first face.
 */
package com.telvetro.tata.ui.msg.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zy.views.RoundImageView;

import com.melvobex.tanew.application.TaTaTestApplication;
import com.telvetro.im.action.ChatAction;
import com.telvetro.im.helper.child.SimpleChatViewHelper;
import com.telvetro.tata.R;
import com.telvetro.tata.ui.msg.MsgMainFGTest;
import com.telvetro.tata.ui.msg.chat.model.TextChatMessage;
import com.telvetro.tata.utils.TaTaLocal;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A chat shows what the other user sent (text, image link) and sends what the user types to the other user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaTaTestApplication.class)
public class MsgChatACTest {

	public static TIMMessage custom(String json) {
		TIMMessage message = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setData(json.getBytes());
		message.addElement(elem);
		return message;
	}

	/**
	 * A row is a message of one's own when its right panel is visible and someone else's when that
	 * panel is gone. The method checks that side and returns the message container of the matching
	 * side.
	 */
	private static ViewGroup bubble(ListView list, int position, boolean self) {
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(self ? View.VISIBLE : View.GONE, row.findViewById(R.id.rl_right_panel).getVisibility());
		return row.findViewById(self ? R.id.rl_right_message : R.id.rl_left_message);
	}

	@Test
	public void chatShowsReceivedMessagesAndSendsTypedText() {
		String me = "chat_me", peer = "chat_peer";
		TaTaLocal.getInstance().saveUserID(me);
		TaTaLocal.getInstance().saveIMUserInfo(peer, "Tom", "");
		MsgMainFGTest.send(peer, me, new TextChatMessage("hello from tom").getMessage());
		MsgMainFGTest.send(peer, me, custom("{\"type\":\"image\",\"data\":{\"img_url\":\"http://img.example/a.jpg\"}}"));
		// Logging back in as me after both sends makes the chat read the conversation from my
		// side.
		MsgMainFGTest.login(me);

		MsgChatAC chat = Robolectric.buildActivity(MsgChatAC.class, new Intent().putExtra(MsgChatAC.KEY_IM_ID, peer)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Tom", ((TextView) chat.findViewById(R.id.tv_title_center)).getText().toString());
		ListView list = chat.findViewById(R.id.lv_chat_message);
		// Two received messages give two rows. The text appears as a TextView, and the image link
		// as a single RoundImageView.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("hello from tom", ((TextView) bubble(list, 0, false).getChildAt(0)).getText().toString());
		ViewGroup image = bubble(list, 1, false);
		assertEquals(1, image.getChildCount());
		assertTrue(image.getChildAt(0) instanceof RoundImageView);

		EditText input = chat.findViewById(R.id.et_send_message);
		input.setText("on my way");
		// The voice-mode button sends the typed text. The third row must be my own bubble with
		// that text, and the input must be emptied.
		chat.findViewById(R.id.btn_set_mode_voice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("on my way", ((TextView) bubble(list, 2, true).getChildAt(0)).getText().toString());
		assertEquals("", input.getText().toString());

		// Logs in as the peer and reads the conversation with a bare ChatAction. getMessage(null)
		// fills the received list through showMessage, which confirms the text reached the other
		// side.
		MsgMainFGTest.login(peer);
		final List<TIMMessage> received = new ArrayList<>();
		new ChatAction(new SimpleChatViewHelper() {
			@Override
			public void showMessage(List<TIMMessage> messages) {
				received.addAll(messages);
			}
		}, TIMConversationType.C2C, me).getMessage(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("on my way", ((TIMTextElem) received.get(0).getElement(0)).getText());
	}

	@Test
	public void facePanelShowsFacesAndTypesTheTappedFaceAsAnImage() throws Exception {
		TaTaLocal.getInstance().saveUserID("panel_me");
		TaTaLocal.getInstance().saveIMUserInfo("panel_peer", "Ann", "");
		MsgMainFGTest.login("panel_me");
		MsgChatAC chat = Robolectric.buildActivity(MsgChatAC.class, new Intent().putExtra(MsgChatAC.KEY_IM_ID, "panel_peer")).setup().get();
		chat.findViewById(R.id.btn_emoticons).performClick();
		ViewPager faces = chat.findViewById(R.id.vp_face);
		// The face pages' adapter arrives later, so the loop polls up to 100 times, 20 ms apart
		// (about 2 s in all). It idles the looper each time and stops once the adapter is set.
		for (int i = 0; i < 100 && faces.getAdapter() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The face panel must have 4 pages. The extra 100 ms of looper time lets the first page's
		// grid fill before its first cell is read.
		assertEquals(4, faces.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		GridView grid = faces.findViewById(R.id.gridview);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertNotNull(((ImageView) cell.findViewById(R.id.iv_expression)).getDrawable());
		grid.performItemClick(cell, 0, 0);
		EditText input = chat.findViewById(R.id.et_send_message);
		// The tapped face is typed as its code text. A single ImageSpan covers the whole input, so
		// the code renders as the image.
		assertEquals("[pager1_1]", input.getText().toString());
		assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
	}
}
