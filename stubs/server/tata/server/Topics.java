// Part of the app's server stand-in (see TaTaServer): the topic screens (recommend, guess, search, detail and its
// joins, likes, viewers and joiners, can-publish and issue), their banners and subjects, and reports of topics, joins,
// comments and users.
package tata.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Topics {

	/** A subject of the recommend tab: its banner images and topics. */
	public static final class Subject {
		public final List<Map<String, Object>> banner_image = new ArrayList<>();
		public final transient List<Store.Topic> topics = new ArrayList<>();
	}

	private final Store store;
	/** Banners by type ("banner" at the top of the recommend tab, "subject" in its middle); none at first. */
	public final Map<String, List<Map<String, Object>>> banners = new LinkedHashMap<>();
	/** Who liked each join (join id to uids). */
	public final Map<String, Set<String>> diggs = new LinkedHashMap<>();
	/** Who looked at each join (join id to uids, in order of first view). */
	public final Map<String, Set<String>> viewers = new LinkedHashMap<>();
	/** Subjects by sid (a banner of type 3 names one). */
	public final Map<String, Subject> subjects = new LinkedHashMap<>();
	/** Reports: each the parameters sent (uid, type, reason, content, and the id reported). */
	public final List<Map<String, String>> informs = new ArrayList<>();

	private Topics(Store store) {
		this.store = store;
	}

	static void register(Store store) {
		Topics t = new Topics(store);
		store.topicsApi = t;
		TaTaServer.on("/base/banner/banner-lest", t::banners);
		TaTaServer.on("/topic/search/recommend", t::recommend);
		TaTaServer.on("/topic/search/by-guess", t::guess);
		TaTaServer.on("/topic/search/by-condition", t::search);
		TaTaServer.on("/topic/index/detail", t::detail);
		TaTaServer.on("/topic/join/list", t::joinList);
		TaTaServer.on("/topic/join/do-digg", req -> t.digg(req, true));
		TaTaServer.on("/topic/join/cancel-digg", req -> t.digg(req, false));
		TaTaServer.on("/topic/join/add", t::joinAdd);
		TaTaServer.on("/topic/join/detail", t::joinDetail);
		TaTaServer.on("/topic/join/digg-list", req -> t.users(req, t.diggs));
		TaTaServer.on("/topic/join/view-list", req -> t.users(req, t.viewers));
		TaTaServer.on("/topic/index/join-list", t::joiners);
		TaTaServer.on("/topic/subject/detail", t::subjectDetail);
		TaTaServer.on("/topic/subject/topic-list", t::subjectTopics);
		TaTaServer.on("/topic/index/can-publish", t::canPublish);
		TaTaServer.on("/topic/index/add", t::add);
		TaTaServer.on("/base/inform/add", t::inform);
	}

	private Reply banners(Req req) {
		return Reply.ok(Home.list(banners.getOrDefault(req.param("type"), new ArrayList<>())));
	}

	/** The most joined topics first, each as {origin: "Topic", data: topic}. */
	private Reply recommend(Req req) {
		List<Store.Topic> topics = counted(store.topics);
		topics.sort(Comparator.comparingInt((Store.Topic t) -> t.join_count).reversed());
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Topic t : Store.page(topics, req.intParam("page", 1), req.intParam("size", 20))) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("origin", "Topic");
			row.put("data", t);
			rows.add(row);
		}
		return Reply.ok(Home.list(rows));
	}

	/** Topics of others that uid has not joined, newest first. */
	private Reply guess(Req req) {
		String uid = req.param("uid");
		Set<String> joined = new HashSet<>();
		for (UserCentre.Join j : store.centre.joins)
			if (j.uid.equals(uid))
				joined.add(j.topic_id);
		List<Store.Topic> rows = new ArrayList<>();
		for (Store.Topic t : counted(store.topics))
			if (!t.uid.equals(uid) && !joined.contains(t.topic_id))
				rows.add(t);
		return Reply.ok(Home.list(Store.page(rows, req.intParam("page", 1), req.intParam("size", 20))));
	}

	/** Newest topics whose title holds the keyword (all without one), of the media type when one is sent. */
	private Reply search(Req req) {
		String keyword = req.param("keyword"), type = req.param("media_type");
		List<Store.Topic> rows = new ArrayList<>();
		for (Store.Topic t : counted(store.topics))
			if ((keyword == null || t.title.toLowerCase().contains(keyword.toLowerCase()))
					&& (type == null || type.equals(t.media_type)))
				rows.add(t);
		return Reply.ok(Home.list(Store.page(rows, req.intParam("page", 1), req.intParam("size", 20))));
	}

	private Reply detail(Req req) {
		Store.Topic t = topic(req.param("topic_id"));
		if (t == null)
			return Reply.fail("话题不存在");
		t.view_count++;
		counted(List.of(t));
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("title", t.title);
		info.put("join_count", t.join_count);
		info.put("join_user_count", t.join_user_count);
		info.put("media_type", t.media_type);
		info.put("user_info", store.accounts.get(t.uid));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("topic_info", info);
		return Reply.ok(data);
	}

	/** The topic's joins, newest first (only uid's with is_self=1), each with uid's like and the like count. */
	private Reply joinList(Req req) {
		String uid = req.param("uid"), topicId = req.param("topic_id");
		boolean self = "1".equals(req.param("is_self"));
		List<UserCentre.Join> rows = new ArrayList<>();
		int images = 0, videos = 0;
		for (UserCentre.Join j : store.centre.joins)
			if (j.topic_id.equals(topicId) && (!self || j.uid.equals(uid))) {
				Set<String> likers = diggs.getOrDefault(j.id, Set.of());
				j.is_digg = likers.contains(uid) ? 1 : 0;
				j.love_count = likers.size();
				images += "image".equals(j.media_type) ? 1 : 0;
				videos += "video".equals(j.media_type) ? 1 : 0;
				rows.add(j);
			}
		Map<String, Object> d = Home.list(Store.page(rows, req.intParam("page", 1), req.intParam("size", 20)));
		d.put("media_image_amount", images);
		d.put("media_video_amount", videos);
		return Reply.ok(d);
	}

	private Reply digg(Req req, boolean like) {
		String uid = req.param("uid"), id = req.param("topic_join_id");
		if (!store.accounts.containsKey(uid))
			return Reply.fail("请先登录");
		UserCentre.Join j = join(id);
		if (j == null)
			return Reply.fail("动态不存在");
		Set<String> likers = diggs.computeIfAbsent(id, k -> new HashSet<>());
		if (like ? !likers.add(uid) : !likers.remove(uid))
			return Reply.fail(like ? "已赞过" : "未赞过");
		if (like)
			Messages.notify(j.uid, "like_topic", store.accounts.get(uid), "赞了你的内容", "content_id", j.topic_id,
					"content_child_id", j.id, "content_text", j.content, "content_url", picture(j));
		return Reply.ok(null);
	}

	/** Stores uid's join of the topic (its content and media). */
	private Reply joinAdd(Req req) {
		String uid = req.param("uid");
		Store.Topic t = topic(req.param("topic_id"));
		if (!store.accounts.containsKey(uid))
			return Reply.fail("请先登录");
		if (t == null)
			return Reply.fail("话题不存在");
		String type = req.param("media_type");
		UserCentre.Join j = store.centre.join(uid, t, req.param("content"), type == null ? "image" : type);
		media(j, req.param("media_data"));
		Messages.notify(t.uid, "join_topic", store.accounts.get(uid), "参与了你的话题", "content_id", t.topic_id,
				"content_child_id", j.id, "content_text", j.content, "content_url", picture(j));
		return Reply.ok(Map.of("join_info", j));
	}

	/** One join, seen by uid: counts the view, with uid's like and the like count. */
	private Reply joinDetail(Req req) {
		String uid = req.param("uid"), id = req.param("topic_join_id");
		UserCentre.Join j = join(id);
		if (j == null)
			return Reply.fail("动态不存在");
		Set<String> seen = viewers.computeIfAbsent(id, k -> new LinkedHashSet<>()), likers = diggs.getOrDefault(id, Set.of());
		if (store.accounts.containsKey(uid))
			seen.add(uid);
		j.view_count++;
		j.view_user_count = seen.size();
		j.is_digg = likers.contains(uid) ? 1 : 0;
		j.love_count = likers.size();
		return Reply.ok(Map.of("join_info", j));
	}

	/** The accounts of the join's likers or viewers, with their number. */
	private Reply users(Req req, Map<String, Set<String>> of) {
		if (join(req.param("topic_join_id")) == null)
			return Reply.fail("动态不存在");
		List<Store.Account> rows = new ArrayList<>();
		for (String uid : of.getOrDefault(req.param("topic_join_id"), Set.of()))
			rows.add(store.accounts.get(uid));
		Map<String, Object> d = Home.list(Store.page(rows, req.intParam("page", 1), req.intParam("size", 20)));
		d.put("sum", rows.size());
		return Reply.ok(d);
	}

	/** Everyone who joined the topic, latest joiner first. */
	private Reply joiners(Req req) {
		Set<String> uids = new LinkedHashSet<>();
		for (UserCentre.Join j : store.centre.joins)
			if (j.topic_id.equals(req.param("topic_id")))
				uids.add(j.uid);
		List<Store.Account> rows = new ArrayList<>();
		for (String uid : uids)
			rows.add(store.accounts.get(uid));
		return Reply.ok(Home.list(Store.page(rows, req.intParam("page", 1), req.intParam("size", 20))));
	}

	private Reply subjectDetail(Req req) {
		Subject s = subjects.get(req.param("sid"));
		return s == null ? Reply.fail("专题不存在") : Reply.ok(Map.of("info", s));
	}

	private Reply subjectTopics(Req req) {
		Subject s = subjects.get(req.param("sid"));
		if (s == null)
			return Reply.fail("专题不存在");
		return Reply.ok(Home.list(Store.page(counted(s.topics), req.intParam("page", 1), req.intParam("size", 20))));
	}

	private Reply canPublish(Req req) {
		return store.accounts.containsKey(req.param("uid")) ? Reply.ok(null) : Reply.fail("请先登录");
	}

	/** Stores the topic and the publisher's first join (its content and media). */
	private Reply add(Req req) {
		String uid = req.param("uid"), title = req.param("title"), type = req.param("media_type");
		if (!store.accounts.containsKey(uid))
			return Reply.fail("请先登录");
		if (title == null || title.isEmpty())
			return Reply.fail("标题不能为空");
		Store.Topic t = store.issueTopic(uid, title, type == null ? "image" : type);
		UserCentre.Join j = store.centre.join(uid, t, req.param("content"), t.media_type);
		media(j, req.param("media_data"));
		if (!j.media_data.isEmpty())
			t.image_url = t.front_cover = String.valueOf(j.media_data.get(0).get("url"));
		Map<String, String> data = new LinkedHashMap<>();
		data.put("topic_id", t.topic_id);
		return Reply.ok(data);
	}

	private Reply inform(Req req) {
		if (!store.accounts.containsKey(req.param("uid")))
			return Reply.fail("请先登录");
		String reason = req.param("reason");
		if (reason == null || reason.isEmpty())
			return Reply.fail("请选择举报原因");
		Map<String, String> inform = new LinkedHashMap<>();
		for (String name : new String[]{"uid", "type", "reason", "content", "topic_id", "topic_join_id",
				"radio_comment_id", "other_uid"})
			if (req.param(name) != null)
				inform.put(name, req.param(name));
		informs.add(inform);
		return Reply.ok(null);
	}

	private static void media(UserCentre.Join j, String mediaData) {
		if (mediaData != null)
			j.media_data = new Gson().fromJson(mediaData, new TypeToken<List<Map<String, Object>>>() {
			}.getType());
	}

	/** The join's first picture, as the topic detail shows it; empty for a join without pictures. */
	private static String picture(UserCentre.Join j) {
		return "image".equals(j.media_type) && !j.media_data.isEmpty() ? (String) j.media_data.get(0).get("url") : "";
	}

	private UserCentre.Join join(String id) {
		for (UserCentre.Join j : store.centre.joins)
			if (j.id.equals(id))
				return j;
		return null;
	}

	private Store.Topic topic(String id) {
		for (Store.Topic t : store.topics)
			if (t.topic_id.equals(id))
				return t;
		return null;
	}

	/** A copy of the list, each topic's join and joiner counts brought up to date from the joins, with its publisher. */
	private List<Store.Topic> counted(List<Store.Topic> topics) {
		for (Store.Topic t : topics) {
			Set<String> users = new HashSet<>();
			t.join_count = 0;
			for (UserCentre.Join j : store.centre.joins)
				if (j.topic_id.equals(t.topic_id)) {
					t.join_count++;
					users.add(j.uid);
				}
			t.join_user_count = users.size();
			t.user_info = store.accounts.get(t.uid);
		}
		return new ArrayList<>(topics);
	}
}
