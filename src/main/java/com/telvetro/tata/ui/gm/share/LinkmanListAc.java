/*
 * Contact picker for sharing. Recent IM users from the local database fill the list at once, and
 * the first page of followed users is fetched and appended after them. Tapping a row returns that
 * user's uid under intent_esusername_key with RESULT_OK and closes the screen.
 */
package com.telvetro.tata.ui.gm.share;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.Follow;
import com.telvetro.tata.entity.ItemIMUser;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.gm.share.adapter.LinkmanAdapter;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.network.TaTaStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择分享的联系人: 最近联系人在前, 我的关注在后; 选中后返回其id("intent_esusername_key")
 */
@SetContentView(R.layout.ac_linkman_list)
public class LinkmanListAc extends TaTaAc implements OnChildViewClickListener {

	@FindView
	private RecyclerView rv_linkman;

	/**
	 * One list shared with the adapter; appending to it and then calling notifyDataSetChanged
	 * updates the rows.
	 */
	private List<ItemIMUser> allUsers = new ArrayList<>();
	private LinkmanAdapter linkmanAdapter;

	@Override
	protected void initViews() {
		setTitleBar(R.mipmap.icon_prev, getString(R.string.choose_linkman), -1);
		List<ItemIMUser> nearUsers = TaTaLocal.getInstance().getIMUserInfoFromDB();
		if (nearUsers != null) {
			allUsers.addAll(nearUsers);
		}
		linkmanAdapter = new LinkmanAdapter(activity, allUsers, R.layout.item_linkman);
		// Taken before any followed users are added, so it equals the number of recent contacts at
		// the top of the list.
		linkmanAdapter.setLinkmanUsersCount(allUsers.size());
		linkmanAdapter.setOnChildViewClickListener(this);
		rv_linkman.setLayoutManager(new LinearLayoutManager(activity));
		rv_linkman.setAdapter(linkmanAdapter);
		getFollowingList();
	}

	private void getFollowingList() {
		// 0 is Volley's GET method constant.
		network(new TaTaStringRequest(0, "https://app2.social.example/user/center/following-list",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Base<Follow> base = getGson().fromJson(response, new TypeToken<Base<Follow>>() {
						}.getType());
						// A non-success code or a null list leaves only the recent contacts. A
						// user who is both a recent contact and followed appears twice, since
						// duplicates are not removed.
						if (base.getCode() == NetworkConstants.SUCCESS_CODE && base.getData().getList() != null) {
							for (Follow.ItemFollow item : base.getData().getList()) {
								allUsers.add(new ItemIMUser(item.getUid(), item.getUname(), item.getAvatar()));
							}
							linkmanAdapter.notifyDataSetChanged();
						}
					}
				}, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("uid", TaTaApplication.getInstance().getUserId_2());
				// Only the first page, of up to 100 followed users, is requested.
				params.put("page", "1");
				params.put("size", String.valueOf(100));
				return encrypt(params);
			}
		});
	}

	@Override
	public void onChildViewClick(View view, int position, String tag) {
		// Positions outside the list are ignored, and the picker stays open.
		if (position >= 0 && position < allUsers.size()) {
			Intent data = new Intent();
			data.putExtra("intent_esusername_key", allUsers.get(position).getUid());
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
