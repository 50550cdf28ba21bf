/*
 * Builds a minus / number field / plus row in code. The text in etCount is the only count state:
 * the buttons rewrite it, and getCommodityCount parses it back. Only the buttons apply the bounds
 * 1 and maxCount; typed text and setCommodityCount are taken as given.
 */
package com.seldevo.hcb.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.seldevo.hcb.utils.DensityUtil;

/**
 * 商品数量: 减号、数量输入框、加号; 数量在 1 到最大数量之间
 */
public class CommodityCountEditText extends LinearLayout implements View.OnClickListener {

    private Button btnMinus, btnPlus;
    private EditText etCount;
    /**
     * No upper bound until setCommodityMaxCount is called.
     */
    private int maxCount = Integer.MAX_VALUE;
    /**
     * Kept so that setting a new watcher can remove the old one, leaving at most one attached
     * through this method.
     */
    private TextWatcher textWatcher;

    public CommodityCountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnMinus = new Button(context);
        btnMinus.setText("-");
        etCount = new EditText(context);
        etCount.setInputType(InputType.TYPE_CLASS_NUMBER);
        etCount.setGravity(Gravity.CENTER);
        etCount.setMinEms(2);
        btnPlus = new Button(context);
        btnPlus.setText("+");
        // 加减号只占一个字的宽度, 不让商品名称和价格被挤窄
        int buttonWidth = DensityUtil.dip2px(context, 40);
        // Clearing the Button's default minimum width lets the 40dp width from the LayoutParams
        // take effect.
        btnMinus.setMinWidth(0);
        btnPlus.setMinWidth(0);
        addView(btnMinus, new LayoutParams(buttonWidth, LayoutParams.WRAP_CONTENT));
        addView(etCount);
        addView(btnPlus, new LayoutParams(buttonWidth, LayoutParams.WRAP_CONTENT));
        btnMinus.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
    }

    /**
     * 最大数量, 一般为库存
     */
    public void setCommodityMaxCount(int maxCount) {
        // A new maximum does not lower a count that is already above it; it only limits later plus
        // clicks.
        this.maxCount = maxCount;
    }

    /**
     * 数量变化监听, 替换之前设置的监听
     */
    public void setTextChangedListener(TextWatcher watcher) {
        if (textWatcher != null) {
            etCount.removeTextChangedListener(textWatcher);
        }
        textWatcher = watcher;
        etCount.addTextChangedListener(watcher);
    }

    public void setCommodityCount(int count) {
        etCount.setText(String.valueOf(count));
    }

    /**
     * @return 当前数量, 未填写时为 0
     */
    public int getCommodityCount() {
        String text = etCount.getText().toString();
        // Empty text reads as 0, and digits too large for an int make parseInt throw
        // NumberFormatException.
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }

    /**
     * 是否允许直接输入数量; 不允许时仍可用加减号
     */
    public void setInputEditEnable(boolean enable) {
        etCount.setFocusable(enable);
        etCount.setFocusableInTouchMode(enable);
    }

    @Override
    public void onClick(View v) {
        int count = getCommodityCount();
        // Plus stops at maxCount and minus at 1: with a max of 3, a count of 3 ignores plus, and
        // an empty field (0) goes to 1 on plus but ignores minus.
        if (v == btnPlus && count < maxCount) {
            setCommodityCount(count + 1);
        } else if (v == btnMinus && count > 1) {
            setCommodityCount(count - 1);
        }
    }
}
