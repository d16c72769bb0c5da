/*
 * Pairs an emoji image's file name with its face name. The only constructor requires both, and
 * setters can replace either afterwards.
 */
package com.telvetro.tata.entity;

/**
 * 表情图片实体
 */
public class ItemFaceImg {

    private String file_name;
    private String face_name;

    public ItemFaceImg(String file_name, String face_name) {
        this.file_name = file_name;
        this.face_name = face_name;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFace_name() {
        return face_name;
    }

    public void setFace_name(String face_name) {
        this.face_name = face_name;
    }
}
