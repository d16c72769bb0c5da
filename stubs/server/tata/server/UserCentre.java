// Part of the app's server stand-in (see TaTaServer): the user centre (own detail and others' spaces, profile
// and avatar, likes, fan and follow lists, visitors, collects, own topic joins, recharge and withdraw, password,
// feedback, logout, the settings' about page) and the tree hole (config, password lock, bury page, own secrets).
package tata.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the user centre's and tree hole's state in maps and lists beside the shared Store, and
 * register() builds one instance, links it as store.centre and binds each path to a handler
 * through TaTaServer.on. Handlers read request parameters, look accounts up in store.accounts and
 * answer with Reply.ok, or with Reply.fail and a message; several also read other modules' state,
 * such as store.follows, store.radio.collects and store.live. The join, trade and bury helpers
 * insert at index 0, so those lists stay newest first and Store.page returns pages in that order.
 * A recharge adds its bean trade at once, but tradeList hides it while the matching order is
 * unpaid, and withdraw draws only on the currency map. Tree-hole passwords are stored and compared
 * exactly as the modus_pass strings sent.
 */
public final class UserCentre {

	/** A topic join (a post under a topic); written out as the app's ItemTopicJoin. */
	public static final class Join {
		String id, topic_id, title, uid, uname, avatar, content, ctime, media_type = "image";
		List<Map<String, Object>> media_data = new ArrayList<>();
		int is_digg, is_topic_publish, love_count, view_count, view_user_count;
	}

	/** A recharge offer; written out as RechargeList.Recharge. */
	public static final class Recharge {
		String recharge_id, ta_beans, ta_beans_standard, ta_beans_custom, title = "Bonus ", recommend;
		int ta_rmb;
	}

	/**
	 * A recharge order; beans are added only when its payment is notified, which no stand-in does. Its trade row shows
	 * in the beans list once it is paid.
	 */
	public static final class Order {
		public String out_trade_no, uid, recharge_id, pay_channel;
		public boolean paid;
	}

	/** A tree hole lock and secrets of one user. */
	public static final class Tree {
		public String passSha1;
		public boolean needPass;
		public final List<Map<String, Object>> secrets = new ArrayList<>();
	}

	private final Store store;
	private final Gson gson = new Gson();
	public final Map<String, Set<String>> loves = new LinkedHashMap<>();
	/** Who visited whom (visited uid to visitors, last visit last). */
	public final Map<String, LinkedHashSet<String>> visits = new LinkedHashMap<>();
	public final List<Join> joins = new ArrayList<>();
	public final List<Recharge> recharges = new ArrayList<>();
	public final List<Order> orders = new ArrayList<>();
	/** TA coins (yuan) each user may withdraw, and the trades of both kinds (see trade()). */
	public final Map<String, Double> currency = new LinkedHashMap<>();
	public final List<Map<String, Object>> trades = new ArrayList<>();
	public final List<String[]> feedback = new ArrayList<>();
	public final Map<String, Tree> trees = new LinkedHashMap<>();
	public final Set<String> loggedOut = new HashSet<>();

	private UserCentre(Store store) {
		this.store = store;
		recharge(6, 60, 0, "0");
		recharge(30, 300, 30, "1");
	}

