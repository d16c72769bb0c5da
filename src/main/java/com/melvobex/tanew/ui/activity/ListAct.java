/*
 * Shows one of five lists for a user, chosen by the "type" extra (default 0), which also picks the
 * title, adapter and request. Each request asks for the first page of LIMIT rows at offset "0".
 * Replies reach handleMessage through the handler, which closes the wait dialog, checks the JSON
 * code, parses data with Gson into the list matching type and appends it. Following a user from a
 * row sends a request whose reply marks that row as followed.
 */
package com.melvobex.tanew.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvobex.tanew.model.MeetModel;
import com.melvobex.tanew.model.TopicListModel;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.tanew.ui.adapter.ListAdapter;
import com.melvobex.tanew.ui.adapter.MeetAdapter;
import com.melvobex.tanew.ui.adapter.TopicAdapter;
import com.melvobex.tanew.util.JsonUtil;
import com.telvetro.tata.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的列表，按type显示：0关注 1粉丝 2访客 3举办的技能 4发布的话题
 */
public class ListAct extends MyBaseActivity implements Handler.Callback, ListAdapter.OnAttentionClickListener {

	private static final int GETLIST = 1;
	private static final int ADDFOLLOW_RETURN = 2;
	/**
	 * Indexed by type, so type must be 0 to 4.
	 */
	private static final String[] TITLES = { "关注", "粉丝", "访客", "技能", "话题" };
	private static final String LIMIT = "20";

	private Handler handler;
	private ListView list_lv;
	private int type;
	private List<UserModel> listUserModels = new ArrayList<UserModel>();
	private List<MeetModel> listMeetModels = new ArrayList<MeetModel>();
	private List<TopicListModel> listTopicModels = new ArrayList<TopicListModel>();
	private BaseAdapter adapter;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.tanew_activity_list);
		handler = new Handler(this);
		type = getIntent().getIntExtra("type", 0);
		String user_id = getIntent().getStringExtra("user_id");
		// A type outside 0–4 throws ArrayIndexOutOfBoundsException here, before any request is
		// sent.
		setTitle(TITLES[type]);
		showDialog(this, "加载数据中...");
		switch (type) {
		case 0:
			// Types 0–2 share one user adapter and list; only the request differs.
			adapter = new ListAdapter(this, listUserModels, R.layout.adapter_applylist, this);
			UserStrutsProtocol.getUserFollowinglist(this, handler, GETLIST, user_id, LIMIT, "0");
			break;
		case 1:
			adapter = new ListAdapter(this, listUserModels, R.layout.adapter_applylist, this);
			UserStrutsProtocol.getUserFanslist(this, handler, GETLIST, user_id, LIMIT, "0");
			break;
		case 2:
			adapter = new ListAdapter(this, listUserModels, R.layout.adapter_applylist, this);
			UserStrutsProtocol.getUserVisitorsList(this, handler, GETLIST, user_id, LIMIT, "0");
			break;
		case 3:
			adapter = new MeetAdapter(this, listMeetModels, R.layout.adapter_meetlist);
			UserStrutsProtocol.getUserMeetAll(this, handler, GETLIST, user_id, LIMIT, "0");
			break;
		case 4:
			adapter = new TopicAdapter(this, listTopicModels, R.layout.adapter_topicnewlist);
			UserStrutsProtocol.getUserTopicByUid(this, handler, GETLIST, user_id, LIMIT, "0");
			break;
		}
		// Relies on initView having set list_lv by this point.
		list_lv.setAdapter(adapter);
	}

	@Override
	public void initView() {
		list_lv = (ListView) findViewById(R.id.list_lv);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every reply closes the dialog, whether it carries an error or data.
		endDialog();
		switch (msg.what) {
		// A what of 0 carries error text in obj.
		case 0:
			showLongToast(msg.obj.toString());
			break;
		case GETLIST:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				String data = JsonUtil.getData(msg.obj.toString(), "data");
				// Must follow the same type split as onCreate, or the parsed rows would land in a
				// list the adapter does not show.
				if (type == 3) {
					listMeetModels.addAll(new Gson().<List<MeetModel>> fromJson(data,
							new TypeToken<List<MeetModel>>() {
							}.getType()));
				} else if (type == 4) {
					listTopicModels.addAll(new Gson().<List<TopicListModel>> fromJson(data,
							new TypeToken<List<TopicListModel>>() {
							}.getType()));
				} else {
					listUserModels.addAll(new Gson().<List<UserModel>> fromJson(data,
							new TypeToken<List<UserModel>>() {
							}.getType()));
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case ADDFOLLOW_RETURN:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				showLongToast("关注成功!");
				// position comes from the latest click, so a second click before this reply
				// changes which row gets marked.
				listUserModels.get(position).getFollow_state().setFollowing("1");
				adapter.notifyDataSetChanged();
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	@Override
	public void onItemAttentionClick(int position, UserModel item) {
		// Saved here because the follow reply carries no row index.
		this.position = position;
		showDialog(this, "添加关注中,请稍后...");
		UserStrutsProtocol.follow_create(this, handler, ADDFOLLOW_RETURN, item.getUid());
	}
}
