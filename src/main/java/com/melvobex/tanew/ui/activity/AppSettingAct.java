/*
 * Settings screen that opens the password, feedback and about screens, shows and clears the size
 * of the app's base folder, and logs the user out. onCreate binds the views before initData, which
 * creates the handler and reads the folder size, so both exist before any click arrives. Logout
 * runs as a request whose reply comes back to handleMessage through that handler under the
 * LOGINOUT code. Only a reply that passes JsonUtil.checkJsonCode ends the session.
 */
package com.melvobex.tanew.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.exception.ServiceRulesException;
import com.melvobex.androidbaseutilbylucifer.util.FileUtil;
import com.melvobex.androidbaseutilbylucifer.util.IntentUtil;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.ui.MyBaseActivity;
import com.melvobex.tanew.ui.activity.protocol.PublicStrutsProtocol;
import com.melvobex.tanew.util.JsonUtil;

import java.io.File;

public class AppSettingAct extends MyBaseActivity implements Handler.Callback {

    private TextView appsetting_tv_UpPsd;
    private TextView appsetting_tv_Support;
    private TextView appsetting_tv_FeedBack;
    private TextView appsetting_tv_About;
    private TextView appsetting_tv_Clean;
    private TextView appsetting_tv_OutLogin;
    private LinearLayout appsetting_lay_Clean;

    /**
     * Created in initData for this instance, so it lives no longer than this activity.
     */
    private Handler handler;
    /**
     * Message code for the logout reply; handleMessage switches on it.
     */
    private static final int LOGINOUT = 1;

    /**
     * Set anew by each setFileSize call; the clean action uses whichever instance the last call
     * left.
     */
    private FileUtil fileUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_appsetting);
        initView();
        initTitle();
        initData();
    }

    private void initData() {
        handler = new Handler(this);
        setFileSize();
    }

    private void initTitle() {
        setTitle("系统设置");
    }

    @Override
    public void initView() {

        appsetting_tv_UpPsd = (TextView) findViewById(R.id.appsetting_tv_UpPsd);
        appsetting_tv_UpPsd.setOnClickListener(this);
        appsetting_tv_Support = (TextView) findViewById(R.id.appsetting_tv_Support);
        appsetting_tv_Support.setOnClickListener(this);
        appsetting_tv_FeedBack = (TextView) findViewById(R.id.appsetting_tv_FeedBack);
        appsetting_tv_FeedBack.setOnClickListener(this);
        appsetting_tv_About = (TextView) findViewById(R.id.appsetting_tv_About);
        appsetting_tv_About.setOnClickListener(this);
        appsetting_tv_Clean = (TextView) findViewById(R.id.appsetting_tv_Clean);
        appsetting_lay_Clean = (LinearLayout) findViewById(R.id.appsetting_lay_Clean);
        // The clean action listens on the whole row layout, not on the size label inside it.
        appsetting_lay_Clean.setOnClickListener(this);
        appsetting_tv_OutLogin = (TextView) findViewById(R.id.appsetting_tv_OutLogin);
        appsetting_tv_OutLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.appsetting_tv_UpPsd:
                IntentUtil.StartIntent(this, UpdataPasswordAct.class);
                break;
            case R.id.appsetting_tv_FeedBack:
                IntentUtil.StartIntent(this, FeedBackAct.class);
                break;
            case R.id.appsetting_tv_About:
                IntentUtil.StartIntent(this, AboutTaAct.class);
                break;
            case R.id.appsetting_lay_Clean:
                // Deletes everything under the base folder, then measures it again so the label
                // shows the size left after deletion.
                fileUtil.RecursionDeleteFile(new File(FileUtil.appBaseFile));
                setFileSize();
                showLongToast("清理完毕");
                break;
            case R.id.appsetting_tv_OutLogin:
                // The progress dialog stays up until handleMessage calls endDialog for the reply.
                showDialog(this, "退出登录中,请稍后...");
                PublicStrutsProtocol.loginOut(this, handler, LOGINOUT);
                break;
            default:
                break;
        }
    }

    /**
     * Measures the base folder in bytes, turns that count into readable text with FormetFileSize
     * and shows it. Any failure is shown as a long toast with the exception text, and the label
     * keeps its previous value.
     */
    private void setFileSize() {
        try {
            fileUtil = new FileUtil();
            long sizeLength = fileUtil.getFileSize(
                    new File(FileUtil.appBaseFile));
            String size = fileUtil.FormetFileSize(sizeLength);
            appsetting_tv_Clean.setText(size);
        } catch (ServiceRulesException e) {
            showLongToast(e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            showLongToast(e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The dialog is closed before the code check, so it goes away whether logout succeeds or
        // not.
        endDialog();
        switch (msg.what) {
            case LOGINOUT:
                if (JsonUtil.checkJsonCode(msg.obj.toString(), this)) {
                    showLongToast("登出成功");
                    MyApplication.logout();
                }
                break;
        }
        return false;
    }
}
