package com.melvobex.tanew.application;

import com.telvetro.tata.TaTaApplication;

/**
 * The program's application for tests. Robolectric ends every test with onTerminate, and
 * MyApplication.onTerminate ends the process with System.exit, which would end the test run too.
 */
public class TaTaTestApplication extends TaTaApplication {

	@Override
	public void onTerminate() {
	}
}
