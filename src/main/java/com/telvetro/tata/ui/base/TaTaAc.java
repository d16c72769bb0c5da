/*
 * Base activity that ties shared behaviour into the Android lifecycle. onCreate registers a
 * receiver for connectivity broadcasts and onDestroy unregisters it, while onResume and onPause
 * send page and session events to Umeng under the subclass's class name. Two dialogs are created
 * on first show and then reused by the show and dismiss helpers. The image helpers build sized
 * WebP URLs before handing them to the ImageLoader singleton, and the setTitleBar overloads all
 * route into one five-argument method that fills whichever title views the layout has. Permission
 * results are routed to the empty doLocation and doSms hooks.
 */
package com.telvetro.tata.ui.base;

import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.base.ZYAc;
import cn.zy.utils.ZYDensity;

import com.telvetro.tata.R;
import com.telvetro.tata.utils.TaTaNetBroadcastReceiver;
import com.telvetro.tata.widget.ProgressDialog;
import com.telvetro.tata.widget.ToastDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import java.util.Locale;

/**
 * 所有Activity的基类，封装一些公共方法
 */
public abstract class TaTaAc extends ZYAc {
    private String umengChannel;
    /**
     * After onCreate has run, the filter holds only CONNECTIVITY_ACTION; it belongs to this
     * instance, so the action is added once per activity.
     */
    private IntentFilter filter = new IntentFilter();
    /**
     * Set in onCreate and needed again in onDestroy, because unregisterReceiver must get the same
     * instance that was registered.
     */
    private TaTaNetBroadcastReceiver receiver;
    /**
     * Both dialogs stay null until the first showPD or showTD call, so subclasses that read them
     * directly must allow for null.
     */
    protected ProgressDialog progressDialog;
    protected ToastDialog toastDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here and unregistering in onDestroy keeps the pair inside one instance's
        // lifetime; if an activity is destroyed with the receiver still registered, Android
        // reports it as leaked.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new TaTaNetBroadcastReceiver();
        registerReceiver(receiver , filter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page start and end use the runtime class name, so each subclass is reported as its own
        // page, and onPause closes the page opened here.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(receiver);
    }

    /**
     * Creates the dialog only once and checks isShowing, so repeated calls never show it twice;
     * dismissPD does nothing if called before any show.
     */
    protected void showPD() {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }

