/*
 * Serializable image reference holding a source URL, width and height, with the sizes kept as
 * strings for callers to parse. Gson fills it as avatar_small inside MeetModel and TopicListModel
 * in ListAct.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class ImageModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String src = null;
    private String width = null;
    private String height = null;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

}
