/*
 * Centralizes how the app opens its screens. Each go2 method fills one shared Intent with a target
 * Activity class and extras, then hands it to ZYAcTrans or Activity.startActivity. Depending on
 * the method, that launch uses a request code, custom animations, or finishes the calling screen
 * first. A lazily created single instance owns that Intent, so extras set by one call stay on it
 * for later calls unless they are overwritten or removed. Some methods also record analytics
 * events through MobclickAgent or TaTaUmengEvent, or refresh the locally stored IM user before
 * opening a chat. Most methods end in a startMove overload, which picks between a plain animated
 * start, a start for a result, and finishing the caller first.
 */
package com.telvetro.tata.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.zy.photo.ui.PhotoSelectorAc;
import cn.zy.utils.ZYAcTrans;

import com.telvetro.tata.R;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemIMUser;
import com.telvetro.tata.entity.ItemLiveRoom;
import com.telvetro.tata.entity.ItemMediaData;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.entity.ItemUserInfo;
import com.telvetro.tata.entity.LiveConfig;
import com.telvetro.tata.entity.RadioList;
import com.telvetro.tata.entity.TreeConfig;
import com.telvetro.tata.entity.UserCurrencyDetailList;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.ui.column.detail.ColumnDetailAc;
import com.telvetro.tata.ui.column.detail.comment.ColumnCommentAc;
import com.telvetro.tata.ui.column.search.SearchAc;
import com.telvetro.tata.ui.gm.BigPictureAC;
import com.telvetro.tata.ui.gm.VideoPlayAc;
import com.telvetro.tata.ui.gm.WebViewAc;
import com.telvetro.tata.ui.gm.helper.WebViewHelper;
import com.telvetro.tata.ui.gm.inform.InformAc;
import com.telvetro.tata.ui.live.child.LiveRichListAc;
import com.telvetro.tata.ui.live.pull.PullLiveAc;
import com.telvetro.tata.ui.live.push.PushLiveAc;
import com.telvetro.tata.ui.msg.chat.MsgChatAC;
import com.telvetro.tata.ui.msg.chat.child.MsgMapAc;
import com.telvetro.tata.ui.msg.near.search.NearConditionSearchAc;
import com.telvetro.tata.ui.radio.RadioTypeAc;
import com.telvetro.tata.ui.radio.comment.RadioCommentAC;
import com.telvetro.tata.ui.radio.guest.GuestColumnAc;
import com.telvetro.tata.ui.radio.guest.GuestListAc;
import com.telvetro.tata.ui.radio.guest.child.ColumnInfoAc;
import com.telvetro.tata.ui.radio.guest.child.GuestInfoAc;
import com.telvetro.tata.ui.radio.info.child.RadioDescriptionAc;
import com.telvetro.tata.ui.radio.info.child.RadioTopicAc;
import com.telvetro.tata.ui.topic.child.subject.TopicSubjectAc;
import com.telvetro.tata.ui.topic.detail.TopicDetailAC;
import com.telvetro.tata.ui.topic.detail.child.TopicJoinUserAc;
import com.telvetro.tata.ui.topic.detail.child.TopicLookUserAc;
import com.telvetro.tata.ui.topic.detail.join.TopicJoinDetailAC;
import com.telvetro.tata.ui.topic.issue.audit.TopicDetailAuditAC;
import com.telvetro.tata.ui.user.info.UserInfoAc;
import com.telvetro.tata.ui.user.info.child.UserInfoChangeAc;
import com.telvetro.tata.ui.user.pay.child.TradeDetailAc;
import com.telvetro.tata.ui.user.pay.child.TradeDetailListAc;
import com.telvetro.tata.ui.user.pay.child.UserTaTaBeansAc;
import com.telvetro.tata.ui.user.pay.child.UserTaTaCoinAc;
import com.telvetro.tata.ui.user.pay.child.WithdrawDepositAc;
import com.telvetro.tata.ui.user.space.UserSpaceAc;
import com.telvetro.tata.ui.user.tree.encrypt.TreeEncryptUnlockAc;
import com.telvetro.tata.ui.user.tree.encrypt.change.TreeEncryptChangeCheckAc;
import com.telvetro.tata.ui.user.tree.encrypt.change.TreeEncryptChangeConfirmAc;
import com.telvetro.tata.ui.user.tree.encrypt.change.TreeEncryptChangeInputAc;
import com.telvetro.tata.ui.user.tree.encrypt.forget.TreeEncryptForgetConfirmAc;
import com.telvetro.tata.ui.user.tree.encrypt.forget.TreeEncryptForgetPhoneAc;
import com.telvetro.tata.ui.user.tree.encrypt.setting.TreeEncryptSettingConfirmAc;
import com.tencent.TIMLocationElem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/** 主功能模块装载(此模块集中进行Activity启动跳转管理)
 */
public class TaTaIntent
{
    /**
     * The one instance handed out by getInstance; it stays null until the first call.
     */
    private static TaTaIntent instance;

