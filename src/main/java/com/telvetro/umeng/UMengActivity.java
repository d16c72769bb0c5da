/*
 * Short-lived screen that reports its resume and pause to Umeng analytics and closes itself 1200
 * ms after each resume.
 */
package com.telvetro.umeng;

import android.app.Activity;
import android.os.Handler;

import cn.zy.utils.ZYLog;

import com.umeng.analytics.MobclickAgent;

public class UMengActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        ZYLog.i("UMengActivity onResume");

        // 短暂停留后自动关闭
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishing triggers onPause, which closes the analytics session opened in
                // onResume.
                finish();
            }
        }, 1200);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZYLog.i("UMengActivity onPause");
        MobclickAgent.onPause(this);
    }
}
