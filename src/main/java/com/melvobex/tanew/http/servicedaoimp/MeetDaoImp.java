/*
 * Builds and sends the meeting and comment requests. Each method fills a fresh list of name/value
 * pairs, usually opening with the inherited getMid value and always closing with a token from
 * getToken for the target URL. It then hands the list to a new BaseServiceImp.SerAasynTask built
 * with the context, handler and handlerWhat given at construction. Methods that upload a picture
 * also refill the shared files map and use the task constructor that takes it. Every method
 * returns void and keeps no reference to the task it starts.
 */
package com.melvobex.tanew.http.servicedaoimp;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.melvobex.androidbaseutilbylucifer.util.network.BaseServiceImp;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.http.servicedao.MeetDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

public class MeetDaoImp extends BaseDaoImp implements MeetDao {

	/**
	 * All three values go to BaseDaoImp, and every request method later reads them from there. So
	 * every task this instance starts gets the same handler and the same handlerWhat, whichever
	 * method started it.
	 */
	public MeetDaoImp(Context context, Handler handler, int handlerWhat) {
		super(context, handler, handlerWhat);
	}

	@Override
	public void addMeet(String title, String content, String starttime,
			File pic, String money, String types, String address, String role) {
		// Replacing the shared files field with a new map means a picture put in by an earlier
		// upload call is not sent again with this one.
		files = new HashMap<>();
		params = new ArrayList<>();
		// Pairs are added in a fixed order: mid from the inherited getMid comes first and the
		// token comes last, after every other field.
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("starttime", starttime));
		params.add(new BasicNameValuePair("money", money));
		params.add(new BasicNameValuePair("types", types));
		// Both add_lon/add_lat and meet_lon/meet_lat get the same values from the inherited
		// getLongitude and getLatitude; nothing here derives coordinates from the address
		// argument.
		params.add(new BasicNameValuePair("add_lon", getLongitude()));
		params.add(new BasicNameValuePair("add_lat", getLatitude()));
		params.add(new BasicNameValuePair("meet_lon", getLongitude()));
		params.add(new BasicNameValuePair("meet_lat", getLatitude()));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("role", role));
		// The token depends on the endpoint, because ADDMEET_URL is what getToken receives; each
		// method passes the same URL constant it later gives to the task.
		params.add(new BasicNameValuePair("token",
				getToken(ADDMEET_URL)));
		// The picture goes under the key face_pic; pic is put into the map as given, with no check
		// here for null or a missing file.
		files.put("face_pic", pic);

		// This five-argument task constructor is the one that carries files; requests without a
		// picture use the four-argument form and send only pairs.
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				ADDMEET_URL, handlerWhat, files);
		serAasynTask.execute(params);
	}

	/**
	 * Sends only mid, meet_id, status and token; status is forwarded as given, with no check of
	 * its value here.
	 */
	@Override
	public void joinMeet(String meet_id, String status) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("meet_id", meet_id));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("token",
				getToken(JOINMEET_URL)));

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				JOINMEET_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * limit and page are forwarded as strings without parsing, so a non-numeric value reaches the
	 * request unchanged.
	 */
	@Override
	public void getMeetList(String types, String limit, String page) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("types", types));
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("page", page));
		params.add(new BasicNameValuePair("token",
				getToken(GETMEETLIST_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETMEETLIST_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * table and row_id are the same keys used by getCommentList and getCommentCount. Unlike the
	 * other requests in this class, this one also sends the inherited api_key.
	 */
	@Override
	public void addComment(String table, String row_id, String app_uid,
			String content, String to_comment_id, String to_uid) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("table", table));
		params.add(new BasicNameValuePair("row_id", row_id));
		params.add(new BasicNameValuePair("app_uid", app_uid));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("to_comment_id", to_comment_id));
		params.add(new BasicNameValuePair("to_uid", to_uid));
		params.add(new BasicNameValuePair("api_key", api_key));
		params.add(new BasicNameValuePair("token",
				getToken(ADDCOMMENT_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				ADDCOMMENT_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * Takes the same table and row_id keys as addComment and getCommentCount, plus limit and page
	 * for paging, all forwarded as strings.
	 */
	@Override
	public void getCommentList(String table, String row_id, String limit,
			String page) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("table", table));
		params.add(new BasicNameValuePair("row_id", row_id));
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("page", page));
		params.add(new BasicNameValuePair("token",
				getToken(GETCOMMENTLIST_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETCOMMENTLIST_URL, handlerWhat);
		serAasynTask.execute(params);

	}

	@Override
	public void getMeetJoinList(String meet_id, String limit, String page) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("meet_id", meet_id));
		params.add(new BasicNameValuePair("limit", limit));
		params.add(new BasicNameValuePair("page", page));
		params.add(new BasicNameValuePair("token",
				getToken(GETMEETJOINLIST_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETMEETJOINLIST_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * Builds the same fields as addMeet plus meet_id. However, the category goes under the key
	 * type where addMeet uses types, so the two requests do not share that key name.
	 */
	@Override
	public void editMeet(String meet_id, String title, String content,
			String starttime, File pic, String money, String type,
			String address, String role) {
		files = new HashMap<>();
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("meet_id", meet_id));
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("starttime", starttime));
		params.add(new BasicNameValuePair("money", money));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("add_lon", getLongitude()));
		params.add(new BasicNameValuePair("add_lat", getLatitude()));
		params.add(new BasicNameValuePair("meet_lon", getLongitude()));
		params.add(new BasicNameValuePair("meet_lat", getLatitude()));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("role", role));
		params.add(new BasicNameValuePair("token",
				getToken(EDITMEET_URL)));
		files.put("face_pic", pic);

		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				EDITMEET_URL, handlerWhat, files);
		serAasynTask.execute(params);
	}

	@Override
	public void closeMeet(String meet_id) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("meet_id", meet_id));
		params.add(new BasicNameValuePair("token",
				getToken(CLOSEMEET_URL)));
		// Writes the whole pair list, token included, to the debug log under tag TAG before the
		// task starts.
		Log.d("TAG", "PA" + params.toString());
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				CLOSEMEET_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * Sends only mid, comment_id and token; delComment has the same shape and differs only in the
	 * URL.
	 */
	@Override
	public void diggComment(String comment_id) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("comment_id", comment_id));
		params.add(new BasicNameValuePair("token",
				getToken(DIGGCOMMENT_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				DIGGCOMMENT_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	@Override
	public void delComment(String comment_id) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("comment_id", comment_id));
		params.add(new BasicNameValuePair("token",
				getToken(DELCOMMENT_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				DELCOMMENT_URL, handlerWhat);
		serAasynTask.execute(params);

	}

	/**
	 * Needs the same table and row_id values as the comment list to refer to the same set of
	 * comments.
	 */
	@Override
	public void getCommentCount(String table, String row_id) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("table", table));
		params.add(new BasicNameValuePair("row_id", row_id));
		params.add(new BasicNameValuePair("token",
				getToken(GETCOMMENTCOUNT_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETCOMMENTCOUNT_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * meet_id is added before mid here, and the position goes under longitude/latitude rather than
	 * the add_ and meet_ keys used when creating or editing a meeting.
	 */
	@Override
	public void getMeetInfoById(String meet_id) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("meet_id", meet_id));
		params.add(new BasicNameValuePair("mid", getMid()));
		params.add(new BasicNameValuePair("longitude", getLongitude()));
		params.add(new BasicNameValuePair("latitude", getLatitude()));
		params.add(new BasicNameValuePair("token",
				getToken(GETMEETINFOBYID_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETMEETINFOBYID_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * Sends only user_id and token, with no mid; getUserMeetInsert below has the same shape with a
	 * different URL.
	 */
	@Override
	public void getUserMeetAll(String user_id) {

		params = new ArrayList<>();
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("token",
				getToken(GETUSERMEETALL_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETUSERMEETALL_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	@Override
	public void getUserMeetInsert(String user_id) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("token",
				getToken(GETUSERMEETINSERT_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				GETUSERMEETINSERT_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * mid is read straight from MyApplication.getMid rather than the inherited getMid used
	 * elsewhere in this class, and reportComment does the same. A change to how the inherited
	 * method obtains the id would therefore not reach these two reports.
	 */
	@Override
	public void reportMeet(String meet_id, String content) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", MyApplication.getMid()));
		params.add(new BasicNameValuePair("meet_id", meet_id));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("token",
				getToken(REPORTMEET_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				REPORTMEET_URL, handlerWhat);
		serAasynTask.execute(params);
	}

	/**
	 * Same shape as reportMeet, with comment_id in place of meet_id.
	 */
	@Override
	public void reportComment(String comment_id, String content) {
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("mid", MyApplication.getMid()));
		params.add(new BasicNameValuePair("comment_id", comment_id));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("token",
				getToken(REPORTCOMMENT_URL)));
		BaseServiceImp.SerAasynTask serAasynTask = new BaseServiceImp.SerAasynTask(context, handler,
				REPORTCOMMENT_URL, handlerWhat);
		serAasynTask.execute(params);
	}

}
