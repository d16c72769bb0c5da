/*
 * Serializable gift record with id, name, image, price and value, all strings defaulting to null.
 * Name, price and value have only getters, so they receive values only through deserialization or
 * reflection.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class GiftModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id = null;
    private String name = null;
    private String image = null;
    private String price = null;
    private String value = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public String getValue() {
        return value;
    }

}
