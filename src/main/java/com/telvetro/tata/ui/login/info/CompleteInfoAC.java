/*
 * Plays an intro animation and lets the user fill in a profile through CompleteInfoDialog, while
 * handling the avatar image for that dialog. The OK button opens the dialog, and the dialog asks
 * this activity to show GetPictureDialog, whose results come back through onActivityResult. The
 * chosen image is cropped, compressed and uploaded asynchronously to Aliyun OSS, and its stored
 * path is then posted to the avatar endpoint. On success the returned avatar URL is pushed back
 * into the dialog. Both dialogs are created lazily and kept in fields, so later steps reuse the
 * same instances.
 */
package com.telvetro.tata.ui.login.info;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYFile;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.ItemMediaData;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.login.info.child.CompleteInfoDialog;
import com.telvetro.tata.utils.aliyun.AliYunUploadFile;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.widget.GetPictureDialog;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息
 */
@Deprecated
@SetContentView(R.layout.ac_complete_info)
public class CompleteInfoAC extends TaTaAc {

    /**
     * Created on first use in showGetPicDialog. onActivityResult and the upload callbacks read its
     * image helper and dismiss it, so they rely on it having been shown first.
     */
    private GetPictureDialog getPictureDialog;
    /**
     * Reused across clicks so the fields the user filled in keep their values; updateAvatar writes
     * the new avatar into this same instance.
     */
    private CompleteInfoDialog completeInfoDialog;

    /**
     * Injected from the layout by the annotation; anim sets both visible before animating them.
     */
    @FindView
    private ImageView iv_line, iv_fish;
    @FindView
    private LinearLayout ll_hint;

    /**
     * Created with the activity, so its callbacks run on the UI thread; it is used only to delay
     * the intro animation.
     */
    private Handler animHandler = new Handler();

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.btn_ok);
        // Starts the intro animation 300 ms after the views are set up.
        animHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                anim();
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:// 完善资料
                showInfoDialog();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    private void showInfoDialog() {
        if (completeInfoDialog == null) {
            completeInfoDialog = new CompleteInfoDialog(activity);
        }
        completeInfoDialog.show();
    }

    /**
     * Slides the line and fish images with one shared animation instance. When it ends, the hint
     * block is revealed with a second animation, so the two run one after the other rather than
     * together.
     */
    private void anim() {
        Animation anim_move_right = AnimationUtils.loadAnimation(activity, R.anim.trans_right);// 飞鱼移动动画
        iv_line.setVisibility(View.VISIBLE);
        iv_line.startAnimation(anim_move_right);
        iv_fish.setVisibility(View.VISIBLE);
        iv_fish.startAnimation(anim_move_right);
        // The listener is attached after startAnimation, but the end callback still fires because
        // the animation only runs on later frames.
        anim_move_right.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation anim_move_top = AnimationUtils.loadAnimation(activity, R.anim.scale_top);
                ll_hint.setVisibility(View.VISIBLE);
                ll_hint.startAnimation(anim_move_top);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * 展示获取头像弹框
     */
    public void showGetPicDialog() {
        if (getPictureDialog == null) {
            getPictureDialog = new GetPictureDialog(activity);
        }
        getPictureDialog.show();
    }

    /**
     * Only successful results are handled, and any other code is ignored. Code 17 crops the
     * picker's stored image with arguments 1, 1. Code 19 crops the Uri carried in the returned
     * intent. Code 18 sends the file at the picker's stored path to compression and upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 17) {
                getPictureDialog.getZYGetImg().cropImageUri(1, 1);
            }else if (requestCode == 19) {
                getPictureDialog.getZYGetImg().cropImageUri(data.getData(), 1, 1);
            }else if (requestCode == 18) {
                compressLocalImg(getPictureDialog.getZYGetImg().getImgFilePath());
            }
        }
    }

    /**
     * 压缩本地图片
     */
    private void compressLocalImg(String img_local_path) {
        // Compresses the picked file, wraps it with the upload folder "TaTaUploads/Avatar" and
        // starts the upload. The update toast appears as soon as the upload starts, not when it
        // finishes.
        String compressedPath = ZYFile.getInstance().compressLocalImg(img_local_path);
        try {
            final ItemMediaData itemMediaData = new ItemMediaData(compressedPath, "TaTaUploads/Avatar");
            uploadLocalImg(itemMediaData);
            showToast(R.string.update_avatar);
        } catch (FileNotFoundException e) {
            // A FileNotFoundException from building the media item or starting the upload shows
            // the failure toast and closes the picture dialog.
            e.printStackTrace();
            showToast(getString(R.string.update_avatar_fail));
            getPictureDialog.dismiss();
        }
    }

    /**
     * 上传本地图片
     */
    private void uploadLocalImg(final ItemMediaData itemMediaData) throws FileNotFoundException {
        // A null item is skipped without feedback. Upload success chains to updateAvatar. Failure
        // switches to the UI thread before touching the toast and dialog, because the OSS callback
        // may arrive on another thread.
        if (itemMediaData != null) {
            AliYunUploadFile.getInstance().asyncUpload(itemMediaData, new SaveCallback() {

                @Override
                public void onSuccess(String objectKey) {
                    updateAvatar(itemMediaData);
                }

                @Override
                public void onProgress(String objectKey, int byteCount, int totalSize) {
                }

                @Override
                public void onFailure(String objectKey, OSSException ossException) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showToast(getString(R.string.update_avatar_fail));
                            getPictureDialog.dismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the uploaded image's metadata to the avatar endpoint. On the success code, the
     * server's "avatar" value is passed to the info dialog; otherwise the server error is shown.
     * Either way the picture dialog is closed. A JSON error while building the metadata also
     * closes it, without sending anything.
     */
    private void updateAvatar(ItemMediaData itemMediaData) {
        try {

            final String media_data = getMediaData(itemMediaData);
            network(new TaTaStringRequest("https://api.app.example/user/center/avatar", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Base<HashMap<String, String>> base = getGson().fromJson(response, new TypeToken<Base<HashMap<String, String>>>() {
                    }.getType());
                    if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                        showToast(R.string.update_avatar_success);
                        completeInfoDialog.setAvatar(base.getData().get("avatar"));
                    } else {
                        showToast(base.getError());
                    }
                    getPictureDialog.dismiss();
                }
            }, errorListener) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("uid", TaTaApplication.getInstance().getUserId_2());
                    params.put("media_type", "image");
                    params.put("media_data", media_data);
                    return encrypt(params);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            getPictureDialog.dismiss();
        }
    }

    /**
     * Builds a one-element JSON array. For a 200 by 200 image the result is
     * [{"width":200,"height":200,"url":…,"bucket":"devel2-0"}], where url is the item's OSS
     * relative path.
     */
    private String getMediaData(ItemMediaData itemMediaData) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("width", itemMediaData.getWidth());
        jsonObject.put("height", itemMediaData.getHeight());
        jsonObject.put("url", itemMediaData.getOSSRelativePath());
        jsonObject.put("bucket", "devel2-0");
        jsonArray.put(jsonObject);
        return jsonArray.toString();
    }
}
