/*
 * Message counters for one uid, stored through LitePal's DataSupport, which maps the class to a
 * table and its fields to columns. The three counts start at 0; systemNum has only a getter.
 */
package com.melvobex.tanew.model;

import org.litepal.crud.DataSupport;

public class MessageModel extends DataSupport {

    private String uid = null;
    private int contactPersonMsgNum = 0;
    private int responseMsgNum = 0;
    private int systemNum = 0;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getContactPersonMsgNum() {
        return contactPersonMsgNum;
    }

    public void setContactPersonMsgNum(int contactPersonMsgNum) {
        this.contactPersonMsgNum = contactPersonMsgNum;
    }

    public int getResponseMsgNum() {
        return responseMsgNum;
    }

    public void setResponseMsgNum(int responseMsgNum) {
        this.responseMsgNum = responseMsgNum;
    }

    public int getSystemNum() {
        return systemNum;
    }

}
