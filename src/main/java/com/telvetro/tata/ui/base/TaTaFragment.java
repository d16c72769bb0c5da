/*
 * Base fragment that sends Umeng page start and end events, both on resume and pause and on the
 * show and hide changes that skip those callbacks. It keeps a progress dialog and a toast dialog
 * that are created on first use and reused by the show and dismiss helpers. Image helpers add size
 * suffixes to URLs before loading them through the ImageLoader singleton. The setTitleBar
 * overloads all route into one five-argument method that fills the title views inside this
 * fragment's own view.
 */
package com.telvetro.tata.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.base.widget.ZYFragment;
import cn.zy.utils.ZYDensity;

import com.telvetro.tata.R;
import com.telvetro.tata.widget.ProgressDialog;
import com.telvetro.tata.widget.ToastDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import java.util.Locale;

/**
 * 封装了ZYFragment，并添加一些通用方法
 */
public abstract class TaTaFragment extends ZYFragment {
    private String umengChannel;
    /**
     * Private here, unlike in the activity bases, so subclasses reach the dialogs only through
     * showPD, showTD, dismissPD and dismissTD.
     */
    private ProgressDialog progressDialog;
    private ToastDialog toastDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Hiding or showing a fragment through a transaction does not call onPause or onResume, so
     * this keeps page start and end in step with what is visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(hidden) {
            MobclickAgent.onPageEnd(this.getClass().getName());
        } else {
            MobclickAgent.onPageStart(this.getClass().getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    protected void showPD() {
        if(progressDialog == null) {
            // Only this base marks the progress dialog as not cancelable and not closed by outside
            // touches, so it stays up until dismissPD is called.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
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

    protected void displayImageByDimenId(String url, ImageView iv, int width_id, int height_id) {
        url = String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp", url, ZYDensity.dp2px(activity, width_id)
                , ZYDensity.dp2px(activity, height_id));
        ImageLoader.getInstance().displayImage(url, iv);
    }

    protected void displayImage(String url, ImageView iv, int width, int height) {
        url = String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp", url, width, height);
        ImageLoader.getInstance().displayImage(url, iv);
    }

    /**
     * Same conversion as displayImageByDimenId, with "_1e_1c" added after the height.
     */
    protected void displayClipImage(String url, ImageView iv, int width_id, int height_id) {
        url = String.format(Locale.US, "%1$s@%2$dw_%3$dh_1e_1c.webp", url, ZYDensity.dp2px(activity, width_id)
                ,ZYDensity.dp2px(activity, height_id));
        ImageLoader.getInstance().displayImage(url, iv);
    }

    /**
     * 适用于左侧为ImageButton，右侧为Button
     * @param ibtn_title_left_id ibtn_title_left的id
     * @param tv_title_center_str tv_title_center的文本
     * @param btn_title_right_str btn_title_right的文本
     */
    protected void setTitleBar(int ibtn_title_left_id, String tv_title_center_str, String btn_title_right_str) {
        // In these overloads -1 means no image and null means no text. For example, an icon id,
        // "Title" and "Save" show the left ImageButton and the right Button and hide the other two
        // side views.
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
        // getView() returns null before onCreateView has produced a view and after that view is
        // destroyed, so this must only be called in between, for example from onActivityCreated.
        // Lookups are limited to this fragment's view, so title views elsewhere in the activity
        // are untouched. Missing views are skipped, and a null string or an id of -1 hides a view
        // with INVISIBLE, keeping its space.
        Button btn_title_left = (Button) getView().findViewById(R.id.btn_title_left);
        if (btn_title_left != null) {
            if (btn_title_left_str == null) {
                btn_title_left.setVisibility(View.INVISIBLE);
            } else {
                btn_title_left.setVisibility(View.VISIBLE);
                btn_title_left.setText(btn_title_left_str);
                // Passing this as the listener means clicks on the title views reach this
                // fragment's onClick.
                btn_title_left.setOnClickListener(this);
            }
        }

        ImageButton ibtn_title_left = (ImageButton) getView().findViewById(R.id.ibtn_title_left);
        if (ibtn_title_left != null) {
            if (ibtn_title_left_id == -1) {
                ibtn_title_left.setVisibility(View.INVISIBLE);
            } else {
                ibtn_title_left.setVisibility(View.VISIBLE);
                ibtn_title_left.setImageResource(ibtn_title_left_id);
                ibtn_title_left.setOnClickListener(this);
            }
        }

        TextView tv_title_center = (TextView) getView().findViewById(R.id.tv_title_center);
        if (tv_title_center != null) {
            // For a non-null title only the text is set; the visibility stays as the layout or an
            // earlier call left it.
            if (tv_title_center_str == null) {
                tv_title_center.setVisibility(View.INVISIBLE);
            } else {
                tv_title_center.setText(tv_title_center_str);
            }
        }

        Button btn_title_right = (Button) getView().findViewById(R.id.btn_title_right);
        if (btn_title_right != null) {
            if (btn_title_right_str == null) {
                btn_title_right.setVisibility(View.INVISIBLE);
            } else {
                btn_title_right.setVisibility(View.VISIBLE);
                btn_title_right.setText(btn_title_right_str);
                btn_title_right.setOnClickListener(this);
            }
        }

        ImageButton ibtn_title_right = (ImageButton) getView().findViewById(R.id.ibtn_title_right);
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
}
