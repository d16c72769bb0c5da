/*
 * Forwards analytics events to Umeng's MobclickAgent with string attributes built from a varargs
 * array, and can append the current user's profile fields. Two variants send a plain event and two
 * send an event with a numeric duration value. Only the "CarryUserInfo" versions accept a null
 * keyValues array. A single instance is created lazily.
 */
package com.telvetro.tata.utils;

import android.content.Context;

import com.telvetro.tata.entity.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class TaTaUmengEvent {

    private static TaTaUmengEvent instance;

    public static TaTaUmengEvent getInstance(){
        if(instance == null){
            instance = new TaTaUmengEvent();
        }
        return instance;
    }

    public void onEvent(Context context, String eventName, String... keyValues){
        HashMap<String, String> map = new HashMap<>();
        // keyValues holds all keys first, then all values in the same order: ("a","b","1","2")
        // maps a=1 and b=2. With an odd length the last element is ignored; for example, length 5
        // pairs [0] with [2] and [1] with [3].
        for(int i = 0; i < keyValues.length/2; i++){
            map.put(keyValues[i], keyValues[keyValues.length/2 + i]);
        }
        MobclickAgent.onEvent(context, eventName, map);
    }

    public void onEventCarryUserInfo(Context context, String eventName, String... keyValues){
        HashMap<String, String> map = new HashMap<>();
        if(keyValues != null) {
            for (int i = 0; i < keyValues.length / 2; i++) {
                map.put(keyValues[i], keyValues[keyValues.length / 2 + i]);
            }
        }
        putUserInfoToMap(map);
        MobclickAgent.onEvent(context, eventName, map);
    }

    /**
     * duration is passed to Umeng as the event's numeric value alongside the attribute map.
     */
    public void onEventValue(Context context, String eventName, int duration, String... keyValues){
        HashMap<String, String> map = new HashMap<>();
        for(int i = 0; i < keyValues.length/2; i++){
            map.put(keyValues[i], keyValues[keyValues.length/2 + i]);
        }
        MobclickAgent.onEventValue(context, eventName, map, duration);
    }

    public void onEventValueCarryUserInfo(Context context, String eventName, int duration, String... keyValues){
        HashMap<String, String> map = new HashMap<>();
        if(keyValues != null) {
            for (int i = 0; i < keyValues.length / 2; i++) {
                map.put(keyValues[i], keyValues[keyValues.length / 2 + i]);
            }
        }
        putUserInfoToMap(map);
        MobclickAgent.onEventValue(context, eventName, map, duration);
    }

    /**
     * Adds six profile fields read from the local database and writes "无" for any field that is
     * null. Nothing is added when no user is stored. Because it runs after the caller's pairs are
     * added, these keys replace any caller-supplied keys with the same names.
     */
    private void putUserInfoToMap(Map<String, String> map){
        UserInfo userInfo = TaTaLocal.getInstance().getCurrentUserInfoFromDB();
        if(userInfo != null){
            map.put("uid", userInfo.getUid() == null ? "无" : userInfo.getUid());
            map.put("sex", userInfo.getSex() == null ? "无" : userInfo.getSex());
            map.put("birthday", userInfo.getBirthday() == null ? "无" : userInfo.getBirthday());
            map.put("emotion", userInfo.getEmotion() == null ? "无" : userInfo.getEmotion());
            map.put("job", userInfo.getJob() == null ? "无" : userInfo.getJob());
            map.put("habitual_residence", userInfo.getHabitual_residence() == null ? "无" : userInfo.getHabitual_residence());
        }
    }
}
