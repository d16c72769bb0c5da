// Part of the app's server stand-in (see TaTaServer): live rooms (open, enter, leave, close, viewers), gifts and
// their rankings, gags, follows of anchors and users, shares, the TA beans of viewers and the anchor notice.
package tata.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Live {

	/** A gift; written out as the app's ItemLiveGift (type "" plays as a simple gift, a direction as special). */
	public static final class Gift {
		public String gift_id;
		String name, unit, url = "", effects_url = "", type;
		int ta_beans, continuous;
	}

	/** A live room; only the server's state, written out through detail() and row(). */
	public static final class Room {
		public String roomId, name;
		String anchorUid, imageUrl = "";
		long start, end;
		public boolean open = true;
		int diggs, newFollows, beans;
		public final Set<String> viewers = new LinkedHashSet<>();
		final Set<String> everViewed = new HashSet<>(), gagged = new HashSet<>(),
				shared = new HashSet<>();
		/** Beans each viewer gave, in giving order. */
		final Map<String, Integer> givers = new LinkedHashMap<>();
	}

	private final Store store;
	/** Users who may open rooms. */
	public final Set<String> anchors = new HashSet<>();
	/** TA beans each user holds (none at first). */
	public final Map<String, Integer> beans = new HashMap<>();
	public final List<Gift> gifts = new ArrayList<>();
	public final List<Room> rooms = new ArrayList<>();
	/** Announced shows (title, content, start and end time), as LiveRoomFG lists them. */
	public final List<Map<String, Object>> forecasts = new ArrayList<>();
	public String notice = "Live tonight from eight";

	private Live(Store store) {
		this.store = store;
		gift("Flower", 1, "", 1);
		gift("Rocket", 100, "top", 0);
	}

	static Live register(Store store) {
		Live l = new Live(store);
		store.live = l;
		TaTaServer.on("/live/room/list", l::roomList);
		TaTaServer.on("/live/room/open", l::open);
		TaTaServer.on("/live/room/in-room", l::inRoom);
		TaTaServer.on("/live/room/out-room", l::outRoom);
		TaTaServer.on("/live/room/extend-info", l::extendInfo);
		TaTaServer.on("/live/room/viewer-list", l::viewerList);
		TaTaServer.on("/live/room/close-room", l::closeRoom);
		TaTaServer.on("/live/gift/list", req -> Reply.ok(Home.list(l.gifts)));
		TaTaServer.on("/live/room/gift", l::sendGift);
		TaTaServer.on("/live/room/gift-count-ranking", l::ranking);
		TaTaServer.on("/live/room/gag", l::gag);
		TaTaServer.on("/live/user/viewer-card", l::viewerCard);
		TaTaServer.on("/live/room/follow", req -> l.followAnchor(req, true));
		TaTaServer.on("/live/room/un-follow", req -> l.followAnchor(req, false));
		TaTaServer.on("/live/user/follow", req -> l.followUser(req, true));
		TaTaServer.on("/live/user/un-follow", req -> l.followUser(req, false));
		TaTaServer.on("/user/center/do-follow", req -> l.doFollow(req, true));
		TaTaServer.on("/user/center/do-unfollow", req -> l.doFollow(req, false));
		TaTaServer.on("/live/room/check-share", l::checkShare);
		TaTaServer.on("/live/room/share", l::share);
		TaTaServer.on("/live/user/monetary", l::monetary);
		TaTaServer.on("/live/anchor/notice", req -> Reply.ok(Map.of("content", l.notice)));
		return l;
	}

	private void gift(String name, int beans, String type, int continuous) {
		Gift g = new Gift();
		g.gift_id = store.nextId();
		g.name = name;
		g.unit = "piece";
		g.ta_beans = beans;
		g.type = type;
		g.continuous = continuous;
		gifts.add(g);
	}

	/** Opens a room for an anchor (test seeding and /live/room/open); his open room is closed first. */
	public Room open(String uid, String name) {
		for (Room r : rooms)
			if (r.open && r.anchorUid.equals(uid))
				close(r);
		Room r = new Room();
		r.roomId = store.nextId();
		r.name = name;
		r.anchorUid = uid;
		r.start = System.currentTimeMillis() / 1000;
		rooms.add(0, r);
		return r;
	}

	private void close(Room r) {
		r.open = false;
		r.end = System.currentTimeMillis() / 1000;
		r.viewers.clear();
	}

	private Room room(String roomId) {
		for (Room r : rooms)
			if (r.roomId.equals(roomId))
				return r;
		return null;
	}

	/** 0 not following, 1 following, 2 followed by fid only, 3 both ways. */
	int followState(String uid, String fid) {
		return (follows(uid).contains(fid) ? 1 : 0) + (follows(fid).contains(uid) ? 2 : 0);
	}

	private Set<String> follows(String uid) {
		return store.follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
	}

	private Map<String, Object> user(String uid) {
		Store.Account a = store.accounts.get(uid);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("uid", uid);
		m.put("uname", a == null ? "" : a.uname);
		m.put("avatar", a == null ? "" : a.avatar);
		m.put("sex", a == null ? "" : a.sex);
		m.put("birthday", a == null ? "" : a.birthday);
		m.put("intro", a == null ? "" : a.intro);
		m.put("ease_username", a == null ? "" : a.ease_username);
		return m;
	}

	/** A row of the room list (ItemLiveRoom), with the asking user's follow of the anchor. */
	private Map<String, Object> row(Room r, String uid) {
		Map<String, Object> m = user(r.anchorUid);
		m.put("room_id", r.roomId);
		m.put("room_name", r.name);
		m.put("image_url", r.imageUrl);
		m.put("follow_state", String.valueOf(followState(uid, r.anchorUid)));
		m.put("identity_info", store.accounts.containsKey(r.anchorUid) ? store.accounts.get(r.anchorUid).identity_info : null);
		m.put("viewer_real_count", r.viewers.size());
		return m;
	}

	private Map<String, Object> detail(Room r, String uid) {
		Map<String, Object> anchor = user(r.anchorUid);
		anchor.put("anchor_id", r.anchorUid);
		anchor.put("live_type", "video");
		anchor.put("live_platform", "netease");
		anchor.put("live_channel_id", r.roomId);
		anchor.put("pushUrl", "rtmp://127.0.0.1/live/" + r.roomId);
		anchor.put("rtmpPullUrl", "rtmp://127.0.0.1/live/" + r.roomId);
		anchor.put("ta_beans_amount", r.beans);
		Map<String, Object> room = new LinkedHashMap<>();
		room.put("room_id", r.roomId);
		room.put("room_name", r.name);
		room.put("chat_platform", "tencent");
		room.put("chat_room_id", "live" + r.roomId);
		room.put("start_time", r.start);
		room.put("end_time", r.end);
		room.put("viewer_real_count", r.viewers.size());
		room.put("viewer_history_amount", r.everViewed.size());
		room.put("duration", (int) ((r.open ? System.currentTimeMillis() / 1000 : r.end) - r.start));
		room.put("ta_beans_amount", String.valueOf(r.beans));
		room.put("sum_digg", String.valueOf(r.diggs));
		room.put("sum_follow", String.valueOf(r.newFollows));
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("logic_code", r.open ? "live_room_is_open" : "live_room_is_end");
		d.put("anchor_info", anchor);
		d.put("room_info", room);
		d.put("user_monetary_info", monetaryInfo(uid));
		d.put("anchor_relation_info", followInfo(uid, r.anchorUid));
		d.put("gag_info", Map.of("gag_state", r.gagged.contains(uid) ? 1 : 0));
		return d;
	}

	/** uid's beans, and the TA coins he may withdraw and ever earned (UserCentre). */
	Map<String, Object> monetaryInfo(String uid) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ta_beans", beans.getOrDefault(uid, 0));
		m.put("ta_currency", String.valueOf(store.centre.currency.getOrDefault(uid, 0d)));
		m.put("ta_currency_amount", String.valueOf(store.centre.earned(uid)));
		return m;
	}

	private Map<String, Object> followInfo(String uid, String fid) {
		boolean anyAnchor = false;
		for (String f : follows(uid))
			anyAnchor |= anchors.contains(f);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("follow_state", followState(uid, fid));
		m.put("has_follow_anchor", anyAnchor ? 1 : 0);
		return m;
	}

	/** Open rooms, newest first; is_anchor tells whether the asker may open one. */
	private Reply roomList(Req req) {
		String uid = req.param("uid");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Room r : rooms)
			if (r.open)
				rows.add(row(r, uid));
		Map<String, Object> data = Home.list(Store.page(rows, req.intParam("page", 1), req.intParam("size", 20)));
		data.put("is_anchor", anchors.contains(uid) ? 1 : 0);
		data.put("petition_url", "http://share.example/index.php?app=api&mod=Live&act=petition");
		return Reply.ok(data);
	}

	private Reply open(Req req) {
		String uid = req.param("uid");
		if (!anchors.contains(uid))
			return Reply.fail("您还不是主播");
		String name = req.param("room_name");
		if (name == null || name.trim().isEmpty())
			name = store.accounts.containsKey(uid) ? store.accounts.get(uid).uname + "的直播" : "直播";
		Room r = open(uid, name);
		if (req.param("media_data") != null)
			r.imageUrl = req.param("media_data");
		return Reply.ok(detail(r, uid));
	}

	/** Entering an open room makes the user a viewer; a closed one answers its end summary. */
	private Reply inRoom(Req req) {
		Room r = room(req.param("room_id"));
		if (r == null)
			return Reply.fail("直播间不存在");
		String uid = req.param("uid");
		if (r.open && !r.anchorUid.equals(uid)) {
			r.viewers.add(uid);
			r.everViewed.add(uid);
		}
		return Reply.ok(detail(r, uid));
	}

	private Reply outRoom(Req req) {
		Room r = room(req.param("room_id"));
		if (r == null)
			return Reply.fail("直播间不存在");
		r.viewers.remove(req.param("uid"));
		return Reply.ok(null);
	}

	private String firstGiver(Room r) {
		String first = null;
		for (Map.Entry<String, Integer> e : r.givers.entrySet())
			if (first == null || e.getValue() > r.givers.get(first))
				first = e.getKey();
		return first;
	}

	private Reply extendInfo(Req req) {
		Room r = room(req.param("room_id"));
		if (r == null)
			return Reply.fail("直播间不存在");
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("anchor_info", Map.of("uid", r.anchorUid, "ta_beans_amount", r.beans));
		String first = firstGiver(r);
		data.put("gift_first_user", first == null ? null : Map.of("uid", first));
		return Reply.ok(data);
	}

	/** The room's viewers as join messages (ItemLiveMsg): msg_content "1" marks the top giver. */
	private Reply viewerList(Req req) {
		Room r = room(req.param("room_id"));
		if (r == null)
			return Reply.fail("直播间不存在");
		List<Map<String, Object>> list = new ArrayList<>();
		String first = firstGiver(r);
		for (String uid : r.viewers) {
			Map<String, Object> m = user(uid);
			m.put("identity", "1");
			m.put("msg_content", uid.equals(first) ? "1" : "0");
			list.add(m);
		}
		return Reply.ok(Home.list(Store.page(list, req.intParam("page", 1), req.intParam("size", 30))));
	}

	/** Only the anchor closes his room; the likes he counted are kept with it. */
	private Reply closeRoom(Req req) {
		Room r = room(req.param("room_id"));
		if (r == null)
			return Reply.fail("直播间不存在");
		if (!r.anchorUid.equals(req.param("uid")))
			return Reply.fail("只有主播能关闭直播间");
		r.diggs = req.intParam("digg_num", r.diggs);
		if (r.open)
			close(r);
		return Reply.ok(detail(r, req.param("uid")));
	}

	/**
	 * A gift costs its beans times num from the giver; the anchor's room and the giver's rank gain them, and the anchor
	 * gains TA coins at the recharge offers' rate (10 beans a yuan). Both trades are logged.
	 */
	private Reply sendGift(Req req) {
		Room r = room(req.param("room_id"));
		if (r == null || !r.open)
			return Reply.fail("直播已结束");
		Gift gift = null;
		for (Gift g : gifts)
			if (g.gift_id.equals(req.param("gift_id")))
				gift = g;
		if (gift == null)
			return Reply.fail("礼物不存在");
		String uid = req.param("uid");
		int cost = gift.ta_beans * Math.max(1, req.intParam("num", 1));
		int held = beans.getOrDefault(uid, 0);
		if (held < cost)
			return Reply.fail("TA豆不足，请充值");
		beans.put(uid, held - cost);
		r.beans += cost;
		r.givers.merge(uid, cost, Integer::sum);
		String num = String.valueOf(cost / gift.ta_beans), yuan = String.valueOf(cost / 10.0);
		store.centre.trade(uid, "beans", "送礼物", "-" + cost, "LW" + store.nextId(), "礼物", gift.name + " x" + num, "直播间", r.name);
		store.centre.currency.merge(r.anchorUid, cost / 10.0, (a, b) -> Math.round((a + b) * 100) / 100.0);
		store.centre.trade(r.anchorUid, "currency", "礼物收入", yuan, "LW" + store.nextId(), "礼物", gift.name + " x" + num, "直播间", r.name);
		return Reply.ok(Map.of("user_monetary_info", monetaryInfo(uid)));
	}

	/** Givers of the room by beans given, most first. */
	private Reply ranking(Req req) {
		Room r = room(req.param("room_id"));
		if (r == null)
			return Reply.fail("直播间不存在");
		List<Map.Entry<String, Integer>> givers = new ArrayList<>(r.givers.entrySet());
		givers.sort((a, b) -> b.getValue() - a.getValue());
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map.Entry<String, Integer> e : givers) {
			Map<String, Object> m = user(e.getKey());
			m.put("ta_beans_amount", e.getValue());
			list.add(m);
		}
		return Reply.ok(Home.list(list));
	}

	/** Only the room's anchor silences a viewer. */
	private Reply gag(Req req) {
		Room r = room(req.param("room_id"));
		if (r == null)
			return Reply.fail("直播间不存在");
		if (!r.anchorUid.equals(req.param("uid")))
			return Reply.fail("只有主播能禁言");
		r.gagged.add(req.param("gag_uid"));
		return viewerCard(req.param("uid"), req.param("gag_uid"), r);
	}

	private Reply viewerCard(Req req) {
		return viewerCard(req.param("uid"), req.param("viewer_uid"), room(req.param("room_id")));
	}

	private Reply viewerCard(String uid, String viewer, Room r) {
		Map<String, Object> card = new LinkedHashMap<>();
		card.put("follow_state", followState(uid, viewer));
		card.put("gag_state", r != null && r.gagged.contains(viewer) ? 1 : 0);
		return Reply.ok(card);
	}

	private boolean follow(String uid, String fid, boolean on) {
		if (uid == null || fid == null || uid.equals(fid) || !store.accounts.containsKey(fid))
			return false;
		if (on)
			follows(uid).add(fid);
		else
			follows(uid).remove(fid);
		return true;
	}

	/** Following the anchor from his room counts as a new fan of that room. */
	private Reply followAnchor(Req req, boolean on) {
		Room r = room(req.param("room_id"));
		String uid = req.param("uid"), anchor = req.param("anchor_uid");
		if (r == null || !r.anchorUid.equals(anchor))
			return Reply.fail("直播间不存在");
		boolean was = follows(uid).contains(anchor);
		if (!follow(uid, anchor, on))
			return Reply.fail("不能关注");
		if (on && !was)
			r.newFollows++;
		else if (!on && was)
			r.newFollows = Math.max(0, r.newFollows - 1);
		return Reply.ok(Map.of("follow_info", followInfo(uid, anchor)));
	}

	private Reply followUser(Req req, boolean on) {
		if (!follow(req.param("uid"), req.param("fid"), on))
			return Reply.fail("不能关注");
		return Reply.ok(Map.of("follow_info", followInfo(req.param("uid"), req.param("fid"))));
	}

	private Reply doFollow(Req req, boolean on) {
		boolean was = req.param("uid") != null && follows(req.param("uid")).contains(req.param("fid"));
		if (!follow(req.param("uid"), req.param("fid"), on))
			return Reply.fail("不能关注");
		if (on && !was)
			Messages.notify(req.param("fid"), "follow_user", store.accounts.get(req.param("uid")), "关注了你");
		return Reply.ok(Map.of("follow_state", followState(req.param("uid"), req.param("fid"))));
	}

	private Reply checkShare(Req req) {
		Room r = room(req.param("room_id"));
		if (r == null)
			return Reply.fail("直播间不存在");
		return Reply.ok(Map.of("is_first_share", r.shared.contains(req.param("uid")) ? 0 : 1));
	}

	private Reply share(Req req) {
		Room r = room(req.param("room_id"));
		if (r == null)
			return Reply.fail("直播间不存在");
		r.shared.add(req.param("uid"));
		return Reply.ok(null);
	}

	private Reply monetary(Req req) {
		if (!store.accounts.containsKey(req.param("uid")))
			return Reply.fail("请先登录");
		return Reply.ok(Map.of("monetary_info", monetaryInfo(req.param("uid")), "identity",
				anchors.contains(req.param("uid")) ? "anchor" : "viewer"));
	}
}
