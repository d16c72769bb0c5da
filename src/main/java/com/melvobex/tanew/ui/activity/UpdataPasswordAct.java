/*
 * Lets the signed-in user change their password. onCreate lays out the screen, adds a "保存" right
 * button and binds a Handler to this activity. Tapping that button runs checkText, shows a
 * progress dialog and sends the MD5 hashes of both trimmed fields through
 * UserStrutsProtocol.setUserPassword, tagged CHANGEPASSWORD. The reply comes back to
 * handleMessage, which closes the dialog, shows a success toast and finishes the screen when the
 * JSON code passes.
 */
package com.melvobex.tanew.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.telvetro.tata.R;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.androidbaseutilbylucifer.util.MD5ChangeUtile;
import com.melvobex.tanew.util.JsonUtil;

// 修改密码界面
public class UpdataPasswordAct extends MyBaseActivity implements Handler.Callback {
	private EditText upPsd_et_OldPsd;// 旧密码
	private EditText upPsd_et_NewPsd;// 新密码
	
	/**
	 * Request tag passed to setUserPassword and matched against msg.what in handleMessage.
	 */
	private static final int CHANGEPASSWORD = 1;
	
	private static Handler handler;// 消息句柄

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_updatapsd);
		
		initView();
		initTitle();
		initData();
	}

	private void initTitle() {
		setTitle("修改密码");
		setRightName("保存");
	}

	@Override
	public void initView() {
		super.initView();
		
		upPsd_et_OldPsd = (EditText) findViewById(R.id.upPsd_et_OldPsd);
		upPsd_et_NewPsd = (EditText) findViewById(R.id.upPsd_et_NewPsd);
	}

	private void initData() {
		// The handler uses this activity as its callback, so the protocol's reply lands in
		// handleMessage; it must exist before the save button is tapped.
		handler = new Handler(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lay_right:
			// Both fields are trimmed the same way checkText checks them, so the text that passed
			// the checks is the text sent, hashed as the sign-in sends it.
			if (checkText()) {
				showDialog(this, "保存密码中,请稍后...");
				UserStrutsProtocol.setUserPassword(this, handler,
						CHANGEPASSWORD, MD5ChangeUtile.Md5_32(upPsd_et_OldPsd.getText().toString()
								.trim()), MD5ChangeUtile.Md5_32(upPsd_et_NewPsd.getText().toString()
								.trim()));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 验证输入框内容
	 */
	private boolean checkText() {
		boolean result = false;
		if (upPsd_et_OldPsd.getText().toString().trim().equals("")) {
			showLongToast("旧密码不能为空!");
		} else if (upPsd_et_NewPsd.getText().toString().trim().equals("")) {
			showLongToast("新密码不能为空!");
		} else if (upPsd_et_NewPsd.getText().toString().trim().length() < 6) {
			showLongToast("新密码位数不能低于6位!");
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public boolean handleMessage(Message msg) {
		endDialog();
		switch (msg.what) {
		case CHANGEPASSWORD:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				showLongToast("设置成功!");
				finish();
			}
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
