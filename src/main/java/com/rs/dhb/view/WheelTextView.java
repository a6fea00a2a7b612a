/*
 * A plain AppCompatTextView with only the two standard constructors; it adds no behaviour of its
 * own.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One text item of a WheelView.
 */
public class WheelTextView extends AppCompatTextView {

    public WheelTextView(Context context) {
        super(context);
    }

    public WheelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