    public static TaTaIntent getInstance()
    {
        // Created on the first call and returned unchanged afterwards, so every caller shares the
        // same Intent field below.
        if (instance == null)
        {
            instance = new TaTaIntent();
        }
        return instance;
    }

    /**
     * The Intent reused by nearly every navigation method. Its component and extras from an
     * earlier launch remain until a later call replaces or removes them. Example: after
     * go2RichListAc, key_live_room_id is still present when go2GuestInfoAc launches next.
     * go2MsgMapAc is the only method here that builds its own Intent instead.
     */
    private Intent intent;

    /**
     * Returns the shared Intent, creating it once. Methods that later pass the intent field
     * directly rely on this call having run first.
     */
    private Intent getIntent()
    {
        if (this.intent == null)
        {
            this.intent = new Intent();
        }
        return this.intent;
    }

    //##################树洞#############################################

    /** 进入树洞加密验证页
     */
    public void go2TreeEncryptUnlockAc(Activity context, TreeConfig treeConfig)
    {
        // Stores the tree-hole configuration under key_tree_hole_config. The unlock screen is
        // started for a result with its own REQUEST_TREE_ENCRYPT_UNLOCK code and the
        // trans_bottom_in and alpha_scale_out animations.
        getIntent().setClass(context, TreeEncryptUnlockAc.class)
                .putExtra("key_tree_hole_config", treeConfig);
        // The intent field is passed here, which works only because getIntent on the line above
        // has already created it.
        ZYAcTrans.start(context, intent,
                TreeEncryptUnlockAc.REQUEST_TREE_ENCRYPT_UNLOCK,
                R.anim.trans_bottom_in,
                R.anim.alpha_scale_out,
                false);
    }

    /** 进入更改树洞加密验证页
     */
    public void go2TreeEncryptChangeCheckAc(Activity context, TreeConfig treeConfig)
    {
        // Carries the same key_tree_hole_config extra as the unlock screen.
        getIntent().setClass(context, TreeEncryptChangeCheckAc.class)
                .putExtra("key_tree_hole_config", treeConfig);
        // Uses the default animated start with no request code, so no result comes back to the
        // caller.
        this.startMove(context, intent);
    }

    /** 进入更改树洞加密输入页
     */
    public void go2TreeEncryptChangeInputAc(Activity context, String old_pwd)
    {
        // The old password travels on under key_old_tree_pwd.
        getIntent().setClass(context, TreeEncryptChangeInputAc.class)
                .putExtra("key_old_tree_pwd", old_pwd);
        // Passing true finishes the calling screen before the input screen starts, so pressing
        // back from the input screen skips it.
        this.startMove(context, intent, true);
    }

    /** 进入更改树洞加密确认页
     */
    public void go2TreeEncryptChangeConfirmAc(Activity context, String old_pwd, String prev_pwd)
    {
        // Carries both the old password and the password entered on the input screen, under
        // separate keys.
        getIntent().setClass(context, TreeEncryptChangeConfirmAc.class)
                .putExtra("key_old_tree_pwd", old_pwd)
                .putExtra("key_prev_tree_pwd", prev_pwd);
        // Request code 11222 is also used by the setting and forget confirm launches, so a result
        // handler sees the same code for all three.
        ZYAcTrans.startMove(context, intent, 11222);
    }

    /** 进入设置树洞加密确认页
     */
    public void go2TreeEncryptSettingConfirmAc(Activity context, String pwd)
    {
        // Uses the same key_prev_tree_pwd key as the change confirm launch.
        getIntent().setClass(context, TreeEncryptSettingConfirmAc.class)
                .putExtra("key_prev_tree_pwd", pwd);
        ZYAcTrans.startMove(context, intent, 11222);
    }

    /** 进入忘记树洞加密的输入手机号页面
     */
    public void go2TreeEncryptForgetPhoneAc(Activity context,
            String phone_code, String phone, boolean isFinish)
    {
        // Opens nothing when either value is null or empty; isFinish is then ignored too. Example:
        // a non-empty phone_code with an empty phone leaves the caller open and starts no screen.
        if (!TextUtils.isEmpty(phone_code) && !TextUtils.isEmpty(phone))
        {
            this.getIntent().setClass(context, TreeEncryptForgetPhoneAc.class)
                    .putExtra("key_phone_code", phone_code)
                    .putExtra("key_phone", phone);
            // When isFinish is true, the calling screen is finished before the phone screen
            // starts.
            startMove(context, intent, isFinish);
        }
    }

    /** 进入忘记树洞加密的确认页面
     */
    public void go2TreeEncryptForgetConfirmAc(Activity context, String pwd)
    {
        // Again uses key_prev_tree_pwd, the key shared with the other confirm screens.
        getIntent().setClass(context, TreeEncryptForgetConfirmAc.class)
                .putExtra("key_prev_tree_pwd", pwd);
        // Same fixed request code 11222 as the change and setting confirm launches.
        ZYAcTrans.startMove(context, intent, 11222);
    }
    //##################直播#############################################