	static void register(Store store) {
		UserCentre u = new UserCentre(store);
		store.centre = u;
		TaTaServer.on("/user/center/detail", u::detail);
		TaTaServer.on("/user/center/update", u::update);
		TaTaServer.on("/user/center/avatar", u::avatar);
		TaTaServer.on("/user/center/do-love", req -> u.love(req, true));
		TaTaServer.on("/user/center/cancel-love", req -> u.love(req, false));
		TaTaServer.on("/user/center/follower-list", req -> u.followList(req, true));
		TaTaServer.on("/user/center/following-list", req -> u.followList(req, false));
		TaTaServer.on("/user/search/in-following", req -> u.followList(req, false));
		TaTaServer.on("/user/center/visit-list", u::visitList);
		TaTaServer.on("/user/collect/list", u::collectList);
		TaTaServer.on("/user/collect/cancel", u::collectCancel);
		TaTaServer.on("/user/mine/topic-join-list", u::joinList);
		TaTaServer.on("/user/mine/mine-join-topic-list", u::topicList);
		TaTaServer.on("/topic/join/do-del", u::joinDelete);
		TaTaServer.on("/live/recharge/all-list", req -> Reply.ok(Home.list(u.recharges)));
		TaTaServer.on("/live/recharge/launch", u::rechargeLaunch);
		TaTaServer.on("/live/user/beans-list", req -> u.tradeList(req, "beans"));
		TaTaServer.on("/live/user/currency-list", req -> u.tradeList(req, "currency"));
		TaTaServer.on("/live/extract/launch", u::withdraw);
		TaTaServer.on("/user/center/update-password", u::updatePassword);
		TaTaServer.on("/base/feedback/index", u::feedback);
		TaTaServer.on("/about_tata.html", req -> Reply.page("<!DOCTYPE html><meta charset=\"utf-8\"><title>关于她她</title>"
				+ "<h1>她她</h1><p>版本 3.3.4.2</p>"));
		TaTaServer.on("/base/account/logout", u::logout);
		TaTaServer.on("/base/region/hot-habitual-residence", u::hotResidence);
		TaTaServer.on("/treehole/index/config", u::treeConfig);
		TaTaServer.on("/treehole/index/create-pass", u::createPass);
		TaTaServer.on("/treehole/index/change-pass", u::changePass);
		TaTaServer.on("/treehole/index/unlock", u::unlock);
		TaTaServer.on("/treehole/index/enable-pass", req -> u.needPass(req, true));
		TaTaServer.on("/treehole/index/disable-pass", req -> u.needPass(req, false));
		TaTaServer.on("/treehole/index/my-list", u::secretList);
		TaTaServer.on("/treehole/index/delete", u::secretDelete);
		TaTaServer.on("/treehole/index/bury", u::buryPage);
	}

	private void recharge(int rmb, int beans, int bonus, String recommend) {
		Recharge r = new Recharge();
		r.recharge_id = store.nextId();
		r.ta_rmb = rmb;
		r.ta_beans = String.valueOf(beans + bonus);
		r.ta_beans_standard = String.valueOf(beans);
		r.ta_beans_custom = String.valueOf(bonus);
		r.recommend = recommend;
		recharges.add(r);
	}

	/** Stores a topic join of uid (test seeding; the topic screens' join endpoint adds them too). */
	public Join join(String uid, Store.Topic topic, String content, String mediaType) {
		Store.Account a = store.accounts.get(uid);
		Join j = new Join();
		j.id = store.nextId();
		j.topic_id = topic.topic_id;
		j.title = topic.title;
		j.uid = uid;
		j.uname = a.uname;
		j.avatar = a.avatar;
		j.content = content;
		j.media_type = mediaType;
		j.ctime = String.valueOf(System.currentTimeMillis());
		j.is_topic_publish = uid.equals(topic.uid) ? 1 : 0;
		joins.add(0, j);
		return j;
	}

	/** uid collects the radio (test seeding; the radio screens collect through Radio). */
	public void collect(String uid, Store.FeedItem radio) {
		store.radio.collects.computeIfAbsent((String) radio.data.get("rid"), k -> new HashSet<>()).add(uid);
	}

	/** Stores a secret buried in uid's tree hole. */
	public Map<String, Object> bury(String uid, String summary) {
		Map<String, Object> s = new LinkedHashMap<>();
		s.put("treehole_id", store.nextId());
		s.put("uid", uid);
		s.put("summary", summary);
		s.put("image_amount", "0");
		s.put("created_at", Store.today());
		s.put("detail_url", "");
		tree(uid).secrets.add(0, s);
		return s;
	}

	public Tree tree(String uid) {
		return trees.computeIfAbsent(uid, k -> new Tree());
	}

	private Set<String> follows(String uid) {
		return store.follows.getOrDefault(uid, Collections.emptySet());
	}

	/** 0 not following, 1 following, 2 followed by fid only, 3 both ways. */
	private int followState(String uid, String fid) {
		return (follows(uid).contains(fid) ? 1 : 0) + (follows(fid).contains(uid) ? 2 : 0);
	}

