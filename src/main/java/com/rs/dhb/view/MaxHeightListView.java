/*
 * A ListView whose measured height is capped at maxHeight by rewriting the height MeasureSpec
 * before ListView measures. The cap defaults to half of AppUtils.screenHeight and can be replaced
 * by an integer attribute; each constructor sets it.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.annotation.RequiresApi;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;

public class MaxHeightListView extends ListView {
    private int maxHeight = 0;

    public MaxHeightListView(Context context) {
        super(context);
        initMaxHeight(null, 0, 0);
    }

    private void initMaxHeight(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // A screen height of 0 or less means no cap, marked by Integer.MAX_VALUE.
        maxHeight = AppUtils.screenHeight / 2;
        if (maxHeight <= 0) maxHeight = Integer.MAX_VALUE;
        if (attributeSet == null) return;
        TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.x0, defStyleAttr, defStyleRes);
        // -1 stands for an absent attribute and keeps the screen-based default; any other value is
        // used directly as the cap in pixels.
        int maxHeight = ta.getInteger(0, -1);
        if (maxHeight != -1) {
            this.maxHeight = maxHeight;
        }
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY is clamped as well, e.g. exactly 1500 with a cap of 800 measures at 800.
        if (mode == MeasureSpec.EXACTLY) {
            height = Math.min(height, maxHeight);
        } else if (mode == MeasureSpec.UNSPECIFIED) {
            // With no cap, UNSPECIFIED passes through unchanged.
            if (maxHeight != Integer.MAX_VALUE) {
                height = maxHeight;
                mode = MeasureSpec.AT_MOST;
            }
        } else if (mode == MeasureSpec.AT_MOST) {
            height = Math.min(height, maxHeight);
        }
        // The size is clamped and the mode is kept, except that UNSPECIFIED becomes AT_MOST maxHeight
        // when a cap is set, e.g. AT_MOST 1200 with a cap of 800 becomes AT_MOST 800.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMaxHeight(attrs, 0, 0);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMaxHeight(attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MaxHeightListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initMaxHeight(attrs, defStyleAttr, defStyleRes);
    }
}
