/*
 * Serializable holder of a user's chat account: uuid, user name, password and creation time, all
 * null until set. ListAct's Gson parsing fills it nested in TopicListModel, so field names act as
 * JSON keys, and Gson sets fields that have no setter, such as created.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class EaseUserInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String uuid = null;
    private String ease_username = null;
    private String ease_password = null;
    private String created = null;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEase_username() {
        return ease_username;
    }

    public void setEase_username(String ease_username) {
        this.ease_username = ease_username;
    }

    public String getEase_password() {
        return ease_password;
    }

    public void setEase_password(String ease_password) {
        this.ease_password = ease_password;
    }

    public String getCreated() {
        return created;
    }

}
