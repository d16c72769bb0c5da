/*
 * Login dialog that prefills the saved account and password, checks the input and posts the login
 * form to the server. A success response saves the user id, account, password and profile locally,
 * logs a login analytics event and hands off to the IM login. The IM success callback then opens
 * HomeAc. The login button is disabled while the request runs, and the response, error and IM
 * login failure paths re-enable it.
 */
package com.telvetro.tata.ui.login.child;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.zy.base.widget.ZYDialog;
import cn.zy.utils.ZYCheckNetWork;
import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYEditTextClear;
import cn.zy.utils.ZYEncrypt;
import cn.zy.utils.ZYSoftKeyboard;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import com.google.gson.reflect.TypeToken;
import com.telvetro.im.IMCallBack;
import com.telvetro.im.IMConstants;
import com.telvetro.im.IMManager;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.Login;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.HomeAc;
import com.telvetro.tata.ui.login.LoginAc;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaTextWatcher;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/***
 * 登录对话框
 */
public class LoginDialog extends ZYDialog {

	private EditText et_account;
	private EditText et_pwd;

	private Button btn_login;

	private ImageButton ibtn_clear;

	public LoginDialog(Activity activity) {
		super(activity, R.style.dialog_style_trans_rotate);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示软键盘并调整布局大小
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.dialog_login);
		initViews();
	}

	private void initViews() {
		setViewsClickByID(R.id.ibtn_close, R.id.btn_forget_pwd, R.id.btn_login);
		ibtn_clear = (ImageButton) findViewById(R.id.ibtn_clear);
		et_account = (EditText) findViewById(R.id.et_account);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		ZYEditTextClear.getInstance().setEtAndBtn(et_account, ibtn_clear);
		// This watcher is attached before the saved account is prefilled, so that prefill also
		// clears the password. The saved password is set afterwards and so survives.
		et_account.addTextChangedListener(new TaTaTextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// 账号变化时, 同样清空密码
				if (et_pwd.getText() != null)
					et_pwd.setText(null);
			}

		});

		btn_login = (Button) findViewById(R.id.btn_login);

		// 当存储用户账号小于15(不是第三方账号), 显示账号
		String local_tata_account = TaTaLocal.getInstance().getUserAccount();
		// For example, an 11-digit phone number is shown, while a stored account of 15 or more
		// characters leaves the field blank.
		if (!TextUtils.isEmpty(local_tata_account)
				&& local_tata_account.length() < 15) {
			et_account.setText(local_tata_account);
		}
		// 保存本地登录密码, 直接显示
		String local_tata_pwd = TaTaLocal.getInstance().getUserPwd();
		if (!TextUtils.isEmpty(local_tata_pwd)) {
			et_pwd.setText(local_tata_pwd);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// 登录逻辑
			ZYSoftKeyboard.hide(activity, et_pwd);
			// Both fields are trimmed, so whitespace-only input fails the empty checks in
			// loginTaTaServer.
			loginTaTaServer(et_account.getText().toString().trim(), et_pwd
					.getText().toString().trim());
			break;
		case R.id.ibtn_close:
			dismiss();
			break;

		case R.id.btn_forget_pwd:
			// 忘记密码
			dismiss();
			((LoginAc) activity).showForgetPwdPhoneDialog(et_account.getText()
					.toString());
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	/***
	 * 登录服务器
	 * 
	 * @param tata_name
	 *            账号
	 * @param tata_pwd
	 *            密码
	 */
	private void loginTaTaServer(final String tata_name, final String tata_pwd) {
		// Checks run in this order: network, account, then password. Only the first failure is
		// toasted, and none of them touches the button.
		if (!ZYCheckNetWork.isConnected(activity)) {
			showToast("无网络服务");
			return;
		}
		if (TextUtils.isEmpty(tata_name)) {
			showToast("手机号不能为空");
			return;
		}
		if (TextUtils.isEmpty(tata_pwd)) {
			showToast("密码不能为空");
			return;
		}
		// The button stays disabled until the response, the error or the IM login callback calls
		// setLoginBtnEnableTrue.
		btn_login.setEnabled(false);
		btn_login.setText(activity.getString(R.string.logining));
		// 输入正确, 网络登录
		network(new TaTaStringRequest("https://app2.service.example/base/account/login",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Only a code equal to NetworkConstants.SUCCESS_CODE counts as success;
						// any other code toasts the server's error text.
						Base<Login> base = getGson().fromJson(response,
								new TypeToken<Base<Login>>() {
								}.getType());
						if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
							// 登录成功, 存储用户信息
							setLoginBtnEnableTrue();
							UserInfo userInfo = base.getData().getUser_info();
							// The saved account is the typed name, which the analytics map below
							// reads back as the phone value.
							TaTaLocal.getInstance().saveUserID(
									userInfo.getUid()).saveUserAccount(tata_name)
									.saveUserPwd(tata_pwd);
							// 存储用户信息(数据库中)
							TaTaLocal.getInstance().saveUserInfo2DB(userInfo);
							// 是否第三方登录
							TaTaLocal.getInstance().saveThirdLoginState(false);
							// 登录IM
							logoutIM(userInfo.getUid(), userInfo.getIm_sign());
							// 关闭当前页面
							dismiss();
							// 友盟之登录统计
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("loginTime", ZYDate.getInstance().getDate(
									System.currentTimeMillis(),
									"yyyy-MM-dd HH:mm:ss"));
							map.put("phone",
									TaTaLocal.getInstance().getUserAccount());
							map.put("sex", userInfo.getSex());
							MobclickAgent.onEvent(activity, "登录", map);

						} else {
							// 登录失败
							setLoginBtnEnableTrue();
							showToast(base.getError());
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// 登录失败
						setLoginBtnEnableTrue();
						showToast("登录失败, 请稍后重试");
						// A raw error body is only logged, and only when present and non-empty;
						// the user always sees the generic message.
						if (error != null && error.networkResponse != null
								&& error.networkResponse.data != null) {
							String error_str = new String(
									error.networkResponse.data);
							if (!TextUtils.isEmpty(error_str)) {
								VolleyLog.e("%1$s", error_str);
							}
						}
					}

				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				// 密码MD5加密
				params.put("login", tata_name);
				params.put("password", ZYEncrypt.encrypt2MD5_32(tata_pwd));
				params.put("province", TaTaApplication.PROVINCE);
				params.put("city", TaTaApplication.CITY);
				params.put("api_key", "Android");
				params.put("device",
						PushAgent.getInstance(activity).getRegistrationId());
				params.put("longitude", String.valueOf(TaTaApplication.LONGITUDE));
				params.put("latitude", String.valueOf(TaTaApplication.LATITUDE));
				// The map, including the MD5 password from encrypt2MD5_32, passes through encrypt,
				// so the request sends that method's output.
				return encrypt(params);
			}
		});
	}

	/***
	 * 登出IM服务器
	 * 
	 * @param identity
	 * @param im_sign
	 */
	private void logoutIM(final String identity, final String im_sign) {
		// An empty login user means there is no IM session, so login happens at once. Otherwise
		// the current user is logged out first, and login follows only when the logout code equals
		// LOGOUT_SUCCESS.
		if (TextUtils.isEmpty(IMManager.getInstance().getLoginUser())) {
			// 没有登录过, 登录IM
			loginIM(identity, im_sign);
		} else {
			// 先登出当前用户
			IMManager.getInstance().logout(new IMCallBack() {
				@Override
				public void onCode(int im_code, String im_message) {
					// 登出回调码为1002时登录IM
					if (im_code == IMConstants.LOGOUT_SUCCESS) {
						loginIM(identity, im_sign);
					}
				}
			});
		}
	}

	/***
	 * 登录IM服务器
	 * 
	 * @param identity
	 *            账号
	 * @param im_sign
	 *            签名
	 */
	private void loginIM(final String identity, final String im_sign) {
		// On LOGIN_SUCCESS the dialog closes and HomeAc starts with true passed to startAc; any
		// other code re-enables the button and shows the IM message.
		IMManager.getInstance().login(identity, im_sign, new IMCallBack() {
			@Override
			public void onCode(int im_code, String im_message) {
				if (im_code == IMConstants.LOGIN_SUCCESS) {
					// 登录成功, 跳转到HomeAc
					setLoginBtnEnableTrue();
					dismiss();
					startAc(HomeAc.class, true);
				} else {
					// 登录失败, 提示原因
					setLoginBtnEnableTrue();
					showToast("登陆失败: " + im_message);
				}
			}
		});
	}

	/***
	 * 设置登录按钮enable和text
	 */
	private void setLoginBtnEnableTrue() {
		// Called from the response, error and IM login callbacks to undo the disabled state set
		// before the request.
		btn_login.setEnabled(true);
		btn_login.setText(activity.getString(R.string.login));
	}

}
