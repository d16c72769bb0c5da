/*
 * Base list adapter that adds image helpers on top of ZYAdapter; each helper passes a URL,
 * optionally with a size suffix, to the shared ImageLoader.
 */
package com.telvetro.tata.ui.base;

import android.app.Activity;
import android.widget.ImageView;

import cn.zy.base.adapter.ZYAdapter;
import cn.zy.utils.ZYDensity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 封装了ZYAdapter，并添加一些通用方法
 */
public abstract class TaTaAdapter<T> extends ZYAdapter<T> {

    public TaTaAdapter(Activity activity) {
        super(activity);
    }

    public TaTaAdapter(Activity activity, ArrayList<T> list) {
        super(activity, list);
    }

    public TaTaAdapter(Activity activity, T[] array) {
        super(activity, array);
    }

    protected void displayImage(String url, ImageView iv) {
        ImageLoader.getInstance().displayImage(url, iv);
    }

    protected void displayImage(String url, ImageView iv, int width, int height) {
        String _url = String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp", url, width, height);
        ImageLoader.getInstance().displayImage(_url, iv);
    }

    protected void displayImageByDimenId(String url, ImageView iv, int width_id, int height_id) {
        String _url = String.format(Locale.US, "%1$s@%2$dw_%3$dh_1e_1c.webp", url, ZYDensity.dp2px(activity, width_id)
                , ZYDensity.dp2px(activity, height_id));
        ImageLoader.getInstance().displayImage(_url, iv);
    }
}
