/*
 * Pairs a text field with a clear button: the button is visible only while the field has text, and
 * clicking it empties the field. The lazily created singleton holds no state, so one instance can
 * set up any number of pairs.
 */
package cn.zy.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框与清空按钮: 有内容时显示按钮, 点击按钮清空
 */
public class ZYEditTextClear {
	private static ZYEditTextClear instance;

	public static ZYEditTextClear getInstance() {
		if (instance == null)
			instance = new ZYEditTextClear();
		return instance;
	}

	/**
	 * Each call adds another watcher and replaces the button's click listener, so repeated calls
	 * for the same field stack watchers.
	 */
	public void setEtAndBtn(final EditText et, final View btn_clear) {
		// The initial visibility is set here because the watcher only reacts to later changes.
		btn_clear.setVisibility(TextUtils.isEmpty(et.getText()) ? View.GONE : View.VISIBLE);
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				btn_clear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
			}
		});
		btn_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText(null) empties the field and fires afterTextChanged, which hides the
				// button.
				et.setText(null);
			}
		});
	}
}
