// Stand-in for Mob SMS verification (cn.smssdk.SMSSDK), a sign-in service: asking for a code makes
// a 4-digit code for that phone number and writes it to the log (tag "SMSSDK") in place of the
// SMS; submitting succeeds only with the code made for that number. Both report to the registered
// EventHandlers.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public interface VerifyCodeReadListener {
        void onReadVerifyCode(String verifyCode);
    }

    public static void initSDK(Context context, String appKey, String appSecret, boolean warnOnReadContact) {
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (SMSSDK.class) {
            codes.put(country + " " + phone, code);
        }
        Log.i("SMSSDK", "+" + country + " " + phone + " verification code: " + code);
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String made;
        synchronized (SMSSDK.class) {
            made = codes.get(country + " " + phone);
        }
        if (made != null && made.equals(code)) {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
        }
    }

    /** No country list is kept here: an empty list (the program's only CityAd lists cities). */
    public static HashMap<Character, ArrayList<String[]>> getGroupedCountryList() {
        return new HashMap<>();
    }

    private static void report(int event, int result, Object data) {
        List<EventHandler> list;
        synchronized (SMSSDK.class) {
            list = new ArrayList<>(handlers);
        }
        for (EventHandler handler : list) handler.afterEvent(event, result, data);
    }
}
