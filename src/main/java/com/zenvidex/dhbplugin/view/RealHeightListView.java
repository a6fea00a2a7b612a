/*
 * Overrides measuring so that a ListView reports the height of all its rows instead of the height
 * its parent offers. Only the height spec is replaced; the width spec passes through unchanged.
 */
package com.zenvidex.dhbplugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按全部条目的真实高度测量的 ListView，用在 ScrollView 或其它列表里时不会只显示一行。
 */
public class RealHeightListView extends ListView {

    public RealHeightListView(Context context) {
        super(context);
    }

    public RealHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST 加最大可表示高度，让 ListView 把所有条目的高度都算进去
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because MeasureSpec stores its mode in the top two
        // bits, which leaves 30 bits for the size.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
