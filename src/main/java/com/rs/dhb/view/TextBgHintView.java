/*
 * Implements the rollviewpager HintView. initView stores the page count, hides the view when there
 * are no pages and shows the first page. setCurrent then writes the 1-based page over the count.
 * The size passed to the constructor sets the pill's minimum size, padding and corner radius.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.rollviewpager.HintView;

/**
 * Page hint of a picture banner: "current/total" in white on a round translucent background,
 * at the bottom right.
 */
public class TextBgHintView extends LinearLayout implements HintView {

    private final TextView textView;
    private int length;

    public TextBgHintView(Context context, int size) {
        super(context);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth(size);
        textView.setMinHeight(size / 2);
        // With size 40, the text gets a minimum width of 40 and a minimum height of 20, 8px
        // padding on the sides and 4px on the top and bottom, and a corner radius of 20, so the
        // ends are fully round.
        int pad = size / 5;
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#66000000"));
        bg.setCornerRadius(size / 2f);
        textView.setBackground(bg);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void initView(int length, int gravity) {
        this.length = length;
        setVisibility(length > 0 ? VISIBLE : GONE);
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        // current is 0-based: current 2 with length 5 shows "3/5".
        textView.setText((current + 1) + "/" + length);
    }
}
