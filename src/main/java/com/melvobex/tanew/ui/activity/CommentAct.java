/*
 * Shows a paged, pull-to-refresh list of comments for one "topic" row, whose row_id and uid come
 * from the launching intent. initData creates the handler, binds the adapter to a list it keeps
 * for the whole screen, and requests page 0. Pulling down resets page to 0 and pulling up advances
 * it. Every server reply then arrives in handleMessage, which merges pages through setListData and
 * updates the count label. The adapter is handed the same handler and the DIGGCOMMENT and
 * REPORTCOMMENT codes, and comments written in SendCommentAct are inserted at the top on return.
 * Leaving through back or the left title button hands the current comment count back to the
 * caller.
 */
package com.melvobex.tanew.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvetro.tata.R;
import com.melvobex.tanew.model.CommentModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.protocol.MeetStrutsProtocol;
import com.melvobex.tanew.ui.adapter.CommentAdapter;
import com.melvobex.tanew.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentAct extends MyBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		Handler.Callback {

	private ListView comment_lv;
	private PullToRefreshListView comment_plv;
	private CommentAdapter commentAdapter;
	private TextView comment_tv_CommentNum;
	/**
	 * Public and static, so it always points at the handler of the most recently created instance;
	 * initData assigns it.
	 */
	public static Handler handler;
	/**
	 * Values of Message.what that handleMessage switches on; the adapter is given the like and
	 * report codes so its replies route here.
	 */
	public static final int GETCOMMENTLIST = 0X01;
	public static final int DIGGCOMMENT = 0X02;
	public static final int REPORTCOMMENT = 0X03;

	/**
	 * Zero-based page index, sent as a string together with a page size of "20".
	 */
	private int page = 0;
	private String limit = "20";
	/**
	 * Kept as a decimal string because it is both shown as text and returned as an extra; it is
	 * parsed with Integer.parseInt when incremented, which throws if it holds anything but an
	 * integer.
	 */
	private String comment_count = "0";
	private String row_id;
	private String uid;
	private List<CommentModel> listCommentModels;
	/**
	 * Request codes matched in onActivityResult; both branches there do the same thing.
	 */
	private static final int INTENTTOCOMMENTLIST = 0X04;
	private static final int RETURNSENDCOMMENT = 0X01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_comment);
		initView();
		setTitle();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK with data changes anything, so a cancelled send leaves the list and
		// count as they were.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case RETURNSENDCOMMENT:
				CommentModel newComment = (CommentModel) data.getSerializableExtra("CommentModel");
				// Index 0 puts the new comment at the top, and the count string goes up by one,
				// e.g. "5" becomes "6".
				listCommentModels.add(0, newComment);
				commentAdapter.notifyDataSetChanged();
				comment_count = (Integer.parseInt(comment_count) + 1) + "";
				comment_tv_CommentNum.setText(comment_count);
				break;
			case INTENTTOCOMMENTLIST:
				CommentModel commentModel = (CommentModel) data.getSerializableExtra("CommentModel");
				listCommentModels.add(0, commentModel);
				commentAdapter.notifyDataSetChanged();
				comment_count = (Integer.parseInt(comment_count) + 1) + "";
				comment_tv_CommentNum.setText(comment_count);
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// setResult must come before finish so the caller receives the updated comment_count.
			Intent resultIntent=new Intent();
			resultIntent.putExtra("comment_count", comment_count);
			setResult(RESULT_OK, resultIntent);
			finish();
			break;
		}
		return false;
	}
	
	private void setTitle() {
		setTitle("评论");
		setRightImg(R.drawable.icon_wirte_comment);
	}

	@Override
	public void initView() {
		comment_tv_CommentNum = (TextView) findViewById(R.id.comment_tv_CommentNum);
		comment_plv = (PullToRefreshListView) findViewById(R.id.comment_plv);
		comment_plv.setOnRefreshListener(this);
		// BOTH enables pull-down (reload page 0) and pull-up (next page).
		comment_plv.setMode(PullToRefreshBase.Mode.BOTH);
		comment_lv = comment_plv.getRefreshableView();
	}

	private void initData() {
		// Created before the adapter, which receives this handler as a constructor argument.
		handler = new Handler(this);
		listCommentModels = new ArrayList<CommentModel>();
		row_id = getIntent().getStringExtra("row_id");
		uid = getIntent().getStringExtra("uid");
		commentAdapter = new CommentAdapter(this, listCommentModels, R.layout.adapter_comment, handler, row_id, uid,
				DIGGCOMMENT, REPORTCOMMENT, "topic", this);
		comment_lv.setAdapter(commentAdapter);
		// The dialog is dismissed in handleMessage when the first reply arrives.
		showDialog(this, "获取评论列表中,请稍后...");
		MeetStrutsProtocol.getCommentList(this, handler, GETCOMMENTLIST, "topic", row_id, limit, page + "");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		MeetStrutsProtocol.getCommentList(this, handler, GETCOMMENTLIST, "topic", row_id, limit, page + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page is advanced before the request; handleMessage steps it back if the reply fails its
		// check.
		page++;
		MeetStrutsProtocol.getCommentList(this, handler, GETCOMMENTLIST, "topic", row_id, limit, page + "");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Ends the dialog and the refresh animation for every reply, whichever request it answers.
		endDialog();
		comment_plv.onRefreshComplete();
		switch (msg.what) {
		case GETCOMMENTLIST:
			// On a failed check past page 0, page is decremented so the next pull-up asks for the
			// same page again, e.g. a failing page 2 falls back to 1.
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				List<CommentModel> listCommentModels = new Gson().fromJson(
						JsonUtil.getData(msg.obj.toString(), "data"), new TypeToken<List<CommentModel>>() {
						}.getType());
				setListData(listCommentModels);
				// The server's comment_count replaces the local one, overriding any increments
				// from onActivityResult.
				comment_count = JsonUtil.getData(msg.obj.toString(), "comment_count");
				comment_tv_CommentNum.setText(comment_count + "");
			} else if (page > 0) {
				page--;
			}
			break;
		case DIGGCOMMENT:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				showLongToast("点赞成功!");
				// The adapter is told about a like only after the server reply passes the check.
				commentAdapter.diggComment();
			}
			break;
		case REPORTCOMMENT:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				showLongToast("举报成功!");
			}
			break;
		}
		return false;
	}

	private void setListData(List<CommentModel> listCommentModels) {
		// An empty page leaves the list as it is and only shows a toast.
		if (listCommentModels.size() == 0) {
			showLongToast("暂无数据");
		} else {
			// Page 0 replaces the contents and later pages append; the list is changed in place
			// because the adapter holds this same object.
			if (page == 0) {
				this.listCommentModels.clear();
				this.listCommentModels.addAll(listCommentModels);
			} else {
				this.listCommentModels.addAll(listCommentModels);
			}
			commentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_left:
			// The left title button returns the count exactly as the back key does.
			Intent resultIntent=new Intent();
			resultIntent.putExtra("comment_count", comment_count);
			setResult(RESULT_OK, resultIntent);
			finish();
			break;
		case R.id.lay_right:
			// Opens the editor for this topic row; its result comes back under
			// INTENTTOCOMMENTLIST.
			Intent intent = new Intent(this, SendCommentAct.class);
			intent.putExtra("table", "topic");
			intent.putExtra("app_uid", uid);
			intent.putExtra("row_id", row_id);
			startActivityForResult(intent, INTENTTOCOMMENTLIST);
			break;
		}
	}
}
