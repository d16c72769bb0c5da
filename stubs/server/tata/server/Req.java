// Part of the app's server stand-in (see TaTaServer): one request's parameters, from the query and the form body.
package tata.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Req {
	private final Map<String, String> params = new HashMap<>();

	Req(HttpExchange ex) throws IOException {
		parse(ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		if (type == null || type.startsWith("application/x-www-form-urlencoded"))
			parse(new String(body, StandardCharsets.UTF_8));
	}

	private void parse(String form) {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** The parameter, or null when not sent. */
	public String param(String name) {
		return params.get(name);
	}

	/** A number parameter, or fallback when missing or not a number. */
	public int intParam(String name, int fallback) {
		try {
			return Integer.parseInt(params.get(name));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
