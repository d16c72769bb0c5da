/*
 * Bottom-anchored action sheet with attention, view-space, share and cancel buttons. The first
 * three are forwarded to a caller listener, which is set or replaced by show(listener,
 * followState). That call also labels the attention button from the follow state.
 */
package com.telvetro.tata.ui.live.child;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

public class LiveMoreDialog extends ZYDialog {

    private View.OnClickListener onClickListener;

    public LiveMoreDialog(Activity activity) {
        this(activity, null);
    }

    public LiveMoreDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity, R.style.dialog_style_btm_in_btm_out);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_more);
        setGravityBottom();

        setViewsClickByID(R.id.btn_attention, R.id.btn_look_space, R.id.btn_share, R.id.btn_cancel);
    }

    @Override
    protected void setGravityBottom() {
        // Full width and content height, pinned to the bottom, so the sheet spans the screen
        // beneath the live view.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed before any action is dispatched, so every button closes it.
        dismiss();
        switch (v.getId()){
            case R.id.btn_attention:
            case R.id.btn_look_space:
            case R.id.btn_share:
                onClickListener.onClick(v);
                break;
            default:
                // Cancel and any other id fall through to the base class handler.
                LiveMoreDialog.super.onClick(v);
                break;
        }
    }

    public void show(View.OnClickListener onClickListener, String followState) {
        // super.show() runs first so onCreate has inflated the layout before findViewById looks up
        // the attention button.
        super.show();
        this.onClickListener = onClickListener;
        // State "0" or "2" labels the button to follow the anchor; any other value, for example
        // "1", labels it to cancel the follow.
        if (followState.equals("0") || followState.equals("2")){
            ((Button)findViewById(R.id.btn_attention)).setText(activity.getResources().getString(R.string.attention_anchor));
        }else{
            ((Button)findViewById(R.id.btn_attention)).setText(activity.getResources().getString(R.string.cancel_attention_anchor));
        }

    }
}
