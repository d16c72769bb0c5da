/*
 * Lets the user submit a written reason for reporting an item whose id and kind arrive as the "id"
 * and "type" intent extras. Tapping the right title button reads the trimmed text, shows a
 * progress dialog and picks one of the protocol helpers by the numeric type. Every helper replies
 * on the shared handler with what = REPORT. handleMessage closes the dialog and, when the response
 * code checks out, thanks the user and finishes the screen.
 */
package com.melvobex.tanew.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.telvetro.tata.R;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.protocol.MeetStrutsProtocol;
import com.melvobex.tanew.ui.activity.protocol.TopicStrutsProtocol;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.tanew.util.JsonUtil;

/**
 * 举报
 */
public class ReportAct extends MyBaseActivity implements Handler.Callback {

	/**
	 * Created in initView with this activity as its callback, so the protocol replies land in
	 * handleMessage.
	 */
	private static Handler handler;
	private EditText settingupdata_et_Info;

	/**
	 * The "type" extra must carry one of these values as a decimal string; for example "3" routes
	 * to MeetStrutsProtocol.reportMeet.
	 */
	public static final int REPORTUSER = 1;
	public static final int REPORTAPPLYTOPIC = 2;
	public static final int REPORTMEET = 3;
	public static final int REPORTTOPIC = 4;
	public static final int REPORTCOMMENT = 5;

	private String id = "";
	/**
	 * This default is overwritten in initView by the "type" extra.
	 */
	private String type = REPORTUSER + "";

	private String report;
	private static final int REPORT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_settingupdata);
		initView();
		initTitle();
	}

	private void initTitle() {
		setTitle("举报");
		setRightName("提交");
	}

	@Override
	public void initView() {
		super.initView();
		settingupdata_et_Info = (EditText) findViewById(R.id.settingupdata_et_Info);
		settingupdata_et_Info.setHint("请填写您的举报原因");
		handler = new Handler(this);
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lay_right:
			showDialog(ReportAct.this, "举报中,请稍后...");
			report = settingupdata_et_Info.getText().toString().trim();
			// The type is parsed here, so it must be a numeric string; a number outside 1 to 5
			// sends no request.
			switch (Integer.parseInt(type)) {
			case REPORTUSER:
				UserStrutsProtocol.reportUser(ReportAct.this, handler, REPORT,
						id, report);
				break;
			case REPORTAPPLYTOPIC:
				TopicStrutsProtocol.reportJoin(this, handler, REPORT, id,
						report);
				break;
			case REPORTMEET:
				MeetStrutsProtocol.reportMeet(this, handler, REPORT, id, report);
				break;
			case REPORTTOPIC:
				TopicStrutsProtocol.reportTopic(this, handler, REPORT, id,
						report);
				break;
			case REPORTCOMMENT:
				MeetStrutsProtocol.reportComment(this, handler, REPORT, id,
						report);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The dialog is closed before the reply is inspected, so it goes away whether the report
		// succeeded or not.
		endDialog();
		switch (msg.what) {
		case REPORT:
			// On a failed code the screen stays open, so the user can edit the reason and submit
			// again.
			if (JsonUtil.checkJsonCode(msg.obj.toString(), ReportAct.this)) {
				showLongToast("举报成功,感谢您的举报!");
				finish();
			}
			break;

		default:
			break;
		}
		return false;
	}
}