	/** A visit of another's space is recorded for that user's visitor list. */
	private Reply detail(Req req) {
		String uid = req.param("uid"), visit = req.param("visit_uid");
		Store.Account me = store.accounts.get(uid), a = store.accounts.get(visit);
		if (me == null || a == null)
			return Reply.fail("用户不存在");
		if (!uid.equals(visit)) {
			LinkedHashSet<String> v = visits.computeIfAbsent(visit, k -> new LinkedHashSet<>());
			v.remove(uid);
			v.add(uid);
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("user_info", a);
		d.put("follower_count", store.fansOf(visit).size());
		d.put("following_count", follows(visit).size());
		d.put("follow_state", followState(uid, visit));
		d.put("love_state", loves.getOrDefault(visit, Collections.emptySet()).contains(uid) ? 1 : 0);
		d.put("two_point_distance", (int) distance(me, a));
		d.put("monetary_info", store.live.monetaryInfo(visit));
		return Reply.ok(d);
	}

	/** Metres between two users' last places (haversine). */
	private static double distance(Store.Account a, Store.Account b) {
		double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** Sets each profile field sent; a nickname can't be empty. */
	private Reply update(Req req) {
		Store.Account a = store.accounts.get(req.param("uid"));
		if (a == null)
			return Reply.fail("用户不存在");
		if (req.param("uname") != null && req.param("uname").trim().isEmpty())
			return Reply.fail("昵称不能为空");
		String[] names = {"uname", "intro", "height", "weight", "birthday", "sex", "emotion", "job", "habitual_residence"};
		for (String n : names) {
			String v = req.param(n);
			if (v == null)
				continue;
			switch (n) {
				case "uname": a.uname = v; break;
				case "intro": a.intro = v; break;
				case "height": a.height = v; break;
				case "weight": a.weight = v; break;
				case "birthday": a.birthday = v; break;
				case "sex": a.sex = v; break;
				case "emotion": a.emotion = v; break;
				case "job": a.job = v; break;
				default: a.habitual_residence = v; break;
			}
		}
		return Reply.ok(a);
	}

	/** media_data: [{url, bucket, width, height}] of a file uploaded to OSS; the avatar is its address. */
	private Reply avatar(Req req) {
		Store.Account a = store.accounts.get(req.param("uid"));
		if (a == null)
			return Reply.fail("用户不存在");
		List<Map<String, Object>> media;
		try {
			media = gson.fromJson(req.param("media_data"), new TypeToken<List<Map<String, Object>>>() {
			}.getType());
		} catch (RuntimeException e) {
			media = null;
		}
		if (media == null || media.isEmpty() || media.get(0).get("url") == null)
			return Reply.fail("头像上传失败");
		String key = (String) media.get(0).get("url"), dir = System.getProperty("tata.oss.dir");
		a.avatar = dir != null ? new File(new File(dir, "devel2-0"), key).toURI().toString() : key; // the OSS stand-in keeps a bucket per folder
		return Reply.ok(Collections.singletonMap("avatar", a.avatar));
	}

	private Reply love(Req req, boolean on) {
		String uid = req.param("uid"), love = req.param("love_uid");
		if (!store.accounts.containsKey(love) || love.equals(uid))
			return Reply.fail("不能点赞");
		Set<String> s = loves.computeIfAbsent(love, k -> new LinkedHashSet<>());
		if (!on)
			s.remove(uid);
		else if (s.add(uid))
			Messages.notify(love, "like_user", store.accounts.get(uid), "赞了你");
		return Reply.ok(null);
	}

	/** Fans or followed users of uid as Follow rows; a keyword keeps the nicknames holding it. */
	private Reply followList(Req req, boolean fans) {
		String uid = req.param("uid"), keyword = req.param("keyword");
		if (!store.accounts.containsKey(uid))
			return Reply.fail("请先登录");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (String id : fans ? store.fansOf(uid) : new ArrayList<>(follows(uid))) {
			Store.Account a = store.accounts.get(id);
			if (a == null || keyword != null && !a.uname.contains(keyword))
				continue;
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("uid", a.uid);
			row.put("uname", a.uname);
			row.put("avatar", a.avatar);
			row.put("follow_state", followState(uid, id));
			row.put("identity_info", a.identity_info);
			rows.add(row);
		}
		return Reply.ok(Home.list(Store.page(rows, req.intParam("page", 1), req.intParam("size", 20))));
	}

	private Reply visitList(Req req) {
		List<String> ids = new ArrayList<>(visits.getOrDefault(req.param("uid"), new LinkedHashSet<>()));
		Collections.reverse(ids);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (String id : Store.page(ids, req.intParam("page", 1), req.intParam("size", 20))) {
			Store.Account a = store.accounts.get(id);
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("uid", a.uid);
			row.put("uname", a.uname);
			row.put("avatar", a.avatar);
			rows.add(row);
		}
		return Reply.ok(Home.list(rows));
	}

	/** The radios uid collected (Radio's collects), as ItemUserCollect rows. */
	private Reply collectList(Req req) {
		String uid = req.param("uid");
		List<Map<String, Object>> rows = new ArrayList<>();
		if (store.radio != null)
			for (Store.FeedItem f : store.feed)
				if (f.origin.equals("radio") && store.radio.collects.getOrDefault(f.data.get("rid"), Collections.emptySet()).contains(uid)) {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("id", f.data.get("rid"));
					row.put("origin", "radio");
					row.put("created_at", f.date);
					row.put("data", f.data);
					rows.add(row);
				}
		return Reply.ok(Home.list(Store.page(rows, req.intParam("page", 1), req.intParam("size", 20))));
	}

	private Reply collectCancel(Req req) {
		Set<String> s = store.radio == null ? null : store.radio.collects.get(req.param("id"));
		if (s == null || !s.remove(req.param("uid")))
			return Reply.fail("未收藏");
		return Reply.ok(null);
	}

	/** other_uid's joins, newest first; media_type keeps one kind, the amounts count all of them. */
	private Reply joinList(Req req) {
		String other = req.param("other_uid"), type = req.param("media_type");
		List<Join> rows = new ArrayList<>();
		int images = 0, videos = 0;
		for (Join j : joins)
			if (j.uid.equals(other)) {
				images += "image".equals(j.media_type) ? 1 : 0;
				videos += "video".equals(j.media_type) ? 1 : 0;
				if (type == null || type.equals(j.media_type))
					rows.add(j);
			}
		Map<String, Object> d = Home.list(Store.page(rows, req.intParam("page", 1), req.intParam("size", 20)));
		d.put("media_image_amount", images);
		d.put("media_video_amount", videos);
		return Reply.ok(d);
	}

	/** Topics other_uid published ("publish") or joined ("join"), both when no join_type. */
	private Reply topicList(Req req) {
		String other = req.param("other_uid"), type = req.param("join_type");
		Set<String> joined = new HashSet<>();
		Map<String, Integer> othersJoins = new HashMap<>();
		for (Join j : joins) {
			if (j.uid.equals(other))
				joined.add(j.topic_id);
			else
				othersJoins.merge(j.topic_id, 1, Integer::sum);
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		int published = 0, joinedOthers = 0;
		for (Store.Topic t : store.topics) {
			boolean mine = other.equals(t.uid), in = !mine && joined.contains(t.topic_id);
			published += mine ? 1 : 0;
			joinedOthers += in ? 1 : 0;
			if (type == null ? mine || in : type.equals("publish") ? mine : type.equals("join") && in) {
				Map<String, Object> row = gson.fromJson(gson.toJson(t), new TypeToken<Map<String, Object>>() {
				}.getType());
				Store.Account publisher = store.accounts.get(t.uid);
				row.put("publish_user_info", Collections.singletonMap("uname", publisher == null ? "" : publisher.uname));
				row.put("is_mine_publish", mine ? 1 : 0);
				row.put("new_join_count_for_publish", String.valueOf(mine ? othersJoins.getOrDefault(t.topic_id, 0) : 0));
				rows.add(row);
			}
		}
		Map<String, Object> d = Home.list(Store.page(rows, req.intParam("page", 1), req.intParam("size", 20)));
		d.put("publish_amount", published);
		d.put("join_amount", joinedOthers);
		return Reply.ok(d);
	}

	private Reply joinDelete(Req req) {
		for (Join j : joins)
			if (j.id.equals(req.param("topic_join_id"))) {
				if (!j.uid.equals(req.param("uid")))
					return Reply.fail("只能删除自己的动态");
				joins.remove(j);
				return Reply.ok(null);
			}
		return Reply.fail("动态不存在");
	}

	/** Opens an unpaid order; the channel's order string is the Base64 of its parameters. */
	private Reply rechargeLaunch(Req req) {
		String uid = req.param("uid"), channel = req.param("pay_channel");
		if (!store.accounts.containsKey(uid))
			return Reply.fail("请先登录");
		Recharge r = null;
		for (Recharge x : recharges)
			if (x.recharge_id.equals(req.param("recharge_id")))
				r = x;
		if (r == null || !"alipay".equals(channel) && !"weixinpay".equals(channel))
			return Reply.fail("充值项不存在");
		Order o = new Order();
		o.out_trade_no = "TT" + store.nextId();
		o.uid = uid;
		o.recharge_id = r.recharge_id;
		o.pay_channel = channel;
		orders.add(o);
		trade(uid, "beans", "充值", r.ta_beans, o.out_trade_no, "充值金额", r.ta_rmb + "元", "支付方式", channel);
		String params = "out_trade_no=\"" + o.out_trade_no + "\"&total_fee=\"" + r.ta_rmb + "\"&subject=\"" + r.ta_beans + " TA beans\"";
		Map<String, Object> pay = new LinkedHashMap<>();
		pay.put("parameter", Base64.getEncoder().encodeToString(params.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
		pay.put("prepayid", "wx" + o.out_trade_no);
		pay.put("noncestr", store.nextId());
		pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		pay.put("packageString", "Sign=WXPay");
		pay.put("sign", Integer.toHexString(params.hashCode()));
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("recharge_data", Collections.singletonMap("out_trade_no", o.out_trade_no));
		d.put("pay_channel_data", pay);
		return Reply.ok(d);
	}

	/** Adds a row to uid's "beans" or "currency" trades, newest first; info holds title, content pairs. */
	Map<String, Object> trade(String uid, String kind, String title, String change, String serial, String... info) {
		Map<String, Object> t = new LinkedHashMap<>();
		t.put("uid", uid);
		t.put("kind", kind);
		t.put("record_id", store.nextId());
		t.put("action_title", title);
		t.put("change_value", change);
		List<Map<String, String>> action = new ArrayList<>();
		for (int i = 0; i + 1 < info.length; i += 2)
			action.add(Map.of("title", info[i], "content", info[i + 1]));
		t.put("action_info", action);
		t.put("serial_number", serial);
		t.put("record_status", "0");
		t.put("created_at", Store.today());
		trades.add(0, t);
		return t;
	}

	/** TA coins uid ever earned: the sum of his coin incomes. */
	double earned(String uid) {
		double sum = 0;
		for (Map<String, Object> t : trades)
			if (t.get("uid").equals(uid) && t.get("kind").equals("currency") && Double.parseDouble((String) t.get("change_value")) > 0)
				sum += Double.parseDouble((String) t.get("change_value"));
		return sum;
	}

	/** uid's trades of one kind; a recharge shows once its order is paid. */
	private Reply tradeList(Req req, String kind) {
		Set<String> unpaid = new HashSet<>();
		for (Order o : orders)
			if (!o.paid)
				unpaid.add(o.out_trade_no);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> t : trades)
			if (t.get("uid").equals(req.param("uid")) && t.get("kind").equals(kind) && !unpaid.contains(t.get("serial_number")))
				rows.add(t);
		return Reply.ok(Home.list(Store.page(rows, req.intParam("page", 1), req.intParam("size", 20))));
	}

	/** A withdraw of ta_rmb yuan, at most what the user's coins allow. */
	private Reply withdraw(Req req) {
		String uid = req.param("uid");
		double rmb;
		try {
			rmb = Double.parseDouble(req.param("ta_rmb"));
		} catch (RuntimeException e) {
			return Reply.fail("金额不正确");
		}
		double have = currency.getOrDefault(uid, 0d);
		if (rmb <= 0 || rmb > have)
			return Reply.fail("可提现金额不足");
		currency.put(uid, have - rmb);
		Map<String, Object> log = trade(uid, "currency", "提现", "-" + rmb, "TX" + store.nextId(), "提现金额", rmb + "元", "提现方式", "银行卡");
		log.put("log_id", log.get("record_id"));
		log.put("ta_rmb", String.valueOf(rmb));
		log.put("pay_channel", "bank");
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("log_info", log);
		d.put("user_monetary_info", Collections.singletonMap("ta_currency", String.valueOf(have - rmb)));
		return Reply.ok(d);
	}

	private Reply updatePassword(Req req) {
		Store.Account a = store.accounts.get(req.param("uid"));
		if (a == null)
			return Reply.fail("用户不存在");
		if (!a.password.equals(req.param("password")))
			return Reply.fail("原密码错误");
		String p = req.param("new_password");
		if (p == null || p.isEmpty())
			return Reply.fail("密码不能为空");
		a.password = p;
		return Reply.ok(null);
	}

	private Reply feedback(Req req) {
		String text = req.param("feedback");
		if (!store.accounts.containsKey(req.param("uid")) || text == null || text.trim().isEmpty())
			return Reply.fail("反馈内容不能为空");
		feedback.add(new String[]{req.param("uid"), text});
		return Reply.ok(null);
	}

	private Reply logout(Req req) {
		if (!store.accounts.containsKey(req.param("uid")))
			return Reply.fail("用户不存在");
		loggedOut.add(req.param("uid"));
		return Reply.ok(null);
	}

	/** The places most users live in, most first. */
	private Reply hotResidence(Req req) {
		Map<String, Integer> count = new LinkedHashMap<>();
		for (Store.Account a : store.accounts.values())
			if (!a.habitual_residence.isEmpty())
				count.merge(a.habitual_residence, 1, Integer::sum);
		List<Map.Entry<String, Integer>> es = new ArrayList<>(count.entrySet());
		es.sort((x, y) -> y.getValue() - x.getValue());
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map.Entry<String, Integer> e : es.subList(0, Math.min(12, es.size())))
			rows.add(Collections.singletonMap("name", e.getKey()));
		return Reply.ok(Home.list(rows));
	}

	private Reply treeConfig(Req req) {
		Store.Account a = store.accounts.get(req.param("uid"));
		if (a == null)
			return Reply.fail("请先登录");
		Tree t = tree(a.uid);
		Map<String, Object> state = new LinkedHashMap<>();
		state.put("need_pass", t.passSha1 != null && t.needPass ? 1 : 0);
		state.put("has_pass", t.passSha1 == null ? new ArrayList<>() : Collections.singletonList("digital"));
		state.put("mobile", a.mobile);
		state.put("mobile_area", "86");
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("bury_url", "https://api.app.example/treehole/index/bury?uid=" + a.uid);
		d.put("background", "");
		d.put("pass_state", state);
		return Reply.ok(d);
	}

	/** Sets (or after a forgotten one, resets) the digital password and locks the hole. */
	private Reply createPass(Req req) {
		String pass = req.param("modus_pass");
		if (!store.accounts.containsKey(req.param("uid")) || !"digital".equals(req.param("modus")) || pass == null)
			return Reply.fail("密码不能为空");
		Tree t = tree(req.param("uid"));
		t.passSha1 = pass;
		t.needPass = true;
		return Reply.ok(null);
	}

	private Reply changePass(Req req) {
		Tree t = trees.get(req.param("uid"));
		if (t == null || t.passSha1 == null || !t.passSha1.equals(req.param("old_modus_pass")))
			return Reply.fail("原密码错误");
		return createPass(req);
	}

	private Reply unlock(Req req) {
		Tree t = trees.get(req.param("uid"));
		if (t == null || t.passSha1 == null || !t.passSha1.equals(req.param("modus_pass")))
			return Reply.fail("密码错误");
		return Reply.ok(null);
	}

	private Reply needPass(Req req, boolean on) {
		Tree t = trees.get(req.param("uid"));
		if (t == null || t.passSha1 == null)
			return Reply.fail("请先设置密码");
		t.needPass = on;
		return Reply.ok(null);
	}

	private Reply secretList(Req req) {
		if (!store.accounts.containsKey(req.param("uid")))
			return Reply.fail("请先登录");
		return Reply.ok(Home.list(new ArrayList<>(tree(req.param("uid")).secrets)));
	}

	/** The bury page of the tree-hole config: a form whose summary, posted back, is buried as uid's secret. */
	private Reply buryPage(Req req) {
		String uid = req.param("uid"), summary = req.param("summary");
		if (!store.accounts.containsKey(uid))
			return Reply.fail("请先登录");
		if (summary == null || summary.trim().isEmpty())
			return Reply.page("<html><body><form method=\"post\"><textarea name=\"summary\"></textarea>"
					+ "<button type=\"submit\">埋下</button></form></body></html>");
		bury(uid, summary.trim());
		return Reply.page("<html><body><p>已埋下</p></body></html>");
	}

	private Reply secretDelete(Req req) {
		List<Map<String, Object>> secrets = tree(req.param("uid")).secrets;
		for (Map<String, Object> s : secrets)
			if (s.get("treehole_id").equals(req.param("treehole_id"))) {
				secrets.remove(s);
				return Reply.ok(null);
			}
		return Reply.fail("秘密不存在");
	}
}
