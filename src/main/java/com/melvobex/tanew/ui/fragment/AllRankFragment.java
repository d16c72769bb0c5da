/*
 * Shows a ranking of users fetched from the server: the first three appear in a header above the
 * list and the rest appear as list rows. On the first onCreateView the view is inflated, a waiting
 * dialog is shown, and UserStrutsProtocol.charmlist is asked to post its reply to handler with
 * what GETCHARMLIST, passing the current types value. The handler closes the dialog, turns the
 * "data" part of the reply into UserModel objects and passes them to setListData. setListData
 * fills the header and builds a RankListAdapter for the remaining entries. Tapping a header avatar
 * opens that user's profile, using the uid kept in listUserModels.
 */
package com.melvobex.tanew.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.IntentUtil;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.activity.SendMeetAct;
import com.melvobex.tanew.ui.activity.control.IntentControl;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.tanew.ui.adapter.RankListAdapter;
import com.melvobex.tanew.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class AllRankFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Message code for a ranking reply; the handler also treats what 0 as a text message to show
	 * in a toast.
	 */
	private static final int GETCHARMLIST = 1;

	/**
	 * Kept across onCreateView calls, so the layout is inflated and the request sent only once per
	 * fragment instance.
	 */
	private View view = null;

	private SimpleDraweeView ranklist_iv_One;

	private SimpleDraweeView ranklist_iv_Two;

	private SimpleDraweeView ranklist_iv_Three;

	private TextView ranklist_tv_OneName;

	private TextView ranklist_tv_OneSex;

	private TextView ranklist_tv_OneWeek;

	private TextView ranklist_tv_OneAll;

	private TextView ranklist_tv_TwoName;

	private TextView ranklist_tv_TwoSex;

	private TextView ranklist_tv_TwoWeek;

	private TextView ranklist_tv_TwoAll;

	private TextView ranklist_tv_ThreeName;

	private TextView ranklist_tv_ThreeSex;

	private TextView ranklist_tv_ThreeWeek;

	private TextView ranklist_tv_ThreeAll;

	private ListView listview_list;

	/**
	 * Sent with the ranking request and read only when the view is first created, so setTypes must
	 * be called before that to change the request.
	 */
	private String types = "";

	private RankListAdapter adapter = null;

	/**
	 * Holds the full ranking in server order after setListData; header taps use indexes 0, 1 and 2
	 * of this list.
	 */
	private List<UserModel> listUserModels = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			view = inflater.inflate(R.layout.activity_listview, container,
					false);
			initView(view);
			showDialog(getActivity(), "获取排行榜数据中,请稍后...");
			UserStrutsProtocol.charmlist(getActivity(), handler, GETCHARMLIST,
					getTypes());
		}

		// The cached view may still be attached to the container from an earlier call; it is
		// detached so it can be returned and added again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	private void initView(View v) {

		listview_list = (ListView) v.findViewById(R.id.listview_list);
		View headview = LayoutInflater.from(getActivity()).inflate(
				R.layout.headview_ranklist, null);
		// The header is added before any adapter is set on the list, and it scrolls with the rows.
		listview_list.addHeaderView(headview);
		ranklist_iv_One = (SimpleDraweeView) headview
				.findViewById(R.id.ranklist_iv_One);
		ranklist_iv_One.setOnClickListener(this);
		ranklist_tv_OneName = (TextView) headview
				.findViewById(R.id.ranklist_tv_OneName);
		ranklist_tv_OneSex = (TextView) headview
				.findViewById(R.id.ranklist_tv_OneSex);
		ranklist_tv_OneWeek = (TextView) headview
				.findViewById(R.id.ranklist_tv_OneWeek);
		ranklist_tv_OneAll = (TextView) headview
				.findViewById(R.id.ranklist_tv_OneAll);

		ranklist_iv_Two = (SimpleDraweeView) headview
				.findViewById(R.id.ranklist_iv_Two);
		ranklist_iv_Two.setOnClickListener(this);
		ranklist_tv_TwoName = (TextView) headview
				.findViewById(R.id.ranklist_tv_TwoName);
		ranklist_tv_TwoSex = (TextView) headview
				.findViewById(R.id.ranklist_tv_TwoSex);
		ranklist_tv_TwoWeek = (TextView) headview
				.findViewById(R.id.ranklist_tv_TwoWeek);
		ranklist_tv_TwoAll = (TextView) headview
				.findViewById(R.id.ranklist_tv_TwoAll);

		ranklist_iv_Three = (SimpleDraweeView) headview
				.findViewById(R.id.ranklist_iv_Three);
		ranklist_iv_Three.setOnClickListener(this);
		ranklist_tv_ThreeName = (TextView) headview
				.findViewById(R.id.ranklist_tv_ThreeName);
		ranklist_tv_ThreeSex = (TextView) headview
				.findViewById(R.id.ranklist_tv_ThreeSex);
		ranklist_tv_ThreeWeek = (TextView) headview
				.findViewById(R.id.ranklist_tv_ThreeWeek);
		ranklist_tv_ThreeAll = (TextView) headview
				.findViewById(R.id.ranklist_tv_ThreeAll);

		ranklist_iv_One.setOnClickListener(this);
		ranklist_iv_Two.setOnClickListener(this);
		ranklist_iv_Three.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.events_lay_Release:
			IntentUtil.StartIntent(getActivity(), SendMeetAct.class);
			break;
		case R.id.ranklist_iv_One:
			// Each header tap checks the list size first, so empty slots ignore taps; e.g. with
			// two users, a tap on the third avatar does nothing.
			if (listUserModels.size() > 0) {
				IntentControl.IntentToUserInfo(getActivity(), listUserModels.get(0).getUid());
			}
			break;
		case R.id.ranklist_iv_Two:
			if (listUserModels.size() > 1) {
				IntentControl.IntentToUserInfo(getActivity(), listUserModels.get(1).getUid());
			}
			break;
		case R.id.ranklist_iv_Three:
			if (listUserModels.size() > 2) {
				IntentControl.IntentToUserInfo(getActivity(), listUserModels.get(2).getUid());
			}
			break;

		default:
			break;
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The dialog is closed for every reply, whether it carries data or an error.
			endDialog();

			switch (msg.what) {
			case GETCHARMLIST:

				// JsonUtil.getData extracts the "data" field from the reply text, and Gson maps
				// that JSON array to a list of UserModel.
				List<UserModel> lisUserModels = new Gson().fromJson(
						JsonUtil.getData(msg.obj.toString(), "data"),
						new TypeToken<List<UserModel>>() {
						}.getType());

				setListData(lisUserModels);
				break;
			case 0:

				ToastUtil.showLongToast(getActivity(), msg.obj.toString());
				break;
			default:
				break;
			}

		}
	};

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	private void setListData(List<UserModel> listUserModels) {

		// An empty ranking only shows a toast; the header and list stay as they were.
		if (listUserModels.size() == 0) {
			ToastUtil.showLongToast(getActivity(), "暂无新数据!");
		} else {

			// Slot one is filled whenever the list has entries; slots two and three are filled
			// only when the list is long enough.
			ranklist_iv_One.setImageURI(Uri.parse(listUserModels.get(0)
					.getAvatar_big().getSrc()));
			if (listUserModels.size() > 1) {
				ranklist_iv_Two.setImageURI(Uri.parse(listUserModels.get(1)
						.getAvatar_big().getSrc()));
			}
			if (listUserModels.size() > 2) {
				ranklist_iv_Three.setImageURI(Uri.parse(listUserModels.get(2)
						.getAvatar_big().getSrc()));
			}

			ranklist_tv_OneName.setText(listUserModels.get(0).getNickname());
			ranklist_tv_OneSex.setText(listUserModels.get(0).getSex());
			ranklist_tv_OneWeek.setText(listUserModels.get(0).getCharm_week());
			ranklist_tv_OneAll.setText(listUserModels.get(0).getCharm_total());

			if (listUserModels.size() > 1) {
				ranklist_tv_TwoName.setText(listUserModels.get(1).getNickname());
				ranklist_tv_TwoSex.setText(listUserModels.get(1).getSex());
				ranklist_tv_TwoWeek.setText(listUserModels.get(1).getCharm_week());
				ranklist_tv_TwoAll.setText(listUserModels.get(1).getCharm_total());
			}

			if (listUserModels.size() > 2) {
				ranklist_tv_ThreeName.setText(listUserModels.get(2).getNickname());
				ranklist_tv_ThreeSex.setText(listUserModels.get(2).getSex());
				ranklist_tv_ThreeWeek
						.setText(listUserModels.get(2).getCharm_week());
				ranklist_tv_ThreeAll
						.setText(listUserModels.get(2).getCharm_total());
			}

			// The whole ranking is copied into the field before the argument list is reused below,
			// so header taps can still find the top three uids.
			this.listUserModels.addAll(listUserModels);
			
			// The argument list is emptied, refilled with entries from index 3 onward, and then
			// becomes the adapter's data; e.g. five users leave indexes 3 and 4, giving two rows.
			listUserModels.clear();
			
			// the top three are shown in the header, the list holds the rest
			for (int i = 3; i < this.listUserModels.size(); i++)
			{
				listUserModels
						.add(this.listUserModels.get(i));
			} 

			adapter = new RankListAdapter(getActivity(), listUserModels,
					R.layout.adapter_ranklist);

			// A new adapter is built on each call instead of updating an existing one.
			listview_list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

}
