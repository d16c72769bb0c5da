// Part of the app's server stand-in (see TaTaServer): a column's detail page, column comments (list, hot list, add, reply, delete, likes),
// the search screen (columns and radios by word, hot keywords from what is searched) and the profile a new account
// completes. Columns and radios are the store's feed items.
package tata.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Columns {

	/** A comment on a column; written out as the app's ColumnComment.ColumnCommentInfo. */
	static final class Comment {
		String comment_id, uid, uname, avatar, content, ctime, is_digg;
		int digg_count;
		Map<String, String> reply_info = new LinkedHashMap<>();
		transient String column_id;
		transient final Set<String> diggs = new HashSet<>();
	}

	private final Store store;
	private final List<Comment> comments = new ArrayList<>();
	/** How often each word was searched for columns. */
	private final Map<String, Integer> searches = new LinkedHashMap<>();

	private Columns(Store store) {
		this.store = store;
	}

	static void register(Store store) {
		Columns c = new Columns(store);
		store.columns = c;
		TaTaServer.on("/column/detail", c::page);
		TaTaServer.on("/column/comment/list", c::commentList);
		TaTaServer.on("/column/comment/hot-list", c::hotList);
		TaTaServer.on("/column/comment/add", req -> c.add(req, null));
		TaTaServer.on("/column/comment/reply", req -> c.add(req, c.comment(req.param("comment_id"))));
		TaTaServer.on("/column/comment/del", c::delete);
		TaTaServer.on("/column/comment/do-digg", req -> c.digg(req, true));
		TaTaServer.on("/column/comment/cancel-digg", req -> c.digg(req, false));
		TaTaServer.on("/column/index/search-column", c::searchColumn);
		TaTaServer.on("/column/index/hot-keyword", c::hotKeywords);
		TaTaServer.on("/radio/search/by-word", c::searchRadio);
		TaTaServer.on("/base/account/complete-user-info", c::completeUserInfo);
	}

	/** Adds a column to the feed; returns its column_id. */
	public String column(String title, String brief) {
		return String.valueOf(store.column(title, brief).data.get("column_id"));
	}

	/** The column's page (its detail_url): its title and brief, and the column with its comment count handed to the app's bridge "tata". */
	private Reply page(Req req) {
		Map<String, Object> column = feedData("column", "column_id", req.param("column_id"));
		if (column == null)
			return Reply.status(404, "no column");
		Map<String, Object> info = new LinkedHashMap<>(column);
		info.put("comment_count", comments(req.param("column_id"), null).size());
		return Reply.page("<html><body><h1>" + html(column.get("title")) + "</h1><p>" + html(column.get("brief"))
				+ "</p><script>tata.setColumnDetail(JSON.stringify(" + new Gson().toJson(Map.of("info", info))
				+ "));</script></body></html>");
	}

	private static String html(Object text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;");
	}

	/** The column's comments, newest first, each with uid's like. */
	private List<Comment> comments(String columnId, String uid) {
		List<Comment> rows = new ArrayList<>();
		for (Comment m : comments)
			if (m.column_id.equals(columnId)) {
				m.is_digg = m.diggs.contains(uid) ? "1" : "0";
				rows.add(m);
			}
		return rows;
	}

	private Reply commentList(Req req) {
		List<Comment> rows = comments(req.param("column_id"), req.param("uid"));
		return Reply.ok(Home.list(Store.page(rows, req.intParam("page", 1), req.intParam("size", 20))));
	}

	/** The three most liked comments (liked at least once), the comment count and the column. */
	private Reply hotList(Req req) {
		Map<String, Object> column = feedData("column", "column_id", req.param("column_id"));
		if (column == null)
			return Reply.fail("专栏不存在");
		List<Comment> all = comments(req.param("column_id"), req.param("uid")), hot = new ArrayList<>();
		for (Comment m : all)
			if (m.digg_count > 0)
				hot.add(m);
		hot.sort((a, b) -> b.digg_count - a.digg_count);
		Map<String, Object> d = Home.list(hot.subList(0, Math.min(3, hot.size())));
		d.put("all_comment_count", all.size());
		d.put("column_info", column);
		return Reply.ok(d);
	}

	/** A comment on the column, or a reply in the replied comment's column. */
	private Reply add(Req req, Comment replied) {
		Store.Account a = store.accounts.get(req.param("uid"));
		String content = req.param("content");
		if (a == null)
			return Reply.fail("请先登录");
		if (content == null || content.trim().isEmpty())
			return Reply.fail("请输入评论内容");
		if (req.param("comment_id") != null && replied == null)
			return Reply.fail("评论不存在");
		String columnId = replied != null ? replied.column_id : req.param("column_id");
		if (feedData("column", "column_id", columnId) == null)
			return Reply.fail("专栏不存在");
		Comment m = new Comment();
		m.comment_id = store.nextId();
		m.column_id = columnId;
		m.uid = a.uid;
		m.uname = a.uname;
		m.avatar = a.avatar;
		m.content = content;
		m.ctime = String.valueOf(System.currentTimeMillis());
		m.is_digg = "0";
		if (replied != null) {
			m.reply_info.put("uid", replied.uid);
			m.reply_info.put("uname", replied.uname);
			m.reply_info.put("content", replied.content);
			Map<String, Object> column = feedData("column", "column_id", columnId);
			Messages.comment(replied.uid, a, content, replied.content, "column", columnId,
					String.valueOf(column.get("title")), String.valueOf(column.get("front_cover")));
		}
		comments.add(0, m);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("info", m);
		return Reply.ok(d);
	}

	/** Only the writer deletes a comment; the reply names the deleted one. */
	private Reply delete(Req req) {
		Comment m = comment(req.param("comment_id"));
		if (m == null)
			return Reply.fail("评论不存在");
		if (!m.uid.equals(req.param("uid")))
			return Reply.fail("只能删除自己的评论");
		comments.remove(m);
		return Reply.ok(Map.of("id", m.comment_id));
	}

	private Reply digg(Req req, boolean like) {
		String uid = req.param("uid");
		Comment m = comment(req.param("comment_id"));
		if (!store.accounts.containsKey(uid))
			return Reply.fail("请先登录");
		if (m == null)
			return Reply.fail("评论不存在");
		if (like ? !m.diggs.add(uid) : !m.diggs.remove(uid))
			return Reply.fail(like ? "已赞过" : "未赞过");
		m.digg_count = m.diggs.size();
		if (like) {
			Map<String, Object> column = feedData("column", "column_id", m.column_id);
			Messages.notify(m.uid, "like_column_comment", store.accounts.get(uid), "赞了你的评论", "origin_id", m.column_id,
					"origin_title", String.valueOf(column.get("title")), "origin_image_url",
					String.valueOf(column.get("front_cover")), "content_text", m.content);
		}
		return Reply.ok(Map.of("is_digg", like ? "1" : "0"));
	}

	/** Columns whose title or brief holds the word; each non-empty word counts for the hot keywords. */
	private Reply searchColumn(Req req) {
		String word = req.param("word");
		if (word != null && !word.trim().isEmpty() && req.intParam("page", 1) == 1)
			searches.merge(word.trim(), 1, Integer::sum);
		return Reply.ok(Home.list(Store.page(feedSearch("column", word, "brief"), req.intParam("page", 1),
				req.intParam("size", 20))));
	}

	/** The ten words searched most often. */
	private Reply hotKeywords(Req req) {
		List<Map.Entry<String, Integer>> words = new ArrayList<>(searches.entrySet());
		words.sort((a, b) -> b.getValue() - a.getValue());
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map.Entry<String, Integer> w : words.subList(0, Math.min(10, words.size())))
			rows.add(Map.of("hot_seek", w.getKey()));
		return Reply.ok(Home.list(rows));
	}

	/** Radios whose title or content holds the word. */
	private Reply searchRadio(Req req) {
		return Reply.ok(Home.list(Store.page(feedSearch("radio", req.param("word"), "content"), req.intParam("page", 1),
				req.intParam("size", 20))));
	}

	/** The nickname, sex, birthday and place a new account gives. */
	private Reply completeUserInfo(Req req) {
		Store.Account a = store.accounts.get(req.param("uid"));
		if (a == null)
			return Reply.fail("用户不存在");
		String uname = req.param("uname"), sex = req.param("sex"), birthday = req.param("birthday");
		if (uname == null || uname.isEmpty() || sex == null || sex.isEmpty() || birthday == null || birthday.isEmpty())
			return Reply.fail("资料不完整");
		a.uname = uname;
		a.province = req.param("province");
		a.city = req.param("city");
		a.device = req.param("device");
		double longitude, latitude;
		try {
			longitude = Double.parseDouble(req.param("longitude"));
			latitude = Double.parseDouble(req.param("latitude"));
		} catch (RuntimeException e) {
			longitude = a.longitude;
			latitude = a.latitude;
		}
		store.profile(a, sex, birthday, longitude, latitude);
		return Reply.ok(null);
	}

	private List<Map<String, Object>> feedSearch(String origin, String word, String textField) {
		String w = word == null ? "" : word.trim().toLowerCase();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.FeedItem f : store.feed)
			if (f.origin.equals(origin) && (String.valueOf(f.data.get("title")).toLowerCase().contains(w)
					|| String.valueOf(f.data.get(textField)).toLowerCase().contains(w)))
				rows.add(f.data);
		return rows;
	}

	private Map<String, Object> feedData(String origin, String idField, String id) {
		for (Store.FeedItem f : store.feed)
			if (f.origin.equals(origin) && String.valueOf(f.data.get(idField)).equals(id))
				return f.data;
		return null;
	}

	private Comment comment(String id) {
		for (Comment m : comments)
			if (m.comment_id.equals(id))
				return m;
		return null;
	}
}
