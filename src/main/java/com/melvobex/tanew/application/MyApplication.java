/*
 * Acts as the process-wide hub for the app. onCreate stores static references to this object, then
 * starts the map SDK, location, image loading, push and chat libraries. Afterwards, static helpers
 * read those references from anywhere in the app. User and login data live in the "UserModel",
 * "UserAccount" and "TataApp" preference files, read and written key by key, so nearly every
 * static helper needs onCreate to have run first. Location fixes land in a static field that the
 * location getters read. Logout finishes every activity registered through addActivity and then
 * opens LoginAct.
 */
package com.melvobex.tanew.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.melvobex.androidbaseutilbylucifer.base.application.BaseApplication;
import com.melvobex.androidbaseutilbylucifer.util.LogUtil;
import com.melvobex.androidbaseutilbylucifer.util.SharePreferenceUtil;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;
import com.melvobex.tanew.controller.DemoHXSDKHelper;
import com.melvobex.tanew.model.EaseUserInfoModel;
import com.melvobex.tanew.model.MessageModel;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.model.emmodel.User;
import com.melvobex.tanew.service.MyPushIntentService;
import com.melvobex.tanew.ui.activity.login.LoginAct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * The class acts as its own location listener, Handler callback and chat callback, so the system
 * and SDKs call back into this one object.
 */
public class MyApplication extends BaseApplication implements BDLocationListener, Handler.Callback, EMCallBack {

	/**
	 * The what value that loginEMChat sends on success.
	 */
	public static final int LOGINEMCHAT = 1001;

	private static final int OPEN = 1;

	/**
	 * Null until init runs; every preference helper below passes it, so those helpers need
	 * onCreate to have completed.
	 */
	public static Context applicationContext;

	private static MyApplication instance = null;

	/**
	 * Read only by the constructor's super call, so assigning new values later has no effect on
	 * the BaseApplication already built.
	 */
	public static double psHeight = 1920.0;
	public static double psWidth = 1080.0;

	/**
	 * Holds only the latest fix, replaced on each callback; while it is null, the four location
	 * getters return "".
	 */
	public static BDLocation bdLocation = null;

	public final String PREF_USERNAME = "username";
	
	private Handler handler;
	
	
	public MyApplication() {
		super(psHeight, psWidth);
	    // Created with this as its callback, but handleMessage declines every message.
	    handler = new Handler(this);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	private void init() {
		// These two must be set first because EMChatInit passes applicationContext on, and static
		// callers rely on getInstance from here on.
		applicationContext = this;
		instance = this;
		AppFilePath = "TaTaApp";
		SDKInitializer.initialize(getApplicationContext());
		// This application is passed in both arguments; because it implements BDLocationListener,
		// it can receive fixes in onReceiveLocation.
		LocationClientUtil.getLocationClient(this, this);
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(configuration);
		umengStar();
		EMChatInit();
		Fresco.initialize(getApplicationContext());
	}

	private void EMChatInit(){
		// The helper is initialised in every process, while the EMChat init below runs only in the
		// process whose name equals the package name.
		hxSDKHelper.onInit(applicationContext);
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);
		// 只在主进程中初始化环信
		if (processAppName != null && processAppName.equalsIgnoreCase("com.melvobex.tanew")) {
			EMChat.getInstance().init(applicationContext);
		}
	}

	/**
	 * Walks the running processes to find the one with this pid. The label lookup result is
	 * discarded; it only serves as a check that getApplicationInfo accepts the process name as a
	 * package. When that lookup throws, the exception is swallowed and the scan continues, so the
	 * method returns null.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
			try {
				if (info.pid == pID) {
					pm.getApplicationLabel(pm.getApplicationInfo(info.processName,
							PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
				// 忽略无法查询的进程，继续查找
			}
		}
		return processName;
	}

	/**
	 * 数据库创建
	 */
	public static void initDatabase() {
		// Opens or creates the LitePal database before querying it.
		Connector.getDatabase();
		List<MessageModel> listMessageModels = DataSupport.where("uid = ?", getMid()).find(MessageModel.class);
		// A user gets a single zeroed counter row on first call; later calls find it and add
		// nothing.
		if (listMessageModels.size() == 0) {
			MessageModel messageModel = new MessageModel();
			messageModel.setUid(MyApplication.getMid());
			messageModel.setContactPersonMsgNum(0);
			messageModel.setResponseMsgNum(0);
			messageModel.save();
		}
	}



	public static PushAgent mPushAgent = null;

	public static IUmengRegisterCallback mRegisterCallback = null;
	public static IUmengUnregisterCallback mUnregisterCallback = null;
	public static UmengMessageHandler messageHandler = null;

	private void umengStar() {
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(false);
		// Incoming push messages are routed to MyPushIntentService. mPushAgent must be assigned
		// here before getDeviceToken is called, or that call dereferences null.
		mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
		mPushAgent.enable();
	}

