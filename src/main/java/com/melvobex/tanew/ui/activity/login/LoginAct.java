/*
 * Phone-number login screen: the login button validates the fields and sends the request through
 * PublicDaoImp, whose reply comes back on myHandle as LOGIN_SUCCEED_MSG. On a success code the
 * credentials are saved and MyApplication.loginEMChat is started with the same handler;
 * LOGINEM_SUCCEED_MSG on that handler then moves on to MainAct or the profile setup screen.
 * Validation failures are posted as what 0, which closes the progress dialog and shows the text.
 * isPswChange decides whether the typed password is hashed or the stored one is reused.
 */
package com.melvobex.tanew.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.IntentUtil;
import com.melvobex.androidbaseutilbylucifer.util.MD5ChangeUtile;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;
import com.melvobex.androidbaseutilbylucifer.util.VerificationUtil;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.http.servicedao.PublicDao;
import com.melvobex.tanew.http.servicedaoimp.PublicDaoImp;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.activity.MainAct;
import cn.zy.views.RoundImageView;
import com.melvobex.tanew.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 登录界面
 *
 */
public class LoginAct extends SMSActivity implements View.OnClickListener,
		Handler.Callback, TextWatcher {

	private static final int LOGIN_SUCCEED_MSG = 1;
	/**
	 * 1001 keeps the chat-login message apart from the server reply code 1 and the error code 0 on
	 * the same handler.
	 */
	private static final int LOGINEM_SUCCEED_MSG = 1001;

	/** Global Object */
	public Handler myHandle = new Handler(this);
	private PublicDao publicDao;
	private UserModel userModel;
	// Top
	private RoundImageView login_riv_HeadPic;
	private EditText login_et_Account, login_et_Password;
	private TextView login_tv_ForgetPassword, login_tv_Login,login_tv_Register;

	/**
	 * Set to true by any edit of either field and reset by initDate; login hashes the typed
	 * password only while it is true.
	 */
	private boolean isPswChange = false;
	/**
	 * Holds the value actually sent to the server, hashed or stored, so handleMessage saves
	 * exactly that value on success.
	 */
	private String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initView();
		initDate();
		setOnListener();
	}

	public void initView() {
		login_riv_HeadPic = (RoundImageView) findViewById(R.id.login_riv_HeadPic);
		login_et_Account = (EditText) findViewById(R.id.login_et_Account);
		login_et_Password = (EditText) findViewById(R.id.login_et_Password);
		login_tv_ForgetPassword = (TextView) findViewById(R.id.login_tv_ForgetPassword);
		login_tv_Login = (TextView) findViewById(R.id.login_tv_Login);
		login_tv_Register=(TextView)findViewById(R.id.login_tv_Register);
		login_et_Account.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Editing the account always empties the password, so a password entered for
				// another account is not sent with the new one.
				login_et_Password.setText("");
				isPswChange = true;
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		login_tv_ForgetPassword.setOnClickListener(this);
		login_et_Password.addTextChangedListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initDate runs again on every resume, so the avatar and account follow what MyApplication
		// holds now.
		initDate();
	}

	public void initDate() {
		// An empty stored avatar URL falls back to the default head picture.
		if(!MyApplication.getAvatar().equals("")){
			ImageLoader.getInstance().displayImage(MyApplication.getAvatar(),login_riv_HeadPic);
		}else{
			login_riv_HeadPic.setImageResource(R.drawable.empty_head_photo);
		}
		login_et_Account.setText(MyApplication.getAccount());
		// Must follow setText, because setting the account fires the account watcher, which
		// empties the password and sets the flag to true.
		isPswChange = false;
	}

	public void setOnListener() {
		login_tv_Login.setOnClickListener(this);
		login_tv_Register.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_tv_Login: // 点击登陆
			String acc = login_et_Account.getText().toString().trim();
			String password = login_et_Password.getText().toString().trim();
			try {
				// Both checks report failure by throwing; the message is posted as what 0 and
				// shown as a toast. The password must be 6 to 12 characters after trimming.
				VerificationUtil.TextViewVerificationByPhone(acc);
				VerificationUtil.TextViewVerificationByText(password, 6, 12);
			} catch (Exception e) {
				myHandle.sendMessage(myHandle.obtainMessage(
						0, e.getMessage()));
				return;
			}
			// The dialog stays up until handleMessage calls endDialog, either on an error reply or
			// after the chat login.
			showDialog(LoginAct.this,"登录中,请稍后...");
			login(acc, password);
			break;
		case R.id.login_tv_ForgetPassword: // 点击忘记密码
			forgetSms();
			break;
		case R.id.login_tv_Register: // 点击立即注册按钮
			registerSms();
			break;
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 返回错误信息结果
			endDialog();
			ToastUtil.showLongToast(LoginAct.this, msg.obj.toString());
			break;
		case LOGIN_SUCCEED_MSG:// 登陆
			// On a success code the dialog is kept open, since the chat login with the user_ease
			// credentials still has to finish.
			if (JsonUtil.getSuccessCode(msg.obj.toString())) {
				MyApplication.SaveData(login_et_Account.getText().toString().trim(), password);
				userModel = new Gson().fromJson(JsonUtil.getData(msg.obj.toString(), "data"), UserModel.class);
				MyApplication.loginEMChat(userModel.getUser_ease().getEase_username(),
						userModel.getUser_ease().getEase_password(), myHandle);
			} else {
				endDialog();
				// A failure reply with code "201" stores its uid and opens the profile setup
				// screen instead of showing the error.
				if(JsonUtil.getData(msg.obj.toString(),"code").equals("201")){
					MyApplication.setMid(JsonUtil.getData(msg.obj.toString(), "uid"));
					IntentUtil.StartIntent(LoginAct.this, RegisterSettingInfoAct.class);
				}else{
					ToastUtil.showLongToast(LoginAct.this, JsonUtil.getData(msg.obj.toString(), "error"));
				}
			}
			break;
		case LOGINEM_SUCCEED_MSG:// 登陆EM成功
			endDialog();
			Intent intent = new Intent();
			// Progress "2" calls MyApplication.startLogin and opens MainAct; any other value sends
			// the user on to profile setup.
			if(userModel.getProgress().equals("2")){
				MyApplication.startLogin(userModel);
				intent.setClass(LoginAct.this, MainAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}else{
				intent.setClass(LoginAct.this, RegisterSettingInfoAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
			startActivity(intent);
			finish();
			break;
		}
		return false;
	}

	public void afterTextChanged(Editable s) {
		// Only styling: an 11-character account with a password of at least 6 characters gets the
		// active colors, while onClick still runs the full validation.
		if(login_et_Account.getText().toString().trim().length()==11 && login_et_Password.getText().toString().trim().length()>=6){
			login_tv_Login.setBackgroundColor(getResources().getColor(R.color.blue_20d3c1));
			login_tv_Login.setTextColor(getResources().getColor(R.color.white));
		}else{
			login_tv_Login.setBackgroundColor(getResources().getColor(R.color.gainsboro));
			login_tv_Login.setTextColor(getResources().getColor(R.color.hs_666666));			
		}
		isPswChange = true;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * 登录
	 * @param acc
	 * @param password
	 */
	public void login(String acc, String password) {
		publicDao = new PublicDaoImp(this, myHandle, LOGIN_SUCCEED_MSG);
		if (isPswChange) {
			// A newly typed password is hashed with MD5ChangeUtile.Md5_32; otherwise the value
			// saved by an earlier login is reused as is.
			this.password = MD5ChangeUtile.Md5_32(password);
		} else {
			this.password = MyApplication.getPassword();
		}
		publicDao.dologin(acc, this.password);
	}
}
