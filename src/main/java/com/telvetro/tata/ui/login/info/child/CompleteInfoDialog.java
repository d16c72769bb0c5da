/*
 * Profile form dialog that collects sex, nickname, birthday and avatar and submits them to the
 * complete-user-info endpoint. Sex comes from the radio group and birthday from ChoiceDateDialog's
 * confirm callback. The avatar comes only through setAvatar, which the hosting CompleteInfoAC
 * calls after its upload succeeds. Tapping the avatar image hands picking over to that activity,
 * so the dialog must be created with a CompleteInfoAC.
 */
package com.telvetro.tata.ui.login.info.child;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;
import cn.zy.utils.ZYDensity;
import cn.zy.utils.ZYSoftKeyboard;
import cn.zy.views.RoundImageView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.ui.login.info.CompleteInfoAC;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.widget.ChoiceDateDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Locale;

/**
 * 完善信息
 */
@Deprecated
public class CompleteInfoDialog extends ZYDialog implements ChoiceDateDialog.OnConfirmDateListener, RadioGroup.OnCheckedChangeListener {
    private ChoiceDateDialog choiceDateDialog;

    /**
     * Stays null until a radio button is checked, then holds "T", "P" or "H".
     */
    private String sex;// 性别
    /**
     * Server-returned avatar URL, set only by setAvatar; submission is refused while it is empty.
     */
    private String avatar;// 头像地址
    private EditText et_nick;
    private TextView btn_birthday;
    private Button btn_confirm;

    private RadioGroup rg_type;
    private RoundImageView riv_pic;

    /**
     * The layout is set before initViews so that its findViewById calls resolve.
     */
    public CompleteInfoDialog(Activity context) {
        super(context, R.style.dialog_style_trans_rotate);
        setContentView(R.layout.dialog_complete_info);
        initViews();
    }

    private void initViews() {
        setViewsClickByID(R.id.ibtn_close, R.id.btn_confirm, R.id.riv_pic, R.id.btn_birthday);
        riv_pic = (RoundImageView) findViewById(R.id.riv_pic);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        rg_type.setOnCheckedChangeListener(this);

        et_nick = (EditText) findViewById(R.id.et_nick);
        btn_birthday = (TextView) findViewById(R.id.btn_birthday);

        // Passed to the submit request together with the registering text.
        btn_confirm = (Button) findViewById(R.id.btn_confirm);//完善资料
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Submits the current text of the nickname field and the birthday label, then
                // hides the keyboard.
                completeUserInfo(et_nick.getText().toString(), btn_birthday.getText().toString());
                ZYSoftKeyboard.hide(activity, et_nick);
                break;

            // The cast assumes the dialog's activity is CompleteInfoAC; any other host throws
            // ClassCastException here.
            case R.id.riv_pic:
                ((CompleteInfoAC) activity).showGetPicDialog();
                break;

            case R.id.btn_birthday:
                showDateDialog();
                break;

            case R.id.ibtn_close:
                dismiss();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the three buttons leave sex unchanged.
        switch (checkedId) {
            case R.id.rb_t:
                sex = "T";
                break;

            case R.id.rb_p:
                sex = "P";
                break;

            case R.id.rb_h:
                sex = "H";
                break;
        }
    }

    /**
     * 设置头像地址
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
        ImageLoader.getInstance().displayImage(String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp", avatar, ZYDensity.dp2px(activity, R.dimen.dim48), ZYDensity.dp2px(activity, R.dimen.dim48)), riv_pic);
    }

    /**
     * 时间选择
     */
    protected void showDateDialog() {
        // Created once with this dialog as its confirm listener, so onDateConfirm receives the
        // chosen date.
        if (choiceDateDialog == null) {
            choiceDateDialog = new ChoiceDateDialog(activity, this);
        }
        choiceDateDialog.show();
    }

    @Override
    public void onDateConfirm(String string, long timestamp) {
        // The label text, not the timestamp, is what completeUserInfo later sends as the birthday.
        btn_birthday.setText(string);
    }

    /**
     * 完善用户信息
     */
    private void completeUserInfo(final String nick, final String birthday) {
        // Checks run in the order sex, nickname, birthday, avatar, and only the first missing
        // field is reported. The request is sent only when all four are non-empty.
        if (TextUtils.isEmpty(sex)) {
            showToast(activity.getString(R.string.error_sex_null));
        } else if (TextUtils.isEmpty(nick)) {
            showToast(activity.getString(R.string.error_nick_null));
        } else if (TextUtils.isEmpty(birthday)) {
            showToast(activity.getString(R.string.error_birthday_null));
        } else if (TextUtils.isEmpty(avatar)) {
            showToast(activity.getString(R.string.error_avatar_null));
        } else {
            network(new TaTaStringRequest("https://api.app.example/base/account/complete-user-info", btn_confirm, getContext().getResources().getString(R.string.registering), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                }
            }, errorListener) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Besides the form fields, the request carries the province, city and
                    // coordinates stored in TaTaApplication, a fixed api_key of "Android" and the
                    // push registration id as device. All of it is passed through encrypt.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("uid", TaTaApplication.getInstance().getUserId_2());
                    params.put("uname", nick);
                    params.put("birthday", birthday);
                    params.put("sex", sex);
                    params.put("province", TaTaApplication.PROVINCE);
                    params.put("city", TaTaApplication.CITY);
                    params.put("api_key", "Android");
                    params.put("device", PushAgent.getInstance(activity).getRegistrationId());
                    params.put("longitude", String.valueOf(TaTaApplication.LONGITUDE));
                    params.put("latitude", String.valueOf(TaTaApplication.LATITUDE));
                    return encrypt(params);
                }
            });
        }
    }
}
