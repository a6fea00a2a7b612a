/*
 * Makes a GridView measure tall enough for all its rows by replacing the parent's height
 * constraint; the width is measured as given.
 */
package com.zenvidex.dhbplugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按全部条目的真实高度测量的 GridView，用在 ScrollView 里时所有行都能显示。
 */
public class RealHeightGridView extends GridView {

    public RealHeightGridView(Context context) {
        super(context);
    }

    public RealHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
        // fit in the remaining bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
