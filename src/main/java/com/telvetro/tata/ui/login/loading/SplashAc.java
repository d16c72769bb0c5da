/*
 * Drives startup through a chain of asynchronous callbacks: location lookup, automatic login from
 * stored credentials, IM login, an advertisement fetch, and a hand-off to AdvertisementAc.
 * onCreate or the permission result starts location, and the location callback calls autoLogin.
 * The chosen login request feeds afterLoginTaTaServer. A failed password request, a non-success
 * login code or an IM result each call getAdvertisement with the next target class and an optional
 * toast. Every advertisement outcome ends in goToNextActivity. The startTime set in autoLogin lets
 * goToNextActivity keep this screen up for at least DEFAULT_SHOW_TIME.
 */
package com.telvetro.tata.ui.login.loading;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYEncrypt;
import cn.zy.utils.ZYLog;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.reflect.TypeToken;
import com.telvetro.im.IMCallBack;
import com.telvetro.im.IMConstants;
import com.telvetro.im.IMManager;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.Advertisement;
import com.telvetro.tata.entity.Login;
import com.telvetro.tata.entity.ThirdLoginInfo;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.HomeAc;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.login.LoginAc;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaLocation;
import com.telvetro.tata.utils.TaTaPermissionUtil;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SetContentView(R.layout.ac_splash)
public class SplashAc extends TaTaAc {

	@FindView
	private TextView tv_version;
	@FindView
	private ImageView iv_advertisement, iv_download_view;

	private long startTime;        //开始时间
	/**
	 * Minimum time in milliseconds between autoLogin starting and leaving this screen.
	 */
	private static final long DEFAULT_SHOW_TIME = 3000; //默认显示时间

