/*
 * Rounds a double to index decimal places by scaling, applying Math.round, then scaling back.
 */
package com.melvobex.androidbaseutilbylucifer.util;

public class NumUtil {
    public static double roundNum(double number,int index){
        double temp= Math.pow(10, index);
        return (double)Math.round(number*temp)/temp;
    }
}
