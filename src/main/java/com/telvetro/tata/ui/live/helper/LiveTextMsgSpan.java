/*
 * Colours spanned text: a colour resource id of 0 means the default live user-name colour, and
 * otherwise the given resource is resolved on each draw.
 */
package com.telvetro.tata.ui.live.helper;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.telvetro.tata.R;

public class LiveTextMsgSpan extends CharacterStyle {

    private Activity activity;

    private int txt_color_id;

    public LiveTextMsgSpan(Activity activity) {
        this(activity, 0);
    }

    public LiveTextMsgSpan(Activity activity, int txt_color_id) {
        this.activity = activity;
        this.txt_color_id = txt_color_id;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // 0 is the value the one-argument constructor passes.
        if (txt_color_id == 0)
            tp.setColor(activity.getResources().getColor(R.color.txt_live_user_name));
        else
            tp.setColor(activity.getResources().getColor(txt_color_id));
    }
}
