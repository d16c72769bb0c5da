/*
 * Groups the data for one live room into nested parts: anchor details, room counters, a currency
 * and bean balance, a follow relation, a gag state and a logic_code string. LiveRoomDetail and its
 * three inner classes implement Serializable, so an instance can go through Java serialization.
 * Because the inner classes are non-static, serializing one of them also writes the LiveRoomDetail
 * that encloses it. Nothing is validated or derived, and each getter returns exactly what its
 * setter stored.
 */
package com.telvetro.tata.entity;

import java.io.Serializable;

public class LiveRoomDetail implements Serializable {

    private String logic_code;
    private AnchorInfo anchor_info;
    private RoomInfo room_info;
    /**
     * Typed as the inner BeanInfo rather than Launch.UserMonetaryInfo, so the bean count here is
     * an int instead of text.
     */
    private BeanInfo user_monetary_info;
    /**
     * Reuses the nested FollowInfo type declared in FollowStatus instead of declaring a type of
     * its own.
     */
    private FollowStatus.FollowInfo anchor_relation_info;
    private GagInfo gag_info;


    public GagInfo getGag_info() {
        return gag_info;
    }

    public void setGag_info(GagInfo gag_info) {
        this.gag_info = gag_info;
    }

    public BeanInfo getUser_monetary_info() {
        return user_monetary_info;
    }

    public void setUser_monetary_info(BeanInfo user_monetary_info) {
        this.user_monetary_info = user_monetary_info;
    }

    public RoomInfo getRoom_info() {
        return room_info;
    }

    public void setRoom_info(RoomInfo room_info) {
        this.room_info = room_info;
    }

    public AnchorInfo getAnchor_info() {
        return anchor_info;
    }

    public void setAnchor_info(AnchorInfo anchor_info) {
        this.anchor_info = anchor_info;
    }

    public FollowStatus.FollowInfo getAnchor_relation_info() {
        return anchor_relation_info;
    }

    public void setAnchor_relation_info(FollowStatus.FollowInfo anchor_relation_info) {
        this.anchor_relation_info = anchor_relation_info;
    }

    public String getLogic_code() {
        return logic_code;
    }

    public void setLogic_code(String logic_code) {
        this.logic_code = logic_code;
    }


    /**
     * Non-static inner class, so outside code builds it with detail.new BeanInfo(). SendGift also
     * stores its balance as this type, so a change here changes both classes.
     */
    public class BeanInfo implements Serializable {

        private String ta_currency;
        /**
         * The explicit 0 matches the int default, so a BeanInfo whose setter is never called
         * reports 0 beans instead of failing.
         */
        private int ta_beans = 0;

        public int getTa_beans() {
            return ta_beans;
        }

        public void setTa_beans(int ta_beans) {
            this.ta_beans = ta_beans;
        }

        public String getTa_currency() {
            return ta_currency;
        }

        public void setTa_currency(String ta_currency) {
            this.ta_currency = ta_currency;
        }
    }

    /**
     * Holds the anchor's profile and the push and pull stream addresses. All fields except
     * ta_beans_amount are Strings and start as null.
     */
    public class AnchorInfo implements Serializable {

        private String anchor_id;
        private String uid;
        private String uname;
        private String avatar;
        private String live_type;
        private String live_channel_id;
        private String pushUrl;
        private String rtmpPullUrl;
        private String live_platform;
        private String sex;

        private String birthday;

        /**
         * Declared as an int here, while RoomInfo stores the same-named value as a String. A value
         * bound to this field must therefore be a whole number, and code that moves it between the
         * two classes has to convert it.
         */
        private int ta_beans_amount ;

        public int getTa_beans_amount() {
            return ta_beans_amount;
        }

        public void setTa_beans_amount(int ta_beans_amount) {
            this.ta_beans_amount = ta_beans_amount;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }


        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        /**
         * Declared after its accessors. Java field position does not affect access, so getIntro
         * and setIntro behave like the other pairs.
         */
        private String  intro;

        public String getAnchor_id() {
            return anchor_id;
        }

        public void setAnchor_id(String anchor_id) {
            this.anchor_id = anchor_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLive_type() {
            return live_type;
        }

        public void setLive_type(String live_type) {
            this.live_type = live_type;
        }

        public String getLive_platform() {
            return live_platform;
        }

        public void setLive_platform(String live_platform) {
            this.live_platform = live_platform;
        }

        public String getLive_channel_id() {
            return live_channel_id;
        }

        public void setLive_channel_id(String live_channel_id) {
            this.live_channel_id = live_channel_id;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public void setPushUrl(String pushUrl) {
            this.pushUrl = pushUrl;
        }

        public String getRtmpPullUrl() {
            return rtmpPullUrl;
        }

        public void setRtmpPullUrl(String rtmpPullUrl) {
            this.rtmpPullUrl = rtmpPullUrl;
        }
    }

    /**
     * Holds room identity, timing and counters. The int and long fields default to 0 when never
     * set, and the String fields default to null.
     */
    public class RoomInfo implements Serializable {

        private String room_id;
        private String room_name;
        private String chat_platform;
        private String chat_room_id;
        /**
         * start_time and end_time are set independently. This class does not check that end
         * follows start, and it does not derive duration from them.
         */
        private long start_time;
        private long end_time;
        /**
         * An int, unlike sum_digg and sum_follow below, which are Strings. Only the numeric fields
         * can be used in arithmetic without parsing.
         */
        private int viewer_real_count;
        private String ta_beans_amount;
        private String sum_digg;
        private String sum_follow;
        private int duration ;   //直播时长
        private int viewer_history_amount ;  //累计观众

        public int getViewer_history_amount() {
            return viewer_history_amount;
        }

        public void setViewer_history_amount(int viewer_history_amount) {
            this.viewer_history_amount = viewer_history_amount;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getChat_platform() {
            return chat_platform;
        }

        public void setChat_platform(String chat_platform) {
            this.chat_platform = chat_platform;
        }

        public String getChat_room_id() {
            return chat_room_id;
        }

        public void setChat_room_id(String chat_room_id) {
            this.chat_room_id = chat_room_id;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public int getViewer_real_count() {
            return viewer_real_count;
        }

        public void setViewer_real_count(int viewer_real_count) {
            this.viewer_real_count = viewer_real_count;
        }

        public String getTa_beans_amount() {
            return ta_beans_amount;
        }

        public void setTa_beans_amount(String ta_beans_amount) {
            this.ta_beans_amount = ta_beans_amount;
        }

        public String getSum_digg() {
            return sum_digg;
        }

        public void setSum_digg(String sum_digg) {
            this.sum_digg = sum_digg;
        }

        public String getSum_follow() {
            return sum_follow;
        }

        public void setSum_follow(String sum_follow) {
            this.sum_follow = sum_follow;
        }
    }


}
