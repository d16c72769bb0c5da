// Part of the app's server stand-in (see TaTaServer): version, start-screen advertisement and the first lists
// of the home tabs (ColumnFG's feed, LiveRoomFG's forecasts).
package tata.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Home {
	private final Store store;

	private Home(Store store) {
		this.store = store;
	}

	static void register(Store store) {
		Home h = new Home(store);
		TaTaServer.on("/base/version/index", h::version);
		TaTaServer.on("/base/ad-page/index", h::adPage);
		TaTaServer.on("/column/index/list", h::columnList);
		TaTaServer.on("/live/setting/config", h::liveConfig);
		TaTaServer.on("/live/room/foreshow-list", h::foreshowList);
	}

	private Reply version(Req req) {
		return Reply.ok(store.version);
	}

	/** The first stored advertisement; none stored gives 400, and the start goes on without one. */
	private Reply adPage(Req req) {
		return store.ads.isEmpty() ? Reply.fail("no advertisement") : Reply.ok(store.ads.get(0));
	}

	private Reply columnList(Req req) {
		return Reply.ok(list(Store.page(store.feed, req.intParam("page", 1), req.intParam("size", 20))));
	}

	private Reply liveConfig(Req req) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("have_new_gift", 0);
		return Reply.ok(data);
	}

	private Reply foreshowList(Req req) {
		return Reply.ok(list(Store.page(store.live.forecasts, req.intParam("page", 1), req.intParam("size", 20))));
	}

	static Map<String, Object> list(List<?> rows) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("list", rows);
		return data;
	}
}
