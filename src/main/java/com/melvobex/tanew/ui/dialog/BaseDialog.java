/*
 * Base for the app's choice dialogs: setChoice and choiceTvIsSelect treat the children of a
 * ViewGroup as a single-choice row of ChoiceTextView items, indexed by child position. The two
 * nested interfaces carry the values picked in the age and height/weight wheel dialogs back to the
 * caller.
 */
package com.melvobex.tanew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.melvobex.tanew.ui.customview.ChoiceTextView;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * @param beforePosition 前一个位置
     * @param position       当前位置
     * @param view           要遍历的ViewGroup
     * @param unSelectIcon   未选择的背景劝
     * @param onSelectIcon   选择后的背景劝
     */
    public int setChoice(int beforePosition, final int position, final ViewGroup view, final int[] unSelectIcon, final int[] onSelectIcon) {

        // Both indexes must be valid child positions and valid indexes into the icon arrays, and
        // every child is cast to ChoiceTextView.
        ChoiceTextView choiceTextViewCheckIn = (ChoiceTextView) view.getChildAt(position);
        ChoiceTextView choiceTextViewCheckOut = (ChoiceTextView) view.getChildAt(beforePosition);

        // Tapping the item that is already current toggles it, so a single choice can be cleared.
        // Tapping another item selects it and clears the previous one. Example: with before 2 and
        // position 4, child 4 gets onSelectIcon[4], child 2 gets unSelectIcon[2], and 4 is
        // returned.
        if (position == beforePosition) {
            if (choiceTextViewCheckIn.isSelect()) {
                choiceTextViewCheckIn.setDismissSelect(unSelectIcon[beforePosition]);
            } else {
                choiceTextViewCheckIn.setSelected(onSelectIcon[position]);
            }
        } else {
            choiceTextViewCheckIn.setSelected(onSelectIcon[position]);
            choiceTextViewCheckOut.setDismissSelect(unSelectIcon[beforePosition]);
        }

        return position;
    }

    public boolean choiceTvIsSelect(int position, ViewGroup v) {
        ChoiceTextView chtv = (ChoiceTextView) v.getChildAt(position);
        return chtv.isSelect();
    }

    public interface OnChoiceHeightWeightListener {
        void getHeightWeightText(String height, String weight);
    }

    public interface OnChoiceAgeListener {
        void getAgeText(String year, String month, String day);
    }
}
