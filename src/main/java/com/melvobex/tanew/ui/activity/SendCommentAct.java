/*
 * Posts a comment, or a reply to another comment, on the row named by the "table" and "row_id"
 * intent extras. getIntentData reads the target ids. When a "ReName" extra is present it shows the
 * quoted original, and otherwise it hides the quote area. The confirm button checks that the text
 * is not blank, shows a dialog and calls MeetStrutsProtocol.addComment. handleMessage closes the
 * dialog and on success decodes the returned CommentModel and hands it to IntentControl; on
 * failure it shows the server's "error" field as a toast.
 */
package com.melvobex.tanew.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.RegularExpressionUtil;
import com.melvobex.tanew.model.CommentModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.control.IntentControl;
import com.melvobex.tanew.ui.activity.protocol.MeetStrutsProtocol;
import com.melvobex.tanew.util.JsonUtil;

/**
 * 发送评论
 */
public class SendCommentAct extends MyBaseActivity implements Handler.Callback {

	private EditText sendCom_et_Comment;
	private LinearLayout sendCom_lay_ReComment;
	private TextView sendCom_tv_ReComment, sendCom_tv_Sure;

	/**
	 * These start as "", but table and row_id take the raw extras, which are null when those
	 * extras are absent; the other ids go through checkNull.
	 */
	private String table = "", row_id = "", app_uid = "", content = "",
			to_comment_id = "", to_uid = "";
	/**
	 * This public static field is replaced each time the screen is created.
	 */
	public static Handler handler = null;

	public static final int SENDCOMMENT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_sendcomment);
		initView();
		initTitle();
		getIntentData();
		// The handler is assigned after the views and extras are set up and before any click can
		// send a request.
		handler = new Handler(this);
	}

	private void initTitle() {
		setTitle("评论");
	}

	@Override
	public void initView() {
		sendCom_et_Comment = (EditText) findViewById(R.id.sendCom_et_Comment);
		sendCom_tv_ReComment = (TextView) findViewById(R.id.sendCom_tv_ReComment);
		sendCom_tv_Sure = (TextView) findViewById(R.id.sendCom_tv_Sure);
		sendCom_lay_ReComment = (LinearLayout) findViewById(R.id.sendCom_lay_ReComment);
		sendCom_tv_Sure.setOnClickListener(this);
	}

	private void getIntentData() {
		table = getIntent().getStringExtra("table");
		row_id = getIntent().getStringExtra("row_id");
		app_uid = RegularExpressionUtil.checkNull(getIntent().getStringExtra(
				"app_uid"));
		to_comment_id = RegularExpressionUtil.checkNull(getIntent()
				.getStringExtra("to_comment_id"));
		to_uid = RegularExpressionUtil.checkNull(getIntent().getStringExtra(
				"to_uid"));
		// 有回复对象时显示原文
		if (getIntent().getStringExtra("ReName") != null) {
			String name = getIntent().getStringExtra("ReName");
			String comment = getIntent().getStringExtra("ReComment");
			// The quote is shown as "name:comment" followed by a fixed suffix that marks it as the
			// original text.
			sendCom_tv_ReComment.setText(name + ":" + comment + "(此处是原文)");
		} else {// 否则隐藏回复内容View
			sendCom_lay_ReComment.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.sendCom_tv_Sure:// 确认
			// Blank input stops here, before any dialog is shown or request is sent.
			if (!check()) {
				break;
			}
			showDialog(this);
			// The text is read again after check and trimmed, so the content sent is the same text
			// that was validated.
			content = sendCom_et_Comment.getText().toString().trim();
			MeetStrutsProtocol.addComment(SendCommentAct.this, handler,
					SENDCOMMENT, table, row_id, app_uid, content,
					to_comment_id, to_uid);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		endDialog();
		switch (msg.what) {
		case SENDCOMMENT:
			// Success is tested with getSuccessCode, and the failure text is taken from the
			// response's "error" field in the else branch.
			if (JsonUtil.getSuccessCode(msg.obj.toString())) {
				showLongToast("发布成功!");
				CommentModel commentModel = new Gson().fromJson(
						JsonUtil.getData(msg.obj.toString(), "data"),
						CommentModel.class);
				IntentControl.IntentFinishSendCommentSetResult(this,
						commentModel);
			} else {
				showLongToast(JsonUtil.getData(msg.obj.toString(), "error"));
			}
			break;
		default:
			break;
		}
		return false;
	}

	private boolean check() {
		boolean flag = true;
		// The text is trimmed first, so input made only of whitespace also counts as empty.
		if (sendCom_et_Comment.getText().toString().trim().equals("")) {
			showLongToast("回复不能为空!");
			flag = false;
		}
		return flag;
	}
}