    /** 跳转到直播界面
     */
    public void go2PushLiveAcActivity(Activity context, LiveConfig liveConfig)
    {
        // Sends the live configuration to the streaming screen under key_live_config.
        getIntent().setClass(context, PushLiveAc.class).putExtra("key_live_config", liveConfig);
        // Default animated start with no result.
        this.startMove(context, intent);
    }

    /** 进入观看直播
     */
    public void go2PullLiveAcActivity(Activity context, ItemLiveRoom room, LiveConfig liveConfig)
    {
        // The viewer screen receives both the room and the live configuration; the configuration
        // key matches the one used for the streaming screen.
        getIntent().setClass(context, PullLiveAc.class)
                .putExtra("key_live_room", room)
                .putExtra("key_live_config", liveConfig);
        // Default animated start with no result.
        this.startMove(context, intent);
    }

    //##################公共#############################################
    /** 查看大图
     */
    public void go2ShowBigPic(Activity activity, ArrayList<String> urls, int current)
    {
        // Delegates with key_show_del_btn set to false.
        go2ShowBigPic(activity, urls, current, false);
    }

    /** 查看大图
     */
    public void go2ShowBigPic(Activity activity, ArrayList<String> urls, int current, boolean show_del_btn)
    {
        // current is stored as key_current_position beside the url list under key_list_url.
        getIntent().setClass(activity, BigPictureAC.class)
                .putExtra("key_list_url", urls)
                .putExtra("key_current_position", current)
                .putExtra("key_show_del_btn", show_del_btn);
        // Started without a result (REQUEST_CODE_NULL) and with the alpha_in and alpha_out
        // animations instead of the default move animation.
        ZYAcTrans.start(activity, intent,
                ZYAcTrans.REQUEST_CODE_NULL,
                R.anim.alpha_in, R.anim.alpha_out, false);
    }

    /** 跳转到选择本地相册
     */
    public void go2PhotoSelectorAc(Activity context, int max_photo_count)
    {
        // The limit travels as key_max_photo_count.
        getIntent().setClass(context, PhotoSelectorAc.class)
                .putExtra("key_max_photo_count", max_photo_count);
        // Started for a result with the fixed request code 111, which the caller's
        // onActivityResult has to match.
        this.startMove(context, intent, 111);
    }

    /** 进入到网页界面
     */
    public void go2WebViewAc(Activity context, String web_url,
            String web_title, String web_content, String web_share_img_url, boolean isNeedShare)
    {
        // Shortest overload: encryption off, origin null and the title flag true, all forwarded to
        // the nine-argument overload.
        go2WebViewAc(context, web_url, web_title,
                web_content, web_share_img_url, isNeedShare, false, null, true);
    }

    /** 进入到网页界面
     */
    public void go2WebViewAc(Activity context, String web_url,
            String web_title, String web_content, String web_share_img_url,
            boolean isNeedShare, boolean isNeedEncrypt, String origin)
    {
        // Lets the caller set encryption and origin, while the title flag stays true.
        go2WebViewAc(context, web_url, web_title,
                web_content, web_share_img_url, isNeedShare, isNeedEncrypt, origin, true);
    }

    /** 进入到网页界面
     */
    public void go2WebViewAc(Activity context, String web_url,
            String web_title, String web_content, String web_share_img_url,
            boolean isNeedShare, boolean isNeedEncrypt, String origin, boolean isNeedTtile)
    {
        // Always tags the page with AppSkipType.topic. Callers that need another skip type use the
        // eleven-argument overload.
        getIntent().setClass(context, WebViewAc.class)
                .putExtra("key_web_url", web_url)
                .putExtra("key_web_title", web_title)
                .putExtra("key_web_content", web_content)
                .putExtra("key_web_share_url", web_share_img_url)
                .putExtra("key_is_need_share", isNeedShare)
                .putExtra("key_is_need_encrypt", isNeedEncrypt)
                .putExtra("key_web_origin", origin)
                .putExtra("key_is_need_title", isNeedTtile)
                .putExtra("key_in_app_type", WebViewHelper.AppSkipType.topic);
        // Started without a result and without finishing the caller.
        this.startMove(context, intent, false);
    }

    /** 进入到网页界面
     */
    public void go2WebViewAc(Activity context, int requestCode, String web_url,
            String web_title, String web_content, String web_share_img_url,
            boolean isNeedShare, boolean isNeedEncrypt, String origin, boolean isNeedTtile)
    {
        // Same extras as the nine-argument overload, including the fixed topic skip type.
        getIntent().setClass(context, WebViewAc.class)
                .putExtra("key_web_url", web_url)
                .putExtra("key_web_title", web_title)
                .putExtra("key_web_content", web_content)
                .putExtra("key_web_share_url", web_share_img_url)
                .putExtra("key_is_need_share", isNeedShare)
                .putExtra("key_is_need_encrypt", isNeedEncrypt)
                .putExtra("key_web_origin", origin)
                .putExtra("key_is_need_title", isNeedTtile)
                .putExtra("key_in_app_type", WebViewHelper.AppSkipType.topic);
        // Started for a result with the caller's requestCode.
        this.startMove(context, intent, requestCode);
    }

