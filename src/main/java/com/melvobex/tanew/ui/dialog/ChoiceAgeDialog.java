/*
 * Shows three cyclic wheels for year, month and day, filled from string array resources and preset
 * to the entries equal to the texts passed in. onCreate inflates the layout, then initView builds
 * the wheels and setListener hooks the confirm button. On click, each wheel's current index is
 * read back into the same array, the three strings go to the listener if one was given, and the
 * dialog closes. The one-argument constructor keeps the defaults and sets no listener, so
 * confirming only dismisses.
 */
package com.melvobex.tanew.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.melvobex.tanew.ui.adapter.ArrayWheelAdapter;
import com.melvobex.tanew.ui.customview.WheelView;

public class ChoiceAgeDialog extends BaseDialog implements View.OnClickListener {

    private WheelView wv_choiceAge_year;
    private WheelView wv_choiceAge_month;
    private WheelView wv_choiceAge_day;
    /**
     * Defaults used by the one-argument constructor; they must equal entries of the resource
     * arrays exactly, or the wheel starts at index 0.
     */
    private String yearText = "1990年";
    private String monthText = "1月";
    private String dayText = "1日";
    private TextView tv_choice_sure;
    private String yearsDate[];
    private String monthsDate[];
    private String daysDate[];
    private BaseDialog.OnChoiceAgeListener onChoiceAgeListener;

    public ChoiceAgeDialog(Context context) {
        super(context);
    }

    public ChoiceAgeDialog(Context context, String yearText, String monthText, String dayText, BaseDialog.OnChoiceAgeListener onChoiceAgeListener) {
        super(context);
        this.yearText = yearText;
        this.monthText = monthText;
        this.dayText = dayText;
        this.onChoiceAgeListener = onChoiceAgeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choiceage);
        initView();
        setListener();
    }

    private void initView() {
        setTitle("选择生日日期");
        wv_choiceAge_year = (WheelView) findViewById(R.id.wv_choiceAge_year);
        wv_choiceAge_month = (WheelView) findViewById(R.id.wv_choiceAge_month);
        wv_choiceAge_day = (WheelView) findViewById(R.id.wv_choiceAge_day);
        tv_choice_sure = (TextView) findViewById(R.id.tv_choice_sure);


        // 设置可见条目数量
        wv_choiceAge_year.setVisibleItems(5);
        wv_choiceAge_month.setVisibleItems(5);
        wv_choiceAge_day.setVisibleItems(5);

        wv_choiceAge_year.setCyclic(true);
        wv_choiceAge_month.setCyclic(true);
        wv_choiceAge_day.setCyclic(true);

        yearsDate = getContext().getResources().getStringArray(R.array.age_birthday_year);
        monthsDate = getContext().getResources().getStringArray(R.array.age_birthday_month);
        daysDate = getContext().getResources().getStringArray(R.array.age_birthday_day);

        wv_choiceAge_year.setAdapter(new ArrayWheelAdapter<String>(yearsDate));
        wv_choiceAge_month.setAdapter(new ArrayWheelAdapter<String>(monthsDate));
        wv_choiceAge_day.setAdapter(new ArrayWheelAdapter<String>(daysDate));

        // The index is looked up in the same array the adapter shows, so the wheel position and
        // the text stay aligned; an unknown text falls back to the first entry.
        wv_choiceAge_year.setCurrentItem(getCurrentItem(yearsDate, yearText));
        wv_choiceAge_month.setCurrentItem(getCurrentItem(monthsDate, monthText));
        wv_choiceAge_day.setCurrentItem(getCurrentItem(daysDate, dayText));
    }


    private void setListener() {
        tv_choice_sure.setOnClickListener(this);
    }

    /**
     * Returns the index of the first entry equal to text. Returns 0 when there is no match or the
     * array is empty. A null text matches nothing.
     */
    private int getCurrentItem(final String[] date, final String text) {

        int currentItem = 0;
        for (int i = 0; i < date.length; i++) {
            // Comparison is exact String.equals: with date = {"a","b"}, text "b" gives 1 and text
            // "c" gives 0.
            if (date[i].equals(text)) {
                currentItem = i;
                return currentItem;

            }
        }
        return currentItem;
    }

    @Override
    public void onClick(View v) {
        // The wheel's index is applied to the array it was built from, so each returned string is
        // the resource entry as shown on the wheel.
        String year = yearsDate[wv_choiceAge_year.getCurrentItem()];
        String month = monthsDate[wv_choiceAge_month.getCurrentItem()];
        String day = daysDate[wv_choiceAge_day.getCurrentItem()];

        // Without a listener the choice is dropped, but the dialog still closes.
        if (onChoiceAgeListener != null) {
            onChoiceAgeListener.getAgeText(year, month, day);
        }
        dismiss();
    }


}
