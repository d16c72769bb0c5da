/*
 * Update notice dialog whose show call picks the button text and cover image for an app or a radio
 * update. It puts the given text into a scrollable content view. The update button notifies an
 * optional listener, and the close button gets only the base click handling.
 */
package com.telvetro.tata.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

public class VersionDialog extends ZYDialog {

    private TextView tv_content;
    private ImageView iv_cover;
    private Button btn_update;
    private ImageButton ibtn_close;
    private View.OnClickListener onClickListener;

    public VersionDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        btn_update = (Button) findViewById(R.id.btn_update);
        ibtn_close = (ImageButton) findViewById(R.id.ibtn_close);
        // Lets content longer than the view's height scroll inside it.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        setViewsClick(ibtn_close, btn_update);
    }

    @Override
    public void onClick(View v) {
        // Only the update button reaches the listener; both buttons then go through super.onClick.
        if (v.getId() == R.id.btn_update && onClickListener != null) {
            onClickListener.onClick(v);
        }
        super.onClick(v);
    }

    public void show(String title, UpdateType updateType) {
        super.show();
        // A null updateType matches neither branch and leaves the layout's button text and image;
        // only tv_content changes.
        if (updateType == UpdateType.app) {
            btn_update.setText(activity.getString(R.string.app_update));
            iv_cover.setImageResource(R.mipmap.new_version);
        } else if (updateType == UpdateType.radio) {
            btn_update.setText(activity.getString(R.string.radio_update));
            iv_cover.setImageResource(R.mipmap.new_radio);
        }
        tv_content.setText(title);
    }

    public enum UpdateType {
        app, radio
    }
}
