/*
 * Keeps the chat account id in the shared preferences file "HXSDKHelper" under key "hxId" and
 * holds the contact map in memory. Login state is simply a non-empty saved id. onInit must supply
 * the context before any preference call.
 */
package com.melvobex.tanew.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.melvobex.androidbaseutilbylucifer.util.SharePreferenceUtil;
import com.melvobex.tanew.model.emmodel.User;

import java.util.Map;

/**
 * 环信帮助类：保存当前环信帐号和联系人，登录状态以保存的帐号为准
 */
public class DemoHXSDKHelper {

	private static DemoHXSDKHelper instance;
	private Context appContext;
	private Map<String, User> contactList;

	public DemoHXSDKHelper() {
		// Each construction replaces the static instance; getInstance returns null until one has
		// been built.
		instance = this;
	}

	public static DemoHXSDKHelper getInstance() {
		return instance;
	}

	public void onInit(Context context) {
		appContext = context;
	}

	public boolean isLogined() {
		return !SharePreferenceUtil.getSharedPreferences(appContext, "HXSDKHelper", "hxId").equals("");
	}

	public void setHXId(String hxId) {
		SharePreferenceUtil.setSharedPreferences(appContext, "HXSDKHelper", "hxId", hxId);
	}

	public String getUserName() {
		return SharePreferenceUtil.getSharedPreferences(appContext, "HXSDKHelper", "hxId");
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/**
	 * 退出环信并清除保存的帐号和联系人
	 */
	public void logout(EMCallBack callback) {
		// The stored id is cleared first, so isLogined is already false before the chat logout
		// finishes.
		setHXId("");
		contactList = null;
		EMChatManager.getInstance().logout(callback);
	}
}
