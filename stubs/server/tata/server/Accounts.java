// Part of the app's server stand-in (see TaTaServer): the account endpoints of the start, login, register and
// forget-password screens (NetworkConstants "账号相关接口"), an account's Easemob username, and the maker library's
// demo login.
package tata.server;

import java.util.Collections;

final class Accounts {
	private final Store store;

	private Accounts(Store store) {
		this.store = store;
	}

	static void register(Store store) {
		Accounts a = new Accounts(store);
		TaTaServer.on("/base/account/check-mobile", a::checkMobile);
		TaTaServer.on("/base/account/register", a::register);
		TaTaServer.on("/base/account/login", a::login);
		TaTaServer.on("/base/account/third-part-login", a::thirdPartLogin);
		TaTaServer.on("/base/account/reset-password", a::resetPassword);
		TaTaServer.on("/base/account/open", a::open);
		TaTaServer.on("/user/third-part/ease-by-uid", a::easeByUid);
		TaTaServer.on("/", a::driLogin);
	}

	/** The maker library's login (LoginAct2, at lucifer.login.url): action dri-login, account acc, password psd. */
	private Reply driLogin(Req req) {
		Store.Account a = store.accountByMobile(req.param("acc"));
		if (!"dri-login".equals(req.param("action")) || a == null || !a.password.equals(req.param("psd")))
			return Reply.fail("账号或密码错误");
		return Reply.ok(Collections.singletonMap("user_info", a));
	}

	/** The Easemob username of the account other_uid. */
	private Reply easeByUid(Req req) {
		Store.Account a = store.accounts.get(req.param("other_uid"));
		if (a == null)
			return Reply.fail("用户不存在");
		return Reply.ok(Collections.singletonMap("ease_username", a.ease_username));
	}

	/** 200 while the number is free (register goes on; forget-password says "not registered"). */
	private Reply checkMobile(Req req) {
		String mobile = req.param("mobile");
		if (mobile == null || mobile.isEmpty())
			return Reply.fail("mobile missing");
		return store.accountByMobile(mobile) == null ? Reply.ok(null) : Reply.fail("该手机号已注册");
	}

	private Reply register(Req req) {
		String mobile = req.param("login"), password = req.param("password");
		if (mobile == null || mobile.isEmpty() || password == null || password.isEmpty())
			return Reply.fail("手机号和密码不能为空");
		if (store.accountByMobile(mobile) != null)
			return Reply.fail("该手机号已注册");
		Store.Account a = store.register(mobile, password, null);
		place(a, req);
		return Reply.ok(Collections.singletonMap("user_info", a));
	}

	private Reply login(Req req) {
		Store.Account a = store.accountByMobile(req.param("login"));
		if (a == null)
			return Reply.fail("账号不存在");
		if (!a.password.equals(req.param("password")))
			return Reply.fail("密码错误");
		place(a, req);
		return Reply.ok(Collections.singletonMap("user_info", a));
	}

	/** QQ or WeChat sign-in: the open_id names the account, made on first sign-in. */
	private Reply thirdPartLogin(Req req) {
		String openId = req.param("open_id");
		if (openId == null || openId.isEmpty())
			return Reply.fail("open_id missing");
		Store.Account a = store.accountByMobile(req.param("part_origin") + ":" + openId);
		if (a == null) {
			a = store.register(req.param("part_origin") + ":" + openId, "", req.param("uname"));
			if (req.param("avatar") != null)
				a.avatar = req.param("avatar");
		}
		place(a, req);
		return Reply.ok(Collections.singletonMap("user_info", a));
	}

	private Reply resetPassword(Req req) {
		Store.Account a = store.accountByMobile(req.param("login"));
		if (a == null)
			return Reply.fail("账号不存在");
		String password = req.param("password");
		if (password == null || password.isEmpty())
			return Reply.fail("密码不能为空");
		a.password = password;
		return Reply.ok(Collections.singletonMap("user_info", a));
	}

	/** The home screen's start report: where and on what the user runs the app. */
	private Reply open(Req req) {
		Store.Account a = store.accounts.get(req.param("uid"));
		if (a == null)
			return Reply.fail("用户不存在");
		place(a, req);
		a.version = req.param("version");
		return Reply.ok(null);
	}

	static void place(Store.Account a, Req req) {
		if (req.param("device") != null)
			a.device = req.param("device");
		if (req.param("province") != null)
			a.province = req.param("province");
		if (req.param("city") != null)
			a.city = req.param("city");
		String lon = req.param("longitude"), lat = req.param("latitude");
		try {
			if (lon != null && lat != null) {
				a.longitude = Double.parseDouble(lon);
				a.latitude = Double.parseDouble(lat);
			}
		} catch (NumberFormatException ignored) {
		}
	}
}
