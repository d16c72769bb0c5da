/*
 * Serializable wrapper for one image file path, so that a list of them can be passed as an Intent
 * extra.
 */
package cn.zy.photo.model;

import java.io.Serializable;

/**
 * 本地图片
 */
public class PhotoModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String originalPath; //图片路径

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}
}
