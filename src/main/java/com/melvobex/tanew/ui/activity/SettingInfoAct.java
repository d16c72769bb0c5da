/*
 * Edits one profile text value: the caller passes "type" (INTRO to ADDRESS, default 1) and the
 * current "info", the title follows the type and the field is prefilled. Tapping the right title
 * button returns the trimmed text as "UpdataInfo" with RESULT_OK and closes.
 */
package com.melvobex.tanew.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telvetro.tata.R;
import com.melvobex.tanew.ui.MyBaseActivity;

/**
 * 个人信息更改ACT
 */
public class SettingInfoAct extends MyBaseActivity {
	public final static int INTRO = 1;
	public final static int JOB = 2;
	public final static int HOBBY = 3;
	public final static int ADDRESS = 4;
	private int updataState=1;
	private EditText settingupdata_et_Info;
	private String info="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_settingupdata);
		initView();
		initTitle();
		initData();
	}

	private void initTitle() {
		setRightName("确认");
	}

	public void initView() {
		settingupdata_et_Info = (EditText) findViewById(R.id.settingupdata_et_Info);
	}

	private void initData() {
		// A type outside 1 to 4 matches no case, so the title is left as set by the base layout.
		updataState = getIntent().getIntExtra("type", 1);
		info=getIntent().getStringExtra("info");
		switch (updataState) {
		case INTRO:
			setTitle("修改签名");
			break;
		case JOB:
			setTitle("修改工作");
			break;
		case HOBBY:
			setTitle("修改兴趣爱好");
			break;
		case ADDRESS:
			setTitle("修改地址");
			break;
		}
		settingupdata_et_Info.setText(info);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lay_right:
			// The intent only carries the result extra back to the caller through setResult.
			Intent intent = new Intent(this, UserSettingAct.class);
			intent.putExtra("UpdataInfo", settingupdata_et_Info.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}

	}
}
