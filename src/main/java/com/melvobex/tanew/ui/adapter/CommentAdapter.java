/*
 * Binds comment rows for one item, whose table, row id and app uid are given at construction:
 * avatar, name, digg count and icon, time, text and an optional quoted reply. Tapping the count,
 * or choosing the first dialog option, sends a digg request through MeetStrutsProtocol with the
 * shared handler and records the row index in the static position. diggComment() later uses that
 * index to mark the row locally. Reply taps open SendCommentAct through a shared intent, and the
 * row dialog can also start a reply or a report.
 */
package com.melvobex.tanew.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.CalendarUtil;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.CommentModel;
import com.melvobex.tanew.ui.activity.SendCommentAct;
import com.melvobex.tanew.ui.activity.control.IntentControl;
import com.melvobex.tanew.ui.activity.protocol.MeetStrutsProtocol;
import com.melvobex.androidbaseutilbylucifer.util.adapter.CommonAdapter;
import com.melvobex.androidbaseutilbylucifer.util.adapter.ViewHolder;
import com.melvobex.tanew.util.TextUtil;
import com.melvobex.tanew.util.UserUtils;

import java.util.List;

public class CommentAdapter extends CommonAdapter<CommentModel> {

	/**
	 * Message codes passed with digg requests. The constructor overwrites both static values, so
	 * every instance uses the codes of the adapter built last.
	 */
	public static int DIGGCOMMENT = 1;//评论点赞
	public static int REPORTCOMMENT = 2;//举报评论用户举报id为5
	/**
	 * Static, so each new adapter replaces it with its own handler.
	 */
	public static Handler handler;
	private Dialog alertDialog = null;
	/**
	 * Row index of the latest digg tap. It is static, so every instance shares it, and
	 * diggComment() reads it.
	 */
	private static int position = 0;
	private Intent intent;
	private Context context;
	/**
	 * Dialog options; their indexes match the cases in the dialog's switch.
	 */
	private final String[] payStateDigg = {"赞", "回应她", "举报回应"};
	private List<CommentModel> mDatas;
	private String meetID = null;
	private String app_uid = null;
	private String table;
	private Activity activity;


