/*
 * Dialog for sending shared content to the app's contacts: it shows a picture and a title, lets
 * the user type a message, and hands the trimmed text to the caller's listener when send is
 * tapped. The views are bound in onCreate, which Android runs on the first show, so show calls
 * super.show before touching them.
 */
package com.telvetro.umeng.share;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.umeng.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShareToLinkmanDialog extends ZYDialog {

    private EditText umeng_et_share_content;
    private ImageView umeng_iv_share_pic;
    private TextView umeng_tv_share_title;

    private OnSendClickListener onSendClickListener = null;

    public ShareToLinkmanDialog(Activity activity,
                                OnSendClickListener onSendClickListener) {
        super(activity);
        this.onSendClickListener = onSendClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_to_linkman);

        // onClick below acts only on the send id; every click is passed to the base class first.
        setViewsClickByID(R.id.umeng_btn_cancel, R.id.umeng_btn_send);
        umeng_et_share_content = (EditText) findViewById(R.id.umeng_et_share_content);
        umeng_iv_share_pic = (ImageView) findViewById(R.id.umeng_iv_share_pic);
        umeng_tv_share_title = (TextView) findViewById(R.id.umeng_tv_share_title);
    }

    public void show(@NonNull String imgUrl, @NonNull String title) {
        super.show();
        // An empty URL falls back to the square app icon; an empty title leaves the previous text
        // in place.
        if (!TextUtils.isEmpty(imgUrl))
            ImageLoader.getInstance().displayImage(imgUrl, umeng_iv_share_pic);
        else
            umeng_iv_share_pic.setBackgroundResource(R.drawable.app_icon_square);

        if (!TextUtils.isEmpty(title)) umeng_tv_share_title.setText(title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.umeng_btn_send && onSendClickListener != null) {
            // Input made only of whitespace reaches the listener as an empty string.
            onSendClickListener.onSendClick(umeng_et_share_content.getText().toString().trim());
        }
    }

    public interface OnSendClickListener {
        void onSendClick(String content);
    }
}
