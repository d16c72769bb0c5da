/*
 * Shows how many users the current user follows and how many follow them, and opens ListAct for
 * either list. Each onResume shows a dialog and sends two count requests through the shared
 * handler, tagged GETATTENTIONNUM and GETFANNUM. handleMessage parses each reply's data into a
 * NumModel and fills the matching label. The handler is created in initData during onCreate, which
 * comes before the onResume that uses it.
 */
package com.melvobex.tanew.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvetro.tata.R;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.NumModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.tanew.util.JsonUtil;

public class ContactPersonAct extends MyBaseActivity implements Handler.Callback {

	private LinearLayout contact_lay_attention;
	private LinearLayout contact_lay_fan;
	/**
	 * Public and static; reassigned by every new instance in initData.
	 */
	public static Handler handler;
	public static final int GETATTENTIONNUM = 0x01;
	public static final int GETFANNUM = 0x02;
	private TextView contact_tv_attentionNum;
	private TextView contact_tv_fanNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_contact);
		initView();
		initTitle();
		initData();
	}
	
	@Override
	public void initView() {
		super.initView();
		contact_lay_attention=(LinearLayout) findViewById(R.id.contact_lay_attention);
		contact_lay_fan=(LinearLayout) findViewById(R.id.contact_lay_fan);
		contact_tv_attentionNum=(TextView) findViewById(R.id.contact_tv_attentionNum);
		contact_tv_fanNum=(TextView) findViewById(R.id.contact_tv_fanNum);
		contact_lay_attention.setOnClickListener(this);
		contact_lay_fan.setOnClickListener(this);
	}
	
	private void initTitle(){
		setTitle("联系人");
	}
	
	private void initData(){
		handler=new Handler(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.contact_lay_attention:
			Intent loveIntent=new Intent(this, ListAct.class);
			// ListAct's "type" extra selects the list: 0 for following, 1 for followers, both for
			// the id from MyApplication.getMid().
			loveIntent.putExtra("type", 0);
			loveIntent.putExtra("user_id", MyApplication.getMid());
			startActivity(loveIntent);
			break;
		case R.id.contact_lay_fan:
			Intent fanIntent=new Intent(this, ListAct.class);
			fanIntent.putExtra("type", 1);
			fanIntent.putExtra("user_id", MyApplication.getMid());
			startActivity(fanIntent);
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Two replies arrive per resume, so the dialog is dismissed on whichever comes first.
		endDialog();
		switch (msg.what) {
		case GETATTENTIONNUM:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				NumModel numModel=new Gson().fromJson(JsonUtil.getData(msg.obj.toString(), "data"), NumModel.class);
				// Both counts are set as text, so the getters' values go straight to setText.
				contact_tv_attentionNum.setText(numModel.getFollowing_count());
			}
			break;
		case GETFANNUM:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				NumModel numModel=new Gson().fromJson(JsonUtil.getData(msg.obj.toString(), "data"), NumModel.class);
				contact_tv_fanNum.setText(numModel.getFollower_count());
			}
			break;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the counts are fetched again after coming back
		// from ListAct.
		showDialog(this,"正在获取联系人中,请稍后...");
		UserStrutsProtocol.getUserCountInfo(this, handler, GETATTENTIONNUM, "following_count");
		UserStrutsProtocol.getUserCountInfo(this, handler, GETFANNUM, "follower_count");
	}

}
