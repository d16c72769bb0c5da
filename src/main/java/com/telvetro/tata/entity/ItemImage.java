/*
 * Holds an image URL with a float width and height, both of which read 0 when unfilled.
 */
package com.telvetro.tata.entity;

public class ItemImage {

    private String url;
    private float width;
    private float height;

    public String getUrl() {
        return url;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
