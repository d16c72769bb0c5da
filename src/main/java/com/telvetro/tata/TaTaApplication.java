/*
 * An Application subclass. After the parent's setup, it initializes local storage, the file
 * helper, the upload client, the database and the IM manager, and then loads the saved user id. It
 * exposes itself as a static singleton set in onCreate, keeps the user and location in static
 * fields, and adds saving of each location fix to the parent's location callback.
 */
package com.telvetro.tata;

import cn.zy.database.ActiveAndroid;
import cn.zy.utils.ZYFile;

import com.baidu.location.BDLocation;
import com.telvetro.tata.utils.aliyun.AliYunUploadFile;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.controller.DemoHXSDKHelper;
import com.telvetro.im.IMConstants;
import com.telvetro.im.IMManager;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaLocation;

/**
 * TaTa 的 Application：在旧版 MyApplication 的初始化（图片加载、推送、定位、环信）之上，
 * 准备本地存储、数据库和腾讯 IM
 */
public class TaTaApplication extends MyApplication {

    // 腾讯 IM 的帐号类型和 AppID
    private static final String IM_ACCOUNT_TYPE = "YOUR_IM_ACCOUNT_TYPE";
    private static final int IM_APP_ID = 0;

    /**
     * 当前登录用户，未登录为 null；退出登录时由调用者清空
     */
    public static String USER_ID;
    public static String PROVINCE = "";
    public static String CITY = "";
    public static double LATITUDE;
    public static double LONGITUDE;

    /**
     * Set in onCreate, so it is null before the Application is created.
     */
    private static TaTaApplication instance;

    public static TaTaApplication getInstance() {
        return instance;
    }

    /**
     * Returns the hxSDKHelper held by the parent class.
     */
    public static DemoHXSDKHelper getECSDKHelper() {
        return hxSDKHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The local store is built first because the user id below is read from it.
        TaTaLocal.getInstance().build(this);
        ZYFile.getInstance().build(this);
        AliYunUploadFile.getInstance().build(this, false);
        ActiveAndroid.initialize(this);
        // The IM manager gets the account type and app id constants above.
        IMManager.getInstance().init(this, IM_ACCOUNT_TYPE, IM_APP_ID);

        // Restores the login saved by an earlier run.
        USER_ID = TaTaLocal.getInstance().getUserID();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        super.onReceiveLocation(bdLocation);
        // The parent always sees the fix first; only a non-null fix is saved here.
        if (bdLocation != null)
            TaTaLocation.getInstance().saveLocationInfo(bdLocation);
    }

    /**
     * 当前用户 ID，从本地存储读取（登录只存到本地，同一次运行中换号登录也读到新用户）
     */
    public String getUserId_2() {
        // Also overwrites the static USER_ID with the value it returns.
        return USER_ID = TaTaLocal.getInstance().getUserID();
    }

    /**
     * 是否是塔鱼（通知、系统消息、评论消息）的官方帐号
     */
    public boolean isTaFishUserID(String uid) {
        // A null uid returns false.
        return IMConstants.NOTIFICATION_MSG_UID.equals(uid) || IMConstants.SYSTEM_MSG_UID.equals(uid)
                || IMConstants.COMMENT_MSG_UID.equals(uid);
    }
}
