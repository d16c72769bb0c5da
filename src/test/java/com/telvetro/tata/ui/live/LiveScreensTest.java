/*
 * Each test starts the server, registers an account that is listed as an anchor, and grants the
 * camera, audio, phone state and storage permissions; SignedIn.as then signs in the test's own
 * user. The list tests host LiveRoomFG in a bare FragmentActivity and read its itemLiveRooms and
 * itemForeShows directly. The watching test switches the TIM login between anchor and viewer, so
 * messages sent as the anchor arrive at the viewer's PullLiveAc. The push tests start PushLiveAc
 * and check the server's rooms list.
 */
package com.telvetro.tata.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemLiveRoom;
import com.telvetro.tata.entity.LiveConfig;
import com.telvetro.tata.ui.live.helper.LiveRoomViewHelper;
import com.telvetro.tata.ui.live.pull.PullLiveAc;
import com.telvetro.tata.ui.live.push.PushLiveAc;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import tata.server.Live;
import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

/** The live tab: the list of open rooms, watching a room with its chat and gifts, and an anchor going live. */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {
	/**
	 * Both fields are set anew by setUp before every test.
	 */
	private Store store;
	private Store.Account anchor;

	@Before
	public void setUp() throws Exception {
		store = TaTaServer.start();
		// nanoTime modulo 10^8 varies the mobile between runs; a remainder below 10^7 gives fewer
		// than 11 digits.
		anchor = store.register("139" + System.nanoTime() % 100000000, "secret", "Anchor");
		// Only uids in anchors may go live, as the refused-guest test shows for an account left
		// out of the list.
		store.live.anchors.add(anchor.uid);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/**
	 * Zero when no adapter is set yet, so waits can poll early.
	 */
	private static int rows(RecyclerView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	@Test
	public void theListShowsOpenRoomsAndATapEntersOne() throws Exception {
		Live.Room room = store.live.open(anchor.uid, "Evening songs");
		SignedIn.as(store, "13700000001", "Viewer");
		// A bare FragmentActivity hosts the fragment, so the intents it starts can be read from
		// the host's shadow.
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		LiveRoomFG fg = new LiveRoomFG();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fg).commitNow();
		Net.idleUntil(() -> indexOf(fg, "Evening songs") >= 0);
		// The row is found by its name rather than by position, and its room id must match the
		// room the server opened.
		assertEquals(room.roomId, fg.itemLiveRooms.get(indexOf(fg, "Evening songs")).getRoom_id());

		// The click handler is called directly with ItemClick, not through a view.
		fg.onLiveItemClickListener(indexOf(fg, "Evening songs"), LiveRoomViewHelper.ClickType.ItemClick);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(PullLiveAc.class.getName(), started.getComponent().getClassName());
		assertEquals(room.roomId, ((ItemLiveRoom) started.getSerializableExtra("key_live_room")).getRoom_id());

		// the anchor starts another show: his first room closes and leaves the list
		store.live.open(anchor.uid, "Late show");
		// onHeaderRefresh(null) reloads the room list the way a pull from the top does.
		fg.onHeaderRefresh(null);
		Net.idleUntil(() -> indexOf(fg, "Late show") >= 0);
		assertEquals(-1, indexOf(fg, "Evening songs"));
	}

	@Test
	public void pullingUpPastTheRoomsPagesThroughTheForecasts() throws Exception {
		// 43 forecasts, one more than the 42 that the first load is waited for, leave exactly one
		// for the next page. Each is wrapped in a HashMap because Map.of gives an immutable map.
		for (int i = 0; i < 43; i++)
			store.live.forecasts.add(new java.util.HashMap<>(java.util.Map.of("title", "Show " + i, "uid", anchor.uid)));
		SignedIn.as(store, "13700000004", "Planner");
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		LiveRoomFG fg = new LiveRoomFG();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fg).commitNow();
		Net.idleUntil(() -> fg.itemForeShows.size() == 42);

		// onFooterRefresh(null) asks for the next page, which must add only Show 42.
		fg.onFooterRefresh(null);
		Net.idleUntil(() -> fg.itemForeShows.size() > 42);
		assertEquals(43, fg.itemForeShows.size());
		assertEquals("Show 42", fg.itemForeShows.get(42).getTitle());
		// The forecasts are cleared at the end so a later test does not find them.
		store.live.forecasts.clear();
	}

	private static int indexOf(LiveRoomFG fg, String name) {
		for (int i = 0; i < fg.itemLiveRooms.size(); i++)
			if (fg.itemLiveRooms.get(i).getRoom_name().equals(name))
				return i;
		return -1;
	}

	/**
	 * Builds a TIM custom element whose JSON has type live and a data object with uid, uname,
	 * msg_type and msg_content. The values are joined in unescaped, so they must contain no quotes
	 * or backslashes.
	 */
	private static TIMMessage liveMessage(String uid, String uname, int type, String content) {
		TIMCustomElem elem = new TIMCustomElem();
		elem.setData(("{\"type\":\"live\",\"data\":{\"uid\":\"" + uid + "\",\"uname\":\"" + uname
				+ "\",\"msg_type\":" + type + ",\"msg_content\":\"" + content + "\"}}").getBytes());
		TIMMessage msg = new TIMMessage();
		msg.addElement(elem);
		return msg;
	}

	/**
	 * Switches the TIM SDK's current identity; both callbacks are empty and the login is not
	 * awaited.
	 */
	private static void imLogin(String uid) {
		TIMUser user = new TIMUser();
		user.setIdentifier(uid);
		TIMManager.getInstance().login(0, user, "sig", new TIMCallBack() {
			public void onError(int code, String s) {
			}

			public void onSuccess() {
			}
		});
	}

	/**
	 * Sent as whoever is logged in on TIMManager, with the anchor's uid written into the payload,
	 * so callers log in as the anchor first.
	 */
	private void anchorSays(String chat, int type, String content) {
		TIMManager.getInstance().getConversation(TIMConversationType.Group, chat)
				.sendMessage(liveMessage(anchor.uid, "Anchor", type, content), new TIMValueCallBack<TIMMessage>() {
					public void onError(int code, String s) {
					}

					public void onSuccess(TIMMessage m) {
					}
				});
	}

	@Test
	public void watchingARoomShowsTheChatTakesGiftsAndLeaves() throws Exception {
		Live.Room room = store.live.open(anchor.uid, "Cooking");
		Store.Account viewer = SignedIn.as(store, "13700000002", "Viewer");
		// The viewer has 10 beans, and the wait for 9 shows that one gift costs one bean.
		store.live.beans.put(viewer.uid, 10);
		// The chat group id is "live" followed by the room id.
		String chat = "live" + room.roomId;
		// The room item is built from JSON, so the room is entered without going through
		// LiveRoomFG.
		ItemLiveRoom item = new Gson().fromJson("{\"room_id\":\"" + room.roomId + "\",\"room_name\":\"Cooking\",\"uid\":\""
				+ anchor.uid + "\",\"uname\":\"Anchor\",\"avatar\":\"\"}", ItemLiveRoom.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PullLiveAc.class)
				.putExtra("key_live_room", item).putExtra("key_live_config", new LiveConfig());
		ActivityController<PullLiveAc> controller = Robolectric.buildActivity(PullLiveAc.class, intent).setup();
		PullLiveAc ac = controller.get();
		// The viewer shows up in room.viewers once entering the room has reached the server.
		Net.idleUntil(() -> room.viewers.contains(viewer.uid));
		RecyclerView messages = ac.findViewById(R.id.rv_text_msg);
		Net.idleNetwork();
		// The rows already present are counted, so later waits look only at new messages.
		int shown = rows(messages);

		// the anchor writes in the room's chat, from his own device
		imLogin(anchor.uid);
		TIMGroupManager.getInstance().applyJoinGroup(chat, "live", new TIMCallBack() {
			public void onError(int code, String s) {
			}

			public void onSuccess() {
			}
		});
		anchorSays(chat, 0, "Welcome all");
		// a gag of another user, whose uid only ends like the viewer's, leaves the viewer free to write
		anchorSays(chat, 6, "9" + viewer.uid + ",Someone");
		imLogin(viewer.uid);
		// Both the welcome and the gag of the other user appear as rows.
		Net.idleUntil(() -> rows(messages) == shown + 2);
		ac.findViewById(R.id.ibtn_show_send_msg_view).performClick();
		assertEquals(View.VISIBLE, ac.findViewById(R.id.ll_bottom_et).getVisibility());

		String flower = store.live.gifts.get(0).gift_id;
		// The gift id string is posted on the default EventBus, which sends the gift from the room
		// screen.
		EventBus.getDefault().post(flower);
		Net.idleUntil(() -> store.live.beans.get(viewer.uid) == 9);
		// 0.1 is credited to the anchor for the one-bean gift, compared with zero tolerance.
		assertEquals(0.1, store.centre.currency.get(anchor.uid), 0);
		Net.idleNetwork();
		assertTrue(ac.findViewById(R.id.ll_simple_gift).getVisibility() == View.VISIBLE);

		// the viewer is gagged; a gag of someone else after it leaves him gagged
		int gifted = rows(messages);
		imLogin(anchor.uid);
		anchorSays(chat, 6, viewer.uid + ",Viewer");
		anchorSays(chat, 6, "9" + viewer.uid + ",Someone");
		imLogin(viewer.uid);
		Net.idleUntil(() -> rows(messages) == gifted + 2);
		ac.findViewById(R.id.ibtn_show_send_msg_view).performClick();
		// Opening the input again shows the gagged toast.
		assertEquals("你已被主播禁言", ShadowToast.getTextOfLatestToast());
		// The input bar stays gone.
		assertEquals(View.GONE, ac.findViewById(R.id.ll_bottom_et).getVisibility());

		ac.findViewById(R.id.ibtn_activity_close).performClick();
		// Waits until the close button has finished the activity, and then checks that the viewer
		// left room.viewers on the server.
		Net.idleUntil(ac::isFinishing);
		assertFalse(room.viewers.contains(viewer.uid));
	}

	@Test
	public void anAnchorGoesLiveAndHisRoomIsListed() throws Exception {
		SignedIn.as(store, "13700000003", "Host");
		// The account is looked up by mobile to get its uid, which is then added to anchors.
		Store.Account host = store.accountByMobile("13700000003");
		store.live.anchors.add(host.uid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushLiveAc.class)
				.putExtra("key_live_config", new LiveConfig());
		PushLiveAc ac = Robolectric.buildActivity(PushLiveAc.class, intent).setup().get();
		((EditText) ac.findViewById(R.id.et_live_subject)).setText("Morning run");
		ac.findViewById(R.id.btn_start_live).performClick();
		// rooms.get(0) is taken as this anchor's room; the wait needs it open and named after the
		// typed subject.
		Net.idleUntil(() -> !store.live.rooms.isEmpty() && store.live.rooms.get(0).open
				&& store.live.rooms.get(0).name.equals("Morning run"));
		Net.idleNetwork();
		// The start-live form is gone once the room is open.
		assertEquals(View.GONE, ac.findViewById(R.id.layout_start_live).getVisibility());

		ac.findViewById(R.id.ibtn_activity_close).performClick();
		// Closing asks for confirmation, and tv_left is the choice that leads the server to close
		// the room.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
		Net.idleUntil(() -> !store.live.rooms.get(0).open);
	}

	@Test
	public void aUserWhoMayNotGoLiveIsRefusedAndGetsTheStartPageBack() throws Exception {
		// Guest is never added to anchors, so the start is refused.
		SignedIn.as(store, "13700000005", "Guest");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushLiveAc.class)
				.putExtra("key_live_config", new LiveConfig());
		PushLiveAc ac = Robolectric.buildActivity(PushLiveAc.class, intent).setup().get();
		((EditText) ac.findViewById(R.id.et_live_subject)).setText("Tea time");
		ac.findViewById(R.id.btn_start_live).performClick();
		Net.idleUntil(() -> "您还不是主播".equals(ShadowToast.getTextOfLatestToast()));
		// The start form stays visible after the refusal.
		assertEquals(View.VISIBLE, ac.findViewById(R.id.layout_start_live).getVisibility());
	}
}
