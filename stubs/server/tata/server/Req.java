// Part of the app's server stand-in (see TaTaServer): one request's parameters, from the query and the form body
// (urlencoded or multipart).
package tata.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {
	private final Map<String, String> params = new HashMap<>();
	/** The uploaded files of a multipart form, by field name. */
	final Map<String, byte[]> files = new HashMap<>();

	Req(HttpExchange ex) throws IOException {
		parse(ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		if (type == null || type.startsWith("application/x-www-form-urlencoded"))
			parse(new String(body, StandardCharsets.UTF_8));
		else if (type.startsWith("multipart/form-data"))
			parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type.replaceAll(".*boundary=\"?([^\";]*).*", "$1"));
	}

	/** The parts of a multipart form (the older API's uploads): text parts as parameters, file parts' bytes in files. */
	private void parseMultipart(String body, String boundary) {
		for (String part : body.split("--" + Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (end < 0 || !name.find() || name.end() > end)
				continue;
			String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
			if (part.substring(0, end).contains("filename="))
				files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
			else
				params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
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
