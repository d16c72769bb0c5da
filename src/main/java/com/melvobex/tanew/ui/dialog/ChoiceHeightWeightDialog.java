/*
 * Lets the user pick a height and a weight on two cyclic wheels filled from string array
 * resources, each preset to the entry equal to the text given. On confirm it passes both chosen
 * strings to the listener and closes. onCreate sets the layout before initView looks up the views,
 * and setListener wires the confirm button last. The one-argument constructor keeps the default
 * texts and sets no listener.
 */
package com.melvobex.tanew.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvetro.tata.R;
import com.melvobex.tanew.ui.adapter.ArrayWheelAdapter;
import com.melvobex.tanew.ui.customview.WheelView;

public class ChoiceHeightWeightDialog extends BaseDialog implements View.OnClickListener {
    private String heightText = "160cm";
    private String weightText = "55kg";
    private WheelView wv_choiceHW_Height;
    private WheelView wv_choiceHW_Weight;
    private String heightsDate[];
    private String weightsDate[];
    private TextView tv_choiceHW_sure;
    private BaseDialog.OnChoiceHeightWeightListener onChoiceHeightWeightListener;

    public ChoiceHeightWeightDialog(Context context) {
        super(context);
    }

    public ChoiceHeightWeightDialog(Context context, String heightText, String weightText, BaseDialog.OnChoiceHeightWeightListener onChoiceHeightWeightListener) {
        super(context);
        this.heightText = heightText;
        this.weightText = weightText;
        this.onChoiceHeightWeightListener = onChoiceHeightWeightListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choiceheightweight);

        initView();
        setListener();
    }

    private void initView() {
        setTitle("选择身高体重");
        wv_choiceHW_Height = (WheelView) findViewById(R.id.wv_choiceHW_height);
        wv_choiceHW_Weight = (WheelView) findViewById(R.id.wv_choiceHW_weight);
        tv_choiceHW_sure = (TextView) findViewById(R.id.tv_choiceHW_sure);


        // 设置可见条目数量
        wv_choiceHW_Height.setVisibleItems(5);
        wv_choiceHW_Weight.setVisibleItems(5);

        wv_choiceHW_Height.setCyclic(true);
        wv_choiceHW_Weight.setCyclic(true);

        heightsDate = getContext().getResources().getStringArray(R.array.height_array);
        weightsDate = getContext().getResources().getStringArray(R.array.weight_array);

        wv_choiceHW_Height.setAdapter(new ArrayWheelAdapter<String>(heightsDate));
        wv_choiceHW_Weight.setAdapter(new ArrayWheelAdapter<String>(weightsDate));

        // A text that is not in the array, for example one written with a different unit text,
        // starts the wheel at index 0.
        wv_choiceHW_Height.setCurrentItem(getCurrentItem(heightsDate, heightText));
        wv_choiceHW_Weight.setCurrentItem(getCurrentItem(weightsDate, weightText));
    }


    private void setListener() {
        tv_choiceHW_sure.setOnClickListener(this);
    }

    /**
     * Returns the first index equal to text, or 0 when nothing matches or the array is empty. text
     * may be null.
     */
    private int getCurrentItem(final String[] date, final String text) {

        int currentItem = 0;
        for (int i = 0; i < date.length; i++) {
            // Exact match: date = {"150cm","160cm"} with text "160cm" returns 1, and text "160"
            // returns 0.
            if (date[i].equals(text)) {
                currentItem = i;
                return currentItem;

            }
        }
        return currentItem;
    }


    @Override
    public void onClick(View v) {
        // Each index comes from the wheel built over the same array, so it points into the array
        // that wheel shows.
        String height = heightsDate[wv_choiceHW_Height.getCurrentItem()];
        String weight = weightsDate[wv_choiceHW_Weight.getCurrentItem()];
        // A null listener skips the callback, but dismiss still runs.
        if (onChoiceHeightWeightListener != null) {
            onChoiceHeightWeightListener.getHeightWeightText(height,weight);
        }
        dismiss();
    }
}
