/*
 * Shows one topic and the entries users joined it with, in a list and a grid that flip between
 * each other and both draw from the same list of entries. onCreate builds both views, each with
 * its own copy of the topic header, requests the topic details, then loads entries page by page as
 * the user pulls up from the end. Every network reply comes back as a Message to the Handler
 * callback, which dispatches on the reply code to fill the headers, add entries, or apply follow,
 * like and delete results. Follow and like taps on an entry are routed through a per-item handler
 * so their replies update the entry that was tapped. Follow-state changes from elsewhere arrive
 * through an observer registration made in onCreate and removed in onDestroy.
 */
package com.melvobex.tanew.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.HeaderGridView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.CalendarUtil;
import com.melvobex.androidbaseutilbylucifer.util.LogUtil;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;
import com.melvobex.androidbaseutilbylucifer.util.customview.MyViewFlipper;
import com.melvobex.androidbaseutilbylucifer.util.customview.blurimage.MyBlurImageView;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.http.servicedaoimp.BaseDaoImp;
import com.melvobex.tanew.model.FollowStateModel;
import com.melvobex.tanew.model.TopicDataModel;
import com.melvobex.tanew.model.TopicJoinModel;
import com.melvobex.tanew.model.TopicListModel;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.control.EmactMessageControl;
import com.melvobex.tanew.ui.activity.control.IntentControl;
import com.melvobex.tanew.ui.activity.control.InterfaceModel.Observer;
import com.melvobex.tanew.ui.activity.control.InterfaceModel.ObserverControl;
import com.melvobex.tanew.ui.activity.control.UIControl;
import com.melvobex.tanew.ui.activity.protocol.TopicStrutsProtocol;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.tanew.ui.adapter.TopicApplyGridViewAdapter;
import com.melvobex.tanew.ui.adapter.TopicApplyListViewAdapter;
import com.melvobex.tanew.util.JsonUtil;
import com.melvobex.tanew.util.UserUtils;
import com.melvobex.tanew.wxapi.ShareIntegration;
import com.umeng.socialize.controller.UMSocialService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TopicAct extends MyBaseActivity implements Handler.Callback,
		View.OnLongClickListener, AdapterView.OnItemClickListener,
		TopicApplyListViewAdapter.OnAttentionClickListener, Observer {

	private PullToRefreshGridView topic_gv_TopicList;
	private PullToRefreshListView topic_lv_TopicList;
	private ListView listview;
	private HeaderGridView gridview;
	private ImageView topic_iv_List;
	private ImageView topic_iv_Grid;
	private TextView topic_tv_Apply;
	private MyViewFlipper topic_vf_MyVf;
	private TopicApplyListViewAdapter adapterList;
	private TopicApplyGridViewAdapter adapterGrid;
	private List<TopicJoinModel> topic_join;
	/**
	 * Created in initDate and passed to every protocol request this activity makes, except item
	 * follow and like, whose replies go through itemHandler instead.
	 */
	public static Handler handler = null;
	/**
	 * Reply codes put into msg.what by the protocol calls; handleMessage dispatches on the numeric
	 * value, so codes sharing a number (3 and 4) fall into the same case.
	 */
	public final static int GETJOINLIST = 2;
	public final static int GETJOINNUM = 1;
	public final static int GETLOVENUM = 3;
	public final static int FOLLOW = 7;
	public final static int JOINTOPIC = 4;
	public final static int LOVETOPIC = 5;
	public final static int GETTOPICINFO = 6;
	public final static int ADDFOLLOW_RETURN = 3;
	private final static int LOVE = 4;
	private final static int DELETETOPIC = 8;
	/**
	 * INTENTTOAPPLYTOPIC is handed to IntentToApplyTopic and INTENTTOCOMMENTLIST to
	 * startActivityForResult; onActivityResult tells the two results apart by them.
	 */
	private final static int INTENTTOAPPLYTOPIC = 1;
	private final static int INTENTTOCOMMENTLIST = 2;
	private View lisHeaderView;
	private View gridHeaderview;
	/**
	 * Read from the launching Intent's topic_id extra and sent with every topic request.
	 */
	private String topic_id;
	/**
	 * Stays null until the topic details reply is parsed; onClick ignores menu, share and apply
	 * taps until then.
	 */
	private TopicListModel topicModel = null;
	/**
	 * Page size, sent as a string with every entry request. page is zero-based, and only the
	 * pull-up listeners and failed entry replies change it.
	 */
	private String limit = "10";
	private int page = 0;
	/**
	 * Index into topic_join set by the last attention click. Follow, like and comment replies all
	 * act on this index; follow and like replies set it to their own item while being handled.
	 */
	private int position;
	/**
	 * Holds the controller returned by ShareIntegration for the last share tap.
	 */
	private UMSocialService mController;
	/**
	 * Kept as a field so the delete dialog's negative button can dismiss it.
	 */
	private Dialog alertDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initview creates the pull-to-refresh views that initDate attaches
		// adapters to, and initDate sets topic_id and handler, which AddItemToContainer needs for
		// the first page request.
		super.onCreate(savedInstanceState);
		contentView(R.layout.activity_topic);
		initTitle();
		initview();
		initDate();
		initObserver();
		AddItemToContainer();
	}

	// 初始化标题
	private void initTitle() {
		setTitle("话题详情");
		setRightImg(R.drawable.more);
		setRight2Img(R.drawable.icon_toprigt_share);
	}

	// 初始化视图
	public void initview() {
		topic_vf_MyVf = (MyViewFlipper) findViewById(R.id.topic_vf_MyVf);
		// The flipper's first page holds the pull-to-refresh list and its second the grid; the
		// header icons switch between them.
		topic_vf_MyVf.init(this, R.layout.activity_pulltorefreshlistview,
				R.layout.adapter_refresh_gridview);
		topic_tv_Apply = (TextView) findViewById(R.id.topic_tv_Apply);
		topic_gv_TopicList = (PullToRefreshGridView) topic_vf_MyVf
				.getSecondView().findViewById(R.id.topic_gv_TopicList);
		topic_lv_TopicList = (PullToRefreshListView) topic_vf_MyVf
				.getFirstView().findViewById(R.id.pulltorefresh_lv);
		// Only pulling from the end is enabled; each completed pull raises page and requests the
		// next page.
		topic_gv_TopicList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		topic_gv_TopicList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<HeaderGridView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<HeaderGridView> refreshView) {
						// Page is raised before the request. A failed reply lowers it again; an
						// empty page leaves it raised.
						page++;
						AddItemToContainer();
					}
				});
		topic_lv_TopicList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		topic_lv_TopicList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page++;
						AddItemToContainer();
					}
				});
		gridview = topic_gv_TopicList.getRefreshableView();
		listview = topic_lv_TopicList.getRefreshableView();
		topic_tv_Apply.setOnClickListener(this);
		// Each view gets its own inflated header because one View can have only one parent.
		// Headers are added as non-selectable, so item positions in both views count one header
		// row.
		lisHeaderView=initHeadView(listview);
		gridHeaderview=initHeadView(gridview);
		listview.addHeaderView(lisHeaderView, null, false);
		gridview.addHeaderView(gridHeaderview, null, false);
		listview.setOnItemClickListener(this);
		gridview.setOnItemClickListener(this);
	}

	//初始化头部视图
	private View initHeadView(ViewGroup viewGroup) {
		// Called once per view, so topic_iv_List and topic_iv_Grid end up pointing at the grid
		// header's icons; the list header's icons still reach onClick because each pair is wired
		// before the fields are overwritten.
		View headView=LayoutInflater.from(this).inflate(R.layout.head_topic, viewGroup, false);
		 topic_iv_List = (ImageView) headView.findViewById(R.id.topic_iv_List);
		  topic_iv_Grid = (ImageView) headView.findViewById(R.id.topic_iv_Grid);
		topic_iv_List.setOnClickListener(this);
		topic_iv_Grid.setOnClickListener(this);
		return headView;
	}

	/**
	 * 属性初始化
	 */
	private void initDate() {
		// The same topic_join list is passed to both adapters; the rest of the activity edits it
		// and then notifies both.
		topic_join = new ArrayList<TopicJoinModel>();
		topic_id = getIntent().getStringExtra("topic_id");
		handler = new Handler(this);
		adapterGrid = new TopicApplyGridViewAdapter(this, topic_join,
				R.layout.adapter_topicapplygrid);
		adapterList = new TopicApplyListViewAdapter(this, topic_join,
				R.layout.adapter_topicapplylist,this);
		topic_gv_TopicList.setAdapter(adapterGrid);
		topic_lv_TopicList.setAdapter(adapterList);
		// Topic details are requested first; the reply fills both headers, or closes the activity
		// if it fails the code check.
		TopicStrutsProtocol.getTopicById(this, handler, GETTOPICINFO, topic_id);
	}

	/**
	 * 添加观察
	 */
	private void initObserver() {
		// Subject 1 carries follow-state changes, which update handles; subject 2 is the one a
		// topic deletion is announced on.
		ObserverControl.addSubject(this, 1);
		ObserverControl.addSubject(this, 2);
	}

	
	@Override
	public boolean handleMessage(Message msg) {
		// Every reply, whatever its code, first ends both pull-to-refresh animations and dismisses
		// the progress dialog.
		topic_gv_TopicList.onRefreshComplete();
		topic_lv_TopicList.onRefreshComplete();
		endDialog();
		switch (msg.what) {
		// Code 0 carries a message text in msg.obj, shown as a toast.
		case 0:
			ToastUtil.showLongToast(this, msg.obj.toString());
			break;
		case GETJOINLIST:
			// Only a reply that passes the code check is parsed; otherwise a page raised by
			// pull-up is taken back, while page 0 stays at 0.
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				Type type = new TypeToken<TopicDataModel>() {
				}.getType();
				TopicDataModel topicDataModel = (new Gson()).fromJson(
						JsonUtil.getData(msg.obj.toString(), "data"), type);
				setListViewAdapter(topicDataModel.getTopic_join());
			} else if (page > 0) {
				page--;
			}
			break;
		case ADDFOLLOW_RETURN:
			// Entry at position, which itemHandler points at the tapped item, is marked as
			// followed and EmactMessageControl.FocusUser is called with that entry's user data.
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				showLongToast("关注成功!");
				topic_join.get(position).getLove_status().setFollowing("1");
				adapterList.notifyDataSetChanged();
				adapterGrid.notifyDataSetChanged();
				EmactMessageControl.FocusUser(topic_join.get(position)
						.getUser_ease().getEase_username(), topic_join
						.get(position).getAvatar_small().getSrc(),topic_join.get(position).getNickname(),topic_join.get(position).getUid(), this);
				// Broadcasting on subject 1 also reaches this activity's update, which copies the
				// state onto every entry with that uid and resets both headers' follow icons from
				// it.
				ObserverControl.changeSubject(topic_join.get(position)
						.getLove_status(), 1,
						topic_join.get(position).getUid());
			}
			break;
		case JOINTOPIC:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				showLongToast("喜欢成功!");
				// Marks the entry liked and raises its count by parsing the string: a love_count
				// of "7" becomes "8".
				topic_join.get(position).setIs_join_digg("1");
				topic_join.get(position).setLove_count(
						(Integer.parseInt(topic_join.get(position)
								.getLove_count()) + 1)
								+ "");
				adapterList.notifyDataSetChanged();
				adapterGrid.notifyDataSetChanged();
				LogUtil.d("TAG", "topic_join==" + topic_join.toString());
				// Dolove is skipped when the liked entry belongs to the current user.
				if (!UIControl.isSelf(topic_join.get(position).getUid()))
					EmactMessageControl.Dolove(topic_join.get(position)
							.getUser_ease().getEase_username(), topic_join
							.get(position).getAvatar_small().getSrc(),topic_join.get(position).getNickname(),topic_join.get(position).getUid());
			}
			break;
		case LOVETOPIC:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				// Swaps the love icon in both headers, since each view shows its own header copy.
				showLongToast("点赞成功!");
				((TextView) lisHeaderView
						.findViewById(R.id.topic_tv_love))
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.icon_topic_love2, 0, 0);
				((TextView) gridHeaderview
						.findViewById(R.id.topic_tv_love))
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.icon_topic_love2, 0, 0);
			}
			break;
		case GETTOPICINFO:
			LogUtil.d("TAG",JsonUtil.getCode(msg.obj.toString()));
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				// Parsing topicModel here is also what lets the menu, share and apply taps in
				// onClick proceed.
				topicModel = new Gson().fromJson(
						JsonUtil.getData(msg.obj.toString(), "data"),
						TopicListModel.class);
				setData(topicModel,lisHeaderView);
				setData(topicModel,gridHeaderview);
			} else {
				ToastUtil.showLongToast(this, JsonUtil.getErro(msg.obj.toString()));
				finish();
			}
			break;
		case FOLLOW:
			if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
				showLongToast("关注成功!");
			}
			break;
		case DELETETOPIC:
			if(JsonUtil.checkJsonCode(msg.obj.toString(), this)){
				// Subject 2 observers receive the deleted topic_id before this screen closes.
				ObserverControl.changeSubject(topic_id, 2, null);
				finish();
			}
			break;
		}
		// Returning false leaves the message unconsumed, so the base Handler's own handleMessage
		// runs next, which does nothing.
		return false;
	}
	
	/**
	 * Fills one header from the topic; it is called once per header, so the adapters get the topic
	 * uid and title twice per load.
	 */
	private void setData(final TopicListModel topicModel,View view) {	
		adapterList.setTopicUid(topicModel.getUid());
		MyBlurImageView myBlurImageView=(MyBlurImageView) view
				.findViewById(R.id.topic_blurimg);
		myBlurImageView.init(topicModel.getImage_url(), 8, 20);
		UserUtils.setImage(
				topicModel.getImage_url(),
				(SimpleDraweeView) view.findViewById(R.id.topic_lay_bg), 
				topicModel.getWidth(), topicModel.getHeight());
		((TextView) view.findViewById(R.id.topic_tv_ApplyNum))
				.setText(topicModel.getJoin_count());
		((TextView) view.findViewById(R.id.topic_tv_content))
				.setText(topicModel.getContent());
		view.findViewById(R.id.topic_tv_love)
				.setOnClickListener(this);
		// Only sets the liked icon; a topic not yet liked keeps the layout's default icon.
		if(topicModel.getIs_digg().equals("1")){
			((TextView) view.findViewById(R.id.topic_tv_love))
			.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_topic_love2, 0, 0);
		} 
		// Type "1" hides the host block. Otherwise the block is filled: createtime is read as
		// seconds and multiplied by 1000, so "60" becomes 60000 ms for TimeDifference, and "前" is
		// appended to its result.
		if (topicModel.getType().equals("1")) {
			((LinearLayout) view.findViewById(R.id.topic_lay_Host)).setVisibility(View.GONE);
		} else {
			((SimpleDraweeView) view.findViewById(R.id.topic_iv_HeadView))
					.setImageURI(Uri.parse(topicModel.getAvatar_small()
							.getSrc()));
			((TextView) view.findViewById(R.id.topic_tv_name))
					.setText(topicModel.getNickname());
			((TextView) view.findViewById(R.id.topic_tv_name))
					.setText(topicModel.getNickname());
			((TextView) view.findViewById(R.id.topic_tv_Time)).setText(CalendarUtil
					.TimeDifference(Long.parseLong(topicModel.getCreatetime())*1000)+"前");
			((TextView) view.findViewById(R.id.topic_tv_Address))
					.setText(topicModel.getLocation());
			((TextView) view.findViewById(R.id.topic_tv_Sex)).setText(topicModel
					.getSex());
			// Follow icon starts from the host's love_status.
			updataHeadView(topicModel.getLove_status(), view);
			((TextView) view.findViewById(R.id.topic_tv_Aten))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Own topic is refused with a toast. Otherwise the icon and
							// love_status change at once, before the FOLLOW reply, which only
							// shows a toast on success.
							if (topicModel.getUid().equals(
									MyApplication.getMid())) {
								ToastUtil.showLongToast(mContext, "不能关注自己！");
							} else {
								((TextView) view
										.findViewById(R.id.topic_tv_Aten))
										.setCompoundDrawablesWithIntrinsicBounds(
												0,
												R.drawable.icon_attention_people2,
												0, 0);
								EmactMessageControl
										.FocusUser(
												topicModel.getUser_ease()
														.getEase_username(),
												topicModel.getAvatar_small()
														.getSrc(),
												topicModel.getNickname(),
												topicModel.getUid(),mContext);
								topicModel.getLove_status()
										.setFollowing("1");
								UserStrutsProtocol.follow_create(
										TopicAct.this, handler,
										FOLLOW, topicModel.getUid());
							}
						}
					});
			((SimpleDraweeView) view
					.findViewById(R.id.topic_iv_HeadView))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Avatar tap opens the host's profile by uid.
							IntentControl.IntentToUserInfo(mContext,
									topicModel.getUid());
						}
					});
		}
		((TextView) view.findViewById(R.id.topic_tv_title))
		.setText(topicModel.getTitle());
		adapterGrid.setTitle(topicModel.getTitle());
		adapterList.setTitle(topicModel.getTitle());
	}

	private void setListViewAdapter(List<TopicJoinModel> topic_join) {
		// Empty page only toasts past page 0; a non-empty page replaces the grid adapter's items
		// on page 0 through clearItemLast or adds them through addItemLast, then both views are
		// refreshed.
		if (topic_join.size() == 0) {
			if (page != 0)
				ToastUtil.showLongToast(this, "暂无数据!");
		} else {
			if (page == 0)
				adapterGrid.clearItemLast(topic_join);
			else
				adapterGrid.addItemLast(topic_join);
			adapterGrid.notifyDataSetChanged();
			adapterList.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.lay_right:
			// Menu tap: the topic owner gets a delete confirmation; anyone else opens the report
			// screen with this topic_id and "4".
			if (topicModel == null)
				break;
			if(UIControl.isSelf(topicModel.getUid())){			
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("删除话题")
				.setMessage("是否将本话题进行删除?")
				.setNeutralButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Progress dialog shown here is dismissed when the DELETETOPIC reply
						// reaches handleMessage, which finishes the activity on success.
						showDialog(TopicAct.this);
						TopicStrutsProtocol.delTopic(TopicAct.this, handler, DELETETOPIC, topic_id);
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
			alertDialog = builder.create();
			alertDialog.show();
			}else{
				IntentControl.IntentToReportUser(mContext, topic_id, "4");
			}
			break;
		case R.id.lay_right2:
			if (topicModel == null)
				break;
			// Share link is BaseDaoImp.TOPIC_URL followed by the topic id.
			mController=ShareIntegration.shareContent(this, topicModel.getTitle(), topicModel.getContent(), BaseDaoImp.TOPIC_URL+topicModel.getTopic_id(), R.drawable.ic_launcher);
			break;
		case R.id.topic_tv_Apply:
			if (topicModel == null)
				break;
			// Result of the apply screen, a new TopicJoinModel, is put at the top of the entries
			// in onActivityResult.
			IntentControl.IntentToApplyTopic(this, topic_id, false, GETTOPICINFO,topicModel.getTitle(), INTENTTOAPPLYTOPIC);
			break;
		case R.id.topic_tv_love:
			// Love tap can come from either header; the LOVETOPIC reply updates both.
			TopicStrutsProtocol.loveTopic(this, handler, LOVETOPIC, topic_id);
			break;
		case R.id.topic_iv_List:
			// List is the flipper's first page and grid its second.
			topic_vf_MyVf.PreviousPager();
			break;
		case R.id.topic_iv_Grid:
			topic_vf_MyVf.NextPager();
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Opens the apply screen with only topic_id and no result expected; returning false leaves
		// the long click unconsumed.
		Intent intent = new Intent(this, ApplyTopicAct.class);
		intent.putExtra("topic_id", topic_id);
		startActivity(intent);
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(TopicAct.this, ApplyInfoAct.class);
		// Position counts the header row, so the entry is taken from the AdapterView rather than
		// by index into topic_join.
		intent.putExtra("join_id", ((TopicJoinModel) arg0.getItemAtPosition(position)).getId());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results or results without data are ignored.
		if (resultCode == RESULT_OK && data != null)
			switch (requestCode) {
			case INTENTTOAPPLYTOPIC:
				TopicJoinModel topicModel = (TopicJoinModel) data
						.getSerializableExtra("TopicJoinModel");
				// New entry goes to the front of the shared list, so it shows first in both views.
				topic_join.add(0, topicModel);
				adapterGrid.notifyDataSetChanged();
				adapterList.notifyDataSetChanged();
				break;
			case INTENTTOCOMMENTLIST:
				String comment_count = data.getStringExtra("comment_count");
				// position is the index last set by onItemAttentionClick, which a comment tap sets
				// before starting CommentAct.
				topic_join.get(position).setComment_count(comment_count);
				adapterGrid.notifyDataSetChanged();
				adapterList.notifyDataSetChanged();
				break;
		}
	}

	private void AddItemToContainer() {
		// Requests the current page with limit "10", e.g. page 2 is sent as "2"; the dialog is
		// closed when the GETJOINLIST reply arrives.
		showDialog(this, "获取数据中...");
		TopicStrutsProtocol.joinTopicList(this, handler, GETJOINLIST, topic_id,
				limit, page + "");
	}

	// 0代表添加关注 1代表点赞 2代表评论
	@Override
	public void onItemAttentionClick(int position, TopicJoinModel topicJoinModel,
			int type) {
		// Type 0 is follow, 1 is like and 2 is comment, matching the cases below.
		this.position = position;
		switch (type) {
		case 0:
			showDialog(this, "添加关注中,请稍后...");
			// Reply goes through itemHandler so it acts on this item even if another item is
			// tapped before it arrives.
			UserStrutsProtocol.follow_create(this, itemHandler(position), ADDFOLLOW_RETURN,
					topicJoinModel.getUid());
			break;
		case 1:
			TopicStrutsProtocol.lovejoin(this, itemHandler(position), JOINTOPIC,
					topicJoinModel.getId());
			break;
		case 2:
			// Comment counts come back through onActivityResult under INTENTTOCOMMENTLIST.
			Intent i = new Intent(this, CommentAct.class);
			i.putExtra("uid", topicJoinModel.getUid());
			i.putExtra("row_id", topicJoinModel.getId());
			startActivityForResult(i, INTENTTOCOMMENTLIST);
			break;
		}
	}

	private Handler itemHandler(final int itemPosition) {
		// During handling, position is set to the tapped item and then restored. Example: follow
		// on item 3, then like on item 5; position is 5, the follow reply runs with position 3,
		// and position returns to 5 afterwards.
		return new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				int clicked = position;
				position = itemPosition;
				boolean handled = TopicAct.this.handleMessage(msg);
				position = clicked;
				return handled;
			}
		});
	}

	/**
	 * 根据不同的model 对用户发布的话题关注状态进行更新
	 */
	@Override
	public void update(Object obj, int observerVaule, String uid) {
		// Only code 1 is handled, so deletion notices on subject 2 are ignored here. The state
		// goes to matching entries and to the follow icon in both headers.
		switch (observerVaule) {
		case 1:
			updataList((FollowStateModel) obj, uid);
			updataHeadView((FollowStateModel) obj, gridHeaderview);
			updataHeadView((FollowStateModel) obj, lisHeaderView);
			break;
		}
	}

	private void updataHeadView(FollowStateModel followStateModel,View headview) {
		// Any value other than "1" shows the not-followed icon.
		if (followStateModel.getFollowing().equals("1")) {
			((TextView) headview.findViewById(R.id.topic_tv_Aten))
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.icon_attention_people2, 0, 0);
		}else{
			((TextView) headview.findViewById(R.id.topic_tv_Aten))
			.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.icon_attention_people, 0, 0);
		}
	}

	public void updataList(FollowStateModel model, String uid) {
		// Every entry with that uid gets the same state object; only the list adapter is notified.
		for (int i = 0; i < topic_join.size(); i++) {
			if (uid.equals(topic_join.get(i).getUid())) {
				topic_join.get(i).setLove_status(model);
			}
		}
		adapterList.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both subjects added in initObserver are removed here.
		ObserverControl.removeSubject(this, 1);
		ObserverControl.removeSubject(this, 2);
	}

}
