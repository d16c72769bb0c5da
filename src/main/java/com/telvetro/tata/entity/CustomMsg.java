/*
 * Models a custom chat message as a type string, an action string and a Data payload. Data is one
 * flat set of text, link and number fields shared by several message kinds. Each of its four
 * constructors fills only the fields of one kind and leaves the rest null or 0, and some fields
 * hold different things depending on which constructor ran. Because Data is a non-static inner
 * class, a CustomMsg must exist before its Data can be built (for example msg.new Data(...)), and
 * the Data is then attached with setData.
 */
package com.telvetro.tata.entity;

/**
 * 自定义消息体
 */

public class CustomMsg {

    private String type;

    private String action;

    private Data data;

    /**
     * Stores the three arguments as given; data may be null and can be supplied later through
     * setData.
     */
    public CustomMsg(String type, String action, Data data) {
        this.type = type;
        this.action = action;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Each Data keeps a hidden reference to the CustomMsg that created it. Passing it to another
     * message's setData does not change that reference.
     */
    public class Data{

        private String id;

        private String topic_join_id;

        private String uid;

        private String uname;

        private String title;

        private String content;

        /**
         * topic_join_content is not set by any constructor, only through its setter.
         */
        private String topic_join_content;

        private String img_url;

        private String content_url;

        private String leave_msg;

        private String recommend_url;

        private String encryp_type;

        private String in_app_type;

        private String from;

        /**
         * duration and sum default to 0, and only the radio constructor assigns them, so for other
         * message kinds a 0 means they were never set.
         */
        private int duration;

        private int sum;

        private String guest;

        /**
         * The seven fields from text_title to url_image are filled only through setters; no
         * constructor touches them.
         */
        private String text_title;

        private String text_summary;

        private String text_content;

        private String url_content;

        private String text_replace;

        private String url_web;

        private String url_image;

        // 栏目消息
        public Data(String id, String topic_join_id, String leave_msg, String title, String img_url) {
            // Fills id, topic_join_id, leave_msg, title and img_url; every other field stays null
            // or 0.
            this.id = id;
            this.topic_join_id = topic_join_id;
            this.leave_msg = leave_msg;
            this.title = title;
            this.img_url = img_url;
        }

        // H5消息
        public Data(String h5_url, String h5_type, String h5Title, String h5Content, String h5ImageUrl,
                    String from, String in_app_type, String encryp_type) {
            // Stores h5_url in content_url and h5_type in leave_msg, so H5 data is read back
            // through getContent_url and getLeave_msg. id, uid and the radio fields stay unset.
            this.content_url = h5_url;
            this.leave_msg = h5_type;
            this.title = h5Title;
            this.content = h5Content;
            this.img_url = h5ImageUrl;
            this.from = from;
            this.in_app_type = in_app_type;
            this.encryp_type = encryp_type;
        }

        // Radio消息
        public Data(String rid, String leave_msg, String title, String image_url, String recommend_url, int sum, String radio_file, String guest, int duration) {
            // Stores rid in id, radio_file in content_url and image_url in img_url. The two ints
            // sit at positions 6 and 9, so (rid, msg, title, img, rec, 12, file, guest, 300) sets
            // sum to 12 and duration to 300. The compiler does not catch the two ints being
            // swapped.
            this.id = rid;
            this.leave_msg = leave_msg;
            this.title = title;
            this.recommend_url = recommend_url;
            this.content_url = radio_file;
            this.img_url = image_url;
            this.duration = duration;
            this.sum = sum;
            this.guest = guest;
        }

        /**
         * This has the same argument count as the radio constructor but takes only Strings. A call
         * with nine String arguments selects this one, and a call with ints in positions 6 and 9
         * selects the radio one. topic_join_id, from, in_app_type and recommend_url stay null.
         */
        public Data(String id, String uid, String uname, String title, String content, String img_url, String content_url, String leave_msg, String encryp_type) {
            this.id = id;
            this.uid = uid;
            this.uname = uname;
            this.title = title;
            this.content = content;
            this.img_url = img_url;
            this.content_url = content_url;
            this.leave_msg = leave_msg;
            this.encryp_type = encryp_type;
        }

        /**
         * The accessors below read and write fields directly. A getter returns null, or 0 for the
         * two ints, for any field the chosen constructor left unset.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTopic_join_id() {
            return topic_join_id;
        }

        public void setTopic_join_id(String topic_join_id) {
            this.topic_join_id = topic_join_id;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTopic_join_content() {
            return topic_join_content;
        }

        public void setTopic_join_content(String topic_join_content) {
            this.topic_join_content = topic_join_content;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getContent_url() {
            return content_url;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getSum() {
            return sum;
        }

        public void setSum(int sum) {
            this.sum = sum;
        }

        public String getGuest() {
            return guest;
        }

        public void setGuest(String guest) {
            this.guest = guest;
        }

        public String getEncryp_type() {
            return encryp_type;
        }

        public void setEncryp_type(String encryp_type) {
            this.encryp_type = encryp_type;
        }

        public String getIn_app_type() {
            return in_app_type;
        }

        public void setIn_app_type(String in_app_type) {
            this.in_app_type = in_app_type;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        /**
         * For Data built by the H5 constructor, this returns the h5_type argument rather than
         * message text.
         */
        public String getLeave_msg() {
            return leave_msg;
        }

        public void setLeave_msg(String leave_msg) {
            this.leave_msg = leave_msg;
        }

        public String getRecommend_url() {
            return recommend_url;
        }

        public void setRecommend_url(String recommend_url) {
            this.recommend_url = recommend_url;
        }

        public String getText_title() {
            return text_title;
        }

        public void setText_title(String text_title) {
            this.text_title = text_title;
        }

        public String getText_summary() {
            return text_summary;
        }

        public void setText_summary(String text_summary) {
            this.text_summary = text_summary;
        }

        public String getText_content() {
            return text_content;
        }

        public void setText_content(String text_content) {
            this.text_content = text_content;
        }

        public String getText_replace() {
            return text_replace;
        }

        public void setText_replace(String text_replace) {
            this.text_replace = text_replace;
        }

        public String getUrl_content() {
            return url_content;
        }

        public void setUrl_content(String url_content) {
            this.url_content = url_content;
        }

        public String getUrl_web() {
            return url_web;
        }

        public void setUrl_web(String url_web) {
            this.url_web = url_web;
        }

        public String getUrl_image() {
            return url_image;
        }

        public void setUrl_image(String url_image) {
            this.url_image = url_image;
        }
    }

}
