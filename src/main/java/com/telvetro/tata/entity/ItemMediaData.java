/*
 * Describes one media file for upload. The constructor keeps the local path and builds a remote
 * relative path from the given base folder, today's date, the user id, the current time and six
 * random digits. It then ends the path with .mp4 for the video folder or .jpg otherwise. For
 * images it also reads the pixel width and height from the file header. url, the cover fields,
 * duration and the upload flag are left for setters.
 */
package com.telvetro.tata.entity;

import android.graphics.BitmapFactory;

import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYRandomString;

import com.telvetro.tata.TaTaApplication;

import java.io.File;
import java.io.Serializable;

/**
 * 媒体文件实体
 */
public class ItemMediaData implements Serializable {

    private String  url;
    private String  local_path;
    private String  oss_relative_path;
    private int     width;
    private int     height;
    private long    duration;
    private String  front_cover;
    private int front_cover_width;
    private int front_cover_height;
    private boolean isUploadSuccess;

    public ItemMediaData(String localPath, String ossRelativePath) {
        this.local_path = localPath;
        // The user id, millisecond time and random digits are joined with no separator; for
        // example, 42, 1000 and 123456 give 421000123456. currentTimeMillis is read twice, once
        // for the date and once for this number.
        this.oss_relative_path = ossRelativePath + File.separator
                + ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd") + File.separator
                + TaTaApplication.getInstance().getUserId_2() + System.currentTimeMillis()
                + ZYRandomString.getRandom(6, ZYRandomString.RandomType.NUMBER);

        // This is an exact, case-sensitive match, and any other base is treated as an image and
        // measured. A null base makes this equals call throw NullPointerException.
        if(ossRelativePath.equals("TaTaUploads/Video"))
            this.oss_relative_path += ".mp4";
        else {
            this.oss_relative_path += ".jpg";

            Integer[] intPic = new Integer[2];
            // Only images are measured, so for videos width and height stay 0 unless set later.
            measurePic(localPath, intPic);
            this.width = intPic[0];
            this.height = intPic[1];
        }
    }

    private Integer[] measurePic(String path, Integer[] intPic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight, so no pixel memory is used. If the file cannot be decoded, both are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        intPic[0] = options.outWidth;
        intPic[1] = options.outHeight;
        return intPic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Getter and setter names differ here: getLocalPath pairs with setLocal_path, and
     * getOSSRelativePath pairs with setOss_relative_path.
     */
    public String getLocalPath() {
        return local_path;
    }

    public void setLocal_path(String localPath) {
        this.local_path = localPath;
    }

    public String getOSSRelativePath() {
        return oss_relative_path;
    }

    public void setOss_relative_path(String ossRelativePath) {
        this.oss_relative_path = ossRelativePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFront_cover() {
        return front_cover;
    }

    public void setFront_cover(String front_cover) {
        this.front_cover = front_cover;
    }

    public int getFront_cover_width() {
        return front_cover_width;
    }

    public void setFront_cover_width(int front_cover_width) {
        this.front_cover_width = front_cover_width;
    }

    public int getFront_cover_height() {
        return front_cover_height;
    }

    public void setFront_cover_height(int front_cover_height) {
        this.front_cover_height = front_cover_height;
    }

    public boolean isUploadSuccess() {
        return isUploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        isUploadSuccess = uploadSuccess;
    }
}