	public CommentAdapter(Context context, List<CommentModel> mDatas,
						  int itemLayoutId, Handler mHandler, String meetID, String app_uid, int type_Digg, int type_Report, String table, Activity activity) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.mDatas = mDatas;
		this.meetID = meetID;
		this.app_uid = app_uid;
		handler = mHandler;
		CommentAdapter.DIGGCOMMENT = type_Digg;
		CommentAdapter.REPORTCOMMENT = type_Report;
		this.table = table;
		this.activity = activity;
	}


	@Override
	public void convert(ViewHolder helper, final CommentModel item, final int position) {
		SimpleDraweeView comment_iv_head = helper.getView(R.id.comment_iv_head);
		ImageView comment_iv_Comment = helper.getView(R.id.comment_iv_Comment);
		LinearLayout comment_lay_Comment = helper.getView(R.id.comment_lay_Comment);
		LinearLayout comment_lay_ReComment = helper.getView(R.id.comment_lay_ReComment);
		TextView comment_tv_Name = helper.getView(R.id.comment_tv_Name);
		TextView comment_tv_CommentNum = helper.getView(R.id.comment_tv_CommentNum);
		TextView comment_tv_CommentTime = helper.getView(R.id.comment_tv_CommentTime);
		TextView comment_tv_CommentContent = helper.getView(R.id.comment_tv_CommentContent);
		TextView comment_tv_ReCommentContent = helper.getView(R.id.comment_tv_ReCommentContent);

		// getAvatar_small() must be non-null here.
		UserUtils.setImage(item.getAvatar_small().getSrc(), comment_iv_head);
		comment_tv_Name.setText(item.getUname());
		// Null-safe check: any value other than "1", including null, shows the plain icon.
		if (item.getIs_digg() != null && item.getIs_digg().equals("1")) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.agree_icon_btn_high);
			comment_tv_CommentNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.agree_icon_btn);
			comment_tv_CommentNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
		// ctime is in seconds; for example "1500" becomes "1500000" milliseconds before
		// formatting. It must be numeric, or parseLong throws.
		comment_tv_CommentTime.setText(CalendarUtil.MilChangeDate(Long.parseLong(item.getCtime())*1000+""));
		comment_tv_CommentNum.setText(item.getDigg());
		comment_tv_CommentContent.setText(item.getContent());
		// The quoted block shows only when a reply target name exists. Both branches set
		// visibility, so a row never keeps an earlier state.
		if (item.getRe_name() == null) {
			comment_lay_ReComment.setVisibility(View.GONE);
		} else {
			comment_lay_ReComment.setVisibility(View.VISIBLE);
			comment_tv_ReCommentContent.setText(TextUtil.getTextStyle(item.getRe_content(), " --" + item.getRe_name(), context.getResources().getColor(R.color.dgreen)));
		}


		comment_tv_CommentNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点赞方法
				MeetStrutsProtocol.diggComment(context, handler, DIGGCOMMENT, item.getComment_id());
				// Stored after the request call returns; diggComment() updates this row.
				CommentAdapter.position = position;
			}
		});

		comment_iv_Comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Comments cannot be answered by their own author; the row's uid is compared with
				// the current member id.
				if (item.getUid().equals(MyApplication.getMid())) {
					ToastUtil.showLongToast(context, "不能对自己进行评论");
				} else {
					// intent is created at the end of convert, so it exists by the time any click
					// fires. The same object is reused for every row and every click, and these
					// extras overwrite earlier ones.
					intent.putExtra("to_comment_id", item.getComment_id());
					intent.putExtra("to_uid", item.getUid());
					intent.putExtra("ReName", item.getUname());
					intent.putExtra("ReComment", item.getContent());
					context.startActivity(intent);
				}
			}
		});
		comment_tv_ReCommentContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.getUid().equals(MyApplication.getMid())) {
					ToastUtil.showLongToast(context, "不能对自己进行评论");
				} else {
					// The reply targets the quoted comment, while the self check above still tests
					// the row author's uid.
					intent.putExtra("to_comment_id", item.getTo_comment_id());
					intent.putExtra("to_uid", item.getTo_uid());
					intent.putExtra("ReName", item.getRe_name());
					intent.putExtra("ReComment", item.getRe_content());
					context.startActivity(intent);
				}
			}
		});
		comment_lay_Comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("赞和评论")
						.setSingleChoiceItems(payStateDigg, 0, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Case 1 opens the reply screen through IntentControl rather than
								// through the shared intent.
								switch (which) {
									case 0:
										//点赞方法
										MeetStrutsProtocol.diggComment(context, handler, DIGGCOMMENT, item.getComment_id());
										CommentAdapter.position = position;
										break;
									case 1:
										//回应方法
										IntentControl.IntentToSendCommentAct(activity, table, meetID, app_uid,
												item.getComment_id(), item.getUid(), item.getUname(), item.getContent(), 1);
										break;
									case 2:
										//举报
										IntentControl.IntentToReportUser(context, item.getComment_id(), "5");
										break;
								}
								// Dismisses the dialog after any choice; alertDialog holds only
								// the latest dialog built.
								alertDialog.dismiss();
							}
						})
						.setNegativeButton("取消", null);
				alertDialog = builder.create();
				alertDialog.show();
			}
		});
		// Rebuilt on every convert with the item-level extras, which are sent alongside the
		// per-comment extras added at click time.
		intent = new Intent(context, SendCommentAct.class);
		intent.putExtra("table", table);
		intent.putExtra("row_id", meetID);
		intent.putExtra("app_uid", app_uid);

	}

	/**
	 * Marks the row at the static position as digged and adds one to its count, so "4" becomes
	 * "5", then refreshes the list. The count must parse as an integer, and position must still be
	 * a valid index into mDatas.
	 */
	public void diggComment() {
		mDatas.get(position).setIs_digg("1");
		mDatas.get(position).setDigg(Integer.parseInt(mDatas.get(position).getDigg()) + 1 + "");
		notifyDataSetChanged();
	}
}
