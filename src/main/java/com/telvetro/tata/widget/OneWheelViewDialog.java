/*
 * Bottom, full-width picker with one wheel over a string array. The constructor's start value
 * selects the first position. The confirm button reports the selected string to
 * OnSelectItemListener through OneWheelHelper.getContent.
 */
package com.telvetro.tata.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.zy.base.widget.ZYDialog;
import com.melvobex.tanew.ui.customview.WheelView;
import cn.zy.views.wheel.helper.OneWheelHelper;

import com.telvetro.tata.R;

import java.util.Arrays;
import java.util.List;

public class OneWheelViewDialog extends ZYDialog {



    private String startVaule = null;
    private String[] data = null;
    private OnSelectItemListener onSelectItemListener = null;

    /**
     * data must not be null, since initViews hands it to Arrays.asList.
     */
    public OneWheelViewDialog(Activity activity, String startVaule,String[] data) {
        super(activity, R.style.dialog_style_btm_in_btm_out);
        this.startVaule = startVaule;
        this.data = data;
    }

    /**
     * Must be set before the confirm button is tapped, because onClick calls the listener without
     * a null check.
     */
    public void setOnSeclectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    private WheelView wheelView;

    private OneWheelHelper oneWheelHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_wheelview);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        initViews();
    }

    private void initViews() {
        wheelView = (WheelView) findViewById(R.id.wv);
        setViewsClickByID(R.id.ibtn_cancel, R.id.ibtn_confirm);
        // 加载数据
        oneWheelHelper = new OneWheelHelper(activity, wheelView, data);
        List<String> list = Arrays.asList(data);
        // Finds the position of the start value by equals. When startVaule is null or not in data,
        // indexOf gives -1 and that value is passed on as is. Example: data {"a","b","c"} with
        // startVaule "b" gives 1.
        int index = list.indexOf(startVaule);
        oneWheelHelper.setCunrrentItem(index);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_confirm) {
            onSelectItemListener.onSelectItem(oneWheelHelper.getContent());
        }
        super.onClick(v);
    }

    public interface OnSelectItemListener {
        void onSelectItem(String date);
    }
}
