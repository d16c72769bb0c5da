// Part of the app's server stand-in (see TaTaServer): the endpoints of the message screens: the nearby people
// (by distance, newest, most followed) and their nickname search, the chat's blacklist and the move of the chat
// history from the old IM; and the notices of follows, likes, topic joins and comment replies that the server posts through IM
// from the official accounts that the notify and comment lists read.
package tata.server;

import com.google.gson.Gson;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Messages {
	/** The official IM accounts of the notify and the comment list. */
	static final String NOTIFICATION_UID = "19900001", COMMENT_UID = "19900003";

	private final Store store;

	private Messages(Store store) {
		this.store = store;
	}

	static void register(Store store) {
		Messages m = new Messages(store);
		TaTaServer.on("/user/search/by-condition", req -> m.search(req, null));
		TaTaServer.on("/user/search/by-new",
				req -> m.search(req, Comparator.comparing((Store.Account a) -> Integer.parseInt(a.uid)).reversed()));
		TaTaServer.on("/user/search/by-love", req -> m.search(req, Comparator.comparing(m::fans).reversed()));
		TaTaServer.on("/user/center/pull-black", req -> m.black(req, true));
		TaTaServer.on("/user/center/un-pull-black", req -> m.black(req, false));
		TaTaServer.on("/upgrade/im/ease-to-qcloud", m::moveHistory);
	}

	/**
	 * The other users matching the keyword (part of the nickname), sex and age ("min,max"), one page of them,
	 * ordered by order or, without one, nearest first; each with its distance in metres from the asking user.
	 */
	private Reply search(Req req, Comparator<Store.Account> order) {
		Store.Account me = store.accounts.get(req.param("uid"));
		if (me == null)
			return Reply.fail("用户不存在");
		String keyword = req.param("keyword"), sex = req.param("sex"), age = req.param("age");
		int[] ages = null;
		if (age != null && !age.isEmpty()) {
			String[] range = age.split(",");
			ages = new int[]{Integer.parseInt(range[0].trim()), Integer.parseInt(range[1].trim())};
		}
		List<Store.Account> found = new ArrayList<>();
		for (Store.Account a : store.accounts.values()) {
			if (a == me || keyword != null && !a.uname.contains(keyword) || sex != null && !sex.isEmpty() && !sex.equals(a.sex))
				continue;
			if (ages != null) {
				int years = age(a.birthday);
				if (years < ages[0] || years > ages[1])
					continue;
			}
			found.add(a);
		}
		found.sort(order != null ? order : Comparator.comparingDouble(a -> distance(me, a)));
		List<Object> rows = new ArrayList<>();
		for (Store.Account a : Store.page(found, req.intParam("page", 1), req.intParam("size", 20))) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("uid", a.uid);
			row.put("uname", a.uname);
			row.put("avatar", a.avatar);
			row.put("sex", a.sex);
			row.put("two_point_distance", (int) Math.round(distance(me, a)));
			row.put("identity_info", a.identity_info);
			rows.add(row);
		}
		return Reply.ok(Home.list(rows));
	}

	private int fans(Store.Account a) {
		return store.fansOf(a.uid).size();
	}

	/** Whole years since the birthday (yyyy-MM-dd); -1 when it is not set. */
	private static int age(String birthday) {
		Calendar born = Calendar.getInstance(), now = Calendar.getInstance();
		try {
			born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
		} catch (ParseException e) {
			return -1;
		}
		int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		return now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? years - 1 : years;
	}

	/** Great-circle distance in metres. */
	private static double distance(Store.Account a, Store.Account b) {
		double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private Reply black(Req req, boolean add) {
		String uid = req.param("uid"), blackUid = req.param("black_uid");
		if (!store.accounts.containsKey(uid) || !store.accounts.containsKey(blackUid))
			return Reply.fail("用户不存在");
		if (add)
			store.blacks.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(blackUid);
		else if (store.blacks.containsKey(uid))
			store.blacks.get(uid).remove(blackUid);
		return Reply.ok(null);
	}

	private Reply moveHistory(Req req) {
		String uid = req.param("uid"), list = req.param("list_content");
		if (!store.accounts.containsKey(uid))
			return Reply.fail("用户不存在");
		if (list == null || !list.trim().startsWith("["))
			return Reply.fail("list_content missing");
		store.imHistory.put(uid, list);
		return Reply.ok(null);
	}

	/**
	 * Posts the notice of the notify list (ItemNotify) to the user to: a's action (follow_user, like_user, join_topic,
	 * like_topic, like_radio_comment, like_column_comment), if a is known and is not to, with the content's fields given
	 * as name, value pairs (content_id, content_child_id, origin_id, origin_title, origin_image_url, content_text,
	 * content_url).
	 */
	static void notify(String to, String action, Store.Account a, String fixed, String... content) {
		if (a == null || a.uid.equals(to))
			return;
		Map<String, Object> data = data(a);
		data.put("content_fixed", fixed);
		for (int i = 0; i < content.length; i += 2)
			data.put(content[i], content[i + 1]);
		post(NOTIFICATION_UID, to, Map.of("type", "notification", "action", action, "data", data));
	}

	/**
	 * Posts the notice of the comment list (ItemComment) to the user to: a's reply to his comment on the origin
	 * (column or radio), with its id, title and image.
	 */
	static void comment(String to, Store.Account a, String reply, String replied, String origin, String originId,
			String title, String image) {
		if (to.equals(a.uid))
			return;
		Map<String, Object> data = data(a);
		data.put("comment_content", reply);
		data.put("content_text", replied);
		data.put("origin", origin);
		data.put("origin_id", originId);
		data.put("origin_title", title);
		data.put("origin_img_url", image);
		post(COMMENT_UID, to, Map.of("type", "comment", "data", data));
	}

	private static Map<String, Object> data(Store.Account a) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("user_id", a.uid);
		data.put("user_name", a.uname);
		data.put("user_avatar", a.avatar);
		data.put("content_time", System.currentTimeMillis() / 1000);
		return data;
	}

	private static void post(String from, String to, Map<String, Object> notice) {
		TIMCustomElem elem = new TIMCustomElem();
		elem.setData(new Gson().toJson(notice).getBytes(StandardCharsets.UTF_8));
		TIMMessage message = new TIMMessage();
		message.addElement(elem);
		TIMManager.getInstance().sendAs(from, to, message);
	}
}
