package com.telvetro.tata.ui.user;

import com.google.gson.Gson;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.utils.TaTaLocal;

import tata.server.Store;
import tata.server.TaTaServer;

/** Signs a fresh account of the server stand-in in, as the login screen leaves it. */
public final class UserCentreSupport {

	public static final String PASSWORD_MD5 = "e10adc3949ba59abbe56e057f20f883e";

	private UserCentreSupport() {
	}

	/** The account's UserInfo as the app reads it (uid, uname...). */
	public static UserInfo info(Store.Account a) {
		return new Gson().fromJson(new Gson().toJson(a), UserInfo.class);
	}

	public static Store.Account account(String name) {
		return TaTaServer.start().register("139" + System.nanoTime() % 100000000, PASSWORD_MD5, name);
	}

	public static Store.Account signIn(String name) throws Exception {
		return signIn(account(name));
	}

	public static Store.Account signIn(Store.Account a) throws Exception {
		UserInfo me = info(a);
		TaTaApplication.USER_ID = me.getUid();
		TaTaLocal.getInstance().saveUserID(me.getUid()).saveUserAccount("139");
		me.save();
		return a;
	}
}
