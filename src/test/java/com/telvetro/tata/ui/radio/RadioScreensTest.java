/*
 * Checks the radio tab and a radio's comments against the in-process server. The tab test hosts
 * RadioMainFG in a bare FragmentActivity, waits for the list, opens the type picker from the
 * title, clicks a row in RadioTypeAc and feeds its result back to the fragment. It then checks
 * that the list and title narrowed to that type. The comment test sends two comments from
 * RadioCommentAC and checks where the server stored them, including while PLAYING_RADIO names
 * another radio.
 */
package com.telvetro.tata.ui.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.entity.RadioList;
import com.telvetro.tata.ui.live.SignedIn;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.radio.comment.RadioCommentAC;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

/** The radio tab: the list and its types, and the comments of a radio. */
@RunWith(RobolectricTestRunner.class)
public class RadioScreensTest {
	private Store store;

	@Before
	public void setUp() throws Exception {
		store = TaTaServer.start();
		SignedIn.as(store, "136" + System.nanoTime() % 100000000, "Listener");
	}

	/**
	 * Scans the adapter's items by title, casting each to ItemRadio; an empty adapter gives false.
	 */
	private static boolean shows(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (title.equals(((ItemRadio) list.getAdapter().getItem(i)).getTitle()))
				return true;
		return false;
	}

	@Test
	public void theListShowsRadiosAndAPickedTypeNarrowsIt() throws Exception {
		store.radio.radio("Love letters", "1");
		store.radio.radio("Guitar hour", "2");
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		RadioMainFG fg = new RadioMainFG();
		// commitNow attaches the fragment synchronously, so getView is usable on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fg).commitNow();
		ListView list = fg.getView().findViewById(R.id.lv_radio_list);
		// Waits for a non-empty list holding the second radio; both seeded radios are expected in
		// the unfiltered list.
		Net.idleUntil(() -> list.getAdapter().getCount() > 0 && shows(list, "Guitar hour"));
		assertTrue(shows(list, "Love letters"));

		// the title opens the type picker with the types the server sent; picking one comes back to the list
		fg.getView().findViewById(R.id.tv_title_center).performClick();
		Intent picker = shadowOf(host).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		ArrayList<RadioList.RadioType> types = (ArrayList<RadioList.RadioType>) picker.getSerializableExtra("intent_radio_type");
		// The third type name is expected exactly as the server sends it.
		assertEquals("音乐", types.get(2).getType_name());
		RadioTypeAc typeAc = Robolectric.buildActivity(RadioTypeAc.class, picker).setup().get();
		RecyclerView rows = typeAc.findViewById(R.id.rlv_radio_type);
		rows.measure(0, 0);
		rows.layout(0, 0, 1080, 1920);
		// Laid out first so the holder at position 2 exists; clicking it is expected to finish the
		// picker with RESULT_OK.
		rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_item_radio_type).performClick();
		assertTrue(typeAc.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(typeAc).getResultCode());
		// The picker's result Intent is handed straight to the fragment's onActivityResult with
		// the request code the fragment uses.
		fg.onActivityResult(423, Activity.RESULT_OK, shadowOf(typeAc).getResultIntent());
		// Once the list reloads for the picked type, the first radio drops out and the second
		// stays.
		Net.idleUntil(() -> !shows(list, "Love letters"));
		assertTrue(shows(list, "Guitar hour"));
		assertEquals("音乐", ((android.widget.TextView) fg.getView().findViewById(R.id.tv_title_center)).getText().toString());
	}

	@Test
	public void aCommentIsSentAndListed() throws Exception {
		String rid = store.radio.radio("Night owls", "1");
		// the radio playing is set when its detail screen opens
		RadioPlayHelper.PLAYING_RADIO = new Gson().fromJson("{\"rid\":\"" + rid + "\"}", ItemRadio.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadioCommentAC.class)
				.putExtra(RadioCommentAC.KEY_RADIO_ID, rid);
		RadioCommentAC ac = Robolectric.buildActivity(RadioCommentAC.class, intent).setup().get();
		RecyclerView comments = ac.findViewById(R.id.rv_comment);
		Net.idleNetwork();
		// A radio with no comments yet gives an empty list.
		assertEquals(0, comments.getAdapter().getItemCount());
		((EditText) ac.findViewById(R.id.et_send_message)).setText("Lovely show");
		ac.findViewById(R.id.btn_send).performClick();
		// Waits for the server to hold the comment, then idles again so the list's reload has
		// answered too.
		Net.idleUntil(() -> store.radio.commentsOf(rid).size() == 1);
		Net.idleNetwork();
		assertTrue(comments.getAdapter().getItemCount() > 0);
		// its time is shown as just now
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) comments.getAdapter();
		RecyclerView.ViewHolder row = adapter.createViewHolder(comments, adapter.getItemViewType(0));
		adapter.bindViewHolder(row, 0);
		assertEquals("刚刚", ((android.widget.TextView) row.itemView.findViewById(R.id.tv_time)).getText().toString());
		// with another radio playing, a comment sent here still goes to this page's radio
		String playing = store.radio.radio("Morning larks", "1");
		RadioPlayHelper.PLAYING_RADIO = new Gson().fromJson("{\"rid\":\"" + playing + "\"}", ItemRadio.class);
		((EditText) ac.findViewById(R.id.et_send_message)).setText("Still lovely");
		ac.findViewById(R.id.btn_send).performClick();
		Net.idleNetwork();
		// Both comments went to rid and none to the radio now playing.
		assertEquals(2, store.radio.commentsOf(rid).size());
		assertEquals(0, store.radio.commentsOf(playing).size());
	}
}
