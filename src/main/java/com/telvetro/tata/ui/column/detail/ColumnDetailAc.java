/*
 * Shows a column page in a WebView and waits for the page to call tata.setColumnDetail with JSON;
 * until that call arrives, the comment and share buttons do nothing. The parsed details feed the
 * comment count label, the comment screen and two share paths. One path is the share dialog; the
 * other is a contact picker whose result opens a dialog that sends the column as an IM message.
 */
package com.telvetro.tata.ui.column.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ColumnDetails;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.column.detail.comment.ColumnCommentAc;
import com.telvetro.tata.ui.column.helper.ColumnDetailViewHelper;
import com.telvetro.tata.ui.gm.share.LinkmanListAc;
import com.telvetro.tata.ui.radio.comment.RadioCommentAC;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaSendIMMsg;
import com.telvetro.umeng.share.ShareDialog;
import com.telvetro.umeng.share.ShareToLinkmanDialog;

/**
 * 专栏详情: 网页显示("key_column_url"), 网页通过js对象"tata"的setColumnDetail(json)交回专栏信息,
 * 之后可评论和分享
 */
@SetContentView(R.layout.ac_column_detail)
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class ColumnDetailAc extends TaTaAc implements ColumnDetailViewHelper {

	// Request codes for startActivityForResult; they only need to differ so onActivityResult can
	// route each result.
	private static final int REQUEST_COMMENT_CODE = 0x1C0;
	private static final int REQUEST_LINKMAN_CODE = 0x1C1;

	@FindView
	private WebView wv_column;
	@FindView
	private TextView tv_comment_num;

	private ColumnDetails columnDetails;
	private ShareDialog shareDialog;
	private ShareToLinkmanDialog shareToLinkmanDialog;
	// Contact id picked in LinkmanListAc. The send listener reads it at click time, so it must be
	// set before showShareToLinkmanDialog runs.
	private String linkmanID;

	@Override
	protected void initViews() {
		setTitleBar(R.mipmap.icon_prev, getString(R.string.column_detail), R.mipmap.icon_share);
		setViewsClickByID(R.id.tv_comment_num);
		// Scripts and DOM storage are enabled so the page can run and reach the tata bridge added
		// below.
		wv_column.getSettings().setJavaScriptEnabled(true);
		wv_column.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView, which also builds the
		// history that onBackPressed walks.
		wv_column.setWebViewClient(new WebViewClient());
		wv_column.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void setColumnDetail(final String json) {
				// JavascriptInterface methods run on a WebView thread, so both parsing and the
				// label update are posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setColumnDetailData(getGson().fromJson(json, ColumnDetails.class));
					}
				});
			}
		}, "tata");
		// Loaded after the bridge is added, so the page can find tata from its first script.
		wv_column.loadUrl(intent.getStringExtra("key_column_url"));
	}

	@Override
	public void setColumnDetailData(ColumnDetails columnDetails) {
		if (columnDetails == null) {
			return;
		}
		// Accepts both JSON shapes: if the fields are wrapped in info, that inner object is kept;
		// otherwise the top level is used. A later call replaces the stored details.
		this.columnDetails = columnDetails.getInfo() != null ? columnDetails.getInfo() : columnDetails;
		tv_comment_num.setText(getString(R.string.comment_num, this.columnDetails.getComment_count()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_comment_num:
			if (columnDetails != null) {
				// Started with a request code so the comment screen can hand back an updated
				// count.
				TaTaIntent.getInstance().go2ColumnCommentAc(activity, columnDetails.getColumn_id(),
						RadioCommentAC.SkipOrigin.column, REQUEST_COMMENT_CODE);
			}
			break;
		case R.id.ibtn_title_right:
			if (columnDetails != null) {
				showShareDialog();
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void showShareDialog() {
		// Created once; later calls reuse it and only refresh the title, brief, cover and
		// share_url that it shows.
		if (shareDialog == null) {
			shareDialog = new ShareDialog(activity, true);
			shareDialog.setShareToLinkmanListener(new ShareDialog.ShareToLinkmanListener() {
				@Override
				public void onShareToLinkman() {
					// Opens the contact picker for a result, and the share continues in
					// onActivityResult.
					startAcForRes(new Intent(activity, LinkmanListAc.class), REQUEST_LINKMAN_CODE);
					shareDialog.dismiss();
				}
			});
		}
		shareDialog.show(columnDetails.getTitle(), columnDetails.getBrief(), columnDetails.getFront_cover(),
				columnDetails.getShare_url());
	}

	private void showShareToLinkmanDialog() {
		if (shareToLinkmanDialog == null) {
			shareToLinkmanDialog = new ShareToLinkmanDialog(activity, new ShareToLinkmanDialog.OnSendClickListener() {
				@Override
				public void onSendClick(String msg) {
					// Sender data comes from the locally stored current user at send time.
					UserInfo userInfo = TaTaLocal.getInstance().getCurrentUserInfoFromDB();
					// This path sends detail_url, while the share dialog above uses share_url.
					TaTaSendIMMsg.getInstance().sendShareColumnDetail(columnDetails.getColumn_id(),
							userInfo.getUid(), userInfo.getUname(), columnDetails.getTitle(),
							columnDetails.getBrief(), columnDetails.getFront_cover(),
							columnDetails.getDetail_url(), msg, linkmanID);
					showToast(R.string.share_success);
					shareToLinkmanDialog.dismiss();
				}
			});
		}
		shareToLinkmanDialog.show(columnDetails.getFront_cover(), columnDetails.getTitle());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results and results without data are ignored, leaving the label and linkmanID
		// unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_COMMENT_CODE) {
			tv_comment_num.setText(getString(R.string.comment_num,
					data.getStringExtra(ColumnCommentAc.KEY_COMMENT_NUM)));
		} else if (requestCode == REQUEST_LINKMAN_CODE) {
			// The key matches the one LinkmanListAc writes, and the value is the chosen contact's
			// uid.
			linkmanID = data.getStringExtra("intent_esusername_key");
			showShareToLinkmanDialog();
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through page history first; the activity closes only when the WebView has
		// nothing left to go back to.
		if (wv_column.canGoBack()) {
			wv_column.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
