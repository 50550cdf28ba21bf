/*
 * A plain TextView whose only constructor takes a Context and an AttributeSet, as layout inflation
 * supplies.
 */
package com.seldevo.hcb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示电话号码的文字
 */
public class PhoneNoTextView extends TextView {

    public PhoneNoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
