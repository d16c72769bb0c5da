/*
 * Serializable reply notice naming a uid, a table and a row_id, plus content and an image. All are
 * strings defaulting to null, with setters only for uid and content.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class UserResponsesMsgModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String uid = null;
    private String table = null;
    private String row_id = null;
    private String content = null;
    private String img = null;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTable() {
        return table;
    }

    public String getRow_id() {
        return row_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

}
