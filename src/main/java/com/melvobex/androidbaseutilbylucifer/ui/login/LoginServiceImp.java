/*
 * Builds the login form fields and hands them to a new SerAasynTask, along with the context,
 * handler, URL and what-code that the caller supplied to the constructor.
 */
package com.melvobex.androidbaseutilbylucifer.ui.login;

import android.content.Context;
import android.os.Handler;

import com.melvobex.androidbaseutilbylucifer.util.network.BaseServiceImp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginServiceImp extends BaseServiceImp implements LoginService {
	
	private Context context;
	
	private Handler handler;
	
	private int handlerWhat;
	
	/**
	 * Read from the system property lucifer.login.url, falling back to a fixed default when the
	 * property is unset.
	 */
	private String url = System.getProperty("lucifer.login.url", "http://192.168.2.5/");
	
	public LoginServiceImp(Context context, Handler handler, int handlerWhat) {
		super();
		this.context = context;
		this.handler = handler;
		this.handlerWhat = handlerWhat;
	}

	/**
	 * 用户登陆
	 * @param userName
	 * @param password
	 */
	@Override
	public void LoginIn(String userName, String password) {
		// Fixed action and dri_version values come first, then acc and psd from the arguments as
		// given; nothing is trimmed or checked here.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "dri-login"));  
        params.add(new BasicNameValuePair("dri_version", "7.2"));  
        params.add(new BasicNameValuePair("acc", userName));  
        params.add(new BasicNameValuePair("psd", password));  
        // A new task is made for each call, and the whole params list is its single execute
        // argument.
        SerAasynTask serAasynTask = new SerAasynTask(context, handler, url, handlerWhat);  
        serAasynTask.execute(params);  
		
	}

}
