/*
 * Serializable holder of a single image URL, which can be read but has no setter.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class ImageModel2 implements Serializable {

    private static final long serialVersionUID = 1L;
    private String imgurl = null;

    public String getImgurl() {
        return imgurl;
    }

}
