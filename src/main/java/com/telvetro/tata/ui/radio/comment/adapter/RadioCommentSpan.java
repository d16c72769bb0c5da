/*
 * A clickable text span that recolours the text it covers with the bg_top colour, the same colour
 * the adapter uses for a liked count; it holds the activity and a user id given at construction.
 */
package com.telvetro.tata.ui.radio.comment.adapter;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telvetro.tata.R;

public class RadioCommentSpan extends ClickableSpan {

    private Activity activity;
    private String user_id;

    public RadioCommentSpan(Activity activity, String user_id) {
        this.activity = activity;
        this.user_id = user_id;

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The ClickableSpan default is not called, so its link colour and underline are not
        // applied; only this colour is set.
        ds.setColor(activity.getResources().getColor(R.color.bg_top));
    }

    @Override
    public void onClick(View v) {
    }
}
