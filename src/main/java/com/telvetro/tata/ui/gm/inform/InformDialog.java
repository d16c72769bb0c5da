/*
 * Bottom dialog with report, clear, black-list and cancel buttons. Callers pick a mode through the
 * show overloads: chat mode shows clear and the black-list toggle, while report-only mode hides
 * both. Report opens InformAc for a topic join when an id is set and for the user otherwise. Clear
 * and black-list clicks go to the supplied listener.
 */
package com.telvetro.tata.ui.gm.inform;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;
import com.telvetro.tata.utils.TaTaIntent;

/***
 * 更多操作对话框: 举报, (聊天页)清除记录和黑名单
 */
public class InformDialog extends ZYDialog {

	private View.OnClickListener onClickListener;
	private Button btn_clear, btn_black_list;
	private boolean isInBlackList;
	private String topicJoinID, userID;

	public InformDialog(Activity activity) {
		super(activity, R.style.dialog_style_btm_in_btm_out);
	}

	/**
	 * @param onClickListener 接收清除和黑名单按钮的点击
	 */
	public InformDialog(Activity activity, View.OnClickListener onClickListener) {
		this(activity);
		this.onClickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_inform);
		setGravityBottom();
		btn_clear = (Button) findViewById(R.id.btn_clear);
		btn_black_list = (Button) findViewById(R.id.btn_black_list);
		// Runs on the first show(), so the button fields stay null until then.
		setViewsClickByID(R.id.btn_clear, R.id.btn_black_list, R.id.btn_inform, R.id.btn_cancel);
	}

	/**
	 * 聊天页: 清除记录, 加入或移出黑名单, 举报用户
	 */
	public void show(View.OnClickListener onClickListener, boolean isInBlackList, String userID) {
		this.onClickListener = onClickListener;
		this.isInBlackList = isInBlackList;
		// Passes no topic join id, so reporting from this mode always targets the user.
		show(true, true, null, userID);
	}

	/**
	 * 举报动态(topic_join_id不为空)或用户
	 */
	public void show(String topic_join_id, String user_id) {
		show(false, false, topic_join_id, user_id);
	}

	public void show(boolean isShowClear, boolean isShowBlackList, String topic_join_id, String user_id) {
		this.topicJoinID = topic_join_id;
		this.userID = user_id;
		// super.show() comes first because it triggers onCreate, which assigns btn_clear and
		// btn_black_list used below.
		super.show();
		btn_clear.setVisibility(isShowClear ? View.VISIBLE : View.GONE);
		btn_black_list.setVisibility(isShowBlackList ? View.VISIBLE : View.GONE);
		// isInBlackList is set only by the chat overload; in other modes this button is hidden, so
		// its earlier value is not seen.
		btn_black_list.setText(isInBlackList ? R.string.black_list_remove : R.string.black_list_add);
	}

	@Override
	public void onClick(View v) {
		// Every click closes the dialog first, cancel included.
		dismiss();
		if (v.getId() == R.id.btn_inform) {
			if (!TextUtils.isEmpty(topicJoinID)) {
				TaTaIntent.getInstance().go2InformAc(activity, InformAc.InformType.TOPIC_JOIN, null, topicJoinID, userID);
			} else {
				TaTaIntent.getInstance().go2InformAc(activity, InformAc.InformType.USER, null, null, userID);
			}
		} else if (v.getId() != R.id.btn_cancel && onClickListener != null) {
			onClickListener.onClick(v);
		}
	}
}
