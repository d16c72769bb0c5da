/*
 * Report screen with one radio button per entry of R.array.inform_reasons, an optional text field,
 * and a submit button in the title bar that posts the report. The report kind comes from the
 * InformType extra key_inform_type and the target ids come from optional string extras, so callers
 * decide what is reported only through the Intent.
 */
package com.telvetro.tata.ui.gm.inform;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.network.TaTaStringRequest;

import java.util.HashMap;
import java.util.Map;

/***
 * 举报页: 选择举报原因, 填写说明, 提交
 */
@SetContentView(R.layout.ac_inform)
public class InformAc extends TaTaAc {

	/**
	 * 举报对象的类型
	 */
	public enum InformType {
		USER, TOPIC_JOIN, RADIO_COMMENT
	}

	@FindView
	private RadioGroup rg_reason;
	@FindView
	private EditText et_content;
	@FindView
	private Button btn_title_right;

	private InformType informType;

	@Override
	protected void initViews() {
		setTitleBar(R.mipmap.icon_prev, getString(R.string.inform), getString(R.string.submit));
		informType = (InformType) intent.getSerializableExtra("key_inform_type");
		String[] reasons = getResources().getStringArray(R.array.inform_reasons);
		for (int i = 0; i < reasons.length; i++) {
			RadioButton rb = new RadioButton(activity);
			// Ids start at 1 so that no button gets -1, the value getCheckedRadioButtonId returns
			// when nothing is picked; with three reasons the ids are 1, 2 and 3.
			rb.setId(i + 1);
			rb.setText(reasons[i]);
			rg_reason.addView(rb);
		}
		setViewsClickByID(R.id.tv_notice);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:
			int checkedId = rg_reason.getCheckedRadioButtonId();
			if (checkedId == -1) {
				showToast(R.string.inform_choose_reason);
			} else {
				// Sends the chosen reason's display text, not its index, along with the trimmed
				// description, which may be empty.
				inform(((RadioButton) findViewById(checkedId)).getText().toString(),
						et_content.getText().toString().trim());
			}
			break;
		case R.id.tv_notice:
			startAc(ReportNoticeAc.class, false);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void inform(final String reason, final String content) {
		network(new TaTaStringRequest("https://app2.service.example/base/inform/add", btn_title_right,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Parsed as a raw Base because only code and error are read.
						Base base = getGson().fromJson(response, new TypeToken<Base>() {
						}.getType());
						// On success the screen closes; on any other code the server's error text
						// is shown and the screen stays open for another try.
						if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
							showToast(R.string.inform_success);
							finish();
						} else {
							showToast(base.getError());
						}
					}
				}, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("uid", TaTaApplication.getInstance().getUserId_2());
				// The enum name in lower case, so TOPIC_JOIN becomes topic_join.
				params.put("type", informType.name().toLowerCase());
				params.put("reason", reason);
				params.put("content", content);
				// Each target id is added only when its extra is present, so the request carries
				// just the ids the caller supplied.
				putExtra(params, "key_topic_id", "topic_id");
				putExtra(params, "key_topic_join_id", "topic_join_id");
				putExtra(params, "key_radio_comment_id", "radio_comment_id");
				putExtra(params, "key_user_id", "other_uid");
				return encrypt(params);
			}
		});
	}

	/**
	 * Copies the Intent extra named key into params under param, skipping null or empty values.
	 */
	private void putExtra(Map<String, String> params, String key, String param) {
		String value = intent.getStringExtra(key);
		if (!TextUtils.isEmpty(value)) {
			params.put(param, value);
		}
	}
}
