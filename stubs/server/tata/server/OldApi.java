// Part of the app's server stand-in (see TaTaServer): the older com.melvobex.tanew API
// (index.php?app=api&mod=X&act=Y, a token of md5(mod + yyyyMMdd + "!@#$" + act) in each form), on the same accounts:
// sign-in, meets (events) and their comments, the older topics and their joins, profiles and follows, nearby users,
// likes, visitors, gifts (bought with gold) and the charm they bring, notices, reports and feedback. Pages count
// from 0. An uploaded face keeps its address and size; the picture itself is not served.
package tata.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.imageio.ImageIO;

public final class OldApi {

	/** A meet (event); written out per viewer as the older MeetModel. status: 1 open, 2 closed. */
	public static final class Meet {
		String id, uid, title, content, type, image = "", address, meet_lat = "0", meet_lon = "0", money, starttime,
				status = "1";
		final Set<String> joins = new LinkedHashSet<>();
	}

	/** A comment on a meet (table "meet") or on a topic join (table "topic"); written out as CommentModel. */
	public static final class Comment {
		String comment_id, table, row_id, uid, content, ctime, to_comment_id, to_uid;
		final Set<String> diggs = new HashSet<>();
	}

	/** An older topic (type 1: the editors', shown without a host); written out as TopicListModel. The cover's
	 * size is the default cover's until a picture is uploaded. */
	public static final class Topic {
		String topic_id, uid, type = "2", lable, title, content, image_url = "", width = "640", height = "480",
				location = "", createtime;
		final Set<String> diggs = new HashSet<>();
	}

	/** One user's part in a topic; written out as TopicJoinModel. */
	public static final class Join {
		String id, topic_id, uid, content, location, ctime;
		final Set<String> diggs = new HashSet<>();
	}

	/** A gift of the catalogue; written out as GiftModel: price in gold, value in the receiver's charm. */
	public static final class Gift {
		String id, name, image = "", price, value;
	}

	/** A gift sent (num of them). */
	private static final class Sent {
		String to;
		Gift gift;
		int num;
		long time = System.currentTimeMillis();
	}

	private static final long WEEK = 7 * 86400000L;
	private static final String[] LEVELS = {"新人", "青铜", "白银", "黄金", "钻石"};
	private final Store store;
	public final List<Meet> meets = new ArrayList<>();
	public final List<Comment> comments = new ArrayList<>();
	public final List<Topic> topics = new ArrayList<>();
	public final List<Join> joins = new ArrayList<>();
	/** What the older profile holds beyond the account (hobby). */
	private final Map<String, String> hobbies = new HashMap<>();
	public final List<Gift> gifts = new ArrayList<>();
	private final List<Sent> sent = new ArrayList<>();
	/** Each user's gold, which buys gifts (none at first). */
	public final Map<String, Integer> gold = new HashMap<>();
	/** Who liked each user; who visited each profile, latest first; each face's size {width, height}. */
	private final Map<String, Set<String>> likes = new HashMap<>();
	private final Map<String, List<String>> visitors = new HashMap<>();
	private final Map<String, String[]> faces = new HashMap<>();
	/** Each user's system notices (follows, likes, gifts) as SystemMsg, latest first. */
	private final Map<String, List<Object>> notices = new HashMap<>();
	/** Reports and feedback as received: kind, id, mid, content. */
	public final List<String[]> reports = new ArrayList<>();
	private final Set<String> online = new HashSet<>();

	private OldApi(Store store) {
		this.store = store;
		gift("玫瑰", "10", "10");
		gift("邮戳", "20", "30");
		gift("跑车", "100", "200");
	}

