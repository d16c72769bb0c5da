// Part of the app's server stand-in (see TaTaServer): everything the server knows, in memory. Gson writes
// these objects as the app's entities read them (snake_case fields; transient ones stay on the server).
package tata.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {

	public static final class Identity {
		String user_identity = "1", user_identity_alias = "user";
	}

	/** An account; written out as the app's UserInfo. */
	public static final class Account {
		public String uid;
		String uname, avatar = "", sex = "", birthday = "", intro = "", job = "", emotion = "", height = "",
				weight = "", location = "", habitual_residence = "", im_sign, ease_username, uuid;
		Identity identity_info = new Identity();
		transient String mobile, password, device, version, province, city;
		transient double longitude, latitude;
	}

	/** A topic; written out as the app's ItemTopic. */
	public static final class Topic {
		public String topic_id;
		String uid, title, media_type = "image", createtime, front_cover = "", image_url = "";
		int join_count, join_user_count, view_count;
		Account user_info;
	}

	/** A column, radio programme or topic of the home feed (ColumnFG): origin "column", "radio" or "topic". */
	public static final class FeedItem {
		String origin, date;
		Map<String, Object> data = new LinkedHashMap<>();
	}

	public static final class Version {
		String version = "3.3.4.2", content = "";
	}

	public final Map<String, Account> accounts = new LinkedHashMap<>();
	public final List<Topic> topics = new ArrayList<>();
	public final List<FeedItem> feed = new ArrayList<>();
	/** Advertisements of the start screen (each: info {type, title, content, image_url, ad_url}); none at first. */
	public final List<Map<String, Object>> ads = new ArrayList<>();
	public final Version version = new Version();
	/** Whom each user follows (uid to followed uids). */
	public final Map<String, Set<String>> follows = new LinkedHashMap<>();
	/** Whom each user has blacklisted (uid to blocked uids). */
	public final Map<String, Set<String>> blacks = new LinkedHashMap<>();
	/** Each user's chat history moved from the old IM (uid to its JSON array). */
	public final Map<String, String> imHistory = new LinkedHashMap<>();
	public Radio radio;
	public OldApi old;
	public Live live;
	public UserCentre centre;
	public Topics topicsApi;
	public Columns columns;
	private int lastId = 10000;

	Store() {
		column("TaTa Weekly", "What people talked about this week");
		radio("Night Talk", "Late stories and music");
	}

	String nextId() {
		return String.valueOf(++lastId);
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** Who follows uid. */
	List<String> fansOf(String uid) {
		List<String> fans = new ArrayList<>();
		for (Map.Entry<String, Set<String>> e : follows.entrySet())
			if (e.getValue().contains(uid))
				fans.add(e.getKey());
		return fans;
	}

	public Account accountByMobile(String mobile) {
		for (Account a : accounts.values())
			if (a.mobile != null && a.mobile.equals(mobile))
				return a;
		return null;
	}

	public Account register(String mobile, String password, String uname) {
		Account a = new Account();
		a.uid = nextId();
		a.mobile = mobile;
		a.password = password;
		a.uname = uname != null ? uname : "TaTa" + a.uid;
		a.uuid = UUID.randomUUID().toString();
		a.im_sign = UUID.randomUUID().toString().replace("-", "");
		a.ease_username = "tata" + a.uid;
		accounts.put(a.uid, a);
		return a;
	}

	/** Sets what the nearby search filters and sorts by (birthday yyyy-MM-dd). */
	public void profile(Account a, String sex, String birthday, double longitude, double latitude) {
		a.sex = sex;
		a.birthday = birthday;
		a.longitude = longitude;
		a.latitude = latitude;
	}

	public FeedItem column(String title, String brief) {
		FeedItem f = feedItem("column");
		f.data.put("column_id", f.data.get("id"));
		f.data.put("title", title);
		f.data.put("brief", brief);
		f.data.put("tag_first", "column");
		f.data.put("column_type", "text");
		f.data.put("front_cover", "");
		f.data.put("detail_url", "https://share.example/column/detail?column_id=" + f.data.get("id"));
		f.data.put("share_url", f.data.get("detail_url"));
		return f;
	}

	public FeedItem radio(String title, String content) {
		FeedItem f = feedItem("radio");
		f.data.put("rid", f.data.get("id"));
		f.data.put("title", title);
		f.data.put("content", content);
		f.data.put("image", "");
		f.data.put("radio_file", "");
		return f;
	}

	/** Stores a topic and puts it at the top of the home feed. */
	public Topic issueTopic(String uid, String title, String mediaType) {
		Topic t = new Topic();
		t.topic_id = nextId();
		t.uid = uid;
		t.title = title;
		t.media_type = mediaType;
		t.createtime = String.valueOf(System.currentTimeMillis() / 1000);
		topics.add(0, t);
		FeedItem f = feedItem("topic");
		f.data.put("topic_id", t.topic_id);
		f.data.put("title", title);
		f.data.put("have_recommend_image", "0");
		f.data.put("front_cover", "");
		f.data.put("tag_first", "topic");
		return t;
	}

	private FeedItem feedItem(String origin) {
		FeedItem f = new FeedItem();
		f.origin = origin;
		f.date = today();
		f.data.put("id", nextId());
		f.data.put("view_count", 0);
		f.data.put("join_count", 0);
		f.data.put("comment_count", 0);
		f.data.put("total_browse_sum", 0);
		feed.add(0, f);
		return f;
	}

	/** One page (1-based) of list, size rows. */
	static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
	}
}
