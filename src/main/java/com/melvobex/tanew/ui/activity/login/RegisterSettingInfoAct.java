/*
 * Second step of sign-up, where the user picks a role, a birthday and a height and weight before
 * anything is sent. Role is set by three tab views, the other two values come back from picker
 * dialogs through the listener methods. The right title-bar button checks the three values in a
 * fixed order and submits them through PublicStrutsProtocol. The reply comes back on the Handler,
 * and on success the user is sent to the login screen.
 */
package com.melvobex.tanew.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.protocol.PublicStrutsProtocol;
import com.melvobex.tanew.ui.dialog.BaseDialog;
import com.melvobex.tanew.ui.dialog.ChoiceAgeDialog;
import com.melvobex.tanew.ui.dialog.ChoiceHeightWeightDialog;
import com.melvobex.tanew.util.JsonUtil;
import com.telvetro.tata.R;

/**
 * 注册后填写身体资料：角色、生日、身高体重，提交后回到登录
 */
public class RegisterSettingInfoAct extends MyBaseActivity implements Handler.Callback,
		BaseDialog.OnChoiceAgeListener, BaseDialog.OnChoiceHeightWeightListener {

	private static final int USERDETAILS = 1;
	/**
	 * Same order as the three role views in onClick; index i of one matches index i of the other.
	 */
	private static final String[] SEXS = { "T", "H", "P" };

	private Handler handler;
	private TextView regset_tv_T, regset_tv_H, regset_tv_P;
	private TextView regset_tv_Birthday, regset_tv_HeightWeight;
	/**
	 * Empty string means not chosen yet; the submit checks test for exactly that.
	 */
	private String sex = "";
	private String birthday = "";
	private String height = "";
	private String weight = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.tanew_activity_registersettinginfo);
		setTitle("完善资料");
		setRightName("完成");
		handler = new Handler(this);
	}

	@Override
	public void initView() {
		regset_tv_T = (TextView) findViewById(R.id.regset_tv_T);
		regset_tv_H = (TextView) findViewById(R.id.regset_tv_H);
		regset_tv_P = (TextView) findViewById(R.id.regset_tv_P);
		regset_tv_Birthday = (TextView) findViewById(R.id.regset_tv_Birthday);
		regset_tv_HeightWeight = (TextView) findViewById(R.id.regset_tv_HeightWeight);
		regset_tv_T.setOnClickListener(this);
		regset_tv_H.setOnClickListener(this);
		regset_tv_P.setOnClickListener(this);
		regset_tv_Birthday.setOnClickListener(this);
		regset_tv_HeightWeight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.regset_tv_T:
		case R.id.regset_tv_H:
		case R.id.regset_tv_P:
			TextView[] sexViews = { regset_tv_T, regset_tv_H, regset_tv_P };
			for (int i = 0; i < sexViews.length; i++) {
				// Only the tapped view stays selected, so at most one role is marked and sex holds
				// the last one tapped.
				sexViews[i].setSelected(sexViews[i] == v);
				if (sexViews[i] == v)
					sex = SEXS[i];
			}
			break;
		case R.id.regset_tv_Birthday:
			// Picker opens at 1996-01-01 and at 160cm/50kg below; these are starting positions
			// only, nothing is stored until the listener is called.
			new ChoiceAgeDialog(this, "1996", "01", "01", this).show();
			break;
		case R.id.regset_tv_HeightWeight:
			new ChoiceHeightWeightDialog(this, "160cm", "50kg", this).show();
			break;
		case R.id.lay_right:
			if (sex.equals("")) {
				showLongToast("请选择角色!");
			} else if (birthday.equals("")) {
				showLongToast("请选择生日!");
			} else if (height.equals("")) {
				showLongToast("请选择身高体重!");
			} else {
				showDialog(this, "提交中,请稍后...");
				// The reply arrives later as a Message whose what is USERDETAILS, or 0 with an
				// error text.
				PublicStrutsProtocol.user_details(this, handler, USERDETAILS, height, weight, sex, birthday);
			}
			break;
		}
	}

	@Override
	public void getAgeText(String year, String month, String day) {
		// Example: "1996", "01", "01" gives "1996-01-01", the form sent to the server.
		birthday = year + "-" + month + "-" + day;
		regset_tv_Birthday.setText(birthday);
	}

	@Override
	public void getHeightWeightText(String height, String weight) {
		this.height = height;
		this.weight = weight;
		regset_tv_HeightWeight.setText(height + "/" + weight);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Dismissed for every reply, success or not.
		endDialog();
		switch (msg.what) {
		case 0:
			// msg.what 0 carries an error text in obj.
			showLongToast(msg.obj.toString());
			break;
		case USERDETAILS:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				showLongToast("资料设置成功,请登录!");
				Intent intent = new Intent(this, LoginAct.class);
				// With CLEAR_TOP an existing login screen is brought back and the sign-up screens
				// above it are closed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
		}
		return false;
	}
}
