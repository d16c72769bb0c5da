/*
 * Sends named analytics events to Umeng's MobclickAgent through a lazily created shared instance.
 * Each method turns its varargs into a map: the first half of the array holds keys and the second
 * half holds values. The "CarryUserInfo" variants also add the current user's profile fields read
 * from TaTaLocal's database. The "Value" variants pass a numeric value along with the map.
 */
package com.telvetro.tata.ui.gm;

import android.content.Context;

import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.utils.TaTaLocal;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 *@Description: kind of onEVents for umeng to count 
 *  KVs: keys in the first half, values in the second half
 */
public class UmengCountEvent
{
    private static UmengCountEvent instance;
    
    public static UmengCountEvent getInstance()
    {
        if (instance == null)
        {
            instance = new UmengCountEvent();
        }
        return instance;
    }
    
    public void onEvent(Context act, String event ,String ... KVs)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        // With ("a","b","1","2") the length is 4 and the half is 2, giving a→1 and b→2. With an
        // odd length such as ("a","b","c") the half is 1, so the result is a→b and "c" is dropped.
        for (int index = 0; index < KVs.length / 2; index++)
        {
            map.put(KVs[index], KVs[index + KVs.length / 2]);
        }
        MobclickAgent.onEvent(act, event, map);
    }
    
    
    public void onEventCarryUserInfo(Context act, String event ,String ... KVs)
    {
        HashMap<String, String> map = new HashMap<String, String>();
		// Null KVs are skipped here, so these calls send only the user fields.
		if (KVs != null) {
			for (int index = 0; index < KVs.length / 2; index++) {
				map.put(KVs[index], KVs[index + KVs.length / 2]);
			}
		}
        // The user fields are put after the caller's pairs. A caller key such as "uid" is
        // therefore replaced by the stored user's value. If no user is stored, only the caller's
        // pairs are sent.
        UserInfo itemUserInfo = TaTaLocal.getInstance().getCurrentUserInfoFromDB(); 
        if(itemUserInfo != null)
        {
        	map.put("uid", itemUserInfo.getUid());
            map.put("sex", itemUserInfo.getSex());
            map.put("uname", itemUserInfo.getUname());
            map.put("birthday", itemUserInfo.getBirthday());
            map.put("emotion", itemUserInfo.getEmotion());
            map.put("job", itemUserInfo.getJob());
            map.put("location", itemUserInfo.getLocation());
            map.put("habitual_residence", itemUserInfo.getHabitual_residence());
            map.put("uuid", itemUserInfo.getUuid());
            map.put("ease_username", itemUserInfo.getEase_username());
        }
        MobclickAgent.onEvent(act, event, map);
    }
    
    public void onEventValue(Context act, String event, int value,String ... KVs)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int index = 0; index < KVs.length / 2; index++)
        {
            map.put(KVs[index], KVs[index + KVs.length / 2]);
        }
        // The numeric value goes to Umeng separately from the string map.
        MobclickAgent.onEventValue(act, event, map, value);
    }
    
    public void onEventValueCarryUserInfo(Context act, String event, int value,String ... KVs)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        if (KVs != null) {
			for (int index = 0; index < KVs.length / 2; index++) {
				map.put(KVs[index], KVs[index + KVs.length / 2]);
			}
		}
        // Same merge as onEventCarryUserInfo: the caller's pairs come first, then the user fields
        // overwrite matching keys.
        UserInfo itemUserInfo = TaTaLocal.getInstance().getCurrentUserInfoFromDB();
        if(itemUserInfo != null)
        {
        	map.put("uid", itemUserInfo.getUid());
            map.put("sex", itemUserInfo.getSex());
            map.put("uname", itemUserInfo.getUname());
            map.put("birthday", itemUserInfo.getBirthday());
            map.put("emotion", itemUserInfo.getEmotion());
            map.put("job", itemUserInfo.getJob());
            map.put("location", itemUserInfo.getLocation());
            map.put("habitual_residence", itemUserInfo.getHabitual_residence());
            map.put("uuid", itemUserInfo.getUuid());
            map.put("ease_username", itemUserInfo.getEase_username());
        }
        MobclickAgent.onEventValue(act, event, map, value);
    }
}
