/*
 * Shows the about screen: it sets the layout and the title, then fills one label with the app's
 * version name.
 */
package com.melvobex.tanew.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.ui.MyBaseActivity;

public class AboutTaAct extends MyBaseActivity {

    private TextView about_tv_Ver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_about);
        initView();
        initTitle();
    }

    private void initTitle() {
        setTitle("关于她她");
    }


    @Override
    public void initView() {
        super.initView();
        about_tv_Ver = (TextView) findViewById(R.id.about_tv_Ver);

        // If reading the version name throws, the trace is printed and the label keeps whatever
        // text the layout gave it.
        try {
            about_tv_Ver.setText(MyApplication.getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
