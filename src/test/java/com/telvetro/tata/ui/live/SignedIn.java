package com.telvetro.tata.ui.live;

import com.telvetro.im.IMManager;
import com.telvetro.tata.ui.user.UserCentreSupport;

import tata.server.Store;

/** Test setup of the radio and live screens: an account of the server, signed in on the device and in IM. */
public final class SignedIn {
	private SignedIn() {
	}

	public static Store.Account as(Store store, String mobile, String name) throws Exception {
		Store.Account a = UserCentreSupport.signIn(store.register(mobile, "secret", name));
		IMManager.getInstance().login(a.uid, "sig", null);
		return a;
	}
}
