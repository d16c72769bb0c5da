package com.telvetro.tata.ui.live;

import android.widget.Toast;

import com.google.gson.Gson;
import com.telvetro.im.IMManager;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.utils.TaTaLocal;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.zy.utils.ZYToast;
import tata.server.Store;

/** Test setup of the radio and live screens: an account of the server, signed in on the device and in IM. */
public final class SignedIn {
	private SignedIn() {
	}

	public static Store.Account as(Store store, String mobile, String name) throws Exception {
		Store.Account a = store.register(mobile, "secret", name);
		UserInfo info = new Gson().fromJson("{\"uid\":\"" + a.uid + "\",\"uname\":\"" + name + "\"}", UserInfo.class);
		info.save();
		TaTaLocal.getInstance().saveUserID(a.uid);
		TaTaApplication.USER_ID = a.uid;
		IMManager.getInstance().login(a.uid, "sig", null);
		// Robolectric's Toast.makeText fails on the null text ZYToast starts its toast with.
		Field toast = ZYToast.class.getDeclaredField("toast");
		toast.setAccessible(true);
		toast.set(null, Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT));
		return a;
	}
}
