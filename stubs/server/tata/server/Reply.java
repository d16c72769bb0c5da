// Part of the app's server stand-in (see TaTaServer): one reply, by default the app's Base JSON {code, data, error}.
package tata.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
	final int status;
	final Object json;
	final String raw, type;

	private Reply(int status, Object json, String raw) {
		this(status, json, raw, "application/json");
	}

	private Reply(int status, Object json, String raw, String type) {
		this.status = status;
		this.json = json;
		this.raw = raw;
		this.type = type;
	}

	/** {"code":200,"data":data} */
	public static Reply ok(Object data) {
		return base(200, data, null);
	}

	/** {"code":400,"error":error}: the app shows the error text */
	public static Reply fail(String error) {
		return base(400, null, error);
	}

	public static Reply base(int code, Object data, String error) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("data", data);
		m.put("error", error);
		return new Reply(200, m, null);
	}

	/** Any other JSON body (the older com.melvobex.tanew API). */
	public static Reply json(Object body) {
		return new Reply(200, body, null);
	}

	/** A web page. */
	static Reply page(String html) {
		return new Reply(200, null, html, "text/html");
	}

	static Reply status(int status, String text) {
		return new Reply(status, null, text);
	}
}
