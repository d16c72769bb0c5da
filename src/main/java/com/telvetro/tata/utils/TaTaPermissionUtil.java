/*
 * Wraps Android runtime permission checks. Below API 23 every check reports true and nothing is
 * requested. Each request method checks one permission. If it is missing, the method asks for it
 * with REQUEST_CODE_ASK_PERMISSIONS and returns false, and the user's answer arrives in the
 * activity's onRequestPermissionsResult.
 */
package com.telvetro.tata.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.zy.utils.ZYToast;

import com.telvetro.tata.R;

/**
 * 动态权限申请
 */

public class TaTaPermissionUtil {

    private static TaTaPermissionUtil instance;

    /**
     * Request code passed by every single-permission request method in this class.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;
    public static final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 1;
    public static final int REQUEST_CODE_ASK_PERMISSIONS_LOCATION = 2;
    public static final int REQUEST_CODE_ASK_PERMISSIONS_READ_SMS = 3;

    public TaTaPermissionUtil(){}

    public static TaTaPermissionUtil getInstance() {
        if(instance == null)instance = new TaTaPermissionUtil();
        return instance;
    }

    /**
     * Returns false at the first permission not granted. An empty argument list returns true.
     */
    public boolean checkSelfPermissions(Activity activity, String... args) {
        if (afterM()) {
            int hasPermission;
            for (String arg : args) {
                hasPermission = ContextCompat.checkSelfPermission(activity, arg);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Delegates to ActivityCompat, which handles platform versions itself, so this method has no
     * API check.
     */
    public void requestSelfPermissions(Activity activity, int requestCode, String... args) {
        ActivityCompat.requestPermissions(activity, args, requestCode);
    }


    public boolean requestCamera(Activity activity) {
        if (afterM()) {
            int hasPermission = activity.checkSelfPermission(Manifest.permission.CAMERA);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{
                                Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    public boolean requestAudio(Activity activity) {
        if (afterM()) {
            int hasPermission = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{
                                Manifest.permission.RECORD_AUDIO},
                        REQUEST_CODE_ASK_PERMISSIONS);
                // The explanation toast appears together with the system dialog on every
                // missing-permission call.
                ZYToast.show(activity, R.string.chat_voice_need_permission);
                return false;
            }
        }
        return true;
    }


    public boolean requestStorage(Activity activity) {
        if (afterM()) {
            int hasPermission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;

    }

    /**
     * 获取定位权限
     */
    public boolean requestLocation(Activity activity) {
        if (afterM()) {
            int hasPermission = activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;

    }


    public boolean requestSms(Activity activity) {
        if (afterM()) {
            int hasPermission = activity.checkSelfPermission(Manifest.permission.READ_SMS);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{
                                Manifest.permission.READ_SMS},
                        REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;

    }


    /**
     * API 23 (M) is where runtime permission checks begin.
     */
    private boolean afterM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }



}
