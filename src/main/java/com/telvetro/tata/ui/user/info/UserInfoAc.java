/*
 * Shows a user profile and, for the signed-in user's own profile, lets each field be edited. Every
 * edit follows the same path: a dialog or child screen returns a value, the value is written into
 * the shared userInfo, setUserInfo2Views re-renders all fields, and saveData posts only that field
 * and stores userInfo locally on success. A new avatar goes through the picture dialog, then crop
 * and compress steps in onActivityResult, then an upload to OSS, and finally updateAvatar, which
 * reports the uploaded media and shows the returned URL. When another user's info arrives in the
 * intent, the fields are disabled, so none of these edit paths start.
 */
package com.telvetro.tata.ui.user.info;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYFile;
import cn.zy.views.RoundImageView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.constant.TaTaConstants;
import com.telvetro.tata.entity.ItemMediaData;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.user.info.child.OftenAddressAc;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaUmengEvent;
import com.telvetro.tata.utils.aliyun.AliYunUploadFile;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.widget.ChoiceDateDialog;
import com.telvetro.tata.widget.GetPictureDialog;
import com.telvetro.tata.widget.OneWheelViewDialog;
import com.telvetro.tata.widget.SelectDialog;
import com.telvetro.tata.widget.TwoBtnDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserInfoAc：个人信息
 */
@SetContentView(R.layout.ac_user_info)
public class UserInfoAc extends TaTaAc {

    @FindView
    private TextView tv_address, tv_birthday, tv_sex, tv_height, tv_weight, tv_emotion, tv_work;
    @FindView
    private TextView tv_account, tv_name;
    @FindView
    private TextView tv_intro;
    @FindView
    private RoundImageView riv_head;
    /**
     * Single model shared by every edit callback; setUserInfo2Views always renders from it, so a
     * callback must update it before re-rendering.
     */
    private UserInfo userInfo;
    /**
     * Options shown by the sex dialog; the chosen string is stored and sent unchanged as the "sex"
     * parameter.
     */
    private final String[] sexData = new String[]{"T", "H", "P", "Bi"};
    private final String[] emotionData = new String[]{"单身", "非单身", "保密"};
    private SelectDialog sexSelectDialog, emotionSelectDialog;
    private GetPictureDialog getPictureDialog;
    private TwoBtnDialog exitDialog;
    private ChoiceDateDialog choiceDateDialog;
    private OneWheelViewDialog heightSelectPopupDialog;
    private OneWheelViewDialog weightSelectPopupDialog;
    private OneWheelViewDialog jobSelectPopupDialog;
    //是否是本人信息
    private boolean isMySelfInfo;

