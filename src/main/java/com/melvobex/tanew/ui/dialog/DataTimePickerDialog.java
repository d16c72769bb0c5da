/*
 * Edits a Calendar with a date picker and a 24-hour time picker. The pickers start from the
 * calendar's fields, and their change callbacks copy each new value into the int fields. Save
 * writes those fields back into the same Calendar, passes it to the listener and closes the
 * dialog. Closing any other way leaves the calendar untouched.
 */
package com.melvobex.tanew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telvetro.tata.R;

import java.util.Calendar;

public class DataTimePickerDialog extends Dialog implements View.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private Calendar calendar;
    private TextView dataTime_tv_Save;
    private TimePicker dataTime_tp_timePicker;
    private DatePicker dataTime_dp_datePicker;
    /**
     * Working copy of the chosen moment; monthOfYear is zero-based as in Calendar.MONTH, so
     * January is 0.
     */
    private int year, monthOfYear, dayOfMonth, hourOfDay, minute;
    private OnDialogFinishListener onDialogFinishListener;

    public DataTimePickerDialog(Context context, Calendar calendar, OnDialogFinishListener onDialogFinishListener) {
        super(context);
        this.calendar = calendar;
        this.onDialogFinishListener = onDialogFinishListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_datatime);
        setTitle("活动时间");
        initView();
    }

    private void initView() {
        dataTime_dp_datePicker = (DatePicker) findViewById(R.id.dataTime_dp_datePicker);
        dataTime_tp_timePicker = (TimePicker) findViewById(R.id.dataTime_tp_timePicker);
        dataTime_tv_Save = (TextView) findViewById(R.id.dataTime_tv_Save);
        year = calendar.get(Calendar.YEAR);
        monthOfYear = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // init both sets the starting date and registers this dialog for date changes.
        dataTime_dp_datePicker.init(year, monthOfYear, dayOfMonth, this);
        dataTime_tp_timePicker.setIs24HourView(true);
        dataTime_tp_timePicker.setCurrentHour(hourOfDay);
        dataTime_tp_timePicker.setCurrentMinute(minute);
        dataTime_tp_timePicker.setOnTimeChangedListener(this);
        dataTime_tv_Save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dataTime_tv_Save:
                // The passed Calendar is changed in place, so the caller's object holds the new
                // time; seconds and milliseconds keep their previous values.
                calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
                // There is no null check here, so the listener given to the constructor must be
                // non-null.
                onDialogFinishListener.getChangeTime(calendar);
                dismiss();
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        this.hourOfDay = hourOfDay;
        this.minute = minute;
    }

    public interface OnDialogFinishListener {
        void getChangeTime(Calendar time);
    }
}