        if(!progressDialog.isShowing())
            progressDialog.show();
    }

    protected void showTD() {
        if(toastDialog == null) {
            toastDialog = new ToastDialog(activity);
        }

        if(!toastDialog.isShowing())
            toastDialog.show();
    }

    protected void dismissPD() {
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    protected void dismissTD() {
        if(toastDialog != null && toastDialog.isShowing())
            toastDialog.dismiss();
    }

    protected void displayImage(String url, ImageView iv) {
        ImageLoader.getInstance().displayImage(url, iv);
    }

    protected void displayImage(String url, ImageView iv, int width, int height) {
        url = String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp", url, width, height);
        ImageLoader.getInstance().displayImage(url, iv);
    }

    protected void displayClipImage(String url, ImageView iv, int width, int height) {
        url = String.format(Locale.US, "%1$s@%2$dw_%3$dh_1e_1c.webp", url, width, height);
        ImageLoader.getInstance().displayImage(url, iv);
    }

    /**
     * The two ints go through ZYDensity.dp2px with the activity before formatting, so the URL
     * carries the converted values rather than the raw arguments.
     */
    protected void displayImageByDimenId(String url, ImageView iv, int width_id, int height_id) {
        url = String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp", url, ZYDensity.dp2px(activity, width_id)
                , ZYDensity.dp2px(activity, height_id));
        ImageLoader.getInstance().displayImage(url, iv);
    }

    /**
     * 适用于左侧为ImageButton，右侧为Button
     * @param ibtn_title_left_id ibtn_title_left的id
     * @param tv_title_center_str tv_title_center的文本
     * @param btn_title_right_str btn_title_right的文本
     */
    protected void setTitleBar(int ibtn_title_left_id, String tv_title_center_str, String btn_title_right_str) {
        setTitleBar(null, ibtn_title_left_id, tv_title_center_str, btn_title_right_str, -1);
    }

    /**
     * 适用于左侧为Button，右侧为ImageButton
     * @param btn_title_left_str btn_title_left的文本
     * @param tv_title_center_str tv_title_center的文本
     * @param ibtn_title_right_id ibtn_title_right的id
     */
    protected void setTitleBar(String btn_title_left_str, String tv_title_center_str, int ibtn_title_right_id) {
        setTitleBar(btn_title_left_str, -1, tv_title_center_str, null, ibtn_title_right_id);
    }

    /**
     * 适用于两侧为ImageButton
     * @param ibtn_title_left_id ibtn_title_left的id
     * @param tv_title_center_str tv_title_center的文本
     * @param ibtn_title_right_id ibtn_title_right的id
     */
    protected void setTitleBar(int ibtn_title_left_id, String tv_title_center_str, int ibtn_title_right_id) {
        setTitleBar(null, ibtn_title_left_id, tv_title_center_str, null, ibtn_title_right_id);
    }

    /**
     * 适用于两侧为Button
     * @param btn_title_left_str btn_title_left的文本
     * @param tv_title_center_str tv_title_center的文本
     * @param btn_title_right_str btn_title_right的文本
     */
    protected void setTitleBar(String btn_title_left_str, String tv_title_center_str, String btn_title_right_str) {
        setTitleBar(btn_title_left_str, -1, tv_title_center_str, btn_title_right_str, -1);
    }

    /**
     * 统一的顶部标题bar
     * @param btn_title_left_str btn_title_left的文本
     * @param ibtn_title_left_id ibtn_title_left的id
     * @param tv_title_center_str tv_title_center的文本
     * @param btn_title_right_str btn_title_right的文本
     * @param ibtn_title_right_id ibtn_title_right的id
     */
    protected void setTitleBar(String btn_title_left_str, int ibtn_title_left_id, String tv_title_center_str
            , String btn_title_right_str, int ibtn_title_right_id) {
        // Each title view is looked up by id and skipped when absent, so layouts with only some of
        // the five views still work. A null string or an id of -1 hides the view with INVISIBLE,
        // which keeps its space in the layout; otherwise the view is shown, filled and given this
        // activity as its click listener.
        Button btn_title_left = (Button) findViewById(R.id.btn_title_left);
        if (btn_title_left != null) {
            if (btn_title_left_str == null) {
                btn_title_left.setVisibility(View.INVISIBLE);
            } else {
                btn_title_left.setVisibility(View.VISIBLE);
                btn_title_left.setText(btn_title_left_str);
                btn_title_left.setOnClickListener(this);
            }
        }

        ImageButton ibtn_title_left = (ImageButton) findViewById(R.id.ibtn_title_left);
        if (ibtn_title_left != null) {
            if (ibtn_title_left_id == -1) {
                ibtn_title_left.setVisibility(View.INVISIBLE);
            } else {
                ibtn_title_left.setVisibility(View.VISIBLE);
                ibtn_title_left.setImageResource(ibtn_title_left_id);
                ibtn_title_left.setOnClickListener(this);
            }
        }

        TextView tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        if (tv_title_center != null) {
            // For a non-null title only the text is set, so the view keeps whatever visibility the
            // layout or an earlier call gave it.
            if (tv_title_center_str == null) {
                tv_title_center.setVisibility(View.INVISIBLE);
            } else {
                tv_title_center.setText(tv_title_center_str);
            }
        }

        Button btn_title_right = (Button) findViewById(R.id.btn_title_right);
        if (btn_title_right != null) {
            if (btn_title_right_str == null) {
                btn_title_right.setVisibility(View.INVISIBLE);
            } else {
                btn_title_right.setVisibility(View.VISIBLE);
                btn_title_right.setText(btn_title_right_str);
                btn_title_right.setOnClickListener(this);
            }
        }

        ImageButton ibtn_title_right = (ImageButton) findViewById(R.id.ibtn_title_right);
        if (ibtn_title_right != null) {
            if (ibtn_title_right_id == -1) {
                ibtn_title_right.setVisibility(View.INVISIBLE);
            } else {
                ibtn_title_right.setVisibility(View.VISIBLE);
                ibtn_title_right.setImageResource(ibtn_title_right_id);
                ibtn_title_right.setOnClickListener(this);
            }
        }
    }

    public void finishBotOutAnimation() {
        finish();
        // Called right after finish so these two animations replace the default exit transition of
        // this activity.
        overridePendingTransition(R.anim.alpha_scale_in, R.anim.trans_bottom_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 2 leads to doLocation and 3 to doSms, each only when granted; other codes
        // are ignored here.
        switch (requestCode) {
            case 2:
                // Only the first result is checked, so a request for several permissions counts as
                // granted when the first one is.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    doLocation();
                break;
            case 3:
                // Every result must be granted. An empty grantResults skips the loop entirely and
                // still reaches doSms.
                for(int i=0;i<grantResults.length;i++){
                    if(grantResults[i]!= PackageManager.PERMISSION_GRANTED){
                        return;
                    }
                }

                doSms();
                break;
        }
    }

    /**
     * Empty hooks called from onRequestPermissionsResult; subclasses override the one that matches
     * the request code they used.
     */
    public void doLocation() {}
    public void doSms() {}
}
