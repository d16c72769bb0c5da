package com.telvetro.tata.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tata.server.Net;
import tata.server.TaTaServer;

/** The app's hosts reach the server stand-in through the hosts file and the trust store (see pom.xml). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkConstantsServerTest {

	private RequestQueue queue;
	private final List<String> replies = new ArrayList<>();

	@Before
	public void setUp() {
		TaTaServer.start();
		queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
	}

	private JSONObject post(String url, String... params) throws Exception {
		final Map<String, String> map = new HashMap<>();
		for (int i = 0; i < params.length; i += 2)
			map.put(params[i], params[i + 1]);
		final int before = replies.size();
		queue.add(new StringRequest(Request.Method.POST, url, replies::add, e -> replies.add(String.valueOf(e))) {
			@Override
			protected Map<String, String> getParams() {
				return map;
			}
		});
		Net.idleUntil(() -> replies.size() > before);
		return new JSONObject(replies.get(before));
	}

	@Test
	public void registeredAccountLogsInOnlyWithItsPassword() throws Exception {
		String mobile = "1380000" + System.nanoTime() % 10000;
		assertEquals(200, post(NetworkConstants.CHECK_MOBILE, "mobile", mobile).getInt("code"));
		JSONObject registered = post(NetworkConstants.REGISTER, "login", mobile, "password", "a1b2");
		String uid = registered.getJSONObject("data").getJSONObject("user_info").getString("uid");

		assertEquals(400, post(NetworkConstants.CHECK_MOBILE, "mobile", mobile).getInt("code"));
		assertEquals(400, post(NetworkConstants.REGISTER, "login", mobile, "password", "x").getInt("code"));
		JSONObject wrong = post(NetworkConstants.LOGIN, "login", mobile, "password", "zzzz");
		assertEquals(400, wrong.getInt("code"));
		assertTrue(wrong.getString("error").length() > 0);
		JSONObject right = post(NetworkConstants.LOGIN, "login", mobile, "password", "a1b2");
		assertEquals(uid, right.getJSONObject("data").getJSONObject("user_info").getString("uid"));
	}

	@Test
	public void homeFeedListsWhatTheStoreHolds() throws Exception {
		TaTaServer.start().issueTopic("10001", "Weekend hike", "image");
		queue.add(new StringRequest(Request.Method.GET, NetworkConstants.SITE_CURRENT + "/column/index/list?page=1&size=84",
				replies::add, e -> replies.add(String.valueOf(e))));
		Net.idleNetwork();
		JSONObject first = new JSONObject(replies.get(0)).getJSONObject("data").getJSONArray("list").getJSONObject(0);
		assertEquals("topic", first.getString("origin"));
		assertEquals("Weekend hike", first.getJSONObject("data").getString("title"));
	}
}
