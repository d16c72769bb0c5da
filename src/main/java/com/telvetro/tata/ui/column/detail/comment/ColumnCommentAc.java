/*
 * Shows the comments of one column: a hot list and a paged list of all comments, fetched from the
 * server and handed to a shared adapter. The user can post a comment, reply to a tapped comment,
 * delete their own comment, like or unlike, and report. Tapping an item stores it in commentInfo,
 * and the reply, delete and report actions later read that field. pager_index, loaded_index and
 * isClearData coordinate the refresh callbacks with the list response. commentNum is adjusted
 * after each accepted change and is returned to the caller when the screen closes.
 */
package com.telvetro.tata.ui.column.detail.comment;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYSoftKeyboard;
import cn.zy.views.PullToRefreshView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ColumnComment;
import com.telvetro.tata.entity.ItemRadioComment;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.column.detail.comment.adapter.CommentAdapter;
import com.telvetro.tata.ui.column.helper.ColumnCommentViewHelper;
import com.telvetro.tata.ui.radio.comment.RadioCommentAC;
import com.telvetro.tata.ui.radio.comment.dialog.CommentDeleteDialog;
import com.telvetro.tata.ui.radio.comment.dialog.CommentDialog;
import com.telvetro.tata.ui.radio.comment.dialog.CommentInformDialog;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the adapter's callback target, so item taps and like taps from CommentAdapter come
 * back to this activity.
 */
