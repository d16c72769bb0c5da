/*
 * HomeAc is the main screen: five bottom buttons swap fragments in one container, and each
 * fragment is created on first use and then reused. onCreate loads the stored user, sends that
 * user's details to IM and push tagging, may show a one-time profile hint and starts a version
 * check. onPostCreate then opens whatever target an Advertisement extra in the launching intent
 * names. While resumed, the activity receives PlayEvents, runs location updates that each send an
 * account-open request, and marks the app as running for IM. The version dialog and the
 * notification dialog share this activity as their click listener, and isNewVersionDialog decides
 * which action their update button takes.
 */
package com.telvetro.tata.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYCheckNetWork;
import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYGetAPK;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.reflect.TypeToken;
import com.telvetro.im.IMCallBack;
import com.telvetro.im.IMManager;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.Advertisement;
import com.telvetro.tata.entity.ItemTopic;
import com.telvetro.tata.entity.PlayEvent;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.entity.Version;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.ui.base.TaTaFragmentAc;
import com.telvetro.tata.ui.column.ColumnFG;
import com.telvetro.tata.ui.live.LiveRoomFG;
import com.telvetro.tata.ui.login.LoginAc;
import com.telvetro.tata.ui.msg.MsgMainFG;
import com.telvetro.tata.ui.radio.RadioMainFG;
import com.telvetro.tata.ui.user.UserMainFG;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaLocation;
import com.telvetro.tata.utils.TaTaNotifyUtil;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.widget.CompleteInfoHintDialog;
import com.telvetro.tata.widget.VersionDialog;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

@SetContentView(R.layout.ac_home)
public class HomeAc extends TaTaFragmentAc implements View.OnClickListener {

    @FindView
    private Button rbtn_live, rbtn_near;
    /**
     * Tab indices are used directly as positions in this array, so the order here must match the
     * TAB_INDEX constants that onCheckedChanged receives.
     */
    private final int bottomBtnIds[] = {R.id.rbtn_topic, R.id.rbtn_radio, R.id.rbtn_live, R.id.rtv_chat, R.id.rbtn_my};

    /**
     * Each tab fragment stays null until its tab is first chosen, then is kept and shown again on
     * later switches.
     */
    private ColumnFG fg_column;
    private RadioMainFG fg_radio;
    private LiveRoomFG fg_live;
    private MsgMainFG fg_msg;
    @FindView
    private TextView tv_mark_unread, tv_my_mark_unread;
    private UserMainFG fg_user;

    /**
     * Wires the five tab buttons and opens the column tab first. Any IM status callback sends the
     * user to login, whatever code or message it carries.
     */
    @Override
    protected void initViews() {
        setViewsClickByID(R.id.rbtn_topic, R.id.rbtn_radio, R.id.rbtn_live, R.id.rtv_chat, R.id.rbtn_my);
        onCheckedChanged(TaTaConstants.TAB_INDEX_COLUMN);
        IMManager.getInstance().setUserStatusListener(new IMCallBack() {
          @Override
          public void onCode(int im_code, String im_message) {
            go2LoginAc();
          }
        });
        // 初始化获取系统消息的后台任务
        TaTaNotifyUtil.getInstance().init();
    }

    /**
     * Clears the user id both in memory and in local storage before leaving, so nothing still
     * reads the old login. Playback is stopped first. This activity's class is started again, then
     * LoginAc.
     */
    private void go2LoginAc() {
        showToast(R.string.error_login_conflict);
        RadioPlayHelper.getInstance().stopPlay(activity);
        TaTaApplication.USER_ID = null;
        TaTaLocal.getInstance().saveUserID(null);
        startAc(activity.getClass(), false);
        startAc(LoginAc.class, true);
    }

    /**
     * Holds the tab whose button is disabled. It starts at TAB_INDEX_DEFAULT, so the first
     * selection has no previous button to re-enable.
     */
    protected int preTabIndex = TaTaConstants.TAB_INDEX_DEFAULT;

    private UserInfo currentUserInfo;

    /**
     * currentUserInfo must be loaded before setUMengTag and showCompleteInfoDialog run, because
     * both read it and do nothing when it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).enable();
        PushAgent.getInstance(this).onAppStart();
        currentUserInfo = TaTaLocal.getInstance().getCurrentUserInfoFromDB();
        if (currentUserInfo != null) {
            IMManager.getInstance().submitUserInfo(currentUserInfo.getUname(), currentUserInfo.getAvatar());
        }
        setUMengTag();
        showCompleteInfoDialog();
        getVersion();
    }

    private CompleteInfoHintDialog completeInfoHintDialog;

    /**
     * 初次登录，显示完善信息提示
     */
    private void showCompleteInfoDialog() {
        if (currentUserInfo != null) {
            if (TaTaLocal.getInstance().isShowCompleteInfoDialog(currentUserInfo.getUid())) {
                // The stored flag is cleared before the avatar is checked, so the prompt is
                // considered at most once per uid. A user who already has an avatar never sees it.
                TaTaLocal.getInstance().saveShowCompleteInfoDialog(currentUserInfo.getUid(), false);
                if (TextUtils.isEmpty(currentUserInfo.getAvatar())) {
                    if (completeInfoHintDialog == null) {
                        completeInfoHintDialog = new CompleteInfoHintDialog(activity);
                    }
                    completeInfoHintDialog.show();
                }
            }
        }
    }

