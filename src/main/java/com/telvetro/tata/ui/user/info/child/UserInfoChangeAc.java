/*
 * Edits either the nickname or the signature on one screen, chosen by the KEY_WORD_NUMBER limit. A
 * limit of 20 means nickname; any other value, including the default 80, means signature. The
 * field starts with KEY_OLD_DATA, a counter shows how many characters are left, and a watcher cuts
 * overlong input. The title-bar button posts the trimmed text with the user id. On success it
 * stores the text in the local UserInfo record and returns it to the caller.
 */
package com.telvetro.tata.ui.user.info.child;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.UserInfo;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaTextWatcher;
import com.telvetro.tata.utils.network.TaTaStringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息：昵称/个性签名更改
 */
@SetContentView(R.layout.ac_user_info_updata_change)
public class UserInfoChangeAc extends TaTaAc {

    /**
     * Keys for the extras read from the launching intent (title, limit, starting text).
     * KEY_RETURN_DATA is the key written into the result.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_WORD_NUMBER = "key_word_number";
    public static final String KEY_OLD_DATA = "key_data";
    public static final String KEY_RETURN_DATA = "key_return_data";
    @FindView
    private EditText et_data;
    @FindView
    private TextView tv_count;
    /**
     * This is both the character limit and the mode switch: 20 selects nickname handling in
     * saveData, and anything else selects signature.
     */
    private int maxWordCount;
    /**
     * Loaded from the local database in initViews. saveData's success callback changes and saves
     * this same object.
     */
    private UserInfo userInfo;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, intent.getStringExtra(KEY_TITLE), getString(R.string.complete));
        userInfo = TaTaLocal.getInstance().getCurrentUserInfoFromDB();
        maxWordCount = intent.getIntExtra(KEY_WORD_NUMBER, 80);
        // The same limit is also applied as the field's maximum line count.
        et_data.setMaxLines(maxWordCount);
        String oldData = intent.getStringExtra(KEY_OLD_DATA);
        if (!TextUtils.isEmpty(oldData)) {
            et_data.setText(oldData);
            et_data.setSelection(oldData.length());
        }
        // The counter starts at the limit minus the starting text length. For example, a limit of
        // 20 with "abcdef" shows 14, and null or no old text shows the full limit.
        tv_count.setText(String.valueOf(maxWordCount - (oldData == null ? 0 : oldData.length())));
        et_data.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for Enter key events, so those count as handled. Editor
                // actions that arrive without a KeyEvent return false and fall through to default
                // handling.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        et_data.addTextChangedListener(new TaTaTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkWordNumber(s.toString());
            }
        });
    }

    /**
     * Within the limit, this updates the count. Over the limit, it cuts the text to the first
     * maxWordCount characters. That setText fires this watcher again with the shorter text, which
     * then updates the count. Empty text shows the full limit.
     */
    private void checkWordNumber(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.length() <= maxWordCount) {
                tv_count.setText(String.valueOf(maxWordCount - str.length()));
            } else {
                et_data.setText(str.substring(0, maxWordCount));
            }
        } else {
            tv_count.setText(String.valueOf(maxWordCount));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right: // 更新
                // The text is trimmed before saving, so surrounding spaces are dropped and
                // whitespace-only input counts as empty.
                saveData(et_data.getText().toString().trim());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void saveData(final String text) {
        // Empty input sends no request and keeps the screen open, with a prompt naming the field
        // chosen by the limit.
        if (TextUtils.isEmpty(text)) {
            if (maxWordCount == 20) {
                showToast("请输入昵称");
            } else {
                showToast("请输入个性签名");
            }
        } else {
            TaTaStringRequest request = new TaTaStringRequest("https://api.app.example/user/center/update", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Base base = getGson().fromJson(response, new TypeToken<Base>() {
                    }.getType());
                    // On success, the local record gets the new value in the field matching the
                    // mode and is saved. The text then goes back under result code 567 and the
                    // screen closes. On failure only the server's message is shown and the screen
                    // stays open.
                    if (base.getCode() == NetworkConstants.SUCCESS_CODE) {
                        showToast(getString(R.string.update_user_info_success));
                        if (maxWordCount == 20) {
                            userInfo.setUname(text);
                        } else {
                            userInfo.setIntro(text);
                        }
                        userInfo.save();
                        // A fresh Intent is used, so KEY_RETURN_DATA is the only extra the caller
                        // receives.
                        Intent intent = new Intent();
                        intent.putExtra(KEY_RETURN_DATA, text);
                        setResult(567, intent);
                        finish();
                    } else {
                        showToast(base.getError());
                    }
                }
            }, errorListener) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // The uid comes from the record loaded in initViews. The parameter name
                    // follows the same limit-of-20 switch as the local update.
                    params.put("uid", userInfo.getUid());
                    if (maxWordCount == 20) {
                        params.put("uname", text);
                    } else {
                        params.put("intro", text);
                    }
                    return encrypt(params);
                }
            };
            network(request);
        }
    }
}
