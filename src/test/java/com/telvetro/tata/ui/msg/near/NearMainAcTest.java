/*
 * Robolectric tests of the nearby-people screen and its keyword search, run against the test
 * server. account registers a user with a sex, a birthday and a longitude, all at latitude -45,
 * and returns the store key of that account; the tests save that key as the local user ID. sexes
 * binds a fresh view holder for each position of a tab's RecyclerView and collects the sex labels,
 * so order and filtering can be checked without laying out or scrolling the grid.
 */
package com.telvetro.tata.ui.msg.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvobex.tanew.application.TaTaTestApplication;
import com.telvetro.tata.R;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.ui.msg.near.adapter.NearMainAd;
import com.telvetro.tata.ui.msg.near.search.NearConditionSearchAc;
import com.telvetro.tata.ui.msg.near.search.NearKeywordSearchAc;
import com.telvetro.tata.utils.TaTaLocal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import tata.server.Net;
import tata.server.Store;
import tata.server.TaTaServer;

/** The nearby people: the tabs list other users (nearest first, newest first), the filter narrows them, the search finds them by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaTaTestApplication.class)
public class NearMainAcTest {

	private static String account(Store store, String uname, String sex, double longitude) {
		// The phone number is 139 followed by the nanosecond clock modulo 100000000, so accounts
		// made in one run get differing numbers.
		Store.Account a = store.register("139" + System.nanoTime() % 100000000, "pw", uname);
		store.profile(a, sex, "1995-05-05", longitude, -45.0);
		// register returns only the account, so its store key is found by identity. An
		// AssertionError is thrown if the account is not in the store.
		for (Map.Entry<String, Store.Account> e : store.accounts.entrySet())
			if (e.getValue() == a)
				return e.getKey();
		throw new AssertionError();
	}

	/** The sex shown on each cell of a tab's grid, in order. */
	private static List<String> sexes(NearMainAc near, int tab) {
		RecyclerView grid = ((NearMainAd) ((ViewPager) near.findViewById(R.id.vp_near)).getAdapter()).getItem(tab)
				.getView().findViewById(R.id.gv_child);
		List<String> sexes = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
			RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
			grid.getAdapter().bindViewHolder(holder, i);
			sexes.add(((TextView) holder.itemView.findViewById(R.id.tv_type)).getText().toString());
		}
		return sexes;
	}

	@Test
	public void tabsListPeopleAndTheFilterNarrowsThem() {
		Store store = TaTaServer.start();
		String me = account(store, "s10a near me", "H", -70.0);
		account(store, "s10a near T", "T", -70.01);
		account(store, "s10a far P", "P", -70.1);
		TaTaLocal.getInstance().saveUserID(me);
		// Builds me's profile from JSON with an empty avatar and saves it locally before the
		// screen opens.
		new Gson().fromJson("{\"uid\":\"" + me + "\",\"avatar\":\"\"}", UserInfo.class).save();

		NearMainAc near = Robolectric.buildActivity(NearMainAc.class).setup().get();
		// Waits until both tabs have more than one cell, because each tab loads separately.
		Net.idleUntil(() -> sexes(near, 1).size() > 1 && sexes(near, 2).size() > 1);
		assertEquals(View.VISIBLE, near.findViewById(R.id.ll_progress).getVisibility());
		assertEquals(List.of("T", "P"), sexes(near, 1).subList(0, 2));
		assertEquals(List.of("P", "T"), sexes(near, 2).subList(0, 2));

		near.findViewById(R.id.ibtn_search).performClick();
		ShadowActivity.IntentForResult open = shadowOf(near).getNextStartedActivityForResult();
		NearConditionSearchAc condition = Robolectric.buildActivity(NearConditionSearchAc.class, open.intent).setup().get();
		// Choosing T and confirming ends the condition screen with RESULT_OK. Its result intent is
		// fed back to the nearby screen, whose tab 1 is then awaited until no P remains.
		condition.findViewById(R.id.rb_t).performClick();
		condition.findViewById(R.id.btn_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(condition).getResultCode());
		shadowOf(near).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(condition).getResultIntent());
		Net.idleUntil(() -> !sexes(near, 1).contains("P"));
		List<String> filtered = sexes(near, 1);
		assertEquals("T", filtered.get(0));
		for (String sex : filtered)
			assertEquals("T", sex);
	}

	@Test
	public void keywordSearchFindsPeopleByNickname() {
		Store store = TaTaServer.start();
		String me = account(store, "s10a searcher", "H", -60.0);
		account(store, "Zed s10a", "T", -60.01);
		TaTaLocal.getInstance().saveUserID(me);

		NearKeywordSearchAc search = Robolectric.buildActivity(NearKeywordSearchAc.class).setup().get();
		((EditText) search.findViewById(R.id.et_search)).setText("Zed s10a");
		// Clicking btn_cancel with text entered runs the search, as the wait for a filled list
		// below shows.
		search.findViewById(R.id.btn_cancel).performClick();
		ListView list = search.findViewById(R.id.lv_search);
		Net.idleUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Zed s10a", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// Once results appear, the search tag area is hidden.
		assertTrue(search.findViewById(R.id.ll_search_tag).getVisibility() == View.GONE);
	}
}
