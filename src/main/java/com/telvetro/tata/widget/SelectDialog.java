/*
 * Bottom list dialog built in code from a string array: one button per entry with a thin divider
 * after each, then a cancel button. Tapping an entry reports its text to OnSelectListener and
 * dismisses the dialog; cancel only dismisses.
 */
package com.telvetro.tata.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.zy.base.widget.ZYDialog;

import com.telvetro.tata.R;

public class SelectDialog extends ZYDialog {

    public SelectDialog(Activity activity) {
        super(activity, R.style.dialog_style_btm_in_btm_out);

    }

    public OnSelectListener getOnSelectListener() {
        return onSelectListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Empty by default, which leaves only the cancel button.
     */
    private String[]data = {};

    public void setSelectData(String[]data){
        this.data = data;
    }


    private OnSelectListener onSelectListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Content is rebuilt on every start, so data set through setSelectData before a showing is
        // used for that showing.
        initView();
        setGravityBottom();
    }

    private void initView(){
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0;i<data.length;i++){
            // A copy of i that the anonymous listener can capture, since the loop variable
            // changes.
            final int num = i;
            Button button = (Button) activity.getLayoutInflater().inflate(R.layout.item_select,null);
            button.setText(data[num]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onSelectListener has no null check, so it must be set before any entry can
                    // be tapped.
                    onSelectListener.onSelect(data[num]);
                    dismiss();
                }
            });
            linearLayout.addView(button);
            View line = new View(getContext());
            line.setBackgroundColor(getContext().getResources().getColor(R.color.txt_gray));
            // The divider spans the width, with a height of the dim1 dimension in pixels. For data
            // {"A","B"} the layout holds A, line, B, line, then cancel: five children.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,activity.getResources().getDimensionPixelSize(R.dimen.dim1));
            linearLayout.addView(line,layoutParams);
        }

        Button cancelBtn = (Button) activity.getLayoutInflater().inflate(R.layout.item_select,null);
        cancelBtn.setText(getContext().getResources().getString(R.string.cancel));
        cancelBtn.setTextColor(getContext().getResources().getColor(R.color.txt_subhead));
        // Routed to this dialog's onClick, which only dismisses.
        cancelBtn.setOnClickListener(this);
        linearLayout.addView(cancelBtn);

        setContentView(linearLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public interface OnSelectListener {
        void onSelect(String select);
    }
}
