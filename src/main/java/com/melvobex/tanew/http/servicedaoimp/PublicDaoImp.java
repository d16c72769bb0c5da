/*
 * Sends the account, session and app-level requests. Each method fills a fresh params list and, in
 * all but two cases, ends it with getToken for the endpoint URL. It then starts a
 * BaseServiceImp.SerAasynTask bound to the constructor's context, handler and handlerWhat.
 * Location, province, city and device values come from inherited helpers in some methods and
 * straight from MyApplication in others. Registration and open send nothing when getMid returns
 * null; the other methods have no such guard.
 */
package com.melvobex.tanew.http.servicedaoimp;

import android.content.Context;
import android.os.Handler;

import com.melvobex.androidbaseutilbylucifer.util.network.BaseServiceImp;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.http.servicedao.PublicDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

public class PublicDaoImp extends BaseDaoImp implements PublicDao {

	/**
	 * Passes everything to BaseDaoImp, so all requests from one instance share one handler and one
	 * handlerWhat.
	 */
	public PublicDaoImp(Context context, Handler handler, int handlerWhat) {
		super(context, handler, handlerWhat);
	}

	/**
	 * Sends only login and its token, with no mid.
	 */
	@Override
	public void checkmobile(String login) {

		params = new ArrayList<>();
		params.add(new BasicNameValuePair("login", login));
		params.add(new BasicNameValuePair("token",
				getToken(CHECKMOBILE_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				CHECKMOBILE_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * Besides the user's fields it sends api_key; password is added as given, with no
	 * transformation in this method.
	 */
	@Override
	public void doregister(String login, String phone_code, String country,
			String uname, String password) {

		params = new ArrayList<>();
		params.add(new BasicNameValuePair("login", login));
		params.add(new BasicNameValuePair("phone_code", phone_code));
		params.add(new BasicNameValuePair("country", country));
		params.add(new BasicNameValuePair("uname", uname));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("api_key", api_key));
		params.add(new BasicNameValuePair("token",
				getToken(DOREGISTER_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				DOREGISTER_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * Both pictures travel in one request under face_pic and original_pic; the map and the pair
	 * list each reach the task through its constructor and execute call respectively.
	 */
	@Override
	public void upload_face(File face_pic, File original_pic) {

		files = new HashMap<>();
		files.put("face_pic", face_pic);
		files.put("original_pic", original_pic);

		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("token",
				getToken(UPLOAD_FACE_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				UPLOAD_FACE_URL, handlerWhat, files);
		serAasynTask.execute(params);
	}

	/**
	 * province comes from MyApplication.bdLocation.getProvince(), while dologin, Registration and
	 * open use MyApplication.getProvince(). If bdLocation is null, this line throws before any
	 * task starts. device here is the inherited field, not MyApplication.getDeviceToken() as in
	 * dologin.
	 */
	@Override
	public void user_details(String height, String weight, String sex,
			String birthday) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("height", height));
		params.add(new BasicNameValuePair("weight", weight));
		params.add(new BasicNameValuePair("sex", sex));
		params.add(new BasicNameValuePair("birthday", birthday));
		params.add(new BasicNameValuePair("province", MyApplication.bdLocation
				.getProvince()));
		params.add(new BasicNameValuePair("city", MyApplication.getCity()));
		params.add(new BasicNameValuePair("api_key", api_key));
		params.add(new BasicNameValuePair("device", device));
		params.add(new BasicNameValuePair("longitude", getLongitude()));
		params.add(new BasicNameValuePair("latitude", getLatitude()));
		params.add(new BasicNameValuePair("token",
				getToken(USER_DETAILS_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				USER_DETAILS_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * Longitude and latitude come from MyApplication and are turned into text by string
	 * concatenation, so a value of 116.4 is sent as "116.4". The other methods use the inherited
	 * getLongitude and getLatitude instead.
	 */
	@Override
	public void dologin(String login, String password) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("login", login));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("province", MyApplication
				.getProvince()));
		params.add(new BasicNameValuePair("city", MyApplication.getCity()));
		params.add(new BasicNameValuePair("api_key", api_key));
		params.add(new BasicNameValuePair("device", MyApplication
				.getDeviceToken()));
		params.add(new BasicNameValuePair("longitude", MyApplication
				.getLongitude() + ""));
		params.add(new BasicNameValuePair("latitude", MyApplication
				.getLatitude() + ""));
		params.add(new BasicNameValuePair("token",
				getToken(DOLOGIN_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				DOLOGIN_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * With no mid, the method returns without starting a task, so this call produces no handler
	 * message at all.
	 */
	@Override
	public void Registration() {
		if (getMid() != null) {
			params = new ArrayList<>();
			params.add(new BasicNameValuePair("mid", getMid()));
			params.add(new BasicNameValuePair("province", MyApplication
					.getProvince()));
			params.add(new BasicNameValuePair("city", MyApplication.getCity()));
			params.add(new BasicNameValuePair("longitude", getLongitude()));
			params.add(new BasicNameValuePair("latitude", getLatitude()));
			params.add(new BasicNameValuePair("api_key", api_key));
			// If getVersionName throws, the stack trace is printed and the request still goes out,
			// just without a version pair. The token is added after this block either way.
			try {
				params.add(new BasicNameValuePair("version", MyApplication
						.getVersionName(context)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.add(new BasicNameValuePair("token",
					getToken(REGISTRATION_URL)));

			BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
					REGISTRATION_URL, handlerWhat);
			serAasynTask.execute(params);
		}
	}

	/**
	 * Sends the same fields as Registration in a different order, to OPEN_URL, with the same
	 * null-mid guard and version fallback.
	 */
	@Override
	public void open() {
		if (getMid() != null) {
			params = new ArrayList<>();
			params.add(new BasicNameValuePair("mid", getMid()));
			params.add(new BasicNameValuePair("api_key", api_key));
			params.add(new BasicNameValuePair("province", MyApplication
					.getProvince()));
			params.add(new BasicNameValuePair("city", MyApplication.getCity()));
			params.add(new BasicNameValuePair("longitude", getLongitude()));
			params.add(new BasicNameValuePair("latitude", getLatitude()));
			try {
				params.add(new BasicNameValuePair("version", MyApplication
						.getVersionName(context)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.add(new BasicNameValuePair("token",
					getToken(OPEN_URL)));
			BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
					OPEN_URL, handlerWhat);
			serAasynTask.execute(params);
		}
	}

	/**
	 * Unlike Registration and open, there is no null check on getMid, so a mid pair is added
	 * whatever getMid returns.
	 */
	@Override
	public void loginOut() {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("token",
				getToken(LOGINOUT_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				LOGINOUT_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * Sends login alone with no token pair; getVersion is the only other request in this class
	 * without one.
	 */
	@Override
	public void sendVerifyCode(String login) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("login", login));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				SENDVERIFYCODE_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	@Override
	public void resetPassword(String login, String password) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("login", login));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("token",
				getToken(RESETPASSWORD_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				RESETPASSWORD_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * Only api_key is sent, with no mid or token.
	 */
	@Override
	public void getVersion() {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("api_key", api_key));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETVERSION_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * The feedback text is forwarded as given, along with mid and api_key.
	 */
	@Override
	public void addFeedback(String feedback) {

		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("api_key", api_key));
		params.add(new BasicNameValuePair("feedback", feedback));
		params.add(new BasicNameValuePair("token",
				getToken(ADDFEEDBACK_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				ADDFEEDBACK_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * The member id from getMid is sent under the key user_id, not mid as in the other requests.
	 */
	@Override
	public void getMessageConut() {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("user_id", getMid()));
		params.add(new BasicNameValuePair("token",
				getToken(GETMESSAGECONUT_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETMESSAGECONUT_URL, handlerWhat);
		serAasynTask.execute(params);
	}

}