    /** 进入到网页界面
     */
    public void go2WebViewAc(Activity context, int requestCode, String web_url,
            String web_title, String web_content, String web_share_img_url,
            boolean isNeedShare, boolean isNeedEncrypt, String origin,
            boolean isNeedTtile, WebViewHelper.AppSkipType appSkipType)
    {
        // The only overload that takes key_in_app_type from the caller instead of fixing it to
        // topic.
        getIntent().setClass(context, WebViewAc.class)
                .putExtra("key_web_url", web_url)
                .putExtra("key_web_title", web_title)
                .putExtra("key_web_content", web_content)
                .putExtra("key_web_share_url", web_share_img_url)
                .putExtra("key_is_need_share", isNeedShare)
                .putExtra("key_is_need_encrypt", isNeedEncrypt)
                .putExtra("key_web_origin", origin)
                .putExtra("key_is_need_title", isNeedTtile)
                .putExtra("key_in_app_type", appSkipType);
        this.startMove(context, intent, requestCode);
    }

    //##################话题###################################

    /** 进入话题详情
     */
    public void go2TopicDetailAc(Activity context, String topicID,
            String title, int joinCount, int joinUserCount,
            String mediaType, boolean isOnlyShowSelfJoin)
    {
        //友盟事件
        TaTaUmengEvent.getInstance().onEvent(
                context,
                "TopicListClick", "topic_id",
                "topic_title",
                "topic_type",
                topicID, title, mediaType);

        //获得意图
        getIntent().setClass(context, TopicDetailAC.class)
                .putExtra("key_topic_id", topicID)
                .putExtra("key_topic_name", title)
                .putExtra("key_topic_content_number", joinCount)
                .putExtra("key_topic_join_number", joinUserCount)
                .putExtra("key_topic_media_type", mediaType)
                .putExtra("key_topic_is_self", isOnlyShowSelfJoin);
        //进入其它活动
        this.startMove(context, intent, false);
    }

    /** 进入话题详情
     */
    public void go2TopicDetailAc(Activity context, String topicID)
    {
        // Opens a topic knowing only its id: title and media type are null, both counts are 0 and
        // isOnlyShowSelfJoin is false. The analytics event is still recorded, with null title and
        // type.
        go2TopicDetailAc(context, topicID, null, 0, 0, null, false);
    }

    /** 进入话题主题活动
     */
    public void go2TopicSubjectAc(Activity context, String id, String title)
    {
        //获得意图
        getIntent().setClass(context, TopicSubjectAc.class)
                .putExtra("key_id", id)
                .putExtra("key_name", title);
        //进入其它活动
        this.startMove(context, intent, false);
    }

    /** 进入找人界面
     */
    public void go2TopicJoinLookAc(Activity context,
            String topicJoinID, int child_type)
    {
        //获得意图
        getIntent().setClass(context, TopicLookUserAc.class)
                .putExtra("key_topic_join_id", topicJoinID)
                .putExtra("key_topic_join_child_type", child_type);
        //进入其它活动
        this.startMove(context, intent, false);
    }

    /** 进入话题参与的用户界面
     */
    public void go2TopicJoinUserAc(Activity context,
            String topicID, ItemUserInfo topicCreateUser)
    {
        // Opens nothing when the topic creator is null; topicID itself is not checked.
        if (topicCreateUser != null)
        {
            //获得意图
            getIntent().setClass(context, TopicJoinUserAc.class)
                    .putExtra("key_topic_id", topicID)
                    .putExtra("key_topic_create_user", topicCreateUser);
            //进入其它活动
            this.startMove(context, intent, false);
        }
    }

    /** 进入到话题参与详情界面去
     */
    public void go2TopicJoinDetailAC(Activity context, String topicID, String topicJoinID)
    {
        //获得意图
        Intent intent = this.getIntent();
        // The local variable refers to the shared Intent, so extras from earlier launches are
        // still on it.
        intent.setClass(context, TopicJoinDetailAC.class);
        intent.putExtra("key_topic_id", topicID);
        intent.putExtra("key_topic_join_id", topicJoinID);
        //进入其它活动
        this.startMove(context, intent, false);
    }

    /** 进入到参与话题审核的界面(即发表话题审核界面)
     */
    public void go2TopicAuditDetailAC(Activity context, String topicTitle, String topicContent,
            ArrayList<ItemMediaData> itemMediaDates, boolean isShare, boolean isSendTopic, String topicJoinID, int requestCode)
    {
        //获得意图
        Intent auditIntent = this.getIntent();
        // setClass replaces the previous target of the shared Intent, while the extras below are
        // added to those already present.
        auditIntent.setClass(context, TopicDetailAuditAC.class);
        auditIntent.putExtra("key_topic_title", topicTitle);
        auditIntent.putExtra("key_topic_content", topicContent);
        // The media list goes in whole as an ArrayList extra.
        auditIntent.putExtra("key_topic_media_data", itemMediaDates);
        auditIntent.putExtra("key_topic_share", isShare);
        auditIntent.putExtra("key_send_topic", isSendTopic);
        // The audit screen is then started with ZYAcTrans.startScale and the caller's requestCode;
        // no other method here uses startScale.
        auditIntent.putExtra("key_topic_join_id", topicJoinID);
        //进入其它活动
        ZYAcTrans.startScale(context, auditIntent, requestCode);
    }

