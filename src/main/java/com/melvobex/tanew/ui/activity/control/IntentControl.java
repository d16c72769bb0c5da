/*
 * Gathers the app's screen launches in one place: each static method builds an Intent for one
 * target activity, puts its arguments in as extras under fixed keys, and starts it. The comment
 * and topic screens are started for a result with the caller's request code, and
 * IntentFinishSendCommentSetResult is the matching return path that sends a new comment back. The
 * extra key names here are what the target activities read, so renaming one on either side breaks
 * the hand-off.
 */
package com.melvobex.tanew.ui.activity.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvobex.tanew.model.CommentModel;
import com.melvobex.tanew.ui.activity.ApplyTopicAct;
import com.melvobex.tanew.ui.activity.ReportAct;
import com.melvobex.tanew.ui.activity.SendCommentAct;
import com.melvobex.tanew.ui.activity.UserInfoAct;
import com.melvobex.tanew.ui.customview.LocationMapActivity;

/**
 * 界面跳转统一入口
 */
public class IntentControl {

	/**
	 * 用户详情
	 */
	public static void IntentToUserInfo(Context context, String user_id) {
		Intent intent = new Intent(context, UserInfoAct.class);
		// The target reads the id under the key "user_id".
		intent.putExtra("user_id", user_id);
		context.startActivity(intent);
	}

	/**
	 * 举报 type: 1用户 2话题参与 4话题 5评论
	 */
	public static void IntentToReportUser(Context context, String id, String type) {
		Intent intent = new Intent(context, ReportAct.class);
		intent.putExtra("id", id);
		// type is passed on as a string, not an int.
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	/**
	 * 发表评论
	 */
	public static void IntentToSendCommentAct(Activity activity, String table, String app_uid, String row_id,
			int requestCode) {
		Intent intent = new Intent(activity, SendCommentAct.class);
		intent.putExtra("table", table);
		intent.putExtra("app_uid", app_uid);
		intent.putExtra("row_id", row_id);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 回复评论，ReName、ReComment为被回复的人和原文
	 */
	public static void IntentToSendCommentAct(Activity activity, String table, String row_id, String app_uid,
			String to_comment_id, String to_uid, String ReName, String ReComment, int requestCode) {
		Intent intent = new Intent(activity, SendCommentAct.class);
		intent.putExtra("table", table);
		intent.putExtra("row_id", row_id);
		intent.putExtra("app_uid", app_uid);
		intent.putExtra("to_comment_id", to_comment_id);
		intent.putExtra("to_uid", to_uid);
		intent.putExtra("ReName", ReName);
		intent.putExtra("ReComment", ReComment);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 评论发表成功，带回新评论并关闭
	 */
	public static void IntentFinishSendCommentSetResult(Activity activity, CommentModel commentModel) {
		Intent intent = new Intent();
		// putExtra only takes a CommentModel if it is Serializable or Parcelable; the caller gets
		// it back in onActivityResult with RESULT_OK.
		intent.putExtra("CommentModel", commentModel);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * 参与话题
	 */
	public static void IntentToApplyTopic(Activity activity, String topic_id, boolean isNew, int type, String title,
			int requestCode) {
		Intent intent = new Intent(activity, ApplyTopicAct.class);
		intent.putExtra("topic_id", topic_id);
		intent.putExtra("isNew", isNew);
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		// Unlike the report screen, type here is stored as an int extra.
		activity.startActivityForResult(intent, requestCode);
	}

	public static void IntentToAddApplyTopic(Activity activity, boolean isNew, int type, int requestCode) {
		// A new entry has no topic yet, so topic_id and title are null and the target reads them
		// back as null.
		IntentToApplyTopic(activity, null, isNew, type, null, requestCode);
	}

	/**
	 * 地图上显示从当前位置到目的地
	 */
	public static void IntentToBaiduMapAct(Activity activity, double startLat, double startLog, double endLat,
			double endLog, String address) {
		Intent intent = new Intent(activity, LocationMapActivity.class);
		// The "Log" keys hold longitudes.
		intent.putExtra("StartLat", startLat);
		intent.putExtra("StartLog", startLog);
		intent.putExtra("EndLat", endLat);
		intent.putExtra("EndLog", endLog);
		intent.putExtra("address", address);
		activity.startActivity(intent);
	}
}
