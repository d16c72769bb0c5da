/*
 * Exercises the user screens against a shared test server: each test signs Tom up as the current
 * user in `setUp`, seeds the store directly, builds screens from the intents earlier screens
 * started, and polls with `Net.idleUntil` until replies show. `row` and `cell` find loaded items
 * by content rather than by fixed position. The ranking test narrows the shared account map and
 * restores it afterwards so that other tests still see every user. Several tests switch the
 * current user midway to read the other side of an action.
 */
package com.melvobex.tanew.ui.activity;

import static com.melvobex.tanew.ui.activity.MeetActTest.signUp;
import static com.melvobex.tanew.ui.activity.MeetActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.GiftModel;
import com.melvobex.tanew.model.GiftsInfoModel;
import com.melvobex.tanew.model.SystemMsg;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.activity.emact.ChatActivity;
import com.melvobex.tanew.ui.adapter.IndexStaggeredAdapter;
import com.telvetro.tata.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

/** The older user screens: the Me tab and its lists, another user's profile, nearby users, gifts and the ranking. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActTest {

	/**
	 * Shared with every test in this class; `setUp` replaces it with the store from
	 * `TaTaServer.start()` before each test.
	 */
	private Store store;
	private String me;

	@Before
	public void setUp() {
		// Pending main-looper work is drained before each test starts.
		shadowOf(Looper.getMainLooper()).idle();
		store = TaTaServer.start();
		me = signUp(store, "Tom");
		MyApplication.setMid(me);
	}

	private static ListView list(View pullToRefresh) {
		return (ListView) pullToRefresh.findViewById(android.R.id.list);
	}

	/** The row of the adapter view whose item satisfies the test, once the replies show it. */
	private static int row(AdapterView<?> view, java.util.function.Predicate<Object> test) {
		// The last matching index is kept because the scan does not stop; the adapter is re-read
		// on each poll since it can be null or replaced until data arrives.
		int[] found = {-1};
		Net.idleUntil(() -> {
			for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++)
				if (view.getAdapter().getItem(i) != null && test.test(view.getAdapter().getItem(i)))
					found[0] = i;
			return found[0] >= 0;
		});
		return found[0];
	}

	@Test
	public void meTabShowsTheUserWithHisMeetAndOpensWhomHeFollowsAndTheSettings() {
		String lily = signUp(store, "Lily");
		store.old.meet(me, "Board games", "Come play", "1", "Cafe", "AA", "1700000000");
		// The follow is written straight into the store, so the Me tab's follow count starts at 1.
		store.follows.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(lily);

		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_lay_Tabs)).getChildAt(3).performClick();
		Net.idleUntil(() -> "Tom".equals(text(main, R.id.user_tv_name)) && "Board games".equals(text(main, R.id.user_tv_MeetTitle)));
		assertEquals(me, text(main, R.id.user_tv_id));
		assertEquals("1", text(main, R.id.user_tv_MeetNum));
		// The single follow of Lily set up above.
		assertEquals("1", text(main, R.id.user_tv_Love));

		main.findViewById(R.id.user_lay_Love).performClick();
		ListAct following = Robolectric.buildActivity(ListAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) following.findViewById(R.id.list_lv);
		assertEquals(0, row(rows, u -> ((UserModel) u).getUid().equals(lily)));
		// Lily is listed as someone Tom follows, so her follow state reports "1".
		assertEquals("1", ((UserModel) rows.getAdapter().getItem(0)).getFollow_state().getFollowing());

		// The settings open on the profile shown.
		main.findViewById(R.id.user_tv_Setting).performClick();
		UserSettingAct settings = Robolectric.buildActivity(UserSettingAct.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		assertEquals("新人", text(settings, R.id.usersetting_tv_LevelName));
	}

	@Test
	public void profileOfAnotherUserIsFollowedAndTheVisitAndFollowReachHim() {
		String lily = signUp(store, "Lily");
		// The profiles place the two users 0.01 degrees of longitude apart at the same latitude,
		// 31.23.
		store.profile(store.accounts.get(me), "T", "1990-01-01", 121.47, 31.23);
		store.profile(store.accounts.get(lily), "P", "1995-03-01", 121.48, 31.23);

		UserInfoAct screen = Robolectric.buildActivity(UserInfoAct.class, new Intent().putExtra("user_id", lily)).setup().get();
		Net.idleUntil(() -> "Lily".equals(text(screen, R.id.user_tv_name)));
		// Only a partly transparent background passes: the alpha must lie strictly between 0 and
		// 255.
		int alpha = screen.findViewById(R.id.user_lay_TransparentBg).getBackground().getAlpha();
		assertTrue(alpha > 0 && alpha < 255);
		// 0.01 degree of longitude at latitude 31.23 is about 111.32 km × cos 31.23° × 0.01 ≈
		// 0.952 km, shown as "0.95".
		assertEquals("0.95", text(screen, R.id.user_tv_distance));
		assertEquals("新人", text(screen, R.id.user_tv_LevelName));
		assertEquals("0", text(screen, R.id.user_tv_Fan));
		screen.findViewById(R.id.user_lay_Attention).performClick();
		// The button label changes once the follow request is answered; the fan count then goes
		// from 0 to 1.
		Net.idleUntil(() -> "取消关注".equals(text(screen, R.id.user_tv_Attention)));
		assertEquals("1", text(screen, R.id.user_tv_Fan));

		// Lily sees Tom among her visitors and is told of the follow.
		MyApplication.setMid(lily);
		ListAct visitors = Robolectric.buildActivity(ListAct.class,
				new Intent().putExtra("type", 2).putExtra("user_id", lily)).setup().get();
		assertEquals(0, row((ListView) visitors.findViewById(R.id.list_lv), u -> ((UserModel) u).getUid().equals(me)));
		SystemListAct notices = Robolectric.buildActivity(SystemListAct.class).setup().get();
		// The returned index is not used; the wait only has to find Tom's follow notice.
		row(list(notices.findViewById(R.id.pulltorefresh_lv)), n -> ((SystemMsg) n).getContent().equals("Tom关注了你"));
	}

	@Test
	public void aChatMessageIsListedOnlyOnceItIsSent() {
		// Chat starts logged out, so the first send fails.
		EMChatManager.getInstance().logout(new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("EMUserName", "lily")).setup().get();
		ListView messages = (ListView) chat.findViewById(R.id.chat_lv);
		((EditText) chat.findViewById(R.id.chat_et_Content)).setText("hello");
		chat.findViewById(R.id.chat_tv_Send).performClick();
		// The failed send shows a toast and leaves the message list empty.
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, messages.getAdapter().getCount());

		MyApplication.loginEMChat(me, "x", new Handler(Looper.getMainLooper()));
		// No text is typed again before this second click, which now lists one message.
		chat.findViewById(R.id.chat_tv_Send).performClick();
		assertEquals(1, messages.getAdapter().getCount());
	}

	/** The nearby grid's cell of the user at index (three to a row). */
	private static View cell(MainAct main, int index) {
		ListView grid = (ListView) main.findViewById(R.id.grid_view);
		// Each list row holds three cells after the headers; for example index 4 is in row
		// headers+1, column 1.
		ViewGroup row = (ViewGroup) grid.getAdapter().getView(grid.getHeaderViewsCount() + index / 3, null, grid);
		return row.getChildAt(index % 3);
	}

	private static String shown(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void nearbyTabListsNearestFirstAndTheUserLikesOne() {
		// The device is at 31.2304,121.4737 (the location stand-in's default).
		String near = signUp(store, "Ann"), far = signUp(store, "Bea");
		// Ann is 0.0001 degrees of latitude from the device, about 0.011 km, shown as "0.01km".
		store.profile(store.accounts.get(near), "P", "1995-03-01", 121.4737, 31.2305);
		// Bea is 0.01 degrees of latitude from the device, about 1.112 km, shown as "1.11km".
		store.profile(store.accounts.get(far), "P", "1995-03-01", 121.4737, 31.2404);

		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_lay_Tabs)).getChildAt(2).performClick();
		int[] rows = {-1, -1};
		Net.idleUntil(() -> {
			// The nearby data is read from the adapter's static list. Slot 0 tracks Ann and slot 1
			// tracks Bea, and the wait ends only when both appear.
			for (int i = 0; IndexStaggeredAdapter.mInfos != null && i < IndexStaggeredAdapter.mInfos.size(); i++)
				for (int k = 0; k < 2; k++)
					if (IndexStaggeredAdapter.mInfos.get(i).getUid().equals(k == 0 ? near : far))
						rows[k] = i;
			return rows[0] >= 0 && rows[1] >= 0;
		});
		// A lower index means the nearer user is listed first.
		assertTrue(rows[0] < rows[1]);
		assertEquals("1.11km", shown(cell(main, rows[1]), R.id.news_title));
		assertEquals("0.01km", shown(cell(main, rows[0]), R.id.news_title));
		cell(main, rows[0]).findViewById(R.id.news_pic).performClick();

		NearWayBigAct big = Robolectric.buildActivity(NearWayBigAct.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		View page = null;
		// The large view keeps one fragment per user; the page is the one whose "position"
		// argument equals Ann's index in the grid.
		for (Fragment f : big.getSupportFragmentManager().getFragments())
			if (f.getArguments().getInt("position") == rows[0])
				page = f.getView();
		TextView praise = (TextView) page.findViewById(R.id.nearbig_tv_praise2);
		praise.performClick();
		// The first like succeeds and the count becomes 1; a second like on the same user is
		// refused with another toast.
		Net.idleUntil(() -> "点赞成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", praise.getText().toString());
		praise.performClick();
		Net.idleUntil(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void rankingOfALoneUserShowsHimFirstAndTheOtherPlacesEmpty() {
		// The server knows Tom alone; the store is shared by the tests, so the others come back at the end.
		Map<String, Store.Account> all = new LinkedHashMap<>(store.accounts);
		// Only Tom's account remains, so he is the only user who can be ranked.
		store.accounts.keySet().retainAll(Collections.singleton(me));
		try {
			showsTomAloneInTheRanking();
		} finally {
			store.accounts.clear();
			store.accounts.putAll(all);
		}
	}

	private void showsTomAloneInTheRanking() {
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_lay_Tabs)).getChildAt(2).performClick();
		// Poll until the tab's layout has loaded and the ranking button exists.
		Net.idleUntil(() -> main.findViewById(R.id.near_iv_Ranking) != null);
		main.findViewById(R.id.near_iv_Ranking).performClick();

		RankListAct rank = Robolectric.buildActivity(RankListAct.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		Net.idleUntil(() -> rank.findViewById(R.id.ranklist_tv_OneName) != null
				&& "Tom".equals(text(rank, R.id.ranklist_tv_OneName)));
		// The second place is empty, and clicking its image starts no screen.
		assertEquals("", text(rank, R.id.ranklist_tv_TwoName));
		rank.findViewById(R.id.ranklist_iv_Two).performClick();
		assertNull(shadowOf(rank).getNextStartedActivity());
	}

	@Test
	public void giftCostsGoldAndRaisesTheReceiversCharmAndRank() {
		String rose = signUp(store, "Rose " + System.nanoTime());
		// 50 gold lets Tom send two stamps. The balance drops to 10, so each stamp costs 20.
		store.old.gold.put(me, 50);
		// The receiver is passed under several extra keys, all naming Rose.
		Intent toRose = new Intent().putExtra("uid", rose).putExtra("UserID", rose).putExtra("UserName", "Rose")
				.putExtra("EMUsername", "tata" + rose).putExtra("UserAvatar", "");

		GiftListAct gifts = Robolectric.buildActivity(GiftListAct.class, toRose).setup().get();
		AdapterView<?> grid = (AdapterView<?>) gifts.findViewById(R.id.gift_ptr_GridView).findViewById(android.R.id.list);
		int stamp = row(grid, g -> ((GiftModel) g).getName().equals("邮戳"));
		// The balance is awaited before the gift is chosen, so the gift screen has loaded the
		// sender's gold.
		Net.idleUntil(() -> "50".equals(text(gifts, R.id.headview_tv_Balance)));
		// No item view is passed; only the position of the stamp gift is used.
		grid.performItemClick(null, stamp, 0);

		SendGiftAct send = Robolectric.buildActivity(SendGiftAct.class, shadowOf(gifts).getNextStartedActivity())
				.setup().get();
		// The send screen's startup requests are finished before it is clicked.
		Net.idleNetwork();
		// One click on the add button raises the count to two stamps.
		send.findViewById(R.id.sendgift_tv_AddGiftNum).performClick();
		send.findViewById(R.id.sendgift_tv_Send).performClick();
		Net.idleUntil(send::isFinishing);
		assertEquals("赠送成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(10, (int) store.old.gold.get(me));

		// Two stamps bring Rose 60 charm: her profile lists them and the ranking puts her first.
		UserInfoAct profile = Robolectric.buildActivity(UserInfoAct.class, new Intent().putExtra("user_id", rose))
				.setup().get();
		// 60 charm from two stamps means each stamp adds 30.
		Net.idleUntil(() -> "60".equals(text(profile, R.id.user_tv_Charm)));
		AdapterView<?> got = (AdapterView<?>) profile.findViewById(R.id.user_lv_Gift);
		int kind = row(got, g -> ((GiftsInfoModel) g).getName().equals("邮戳"));
		assertEquals("2", ((GiftsInfoModel) got.getAdapter().getItem(kind)).getNum());
		RankListAct rank = Robolectric.buildActivity(RankListAct.class).setup().get();
		Net.idleUntil(() -> rank.findViewById(R.id.ranklist_tv_OneName) != null
				&& text(rank, R.id.ranklist_tv_OneName).startsWith("Rose"));
		assertEquals("60", text(rank, R.id.ranklist_tv_OneWeek));
	}
}