    /** 播放视频
     * @param context Activity
     * @param video_path 文件路径
     */
    public void go2TopicVideoPlayAc(Activity context, String video_path)
    {
        // The file path is carried under key_video_path.
        getIntent().setClass(context, VideoPlayAc.class)
                .putExtra("key_video_path", video_path);
        // Default animated start with no result.
        this.startMove(context, intent);
    }

    //##################直播###################################
    /** 查看榜单
     * @param context Activity
     * @param roomID 房间号
     */
    public void go2RichListAc(Activity context, String roomID)
    {
        // Same shared Intent as the field.
        Intent intent = this.getIntent();
        intent.setClass(context, LiveRichListAc.class);
        // Only the room id is passed to the list screen.
        intent.putExtra("key_live_room_id", roomID);
        // Started without finishing the caller and without a result.
        this.startMove(context, intent, false);
    }

    //##################用户###################################

    /** 查看用户空间
     * @param context Activity
     */
    public void go2UserSpaceAc(Activity context, String uid)
    {
        // Taken before the uid check, but nothing is changed on it when uid is empty.
        Intent intent = this.getIntent();
        // A null or empty uid opens nothing and records no event.
        if (!TextUtils.isEmpty(uid))
        {
            // The visited user's id goes under visited_uid.
            intent.setClass(context, UserSpaceAc.class)
                    .putExtra("visited_uid", uid);
            this.startMove(context, intent, false);

            // The visit event is sent after the screen start, with the uid as its one attribute.
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", uid);

            // 友盟统计：访问用户空间
            MobclickAgent.onEvent(context, "UserZoneEvent", map);
        }
    }

    /** 查看用户信息Activity
     * @param context Activity
     */
    public void go2UserInfoAc(Activity context, UserInfo userInfo)
    {
        // Taken before the null check, but it stays untouched when userInfo is null.
        Intent intent = this.getIntent();
        // A null userInfo is ignored; otherwise the whole object goes under key_user_info.
        if (userInfo != null)
        {
            intent.setClass(context, UserInfoAc.class)
                    .putExtra("key_user_info", userInfo);
            startMove(context, intent, false);
        }
    }

    /** 用户信息中修改跳转事件
     * @param data 要修改的内容
     */
    public void go2UserInfoAboutMeAc(Activity context, String data, String title, int wordNumber, int reques_code)
    {
        // data, title and wordNumber are passed through as key_data, key_title and
        // key_word_number.
        Intent intent = this.getIntent();
        intent.setClass(context, UserInfoChangeAc.class);
        intent.putExtra("key_data", data);
        intent.putExtra("key_title", title);
        intent.putExtra("key_word_number", wordNumber);
        // Started for a result with reques_code, so the caller gets the outcome in
        // onActivityResult.
        this.startMove(context, intent, reques_code);
    }

    //##################聊天消息#####################
    /** 查看用户聊天Activity
     * @param context Activity
     */
    public void go2MsgChatAc(Activity context, UserInfo userInfo)
    {
        // Delegates with no topic. ChatFromZone is recorded afterwards even when userInfo is null
        // and no chat opens. A successful open also records ChatEvent from the string overload, so
        // that path sends two events.
        go2MsgChatAc(context, userInfo, null);
        // 友盟统计：从用户空间进入聊天
        MobclickAgent.onEvent(context, "ChatFromZone");
    }

    /** 查看用户聊天Activity
     * @param context Activity
     */
    public void go2MsgChatAc(Activity context, UserInfo userInfo, ItemTopicJoin itemTopicJoin)
    {
        // A null userInfo opens no chat and updates nothing.
        if (userInfo != null)
        {
            // Before opening, the locally stored IM user for this uid is brought in line with
            // userInfo.
            ItemIMUser itemIMUser = TaTaLocal.getInstance().getIMUserInfoFromDBByID(userInfo.getUid());
            if (itemIMUser == null)
            {
                // A missing entry is created from the uid, name and avatar.
                TaTaLocal.getInstance().saveIMUserInfo(userInfo.getUid(), userInfo.getUname(), userInfo.getAvatar());
            }
            else
            {
                // An existing entry gets its name and avatar overwritten and saved, so later chat
                // views use the current values.
                itemIMUser.setUname(userInfo.getUname());
                itemIMUser.setAvatar(userInfo.getAvatar());
                itemIMUser.save();
            }
            // Continues by uid, so the chat screen receives only the identity string and the
            // optional topic, not the UserInfo.
            this.go2MsgChatAc(context, userInfo.getUid(), itemTopicJoin);
        }
    }

