/*
 * Shared display helpers: maps a user level to its badge image and tells whether a uid is the
 * logged-in user.
 */
package com.melvobex.tanew.ui.activity.control;

import com.melvobex.tanew.application.MyApplication;
import com.telvetro.tata.R;

/**
 * 界面显示相关的公用判断
 */
public class UIControl {

	private static final int[] LEVEL_IMAGES = { R.drawable.icon_level_1, R.drawable.icon_level_2,
			R.drawable.icon_level_3, R.drawable.icon_level_4, R.drawable.icon_level_5 };

	/**
	 * 等级对应的图标，超出范围取最近的一级
	 */
	public static int getLevelImageVaule(int level) {
		// Clamps to 1..5 before indexing: level 0 gives index 0 (level 1 image), level 7 gives
		// index 4 (level 5 image).
		int index = Math.max(1, Math.min(level, LEVEL_IMAGES.length)) - 1;
		return LEVEL_IMAGES[index];
	}

	/**
	 * 是否是当前登录用户
	 */
	public static boolean isSelf(String uid) {
		// A null uid gives false.
		return uid != null && uid.equals(MyApplication.getMid());
	}
}
