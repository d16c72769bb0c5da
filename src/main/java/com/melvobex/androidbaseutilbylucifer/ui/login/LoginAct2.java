/*
 * Login screen: onCreate sets the layout, binds views in initView and then attaches click
 * listeners, an order needed because setOnListener uses the bound buttons. A login click passes
 * the trimmed account and password to LoginServiceImp, which is given this activity's handler and
 * the code 0. A message with that code dismisses any progress dialog and shows its object's text
 * as a long toast.
 */
package com.melvobex.androidbaseutilbylucifer.ui.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvobex.androidbaseutilbylucifer.R;
import com.melvobex.androidbaseutilbylucifer.base.activity.BaseActivity;

/**
 * 用户登陆界面
 */
public class LoginAct2 extends BaseActivity implements View.OnClickListener,Handler.Callback {
	
	ProgressDialog progressDialog = null;
	/**
	 * Created with this activity as its callback, so its messages go to handleMessage; it must be
	 * initialised before loginService below, which captures it.
	 */
	public Handler myHandle = new Handler(this);
	
	private EditText login_et_Account;
	private EditText login_et_Password;
	private Button login_btn_Login;
	private Button login_btn_Register;
	
	private LoginService loginService = new LoginServiceImp(this, myHandle, 0);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		setOnListener();
	}

	@Override
	public void initView(){
		login_et_Account = (EditText) findViewById(R.id.login_et_Account);
		login_et_Password = (EditText) findViewById(R.id.login_et_Password);
		login_btn_Login = (Button) findViewById(R.id.login_btn_Login);
		login_btn_Register = (Button) findViewById(R.id.login_btn_Register);
	}
	
	public void setOnListener() {
		login_btn_Login.setOnClickListener(this);
		login_btn_Register.setOnClickListener(this);
	}

	// 实现的Handler接口执行该方法
	@Override
	public boolean handleMessage(Message msg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		switch (msg.what) {
		case 0:
			showLongToast(msg.obj.toString());
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_btn_Login)
			loginService.LoginIn(login_et_Account.getText().toString().trim(), login_et_Password.getText().toString().trim());
	}
}
