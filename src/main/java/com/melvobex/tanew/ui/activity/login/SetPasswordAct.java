/*
 * Collects a nickname and a password entered twice, checks them, and sends a registration request
 * with the phone and country taken from the launching intent and the password MD5-hashed. The
 * reply comes back through the Handler as a message tagged REGISTER. On a successful JSON code,
 * handleMessage stores the returned mid and chat credentials in MyApplication, opens the profile
 * setup screen and finishes. As a TextWatcher on both password fields, the activity recolours the
 * Next button once both fields hold at least six trimmed characters.
 */
package com.melvobex.tanew.ui.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.IntentUtil;
import com.melvobex.androidbaseutilbylucifer.util.MD5ChangeUtile;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.EaseUserInfoModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.protocol.PublicStrutsProtocol;
import com.melvobex.tanew.util.JsonUtil;

public class SetPasswordAct extends MyBaseActivity implements Handler.Callback,
		TextWatcher {
	/**
	 * Tag that doregister puts on its reply; handleMessage acts only on messages whose what equals
	 * it.
	 */
	private final static int REGISTER = 1;

	/**
	 * Built in initView with this activity as callback, so registration replies arrive in
	 * handleMessage.
	 */
	private Handler handler;

	private EditText setPsd_et_NickName, setPsd_et_Psd, setPsd_et_RePsd;;
	private TextView setPsd_tv_Next;

	/**
	 * nickName and password are filled by checkText, and onClick reads them only after checkText
	 * returns true.
	 */
	private String nickName;
	private String password;
	/**
	 * Intent extras read in initView; getStringExtra gives null when an extra is absent.
	 */
	private String phone;// 账号
	private String country;// 国家代号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_setpsd);
		initView();
		initTitle();
	}

	private void initTitle() {
		setTitle("设置密码");
	}

	@Override
	public void initView() {
		super.initView();

		setPsd_et_NickName = (EditText) findViewById(R.id.setPsd_et_NickName);
		setPsd_et_Psd = (EditText) findViewById(R.id.setPsd_et_Psd);
		setPsd_et_RePsd = (EditText) findViewById(R.id.setPsd_et_RePsd);
		setPsd_tv_Next = (TextView) findViewById(R.id.setPsd_tv_Next);
		setPsd_tv_Next.setOnClickListener(this);
		setPsd_et_Psd.addTextChangedListener(this);
		setPsd_et_RePsd.addTextChangedListener(this);

		handler = new Handler(this);

		phone = getIntent().getStringExtra("phone");
		country = getIntent().getStringExtra("country");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setPsd_tv_Next:
			if (checkText()) {
				showDialog(SetPasswordAct.this, "注册中,请稍后...");
				PublicStrutsProtocol.doregister(SetPasswordAct.this, handler,
						REGISTER, phone, country,MyApplication.getCity(),nickName,
						MD5ChangeUtile.Md5_32(password));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and only the first failure is toasted: empty nickname, either password
	 * empty, password under 6 characters, then mismatch. For example, "12345" typed twice is
	 * reported as too short. Trimming means " 123456 " counts as 6.
	 */
	private boolean checkText() {
		boolean b = false;
		nickName = setPsd_et_NickName.getText().toString().trim();
		password = setPsd_et_Psd.getText().toString().trim();
		String reRsd = setPsd_et_RePsd.getText().toString().trim();
		if (nickName.equals("")) {
			showLongToast("昵称不能为空!");
		} else {
			if (password.equals("") || reRsd.equals("")) {
				showLongToast("密码不能为空!");
			} else if (password.length() < 6) {
				showLongToast("密码位数不能低于6位!");
			} else {
				if (password.equals(reRsd)) {
					b = true;
				} else {
					showLongToast("密码和重复密码不一致!");
				}
			}
		}

		return b;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The dialog is closed before the reply is checked, so a failed reply also dismisses it.
		endDialog();
		switch (msg.what) {
		case REGISTER:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				showLongToast("手机注册成功!");
				String mid = JsonUtil.getDataJson(msg.obj.toString(), "mid");
				String uuid = JsonUtil.getDataJson(msg.obj.toString(), "uuid");
				String ease_password = JsonUtil.getDataJson(msg.obj.toString(),
						"ease_password");
				String ease_username = JsonUtil.getDataJson(msg.obj.toString(),
						"ease_username");
				EaseUserInfoModel easeUserInfoModel = new EaseUserInfoModel();
				easeUserInfoModel.setUuid(uuid);
				easeUserInfoModel.setEase_username(ease_username);
				easeUserInfoModel.setEase_password(ease_password);
				MyApplication.setMid(mid);
				MyApplication.setEaseUserInfoModel(easeUserInfoModel);
				// The next screen is started before finish(), so Back does not return to this
				// form.
				IntentUtil.StartIntent(this, RegisterSettingInfoAct.class);
				finish();
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the colours change; the button stays clickable, and checkText still validates on
		// click.
		boolean b = (setPsd_et_Psd.getText().toString().trim().length() >= 6 && setPsd_et_RePsd
				.getText().toString().trim().length() >= 6);
		if (b) {
			setPsd_tv_Next.setBackgroundColor(getResources().getColor(
					R.color.blue_20d3c1));
			setPsd_tv_Next.setTextColor(getResources()
					.getColor(R.color.white));
		} else {
			setPsd_tv_Next.setBackgroundColor(getResources().getColor(
					R.color.gainsboro));
			setPsd_tv_Next.setTextColor(getResources()
					.getColor(R.color.hs_666666));
		}
	}

	/**
	 * Left empty because only afterTextChanged is needed.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