	@Override
	protected void initViews() {
		String version = "3.3.4.2";
		tv_version.setText(version);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//关闭友盟默认的页面时长统计
		MobclickAgent.openActivityDurationTrack(false);
		//启动电台播放服务
		RadioPlayHelper.getInstance().startService(activity);
		// When this returns true, location starts at once. A false result leaves the start to
		// onRequestPermissionsResult.
		if (TaTaPermissionUtil.getInstance().requestLocation(activity))
			startBDLocation();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Other request codes are ignored. A denied or empty result still continues to autoLogin,
		// just without a location fix.
		if (requestCode == 100) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				startBDLocation();
			else
				autoLogin();
		}
	}

	/**
	 * The listener saves each received location and then calls autoLogin, which stops the locator
	 * as its first step.
	 */
	private void startBDLocation() {
		TaTaLocation.getInstance()
				.init(this, 0, new BDLocationListener() {
					@Override
					public void onReceiveLocation(BDLocation bdLocation) {
						TaTaLocation.getInstance().saveLocationInfo(bdLocation);
						autoLogin();
					}
				}).start();
	}

	/**
	 * Stops the locator and records startTime, from which goToNextActivity measures how long this
	 * screen has been shown.
	 */
	private void autoLogin() {
		//关闭定位
		TaTaLocation.getInstance().stop();
		//开始自动登陆
		startTime = System.currentTimeMillis();
		String tata_account = TaTaLocal.getInstance().getUserAccount();
		String tata_pwd = TaTaLocal.getInstance().getUserPwd();
		// Both values empty goes straight to the advertisement with LoginAc as the target. An
		// account without a password is treated as a third-party open_id. Any other combination,
		// including a password without an account, uses the password login.
		if (TextUtils.isEmpty(tata_account) && TextUtils.isEmpty(tata_pwd)) {
			getAdvertisement(LoginAc.class, null);
		} else if (!TextUtils.isEmpty(tata_account)
				&& TextUtils.isEmpty(tata_pwd)) {
			thirdLoginTaTaServer(tata_account);
		} else {
			loginTaTaServer(tata_account, tata_pwd);
		}
	}

	@SuppressWarnings("deprecation")
	private void printUMengDeviceInfo() {
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();

			WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						getContentResolver(), Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);
			ZYLog.i("umeng test phone === " + json.toString());
			ZYLog.i("umeng test phone device token === "
					+ PushAgent.getInstance(this).getRegistrationId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the stored third-party profile for this open_id. getParams reads the request values
	 * from it when Volley builds the body.
	 */
	private void thirdLoginTaTaServer(final String open_id) {
		@SuppressWarnings("deprecation")
		final ThirdLoginInfo thirdLoginInfo = TaTaLocal.getInstance()
				.getThirdLoginInfoFromDB(open_id);
		network(new TaTaStringRequest("https://app2.demo-host.example/base/account/third-part-login",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Recorded before the response is parsed, so it is set even when the
						// server returns an error code.
						TaTaLocal.getInstance().saveThirdLoginState(true);
						afterLoginTaTaServer(response, open_id, null);
					}
				}, errorListener) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				@SuppressWarnings("deprecation")
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("open_id", thirdLoginInfo.getOpenID());
				map.put("uname", thirdLoginInfo.getNickname());

				// The avatar source depends on the origin: qq uses figureurl_qq_2, weixin uses
				// headimgurl, and any other origin sends no avatar.
				String part_origin = thirdLoginInfo.getPart_origin();
				if (part_origin.equals("qq"))
					map.put("avatar", thirdLoginInfo.getFigureurl_qq_2());
				else if (part_origin.equals("weixin"))
					map.put("avatar", thirdLoginInfo.getHeadimgurl());

				map.put("part_origin", part_origin);
				map.put("province", TaTaApplication.PROVINCE);
				map.put("city", TaTaApplication.CITY);
				map.put("api_key", "Android");
				map.put("device", PushAgent.getInstance(activity).getRegistrationId());
				map.put("longitude", String.valueOf(TaTaApplication.LONGITUDE));
				map.put("latitude", String.valueOf(TaTaApplication.LATITUDE));
				// Unlike the password login, this map is returned without passing through encrypt.
				return map;
			}
		});
	}

	private void loginTaTaServer(final String tata_name, final String tata_pwd) {
		network(new TaTaStringRequest("https://app2.demo-host.example/base/account/login",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						TaTaLocal.getInstance().saveThirdLoginState(false);
						afterLoginTaTaServer(response, tata_name, tata_pwd);
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Logs the server's error body when there is one, then falls back to the
				// advertisement step with LoginAc as the target and no toast.
				if (error != null && error.networkResponse != null
						&& error.networkResponse.data != null) {
					String error_str = new String(
							error.networkResponse.data);
					if (!TextUtils.isEmpty(error_str))
						VolleyLog.e("%1$s", error_str);
				}
				getAdvertisement(LoginAc.class, null);
			}
		}) {
			@SuppressWarnings("deprecation")
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("login", tata_name);
				// The stored password is hashed with encrypt2MD5_32 before sending, and the whole
				// map is then passed through encrypt.
				params.put("password", ZYEncrypt.encrypt2MD5_32(tata_pwd));
				params.put("province", TaTaApplication.PROVINCE);
				params.put("city", TaTaApplication.CITY);
				params.put("api_key", "Android");
				params.put("device", PushAgent.getInstance(activity)
						.getRegistrationId());
				params.put("longitude", String.valueOf(TaTaApplication.LONGITUDE));
				params.put("latitude", String.valueOf(TaTaApplication.LATITUDE));
				return encrypt(params);
			}
		});
	}

	private void afterLoginTaTaServer(String response,
			final String tata_name, final String tata_pwd) {
		Base<Login> base = getGson().fromJson(
				response,
				new TypeToken<Base<Login>>() {
				}.getType());
		// On success, the uid, account and password are stored, and the password is null for
		// third-party logins. The user record is saved and a registration event is sent before the
		// IM login. Any other code returns to LoginAc with the server's error as the toast.
		if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
			final UserInfo userInfo = base.getData().getUser_info();
			TaTaLocal.getInstance().saveUserID(userInfo.getUid())
					.saveUserAccount(tata_name).saveUserPwd(tata_pwd);
			userInfo.save();

			HashMap<String, String> map = new HashMap<>();
			map.put("userID", userInfo.getUid());
			MobclickAgent.onEvent(activity, "UserRegisterStepTwo", map);

			//登陆IM账号
			logoutIMUser(userInfo.getUid(), userInfo.getIm_sign());
		} else
			getAdvertisement(LoginAc.class, base.getError());
	}

	private void logoutIMUser(final String uid, final String im_sign) {
		// With no IM user logged in, the IM login runs directly. Otherwise the current user is
		// logged out first, and the login follows whatever code the logout reports.
		if (TextUtils.isEmpty(IMManager.getInstance().getLoginUser()))
			loginIMUser(uid, im_sign);
		else {
			IMManager.getInstance().logout(new IMCallBack() {
				@Override
				public void onCode(int im_code, String im_message) {
					loginIMUser(uid, im_sign);
				}
			});
		}
	}

	private void loginIMUser(String uid, String im_sign) {
		IMManager.getInstance().login(uid, im_sign, new IMCallBack() {
			@Override
			public void onCode(int im_code, String im_message) {
				// Only a successful IM login leads to HomeAc. A failure goes to LoginAc with the
				// IM message in the toast.
				if (im_code == IMConstants.LOGIN_SUCCESS)
					getAdvertisement(HomeAc.class, null);
				else
					getAdvertisement(LoginAc.class, "登录失败: " + im_message);
			}
		});
	}

	private void getAdvertisement(final Class<?> clazz, final String toast) {
		network(new TaTaStringRequest(0,
				"https://app2.demo-host.example/base/ad-page/index",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						final Base<Advertisement> base = getGson().fromJson(response,
								new TypeToken<Base<Advertisement>>() {
								}.getType());
						// The image is preloaded through ImageLoader before moving on, and the
						// advertisement is passed along only when it loaded. A failed or cancelled
						// load, a non-success code, missing data or a network error all pass null,
						// so AdvertisementAc then shows no image.
						if (base.getCode() == NetworkConstants.SUCCESS_CODE && base.getData() != null
								&& base.getData().getInfo() != null) {
							final Advertisement advertisement = base.getData();
							ImageLoader.getInstance().loadImage(
									advertisement.getInfo().getImage_url(),
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(String imageUri, View view,
												Bitmap loadedImage) {
											goToNextActivity(clazz, toast, advertisement);
										}

										@Override
										public void onLoadingFailed(String imageUri, View view,
												FailReason failReason) {
											goToNextActivity(clazz, toast, null);
										}

										@Override
										public void onLoadingCancelled(String imageUri, View view) {
											goToNextActivity(clazz, toast, null);
										}
									});
						} else {
							goToNextActivity(clazz, toast, null);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				goToNextActivity(clazz, toast, null);
			}
		}));
	}

	private void goToNextActivity(final Class<?> clazz, final String toast,
			final Advertisement advertisement) {
		// Elapsed time since autoLogin began. The worker thread sleeps only the remainder of
		// DEFAULT_SHOW_TIME: after 1200 ms it sleeps 1800 ms, and after 3500 ms it does not sleep.
		final long curTime = System.currentTimeMillis() - startTime;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (DEFAULT_SHOW_TIME > curTime) {
					try {
						Thread.sleep(DEFAULT_SHOW_TIME - curTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// The analytics value is the measured time, without the padding sleep.
				TaTaUmengEvent.getInstance().onEventValue(activity, "loading_time",
						(int) curTime);
				// Toasting, starting the activity and finishing run on the UI thread, after the
				// background wait.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!TextUtils.isEmpty(toast))
							showToast(toast);
						Intent intent = new Intent(SplashAc.this,
								AdvertisementAc.class);
						// AdvertisementAc reads "class" as its navigation target and
						// "advertisement", which may be null, for the image and the tap-through.
						intent.putExtra("class", clazz);
						intent.putExtra("advertisement", advertisement);
						startActivity(intent);
						finish();
						activity.overridePendingTransition(R.anim.alpha_in,
								R.anim.alpha_out);
					}
				});
			}
		}).start();
	}
}
