// Part of the app's server stand-in (see TaTaServer): one reply, by default the app's Base JSON {code, data, error};
// a web page is plain HTML.
package tata.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
	final int status;
	final Object json;
	final String raw;
	String type = "application/json; charset=utf-8";

	private Reply(int status, Object json, String raw) {
		this.status = status;
		this.json = json;
		this.raw = raw;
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

	/** A web page the app shows in its WebView. */
	static Reply html(String page) {
		Reply r = new Reply(200, null, page);
		r.type = "text/html; charset=utf-8";
		return r;
	}

	static Reply status(int status, String text) {
		return new Reply(status, null, text);
	}
}
