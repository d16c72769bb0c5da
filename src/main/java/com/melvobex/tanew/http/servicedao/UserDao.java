/*
 * Declares user calls: nearby users, likes, gifts and gift rankings, follows, and fan, following,
 * friend and visitor lists. It also covers profile and password changes, searches by id or name,
 * notification messages and reports. Every method returns void, so results reach the caller some
 * other way.
 */
package com.melvobex.tanew.http.servicedao;

public interface UserDao {

    void neighbors(String uid,String lon,String lat,String s_lon);

    void dolike(String lid);

    void charmlist(String sid);

    void getGiftList(String fid,String num);

    void getUserCountInfo(String fid);

    void sendGift(String fid,String sid,String gid,String num);

    void getUserGifts();

    void follow_create(String min);

    void follow_destroy(String min);

    void getUserFanslist(String mid,String num,String p);

    void getUserFollowinglist(String mid,String num,String p);

    void getUserFriendlist(String mid,String num,String p);

    void addUserVisitors(String mid);

    void getUserVisitorsList(String mid,String num,String p);

    void setUserInfo(String uid,String sign,String lable,String nickname,String lon,String lat,String sex,String code,String type);

    void setUserPassword(String u_p,String n_p);

    void getUserInfo(String fid);

    void getUserMeetTopic(String page);

    void getUserTopicByUid(String mid,String num,String page);

    void getUserMeetAll(String mid,String num,String page);

    void id_search_user(String mid);

    void name_search_user(String key);

    /**
     * Paging order differs between methods: the list methods above take num before page, this one
     * takes page first, and getUserResponsesMsg takes len then page.
     */
    void getUserSystemMsg(String page,String num) ;

    void getUserResponsesMsg(String len,String page) ;

    void setMsgStatus(String msg_id) ;

    void reportUser(String comment_id,String reason) ;



    void getUserGiftsCount(String mobiles) ;

}
