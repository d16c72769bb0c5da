/*
 * Confirmation dialog for cancelling a follow. It fills the shared two-button layout, labels the
 * left button yes and the right one no, and hands taps on the left button to the listener given at
 * construction. Callers open it with show(nick), which names the user in the message when a nick
 * is given.
 */
package com.telvetro.tata.ui.user.focus.child;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

public class UserUnFocusDialog extends ZYDialog {
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_save;
    private TextView tv_exit;
    private View.OnClickListener onClickListener;

    public UserUnFocusDialog(Activity activity,View.OnClickListener onClickListener) {
        super(activity);
        this.onClickListener=onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_btn);
        tv_title   = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_save    = (TextView) findViewById(R.id.tv_left);
        tv_exit    = (TextView) findViewById(R.id.tv_right);

        tv_title.setText(activity.getString(R.string.cancel_focus));
        tv_save.setText(activity.getString(R.string.yes));
        tv_exit.setText(activity.getString(R.string.no));
        setViewsClick(tv_exit);

        // With a null listener the yes button gets no click handler of its own.
        if (onClickListener!=null){
            //左按钮点击
            tv_save.setOnClickListener(onClickListener);
        }
    }

    public void show(String nick){
        // super.show() comes first because a Dialog runs onCreate on its first show, and
        // tv_content is still null before that.
        super.show();
        if (!TextUtils.isEmpty(nick)){
            tv_content.setText(activity.getString(R.string.cancel_focus_hint_with_nick,nick));
        }else{
            tv_content.setText(activity.getString(R.string.cancel_focus_hint));
        }
    }
}
