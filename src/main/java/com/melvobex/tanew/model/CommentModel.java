/*
 * Holds one comment record in twelve nullable fields, which are filled through a single
 * all-arguments constructor and can then be read or replaced one by one. Besides its own id,
 * author, text and time, a record carries the id and user it answers plus that target's text and
 * name, so a reply holds both sides. The avatar is the only non-string field and is held as an
 * ImageModel reference.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

/*评论*/

public class CommentModel implements Serializable{
    /**
     * The null initializers are always overwritten by the constructor, so each field ends up
     * holding exactly what the caller passed, null included.
     */
    private String comment_id = null;
    private String uid = null;
    private String content = null;
    private String ctime = null;
    private String to_comment_id = null;
    private String to_uid = null;
    /**
     * digg and is_digg are strings, not numbers or booleans; nothing here parses or checks them,
     * so any counting or true/false test is left to whoever reads them.
     */
    private String digg = null;
    private String uname = null;
    private ImageModel avatar_small = null;
    private String re_content = null; //被回复人的评论内容
    private String re_name = null; //被回复人的昵称
    private String is_digg = null;

    /**
     * Arguments are assigned in declaration order with no checks, so swapping two adjacent String
     * arguments still compiles. This is the only constructor, so every instance needs all twelve
     * values, with null allowed for any of them.
     */
    public CommentModel(String comment_id, String uid, String content, String ctime,
                        String to_comment_id,
                        String to_uid, String digg, String uname, ImageModel avatar_small, String re_content, String re_name, String is_digg) {
        this.comment_id = comment_id;
        this.uid = uid;
        this.content = content;
        this.ctime = ctime;
        this.to_comment_id = to_comment_id;
        this.to_uid = to_uid;
        this.digg = digg;
        this.uname = uname;
        // The ImageModel is stored by reference, so later changes to that object show through this
        // comment.
        this.avatar_small = avatar_small;
        this.re_content = re_content;
        this.re_name = re_name;
        this.is_digg = is_digg;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getTo_comment_id() {
        return to_comment_id;
    }

    public void setTo_comment_id(String to_comment_id) {
        this.to_comment_id = to_comment_id;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getDigg() {
        return digg;
    }

    public void setDigg(String digg) {
        this.digg = digg;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public ImageModel getAvatar_small() {
        return avatar_small;
    }

    public void setAvatar_small(ImageModel avatar_small) {
        this.avatar_small = avatar_small;
    }

    public String getRe_content() {
        return re_content;
    }

    public void setRe_content(String re_content) {
        this.re_content = re_content;
    }

    public String getRe_name() {
        return re_name;
    }

    public void setRe_name(String re_name) {
        this.re_name = re_name;
    }

    public String getIs_digg() {
        return is_digg;
    }

    public void setIs_digg(String is_digg) {
        this.is_digg = is_digg;
    }

    @Override
    public String toString() {
        return "CommentModel [comment_id=" + comment_id + ", uid=" + uid + ", content=" + content
                + ", ctime=" + ctime + ", to_comment_id=" + to_comment_id + ", to_uid=" + to_uid
                + ", digg=" + digg + ", uname=" + uname + ", avatar_small=" + avatar_small
                + ", re_content=" + re_content + ", re_name=" + re_name + ", is_digg=" + is_digg
                + "]";
    }
}
