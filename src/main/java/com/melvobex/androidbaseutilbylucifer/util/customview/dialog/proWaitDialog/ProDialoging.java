/*
 * A loading dialog with the DialogLoading style and no title bar: onCreate inflates pro_dialog and
 * adds it centred, full width and wrap height. Touches outside do not cancel it, and the back key
 * hides it.
 */
package com.melvobex.androidbaseutilbylucifer.util.customview.dialog.proWaitDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.melvobex.androidbaseutilbylucifer.R;

public class ProDialoging extends Dialog {

	Context context;
	private ProgressBarCircularIndeterminate pg_groress;

	public ProDialoging(Context context) {
		super(context, R.style.DialogLoading);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so these calls come
		// before addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		requestWindowFeature(-1);  
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this.context).inflate(R.layout.pro_dialog, null);
		pg_groress = (ProgressBarCircularIndeterminate) view.findViewById(R.id.pg_groress);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		addContentView(view, layoutParams);

		this.setCanceledOnTouchOutside(false);

	}

	/**
	 * Only the back key is consumed: hide() keeps the dialog so show() can bring it back, and true
	 * stops further handling; other keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hide();
			flag = true;
		}

		return flag;
	}

}