	static void register(Store store) {
		OldApi o = new OldApi(store);
		store.old = o;
		on("Meet", "getMeetList", o::meetList);
		on("Meet", "getMeetInfoById", o::meetInfo);
		on("Meet", "getMeetJoinList", o::meetJoinList);
		on("Meet", "addMeet", o::addMeet);
		on("Meet", "joinMeet", o::joinMeet);
		on("Meet", "closeMeet", o::closeMeet);
		on("Meet", "getCommentList", o::commentList);
		on("Meet", "addComment", o::addComment);
		on("Meet", "diggComment", o::diggComment);
		on("Topic", "getTopicList", o::topicList);
		on("Topic", "getTopicById", o::topicInfo);
		on("Topic", "joinTopicListNew", o::joinList);
		on("Topic", "joinTopic", o::joinTopic);
		on("Topic", "getJoinTopicByIdNew", o::joinInfo);
		on("Topic", "addTopic", o::addTopic);
		on("Topic", "delTopic", o::delTopic);
		on("Topic", "delTopicJoin", o::delJoin);
		on("Topic", "loveTopic", o::loveTopic);
		on("Topic", "lovejoin", o::loveJoin);
		on("User", "getUserInfo", o::userInfo);
		on("User", "setUserInfo", o::setUserInfo);
		on("User", "getUserCountInfo", o::countInfo);
		on("User", "follow_create", req -> o.follow(req, true));
		on("User", "follow_destroy", req -> o.follow(req, false));
		on("User", "neighbors", o::neighbors);
		on("User", "dolike", o::like);
		on("User", "charmlist", o::charmList);
		on("User", "getGiftList", req -> Reply.ok(page(new ArrayList<>(o.gifts), req)));
		on("User", "sendGift", o::sendGift);
		on("User", "getUserGiftsCount", o::giftsCount);
		on("User", "getUserFollowinglist", req -> o.users(o.store.follows.get(req.param("user_id")), req));
		on("User", "getUserFanslist", req -> o.users(o.store.fansOf(req.param("user_id")), req));
		on("User", "getUserVisitorsList", req -> o.users(o.visitors.get(req.param("user_id")), req));
		on("User", "getUserMeetTopic", o::meetTopic);
		on("User", "getUserMeetAll", req -> o.rows(o.meetsOf(req.param("user_id")), m -> o.meet(m, req), req));
		on("User", "getUserTopicByUid", req -> o.rows(o.topicsOf(req.param("user_id")), t -> o.topic(t, null), req));
		on("User", "getUserSystemMsg", req -> o.rows(o.notices.get(req.param("user_id")), n -> n, req));
		on("User", "getUserResponsesMsg", o::responses);
		on("User", "setMsgStatus", req -> o.store.accounts.containsKey(req.param("user_id")) ? Reply.ok(null)
				: Reply.fail("用户不存在"));
		on("User", "setUserPassword", o::setPassword);
		on("User", "reportUser", req -> o.report(req, "user", req.param("user_id"), req.param("content")));
		on("Meet", "reportMeet", req -> o.report(req, "meet", req.param("meet_id"), req.param("content")));
		on("Meet", "reportComment", req -> o.report(req, "comment", req.param("comment_id"), req.param("content")));
		on("Topic", "reportTopic", req -> o.report(req, "topic", req.param("topic_id"), req.param("content")));
		on("Topic", "reportJoin", req -> o.report(req, "join", req.param("topic_join_id"), req.param("info")));
		on("Public", "addFeedback", req -> o.report(req, "feedback", "", req.param("feedback")));
		on("Public", "user_details", o::userDetails);
		on("Public", "upload_face", o::uploadFace);
		on("Public", "loginOut", req -> {
			o.online.remove(req.param("mid"));
			return Reply.ok(null);
		});
		on("Public", "checkmobile", o::checkMobile);
		on("Public", "doregister_new", o::register);
		on("Public", "dologinNew", o::login);
		on("Public", "resetPasswordNew", o::resetPassword);
		on("Public", "getVersion", o::version);
	}

	/** Adds the endpoint with the token check of BaseDaoImp.getToken. */
	static void on(String mod, String act, TaTaServer.Endpoint endpoint) {
		TaTaServer.on("/index.php?mod=" + mod + "&act=" + act, req -> {
			String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
			return md5(mod + day + "!@#$" + act).equals(req.param("token")) ? endpoint.handle(req) : Reply.fail("token error");
		});
	}

	private Reply checkMobile(Req req) {
		return store.accountByMobile(req.param("login")) == null ? Reply.ok(null) : Reply.fail("该手机号已注册");
	}

	private Reply register(Req req) {
		String mobile = req.param("login"), password = req.param("password");
		if (mobile == null || mobile.isEmpty() || password == null || password.isEmpty())
			return Reply.fail("手机号和密码不能为空");
		if (store.accountByMobile(mobile) != null)
			return Reply.fail("该手机号已注册");
		return Reply.ok(user(store.register(mobile, password, req.param("uname"))));
	}

	private Reply login(Req req) {
		Store.Account a = store.accountByMobile(req.param("login"));
		if (a == null || !a.password.equals(req.param("password")))
			return Reply.fail("账号或密码错误");
		Accounts.place(a, req);
		online.add(a.uid);
		return Reply.ok(profile(a, a.uid));
	}

	private Reply resetPassword(Req req) {
		Store.Account a = store.accountByMobile(req.param("login"));
		if (a == null)
			return Reply.fail("账号不存在");
		a.password = req.param("password");
		return Reply.ok(user(a));
	}

	private Reply version(Req req) {
		return Reply.ok(store.version);
	}

