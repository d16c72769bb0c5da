/*
 * Holds a user's counters, among them experience, ingot, gold, charm, level, follow, look, meet
 * and feed counts and new-item counts, all as nullable strings with plain getters and setters.
 * UserModel keeps one instance as count_info. Nothing here parses, sums or compares the values, so
 * an unset counter reads back as null rather than zero. Any arithmetic or formatting happens in
 * the caller.
 */
package com.melvobex.tanew.model;

public class NumModel {
    /**
     * Values are stored as received, so a value like "120" stays a string; to add 30, a caller
     * must parse first, as in Integer.parseInt("120") + 30 giving 150, and convert back before
     * calling the setter.
     */
    private String experience = null;//经验
    private String ingot = null;//元宝
    private String gold = null;//金币
    private String charm_total = null;//魅力总计
    private String charm_week = null;//魅力本周
    
    /**
     * Totals such as total_meet_count and total_feed_count are separate fields, not derived from
     * meet_count or feed_count, so the pairs agree only if whoever sets them keeps them in step.
     */
    private String level = null;//等级
    private String following_count = null;//用户关注人数
    private String follower_count = null;//用户粉丝数
    /**
     * The field and its accessors are spelled folower, as in CountInfoModel, so name-based mapping
     * must use this exact spelling.
     */
    private String new_folower_count = null;//今日新增粉丝
    private String looking_count = null;//正在看我数量
    private String looker_count = null;//曾看我数量
    private String new_looker_count = null;//今日曾看我数量
    private String meet_count = null;//约会条数
    private String total_meet_count = null;//总约会条数
    private String feed_count = null;//动态信息数
    private String total_feed_count = null; //总动态信息数量

    /**
     * These four new-item counters are independent of the totals above, and nothing here resets
     * them; each keeps its last value until a setter replaces it.
     */
    private String new_comment=null;//新评论
    private String new_digg=null;//新赞数
    private String new_message=null;//新的私信
    private String new_gift=null;//新礼物
    
    public String getExperience() {
        return experience;
    }
    public void setExperience(String experience) {
        this.experience = experience;
    }
    public String getIngot() {
        return ingot;
    }
    public void setIngot(String ingot) {
        this.ingot = ingot;
    }
    public String getGold() {
        return gold;
    }
    public void setGold(String gold) {
        this.gold = gold;
    }
    public String getCharm_total() {
        return charm_total;
    }
    public void setCharm_total(String charm_total) {
        this.charm_total = charm_total;
    }
    public String getCharm_week() {
        return charm_week;
    }
    public void setCharm_week(String charm_week) {
        this.charm_week = charm_week;
    }
    public String getLevel() {
        return level;
    }
    public void setLevel(String level) {
        this.level = level;
    }
    public String getFollowing_count() {
        return following_count;
    }
    public void setFollowing_count(String following_count) {
        this.following_count = following_count;
    }
    public String getFollower_count() {
        return follower_count;
    }
    public void setFollower_count(String follower_count) {
        this.follower_count = follower_count;
    }
    public String getNew_folower_count() {
        return new_folower_count;
    }
    public void setNew_folower_count(String new_folower_count) {
        this.new_folower_count = new_folower_count;
    }
    public String getLooking_count() {
        return looking_count;
    }
    public void setLooking_count(String looking_count) {
        this.looking_count = looking_count;
    }
    public String getLooker_count() {
        return looker_count;
    }
    public void setLooker_count(String looker_count) {
        this.looker_count = looker_count;
    }
    public String getNew_looker_count() {
        return new_looker_count;
    }
    public void setNew_looker_count(String new_looker_count) {
        this.new_looker_count = new_looker_count;
    }
    public String getMeet_count() {
        return meet_count;
    }
    public void setMeet_count(String meet_count) {
        this.meet_count = meet_count;
    }
    public String getTotal_meet_count() {
        return total_meet_count;
    }
    public void setTotal_meet_count(String total_meet_count) {
        this.total_meet_count = total_meet_count;
    }
    public String getFeed_count() {
        return feed_count;
    }
    public void setFeed_count(String feed_count) {
        this.feed_count = feed_count;
    }
    public String getTotal_feed_count() {
        return total_feed_count;
    }
    public void setTotal_feed_count(String total_feed_count) {
        this.total_feed_count = total_feed_count;
    }
    public String getNew_comment() {
        return new_comment;
    }
    public void setNew_comment(String new_comment) {
        this.new_comment = new_comment;
    }
    public String getNew_digg() {
        return new_digg;
    }
    public void setNew_digg(String new_digg) {
        this.new_digg = new_digg;
    }
    public String getNew_message() {
        return new_message;
    }
    public void setNew_message(String new_message) {
        this.new_message = new_message;
    }
    public String getNew_gift() {
        return new_gift;
    }
    public void setNew_gift(String new_gift) {
        this.new_gift = new_gift;
    }
    @Override
    public String toString() {
        // Builds the text from the raw fields in declaration order; null counters print as null,
        // and no value is formatted.
        return "NumModel [experience=" + experience + ", ingot=" + ingot + ", gold=" + gold
                + ", charm_total=" + charm_total + ", charm_week=" + charm_week + ", level=" + level
                + ", following_count=" + following_count + ", follower_count=" + follower_count
                + ", new_folower_count=" + new_folower_count + ", looking_count=" + looking_count
                + ", looker_count=" + looker_count + ", new_looker_count=" + new_looker_count
                + ", meet_count=" + meet_count + ", total_meet_count=" + total_meet_count
                + ", feed_count=" + feed_count + ", total_feed_count=" + total_feed_count
                + ", new_comment=" + new_comment + ", new_digg=" + new_digg + ", new_message="
                + new_message + ", new_gift=" + new_gift + "]";
    }
    
}