@SetContentView(R.layout.ac_column_comment)
public class ColumnCommentAc extends TaTaAc implements PullToRefreshView
		.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, ColumnCommentViewHelper {
	/**
	 * finishAc stores the count under this key as a String, not an int, so readers must parse it.
	 */
	public static final String KEY_COMMENT_NUM = "key_comment_num";
	/**
	 * Seeded from all_comment_count in the hot-list response, then changed locally: plus one per
	 * accepted add or reply, minus one per delete.
	 */
	public int commentNum = 0;
	private String column_id;
	@FindView
	private TextView tv_title_center;
	@FindView
	private PullToRefreshView prv_comment;
	@FindView
	private RecyclerView rv_comment;
	@FindView
	private EditText et_send_message;
	@FindView
	private Button btn_send;
	/**
	 * Created eagerly because deleteComment and onDiggClickListener read its size even if no
	 * hot-list response has been accepted yet.
	 */
	private ArrayList<ColumnComment.ColumnCommentInfo> hotCommentList = new ArrayList<>();
	private ArrayList<ColumnComment.ColumnCommentInfo> allCommentList;
	/**
	 * The comment most recently tapped in the list. Reply, delete and report all read its id, so
	 * onItemClickListener must run before any of them.
	 */
	private ColumnComment.ColumnCommentInfo commentInfo;
	private CommentAdapter commentAdapter;
	private RadioCommentAC.SkipOrigin skipOrigin; // 跳转来源
	/**
	 * When true, the next accepted list response replaces allCommentList instead of appending to
	 * it. It also decides which refresh indicator that response closes.
	 */
	private boolean isClearData;
	/**
	 * 1-based page to request next. loaded_index is the last page whose response was accepted. For
	 * example, after page 3 loads, a footer refresh asks for 4; if page 4 fails, loaded_index
	 * stays 3 and the next footer pull asks for 4 again.
	 */
	private int pager_index = 1;
	private int loaded_index = 0;
	private CommentDialog commentDialog;
	private CommentDeleteDialog commentDeleteDialog;
	private CommentInformDialog commentInformDialog;
	public String detail_url;
	/**
	 * Message 0 clears focus and then requests it again, so onFocusChange fires with hasFocus true
	 * even when the field already had focus. That switches the soft input mode and shows the
	 * keyboard.
	 */
	private Handler replyHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0) {
				if (et_send_message.hasFocus()) {
					et_send_message.clearFocus();
				}
				et_send_message.requestFocus();
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	protected void initViews() {
		setTitleBar(R.mipmap.icon_prev, getString(R.string.comment), null);
		setViewsClickByID(R.id.btn_send, R.id.btn_title_right);
		// The column id is sent with the hot-list, list and add requests.
		column_id = getIntent().getStringExtra("key_column_id");
		skipOrigin = (RadioCommentAC.SkipOrigin) getIntent().getSerializableExtra
				("key_skip_origin"); // 获取跳转来源
		setTitle();
		// Resize mode is set only while typing, so the window shrinks for the keyboard. Losing
		// focus restores no-resize mode and hides the keyboard.
		et_send_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams
							.SOFT_INPUT_ADJUST_RESIZE);
					ZYSoftKeyboard.show(activity, et_send_message);
				} else {
					getWindow().setSoftInputMode(WindowManager.LayoutParams
							.SOFT_INPUT_ADJUST_NOTHING);
					ZYSoftKeyboard.hide(activity, et_send_message);
				}
			}
		});
		et_send_message.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A whitespace-only entry such as "  " trims to empty, so the send button stays
				// disabled.
				if (s.length() == 0 || TextUtils.isEmpty(et_send_message.getText().toString
						().trim())) {
					btn_send.setEnabled(false);
					// The two-argument getColor(int, Theme) exists from API 23 (M) on; older
					// devices use the single-argument form.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						btn_send.setTextColor(activity.getResources().getColor(R.color
								.txt_label, null));
					} else {
						btn_send.setTextColor(activity.getResources().getColor(R.color
								.txt_label));
					}
				} else {
					btn_send.setEnabled(true);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						btn_send.setTextColor(activity.getResources().getColor(R.color
								.txt_one_level, null));
					} else {
						btn_send.setTextColor(activity.getResources().getColor(R.color
								.txt_one_level));
					}
				}
			}
		});
		prv_comment.setOnFooterRefreshListener(this);
		prv_comment.setOnHeaderRefreshListener(this);
		rv_comment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
				false));
		commentAdapter = new CommentAdapter(activity, this);
		rv_comment.setAdapter(commentAdapter);
		// Image loading is paused during any scroll or fling and resumed only once scrolling is
		// idle.
		rv_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					ImageLoader.getInstance().resume();
				} else {
					ImageLoader.getInstance().pause();
				}
			}

		});
		// Both requests start at once and are independent. The title count and detail_url come
		// only from the hot-list response.
		getHotCommentList();
		getCommentList();
	}

	private void setTitle() {
		// Only when opened from the msg origin does the title bar get a right-hand button, the one
		// handled as btn_title_right.
		if (skipOrigin != null && skipOrigin == RadioCommentAC.SkipOrigin.msg) {
			setTitleBar(R.mipmap.icon_prev, getString(R.string.comment), getString(R.string
					.read_full_text_information));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_title_right:
				// detail_url is filled by the hot-list response, so this tap does nothing until
				// that response has been accepted.
				if (!TextUtils.isEmpty(detail_url)) {
					TaTaIntent.getInstance().go2ColumnDetailAc(activity, detail_url);
				}
				break;
			case R.id.btn_send:
				String content = et_send_message.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					showToast("请输入回复内容");
					break;
				}
				// The btn_reply case sets a hint beginning with the reply prefix. That hint
				// selects addReplyComment, and addReplyComment restores the default hint after
				// success.
				if (et_send_message.getHint() != null && et_send_message.getHint().toString()
						.startsWith("回复")) {
					addReplyComment(content);
				} else {
					addComment(content);
				}
				break;
			case R.id.btn_reply: // 回复
				et_send_message.setHint("回复" + commentInfo.getUname() + ":");
				// Focus is requested 100 ms later through the handler instead of right away.
				replyHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						replyHandler.sendEmptyMessage(0);
					}
				}, 100);
				break;
			case R.id.btn_delete:
				deleteComment();
				break;
			default:
				// Every id not matched above, such as the title's back button, closes the screen
				// through finishAc so the count is returned.
				finishAc();
				break;
		}
	}

	/**
	 * 获取热门评论列表
	 */
	private void getHotCommentList() {
		network(new TaTaStringRequest(Request.Method.GET, "https://app2.comments.example/column/comment/hot-list", new
				Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Base<ColumnComment> base = getGson().fromJson(s, new TypeToken<Base<ColumnComment>>() {
				}.getType());
				if (base.checkData(base, activity)) {
					ArrayList<ColumnComment.ColumnCommentInfo> list = (ArrayList<ColumnComment.ColumnCommentInfo>) base.getData().getList();
					detail_url = base.getData().getColumn_info().getDetail_url();
					// The list is refilled in place, so the adapter always holds the same
					// hotCommentList object.
					if (hotCommentList == null) {
						hotCommentList = new ArrayList<>();
					}
					hotCommentList.clear();
					if (list != null) {
						hotCommentList.addAll(list);
					}
					commentAdapter.setHotCommentList(hotCommentList);
					commentNum = base.getData().getAll_comment_count();
					tv_title_center.setText(String.format(getString(R.string.column_comment_num), commentNum));
				}
			}
		}, errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("uid", TaTaApplication.getInstance().getUserId_2());
				map.put("column_id", column_id);
				return encrypt(map);
			}
		});
	}

	/**
	 * 获取评论列表
	 */
	private void getCommentList() {
		network(new TaTaStringRequest(Request.Method.GET, "https://app2.comments.example/column/comment/list", new Response
				.Listener<String>() {
			@Override
			public void onResponse(String s) {
				// The pending indicator is closed before parsing, so the spinner stops even when
				// checkData rejects the response.
				if (isClearData) {
					prv_comment.onHeaderRefreshComplete();
				} else {
					prv_comment.onFooterRefreshComplete();
				}
				Base<ColumnComment> base = getGson().fromJson(s, new TypeToken<Base<ColumnComment>>() {
				}.getType());
				if (base.checkData(base, activity)) {
					// The page counter advances only on an accepted response, which lets a failed
					// page be requested again.
					loaded_index = pager_index;
					ArrayList<ColumnComment.ColumnCommentInfo> list = (ArrayList<ColumnComment.ColumnCommentInfo>) base.getData().getList();
					if (allCommentList == null) {
						allCommentList = new ArrayList<>();
					}
					// Old items are cleared only when the new first page arrives, so they stay
					// visible during a header refresh. The flag is then reset so later pages
					// append.
					if (isClearData) {
						allCommentList.clear();
						isClearData = false;
					}
					if (list != null) {
						allCommentList.addAll(list);
					}
					commentAdapter.setAllCommentList(allCommentList);
				}
			}
		}, errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("uid", TaTaApplication.getInstance().getUserId_2());
				map.put("column_id", column_id);
				// pager_index is 1-based. Header refresh resets it to 1, and footer refresh
				// sets it to the page after the last one that loaded.
				map.put("page", String.valueOf(pager_index));
				map.put("size", String.valueOf(TaTaConstants.DEFAULT_SIZE_PER_PAGE));
				return encrypt(map);
			}
		});
	}

	/**
	 * 添加评论
	 */
	private void addComment(final String content) {
		network(new TaTaStringRequest(Request.Method.POST, "https://app2.comments.example/column/comment/add", et_send_message, new Response
				.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Base<ColumnComment> base = getGson().fromJson(s, new TypeToken<Base<ColumnComment>>() {
				}.getType());
				if (base.checkData(base, activity)) {
					// The new comment goes to index 0 of the all-comments list, and the view
					// scrolls to the top to show it.
					allCommentList.add(0, base.getData().getInfo());
					commentAdapter.setAllCommentList(allCommentList);
					et_send_message.setText("");
					rv_comment.smoothScrollToPosition(0);
					commentNum++;
					tv_title_center.setText(String.format(getString(R.string.column_comment_num), commentNum));
				}
			}
		}, errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("uid", TaTaApplication.getInstance().getUserId_2());
				map.put("column_id", column_id);
				map.put("content", content);
				return encrypt(map);
			}
		});
	}

	/**
	 * 回复评论
	 */
	private void addReplyComment(final String content) {
		network(new TaTaStringRequest(Request.Method.POST, "https://app2.comments.example/column/comment/reply", new Response
				.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Base<ColumnComment> base = getGson().fromJson(s, new TypeToken<Base<ColumnComment>>() {
				}.getType());
				if (base.checkData(base, activity)) {
					// A reply is inserted at the top of the all-comments list as its own entry,
					// not nested under the parent comment.
					allCommentList.add(0, base.getData().getInfo());
					commentAdapter.setAllCommentList(allCommentList);
					// Restoring the default hint makes the next send take the addComment path
					// again.
					et_send_message.setHint(getString(R.string.radio_comment_edit_hint));
					et_send_message.setText(null);
					et_send_message.clearFocus();
					rv_comment.smoothScrollToPosition(0);
					commentNum++;
					tv_title_center.setText(String.format(getString(R.string.column_comment_num), commentNum));
				}
			}
		}, errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("uid", TaTaApplication.getInstance().getUserId_2());
				map.put("comment_id", commentInfo.getComment_id());
				map.put("content", content);
				return encrypt(map);
			}
		});
	}

	/**
	 * 删除评论
	 */
	private void deleteComment() {
		network(new TaTaStringRequest(Request.Method.POST, "https://app2.comments.example/column/comment/del", new Response
				.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Base<ItemRadioComment> base = getGson().fromJson(s, new TypeToken<Base<ItemRadioComment>>() {
				}.getType());
				if (base.checkData(base, activity)) {
					// The i-- after each removal re-checks the element that shifted into slot i.
					// Every entry with the deleted id is removed from both lists.
					for (int i = 0; i < allCommentList.size(); i++) {
						if (commentInfo.getComment_id().equals(allCommentList.get(i).getComment_id())) {
							allCommentList.remove(i--);
						}
					}
					for (int i = 0; i < hotCommentList.size(); i++) {
						if (commentInfo.getComment_id().equals(hotCommentList.get(i).getComment_id())) {
							hotCommentList.remove(i--);
						}
					}
					commentAdapter.setCommentList(allCommentList, hotCommentList);
					// The count is floored at zero, so a delete never makes it negative.
					commentNum = commentNum == 0 ? commentNum : (commentNum - 1);
					tv_title_center.setText(String.format(getString(R.string.column_comment_num), commentNum));
				}
			}
		}, errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("uid", TaTaApplication.getInstance().getUserId_2());
				map.put("comment_id", commentInfo.getComment_id());
				return encrypt(map);
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Footer refresh asks for the page after the last accepted one and keeps isClearData
		// false, so results append.
		pager_index = loaded_index + 1;
		isClearData = false;
		getCommentList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header refresh restarts at page 1 and reloads the hot list, which also refreshes
		// commentNum and detail_url.
		pager_index = 1;
		isClearData = true;
		prv_comment.setLockFooter(false);
		getCommentList();
		getHotCommentList();
	}

	@Override
	public void onItemClickListener(ColumnComment.ColumnCommentInfo commentInfo) {
		this.commentInfo = commentInfo;
		// Both dialogs are created once and reused. The author of the tapped comment gets the
		// delete dialog; anyone else gets the general comment dialog.
		if (commentDialog == null) {
			commentDialog = new CommentDialog(activity, this, CommentDialog.CommentType.column);
		}
		if (commentDeleteDialog == null) {
			commentDeleteDialog = new CommentDeleteDialog(activity, this);
		}
		if (commentInfo.getUid().equals(TaTaApplication.getInstance().getUserId_2())) {
			commentDeleteDialog.show();
		} else {
			commentDialog.show();
		}
	}

	@Override
	public void onDiggClickListener(final ColumnComment.ColumnCommentInfo commentInfo, final
	int position) {
		// An is_digg value of "0" means the comment is not liked yet, so this request likes it.
		// Any other value sends the cancel request.
		final boolean is_digg = commentInfo.getIs_digg().equals("0"); // 点赞操作
		String url = is_digg ? "https://app2.comments.example/column/comment/do-digg"
				: "https://app2.comments.example/column/comment/cancel-digg";
		network(new TaTaStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Base<Map<String, String>> base = getGson().fromJson(s, new TypeToken<Base<Map<String, String>>>() {
				}.getType());
				if (base.checkData(base, activity)) {
					int pos = position;
					// The new count starts from the tapped item's count. Unliking never drops it
					// below zero.
					int count = commentInfo.getDigg_count();
					if (is_digg) {
						count = count + 1;
					} else if (count > 0) {
						count = count - 1;
					}
					// position indexes the adapter, with hot comments first and all comments after
					// them. For example, with 3 hot comments, position 5 maps to allCommentList
					// index 2. With no hot comments, position is used unchanged.
					if (position < hotCommentList.size()) {
						// The like state is taken from the server's is_digg value, not from the
						// local toggle.
						hotCommentList.get(position).setIs_digg(base.getData().get("is_digg"));
						hotCommentList.get(position).setDigg_count(count);
					} else {
						if (hotCommentList.size() > 0) {
							pos = position - hotCommentList.size();
						}
						allCommentList.get(pos).setIs_digg(base.getData().get("is_digg"));
						allCommentList.get(pos).setDigg_count(count);
					}
					commentAdapter.notifyDataSetChanged();
				}
			}
		}, errorListener){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("uid", TaTaApplication.getInstance().getUserId_2());
				map.put("comment_id", commentInfo.getComment_id());
				return encrypt(map);
			}
		});
	}

	//评论举报
	public void showReportDialog() {
		if (commentInformDialog == null) {
			commentInformDialog = new CommentInformDialog(activity);
		}
		// Reports the comment stored by the last onItemClickListener call.
		commentInformDialog.show(commentInfo.getComment_id(), commentInfo.getUid());
	}

    /**
     * Back goes through finishAc so the updated count is returned to the caller.
     */
    @Override
    public void onBackPressed() {
        finishAc();
    }

    private void finishAc() {
		// intent is an inherited field. The count is sent as text under KEY_COMMENT_NUM with
		// RESULT_OK.
		intent.putExtra(KEY_COMMENT_NUM, commentNum + "");
		setResult(RESULT_OK, intent);
		finish();
	}
}
