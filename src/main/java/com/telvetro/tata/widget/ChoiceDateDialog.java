/*
 * Shows a bottom-anchored, full-width dialog with year, month and day wheels and reports the
 * picked date to a listener. The public calendar field seeds the wheels: onStart inflates the
 * layout and builds a DateWheelHelper from it. A tap on the confirm button reads the date string
 * and timestamp back from that helper and passes both to OnConfirmDateListener.
 */
package com.telvetro.tata.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.zy.base.widget.ZYDialog;
import com.melvobex.tanew.ui.customview.WheelView;
import cn.zy.views.wheel.helper.DateWheelHelper;

import com.telvetro.tata.R;

import java.util.Calendar;

public class ChoiceDateDialog extends ZYDialog {

    private OnConfirmDateListener onConfirmDateListener;


    public ChoiceDateDialog(Activity activity, OnConfirmDateListener onConfirmDateListener) {
        super(activity, R.style.dialog_style_btm_in_btm_out);
        this.onConfirmDateListener = onConfirmDateListener;
    }

    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;

    /**
     * Defaults to the current moment. Replace it through setCalendar before show, since the wheels
     * read it only when onStart builds them.
     */
    public Calendar calendar = Calendar.getInstance();

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    private DateWheelHelper dateWheelHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Layout and helper are rebuilt on every start, so a calendar changed between two showings
        // is picked up the next time.
        setContentView(R.layout.dialog_choice_date);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        initViews();
    }

    private void initViews() {
        wv_year = (WheelView) findViewById(R.id.wv_year);
        wv_month = (WheelView) findViewById(R.id.wv_month);
        wv_day = (WheelView) findViewById(R.id.wv_day);
        setViewsClickByID(R.id.ibtn_cancel, R.id.ibtn_confirm);
        // 加载数据
        dateWheelHelper = new DateWheelHelper(activity, wv_year, wv_month, wv_day, calendar);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_confirm) {
            // The listener given to the constructor is called without a null check, so it is
            // required.
            onConfirmDateListener.onDateConfirm(dateWheelHelper.getDate(), dateWheelHelper.getTimestamp());
        }
        super.onClick(v);
    }

    public interface OnConfirmDateListener {
        void onDateConfirm(String date, long timestamp);
    }
}