    /**
     * Runs on a separate thread and reads currentUserInfo from that thread.
     */
    private void setUMengTag() {
        if (currentUserInfo != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        TagManager tagManager = PushAgent.getInstance(activity).getTagManager();

                        String birthday = currentUserInfo.getBirthday();
                        // Expects a "yyyy-MM-dd" birthday. For "1990-07-15", substring(5,7) gives
                        // month 7 and substring(8,10) gives day 15. The length check keeps the
                        // substrings in range.
                        if (!TextUtils.isEmpty(birthday) && birthday.length() > 9) {
                            int month = Integer.parseInt(birthday.substring(5, 7));
                            int day = Integer.parseInt(birthday.substring(8, 10));
                            tagManager.add(birthday, ZYDate.getInstance().getConstellation(month, day),
                                    String.valueOf(ZYDate.getInstance().getAge(currentUserInfo.getBirthday(), "yyyy-MM-dd")));
                        }

                        // Shares one try with the birthday tags, so a birthday that fails to parse
                        // also skips these profile tags.
                        tagManager.add(currentUserInfo.getSex(), currentUserInfo.getHeight(),
                                currentUserInfo.getWeight(), currentUserInfo.getEmotion(),
                                currentUserInfo.getJob(), TaTaApplication.CITY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After onStart the tabs' fragments have their views; type 3 hides the column tab's radio bar first.
        go2NextActivityByAD();
    }

    /**
     * Reads the Advertisement from the launching intent's "topic_details" extra and acts on info
     * type 1 to 5. Any other type, or a missing info, does nothing.
     */
    private void go2NextActivityByAD() {
        if (null != intent) {
            Advertisement advertisement = (Advertisement) intent.getSerializableExtra("topic_details");
            if (null != advertisement && advertisement.getInfo() != null) {
                Advertisement.Info info = advertisement.getInfo();
                switch (advertisement.getInfo().getType()) {
                    case 1:
                        TaTaIntent.getInstance().go2WebViewAc(activity, info.getAd_url(), info.getTitle(),
                                info.getContent(), info.getImage_url(), true, true, "ad_page");
                        break;
                    case 2:
                        ItemTopic itemTopic = advertisement.getTopic();
                        TaTaIntent.getInstance().go2TopicDetailAc(activity, itemTopic.getTopic_id(),
                                itemTopic.getTitle(), itemTopic.getJoin_count(), itemTopic.getJoin_user_count(),
                                itemTopic.getMedia_type(), false);
                        break;
                    case 3:
                        onCheckedChanged(TaTaConstants.TAB_INDEX_RADIO);
                        break;
                    case 4:
                        // Type 4 opens the user's space only when an id is present; an empty id is
                        // ignored.
                        String hotUserID = info.getId();
                        if (!TextUtils.isEmpty(hotUserID)) {
                            TaTaIntent.getInstance().go2UserSpaceAc(activity, hotUserID);
                        }
                        break;
                    case 5:
                        TaTaIntent.getInstance().go2UserTaTaBeansAc(activity);
                        break;
                }
            }
        }
    }

    private String notifyMsgType;
    private String notifyMsgID;

    /**
     * Resetting isNewVersionDialog sends the next update-button click to the notification action
     * instead of the app download.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        isNewVersionDialog = false;
        notifyMsgType = intent.getStringExtra("key_notify_type");
        notifyMsgID = intent.getStringExtra("key_notify_id");
        // A missing "key_tab_check" reads as 0. Value 1 shows the notification dialog, and 0 shows
        // the new-column hint only while the column tab is current. Any other value goes to the
        // superclass.
        int tab_index = intent.getIntExtra("key_tab_check", 0);
        if (tab_index == 1) {
            showNotifyDialog(intent.getStringExtra("key_notify_content"));
        } else if (tab_index == 0) {
            if (null != fg_column && TaTaConstants.TAB_INDEX_COLUMN == currentTabIndex) {
                fg_column.showNewColumnHint();
            }
        } else {
            super.onNewIntent(intent);
        }
    }

    /**
     * The EventBus registration here is paired with the unregister in onPause, so PlayEvents
     * arrive only while the activity is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int res_coarse = activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
            int res_fine = activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
            // Either location permission is enough to start updates. With neither, the
            // account-open request is sent at once using whatever LONGITUDE and LATITUDE already
            // hold.
            if (res_coarse == PackageManager.PERMISSION_GRANTED || res_fine == PackageManager.PERMISSION_GRANTED) {
                TaTaLocation.getInstance().init(this, 30000, bdLocationListener).start();
            } else {
                doAccountOpen();
            }
        } else {
            TaTaLocation.getInstance().init(this, 30000, bdLocationListener).start();
        }
        IMManager.getInstance().setAPPRunning(true);
        getNewHint();
    }

    /**
     * The "my" badge shows once when the stored flag is set. The flag is cleared at the same time,
     * so the next call hides the badge again.
     */
    private void getNewHint() {
        if (TaTaLocal.getInstance().isShowMy()) {
            TaTaLocal.getInstance().saveMy(false);
            tv_my_mark_unread.setVisibility(View.VISIBLE);
        } else {
            tv_my_mark_unread.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes each onResume registration: the event subscription, location updates and the IM
     * running state.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        TaTaLocation.getInstance().stop();
        IMManager.getInstance().setAPPRunning(false);
    }

    /**
     * True after the version dialog was shown, false after a new intent. onClick reads it to
     * choose what btn_update does.
     */
    private boolean isNewVersionDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbtn_topic:
                onCheckedChanged(TaTaConstants.TAB_INDEX_COLUMN);
                break;
            case R.id.rbtn_radio:
                onCheckedChanged(TaTaConstants.TAB_INDEX_RADIO);
                break;
            case R.id.rbtn_live:
                onCheckedChanged(TaTaConstants.TAB_INDEX_LIVE);
                break;
            case R.id.rtv_chat:
                onCheckedChanged(TaTaConstants.TAB_INDEX_MSG);
                break;
            case R.id.rbtn_my:
                onCheckedChanged(TaTaConstants.TAB_INDEX_MY);
                TaTaLocal.getInstance().saveMy(false);
                getNewHint();
                break;
            // versionDialog and notifyDialog both report btn_update here. The version case starts
            // the intent from ZYGetAPK only when its judge call passes. Otherwise notifyMsgType
            // "topic" opens that topic, "radio" switches tabs, and any other type does nothing.
            case R.id.btn_update:
                if (isNewVersionDialog) {
                    Intent intent = ZYGetAPK.getInstance().getIntent(activity);
                    if (ZYGetAPK.getInstance().judge(activity, intent)) {
                        startAc(intent, false);
                    }
                } else if (notifyMsgType != null) {
                    switch (notifyMsgType) {
                        case "topic":
                            TaTaIntent.getInstance().go2TopicDetailAc(this, notifyMsgID);
                            break;
                        case "radio":
                            onCheckedChanged(TaTaConstants.TAB_INDEX_RADIO);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Hides the radio bar on the column and radio fragments before any switch, then shows the
     * chosen fragment in fl_home. An index outside the five cases shows nothing but still reaches
     * the button update below.
     */
    public void onCheckedChanged(int checked_tab_index) {
        if (null != fg_column) {
            fg_column.hideRadioView();
        }
        if (null != fg_radio) {
            fg_radio.hideRadioView();
        }
        switch (checked_tab_index) {
            case TaTaConstants.TAB_INDEX_COLUMN:
                if (null == fg_column) {
                    fg_column = new ColumnFG();
                }
                showMultiFragment(R.id.fl_home, fg_column, checked_tab_index);
                break;
            case TaTaConstants.TAB_INDEX_RADIO:
                if (null == fg_radio) {
                    fg_radio = new RadioMainFG();
                }
                showMultiFragment(R.id.fl_home, fg_radio, checked_tab_index);
                break;
            case TaTaConstants.TAB_INDEX_LIVE:
                if (null == fg_live) {
                    fg_live = new LiveRoomFG();
                }
                showMultiFragment(R.id.fl_home, fg_live, checked_tab_index);
                break;
            case TaTaConstants.TAB_INDEX_MSG:
                if (null == fg_msg) {
                    fg_msg = new MsgMainFG();
                }
                showMultiFragment(R.id.fl_home, fg_msg, checked_tab_index);
                break;
            case TaTaConstants.TAB_INDEX_MY:
                if (null == fg_user) {
                    fg_user = new UserMainFG();
                }
                showMultiFragment(R.id.fl_home, fg_user, checked_tab_index);
                break;
        }
        // The current tab's button is disabled, which makes it unclickable until another tab is
        // chosen. Choosing the same tab again skips this update.
        if (preTabIndex != checked_tab_index) {
            findViewById(bottomBtnIds[checked_tab_index]).setEnabled(false);
            // Skips re-enabling on the first call, when preTabIndex still holds TAB_INDEX_DEFAULT.
            if (preTabIndex > TaTaConstants.TAB_INDEX_DEFAULT) {
                findViewById(bottomBtnIds[preTabIndex]).setEnabled(true);
            }
            preTabIndex = checked_tab_index;
        }
    }


    /**
     * Forwards the event only to the radio or column fragment, and only when that tab is current.
     * Events on other tabs are dropped.
     */
    public void onEventMainThread(PlayEvent event) {
        if (currentTabIndex == TaTaConstants.TAB_INDEX_RADIO) {
            if (fg_radio != null) {
                fg_radio.onEventMainThread(event);
            }
        } else if (currentTabIndex == TaTaConstants.TAB_INDEX_COLUMN) {
            if (fg_column != null) {
                fg_column.onEventMainThread(event);
            }
        }
    }

    /**
     * Zero or negative counts make the badge INVISIBLE, so its space is kept. For example 5 shows
     * "5", while 150 shows the time_more string in place of the number.
     */
    public void showUnreadPoint(long unread_num) {
        if (unread_num <= 0) {
            tv_mark_unread.setVisibility(View.INVISIBLE);
        } else {
            tv_mark_unread.setVisibility(View.VISIBLE);
            String unReadStr = String.valueOf(unread_num);
            if (unread_num > 99) {
                unReadStr = getResources().getString(R.string.time_more);
            }
            tv_mark_unread.setText(unReadStr);
        }
    }

    private Intent radioPlayIntent;
    /**
     * Each delivered location is saved first and then sent with a new account-open request, so
     * coordinates are updated before getParams reads them.
     */
    private BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            TaTaLocation.getInstance().saveLocationInfo(bdLocation);
            doAccountOpen();
        }
    };

    /**
     * The dialog is built once with this activity as listener. Its update button lands in onClick
     * under btn_update.
     */
    private void showNotifyDialog(String content) {
        if (null == notifyDialog) notifyDialog = new VersionDialog(activity, this);
        notifyDialog.show(content, VersionDialog.UpdateType.radio);
    }

    private VersionDialog notifyDialog;

    /**
     * Sends a home-screen intent in place of the default back handling, so this activity stays
     * alive in the background.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * Passes results on to UMShareAPI so that share and login flows started from here get their
     * callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * getParams reads uid, coordinates and the push registration id when the request body is
     * built, not when this method runs.
     */
    private void doAccountOpen() {
        TaTaStringRequest request = new TaTaStringRequest("https://app.example/base/account/open", null, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("longitude", String.valueOf(TaTaApplication.LONGITUDE));
                params.put("latitude", String.valueOf(TaTaApplication.LATITUDE));
                params.put("api_key", "Android");
                params.put("version", "3.3.4.2");
                params.put("device", PushAgent.getInstance(activity).getRegistrationId());
                return encrypt(params);
            }
        };
        network(request);
    }

    /**
     * The response is parsed as Base<Version>. A dialog is offered only when the server version
     * code is greater than the code for the built-in version string.
     */
    private void getVersion() {
        TaTaStringRequest request = new TaTaStringRequest(Request.Method.GET, "https://app.example/base/version/index", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base<Version> base = getGson().fromJson(response, new TypeToken<Base<Version>>() {
                }.getType());
                Version version = base.getData();
                int net_count = getVersionCode(version.getVersion());
                int cur_count = getVersionCode("3.3.4.2");
                if (net_count > cur_count) {
                    showNewVersionDialog(version);
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("api_key", "Android");

                return encrypt(params);
            }
        };
        network(request);
    }

    /**
     * get Version number
     */
    private int getVersionCode(String version_name) {
//        0.0.0
        int versionCode = 0;
        if (!TextUtils.isEmpty(version_name)) {
            String[] versions = version_name.split("\\.");
            versionCode = Integer.parseInt(versions[0]) * 10000 +
                    Integer.parseInt(versions[1]) * 100 +
                    Integer.parseInt(versions[2]);
        }
        return versionCode;
    }

    private void showNewVersionDialog(Version version) {
        // The update prompt appears only on Wi-Fi. On other networks the check ends quietly, and
        // isNewVersionDialog stays unchanged.
        if (ZYCheckNetWork.isWifi(activity)) {
            if (null == versionDialog) {
                versionDialog = new VersionDialog(activity, this);
            }
            String version_hint = "更新说明:\n" + version.getContent() + "\n当前版本: 3.3.4.2" +
                    "\n最新版本: " + version.getVersion();
            versionDialog.show(version_hint, VersionDialog.UpdateType.app);
            isNewVersionDialog = true;
        }
    }

    private VersionDialog versionDialog;
}
