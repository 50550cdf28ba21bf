/*
 * Stand-in for Android-PickerView's com.bigkoo.pickerview.OptionsPopupWindow, which no package
 * registry serves: a two-level options picker in a bottom popup, built from two NumberPickers,
 * with "取消" and "确定" above them. With linkage the second column lists the options of the
 * first column's current choice.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * 两级联动选择器
 */
public class OptionsPopupWindow extends PopupWindow {
    private final NumberPicker options1Picker, options2Picker;
    private ArrayList<ArrayList<String>> options2Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPopupWindow(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button submit = new Button(context);
        submit.setText("确定");
        View space = new View(context);
        buttons.addView(cancel);
        buttons.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        buttons.addView(submit);
        content.addView(buttons);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER_HORIZONTAL);
        options1Picker = new NumberPicker(context);
        options2Picker = new NumberPicker(context);
        pickers.addView(options1Picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        pickers.addView(options2Picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(pickers);

        options1Picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    setValues(options2Picker, options2Items.get(newVal));
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(options1Picker.getValue(), options2Picker.getValue(), 0);
                }
                dismiss();
            }
        });

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * @param options1Items first column
     * @param options2Items second column, one list for each first-column option
     * @param linkage       whether the second column follows the first column's choice; without
     *                      it the second column keeps the first list
     */
    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, boolean linkage) {
        this.options2Items = options2Items;
        this.linkage = linkage;
        setValues(options1Picker, options1Items);
        setValues(options2Picker, options2Items.get(0));
    }

    /** Whether both columns wrap around from their last option to their first. */
    public void setCyclic(boolean cyclic) {
        options1Picker.setWrapSelectorWheel(cyclic);
        options2Picker.setWrapSelectorWheel(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    private static void setValues(NumberPicker picker, ArrayList<String> values) {
        // The old labels go first, so a shorter list never meets a larger maximum.
        picker.setDisplayedValues(null);
        picker.setValue(0);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
    }

    /**
     * 选择结果回调
     */
    public interface OnOptionsSelectListener {
        /**
         * Called on "确定" with the chosen position of each column; options3 is always 0.
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