    /**
     * Result code expected back from the intro and nickname editor, handled in its own branch
     * apart from RESULT_OK.
     */
    public static final int RESULT_USER_INFO = 567;
    public static final int REQUEST_USER_INTRO = 568;
    public static final int REQUEST_USER_NICK_NAME = 569;
    public static final String KEY_USER_INFO = "key_user_info";
    private static final int OFTEN_ADDRESS_REQUEST_CODE = 1223;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.user_info),null);

        //获取数据
        userInfo = (UserInfo) intent.getSerializableExtra(KEY_USER_INFO);
        // No user in the intent means the own profile, loaded from the local database and left
        // editable.
        if (userInfo == null) {
            //本人数据
            userInfo = TaTaLocal.getInstance().getCurrentUserInfoFromDB();
            isMySelfInfo = true;
        } else {
            //他人数据
            riv_head.setEnabled(false);
            tv_intro.setEnabled(false);
            tv_name.setEnabled(false);
            tv_birthday.setEnabled(false);
            tv_sex.setEnabled(false);
            tv_height.setEnabled(false);
            tv_weight.setEnabled(false);
            tv_emotion.setEnabled(false);
            tv_work.setEnabled(false);
            tv_address.setEnabled(false);

            // Hides the ten arrows iv_arrows_0 to iv_arrows_9 by looking up their ids by name. The
            // layout must define each one, because a missing id makes findViewById return null
            // here.
            int count = 10;
            for (int i = 0; i < count; i++) {
                findViewById(getResources().getIdentifier("iv_arrows_" + i, "id", getPackageName())).setVisibility(View.GONE);
            }

            isMySelfInfo = false;
        }

        setUserInfo2Views();
    }

    /**
     * Re-renders every field from userInfo. Each edit calls it instead of updating a single view,
     * so this is the only place that maps the model to the views.
     */
    private void setUserInfo2Views() {
        //头像
        ImageLoader.getInstance().displayImage(userInfo.getAvatar(), riv_head, TaTaConstants.USER_DISPLAY_IMAGE_OPTIONS);
        //昵称
        tv_name.setText(userInfo.getUname());
        //账号
        tv_account.setText(userInfo.getUid());
        //个人简介
        String intro = userInfo.getIntro();
        // An empty intro gets placeholder text rather than the hint that setTextState uses.
        if (TextUtils.isEmpty(intro)) {
            tv_intro.setText(getString(R.string.empty_intro));
        } else {
            tv_intro.setText(intro);
        }
        //生日
        setTextState(tv_birthday, userInfo.getBirthday());
        //身高
        setTextState(tv_height, userInfo.getHeight());
        //性别
        setTextState(tv_sex, userInfo.getSex());
        //体重
        setTextState(tv_weight, userInfo.getWeight());
        //感情状态
        setTextState(tv_emotion, userInfo.getEmotion());
        //工作
        setTextState(tv_work, userInfo.getJob());
        //常出没地
        if (TextUtils.isEmpty(userInfo.getHabitual_residence())) {
            // The habitual residence takes priority; the location is shown only when the residence
            // is empty.
            setTextState(tv_address, userInfo.getLocation());
        } else {
            setTextState(tv_address, userInfo.getHabitual_residence());
        }
    }

    /**
     * An empty value sets only the hint, which differs between the own profile and someone else's.
     * The text is not cleared, and showDateDialog treats empty text as "no birthday yet".
     */
    private void setTextState(TextView tv, String info) {
        if (TextUtils.isEmpty(info)) {
            if (isMySelfInfo) {
                tv.setHint(getString(R.string.select_item));
            } else {
                tv.setHint(getString(R.string.no_edit));
            }
        } else {
            tv.setText(info);
        }
    }

    @Override
    public void onClick(View v) {
        // Views disabled for another user's profile fire no clicks, so these cases are reached
        // only on the own profile.
        switch (v.getId()) {
            //头像
            case R.id.riv_head:
                showGetPicDialog();
                break;
            //昵称
            case R.id.tv_name:
                // The edited nickname comes back in onActivityResult under RESULT_USER_INFO with
                // REQUEST_USER_NICK_NAME.
                TaTaIntent.getInstance().go2UserInfoAboutMeAc(activity, userInfo.getUname(), getString(R.string.nick_name),
                        20, REQUEST_USER_NICK_NAME);
                break;
            //个人简介
            case R.id.tv_intro:
                TaTaIntent.getInstance().go2UserInfoAboutMeAc(activity, userInfo.getIntro(), getString(R.string.about_me),
                        80, REQUEST_USER_INTRO);
                break;
            //生日
            case R.id.tv_birthday:
                showDateDialog();
                break;
            //性别
            case R.id.tv_sex:
                //性别选择
                showSexSelectDialog();
                break;

            //身高
            case R.id.tv_height:
                showHeightDialog();
                break;
            //体重
            case R.id.tv_weight:
                showWeightDialog();
                break;
            //感情状态
            case R.id.tv_emotion:
                showEmotionDialog();
                break;
            //工作
            case R.id.tv_work:
                showJobDialog();
                break;
            //常出没地
            case R.id.tv_address:
                // The chosen address returns under OFTEN_ADDRESS_REQUEST_CODE with the extra
                // "result_code_city_address".
                Intent intent=new Intent(this, OftenAddressAc.class);
                startAcForRes(intent,OFTEN_ADDRESS_REQUEST_CODE);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 性别选择
     */
    private void showSexSelectDialog() {
        // The dialog is built once and reused, but its listener and data are set again on every
        // opening.
        if (sexSelectDialog == null) {
            sexSelectDialog = new SelectDialog(UserInfoAc.this);
        }
        sexSelectDialog.setOnSelectListener(new SelectDialog.OnSelectListener() {
            @Override
            public void onSelect(String data) {
                //性别
                userInfo.setSex(data);
                setUserInfo2Views();
                // saveData takes its fields by position, and sex is the fourth; choosing "T" sends
                // only uid and sex=T.
                saveData(null, null, null, data, null, null, null);
            }
        });
        sexSelectDialog.setSelectData(sexData);
        sexSelectDialog.show();
    }

    /**
     * 感情状态
     */
    private void showEmotionDialog() {
        if (emotionSelectDialog == null) {
            emotionSelectDialog = new SelectDialog(UserInfoAc.this);
        }
        emotionSelectDialog.setOnSelectListener(new SelectDialog.OnSelectListener() {
            @Override
            public void onSelect(String data) {
                //感情状态
                userInfo.setEmotion(data);
                setUserInfo2Views();
                saveData(null, null, null, null, data, null, null);
                TaTaUmengEvent.getInstance().onEvent(activity,"EditUserInfo","update_title",
                        "update_info","感情状态",userInfo.getEmotion());
            }
        });
        emotionSelectDialog.setSelectData(emotionData);
        // Guards against calling show() on a dialog that is already visible.
        if (!emotionSelectDialog.isShowing()) {
            emotionSelectDialog.show();
        }
    }

    /**
     * 头像获取方式选择
     */
    private void showGetPicDialog() {
        if (getPictureDialog == null) {
            getPictureDialog = new GetPictureDialog(activity);
        }
        getPictureDialog.show(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 50 asks for read and write, code 51 (GetPictureDialog) for camera, read and write;
        // a shorter result (an interrupted request) counts as denied.
        if (requestCode == 50) {
            if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                showToast("读取相册需要读取外部存储器权限,请授予该权限!");
            } else {
                TaTaIntent.getInstance().go2PhotoSelectorAc(activity, 9);
            }
        } else if (requestCode == 51) {
            if (grantResults.length < 3 || grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[1] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                showToast("拍摄相片需要调用摄像头及闪光灯权限,请授予该权限!");
            } else {
                getPictureDialog.show(false);
            }
        }
    }

    /**
     * 生日选择
     */
    protected void showDateDialog() {
        if (choiceDateDialog == null) {
            // The confirm listener is attached only when the dialog is first built, and every
            // later opening reuses it.
            choiceDateDialog = new ChoiceDateDialog(activity, new ChoiceDateDialog.OnConfirmDateListener() {
                @Override
                public void onDateConfirm(String date, long timestamp) {
                    //生日
                    userInfo.setBirthday(date);
                    setUserInfo2Views();
                    saveData(null, null, date, null, null, null, null);
                }
            });
        }

        // The dialog starts at the birthday currently shown, or at 1990-01-01 when the text is
        // empty, as setTextState leaves it for a missing birthday. Text that doesn't parse as
        // yyyy-MM-dd throws ParseException, which is caught, and then the dialog is not shown.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String _birthday = tv_birthday.getText().toString();
            if (TextUtils.isEmpty(_birthday)) {
                _birthday = "1990-01-01";
            }
            Date date = sdf.parse(_birthday);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            choiceDateDialog.setCalendar(calendar);
            choiceDateDialog.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 身高选择
     */
    public void showHeightDialog() {
        if (heightSelectPopupDialog == null) {
            // Built once with the height text shown at that moment; later openings reuse this
            // instance and do not pass the current text again.
            heightSelectPopupDialog = new OneWheelViewDialog(UserInfoAc.this, tv_height.getText().toString().trim(), getResources().getStringArray(R.array.height_array));
            heightSelectPopupDialog.setOnSeclectItemListener(new OneWheelViewDialog.OnSelectItemListener() {
                @Override
                public void onSelectItem(String data) {
                    userInfo.setHeight(data);
                    setUserInfo2Views();
                    // Height is the first positional argument of saveData, so only height is sent.
                    saveData(data, null, null, null, null, null, null);
                    TaTaUmengEvent.getInstance().onEvent(activity,"EditUserInfo","update_title",
                            "update_info","身高",userInfo.getHeight());
                }
            });
        }
        heightSelectPopupDialog.show();
    }

    /**
     * 体重选择
     */
    public void showWeightDialog() {
        if (weightSelectPopupDialog == null) {
            // Built once like the height dialog, with the weight text and weight array read at
            // first opening.
            weightSelectPopupDialog = new OneWheelViewDialog(UserInfoAc.this, tv_weight.getText().toString().trim(), getResources().getStringArray(R.array.weight_array));
            weightSelectPopupDialog.setOnSeclectItemListener(new OneWheelViewDialog.OnSelectItemListener() {
                @Override
                public void onSelectItem(String data) {
                    userInfo.setWeight(data);
                    setUserInfo2Views();
                    // Weight is the second positional argument.
                    saveData(null, data, null, null, null, null, null);
                    TaTaUmengEvent.getInstance().onEvent(activity,"EditUserInfo","update_title",
                            "update_info","体重",userInfo.getWeight());
                }
            });
        }
        weightSelectPopupDialog.show();
    }

    /**
     * 工作选择
     */
    private void showJobDialog() {
        if (jobSelectPopupDialog == null) {
            // Built once with the job text and job array read at first opening.
            jobSelectPopupDialog = new OneWheelViewDialog(UserInfoAc.this, tv_work.getText().toString().trim(), getResources().getStringArray(R.array.job_array));
            jobSelectPopupDialog.setOnSeclectItemListener(new OneWheelViewDialog.OnSelectItemListener() {
                @Override
                public void onSelectItem(String data) {
                    userInfo.setJob(data);
                    setUserInfo2Views();
                    // Job is the sixth positional argument.
                    saveData(null, null, null, null, null, data, null);
                    TaTaUmengEvent.getInstance().onEvent(activity,"EditUserInfo","update_title",
                            "update_info","工作",userInfo.getJob());
                }
            });
        }
        jobSelectPopupDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 17 and 19 hand the taken or picked image to cropImageUri, and code 19 needs data
        // for its URI. Code 18 then compresses the file at getImgFilePath and starts the upload.
        // All of these use getPictureDialog, which showGetPicDialog must have created.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 17) {
                //照相
                getPictureDialog.getZYGetImg().cropImageUri(1, 1);

            } else if (requestCode == 19 && data != null) {
                //文件
                getPictureDialog.getZYGetImg().cropImageUri(data.getData(), 1, 1);
            } else if (requestCode == 18) {
                //压缩图片
                compressLocalImg(getPictureDialog.getZYGetImg().getImgFilePath());
            } else if (requestCode == OFTEN_ADDRESS_REQUEST_CODE && data != null) {
                //常出没地
                userInfo.setHabitual_residence(data.getStringExtra("result_code_city_address"));
                setUserInfo2Views();
                // The residence is the seventh positional argument, and it is read back from
                // userInfo after being set.
                saveData(null, null, null, null, null, null, userInfo.getHabitual_residence());
                TaTaUmengEvent.getInstance().onEvent(activity,"EditUserInfo","update_title",
                        "update_info","常出没地",userInfo.getHabitual_residence());
            }

        } else if (resultCode == RESULT_USER_INFO) {
            if (requestCode == REQUEST_USER_INTRO && data != null) {
                userInfo.setIntro(data.getStringExtra("key_return_data"));
                setUserInfo2Views();
                TaTaUmengEvent.getInstance().onEvent(activity,"EditUserInfo","update_title",
                        "update_info","关于我",userInfo.getIntro());
            } else if (requestCode == REQUEST_USER_NICK_NAME && data != null) {
                userInfo.setUname(data.getStringExtra("key_return_data"));
                setUserInfo2Views();
            }
        }
    }

    /**
     * 压缩图片
     */
    private void compressLocalImg(String img_local_path) {
        // The compressed file's path goes into an ItemMediaData. A FileNotFoundException from
        // building it or from uploadLocalImg shows the failure toast and closes the picture
        // dialog.
        String s = ZYFile.getInstance().compressLocalImg(img_local_path);
        try {
            uploadLocalImg(new ItemMediaData(s, "TaTaUploads/Avatar"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast(getString(R.string.update_avatar_fail));
            getPictureDialog.dismiss();
        }
    }

    /**
     * 上传图片到oss
     */
    private void uploadLocalImg(final ItemMediaData itemMediaData) throws FileNotFoundException {
        if (itemMediaData != null) {
            // On success the avatar update request is sent. On failure the toast and the dismiss
            // are posted through runOnUiThread because they touch views.
            AliYunUploadFile.getInstance().asyncUpload(itemMediaData, new SaveCallback() {
                @Override
                public void onSuccess(String s) {
                    updateAvatar(itemMediaData);
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }

                @Override
                public void onFailure(String s, OSSException e) {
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
     * 更新用户头像
     */
    private void updateAvatar(ItemMediaData itemMediaData) {
        try {
            // The media JSON is built before the request is queued, so a JSONException here closes
            // the dialog and sends nothing.
            final String media_data = getMediaData(itemMediaData);
            network(new TaTaStringRequest("https://app2.sample-host.example/user/center/avatar", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Base<HashMap<String, String>> base = getGson().fromJson(response,
                                    new TypeToken<Base<HashMap<String, String>>>() {
                                    }.getType());
                            // On success the response data map holds the new URL under "avatar",
                            // which is displayed and stored locally. The picture dialog is
                            // dismissed in both branches.
                            if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                                showToast(R.string.update_avatar_success);
                                String avatar = base.getData().get("avatar");
                                //更新图片
                                ImageLoader.getInstance().displayImage(avatar, riv_head, TaTaConstants.USER_DISPLAY_IMAGE_OPTIONS);
                                userInfo.setAvatar(avatar);
                                userInfo.save();
                            } else {
                                showToast(base.getError());
                            }
                            getPictureDialog.dismiss();
                        }
                    }, errorListener) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            // This request takes uid from the application, while saveData takes it
                            // from userInfo.
                            params.put("uid", TaTaApplication.getInstance().getUserId_2());
                            params.put("media_type", "image");
                            params.put("media_data", media_data);
                            return encrypt(params);
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
            getPictureDialog.dismiss();
        }
    }

    /**
     * Builds a one-element JSON array, for example
     * [{"width":W,"height":H,"url":path,"bucket":"devel2-0"}], from the uploaded item's size and
     * OSS relative path.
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

    /**
     * 更新个人信息
     */
    private void saveData(final String height, final String weight, final String birthday, final String sex,
                          final String emotion, final String job, final String habitual_residence) {
        // Sends uid plus every non-empty field given. Each caller passes one value, so a request
        // changes one field. On success the already-updated userInfo is saved locally. On an error
        // code only a toast appears, and the view keeps showing the new value.
        network(new TaTaStringRequest("https://app2.sample-host.example/user/center/update", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base base = getGson().fromJson(response, new TypeToken<Base>() {
                }.getType());
                if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    userInfo.save();
                } else {
                    showToast(base.getError());
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", userInfo.getUid());
                // TextUtils.isEmpty treats null and "" alike, so the null positional arguments
                // never reach the request.
                if (!TextUtils.isEmpty(height)) {
                    params.put("height", height);
                }
                if (!TextUtils.isEmpty(weight)) {
                    params.put("weight", weight);
                }
                if (!TextUtils.isEmpty(birthday)) {
                    params.put("birthday", birthday);
                }
                if (!TextUtils.isEmpty(sex)) {
                    params.put("sex", sex);
                }
                if (!TextUtils.isEmpty(emotion)) {
                    params.put("emotion", emotion);
                }
                if (!TextUtils.isEmpty(job)) {
                    params.put("job", job);
                }
                if (!TextUtils.isEmpty(habitual_residence)) {
                    params.put("habitual_residence", habitual_residence);
                }
                return encrypt(params);
            }
        });
    }
}
