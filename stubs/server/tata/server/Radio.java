// Part of the app's server stand-in (see TaTaServer): the radio screens (detail and play, likes and collects,
// comments, guests and their columns, listeners, related topics). Radios are the store's feed items of origin
// "radio".
package tata.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Radio {

	/** A comment; written out as the app's ItemRadioComment. */
	public static final class Comment {
		String id, uid, uname, avatar, content, ctime, reply_uid, digg;
		int count_digg;
		Map<String, String> data = Map.of();
		transient String rid;
		transient final Set<String> diggs = new HashSet<>();
	}

	/** A guest of radios; written out as the app's GuestList.GuestInfo. */
	public static final class Guest {
		int gid;
		String name, avatar = "";
		transient final Set<String> rids = new HashSet<>();
		transient final List<Map<String, Object>> columns = new ArrayList<>();
	}

	private final Store store;
	public final List<Comment> comments = new ArrayList<>();
	public final List<Guest> guests = new ArrayList<>();
	/** The radio types (RadioList.RadioType: type_id, type_name); a radio's data names its type_id. */
	public final List<Map<String, String>> types = new ArrayList<>(List.of(Map.of("type_id", "0", "type_name", "全部"),
			Map.of("type_id", "1", "type_name", "情感"), Map.of("type_id", "2", "type_name", "音乐")));
	final Map<String, Set<String>> diggs = new LinkedHashMap<>(), collects = new LinkedHashMap<>(),
			listeners = new LinkedHashMap<>(), topics = new LinkedHashMap<>();

	private Radio(Store store) {
		this.store = store;
	}

	static Radio register(Store store) {
		Radio r = new Radio(store);
		store.radio = r;
		TaTaServer.on("/radio/radio/list", r::radioList);
		TaTaServer.on("/radio/radio/detail", r::detail);
		TaTaServer.on("/radio/radio/play", r::play);
		TaTaServer.on("/radio/index/statistics", r::statistics);
		TaTaServer.on("/radio/radio/do-digg", req -> r.digg(req, true));
		TaTaServer.on("/radio/radio/cancel-digg", req -> r.digg(req, false));
		TaTaServer.on("/user/collect/radio", req -> r.collect(req, true));
		TaTaServer.on("/user/collect/cancel-radio", req -> r.collect(req, false));
		TaTaServer.on("/radio/index/comment-list", r::commentList);
		TaTaServer.on("/radio/comment/hot-list", r::hotList);
		TaTaServer.on("/radio/index/add-comment", r::addComment);
		TaTaServer.on("/radio/index/reply-comment", r::addComment);
		TaTaServer.on("/radio/index/del-comment", r::delComment);
		TaTaServer.on("/radio/index/comment-digg", req -> r.commentDigg(req, true));
		TaTaServer.on("/radio/index/comment-off-digg", req -> r.commentDigg(req, false));
		TaTaServer.on("/radio/index/guest-list", r::guestList);
		TaTaServer.on("/radio/index/guest", r::guest);
		TaTaServer.on("/radio/index/column-list", r::columnList);
		TaTaServer.on("/radio/index/column", r::column);
		TaTaServer.on("/radio/index/user-list", r::userList);
		TaTaServer.on("/radio/index/radio-topic", r::radioTopics);
		TaTaServer.on("/topic/search/radio-more", req -> Reply.ok(Home.list(Store.page(store.topics,
				req.intParam("page", 1), req.intParam("size", 20)))));
		for (Store.FeedItem f : store.feed)
			if (f.origin.equals("radio"))
				r.guest("Host " + f.data.get("title"), (String) f.data.get("rid"));
		return r;
	}

	/** Adds a guest to a radio, with one column of his. */
	public Guest guest(String name, String rid) {
		Guest g = new Guest();
		g.gid = Integer.parseInt(store.nextId());
		g.name = name;
		g.rids.add(rid);
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("cid", store.nextId());
		c.put("title", name + " talks");
		c.put("time", System.currentTimeMillis()); // the screens format it with ZYDate.getDate (milliseconds)
		c.put("view_count", "0");
		c.put("content", List.of(Map.of("content", "A column by " + name)));
		g.columns.add(c);
		guests.add(g);
		return g;
	}

	private Map<String, Object> radioData(String rid) {
		for (Store.FeedItem f : store.feed)
			if (f.origin.equals("radio") && f.data.get("rid").equals(rid))
				return f.data;
		return null;
	}

	private static Set<String> of(Map<String, Set<String>> sets, String rid) {
		return sets.computeIfAbsent(rid, k -> new HashSet<>());
	}

	/** Adds a radio programme (with its audio file and type label) of the type to the feed; returns its rid. */
	public String radio(String title, String typeId) {
		Store.FeedItem f = store.radio(title, title + " on air");
		f.data.put("type_id", typeId);
		f.data.put("radio_file", "https://media.radio-app.example/radio/" + f.data.get("rid") + ".mp3");
		for (Map<String, String> t : types)
			if (t.get("type_id").equals(typeId))
				f.data.put("tag_label", Map.of(typeId, t.get("type_name")));
		return (String) f.data.get("rid");
	}

	/** The feed's radios of the type, all for type "0" or none. */
	private List<Map<String, Object>> radios(String typeId) {
		List<Map<String, Object>> radios = new ArrayList<>();
		for (Store.FeedItem f : store.feed)
			if (f.origin.equals("radio") && (typeId == null || typeId.equals("0") || typeId.equals(f.data.get("type_id"))))
				radios.add(f.data);
		return radios;
	}

	private Reply radioList(Req req) {
		Map<String, Object> data = Home.list(Store.page(radios(req.param("type_id")), req.intParam("page", 1),
				req.intParam("size", 20)));
		data.put("type_list", types);
		return Reply.ok(data);
	}

	/** The radio as ItemRadio, with the asking user's like and collect. */
	private Map<String, Object> info(Map<String, Object> data, String uid) {
		String rid = (String) data.get("rid");
		Map<String, Object> info = new LinkedHashMap<>(data);
		info.put("is_digg", of(diggs, rid).contains(uid) ? "1" : "0");
		info.put("digg_count", of(diggs, rid).size());
		info.put("is_collect", of(collects, rid).contains(uid) ? "1" : "0");
		info.put("collect_count", String.valueOf(of(collects, rid).size()));
		info.put("comment_count", String.valueOf(commentsOf(rid).size()));
		info.put("sum", of(listeners, rid).size());
		List<Map<String, String>> gs = new ArrayList<>();
		for (Guest g : guests)
			if (g.rids.contains(rid))
				gs.add(Map.of("gid", String.valueOf(g.gid), "name", g.name));
		info.put("guest", gs);
		return info;
	}

	private Reply detail(Req req) {
		Map<String, Object> data = radioData(req.param("rid"));
		if (data == null)
			return Reply.fail("电台不存在");
		return Reply.ok(Map.of("info", info(data, req.param("uid"))));
	}

	/** The radio before ("up") or after ("down") the given one in its type's list; plays count as listening. */
	private Reply play(Req req) {
		List<Map<String, Object>> radios = radios(req.param("type_id"));
		int at = radios.indexOf(radioData(req.param("rid")));
		if (radios.isEmpty())
			return Reply.fail("没有电台");
		int step = "up".equals(req.param("direction")) ? -1 : 1;
		Map<String, Object> next = radios.get(Math.floorMod(at + step, radios.size()));
		listen(next, req.param("uid"));
		return Reply.ok(Map.of("info", info(next, req.param("uid"))));
	}

	private void listen(Map<String, Object> data, String uid) {
		if (uid != null && !uid.isEmpty())
			of(listeners, (String) data.get("rid")).add(uid);
		data.put("total_browse_sum", ((Number) data.get("total_browse_sum")).intValue() + 1);
	}

	private Reply statistics(Req req) {
		Map<String, Object> data = radioData(req.param("rid"));
		if (data == null)
			return Reply.fail("电台不存在");
		listen(data, req.param("uid"));
		return Reply.ok(null);
	}

	private Reply digg(Req req, boolean on) {
		String rid = req.param("rid");
		if (radioData(rid) == null)
			return Reply.fail("电台不存在");
		if (on)
			of(diggs, rid).add(req.param("uid"));
		else
			of(diggs, rid).remove(req.param("uid"));
		return Reply.ok(Map.of("is_digg", on ? "1" : "0"));
	}

	private Reply collect(Req req, boolean on) {
		String rid = req.param("rid");
		if (radioData(rid) == null)
			return Reply.fail("电台不存在");
		if (on)
			of(collects, rid).add(req.param("uid"));
		else
			of(collects, rid).remove(req.param("uid"));
		return Reply.ok(new LinkedHashMap<>());
	}

	public List<Comment> commentsOf(String rid) {
		List<Comment> list = new ArrayList<>();
		for (Comment c : comments)
			if (c.rid.equals(rid))
				list.add(c);
		return list;
	}

	private Comment shown(Comment c, String uid) {
		c.digg = c.diggs.contains(uid) ? "Y" : "N";
		c.count_digg = c.diggs.size();
		return c;
	}

	private Reply comments(Req req, List<Comment> list) {
		Map<String, Object> data = radioData(req.param("rid"));
		if (data == null)
			return Reply.fail("电台不存在");
		for (Comment c : list)
			shown(c, req.param("uid"));
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("all_comment_count", commentsOf(req.param("rid")).size());
		reply.put("radio_info", info(data, req.param("uid")));
		reply.put("list", list);
		return Reply.ok(reply);
	}

	/** Newest first. */
	private Reply commentList(Req req) {
		List<Comment> all = commentsOf(req.param("rid"));
		return comments(req, Store.page(all, req.intParam("page", 1), req.intParam("size", 20)));
	}

	/** The three most liked comments that have likes. */
	private Reply hotList(Req req) {
		List<Comment> hot = new ArrayList<>();
		for (Comment c : commentsOf(req.param("rid")))
			if (!c.diggs.isEmpty())
				hot.add(c);
		hot.sort((a, b) -> b.diggs.size() - a.diggs.size());
		return comments(req, hot.subList(0, Math.min(3, hot.size())));
	}

	/** A comment, or (with comment_id) a reply quoting the comment it answers. */
	private Reply addComment(Req req) {
		Store.Account a = store.accounts.get(req.param("uid"));
		String content = req.param("content");
		if (a == null)
			return Reply.fail("请先登录");
		if (content == null || content.trim().isEmpty())
			return Reply.fail("请输入评论内容");
		if (radioData(req.param("rid")) == null)
			return Reply.fail("电台不存在");
		Comment c = new Comment();
		if (req.param("comment_id") != null) {
			Comment to = byId(req.param("comment_id"));
			if (to == null)
				return Reply.fail("评论不存在");
			c.reply_uid = to.uid;
			c.data = Map.of("uname", to.uname, "content", to.content);
			Map<String, Object> radio = radioData(req.param("rid"));
			Messages.comment(to.uid, a, content, to.content, "radio", req.param("rid"), String.valueOf(radio.get("title")),
					String.valueOf(radio.get("image")));
		}
		c.id = store.nextId();
		c.rid = req.param("rid");
		c.uid = a.uid;
		c.uname = a.uname;
		c.avatar = a.avatar;
		c.content = content;
		c.ctime = String.valueOf(System.currentTimeMillis());
		comments.add(0, c);
		return Reply.ok(shown(c, a.uid));
	}

	private Comment byId(String id) {
		for (Comment c : comments)
			if (c.id.equals(id))
				return c;
		return null;
	}

	/** Only the author deletes a comment. */
	private Reply delComment(Req req) {
		Comment c = byId(req.param("cid"));
		if (c == null)
			return Reply.fail("评论不存在");
		if (!c.uid.equals(req.param("uid")))
			return Reply.fail("只能删除自己的评论");
		comments.remove(c);
		return Reply.ok(c);
	}

	private Reply commentDigg(Req req, boolean on) {
		Comment c = byId(req.param("comment_id"));
		if (c == null)
			return Reply.fail("评论不存在");
		if (on && c.diggs.add(req.param("uid"))) {
			Map<String, Object> radio = radioData(c.rid);
			Messages.notify(c.uid, "like_radio_comment", store.accounts.get(req.param("uid")), "赞了你的评论", "origin_id",
					c.rid, "origin_title", String.valueOf(radio.get("title")), "origin_image_url",
					String.valueOf(radio.get("image")), "content_text", c.content);
		} else if (!on)
			c.diggs.remove(req.param("uid"));
		return Reply.ok(shown(c, req.param("uid")));
	}

	/** The radio's guests, or every guest when no radio is named. */
	private Reply guestList(Req req) {
		String rid = req.param("rid");
		List<Guest> list = new ArrayList<>();
		for (Guest g : guests)
			if (rid == null || rid.isEmpty() || g.rids.contains(rid))
				list.add(g);
		return Reply.ok(Home.list(Store.page(list, req.intParam("page", 1), req.intParam("size", 20))));
	}

	private Guest guestById(String gid) {
		for (Guest g : guests)
			if (String.valueOf(g.gid).equals(gid))
				return g;
		return null;
	}

	private Reply guest(Req req) {
		Guest g = guestById(req.param("gid"));
		if (g == null)
			return Reply.fail("嘉宾不存在");
		Map<String, Object> intro = new LinkedHashMap<>();
		intro.put("uid", g.gid);
		intro.put("name", g.name);
		intro.put("avatar", g.avatar);
		intro.put("column_count", String.valueOf(g.columns.size()));
		intro.put("intro", List.of(Map.of("intro", g.name + " hosts radio programmes")));
		return Reply.ok(intro);
	}

	private Reply columnList(Req req) {
		Guest g = guestById(req.param("gid"));
		if (g == null)
			return Reply.fail("嘉宾不存在");
		return Reply.ok(Home.list(Store.page(g.columns, req.intParam("page", 1), req.intParam("size", 20))));
	}

	/** A guest's column; each look counts as a view. */
	private Reply column(Req req) {
		for (Guest g : guests)
			for (Map<String, Object> c : g.columns)
				if (c.get("cid").equals(req.param("cid"))) {
					c.put("view_count", String.valueOf(Integer.parseInt((String) c.get("view_count")) + 1));
					return Reply.ok(c);
				}
		return Reply.fail("专栏不存在");
	}

	/** Who listened to the radio (played it, or its playing was counted). */
	private Reply userList(Req req) {
		List<Store.Account> users = new ArrayList<>();
		for (String uid : of(listeners, req.param("rid")))
			if (store.accounts.containsKey(uid))
				users.add(store.accounts.get(uid));
		Map<String, Object> data = Home.list(Store.page(users, req.intParam("page", 1), req.intParam("size", 20)));
		data.put("sum", users.size());
		return Reply.ok(data);
	}

	/** Ties a topic to a radio: it shows among the radio's topics. */
	public void relate(String rid, String topicId) {
		of(topics, rid).add(topicId);
	}

	/** The store's topics tied to the radio, newest first. */
	private Reply radioTopics(Req req) {
		if (radioData(req.param("rid")) == null)
			return Reply.fail("电台不存在");
		List<Store.Topic> list = new ArrayList<>();
		for (Store.Topic t : store.topics)
			if (of(topics, req.param("rid")).contains(t.topic_id))
				list.add(t);
		return Reply.ok(Home.list(Store.page(list, req.intParam("page", 1), req.intParam("size", 20))));
	}
}
