/*
 * Static string constants with the values "topic" and "meet", named as table names.
 */
package com.melvobex.tanew.contants;

public class Contants {
    public static final String TABLE_TOPIC = "topic";
    public static final String TABLE_MEET = "meet";
}
