/*
 * Serializable gift summary holding name, image and count, with the count kept as a string; only
 * image has a setter.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class GiftsInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name = null;
    private String image = null;
    private String num = null;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNum() {
        return num;
    }

}
