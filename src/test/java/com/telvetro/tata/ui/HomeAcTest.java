/*
 * Exercises the home screen's tabs, its radio type picker and its column feed. shown reports the
 * visible fragment's class. pickType answers the picker's started intent with a result instead of
 * running the picker, and drag feeds a finger movement into the feed while a refresh is under way.
 * Each test signs a user in before HomeAc is built and calls Net.idleNetwork after each action, so
 * the checks see the screen after the server replies.
 */
package com.telvetro.tata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemHomeColumn;
import com.telvetro.tata.ui.column.ColumnFG;
import com.telvetro.tata.ui.radio.RadioMainFG;
import com.telvetro.tata.ui.user.UserCentreSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

@RunWith(RobolectricTestRunner.class)
public class HomeAcTest {

	/**
	 * Returns the class of the last fragment in the manager's list that is not hidden, or null
	 * when none is added or all are hidden. With one visible tab at a time, that class is the
	 * shown tab.
	 */
	private static Class<?> shown(HomeAc ac) {
		Class<?> c = null;
		for (Fragment f : ac.getSupportFragmentManager().getFragments())
			if (!f.isHidden())
				c = f.getClass();
		return c;
	}

	@Test
	public void tabsSwitchTheShownScreenAndTheDisabledButton() throws Exception {
		UserCentreSupport.signIn("Me");
		HomeAc ac = Robolectric.buildActivity(HomeAc.class).setup().get();
		Net.idleNetwork();
		// The topic tab is the default: its fragment shows and its own button is disabled.
		assertEquals(ColumnFG.class, shown(ac));
		assertFalse(ac.findViewById(R.id.rbtn_topic).isEnabled());

		ac.findViewById(R.id.rbtn_radio).performClick();
		Net.idleNetwork();
		assertEquals(RadioMainFG.class, shown(ac));
		// Switching disables the button of the tab just opened and enables the other one again.
		assertFalse(ac.findViewById(R.id.rbtn_radio).isEnabled());
		assertTrue(ac.findViewById(R.id.rbtn_topic).isEnabled());

		ac.findViewById(R.id.rbtn_topic).performClick();
		Net.idleNetwork();
		assertEquals(ColumnFG.class, shown(ac));
	}

	@Test
	public void aTypePickedOnAnEmptyRadioListIsLoadedOnce() throws Exception {
		UserCentreSupport.signIn("Me");
		// The server holds a single radio, created with "8" as its second argument; the test picks
		// types 7 and 8 against it.
		TaTaServer.start().radio.radio("Only one", "8");
		HomeAc ac = Robolectric.buildActivity(HomeAc.class).setup().get();
		ac.findViewById(R.id.rbtn_radio).performClick();
		Net.idleNetwork();
		// The radio fragment is looked up by the tag "RadioMainFG" under the activity's support
		// fragment manager.
		View radio = ac.getSupportFragmentManager().findFragmentByTag("RadioMainFG").getView();
		ListView list = radio.findViewById(R.id.lv_radio_list);
		pickType(ac, radio, "7"); // no radio of this type: the list empties
		assertEquals(0, list.getAdapter().getCount());
		pickType(ac, radio, "8");
		// One row after the empty result; a count of 2 would mean the same radio was loaded twice.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aFeedRefreshedAtItsEndShowsEachRowOnce() throws Exception {
		UserCentreSupport.signIn("Me");
		Store store = TaTaServer.start();
		// Five columns give the feed enough rows to have an end to scroll to.
		for (int i = 0; i < 5; i++)
			store.columns.column("Tides " + i, "The sea");
		ActivityController<HomeAc> home = Robolectric.buildActivity(HomeAc.class).setup();
		Net.idleNetwork();
		StickyListHeadersListView feed = home.get().findViewById(R.id.slv_column);
		int rows = feed.getAdapter().getCount();
		feed.setSelection(rows - 1); // the end of the feed
		// 100 ms of fake time lets the selection settle on the main looper before the new column
		// is announced.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// a new column is announced; its hint refreshes the feed, while the user moves the list a little
		store.columns.column("Harbour", "New boats");
		// newIntent delivers key_tab_check 0 to the running HomeAc; the hint view is clicked right
		// after it.
		home.newIntent(new Intent().putExtra("key_tab_check", 0));
		home.get().findViewById(R.id.tv_new_column_hint).performClick();
		// The drag comes before the network settles, so the touch overlaps the refresh it started.
		drag(feed, 100, 140);
		Net.idleNetwork();
		// Exactly one more row than before, with the new column first; any more would mean rows
		// were added twice.
		assertEquals(rows + 1, feed.getAdapter().getCount());
		assertEquals("Harbour", ((ItemHomeColumn) feed.getAdapter().getItem(0)).getData().getTitle());
	}

	/** Drags a finger over the view from fromY to toY. */
	private static void drag(View view, int fromY, int toY) {
		// Sends DOWN at fromY, then ten MOVE events 20 ms apart on a straight line, then UP at 400
		// ms, with x fixed at 100. With integer steps (toY - fromY) * i / 10, a drag from 100 to
		// 140 moves through 104, 108 and so on to 140.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** Opens the type picker from the radio tab's title and hands back its choice of type. */
	private static void pickType(HomeAc ac, View radio, String typeId) {
		radio.findViewById(R.id.tv_title_center).performClick();
		// The picker is never run: the intent it was started with is answered at once with
		// RESULT_OK and the type's id and name, for example "7" and "Type 7".
		shadowOf(ac).receiveResult(shadowOf(ac).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("intent_radio_type_id", typeId).putExtra("intent_radio_type_name", "Type " + typeId));
		Net.idleNetwork();
	}
}
