/*
 * Static helpers that cut a string on regex separators with String.split and return one piece by
 * position, plus a converter from null to an empty string.
 */
package com.melvobex.androidbaseutilbylucifer.util;

public class RegularExpressionUtil {

    public static String getDate(String vaule,String remark1,String remark2){
        String[] string=vaule.split(remark1);
        // Example: "a:b;c" with ":" and ";" returns "b"; if remark1 never matches, index 1 throws
        // ArrayIndexOutOfBoundsException.
        string= string[1].split(remark2);
        return string[0];
    }

    public static String getBeforeDate(String vaule,String remark){
        String[] string=vaule.split(remark);
        return string[0];
    }

    public static String getAfterDate(String vaule,String remark){
        String[] string=vaule.split(remark);
        return string[1];
    }

    public static String getAfterDate(String vaule,String remark,int i){
        String[] string=vaule.split(remark);
        return string[i];
    }

    public static String checkNull(String string){
        return string ==null?"":string;
    }
}