    /** 查看用户聊天Activity
     * @param context Activity
     */
    public void go2MsgChatAc(Activity context, String identity)
    {
        // Delegates with no topic, which also clears any topic left on the shared Intent.
        go2MsgChatAc(context, identity, null);
    }

    /** 查看用户聊天Activity
     * @param context Activity
     */
    public void go2MsgChatAc(Activity context, String identity, ItemTopicJoin itemTopicJoin)
    {
        Intent intent = this.getIntent();
        intent.setClass(context, MsgChatAC.class);
        // The chat partner's identity goes under key_im_id.
        intent.putExtra("key_im_id", identity);
        // The topic extra is either replaced or removed on every call.
        if (itemTopicJoin != null)
        {
            intent.putExtra("key_topic_info", itemTopicJoin);
        }
        else
        {
            // Removing the key when no topic is given keeps a topic from an earlier chat launch
            // out of this chat.
            intent.removeExtra("key_topic_info");
        }
        // Started without finishing the caller; ChatEvent is recorded once per chat opened this
        // way.
        this.startMove(context, intent, false);

        // 友盟统计：进入聊天
        MobclickAgent.onEvent(context, "ChatEvent");
    }

    //##################电台###################################

    /** 进入电台筛选界面
     */
    public void go2RadioTypeAC(Activity context, ArrayList<RadioList.RadioType> radioTypes, String selectID)
    {
        // Same shared Intent as the field.
        Intent intent = this.getIntent();
        intent.setClass(context, RadioTypeAc.class);
        // Passes the list of types and the currently selected id.
        intent.putExtra("intent_radio_type", radioTypes);
        intent.putExtra("intent_radio_type_select_id", selectID);
        // Started for a result with TaTaConstants.INTENT_RADIO_TYPE_REQUEST_CODE and the
        // trans_bottom_in and alpha_scale_out animation pair also used by the unlock and search
        // screens.
        ZYAcTrans.start(context, intent, TaTaConstants.INTENT_RADIO_TYPE_REQUEST_CODE,
                R.anim.trans_bottom_in,
                R.anim.alpha_scale_out,
                false);
    }

    //##################举报###################################
    /**
     * Both report screens share the Intent, so the target ids of an earlier report are removed first.
     */
    private void removeInformTargets(Intent intent)
    {
        // Removing a key that is absent has no effect, so this also works before any report has
        // been launched.
        intent.removeExtra("key_topic_id");
        intent.removeExtra("key_topic_join_id");
        intent.removeExtra("key_user_id");
        intent.removeExtra("key_radio_comment_id");
    }

    /**
     * Reports a topic, a topic join or a user: only the first non-empty id, in that order, is
     * sent. Example: with topic_id empty, topic_join_id "j1" and user_id "u1", only
     * key_topic_join_id is put. With all three empty, the screen opens with just the type.
     */
    public void go2InformAc(Activity activity, InformAc.InformType informType, String topic_id, String topic_join_id, String user_id)
    {
        Intent intent = this.getIntent();
        intent.setClass(activity, InformAc.class);
        intent.putExtra("key_inform_type", informType);
        // Clearing runs after the type is set and before any id is added, so only ids from this
        // call remain.
        removeInformTargets(intent);
        if (!TextUtils.isEmpty(topic_id))
        {
            intent.putExtra("key_topic_id", topic_id);
        }
        else if (!TextUtils.isEmpty(topic_join_id))
        {
            intent.putExtra("key_topic_join_id", topic_join_id);
        }
        else if (!TextUtils.isEmpty(user_id))
        {
            intent.putExtra("key_user_id", user_id);
        }
        // Started without finishing the caller and without a result.
        this.startMove(activity, intent, false);
    }

    /**
     * Unlike the other overload, the radio comment id and the user id are checked separately, so
     * both can be sent together. Example: "c1" and "u1" give both key_radio_comment_id and
     * key_user_id.
     */
    public void go2InformAc(Activity activity, InformAc.InformType informType, String radio_comment_id, String user_id)
    {
        Intent intent = this.getIntent();
        intent.setClass(activity, InformAc.class);
        intent.putExtra("key_inform_type", informType);
        removeInformTargets(intent);
        if (!TextUtils.isEmpty(radio_comment_id))
        {
            intent.putExtra("key_radio_comment_id", radio_comment_id);
        }
        if (!TextUtils.isEmpty(user_id))
        {
            intent.putExtra("key_user_id", user_id);
        }
        // Started without finishing the caller and without a result.
        this.startMove(activity, intent, false);
    }

