package com.melvobex.tanew.application;

import android.widget.Toast;

import com.telvetro.tata.TaTaApplication;

import java.lang.reflect.Field;

import cn.zy.utils.ZYToast;

/**
 * The program's application for tests. Robolectric ends every test with onTerminate, and
 * MyApplication.onTerminate ends the process with System.exit, which would end the test run too.
 */
public class TaTaTestApplication extends TaTaApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		// Robolectric's Toast.makeText rejects the null text ZYToast starts its one toast with.
		try {
			Field toast = ZYToast.class.getDeclaredField("toast");
			toast.setAccessible(true);
			toast.set(null, Toast.makeText(this, "", Toast.LENGTH_SHORT));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onTerminate() {
	}
}
