/*
 * Builds a white horizontal row with 15dp side padding. It holds a 15sp label and a single-line
 * ClearEditText that fills the width left over and aligns its text to the end. The label starts as
 * the view's content description and can be replaced with setLabel. Callers reach the input
 * through getRightEt.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvidex.dhbplugin.view.ClearEditText;

/**
 * A form row: a label on the left (the view's content description) and the input on the right.
 */
public class CommonInputItemView extends LinearLayout {

    private final TextView labelView;
    private final ClearEditText rightEt;

    public CommonInputItemView(Context context) {
        this(context, null);
    }

    public CommonInputItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonInputItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 15dp in pixels, e.g. 45 px at density 3.
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setBackgroundColor(Color.WHITE);
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        labelView.setTextColor(Color.parseColor("#333333"));
        // The content description is read at construction, so it is whatever the super constructor
        // took from the layout's attributes.
        labelView.setText(getContentDescription());
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightEt = new ClearEditText(context);
        rightEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightEt.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        rightEt.setBackgroundColor(Color.TRANSPARENT);
        rightEt.setSingleLine(true);
        // Width 0 with weight 1 lets the input take all the room the label leaves.
        addView(rightEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public ClearEditText getRightEt() {
        return rightEt;
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
    }
}
