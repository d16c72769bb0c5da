/*
 * Checks the screens that list a radio's people against an in-process server: the guest grid of
 * one radio and of every radio, a guest's page with its column count, the column list and a
 * column's page, and the listeners grid after the signed-in account played the radio. Each test
 * seeds Store, opens an activity from an Intent shaped like the app's, waits through Net for rows,
 * and clicks a row. It then reads the Intent that click started with next and builds the following
 * screen from it. setUp starts a fresh server and signs in again before every test.
 */
package com.telvetro.tata.ui.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.live.SignedIn;
import com.telvetro.tata.ui.radio.guest.GuestColumnAc;
import com.telvetro.tata.ui.radio.guest.GuestListAc;
import com.telvetro.tata.ui.radio.guest.child.ColumnInfoAc;
import com.telvetro.tata.ui.radio.guest.child.GuestInfoAc;
import com.telvetro.tata.ui.radio.user.RadioUserAC;
import com.telvetro.tata.utils.TaTaLocal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

/** The people of a radio: its guests with their columns, and its listeners. */
@RunWith(RobolectricTestRunner.class)
public class RadioPeopleTest {
	private Store store;
	/**
	 * The signed-in account; its uid is what the listeners grid is expected to pass on when its
	 * row is clicked.
	 */
	private Store.Account me;

	@Before
	public void setUp() throws Exception {
		store = TaTaServer.start();
		// The account name is "134" plus the last eight digits of System.nanoTime, e.g.
		// 1234567890123 gives "13467890123"; leading zeros of the remainder drop, so the length
		// can vary.
		me = SignedIn.as(store, "134" + System.nanoTime() % 100000000, "Listener");
	}

	private static int rows(RecyclerView list) {
		return list.getAdapter().getItemCount();
	}

	private static void clickRow(RecyclerView list, int position, int id) {
		// RecyclerView makes view holders only during layout; without measure and layout
		// findViewHolderForAdapterPosition returns null and the click line throws.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
	}

	/** A text of the list's header (a child of the list once it is laid out). */
	private static String header(ListView list, int id) {
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity ac, Class<?> screen) {
		// Pops the next started activity from the shadow, so each started Intent is read once;
		// with nothing started the next line throws a NullPointerException.
		Intent intent = shadowOf(ac).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static GuestListAc guests(String rid, boolean all) {
		// Both extras use the keys GuestListAc reads; the tests here pass false for the boolean.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuestListAc.class)
				.putExtra("intent_radio_id", rid).putExtra("INTENT_RADIO_GUEST_TYPE", all);
		return Robolectric.buildActivity(GuestListAc.class, intent).setup().get();
	}

	@Test
	public void aGuestOfTheRadioOpensWithHisColumns() throws Exception {
		String rid = store.radio.radio("Talk time", "1");
		store.radio.guest("Ann", rid);
		GuestListAc list = guests(rid, false);
		RecyclerView grid = list.findViewById(R.id.gv_guest_list);
		// The grid fills only after the guest request answers, so the test waits for exactly the
		// one guest seeded on this radio.
		Net.idleUntil(() -> rows(grid) == 1);
		clickRow(grid, 0, R.id.rl_item_radio_user);

		GuestInfoAc info = Robolectric.buildActivity(GuestInfoAc.class, next(list, GuestInfoAc.class)).setup().get();
		ListView page = info.findViewById(R.id.base_list_view);
		// The guest's name and column count sit in the page's list header, which exists only once
		// the list is laid out; header lays it out on each call.
		Net.idleUntil(() -> header(page, R.id.tv_guest_name).equals("Ann"));
		assertEquals("1", header(page, R.id.tv_column_number));
		page.findViewById(R.id.ll_column_number).performClick();

		GuestColumnAc columns = Robolectric.buildActivity(GuestColumnAc.class, next(info, GuestColumnAc.class)).setup().get();
		RecyclerView column = columns.findViewById(R.id.rlv_column);
		Net.idleUntil(() -> rows(column) == 1);
		clickRow(column, 0, R.id.ll_column_item);
		// The column page is expected to be named after the guest, not the radio.
		assertEquals("Ann", next(columns, ColumnInfoAc.class).getStringExtra("intent_column_name"));
	}

	@Test
	public void moreListsTheGuestsOfEveryRadio() throws Exception {
		String rid = store.radio.radio("Talk time", "1");
		store.radio.guest("Ann", rid);
		store.radio.guest("Bob", store.radio.radio("Late talk", "2"));
		GuestListAc list = guests(rid, false);
		Net.idleNetwork();
		// The title's right button opens a second GuestListAc rather than changing this one; the
		// last assertion checks the first still holds one row.
		list.findViewById(R.id.btn_title_right).performClick();
		Intent more = next(list, GuestListAc.class);
		GuestListAc everyone = Robolectric.buildActivity(GuestListAc.class, more).setup().get();
		// Expected rows are the store's guest count capped at 64: with the two guests seeded here
		// it is 2, with 100 it would be 64.
		int all = Math.min(store.radio.guests.size(), 64);
		Net.idleUntil(() -> rows(everyone.findViewById(R.id.gv_guest_list)) == all);
		assertEquals(1, rows(list.findViewById(R.id.gv_guest_list)));
	}

	@Test
	public void whoPlayedTheRadioIsAmongItsListeners() throws Exception {
		String rid = store.radio.radio("Night owls", "1");
		// Registers the media with the shadowed MediaPlayer so the service's player can prepare
		// it.
		RadioPlayer.file(RadioPlayTest.file(rid), 60000);
		RadioPlayer player = new RadioPlayer();
		ItemRadio radio = new Gson().fromJson("{\"rid\":\"" + rid + "\",\"title\":\"Night owls\"}", ItemRadio.class);
		// Saved locally before playing; after the play the test reads the listener sum back from
		// this local copy.
		radio.save();
		Activity host = Robolectric.setupActivity(Activity.class);
		RadioPlayHelper.getInstance().play(host, rid, RadioPlayTest.file(rid));
		// Playing only starts the service: run hands it the command, idleNetwork lets the play
		// request reach the server, and end stops the service before the listeners screen opens.
		player.run();
		Net.idleNetwork();
		player.end();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadioUserAC.class)
				.putExtra(RadioUserAC.KEY_RADIO_ID, rid);
		RadioUserAC ac = Robolectric.buildActivity(RadioUserAC.class, intent).setup().get();
		RecyclerView grid = ac.findViewById(R.id.gv_radio_listening);
		Net.idleUntil(() -> rows(grid) == 1);
		// One listener, the account that just played, shown both in the title and in the local
		// radio's sum.
		assertEquals("1 listening", ((TextView) ac.findViewById(R.id.tv_title_center)).getText().toString());
		assertEquals(1, TaTaLocal.getInstance().getRadioInfoFromDBByID(rid).getSum());
		clickRow(grid, 0, R.id.rl_item_radio_user);
		// Clicking the only listener row is expected to open a user page with the signed-in uid.
		assertEquals(me.uid, shadowOf(ac).getNextStartedActivity().getStringExtra("visited_uid"));
	}
}
