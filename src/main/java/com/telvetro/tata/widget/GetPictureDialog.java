/*
 * Offers a bottom dialog with gallery, camera and cancel choices and starts image capture through
 * ZYGetImg once the needed runtime permissions are held. A tap first dismisses the dialog. onClick
 * then either hands a gallery tap to a caller-supplied click listener or checks permissions and
 * calls go2Next. go2Next notifies GetImgListener, lazily creates one ZYGetImg and opens the
 * gallery or the camera. When permissions are missing the dialog only asks for them, and nothing
 * here continues the capture after the user answers.
 */
package com.telvetro.tata.widget;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;
import cn.zy.utils.ZYGetImg;

import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;

public class GetPictureDialog extends ZYDialog implements View.OnClickListener {

    /**
     * Set only by the third constructor. When present it replaces the whole gallery path,
     * permission checks included.
     */
    private View.OnClickListener onClickListener;
    private ZYGetImg zyGetImg;
    private GetImgListener getImgListener;
    private TextView tv_image_number;

    public GetPictureDialog(Activity activity) {
        super(activity, R.style.dialog_style_btm_in_btm_out);
    }

    public GetPictureDialog(Activity activity, GetImgListener getImgListener) {
        this(activity);
        this.getImgListener = getImgListener;
    }

    public GetPictureDialog(Activity activity, View.OnClickListener onClickListener) {
        this(activity);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_picture);
        tv_image_number = (TextView) findViewById(R.id.tv_image_number);
        setGravityBottom();
        setViewsClickByID(R.id.btn_gallery, R.id.btn_camera, R.id.btn_cancel);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before branching, so the cancel button needs no case of its own and falls to
        // default.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_gallery:
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                } else {
                    // Runtime permissions exist only from API 23. Older systems granted them at
                    // install, so the choice proceeds directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int res_read = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                        int res_write = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (res_read == PackageManager.PERMISSION_GRANTED && res_write == PackageManager.PERMISSION_GRANTED)
                            go2Next(true);
                        else {
                            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            // Request code 50 marks the gallery request and 51 the camera request
                            // when the result comes back to the activity.
                            activity.requestPermissions(permissions, 50);
                        }
                    } else {
                        go2Next(true);
                    }
                }
                break;
            case R.id.btn_camera:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int res_camera = activity.checkSelfPermission(Manifest.permission.CAMERA);
                    int res_read = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    int res_write = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // Camera capture needs all three grants. If any one is missing, all three are
                    // requested together.
                    if (res_camera == PackageManager.PERMISSION_GRANTED && res_read == PackageManager.PERMISSION_GRANTED && res_write == PackageManager.PERMISSION_GRANTED)
                        go2Next(false);
                    else {
                        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        activity.requestPermissions(permissions, 51);
                    }
                } else {
                    go2Next(false);
                }
                break;
            default:
                break;
        }
    }

    private void go2Next(boolean isGallery) {
        if (getImgListener != null) {
            getImgListener.go2GetImg();
        }
        // Created once and reused by later taps, so getZYGetImg returns null until the first
        // choice that reaches go2Next.
        if (zyGetImg == null) {
            zyGetImg = new ZYGetImg(activity);
        }
        // A fresh name for each capture: the value of getUserId_2 combined with the current time
        // in milliseconds.
        zyGetImg.setImgFileName(TaTaApplication.getInstance().getUserId_2() + System.currentTimeMillis());
        if (isGallery) {
            zyGetImg.goToGallery();
        } else {
            zyGetImg.goToCamera();
        }
    }

    public void show(boolean is_show_hint) {
        super.show();
        if (is_show_hint) {
            // Only ever made visible here; nothing in this class hides it again for a later
            // showing.
            findViewById(R.id.ll_hint).setVisibility(View.VISIBLE);
        }
    }

    public void show(boolean is_show_hint, String hint_text) {
        // super.show comes first because tv_image_number is looked up in onCreate, which runs
        // during the first show. The nested show(is_show_hint) then handles the hint row.
        super.show();
        tv_image_number.setText(hint_text);
        show(is_show_hint);
    }

    public ZYGetImg getZYGetImg() {
        return zyGetImg;
    }

    public interface GetImgListener {
        void go2GetImg();
    }

}
