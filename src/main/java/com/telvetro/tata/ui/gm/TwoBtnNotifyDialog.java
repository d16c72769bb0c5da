/*
 * A dialog that shows one message and two buttons whose labels are set at show time. Clicks on
 * both buttons go to the single listener given to the constructor, which receives the clicked view
 * and has to tell the buttons apart by its id. ZYDialog's own click handling then runs.
 */
package com.telvetro.tata.ui.gm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

/**
 * 
 * just show text of notify and two btn(left & right), btn listener from constructor
 * 
 */

public class TwoBtnNotifyDialog extends ZYDialog
{
    private TextView           tv_content;
    private TextView           btn_left;
    private TextView           btn_right;
    private View.OnClickListener onClickListener;

    /**
     * construct method
     * 
     * @param activity
     * @param onClickListener
     */
    public TwoBtnNotifyDialog(Activity activity, View.OnClickListener onClickListener)
    {
        super(activity);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_btn_notify);

        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);

        setViewsClick(btn_left, btn_right);
    }

    @Override
    public void onClick(View v)
    {
        // Both branches do the same thing. The id check only keeps clicks on views other than the
        // two buttons from reaching the caller's listener.
        if (v.getId() == R.id.btn_right)
        {
            if (onClickListener != null)
            {
                onClickListener.onClick(v);
            }
        } else if (v.getId() == R.id.btn_left)
        {
            if (onClickListener != null)
            {
                onClickListener.onClick(v);
            }
        }
        // This runs after the caller's listener for every click, so the listener sees the click
        // before the base dialog handles it.
        super.onClick(v);
    }

    /**
     * show the notify text and set text for left and right btn
     * 
     * @param notifyStr
     * @param left_btn_txt
     * @param right_btn_txt
     */
    public void show(String notifyStr, String left_btn_txt, String right_btn_txt)
    {
        // In Android, Dialog.show() runs onCreate on the first call. Calling it first makes sure
        // the three views have been found before setText; reversing the order would hit null views
        // the first time.
        super.show();
        tv_content.setText(notifyStr);
        btn_left.setText(left_btn_txt);
        btn_right.setText(right_btn_txt);
    }
}
