/*
 * Shows the signed-in user's profile page: counters, avatar, name, id, gold balance and a preview
 * of the user's latest meet and topic. Each time the page becomes visible it fires three server
 * requests whose replies come back on one shared Handler, tagged with the GETUSERINFO,
 * GETUSERMEETTOPIC and GETGOLD codes, and handleMessage routes each reply to the matching widget
 * update. Taps on the counters and previews open list screens for this user, and the settings
 * screen returns an edited UserModel through onActivityResult, which refreshes the avatar.
 */
package com.melvobex.tanew.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.telvetro.tata.R;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.MeetTopicInfoModel;
import com.melvobex.tanew.model.NumModel;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.activity.ListAct;
import com.melvobex.tanew.ui.activity.UserSettingAct;
import com.melvobex.tanew.ui.activity.control.IntentControl;
import com.melvobex.tanew.ui.activity.protocol.UserStrutsProtocol;
import com.melvobex.tanew.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyFragment extends BaseFragment implements View.OnClickListener, Handler.Callback{

    /**
     * Static, and rebuilt by initDate before every load, so request replies go to whichever
     * Handler was current when the request was sent.
     */
    public static Handler handler;
    /**
     * Reply codes carried in Message.what and checked in handleMessage.
     */
    public final static int GETUSERINFO = 1;
    public final static int GETUSERMEETTOPIC = 2;
    public final static int ADDFOLLOW = 3;
    public final static int GETGOLD = 4;
    /**
     * Request code for the settings screen, matched in onActivityResult; it has the same value as
     * GETUSERMEETTOPIC, but the two are read on separate paths.
     */
    public final static int UPDATAUSERMODEL = 2;

	//my_fragment
	private SimpleDraweeView user_iv_HeadPic;
	private LinearLayout user_lay_TransparentBg;
	private TextView user_tv_Charm;
	private TextView user_tv_Visitor;
	private TextView user_tv_Setting;
	private TextView user_tv_name;
	private TextView user_tv_id;
	private TextView user_tv_Money;
	private LinearLayout user_lay_Love;
	private TextView user_tv_Love;
	private LinearLayout user_lay_Fan;
	private TextView user_tv_Fan;
	private LinearLayout user_lay_Charm;
    private LinearLayout user_lay_Visitor;
    private LinearLayout user_lay_MeetList;
    private LinearLayout user_lay_TopicList;
    private LinearLayout user_lay_Add;
    private TextView user_tv_MeetNum, user_tv_TopicNum;
    private ImageView user_iv_MeetPic, user_iv_TopicPic;
    private TextView user_tv_MeetTitle, user_tv_TopicTitle;
    /**
     * Inflated once and kept across onCreateView calls, so widgets are looked up and listeners
     * attached only the first time.
     */
    private View view;
    /**
     * Latest profile, set from a GETUSERINFO reply or a settings result, and handed to the
     * settings screen.
     */
    private UserModel userModel;

    /**
     * Signed-in user's id from MyApplication.getMid, used for every request and every list screen
     * opened here.
     */
    private String user_id;

	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		if(view==null){
			view = inflater.inflate(R.layout.fragment_my, container, false);
			initView(view);
		}
		
		// A View can have only one parent, so the cached view is detached from the container it
		// was in before it is returned again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// The visibility hint can arrive before or after the view exists, so loading happens here
		// when already visible, and in setUserVisibleHint otherwise.
		if(getUserVisibleHint()){
			initDate();
			updata();
		}
		return view;
	}


	/** 初始化组件
	 * 
	 * @param v
	 */
	public void initView(View v) {
		
		// Lookups go through the field view, not the parameter; the only caller passes the same
		// object.
		user_iv_HeadPic = (SimpleDraweeView) view.findViewById(R.id.user_iv_HeadPic);
		user_iv_HeadPic.setOnClickListener(this);
		user_lay_TransparentBg = (LinearLayout) view.findViewById(R.id.user_lay_TransparentBg);
		user_lay_TransparentBg.setOnClickListener(this);
		user_tv_name = (TextView) view.findViewById(R.id.user_tv_name);
		user_tv_id = (TextView) view.findViewById(R.id.user_tv_id);
		user_tv_Setting = (TextView) view.findViewById(R.id.user_tv_Setting);
		user_tv_Setting.setOnClickListener(this);
		user_tv_Money = (TextView) view.findViewById(R.id.user_tv_Money);
		user_lay_Love = (LinearLayout) view.findViewById(R.id.user_lay_Love);
		user_lay_Love.setOnClickListener(this);
		user_tv_Love = (TextView) view.findViewById(R.id.user_tv_Love);
		user_lay_Fan = (LinearLayout) view.findViewById(R.id.user_lay_Fan);
		user_lay_Fan.setOnClickListener(this);
		user_tv_Fan = (TextView) view.findViewById(R.id.user_tv_Fan);
		user_lay_Charm = (LinearLayout) view.findViewById(R.id.user_lay_Charm);
		user_lay_Charm.setOnClickListener(this);
		user_tv_Charm = (TextView) view.findViewById(R.id.user_tv_Charm);
		user_lay_Visitor = (LinearLayout) view.findViewById(R.id.user_lay_Visitor);
		user_lay_Visitor.setOnClickListener(this);
		user_tv_Visitor = (TextView) view.findViewById(R.id.user_tv_Visitor);

        user_lay_MeetList = (LinearLayout) view.findViewById(R.id.user_lay_MeetList);
        user_lay_MeetList.setOnClickListener(this);
        user_tv_MeetNum = (TextView) view.findViewById(R.id.user_tv_MeetNum);
        user_iv_MeetPic = (ImageView) view.findViewById(R.id.user_iv_MeetPic);
        user_tv_MeetTitle = (TextView) view.findViewById(R.id.user_tv_MeetTitle);

        user_lay_TopicList = (LinearLayout) view.findViewById(R.id.user_lay_TopicList);
        user_lay_TopicList.setOnClickListener(this);
        user_tv_TopicNum = (TextView) view.findViewById(R.id.user_tv_TopicNum);
        user_iv_TopicPic = (ImageView) view.findViewById(R.id.user_iv_TopicPic);
        user_tv_TopicTitle = (TextView) view.findViewById(R.id.user_tv_TopicTitle);

        user_lay_Add = (LinearLayout) view.findViewById(R.id.user_lay_Add);
        user_lay_Add.setOnClickListener(this);
	}


    /**
     * Must run before updata, because updata passes handler and user_id to the requests.
     */
    private void initDate() {
        handler = new Handler(this);
        user_id = MyApplication.getMid();
    }



    @Override
    public boolean handleMessage(Message msg) {
        // Runs for each reply, so the loading dialog closes on whichever of the three replies
        // comes first.
        endDialog();
        switch (msg.what){
            case GETUSERINFO:
                // Every case parses the payload only after checkJsonCode accepts the reply; a
                // rejected reply leaves the widgets as they were.
                if(JsonUtil.checkJsonCode(msg.obj.toString(),getActivity())){
                    UserModel userModel = new Gson().fromJson(JsonUtil.getData(msg.obj.toString(),"data"),UserModel.class);
                    this.userModel = userModel;
                    setUserInfoData(userModel);
                }
                break;
            case GETUSERMEETTOPIC:
                if(JsonUtil.checkJsonCode(msg.obj.toString(),getActivity())){
                    MeetTopicInfoModel model = (MeetTopicInfoModel) JsonUtil.getJsonToData(msg.obj.toString(),MeetTopicInfoModel.class);
                    // With no model the add entry is shown; with only a meet or only a topic that
                    // preview is shown and the add entry hidden; with both, both previews are
                    // shown and the add entry keeps its current visibility.
                    if(model==null){
                        user_lay_Add.setVisibility(View.VISIBLE);
                    }else if(model.getMeet()!=null && model.getTopic()!=null){
                        showTopic(model);
                        showMeet(model);
                    }else if(model.getMeet()!=null){
                        showMeet(model);
                        user_lay_Add.setVisibility(View.GONE);
                    }else if(model.getTopic()!=null){
                        showTopic(model);
                        user_lay_Add.setVisibility(View.GONE);
                    }else {
                        user_lay_Add.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case GETGOLD:
                if(JsonUtil.checkJsonCode(msg.obj.toString(),getActivity())){
                    NumModel model = new Gson().fromJson(JsonUtil.getData(msg.obj.toString(),"data"),NumModel.class);
                    user_tv_Money.setText(model.getGold());
                }
                break;
        }
        // Returning false reports the message as not handled by this callback.
        return false;
    }

    /**
     * Fills the counters, avatar, name and id from one profile; the avatar is loaded from the
     * small avatar's URL.
     */
    private void setUserInfoData(UserModel userModel){
        user_tv_Love.setText(userModel.getFollowing_count());
        user_tv_Charm.setText(userModel.getCharm_total());
        user_tv_Fan.setText(userModel.getFuns_count());
        user_tv_Visitor.setText(userModel.getVisitors_count());
        user_iv_HeadPic.setImageURI(Uri.parse(userModel.getAvatar_small().getSrc()));
        user_tv_name.setText(userModel.getNickname());
        user_tv_id.setText(userModel.getUid());
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_tv_name:
		case R.id.user_iv_HeadPic:
		case R.id.user_tv_id:
            IntentControl.IntentToUserInfo(getActivity(),user_id);
			break;
		case R.id.user_lay_Love:
			// The "type" extra picks the list shown: 0 for love, 1 for fans, 2 for visitors, 3 for
			// meets, 4 for topics, all for user_id.
			Intent loveIntent = new Intent(getActivity(),ListAct.class);
			loveIntent.putExtra("type", 0);
            loveIntent.putExtra("user_id",user_id);
			startActivity(loveIntent);
			break;
		case R.id.user_lay_Fan:
			Intent fanIntent = new Intent(getActivity(),ListAct.class);
			fanIntent.putExtra("type", 1);
            fanIntent.putExtra("user_id",user_id);
			startActivity(fanIntent);
			break;
		case R.id.user_lay_Visitor:
			Intent visitorIntent = new Intent(getActivity(),ListAct.class);
			visitorIntent.putExtra("type", 2);
            visitorIntent.putExtra("user_id",user_id);
			startActivity(visitorIntent);
			break;
        case R.id.user_lay_MeetList:
            Intent meetIntent = new Intent(getActivity(),ListAct.class);
            meetIntent.putExtra("type", 3);
            meetIntent.putExtra("user_id",user_id);
            startActivity(meetIntent);
            break;
        case R.id.user_lay_TopicList:
            Intent topicIntent = new Intent(getActivity(),ListAct.class);
            topicIntent.putExtra("type", 4);
            topicIntent.putExtra("user_id",user_id);
            startActivity(topicIntent);
            break;
        case R.id.user_tv_Setting:
            Intent i = new Intent(getActivity(),UserSettingAct.class);
            i.putExtra("UserModel",userModel);
            // Started from the host activity with request code 2, the value onActivityResult
            // compares with UPDATAUSERMODEL.
            getActivity().startActivityForResult(i, 2);
            break;
        case R.id.user_lay_Add:
            IntentControl.IntentToAddApplyTopic(getActivity(),true,1,1);
            break;
		default:
			break;
		}
	}


    /**
     * Fills the meet preview with count, image and title, then makes it visible.
     */
    private void showMeet(MeetTopicInfoModel model){
        user_tv_MeetNum.setText(model.getMeet().getCount());
        ImageLoader.getInstance().displayImage(model.getMeet().getImage(),user_iv_MeetPic, MyApplication.getDisplayImageOptions());
        user_tv_MeetTitle.setText(model.getMeet().getTitle());
        user_lay_MeetList.setVisibility(View.VISIBLE);
    }

    private void showTopic(MeetTopicInfoModel model){
        user_tv_TopicNum.setText(model.getTopic().getCount());
        ImageLoader.getInstance().displayImage(model.getTopic().getImage(),user_iv_TopicPic,MyApplication.getDisplayImageOptions());
        user_tv_TopicTitle.setText(model.getTopic().getTitle());
        user_lay_TopicList.setVisibility(View.VISIBLE);
    }


    /**
     * Reloads when the page turns visible, but only once it is attached and its view is built, so
     * the widgets exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && getActivity()!=null && view!=null){
            initDate();
            updata();
        }
    }



    /**
     * Shows the loading dialog, then sends three independent requests; replies can arrive in any
     * order, since each is routed by its code.
     */
    private void updata(){
        showDialog(getActivity(),"加载个人资料中...");
        UserStrutsProtocol.getUserInfo(getActivity(),handler,GETUSERINFO,user_id);
        UserStrutsProtocol.getUserMeetTopic(getActivity(),handler,GETUSERMEETTOPIC,user_id);
        UserStrutsProtocol.getUserCountInfo(getActivity(),handler,GETGOLD,"gold");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==Activity.RESULT_OK){
            switch (requestCode) {
                case UPDATAUSERMODEL:
                    // Only the avatar is redrawn from the returned profile; the other fields keep
                    // their values until the next load.
                    userModel = (UserModel) data.getSerializableExtra("UserModel");
                    user_iv_HeadPic.setImageURI(Uri.parse(userModel.getAvatar_small().getSrc()));
                    break;
            }
        }
    }
}