    //##################附近###################################
    public void go2NearConditionSearchAc(Activity activity, String sex, int ageMax, int ageMin, String url)
    {
        // The parameters come in the order ageMax, ageMin, while the extras are keyed age_min and
        // age_max, so swapping the arguments at a call site swaps the range.
        Intent intent = this.getIntent();
        intent.setClass(activity, NearConditionSearchAc.class);
        intent.putExtra("sex", sex);
        intent.putExtra("age_min", ageMin);
        intent.putExtra("age_max", ageMax);
        // The url is carried under key_filter_bg.
        intent.putExtra("key_filter_bg", url);
        // Started for a result with the fixed request code 466.
        this.startMove(activity, intent, 466);
    }

    //##################电台评论###################################
    public void go2RadioCommentAc(Activity activity, String radioID, String radioTitle, String imageUrl, int num,
            RadioCommentAC.SkipOrigin skipOrigin, int requestCode)
    {
        // Extras are put before setClass; the order does not matter, because setClass only changes
        // the target component.
        Intent intent = this.getIntent();
        intent.putExtra("key_bg_image_url", imageUrl);
        intent.putExtra("key_radio_title", radioTitle);
        intent.putExtra("key_radio_id", radioID);
        intent.putExtra("key_radio_comment_num", num);
        // The SkipOrigin enum is stored as a Serializable extra.
        intent.putExtra("key_skip_origin", skipOrigin);
        intent.setClass(activity, RadioCommentAC.class);
        // Started for a result with the caller's requestCode.
        this.startMove(activity, intent, requestCode);
    }

    //##################电台详细描述###################################
    public void go2RadioDescriptionAc(Activity activity, String radioTitle, String radioCover, long radioCTime, String radioContent)
    {
        // Same shared Intent as the field.
        Intent intent = this.getIntent();
        intent.putExtra("intent_radio_title", radioTitle);
        intent.putExtra("intent_radio_cover", radioCover);
        // The creation time is sent as a long under intent_radio_date.
        intent.putExtra("intent_radio_date", radioCTime);
        intent.putExtra("intent_radio_content", radioContent);
        intent.setClass(activity, RadioDescriptionAc.class);
        // Default animated start with no result.
        this.startMove(activity, intent);
    }

    //##################电台的话题###################################
    public void go2RadioTopicAc(Activity activity, String radioID, RadioTopicAc.RadioTopicType radioTopicType)
    {
        // Same shared Intent as the field.
        Intent intent = this.getIntent();
        intent.putExtra("intent_radio_id", radioID);
        // The topic type enum is stored as a Serializable extra.
        intent.putExtra("intent_radio_topic_type", radioTopicType);
        intent.setClass(activity, RadioTopicAc.class);
        this.startMove(activity, intent);
    }

    //##################所有嘉宾列表###################################
    public void go2GuestListAc(Activity activity, String radioID, boolean isAllGuest)
    {
        // Same shared Intent as the field.
        Intent intent = this.getIntent();
        intent.putExtra("intent_radio_id", radioID);
        // This key is written in upper case, unlike the others, and the receiving screen must read
        // exactly that spelling.
        intent.putExtra("INTENT_RADIO_GUEST_TYPE", isAllGuest);
        intent.setClass(activity, GuestListAc.class);
        this.startMove(activity, intent);
    }

    //##################嘉宾专栏界面###################################
    public void go2GuestColumnAc(Activity activity, String gid, String name)
    {
        // Same shared Intent as the field.
        Intent intent = this.getIntent();
        // Uses the intent_guest_id key that the guest info launch also uses.
        intent.putExtra("intent_guest_id", gid);
        intent.putExtra("intent_title", name);
        intent.setClass(activity, GuestColumnAc.class);
        this.startMove(activity, intent);
    }

    //##################嘉宾详情界面###################################
    public void go2GuestInfoAc(Activity activity, String gid)
    {
        // Only the guest id is passed.
        Intent intent = this.getIntent();
        intent.putExtra("intent_guest_id", gid);
        intent.setClass(activity, GuestInfoAc.class);
        this.startMove(activity, intent);
    }

    //##################专栏详情界面###################################
    public void go2ColumnInfoAc(Activity activity, String cid, String name)
    {
        // Same shared Intent as the field.
        Intent intent = this.getIntent();
        // The column id and name are sent under intent_column_id and intent_column_name.
        intent.putExtra("intent_column_id", cid);
        intent.putExtra("intent_column_name", name);
        intent.setClass(activity, ColumnInfoAc.class);
        this.startMove(activity, intent);
    }

    //##################钱包其本##################################
    public void go2TradeDetailListAc(Activity activity, TradeDetailListAc.TradeDetailType detailType)
    {
        // Same shared Intent as the field.
        Intent intent = this.getIntent();
        // The enum is sent as its ordinal int, not as the enum itself, so the receiving screen has
        // to map the number back. Reordering TradeDetailType changes which type each number means;
        // for example, the constant declared first is always sent as 0.
        intent.putExtra("key_type_detail", detailType.ordinal());
        intent.setClass(activity, TradeDetailListAc.class);
        this.startMove(activity, intent);
    }

