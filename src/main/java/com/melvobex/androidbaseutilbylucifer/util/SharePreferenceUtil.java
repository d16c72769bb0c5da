package com.melvobex.androidbaseutilbylucifer.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class SharePreferenceUtil {
	/**
	 * Holds only the preferences opened most recently, because every call reassigns it.
	 */
	private static SharedPreferences sharedPreferences = null;
	/**
	 * 把vauleName做为键值对存储到ShareName中（XML）
	 * @param context
	 * @param vauleName
	 * @param vaule
	 */
	public static void setSharedPreferences(Context context,String ShareName,String vauleName,String vaule){
		// commit() writes synchronously, so the caller blocks until the file is saved.
		sharedPreferences=getSharedPreferencesModel(context, ShareName);
        SharedPreferences.Editor editor =sharedPreferences.edit();//获取编辑器
        editor.putString(vauleName, vaule);
        editor.commit();//提交修改
	}
	
	/**
	 * 从ShareName中取出vauleName的值
	 * @param context
	 * @param vauleName
	 * @return
	 */
	public static String getSharedPreferences(Context context,String ShareName,String vauleName){
		sharedPreferences=getSharedPreferencesModel(context, ShareName);
        // A missing key comes back as an empty string.
        return sharedPreferences.getString(vauleName, "");
	}

	/**
	 *清空数据
	 * @param context
	 */
	public static void clearSharedPreferences(Context context,String ShareName){
		// Clears the in-memory values, then removes the backing XML file when it exists.
		getSharedPreferencesModel(context, ShareName).edit().clear().commit();
		File file=new File("/data/data/" + context.getPackageName().toString() + "/shared_prefs", ShareName+".xml");
		if(file.exists()){
			file.delete();
		}
	}
	
	private static SharedPreferences getSharedPreferencesModel(Context context,String ShareName){
		return context.getSharedPreferences(ShareName,Context.MODE_PRIVATE);
	}
}
