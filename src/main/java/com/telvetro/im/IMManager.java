/*
 * Wraps the Tencent IM SDK behind one lazily created instance. init must run first to store the
 * account type and app id that login then puts on the TIMUser. login, logout and the user-status
 * listener turn SDK callbacks into IMConstants codes for an optional IMCallBack. A successful
 * login also sets up friendship settings with two custom profile fields. The instance also holds
 * two app-state flags that only their setters change.
 */
package com.telvetro.im;

import android.content.Context;

import cn.zy.utils.ZYLog;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;

import java.util.ArrayList;
import java.util.List;

public class IMManager {

	private static IMManager instance;

	/**
	 * Both flags are false until their setters are called.
	 */
	private boolean isAPPRunning;//app是否在运行
	private boolean isShowMsgMainFG;//"消息"选项卡的Fragment是否显示 ，消息界面是否显示
	private String accountType;
	private int appID;

	public static IMManager getInstance() {
		if(instance == null) {
			instance = new IMManager();
		}
		return instance;
	}
	
	public void init(Context context, String acct, int app) {
		
		accountType = acct;
		appID = app;
		
		TIMManager.getInstance().disableCrashReport();
		TIMManager.getInstance().init(context);
	}
	
	/**
	 * Needs init first; otherwise accountType is null and appID is 0.
	 */
	public void login(String account, String sig, final IMCallBack imCallBack) {
		
		TIMUser user = new TIMUser();
		user.setAccountType(accountType);
		// The SDK takes the app id as a string here and as an int in the login call below.
		user.setAppIdAt3rd(String.valueOf(appID));
		user.setIdentifier(account);
		
		TIMManager.getInstance().login(appID, user, sig, new TIMCallBack() {

			@Override
			public void onError(int i, String s) {
				ZYLog.d("登录失败！" + i + s);
				// The SDK error number is only logged; the caller gets LOGIN_FAIL with the SDK's
				// description.
				if(imCallBack != null) {
					imCallBack.onCode(IMConstants.LOGIN_FAIL, s);
				}
			}

			@Override
			public void onSuccess() {
				ZYLog.d("登录成功！");
				if(imCallBack != null) {
					// The caller hears of success before the friendship settings are set up.
					imCallBack.onCode(IMConstants.LOGIN_SUCCESS, null);
				}
				List<String> customFields = new ArrayList<String>();
				customFields.add("Tag_Profile_Custom_Iden");
				customFields.add("Tag_Profile_Custom_IdenName");

				// 关系链设置标志位
				TIMManager.getInstance().initFriendshipSettings(
						 5,
						 customFields);

			}
		});
	}
	
	public void logout(final IMCallBack imCallBack) {
		TIMManager.getInstance().logout(new TIMCallBack() {
			
			@Override
			public void onSuccess() {
				if(imCallBack != null) {
					imCallBack.onCode(IMConstants.LOGOUT_SUCCESS, null);
				}
			}
			
			@Override
			public void onError(int code, String desc) {
				// As with login, the SDK error number is dropped and only its description reaches
				// the caller.
				if(imCallBack != null) {
					imCallBack.onCode(IMConstants.LOGOUT_FAIL, desc);
				}
			}
		});
	}
	
	public void submitUserInfo(final String nickName, final String avatarURL) {
		// Nickname and avatar go out as two separate requests sharing this callback, so either can
		// fail alone, and a failure is only logged.
		TIMCallBack callBack = new TIMCallBack() {

			@Override
			public void onError(int i, String s) {
				ZYLog.d("资料更新失败！" + i + s);
			}

			@Override
			public void onSuccess() {
			}
		};
		TIMFriendshipManager.getInstance().setNickName(nickName, callBack);
		TIMFriendshipManager.getInstance().setFaceUrl(avatarURL, callBack);
	}
	
	public void setUserStatusListener(final IMCallBack imCallBack) {
		// Both events reach the caller only as a code with a null message: FORCE_OFF_LINE or
		// SIG_EXPIRED.
		TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {

			@Override
			public void onForceOffline() {
				//被其他终端踢下线
				ZYLog.d("被踢下线！");
				if(imCallBack != null) {
					imCallBack.onCode(IMConstants.FORCE_OFF_LINE, null);
				}
			}

			@Override
			public void onUserSigExpired() {
				//用户票据过期
				ZYLog.d("签名过期！");
				if(imCallBack != null) {
					imCallBack.onCode(IMConstants.SIG_EXPIRED, null);
				}
			}
		});
	}
	
	public String getLoginUser() {
		return TIMManager.getInstance().getLoginUser();
	}

	public boolean isAPPRunning() {
		return isAPPRunning;
	}

	public void setAPPRunning(boolean isAPPRunning) {
		this.isAPPRunning = isAPPRunning;
	}

	public boolean isShowMsgMainFG() {
		return isShowMsgMainFG;
	}

	public void setShowMsgMainFG(boolean isShowMsgMainFG) {
		this.isShowMsgMainFG = isShowMsgMainFG;
	}

}