    /**
     * Passes one currency detail record whole under key_user_trade_detail, with the default
     * animated start.
     */
    public void go2TradeDetailAc(Activity activity, UserCurrencyDetailList.UserCurrencyDetail userCurrencyDetail)
    {
        Intent intent = this.getIntent();
        intent.putExtra("key_user_trade_detail", userCurrencyDetail);
        intent.setClass(activity, TradeDetailAc.class);
        this.startMove(activity, intent);
    }

    /**
     * Adds no data, but the shared Intent still carries any extras left by earlier launches.
     */
    public void go2UserTaTaBeansAc(Activity activity)
    {
        Intent intent = this.getIntent();
        intent.setClass(activity, UserTaTaBeansAc.class);
        this.startMove(activity, intent, false);
    }

    /**
     * Both amounts go as doubles. The screen starts without a result and without finishing the
     * caller.
     */
    public void go2UserTaTaCoinAc(Activity activity, double tataCoin, double tataCoinAmount)
    {
        Intent intent = this.getIntent();
        intent.putExtra("key_tata_coin", tataCoin);
        intent.putExtra("key_tata_coin_amount", tataCoinAmount);
        intent.setClass(activity, UserTaTaCoinAc.class);
        this.startMove(activity, intent, false);
    }

    /**
     * Started for a result with the caller's request_code; the withdrawable amount is a double
     * under key_can_withdraw_value.
     */
    public void go2WithdrawDepositAc(Activity activity, double can_withdraw_value, int request_code)
    {
        Intent intent = this.getIntent();
        intent.setClass(activity, WithdrawDepositAc.class);
        intent.putExtra("key_can_withdraw_value", can_withdraw_value);
        this.startMove(activity, intent, request_code);
    }

    /**
     * Builds a fresh Intent instead of the shared one, so no earlier extras reach the map.
     */
    public void go2MsgMapAc(Activity context, TIMLocationElem locatonElm, int request_code)
    {
        Intent intent = new Intent(context, MsgMapAc.class);
        // Latitude, longitude and description are added only for a non-null element; a null
        // element opens the map with no location extras.
        if (locatonElm != null)
        {
            intent.putExtra("latitude", locatonElm.getLatitude());
            intent.putExtra("longitude", locatonElm.getLongitude());
            intent.putExtra("address", locatonElm.getDesc());
        }
        // A request_code of 0 means a plain startActivity with no ZYAcTrans animation and no
        // result. Any other value starts the map for a result.
        if (request_code != 0)
        {
            this.startMove(context, intent, request_code);
        }
        else
        {
            context.startActivity(intent);
        }
    }

    //##################专栏##################################
    /** 跳转至音频专栏
     * @param context Activity
     */
    public void go2ColumnDetailAc(Activity context, String url)
    {
        // 获取意图
        Intent intent = this.getIntent();
        // The url goes under key_column_url.
        intent.setClass(context, ColumnDetailAc.class);
        intent.putExtra("key_column_url", url);
        // Started without finishing the caller and without a result.
        this.startMove(context, intent, false);
    }

    /**
     * Shares the key_skip_origin key and the RadioCommentAC.SkipOrigin enum with the radio comment
     * launch.
     */
    public void go2ColumnCommentAc(Activity context, String columnID, RadioCommentAC.SkipOrigin skipOrigin, int request_code)
    {
        //获取意图
        Intent intent = this.getIntent();
        intent.setClass(context, ColumnCommentAc.class);
        intent.putExtra("key_column_id", columnID);
        intent.putExtra("key_skip_origin", skipOrigin);
        // Started for a result with request_code.
        this.startMove(context, intent, request_code);
    }

    //##################专栏##################################
    /** 跳转至搜索Activity
     * @param context Activity
     */
    public void go2SearchAc(Activity context, String keyword)
    {
        Intent intent = this.getIntent();
        intent.setClass(context, SearchAc.class);
        // The search screen opens with the given keyword under key_search_keyword.
        intent.putExtra("key_search_keyword", keyword);
        // Started without a result, using the bottom-in animation pair.
        ZYAcTrans.start(context,
                intent,
                ZYAcTrans.REQUEST_CODE_NULL,
                R.anim.trans_bottom_in, R.anim.alpha_scale_out, false);
    }

    //#########################################################
    /* 控制前进动画
     */
    public void startMove(Activity context, Intent intent)
    {
        // Public entry for the default animated start, with no request code; the boolean overload
        // also ends here.
        ZYAcTrans.startMove(context, intent);
    }

    /* 控制前进动画,isFinishCurAc是否关闭当前Activity
     */
    private void startMove(Activity context, Intent intent, boolean isFinishCurAc)
    {
        // With false, this is the same as the two-argument overload.
        if (isFinishCurAc)
        {
            // finish only marks the caller to close, so it can still start the next screen on the
            // following line.
            context.finish();
        }
        this.startMove(context, intent);
    }

    /* 控制前进动画,request_code为回请
     */
    public void startMove(Activity context, Intent intent, int request_code)
    {
        // Request-code variant: the result comes back to context's onActivityResult with
        // request_code.
        ZYAcTrans.startMove(context, intent, request_code);
    }
}
