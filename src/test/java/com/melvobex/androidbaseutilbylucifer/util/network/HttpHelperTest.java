/*
 * Starts a JDK HttpServer on a free loopback port for each test. It records each request's method,
 * body and Content-Type, and answers a fixed JSON body with a status the test can change. Form
 * posts call HttpHelper.HttpPostRequest directly. Login points lucifer.login.url at the server and
 * collects the Handler messages LoginServiceImp sends, and tearDown restores the property.
 */
package com.melvobex.androidbaseutilbylucifer.util.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvobex.androidbaseutilbylucifer.exception.ServiceRulesException;
import com.melvobex.androidbaseutilbylucifer.ui.login.LoginServiceImp;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older screens' requests: HttpHelper's form POST (BaseDaoImp) and the multipart task of BaseServiceImp (LoginServiceImp). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpHelperTest {

	private HttpServer server;
	private String url;
	/**
	 * volatile because the test thread sets it while the server thread reads it.
	 */
	private volatile int status = 200;
	/**
	 * Copy-on-write lists, since the server thread appends while the test thread reads.
	 */
	private final List<String> bodies = new CopyOnWriteArrayList<>();
	private final List<String> contentTypes = new CopyOnWriteArrayList<>();
	/**
	 * A plain list suffices because the Handler runs on the main looper, which Robolectric drives
	 * on the test thread.
	 */
	private final List<Message> messages = new ArrayList<>();
	private Context context;
	/** The login address the build sets (argLine), put back after each test. */
	private final String loginUrl = System.getProperty("lucifer.login.url");

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port, which is read back below for the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				in.transferTo(body);
			}
			bodies.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
			contentTypes.add(exchange.getRequestHeaders().getFirst("Content-Type"));
			byte[] reply = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
			// The reply length is given so the body is sent with a fixed length.
			exchange.sendResponseHeaders(status, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php?app=api&mod=Public&act=open";
	}

	@After
	public void tearDown() {
		server.stop(0);
		if (loginUrl == null)
			System.clearProperty("lucifer.login.url");
		else
			System.setProperty("lucifer.login.url", loginUrl);
	}

	private List<NameValuePair> params() {
		// The Chinese value checks UTF-8 form encoding: its two characters become six
		// percent-encoded bytes.
		return Arrays.<NameValuePair>asList(new BasicNameValuePair("mid", "7"), new BasicNameValuePair("name", "张三"));
	}

	private void assertFails(String message) throws Exception {
		try {
			// Passes only if the call throws ServiceRulesException with exactly the given message.
			HttpHelper.HttpPostRequest(url, params(), context);
			fail("no ServiceRulesException");
		} catch (ServiceRulesException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void postSendsTheUtf8FormAndReturnsTheReply() throws Exception {
		assertEquals("{\"code\":200}", HttpHelper.HttpPostRequest(url, params(), context));
		assertEquals(Arrays.asList("POST mid=7&name=%E5%BC%A0%E4%B8%89"), bodies);
		assertEquals("application/x-www-form-urlencoded; charset=utf-8", contentTypes.get(0));
	}

	@Test
	public void failuresBecomeMessagesForTheUser() throws Exception {
		status = 500;
		assertFails("请求失败返回code = 500");
		// With the server stopped the connection fails, which gives the stream-error message.
		server.stop(0);
		assertFails("流异常，请联系开发人员");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		int sent = bodies.size();
		assertFails("网络连接失败，或未连接网络");
		// No new request was recorded after the network was reported missing.
		assertEquals(sent, bodies.size());
	}

	private void login() throws Exception {
		System.setProperty("lucifer.login.url", url);
		// Each message is copied with Message.obtain because the looper recycles it after
		// dispatch.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(Message.obtain(msg)));
		new LoginServiceImp(context, handler, 1).LoginIn("demo", "secret");
		// Idles the main looper every 20 ms, up to 500 rounds (about 10 s), until the latest
		// message has what 1, which both login tests treat as the final result.
		for (int i = 0; i < 500 && (messages.isEmpty() || messages.get(messages.size() - 1).what != 1); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void loginPostsMultipartToTheSetAddressAndHandsOverTheReply() throws Exception {
		login();
		assertEquals(1, messages.size());
		assertEquals(1, messages.get(0).what);
		assertEquals("{\"code\":200}", messages.get(0).obj);
		assertTrue(contentTypes.get(0).startsWith("multipart/form-data"));
		String body = bodies.get(0);
		assertTrue(body, body.startsWith("POST ") && body.contains("name=\"action\"") && body.contains("dri-login"));
	}

	@Test
	public void failedLoginSendsTheErrorAsMessage0ThenAnEmptyResult() throws Exception {
		status = 404;
		// A 404 gives two messages: the error text with what 0, then an empty string with what 1.
		login();
		assertEquals(2, messages.size());
		assertEquals(0, messages.get(0).what);
		assertEquals("请求失败返回code111 = 404", messages.get(0).obj);
		assertEquals(1, messages.get(1).what);
		assertEquals("", messages.get(1).obj);
	}
}
