/*
 * A white FrameLayout that holds one centred TextView showing a fixed default message until
 * setMessage replaces its text.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The state page laid over a list when it has nothing to show (no data, or loading failed).
 */
public class StatusLayout extends FrameLayout {

    private final TextView messageView;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the message view exists whichever constructor is
     * used by inflation or by code.
     */
    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
        messageView = new TextView(context);
        messageView.setText("暂无数据");
        messageView.setTextColor(Color.parseColor("#999999"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}