	@Override
	public void onError(int arg0, String arg1) {
		// Shows the error code and message from the chat SDK in a long toast.
		ToastUtil.showLongToast(instance, "退出登录 "+arg0+"  "+arg1);
	}

	@Override
	public void onProgress(int arg0, String arg1) {

	}

	@Override
	public void onSuccess() {

	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// The parameter shadows the static field, so this.bdLocation is needed to write the shared
		// fix.
		this.bdLocation = bdLocation;
	}

	public static String getMid() {
		String mid = SharePreferenceUtil.getSharedPreferences(applicationContext, "UserModel", "id");
		Log.d("TAG", "mid=" + mid + "----------------");
		// An empty stored id is turned into null, so callers need to check only for null.
		if (mid == null || mid.equals("")) {
			mid = null;
		}
		return mid;
	}

	/**
	 * Writes the same "id" key that SaveData(UserModel) writes, so the later call wins.
	 */
	public static void setMid(String id) {
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "id", id);
	}

	/**
	 * 此处需要存储环信信息
	 * 
	 * @param easeUserInfoModel
	 */
	public static void setEaseUserInfoModel(EaseUserInfoModel easeUserInfoModel) {
		// Overwrites the uuid and ease_username keys also written by SaveData(UserModel).
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "uuid", easeUserInfoModel.getUuid());
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "ease_username", easeUserInfoModel.getEase_username());
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "password",
				easeUserInfoModel.getEase_password());
	}

	public static String getCity() {
		return bdLocation != null ? bdLocation.getCity() : "";
	}

	public static String getLatitude() {
		// The double is turned into text by string concatenation, e.g. 39.9 becomes "39.9".
		return bdLocation != null ? bdLocation.getLatitude() + "" : "";
	}

	public static String getLongitude() {
		return bdLocation != null ? bdLocation.getLongitude() + "" : "";
	}

	public static String getProvince() {
		return bdLocation != null ? bdLocation.getProvince() : "";
	}

	/**
	 * [获取设备Token]
	 * 
	 * @return String
	 */
	public static String getDeviceToken() {
		return mPushAgent.getRegistrationId();
	}

	/**
	 * 图片加载的显示配置
	 * 
	 * @return
	 */
	public static DisplayImageOptions getDisplayImageOptions() {
		DisplayImageOptions options;
		// A fresh options object is built on each call, with memory and disk caching on, and with
		// images decoded at power-of-two fractions of their size.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new SimpleBitmapDisplayer()).build();
		return options;
	}

	/**
	 * 此处将用户信息存储到SharePre
	 * 
	 * @param userModel
	 */
	public static void SaveData(UserModel userModel) {
		// userModel, its avatar_small and its user_ease are all dereferenced, so any of them being
		// null throws a NullPointerException partway through, after some keys are already written.
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "id", userModel.getUid());
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "uname", userModel.getUname());
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "nickname", userModel.getNickname());
		SharePreferenceUtil
				.setSharedPreferences(applicationContext, "UserModel", "avatar", userModel.getAvatar_small().getSrc());
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "address", userModel.getAddress());
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "birthday", userModel.getBirthday());
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "intro", userModel.getIntro());
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "sex", userModel.getSex());
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "height", userModel.getHeight());
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "weight", userModel.getWeight());
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "color", userModel.getColor());
		SharePreferenceUtil
				.setSharedPreferences(applicationContext, "UserModel", "uuid", userModel.getUser_ease().getUuid());
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "ease_username", userModel
				.getUser_ease().getEase_username());
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "ease_password", userModel
				.getUser_ease().getEase_password());
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserModel", "created", userModel.getUser_ease()
				.getCreated());
	}

	/**
	 * 此处将用户帐号和密码存储到SharePre
	 * 
	 * @param user_Account
	 * @param user_Pwd
	 */
	public static void SaveData(String user_Account, String user_Pwd) {
		// Account data goes to a separate "UserAccount" file, and the account is also registered
		// as the chat id.
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserAccount", "login", user_Account);
		SharePreferenceUtil.setSharedPreferences(applicationContext, "UserAccount", "password", user_Pwd);
		hxSDKHelper.setHXId(user_Account);
	}

	/**
	 * 如果没有返回null
	 * 
	 * @return
	 */
	public static String getPassword() {
		// An empty stored value is returned as "", unlike getMid, which maps it to null.
		return SharePreferenceUtil.getSharedPreferences(applicationContext, "UserAccount", "password") != null ? SharePreferenceUtil
				.getSharedPreferences(applicationContext, "UserAccount", "password") : null;
	}

	/**
	 * 如果没有返回null
	 * 
	 * @return
	 */
	public static String getAccount() {
		return SharePreferenceUtil.getSharedPreferences(applicationContext, "UserAccount", "login") != null ? SharePreferenceUtil
				.getSharedPreferences(applicationContext, "UserAccount", "login") : null;
	}

	/**
	 * 如果没有返回null
	 * 
	 * @return
	 */
	public static String getAvatar() {
		return SharePreferenceUtil.getSharedPreferences(applicationContext, "UserModel", "avatar") != null ? SharePreferenceUtil
				.getSharedPreferences(applicationContext, "UserModel", "avatar") : null;
	}

	/**
	 * 如果没有返回""
	 * 
	 * @return
	 */
	public static String getNickname() {
		// The nickname is preferred, then uname, then "". For example, nickname "" with uname "u1"
		// gives "u1".
		String nickName = "";
		if (SharePreferenceUtil.getSharedPreferences(applicationContext, "UserModel", "nickname") != null
				&& !SharePreferenceUtil.getSharedPreferences(applicationContext, "UserModel", "nickname").equals(""))
			nickName = SharePreferenceUtil.getSharedPreferences(applicationContext, "UserModel", "nickname");
		else if (SharePreferenceUtil.getSharedPreferences(applicationContext, "UserModel", "uname") != null
				&& !SharePreferenceUtil.getSharedPreferences(applicationContext, "UserModel", "uname").equals(""))
			nickName = SharePreferenceUtil.getSharedPreferences(applicationContext, "UserModel", "uname");
		return nickName;
	}

	public static String getEMUserName() {
		String EMUserName = SharePreferenceUtil.getSharedPreferences(applicationContext, "UserModel", "ease_username");
		LogUtil.d("TAG", "EMUSERNAME" + EMUserName);
		// A missing ease_username comes back as "", never null.
		if (EMUserName == null || EMUserName.equals(""))
			EMUserName = "";
		return EMUserName;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message returns false, so the Handler falls through to its own handling;
		// LOGINEMCHAT is not consumed here.
		switch (msg.what) {
		default:
			return false;
		}
	}

	/**
	 * 登录环信，成功时向handler发送LOGINEMCHAT，失败时发送错误信息
	 * 
	 * @param name
	 * @param pwd
	 * @param handler
	 */
	public static void loginEMChat(final String name, final String pwd, final Handler handler) {
		Log.d("name", name);
		// Results reach the caller only through its handler. Success sends what LOGINEMCHAT; failure
		// sends what 0 with text such as "code:200.登录环信失败".
		EMChatManager.getInstance().login(name, pwd, new EMCallBack() {// 回调
					@Override
					public void onSuccess() {

						// The caller's handler must be non-null, since success and failure are
						// reported only through it.
						handler.sendEmptyMessage(LOGINEMCHAT);
					}

					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
						handler.sendMessage(handler.obtainMessage(0, "code:" + code + ".登录环信失败"));
					}
				});
	}

	/**
	 * @param userModel
	 */
	public static void startLogin(UserModel userModel) {
		// Only stores the profile; chat login is a separate loginEMChat call.
		SaveData(userModel);
	}

	/**
	 * 以下和环信有关
	 */

	public static String currentUserNick = "";
	/**
	 * Created when the class loads, so it exists before onCreate and can be used by the static
	 * SaveData and logout.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	public void initEMEventListener(EMEventListener emEventListener) {
		EMChatManager.getInstance().registerEventListener(emEventListener);
	}

	public void UnRegisterEvent(EMEventListener emEventListener) {
		EMChatManager.getInstance().unregisterEventListener(emEventListener);
	}

	/**
	 * [退出登录 1、退出环信登录，2、清空环信存储的信息 3、直接跳转到登录界面]
	 */
	public static void logout() {
		// Logs out of chat, finishes the tracked activities, then opens LoginAct.
		// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-activity context.
		Intent i = new Intent(getContext(), LoginAct.class);
		hxSDKHelper.logout(getInstance());
		clearActivity();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(i);
	}

	/**
	 * 是否第一次进入APP，如果第一次进入显示引导页
	 * 
	 * @return
	 */
	public static boolean isFirstComeIn() {
		String isFirstComeIn = SharePreferenceUtil
				.getSharedPreferences(applicationContext, "TataApp", "isFirstComeIn");
		if (isFirstComeIn == null || isFirstComeIn.equals("")) {
			// The first call stores "1" and returns true; every later call finds that value and
			// returns false, so only the first caller sees true.
			SharePreferenceUtil.setSharedPreferences(applicationContext, "TataApp", "isFirstComeIn", "1");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 记录APP打开过的activity，注销时统一关闭
	 */

	private static List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Drops activities already finishing before adding the new one; the same activity added twice
	 * is stored twice.
	 */
	public static void addActivity(Activity activity) {
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activities.add(activity);
	}

	/**
	 * 注销时关闭所有APP所用过的activity
	 */
	public static void clearActivity() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Clearing after the loop removes references to the finished activities.
		activities.clear();
	}

	@Override
	public void onTerminate() { 
		super.onTerminate();
		// Finishes the tracked activities without clearing the list before System.exit ends the
		// process.
		for (Activity activity : activities) {
			activity.finish();
		}
		//关闭程序后关闭进程
		System.exit(0);
	}



}
