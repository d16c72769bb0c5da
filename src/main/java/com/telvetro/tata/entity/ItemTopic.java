/*
 * Carries one topic's display data: counts, images, title, creation time, media type, H5 link and
 * several ids, plus the topic's user and publisher records. Counts are ints that default to 0,
 * while createtime and new_join_count_for_publish are Strings. Because the class is Serializable,
 * Java serialization writes every non-null field. ItemUserInfo must therefore also be serializable
 * whenever user_info is set.
 */
package com.telvetro.tata.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 话题实体
 */
public class ItemTopic implements Serializable {

    private int view_count;
    private int topic_count;
    private String image_url;
    /**
     * have_recommend_image is an int kept apart from recommend_image_list. Nothing here keeps the
     * flag in step with whether the list is null or empty.
     */
    private int have_recommend_image;
    /**
     * This class does not fix the keys of each map, so readers must handle missing keys, for which
     * HashMap.get returns null.
     */
    private ArrayList<HashMap<String, String>> recommend_image_list;
    private int join_user_count;  // 参加话题人数

    private String media_type;

    /**
     * user_info and uid are set independently; nothing here keeps uid equal to any id inside
     * user_info.
     */
    private ItemUserInfo user_info;
    private String uid;

    private String topic_id;
    private String title;
    /**
     * join_user_count, join_count and user_join_count are three separate ints with no code linking
     * them; each is 0 until set.
     */
    private int join_count;  // 话题参与人数
    /**
     * createtime is a String, so no date format is enforced here.
     */
    private String createtime;
    /**
     * PublishUser is a non-static inner class, so it is built through an ItemTopic instance, for
     * example topic.new PublishUser().
     */
    private PublishUser publish_user_info;
    private String front_cover;
    private String h5_url;
    private String sid;
    private String topic_h5_id;

    private int user_join_count;  // 已参加人数
    private int is_mine_publish;  // 是否自己发布话题
    // 新参加人数
    private String new_join_count_for_publish;

    public String getTopic_h5_id() {
        return topic_h5_id;
    }

    public void setTopic_h5_id(String topic_h5_id) {
        this.topic_h5_id = topic_h5_id;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getTopic_count() {
        return topic_count;
    }

    public void setTopic_count(int topic_count) {
        this.topic_count = topic_count;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getHave_recommend_image() {
        return have_recommend_image;
    }

    public void setHave_recommend_image(int have_recommend_image) {
        this.have_recommend_image = have_recommend_image;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this topic; it is null
     * until set.
     */
    public ArrayList<HashMap<String, String>> getRecommend_image_list() {
        return recommend_image_list;
    }

    public void setRecommend_image_list(ArrayList<HashMap<String, String>> recommend_image_list) {
        this.recommend_image_list = recommend_image_list;
    }

    public int getJoin_user_count() {
        return join_user_count;
    }

    public void setJoin_user_count(int join_user_count) {
        this.join_user_count = join_user_count;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public ItemUserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(ItemUserInfo user_info) {
        this.user_info = user_info;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getJoin_count() {
        return join_count;
    }

    public void setJoin_count(int join_count) {
        this.join_count = join_count;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public PublishUser getPublish_user_info() {
        return publish_user_info;
    }

    public void setPublish_user_info(PublishUser publish_user_info) {
        this.publish_user_info = publish_user_info;
    }

    public String getFront_cover() {
        return front_cover;
    }

    public void setFront_cover(String front_cover) {
        this.front_cover = front_cover;
    }

    public int getUser_join_count() {
        return user_join_count;
    }

    public void setUser_join_count(int user_join_count) {
        this.user_join_count = user_join_count;
    }

    public int getIs_mine_publish() {
        return is_mine_publish;
    }

    public void setIs_mine_publish(int is_mine_publish) {
        this.is_mine_publish = is_mine_publish;
    }

    public String getNew_join_count_for_publish() {
        return new_join_count_for_publish;
    }

    public void setNew_join_count_for_publish(String new_join_count_for_publish) {
        this.new_join_count_for_publish = new_join_count_for_publish;
    }

    /**
     * PublishUser is Serializable but not static. Serializing it also writes its enclosing
     * ItemTopic.
     */
    public class PublishUser implements Serializable {
        /**
         * The publisher's only field, null until setUname is called.
         */
        private String uname;

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }

}
