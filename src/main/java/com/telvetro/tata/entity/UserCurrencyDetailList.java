/*
 * Holds a list of currency records. Each record has a uid, a record id, an action title, a change
 * value, a serial number, a status, a creation date and a list of ActionInfo title and content
 * pairs. All three classes implement Serializable, and the two nested ones are non-static inner
 * classes. Serializing a record therefore also writes the list object that encloses it, and
 * serializing an ActionInfo writes both outer levels. Building a record outside the class takes
 * list.new UserCurrencyDetail(), and an ActionInfo takes record.new ActionInfo().
 */
package com.telvetro.tata.entity;

import java.io.Serializable;
import java.util.List;

public class UserCurrencyDetailList implements Serializable {

    private List<UserCurrencyDetail> list;

    public List<UserCurrencyDetail> getList() {
        return list;
    }

    public void setList(List<UserCurrencyDetail> list) {
        this.list = list;
    }

    /**
     * Every field is a String, including change_value, so callers must parse amounts before
     * summing them across records.
     */
    public class UserCurrencyDetail implements Serializable {
        private String uid;
        private String record_id;
        //交易标题：充值、支付、退款
        private String action_title;
        //变动
        private String change_value;

        /**
         * Each record carries its own list of ActionInfo pairs, which stays null until set and is
         * kept by reference.
         */
        private List<ActionInfo> action_info;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getRecord_id() {
            return record_id;
        }

        public void setRecord_id(String record_id) {
            this.record_id = record_id;
        }

        public String getAction_title() {
            return action_title;
        }

        public void setAction_title(String action_title) {
            this.action_title = action_title;
        }

        public String getChange_value() {
            return change_value;
        }

        public void setChange_value(String change_value) {
            this.change_value = change_value;
        }

        public List<ActionInfo> getAction_info() {
            return action_info;
        }

        public void setAction_info(List<ActionInfo> action_info) {
            this.action_info = action_info;
        }

        /**
         * These three fields sit after the accessors above. Field position has no effect on how
         * they are read or written.
         */
        private String serial_number;     //流水号
        private String record_status;    //状态
        /**
         * Kept as text, so this class neither parses nor orders dates, and any ordering by date
         * must parse the value first.
         */
        private String created_at;    //交易日期

        public String getSerial_number() {
            return serial_number;
        }

        public void setSerial_number(String serial_number) {
            this.serial_number = serial_number;
        }

        public String getRecord_status() {
            return record_status;
        }

        public void setRecord_status(String record_status) {
            this.record_status = record_status;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        /**
         * Plain title and content pair with no checks on either value. Both fields start as null.
         */
        public class ActionInfo implements Serializable {

            private String title;
            private String content;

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
        }

    }
}
