/*
 * Shows a prompt dialog with an image, a message and two answer buttons, whose content is chosen
 * each time it is shown. onCreate looks up the views and routes clicks from both answer buttons
 * and the close button to onClick. onClick lets the base class handle each click first, then
 * forwards it to the listener passed to the latest show call.
 */
package com.telvetro.tata.ui.login.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

public class RegisterHintDialog extends ZYDialog {
	/**
	 * Set by show; it receives every click, including the close button's, after the base class has
	 * handled it.
	 */
	private View.OnClickListener onClickListener;
	private ImageView iv_hint;
	private TextView tv_hint;
	private Button btn_no, btn_yes;

	public RegisterHintDialog(Activity activity) {
		super(activity, R.style.dialog_style_trans_rotate);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_register_hint);
		iv_hint = (ImageView) findViewById(R.id.iv_hint);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		btn_no = (Button) findViewById(R.id.btn_no);
		btn_yes = (Button) findViewById(R.id.btn_yes);
		setViewsClick(btn_no, btn_yes);
		setViewsClickByID(R.id.ibtn_close);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (onClickListener != null) {
			onClickListener.onClick(v);
		}
	}

	/**
	 * super.show() runs first so that onCreate has already looked up the views before they are
	 * filled in. The is_third flag then picks one of two image and text sets.
	 */
	public void show(View.OnClickListener onClickListener, boolean is_third) {
		super.show();
		if (is_third) {
			iv_hint.setImageResource(R.mipmap.img_sex_q);
			tv_hint.setText("嘿!发现你的资料性别是男?\n这里只欢迎妹纸哦!");
			btn_no.setText("好吧");
			btn_yes.setText("其实我是女哒!");
		} else {
			iv_hint.setImageResource(R.mipmap.img_kiss_fish);
			tv_hint.setText("这里的女人只爱女人\n男人来了也没用");
			btn_no.setText("我是男人");
			btn_yes.setText("我是女人");
		}
		// Stored after the content is set. Until show supplies a listener, and whenever it is
		// null, clicks reach only the base class.
		this.onClickListener = onClickListener;
	}
}
