/*
 * An Application base that keeps app-wide statics: the design mockup height and width passed to
 * the constructor, screen metrics filled in by other code, the app's folder name, and the
 * application Context captured in onCreate. The getters read those statics and reflect whatever
 * was last stored.
 */
package com.melvobex.androidbaseutilbylucifer.base.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * 基础Application，记录设计稿尺寸、屏幕尺寸和应用文件夹名
 */
public class BaseApplication extends Application {
	/** 设计稿高、宽（像素） */
	public static double psHeight;
	public static double psWidth;
	/** 屏幕尺寸，由BaseActivity填写 */
	public static DisplayMetrics metrics = new DisplayMetrics();
	/** 应用在SD卡上的文件夹名 */
	public static String AppFilePath = "";

	/**
	 * Null until onCreate runs.
	 */
	private static Context context;

	/**
	 * Android creates the Application through a no-argument constructor, so a subclass has to pass
	 * the mockup size up from its own no-argument constructor.
	 */
	public BaseApplication(double psHeight, double psWidth) {
		BaseApplication.psHeight = psHeight;
		BaseApplication.psWidth = psWidth;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	/**
	 * Application的Context，onCreate之后可用
	 */
	public static Context getContext() {
		return context;
	}

	public static double getPhoneHeight() {
		// Reads 0 until the metrics object has been filled in.
		return metrics.heightPixels;
	}

	public static double getPhoneWidth() {
		return metrics.widthPixels;
	}

	/**
	 * 当前版本名
	 */
	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		// The package is this app's own, so versionName comes from its manifest.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}
}
