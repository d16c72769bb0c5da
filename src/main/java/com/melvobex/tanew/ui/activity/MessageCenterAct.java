package com.melvobex.tanew.ui.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvobex.androidbaseutilbylucifer.util.IntentUtil;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.MessageModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.telvetro.tata.R;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 消息中心：回应、系统通知、联系人三类消息的未读数，点开某类时清零
 */
public class MessageCenterAct extends MyBaseActivity {

	private TextView msg_tv_ResponseNum, msg_tv_SystemNum, msg_tv_ContactNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.tanew_activity_messagecenter);
		setTitle("消息中心");
		MyApplication.initDatabase();
	}

	@Override
	public void initView() {
		msg_tv_ResponseNum = (TextView) findViewById(R.id.msg_tv_ResponseNum);
		msg_tv_SystemNum = (TextView) findViewById(R.id.msg_tv_SystemNum);
		msg_tv_ContactNum = (TextView) findViewById(R.id.msg_tv_ContactNum);
		findViewById(R.id.msg_lay_Response).setOnClickListener(this);
		findViewById(R.id.msg_lay_System).setOnClickListener(this);
		findViewById(R.id.msg_lay_Contact).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		List<MessageModel> list = DataSupport.where("uid = ?", MyApplication.getMid()).find(MessageModel.class);
		MessageModel model = list.get(0);
		setNum(msg_tv_ResponseNum, model.getResponseMsgNum());
		setNum(msg_tv_SystemNum, model.getSystemNum());
		setNum(msg_tv_ContactNum, model.getContactPersonMsgNum());
	}

	private void setNum(TextView textView, int num) {
		textView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
		textView.setText(num + "");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.msg_lay_Response:
			clearNum("responseMsgNum");
			IntentUtil.StartIntent(this, ResponsesListAct.class);
			break;
		case R.id.msg_lay_System:
			clearNum("systemNum");
			IntentUtil.StartIntent(this, SystemListAct.class);
			break;
		case R.id.msg_lay_Contact:
			clearNum("contactPersonMsgNum");
			IntentUtil.StartIntent(this, ContactPersonAct.class);
			break;
		}
	}

	private void clearNum(String column) {
		ContentValues values = new ContentValues();
		values.put(column, 0);
		DataSupport.updateAll(MessageModel.class, values, "uid = ? ", MyApplication.getMid());
	}
}
