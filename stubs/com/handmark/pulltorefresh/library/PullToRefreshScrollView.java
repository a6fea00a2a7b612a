// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library) PullToRefreshScrollView: a
// ScrollView under a pull-to-refresh header. Children declared in XML go into the ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // children from the layout file are the scroll view's content
        if (getRefreshableView() != null) {
            getRefreshableView().addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }
}
