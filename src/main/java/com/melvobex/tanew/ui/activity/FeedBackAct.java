/*
 * Sends the text typed into a single edit field to the server as feedback when the right title
 * button is tapped. onClick trims the text, shows a dialog and calls
 * PublicStrutsProtocol.addFeedback with the handler made in initView. handleMessage dismisses the
 * dialog and shows a thank-you toast only when the reply passes JsonUtil.checkJsonCode; the screen
 * stays open either way.
 */
package com.melvobex.tanew.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.telvetro.tata.R;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.protocol.PublicStrutsProtocol;
import com.melvobex.tanew.util.JsonUtil;

public class FeedBackAct extends MyBaseActivity implements Handler.Callback {

	private EditText settingupdata_et_Info;
	private static final int ADDFEEDBACK=0x01;
	private static Handler handler;
	private String feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_settingupdata);
		initView();
		initTitle();
	}
	
	private void initTitle(){
		setTitle("意见反馈");
		setRightName("提交");
	}

	@Override
	public void initView() {
		super.initView();
		settingupdata_et_Info=(EditText) findViewById(R.id.settingupdata_et_Info);
		settingupdata_et_Info.setHint("请填写您的意见");
		// Created here so it exists before any click can send a request.
		handler=new Handler(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lay_right:
			showDialog(this, "提交建议中,请稍后...");
			// Leading and trailing spaces are trimmed; an empty string is still sent.
			feedback=settingupdata_et_Info.getText().toString().trim();
			PublicStrutsProtocol.addFeedback(this, handler, ADDFEEDBACK, feedback);
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		endDialog();
		switch (msg.what) {
		case ADDFEEDBACK:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				showLongToast("反馈成功,感谢您的反馈!");
			}
			break;
		}
		return false;
	}

}
