/*
 * Serializable holder of a count, title and image, with the count as a string; title and image can
 * be set, while count can only be read.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class MeetTopicConModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String count = null;
    private String title = null;
    private String image = null;

    public String getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
