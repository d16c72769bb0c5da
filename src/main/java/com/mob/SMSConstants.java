/*
 * Holds the SMS service app key and secret, and the intent action that incoming SMS broadcasts
 * carry.
 */
package com.mob;

public class SMSConstants {
    public static final String MOB_SMS_APP_KEY="YOUR_MOB_SMS_APP_KEY";
    public static final String MOB_SMS_APP_SECRET="YOUR_MOB_SMS_APP_SECRET";

    public static final String ACTION_SMS_RECEIVER = "android.provider.Telephony.SMS_RECEIVED";
}
