// Stands in for the app's own servers (every host of stubs/server/hosts): HTTPS on 127.0.0.1:443 and HTTP on
// 127.0.0.1:80, one in-memory Store, one handler per endpoint. Tests call TaTaServer.start() first.
package tata.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public final class TaTaServer {

	/** One endpoint: reads the request, works on the store, returns the reply (see {@link Reply}). */
	public interface Endpoint {
		Reply handle(Req req);
	}

	private static final String RUNNING = "tata.server.running";
	private static Store store;
	private static HttpServer https, http;
	private static final Runnable stopper = () -> {
		https.stop(0);
		http.stop(0);
	};
	private static final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
	private static final Gson gson = new Gson();

	private TaTaServer() {
	}

	/**
	 * Starts the server once per class loader and returns its store. A server of another Robolectric sandbox
	 * is stopped first (its stopper is kept in the system properties), so the one answering uses this store.
	 */
	public static synchronized Store start() {
		Object running = System.getProperties().get(RUNNING);
		if (store != null && running == stopper)
			return store;
		if (running instanceof Runnable)
			((Runnable) running).run();
		if (store == null) {
			store = new Store();
			Accounts.register(store);
			Home.register(store);
			Messages.register(store);
			OldApi.register(store);
			Radio.register(store);
			Live.register(store);
			UserCentre.register(store);
			Topics.register(store);
			Columns.register(store);
		}
		try {
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			((HttpsServer) https).setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (Exception e) {
			throw new IllegalStateException("server: cannot listen on 127.0.0.1:443/80 (root, keystore?)", e);
		}
		for (HttpServer s : new HttpServer[]{https, http}) {
			s.createContext("/", TaTaServer::dispatch);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
		System.getProperties().put(RUNNING, stopper);
		return store;
	}

	/** Adds the endpoint answering path (for /index.php: "/index.php?mod=X&act=Y"). */
	static void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	private static void dispatch(HttpExchange ex) throws IOException {
		Req req = new Req(ex);
		String key = ex.getRequestURI().getPath();
		if (key.equals("/index.php"))
			key += "?mod=" + req.param("mod") + "&act=" + req.param("act");
		Endpoint endpoint = endpoints.get(key);
		Reply reply;
		if (endpoint == null) {
			reply = Reply.status(404, "no endpoint " + key);
		} else {
			try {
				synchronized (store) {
					reply = endpoint.handle(req);
				}
			} catch (RuntimeException e) {
				reply = Reply.status(500, String.valueOf(e));
			}
		}
		byte[] body = (reply.raw != null ? reply.raw : gson.toJson(reply.json)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
