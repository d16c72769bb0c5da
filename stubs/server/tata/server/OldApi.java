// Part of the app's server stand-in (see TaTaServer): the older com.melvobex.tanew API
// (index.php?app=api&mod=X&act=Y, a token of md5(mod + yyyyMMdd + "!@#$" + act) in each form), on the same accounts.
package tata.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class OldApi {
	private final Store store;

	private OldApi(Store store) {
		this.store = store;
	}

	static void register(Store store) {
		OldApi o = new OldApi(store);
		on("Public", "checkmobile", o::checkMobile);
		on("Public", "doregister_new", o::register);
		on("Public", "dologinNew", o::login);
		on("Public", "resetPasswordNew", o::resetPassword);
		on("Public", "getVersion", o::version);
	}

	/** Adds the endpoint with the token check of BaseDaoImp.getToken. */
	static void on(String mod, String act, TaTaServer.Endpoint endpoint) {
		TaTaServer.on("/index.php?mod=" + mod + "&act=" + act, req -> {
			String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
			return md5(mod + day + "!@#$" + act).equals(req.param("token")) ? endpoint.handle(req) : Reply.fail("token error");
		});
	}

	private Reply checkMobile(Req req) {
		return store.accountByMobile(req.param("login")) == null ? Reply.ok(null) : Reply.fail("该手机号已注册");
	}

	private Reply register(Req req) {
		String mobile = req.param("login"), password = req.param("password");
		if (mobile == null || mobile.isEmpty() || password == null || password.isEmpty())
			return Reply.fail("手机号和密码不能为空");
		if (store.accountByMobile(mobile) != null)
			return Reply.fail("该手机号已注册");
		return Reply.ok(user(store.register(mobile, password, req.param("uname"))));
	}

	private Reply login(Req req) {
		Store.Account a = store.accountByMobile(req.param("login"));
		if (a == null || !a.password.equals(req.param("password")))
			return Reply.fail("账号或密码错误");
		return Reply.ok(user(a));
	}

	private Reply resetPassword(Req req) {
		Store.Account a = store.accountByMobile(req.param("login"));
		if (a == null)
			return Reply.fail("账号不存在");
		a.password = req.param("password");
		return Reply.ok(user(a));
	}

	private Reply version(Req req) {
		return Reply.ok(store.version);
	}

	/** The older UserModel: mid is the uid; the Easemob account is named after it. */
	private static Map<String, Object> user(Store.Account a) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("mid", a.uid);
		m.put("uid", a.uid);
		m.put("uuid", a.uuid);
		m.put("uname", a.uname);
		m.put("ease_username", a.ease_username);
		m.put("ease_password", a.im_sign);
		return m;
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
