/*
 * Declares the meet calls: create, edit, close, join and report a meet, page through meets and
 * their participants, and add, list, like, report, delete and count comments. Every method returns
 * void, so any result must reach the caller by a channel other than a return value.
 */
package com.melvobex.tanew.http.servicedao;

import java.io.File;

public interface MeetDao {
    void addMeet(String title, String content, String address, File photo, String lat, String lon, String mid, String token);

    void addComment(String content, String reply, String to_reply, String pic, String vioce, String meetid);

    /**
     * Takes the same parameters as addMeet, with meetid added in front.
     */
    void editMeet(String meetid, String title, String content, String address, File photo, String lat, String lon, String mid, String token);

    void getMeetJoinList(String uid, String p, String num);

    void closeMeet(String meetid);

    void getMeetList(String uid, String p, String num);

    void joinMeet(String mid, String token);

    void reportMeet(String meetid, String reason);

    void getCommentList(String meetid, String uid, String p, String num);

    void diggComment(String comment_id);

    void reportComment(String meetid, String reason);

    void delComment(String comment_id);

    void getMeetInfoById(String mid);

    void getCommentCount(String mid, String uid);

    void getUserMeetAll(String uid);

    void getUserMeetInsert(String uid);
}
