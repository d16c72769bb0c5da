// Stand-in for the Mob SMS receiver (com.mob.SMSReceiver): reads a 4-digit code out of an incoming
// SMS broadcast and hands it to the listener.
package com.mob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import cn.smssdk.SMSSDK;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSReceiver extends BroadcastReceiver {

    private final SMSSDK.VerifyCodeReadListener listener;

    public SMSReceiver(SMSSDK.VerifyCodeReadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher matcher = Pattern.compile("\\d{4}").matcher(String.valueOf(sms.getMessageBody()));
            if (matcher.find()) {
                listener.onReadVerifyCode(matcher.group());
                return;
            }
        }
    }
}
