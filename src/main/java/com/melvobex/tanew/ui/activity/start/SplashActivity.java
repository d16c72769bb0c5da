/*
 * Shows the splash screen with the app version, picks the next screen, starts the push agent, then
 * opens that screen once at least three seconds have passed since onCreate. loginIn() must run
 * before login(), because the delayed handler reads cls. login() runs right away when a device
 * token exists, or else from the push registration callback. A worker thread sleeps off the
 * remaining time and posts to nextAcHandler, which starts the chosen activity and finishes the
 * splash.
 */
package com.melvobex.tanew.ui.activity.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.LogUtil;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.controller.DemoHXSDKHelper;
import com.melvobex.tanew.http.servicedao.PublicDao;
import com.melvobex.tanew.ui.activity.MainAct;
import com.melvobex.tanew.ui.activity.login.LoginAct;
import com.umeng.message.IUmengRegisterCallback;

public class SplashActivity extends Activity {

	private RelativeLayout rootLayout;
	private Handler handler;
	private TextView versionText;
	/**
	 * Minimum splash time in milliseconds, counted from start.
	 */
	private static final int sleepTime =3000;
	private static final int LOGIN_SUCCEED_MSG = 1;
	private Class<?> cls = null;//默认下一页
	private long start = 0;
	private long costTime = 0;
	private PublicDao publicDao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		rootLayout = (RelativeLayout) findViewById(R.id.splash_root);
		versionText = (TextView) findViewById(R.id.tv_version);
		versionText.setText(getVersion());
		// Timestamp that login() uses to work out how much of the minimum splash time is left.
		start = System.currentTimeMillis();


		loginIn();


		MyApplication.mPushAgent.onAppStart();
		LogUtil.i("TAG", "DEVCE ======" + MyApplication.getDeviceToken());
		// With no stored device token, navigation waits for the push registration callback;
		// otherwise it goes ahead at once.
		if(MyApplication.getDeviceToken()==null){
			MyApplication.mPushAgent.enable(new IUmengRegisterCallback() {

				@Override
				public void onRegistered(String registrationId) {
					LogUtil.i("TAG", "DEVCE=============" + registrationId);
					login();
				}
			});
		}else{
			MyApplication.mPushAgent.enable();
			login();
		}
	}

	/**
	 * Built during construction on the main thread, so the message sent from the worker thread is
	 * handled there, where the activity is started and the splash is finished.
	 */
	private Handler nextAcHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			LogUtil.d("TAG", "start1=============="+cls.getName());
			startActivity(new Intent(SplashActivity.this, cls));
			finish();
			return false;
		}
	});

	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 */
	private String getVersion() {
		// Fallback text, kept if the package lookup throws.
		String st = getResources().getString(R.string.Version_number_is_wrong);
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packinfo = pm.getPackageInfo(getPackageName(), 0);
			st = packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return st;
	}

	private void loginIn(){
		// First launch goes to WelcomeActivity. Otherwise a logged-in chat session goes to MainAct
		// after loading groups and conversations, and anything else goes to LoginAct.
		if(MyApplication.isFirstComeIn()){
			cls = WelcomeActivity.class;
		}else{
			//已经登录
			if(DemoHXSDKHelper.getInstance().isLogined()){
				cls = MainAct.class;
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();

			}else{
				cls = LoginAct.class;
			}
		}
	}

	private void login() {
		// Example: 800 ms after start, costTime is 800 and the thread sleeps 2200 ms; at 3000 ms
		// or more it posts immediately.
		costTime=  System.currentTimeMillis()- start;
		new Thread(new Runnable() {
			public void run() {
				if (sleepTime - costTime > 0) {
					try {
						Thread.sleep(sleepTime - costTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				nextAcHandler.sendEmptyMessage(0);
			}
		}).start();
	}

}