	/** The older UserModel: mid is the uid; the Easemob account is named after it. */
	private static Map<String, Object> user(Store.Account a) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("mid", a.uid);
		m.put("uid", a.uid);
		m.put("uuid", a.uuid);
		m.put("uname", a.uname);
		m.put("ease_username", a.ease_username);
		m.put("ease_password", a.im_sign);
		return m;
	}

	/** Stores a meet of uid (who takes part in it) and returns it; type is 1 to 6, starttime in seconds. */
	public Meet meet(String uid, String title, String content, String type, String address, String money,
			String starttime) {
		Meet m = new Meet();
		m.id = store.nextId();
		m.uid = uid;
		m.title = title;
		m.content = content;
		m.type = type;
		m.address = address;
		m.money = money;
		m.starttime = starttime;
		m.joins.add(uid);
		meets.add(0, m);
		return m;
	}

	/** Stores a topic of uid under the label (one of the topic screen's categories) and returns it. */
	public Topic topic(String uid, String lable, String title, String content) {
		Topic t = new Topic();
		t.topic_id = store.nextId();
		t.uid = uid;
		t.lable = lable;
		t.title = title;
		t.content = content;
		t.createtime = now();
		topics.add(0, t);
		return t;
	}

	/** Adds uid's part to the topic and returns it. */
	public Join join(String topicId, String uid, String content, String location) {
		Join j = new Join();
		j.id = store.nextId();
		j.topic_id = topicId;
		j.uid = uid;
		j.content = content;
		j.location = location;
		j.ctime = now();
		joins.add(0, j);
		return j;
	}

	private Reply meetList(Req req) {
		String types = req.param("types");
		List<Object> rows = new ArrayList<>();
		for (Meet m : meets)
			if (types == null || types.isEmpty() || types.equals(m.type))
				rows.add(meet(m, req));
		return Reply.ok(page(rows, req));
	}

	private Reply meetInfo(Req req) {
		Meet m = meetById(req.param("meet_id"));
		return m == null ? Reply.fail("活动不存在") : Reply.ok(meet(m, req));
	}

	private Reply meetJoinList(Req req) {
		Meet m = meetById(req.param("meet_id"));
		if (m == null)
			return Reply.fail("活动不存在");
		List<Object> users = new ArrayList<>();
		for (String uid : m.joins)
			users.add(profile(store.accounts.get(uid), req.param("mid")));
		Map<String, Object> body = base(page(users, req));
		body.put("join_count", m.joins.size());
		return Reply.json(body);
	}

	private Reply addMeet(Req req) {
		String title = req.param("title"), content = req.param("content");
		if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty())
			return Reply.fail("标题和内容不能为空");
		Meet m = meet(req.param("mid"), title, content, req.param("types"), req.param("address"), req.param("money"),
				req.param("starttime"));
		m.meet_lat = req.param("meet_lat");
		m.meet_lon = req.param("meet_lon");
		return Reply.ok(meet(m, req));
	}

	/** status 1 joins, 0 leaves; the owner can only close it. */
	private Reply joinMeet(Req req) {
		Meet m = meetById(req.param("meet_id"));
		String mid = req.param("mid");
		if (m == null || !m.status.equals("1"))
			return Reply.fail("活动已关闭");
		if (mid.equals(m.uid))
			return Reply.fail("不能报名自己的活动");
		if ("1".equals(req.param("status")))
			m.joins.add(mid);
		else
			m.joins.remove(mid);
		return Reply.ok(null);
	}

	private Reply closeMeet(Req req) {
		Meet m = meetById(req.param("meet_id"));
		if (m == null || !m.uid.equals(req.param("mid")))
			return Reply.fail("只能关闭自己的活动");
		m.status = "2";
		return Reply.ok(null);
	}

	private Reply commentList(Req req) {
		List<Object> rows = new ArrayList<>();
		for (Comment c : comments)
			if (c.table.equals(req.param("table")) && c.row_id.equals(req.param("row_id")))
				rows.add(comment(c, req.param("mid")));
		Map<String, Object> body = base(page(rows, req));
		body.put("comment_count", rows.size());
		return Reply.json(body);
	}

	private Reply addComment(Req req) {
		String content = req.param("content");
		if (content == null || content.trim().isEmpty())
			return Reply.fail("评论内容不能为空");
		Comment c = new Comment();
		c.comment_id = store.nextId();
		c.table = req.param("table");
		c.row_id = req.param("row_id");
		c.uid = req.param("mid");
		c.content = content;
		c.ctime = now();
		c.to_comment_id = req.param("to_comment_id");
		c.to_uid = req.param("to_uid");
		comments.add(0, c);
		return Reply.ok(comment(c, c.uid));
	}

	private Reply diggComment(Req req) {
		for (Comment c : comments)
			if (c.comment_id.equals(req.param("comment_id")))
				return c.diggs.add(req.param("mid")) ? Reply.ok(null) : Reply.fail("已经赞过了");
		return Reply.fail("评论不存在");
	}

	/** The first category (话题榜, the ranking) lists every topic, most joined first; the others their own. */
	private Reply topicList(Req req) {
		String lable = req.param("lable");
		List<Topic> found = new ArrayList<>();
		for (Topic t : topics)
			if ("话题榜".equals(lable) || t.lable.equals(lable))
				found.add(t);
		if ("话题榜".equals(lable))
			found.sort((a, b) -> joinsOf(b.topic_id).size() - joinsOf(a.topic_id).size());
		List<Object> rows = new ArrayList<>();
		for (Topic t : found)
			rows.add(topic(t, req.param("mid")));
		return Reply.ok(page(rows, req));
	}

	private Reply topicInfo(Req req) {
		Topic t = topicById(req.param("topic_id"));
		return t == null ? Reply.fail("话题不存在") : Reply.ok(topic(t, req.param("mid")));
	}

	private Reply joinList(Req req) {
		List<Join> all = joinsOf(req.param("topic_id"));
		List<Object> rows = new ArrayList<>();
		for (Join j : all)
			rows.add(join(j, req.param("mid")));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("count", String.valueOf(all.size()));
		data.put("topic_join", page(rows, req));
		return Reply.ok(data);
	}

	private Reply joinTopic(Req req) {
		String content = req.param("content");
		if (topicById(req.param("topic_id")) == null)
			return Reply.fail("话题不存在");
		if (content == null || content.trim().isEmpty())
			return Reply.fail("内容不能为空");
		return Reply.ok(join(join(req.param("topic_id"), req.param("mid"), content, req.param("location")),
				req.param("mid")));
	}

	private Reply joinInfo(Req req) {
		Join j = joinById(req.param("join_id"));
		return j == null ? Reply.fail("参与不存在") : Reply.ok(join(j, req.param("mid")));
	}

	private Reply addTopic(Req req) {
		String title = req.param("title");
		if (title == null || title.trim().isEmpty())
			return Reply.fail("标题不能为空");
		return Reply.ok(topic(topic(req.param("mid"), req.param("lable"), title, req.param("content")), req.param("mid")));
	}

	private Reply delTopic(Req req) {
		Topic t = topicById(req.param("topic_id"));
		if (t == null || !t.uid.equals(req.param("mid")))
			return Reply.fail("只能删除自己的话题");
		topics.remove(t);
		joins.removeAll(joinsOf(t.topic_id));
		return Reply.ok(null);
	}

	private Reply delJoin(Req req) {
		Join j = joinById(req.param("topic_join_id"));
		if (j == null || !j.uid.equals(req.param("mid")))
			return Reply.fail("只能删除自己的参与");
		joins.remove(j);
		return Reply.ok(null);
	}

	private Reply loveTopic(Req req) {
		Topic t = topicById(req.param("topic_id"));
		if (t == null)
			return Reply.fail("话题不存在");
		return t.diggs.add(req.param("mid")) ? Reply.ok(null) : Reply.fail("已经赞过了");
	}

	/** Answers the new love_count beside data. */
	private Reply loveJoin(Req req) {
		Join j = joinById(req.param("topic_join_id"));
		if (j == null)
			return Reply.fail("参与不存在");
		if (!j.diggs.add(req.param("mid")))
			return Reply.fail("已经赞过了");
		Map<String, Object> body = base(null);
		body.put("love_count", String.valueOf(j.diggs.size()));
		return Reply.json(body);
	}

	/** Another signed-in user's look at a profile counts as a visit. */
	private Reply userInfo(Req req) {
		Store.Account a = store.accounts.get(req.param("user_id"));
		String mid = req.param("mid");
		if (a == null)
			return Reply.fail("用户不存在");
		if (store.accounts.containsKey(mid) && !mid.equals(a.uid)) {
			List<String> seen = visitors.computeIfAbsent(a.uid, k -> new ArrayList<>());
			seen.remove(mid);
			seen.add(0, mid);
		}
		return Reply.ok(profile(a, mid));
	}

	/** The sign-up's second step: role (sex), birthday, height, weight and place. */
	private Reply userDetails(Req req) {
		Store.Account a = store.accounts.get(req.param("mid"));
		if (a == null)
			return Reply.fail("用户不存在");
		a.sex = req.param("sex");
		a.birthday = req.param("birthday");
		a.height = req.param("height");
		a.weight = req.param("weight");
		Accounts.place(a, req);
		return Reply.ok(profile(a, a.uid));
	}

	private Reply uploadFace(Req req) {
		Store.Account a = store.accounts.get(req.param("mid"));
		BufferedImage face = null;
		try {
			face = ImageIO.read(new ByteArrayInputStream(req.files.getOrDefault("face_pic", new byte[0])));
		} catch (IOException ignored) {
		}
		if (a == null || face == null)
			return Reply.fail("头像上传失败");
		a.avatar = "http://app.sample-service.example/data/upload/avatar/" + a.uid + "/" + store.nextId() + ".jpg";
		faces.put(a.uid, new String[]{String.valueOf(face.getWidth()), String.valueOf(face.getHeight())});
		return Reply.ok(image(a));
	}

	private Reply setPassword(Req req) {
		Store.Account a = store.accounts.get(req.param("mid"));
		if (a == null || !a.password.equals(req.param("old_password")))
			return Reply.fail("原密码错误");
		a.password = req.param("new_password");
		return Reply.ok(null);
	}

	/** The others with a place, of the sex asked for (T, H or P; any if empty), nearest first; the asker's place is
	 * kept. */
	private Reply neighbors(Req req) {
		Store.Account me = store.accounts.get(req.param("mid"));
		if (me == null)
			return Reply.fail("用户不存在");
		Accounts.place(me, req);
		String sex = req.param("sex");
		List<Store.Account> found = new ArrayList<>();
		for (Store.Account a : store.accounts.values())
			if (a != me && (a.latitude != 0 || a.longitude != 0) && (sex == null || sex.isEmpty() || sex.equals(a.sex)))
				found.add(a);
		found.sort((a, b) -> Long.compare(meters(me, a), meters(me, b)));
		return rows(found, a -> profile(a, me.uid), req);
	}

	/** Answers the new love_count beside data. */
	private Reply like(Req req) {
		String mid = req.param("mid"), target = req.param("user_id");
		if (!store.accounts.containsKey(target) || !store.accounts.containsKey(mid))
			return Reply.fail("用户不存在");
		if (!likes.computeIfAbsent(target, k -> new HashSet<>()).add(mid))
			return Reply.fail("已经赞过了");
		notice(target, store.accounts.get(mid).uname + "赞了你");
		Map<String, Object> body = base(null);
		body.put("love_count", String.valueOf(likes.get(target).size()));
		return Reply.json(body);
	}

	/** types 1: this week's charm, else all of it; most first. */
	private Reply charmList(Req req) {
		long since = "1".equals(req.param("types")) ? System.currentTimeMillis() - WEEK : 0;
		List<Store.Account> all = new ArrayList<>(store.accounts.values());
		all.sort((a, b) -> charm(b.uid, since) - charm(a.uid, since));
		return rows(all, a -> profile(a, req.param("mid")), req);
	}

	/** Costs num times the price in gold; the receiver gets a notice. */
	private Reply sendGift(Req req) {
		String mid = req.param("mid");
		Store.Account from = store.accounts.get(mid), to = store.accounts.get(req.param("user_id"));
		Sent s = new Sent();
		for (Gift g : gifts)
			if (g.id.equals(req.param("gift_id")))
				s.gift = g;
		s.num = req.intParam("num", 0);
		if (from == null || to == null || s.gift == null || s.num < 1)
			return Reply.fail("礼物或用户不存在");
		int cost = s.num * Integer.parseInt(s.gift.price), left = gold.getOrDefault(mid, 0);
		if (left < cost)
			return Reply.fail("当前余额不足!");
		gold.put(mid, left - cost);
		s.to = to.uid;
		sent.add(0, s);
		String info = req.param("info");
		notice(to.uid, from.uname + "送给你" + s.num + "个" + s.gift.name + (info == null || info.isEmpty() ? "" : ": " + info));
		return Reply.ok(null);
	}

	/** The gifts a user got, one row (GiftsInfoModel) per kind. */
	private Reply giftsCount(Req req) {
		Map<String, Map<String, Object>> kinds = new LinkedHashMap<>();
		for (Sent s : sent)
			if (s.to.equals(req.param("user_id"))) {
				Map<String, Object> r = kinds.computeIfAbsent(s.gift.id, k -> new LinkedHashMap<>());
				r.put("name", s.gift.name);
				r.put("image", s.gift.image);
				r.put("num", String.valueOf(Integer.parseInt((String) r.getOrDefault("num", "0")) + s.num));
			}
		return Reply.ok(new ArrayList<>(kinds.values()));
	}

	/** The user's own meets and topics, each {count, title, image} of the latest; none when there are none. */
	private Reply meetTopic(Req req) {
		List<Meet> ms = meetsOf(req.param("user_id"));
		List<Topic> ts = topicsOf(req.param("user_id"));
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("meet", ms.isEmpty() ? null : latest(ms.size(), ms.get(0).title, ms.get(0).image));
		r.put("topic", ts.isEmpty() ? null : latest(ts.size(), ts.get(0).title, ts.get(0).image_url));
		return Reply.ok(r);
	}

	/** Others' comments on the user's meets and joins, or answering the user (UserResponsesMsgModel). */
	private Reply responses(Req req) {
		String uid = req.param("user_id");
		List<Object> rows = new ArrayList<>();
		for (Comment c : comments) {
			Meet m = c.table.equals("meet") ? meetById(c.row_id) : null;
			Join j = c.table.equals("topic") ? joinById(c.row_id) : null;
			if (!c.uid.equals(uid) && (uid.equals(c.to_uid) || m != null && m.uid.equals(uid) || j != null && j.uid.equals(uid))) {
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("uid", c.uid);
				r.put("table", c.table);
				r.put("row_id", c.row_id);
				r.put("content", c.content);
				r.put("img", store.accounts.get(c.uid).avatar);
				rows.add(r);
			}
		}
		return Reply.ok(page(rows, req));
	}

	private Reply report(Req req, String kind, String id, String content) {
		if (!store.accounts.containsKey(req.param("mid")))
			return Reply.fail("用户不存在");
		if (content == null || content.trim().isEmpty())
			return Reply.fail("内容不能为空");
		reports.add(new String[]{kind, id, req.param("mid"), content});
		return Reply.ok(null);
	}

	private Reply setUserInfo(Req req) {
		Store.Account a = store.accounts.get(req.param("mid"));
		if (a == null)
			return Reply.fail("用户不存在");
		a.intro = req.param("intro");
		a.sex = req.param("sex");
		a.height = req.param("height");
		a.weight = req.param("weight");
		a.birthday = req.param("birthday");
		a.location = req.param("address");
		a.job = req.param("job");
		a.emotion = req.param("emotion");
		hobbies.put(a.uid, req.param("hobby"));
		return Reply.ok(profile(a, a.uid));
	}

	/** The older NumModel of the signed-in user (count_info names the one the screen shows). */
	private Reply countInfo(Req req) {
		String mid = req.param("mid");
		Map<String, Object> n = new LinkedHashMap<>();
		n.put("gold", String.valueOf(gold.getOrDefault(mid, 0)));
		n.put("following_count", String.valueOf(store.follows.getOrDefault(mid, new HashSet<>()).size()));
		n.put("follower_count", String.valueOf(store.fansOf(mid).size()));
		n.put("meet_count", String.valueOf(meetsOf(mid).size()));
		return Reply.ok(n);
	}

	private Reply follow(Req req, boolean create) {
		String mid = req.param("mid"), target = req.param("user_id");
		if (store.accounts.get(target) == null)
			return Reply.fail("用户不存在");
		if (target.equals(mid))
			return Reply.fail("不能关注自己");
		Set<String> followed = store.follows.computeIfAbsent(mid, k -> new LinkedHashSet<>());
		if (create ? !followed.add(target) : !followed.remove(target))
			return Reply.fail(create ? "已经关注" : "尚未关注");
		if (create)
			notice(target, store.accounts.get(mid).uname + "关注了你");
		return Reply.ok(null);
	}

	private Map<String, Object> meet(Meet m, Req req) {
		Map<String, Object> r = brief(m.uid, req.param("mid"));
		r.put("id", m.id);
		r.put("title", m.title);
		r.put("content", m.content);
		r.put("type", m.type);
		r.put("image", m.image);
		r.put("address", m.address);
		r.put("meet_lat", m.meet_lat);
		r.put("meet_lon", m.meet_lon);
		r.put("juli", String.valueOf(distance(req.param("latitude"), req.param("longitude"), m.meet_lat, m.meet_lon)));
		r.put("money", m.money);
		r.put("starttime", m.starttime);
		r.put("status", m.status);
		r.put("is_join", m.joins.contains(req.param("mid")) ? "1" : "0");
		r.put("join_count", String.valueOf(m.joins.size()));
		r.put("comment_count", String.valueOf(commentCount("meet", m.id)));
		return r;
	}

	private Map<String, Object> comment(Comment c, String viewer) {
		Store.Account a = store.accounts.get(c.uid);
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("comment_id", c.comment_id);
		r.put("uid", c.uid);
		r.put("uname", a != null ? a.uname : "");
		r.put("avatar_small", image(a));
		r.put("content", c.content);
		r.put("ctime", c.ctime);
		r.put("to_comment_id", c.to_comment_id);
		r.put("to_uid", c.to_uid);
		r.put("digg", String.valueOf(c.diggs.size()));
		r.put("is_digg", c.diggs.contains(viewer) ? "1" : "0");
		for (Comment to : comments)
			if (to.comment_id.equals(c.to_comment_id)) {
				r.put("re_content", to.content);
				r.put("re_name", store.accounts.get(to.uid).uname);
			}
		return r;
	}

	private Map<String, Object> topic(Topic t, String viewer) {
		Map<String, Object> r = brief(t.uid, viewer);
		r.put("topic_id", t.topic_id);
		r.put("type", t.type);
		r.put("lable", t.lable);
		r.put("title", t.title);
		r.put("content", t.content);
		r.put("image_url", t.image_url);
		r.put("width", t.width);
		r.put("height", t.height);
		r.put("location", t.location);
		r.put("createtime", t.createtime);
		r.put("join_count", String.valueOf(joinsOf(t.topic_id).size()));
		r.put("love_count", String.valueOf(t.diggs.size()));
		r.put("is_digg", t.diggs.contains(viewer) ? "1" : "0");
		return r;
	}

	private Map<String, Object> join(Join j, String viewer) {
		Map<String, Object> r = brief(j.uid, viewer);
		r.put("id", j.id);
		r.put("topic_id", j.topic_id);
		r.put("content", j.content);
		r.put("image_url", "");
		r.put("img_data", new ArrayList<>());
		r.put("location", j.location);
		r.put("ctime", j.ctime);
		r.put("love_count", String.valueOf(j.diggs.size()));
		r.put("comment_count", String.valueOf(commentCount("topic", j.id)));
		r.put("is_join_digg", j.diggs.contains(viewer) ? "1" : "0");
		return r;
	}

	/** Who wrote a meet, topic or join, as the viewer sees him (uid, nickname, sex, avatar, chat name, followed). */
	private Map<String, Object> brief(String uid, String viewer) {
		Store.Account a = store.accounts.get(uid);
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("uid", uid);
		r.put("nickname", a != null ? a.uname : "");
		r.put("sex", a != null ? a.sex : "");
		r.put("avatar_small", image(a));
		Map<String, Object> ease = new LinkedHashMap<>();
		ease.put("uuid", a != null ? a.uuid : "");
		ease.put("ease_username", a != null ? a.ease_username : "");
		r.put("user_ease", ease);
		r.put("love_status", following(viewer, uid));
		return r;
	}

	/** The older UserModel; the user's own also carries the chat password and the login fields. */
	private Map<String, Object> profile(Store.Account a, String viewer) {
		Map<String, Object> r = brief(a.uid, viewer);
		if (a.uid.equals(viewer)) {
			r.putAll(user(a));
			((Map<String, Object>) r.get("user_ease")).put("ease_password", a.im_sign);
		}
		r.put("uname", a.uname);
		r.put("avatar_middle", image(a));
		r.put("avatar_big", image(a));
		r.put("intro", a.intro);
		r.put("birthday", a.birthday);
		r.put("height", a.height);
		r.put("weight", a.weight);
		r.put("emotion", a.emotion);
		r.put("job", a.job);
		r.put("hobby", hobbies.getOrDefault(a.uid, ""));
		r.put("address", a.location);
		r.put("location", a.location);
		r.put("follow_state", r.get("love_status"));
		r.put("following_count", String.valueOf(store.follows.getOrDefault(a.uid, new HashSet<>()).size()));
		r.put("funs_count", String.valueOf(store.fansOf(a.uid).size()));
		r.put("progress", "2");
		r.put("juli", String.valueOf(meters(store.accounts.get(viewer), a)));
		int charm = charm(a.uid, 0), level = Math.min(LEVELS.length, 1 + charm / 100), got = 0;
		r.put("charm_total", String.valueOf(charm));
		r.put("charm_week", String.valueOf(charm(a.uid, System.currentTimeMillis() - WEEK)));
		r.put("level", String.valueOf(level));
		r.put("level_name", LEVELS[level - 1]);
		r.put("visitors_count", String.valueOf(visitors.getOrDefault(a.uid, new ArrayList<>()).size()));
		for (Sent s : sent)
			got += s.to.equals(a.uid) ? s.num : 0;
		r.put("gifts_count", String.valueOf(got));
		Set<String> likers = likes.getOrDefault(a.uid, new HashSet<>());
		r.put("love_count", String.valueOf(likers.size()));
		Map<String, Object> love = new LinkedHashMap<>();
		love.put("loving", likers.contains(viewer) ? "1" : "0");
		love.put("lover", likes.getOrDefault(viewer, new HashSet<>()).contains(a.uid) ? "1" : "0");
		r.put("love_state", love);
		r.put("is_online", online.contains(a.uid) ? "1" : "0");
		return r;
	}

	private void gift(String name, String price, String value) {
		Gift g = new Gift();
		g.id = store.nextId();
		g.name = name;
		g.price = price;
		g.value = value;
		gifts.add(g);
	}

	/** The charm a user got from gifts since the time (ms). */
	private int charm(String uid, long since) {
		int n = 0;
		for (Sent s : sent)
			if (s.to.equals(uid) && s.time >= since)
				n += s.num * Integer.parseInt(s.gift.value);
		return n;
	}

	private void notice(String uid, String content) {
		Map<String, Object> n = new LinkedHashMap<>();
		n.put("content", content);
		n.put("ctime", now());
		notices.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, n);
	}

	/** A page of the users (none if null) as the owner of the list sees them. */
	private Reply users(Collection<String> uids, Req req) {
		return rows(uids == null ? new ArrayList<>() : new ArrayList<>(uids),
				uid -> profile(store.accounts.get(uid), req.param("user_id")), req);
	}

	/** A page of the records (none if null), each written out by out. */
	private <T> Reply rows(List<T> all, Function<T, Object> out, Req req) {
		List<Object> rows = new ArrayList<>();
		for (T t : page(all == null ? new ArrayList<>() : all, req))
			rows.add(out.apply(t));
		return Reply.ok(rows);
	}

	private static Map<String, Object> latest(int count, String title, String image) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("count", String.valueOf(count));
		m.put("title", title);
		m.put("image", image);
		return m;
	}

	private List<Meet> meetsOf(String uid) {
		List<Meet> found = new ArrayList<>();
		for (Meet m : meets)
			if (m.uid.equals(uid))
				found.add(m);
		return found;
	}

	private List<Topic> topicsOf(String uid) {
		List<Topic> found = new ArrayList<>();
		for (Topic t : topics)
			if (t.uid.equals(uid))
				found.add(t);
		return found;
	}

	/** Meters between two users' places; 0 without the first. */
	private static long meters(Store.Account from, Store.Account to) {
		return from == null ? 0 : distance(String.valueOf(from.latitude), String.valueOf(from.longitude),
				String.valueOf(to.latitude), String.valueOf(to.longitude));
	}

	private Map<String, Object> following(String viewer, String uid) {
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("following", store.follows.getOrDefault(viewer, new HashSet<>()).contains(uid) ? "1" : "0");
		return f;
	}

	/** An avatar: its address and size (an uploaded face's, else the default 640 square). */
	private Map<String, Object> image(Store.Account a) {
		String[] size = a != null ? faces.getOrDefault(a.uid, new String[]{"640", "640"}) : new String[]{"640", "640"};
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("src", a != null ? a.avatar : "");
		m.put("width", size[0]);
		m.put("height", size[1]);
		return m;
	}

	private int commentCount(String table, String rowId) {
		int n = 0;
		for (Comment c : comments)
			if (c.table.equals(table) && c.row_id.equals(rowId))
				n++;
		return n;
	}

	private Meet meetById(String id) {
		for (Meet m : meets)
			if (m.id.equals(id))
				return m;
		return null;
	}

	private Topic topicById(String id) {
		for (Topic t : topics)
			if (t.topic_id.equals(id))
				return t;
		return null;
	}

	private Join joinById(String id) {
		for (Join j : joins)
			if (j.id.equals(id))
				return j;
		return null;
	}

	private List<Join> joinsOf(String topicId) {
		List<Join> found = new ArrayList<>();
		for (Join j : joins)
			if (j.topic_id.equals(topicId))
				found.add(j);
		return found;
	}

	/** Meters between two points given as text; 0 when either is missing. */
	private static long distance(String lat1, String lon1, String lat2, String lon2) {
		try {
			double p1 = Math.toRadians(Double.parseDouble(lat1)), p2 = Math.toRadians(Double.parseDouble(lat2));
			double dl = Math.toRadians(Double.parseDouble(lon2) - Double.parseDouble(lon1));
			double c = Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl);
			return Math.round(6371000 * Math.acos(Math.min(1, c)));
		} catch (NullPointerException | NumberFormatException e) {
			return 0;
		}
	}

	/** One page of rows: limit rows (20 if not sent), page counted from 0. */
	private static <T> List<T> page(List<T> rows, Req req) {
		return Store.page(rows, req.intParam("page", 0) + 1, req.intParam("limit", 20));
	}

	/** The Base JSON {code: 200, data} that other fields stand beside. */
	private static Map<String, Object> base(Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", 200);
		m.put("data", data);
		return m;
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
