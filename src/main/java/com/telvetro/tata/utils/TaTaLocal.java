/*
 * Keeps the app's local state in one place: small settings and flags in a private
 * SharedPreferences file, and cached records in the ActiveAndroid database. One shared instance is
 * reached through getInstance. build must run with a Context before any preference accessor,
 * because it creates the SharedPreferences object and the single Editor that every save method
 * reuses. Each save commits at once and returns the same instance so calls can be chained, and
 * each getter supplies its own default for a key never written. The database helpers query or save
 * model classes, some inside explicit transactions.
 */
package com.telvetro.tata.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.database.ActiveAndroid;
import cn.zy.database.query.Delete;
import cn.zy.database.query.Select;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemIMUser;
import com.telvetro.tata.entity.ItemLiveGift;
import com.telvetro.tata.entity.ItemRadio;
import com.telvetro.tata.service.helper.RadioPlayHelper;
import com.telvetro.tata.entity.ThirdLoginInfo;
import com.telvetro.tata.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class TaTaLocal {

    /**
     * Created lazily by getInstance; nothing else assigns it.
     */
    private static TaTaLocal instance = null;

    private SharedPreferences sharedPreferences;
    /**
     * One Editor serves the object's whole life; each save method puts a single value on it and
     * commits.
     */
    private SharedPreferences.Editor editor;

    /**
     * Name of the preferences file; changing it would leave every value saved so far unread.
     */
    private static final String FILE_NAME = "telvetro";

    private static final String KEY_USER_IDENTITY_ALIAS = "key_user_identity_alias";
    private static final String KEY_USER_IDENTITY = "key_user_identity";
    private static final String KEY_IS_THIRD_LOGIN = "key_is_third_login";
    private static final String KEY_NEW_MSG_NOTIFY = "key_new_msg_notify";
    private static final String KEY_NEW_MSG_SOUND = "key_new_msg_sound";
    private static final String KEY_NEW_MSG_VIBRATE = "key_new_msg_vibrate";
    /**
     * Ends with an underscore because a user id is appended to it, giving one flag per user.
     */
    private static final String KEY_SHOW_COMPLETE_INFO_DIALOG = "key_show_complete_info_dialog_";
    private static final String KEY_SHOW_NEW_FUNCTION_HINT_RECORD = "key_show_new_function_hint_record";
    private static final String KEY_SHOW_NEW_FUNCTION_HINT_ISSUE = "key_show_new_function_hint_issue";
    private static final String KEY_SHOW_NEW_FUNCTION_HINT_HOME = "key_show_new_function_hint_home";
    private static final String KEY_SHOW_NEW_FUNCTION_HINT_TREE_HOLE_ENCRYPT = "key_show_new_function_hint_tree_hole_encrypt";
    private static final String KEY_SHOW_NEW_FUNCTION_HINT_TREE_HOLE = "key_show_new_function_hint_tree_hole";
    private static final String KEY_SHOW_NEW_FUNCTION_HINT_MY = "key_show_new_function_hint_my";
    private static final String KEY_CHAT_TOPIC_HINT = "key_chat_topic_hint";

    private static final String KEY_SOFT_KEYBOARD_HEIGHT = "key_soft_keyboard_height";
    private static final String KEY_FIRST_LAUNCH = "key_first_launch";
    private static final String KEY_DOWNLOADING_RADIO_ID = "key_downloading_radio_id";
    private static final String KEY_USER_ID = "key_user_id";
    private static final String KEY_USER_ACCOUNT = "key_user_account";
    private static final String KEY_USER_PWD = "key_user_pwd";
    private static final String KEY_PHONE_CODE_TIME = "key_phone_code_time";
    private static final String KEY_PHONE_COUNTRY = "key_phone_country";

    /**
     * Creates the instance on the first call and returns that same one afterwards; it holds no
     * preferences until build is called.
     */
    public static TaTaLocal getInstance() {
        if (null == instance)
            instance = new TaTaLocal();
        return instance;
    }

    /**
     * Must run before any other preference method, since sharedPreferences and editor stay null
     * until then; only getUserAccount checks for that and returns null.
     */
    public void build(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
    }

    public TaTaLocal saveUserIdentityAlias(String user_identity_alias) {
        // commit writes synchronously before returning, and its boolean result is dropped, so the
        // caller is not told whether the write succeeded.
        editor.putString(KEY_USER_IDENTITY_ALIAS, user_identity_alias).commit();
        return this;
    }

    public String getUserIdentityAlias() {
        return sharedPreferences.getString(KEY_USER_IDENTITY_ALIAS, null);
    }

    public TaTaLocal saveUserIdentity(String user_identity) {
        editor.putString(KEY_USER_IDENTITY, user_identity).commit();

        return this;
    }

    public String getUserIdentity() {
        return sharedPreferences.getString(KEY_USER_IDENTITY, null);
    }

    public TaTaLocal saveNewMSGNotify(boolean is_notify) {
        editor.putBoolean(KEY_NEW_MSG_NOTIFY, is_notify).commit();

        return this;
    }

    public boolean isNewMSGNotify() {
        // The three message settings default to true, so notify, sound and vibrate count as on
        // until false is saved.
        return sharedPreferences.getBoolean(KEY_NEW_MSG_NOTIFY, true);
    }

    public TaTaLocal saveNewMSGSound(boolean is_sound) {
        editor.putBoolean(KEY_NEW_MSG_SOUND, is_sound).commit();

        return this;
    }

    public boolean isNewMSGSound() {
        return sharedPreferences.getBoolean(KEY_NEW_MSG_SOUND, true);
    }

    public TaTaLocal saveNewMSGVibrate(boolean is_vibrate) {
        editor.putBoolean(KEY_NEW_MSG_VIBRATE, is_vibrate).commit();

        return this;
    }

    public boolean isNewMSGVibrate() {
        return sharedPreferences.getBoolean(KEY_NEW_MSG_VIBRATE, true);
    }

    //----save third login state----
    public TaTaLocal saveThirdLoginState(boolean isThirdLogin) {
        editor.putBoolean(KEY_IS_THIRD_LOGIN, isThirdLogin).commit();

        return this;
    }

    public boolean isThirdLoginState() {
        // Defaults to false until a state is saved.
        return sharedPreferences.getBoolean(KEY_IS_THIRD_LOGIN, false);
    }

    public TaTaLocal saveShowCompleteInfoDialog(String user_id, boolean is_show) {
        // The key is the prefix plus user_id, e.g. user "42" gives
        // key_show_complete_info_dialog_42; a null id becomes the suffix "null" through string
        // concatenation.
        editor.putBoolean(KEY_SHOW_COMPLETE_INFO_DIALOG + user_id, is_show).commit();
        return this;
    }

    public boolean isShowCompleteInfoDialog(String user_id) {
        // Defaults to true for any user id not yet stored.
        return sharedPreferences.getBoolean(KEY_SHOW_COMPLETE_INFO_DIALOG + user_id, true);
    }

    public TaTaLocal saveNewFunctionRecordHint(boolean is_show) {
        editor.putBoolean(KEY_SHOW_NEW_FUNCTION_HINT_RECORD, is_show).commit();
        return this;
    }

    public boolean isShowNewFunctionRecordHint() {
        // This and the hint flags below all default to true, so each hint counts as due until its
        // save method stores false.
        return sharedPreferences.getBoolean(KEY_SHOW_NEW_FUNCTION_HINT_RECORD, true);
    }

    public TaTaLocal saveNewFunctionIssueHint(boolean is_show) {
        editor.putBoolean(KEY_SHOW_NEW_FUNCTION_HINT_ISSUE, is_show).commit();
        return this;
    }

    public boolean isShowNewFunctionIssueHint() {
        return sharedPreferences.getBoolean(KEY_SHOW_NEW_FUNCTION_HINT_ISSUE, true);
    }

    public TaTaLocal saveNewFunctionHomeHint(boolean is_show) {
        editor.putBoolean(KEY_SHOW_NEW_FUNCTION_HINT_HOME, is_show).commit();
        return this;
    }

    public boolean isShowNewFunctionHomeHint() {
        return sharedPreferences.getBoolean(KEY_SHOW_NEW_FUNCTION_HINT_HOME, true);
    }

    public TaTaLocal saveChatTopicHint(boolean is_show) {
        editor.putBoolean(KEY_CHAT_TOPIC_HINT, is_show).commit();
        return this;
    }

    public boolean isShowChatTopicHint() {
        return sharedPreferences.getBoolean(KEY_CHAT_TOPIC_HINT, true);
    }

    public TaTaLocal saveShowTreeEncrypt(boolean is_show) {
        editor.putBoolean(KEY_SHOW_NEW_FUNCTION_HINT_TREE_HOLE_ENCRYPT, is_show).commit();
        return this;
    }

    public boolean isShowTreeEncrypt() {
        return sharedPreferences.getBoolean(KEY_SHOW_NEW_FUNCTION_HINT_TREE_HOLE_ENCRYPT, true);
    }

    public TaTaLocal saveTreeHole(boolean is_show) {
        editor.putBoolean(KEY_SHOW_NEW_FUNCTION_HINT_TREE_HOLE, is_show).commit();
        return this;
    }

    public boolean isShowTreeHole() {
        return sharedPreferences.getBoolean(KEY_SHOW_NEW_FUNCTION_HINT_TREE_HOLE, true);
    }

    public TaTaLocal saveMy(boolean is_show) {
        editor.putBoolean(KEY_SHOW_NEW_FUNCTION_HINT_MY, is_show).commit();
        return this;
    }

    public boolean isShowMy() {
        return sharedPreferences.getBoolean(KEY_SHOW_NEW_FUNCTION_HINT_MY, true);
    }

    public TaTaLocal saveSoftKeyboardHeight(int height) {
        editor.putInt(KEY_SOFT_KEYBOARD_HEIGHT, height).commit();
        return this;
    }

    public int getSoftKeyboardHeight() {
        // 0 when no height has been saved yet.
        return sharedPreferences.getInt(KEY_SOFT_KEYBOARD_HEIGHT, 0);
    }

    public TaTaLocal saveFirstLaunch(boolean bool) {
        editor.putBoolean(KEY_FIRST_LAUNCH, bool).commit();
        return this;
    }

    public boolean isFirstLaunch() {
        // True until saveFirstLaunch stores false.
        return sharedPreferences.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public TaTaLocal saveDownloadingRadioID(String rid) {
        editor.putString(KEY_DOWNLOADING_RADIO_ID, rid).commit();
        return this;
    }

    public String getDownloadingRadioID() {
        return sharedPreferences.getString(KEY_DOWNLOADING_RADIO_ID, null);
    }

    public TaTaLocal saveUserID(String id) {
        editor.putString(KEY_USER_ID, id).commit();
        return this;
    }

    public String getUserID() {
        return sharedPreferences.getString(KEY_USER_ID, null);
    }

    public TaTaLocal saveUserAccount(String phone) {
        editor.putString(KEY_USER_ACCOUNT, phone).commit();
        return this;
    }

    public String getUserAccount() {
        // Unlike the other getters, this one returns null instead of throwing when build has not
        // run.
        return sharedPreferences != null ? sharedPreferences.getString(KEY_USER_ACCOUNT, null) : null;
    }

    public TaTaLocal saveUserPwd(String pwd) {
        editor.putString(KEY_USER_PWD, pwd).commit();
        return this;
    }

    public String getUserPwd() {
        return sharedPreferences.getString(KEY_USER_PWD, null);
    }

    public TaTaLocal savePhoneCodeTime(long time) {
        editor.putLong(KEY_PHONE_CODE_TIME, time).commit();
        return this;
    }

    public long getPhoneCodeTime() {
        // 0L when no time has been stored.
        return sharedPreferences.getLong(KEY_PHONE_CODE_TIME, 0L);
    }

    public TaTaLocal savePhoneCountry(String country_name) {
        editor.putString(KEY_PHONE_COUNTRY, country_name).commit();
        return this;
    }

    public String getPhoneCountry() {
        // Falls back to a fixed default country name when none was saved.
        return sharedPreferences.getString(KEY_PHONE_COUNTRY, "中国");
    }

    public UserInfo getCurrentUserInfoFromDB() {
        // Finds the row whose uid equals the stored user id; executeSingle gives the first match,
        // or null when none matches.
        return new Select().from(UserInfo.class).where("uid = ? ", getUserID()).executeSingle();
    }

    public long saveUserInfo2DB(UserInfo userInfo) {
        // Returns the row id that save reports.
        return userInfo.save();
    }

    public ThirdLoginInfo getThirdLoginInfoFromDB(String open_id) {
        return new Select().from(ThirdLoginInfo.class).where("open_id = ? ", open_id).executeSingle();
    }

    public long saveIMUserInfo(String uid, String uname, String avatar) {
        // Wraps the three values in a new ItemIMUser and returns the id that save reports.
        ItemIMUser tmp = new ItemIMUser(uid, uname, avatar);
        return tmp.save();
    }

    public ItemIMUser getIMUserInfoFromDBByID(String uid) {
        return new Select().from(ItemIMUser.class).where("uid = ?", uid).executeSingle();
    }

    public List<ItemIMUser> getIMUserInfoFromDB() {
        List<ItemIMUser> list = null;
        try {
            // The select runs in a transaction, and endTransaction sits in finally so the
            // transaction is closed even when the query throws and the exception leaves the
            // method.
            ActiveAndroid.beginTransaction();
            list = new Select().from(ItemIMUser.class).execute();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return list;
    }

    public ItemRadio getRadioInfoFromDBByID(String rid) {
        return new Select().from(ItemRadio.class).where("rid = ?", rid).executeSingle();
    }

    public String getPlayingRadioID() {
        // Reads the static PLAYING_RADIO kept by RadioPlayHelper and returns null when none is
        // set.
        return RadioPlayHelper.PLAYING_RADIO == null ? null : RadioPlayHelper.PLAYING_RADIO.getRid();
    }

    public ItemLiveGift getLiveGiftFromDBByID(String gid) {
        // A null or empty gid returns null without querying.
        if (TextUtils.isEmpty(gid))
            return null;
        return new Select().from(ItemLiveGift.class).where("gift_id = ?", gid).executeSingle();
    }

    public List<ItemLiveGift> getLiveGiftFromDB() {
        // Same transaction pattern as getIMUserInfoFromDB.
        List<ItemLiveGift> list = null;
        try {
            ActiveAndroid.beginTransaction();
            list = new Select().from(ItemLiveGift.class).execute();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return list;
    }

    public void saveLiveGift2DB(ArrayList<ItemLiveGift> arrayList) {
        // The delete and the inserts share one transaction, so the gift table is replaced as a
        // whole or not at all.
        ActiveAndroid.beginTransaction();
        try {
            new Delete().from(ItemLiveGift.class).execute();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        try {
            for (ItemLiveGift item : arrayList)
                item.save();
            // Reached only after every item has saved. An SQLiteException from any save skips this
            // line, so endTransaction rolls back the delete as well and the old gifts remain.
            ActiveAndroid.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public View getEmptyView(Activity activity, ViewGroup viewGroup, int stringID, int layoutID) {
        // The layout's root must be a TextView, since it is cast to one.
        TextView tv_empty = (TextView) LayoutInflater.from(activity).inflate(layoutID, null);
        tv_empty.setText(activity.getResources().getString(stringID));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Pushes the text down by the dim120 dimension. The view is then added to viewGroup's
        // parent, not to viewGroup itself, with full width and wrapped height, so viewGroup must
        // already sit inside a parent ViewGroup.
        tv_empty.setPadding(0, activity.getResources().getDimensionPixelSize(R.dimen.dim120), 0, 0);

        ((ViewGroup) viewGroup.getParent()).addView(tv_empty, lp);

        return tv_empty;
    }
}
