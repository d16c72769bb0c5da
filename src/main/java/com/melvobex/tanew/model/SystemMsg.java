/*
 * Serializable system message holding content and ctime, both strings defaulting to null; ctime
 * can only be read.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class SystemMsg implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content = null;
    private String ctime = null;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

}
