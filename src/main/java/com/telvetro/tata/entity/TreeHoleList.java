/*
 * Holds a List of TreeHoleDetail entries, each storing id, uid, summary, image_amount, created_at
 * and detail_url as Strings. TreeHoleDetail is a non-static inner class. It also holds a field
 * info of its own type, so one entry can carry another TreeHoleDetail inside it.
 */
package com.telvetro.tata.entity;

import java.util.List;

public class TreeHoleList {

    private List<TreeHoleDetail> list;

    public List<TreeHoleDetail> getList() {
        return list;
    }

    public void setList(List<TreeHoleDetail> list) {
        this.list = list;
    }

    public class TreeHoleDetail {

        private String treehole_id;
        private String uid;
        private String summary;

        /**
         * Returns the nested entry, or null when none was set. Code that follows info links step
         * by step has to stop at null, since each step may hold a further TreeHoleDetail.
         */
        public TreeHoleDetail getInfo() {
            return info;
        }

        public void setInfo(TreeHoleDetail info) {
            this.info = info;
        }

        /**
         * Self-typed field declared between the accessors. Java ignores field position, so it
         * behaves like the other fields.
         */
        private TreeHoleDetail info;

        /**
         * Kept as a String, so a count here must be parsed before it is used as a number.
         */
        private String image_amount;
        private String created_at;
        private String detail_url;

        public String getTreehole_id() {
            return treehole_id;
        }

        public void setTreehole_id(String treehole_id) {
            this.treehole_id = treehole_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getImage_amount() {
            return image_amount;
        }

        public void setImage_amount(String image_amount) {
            this.image_amount = image_amount;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }
    }
}
