// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout) footer.LoadingView: a spinner shown
// below the content while more is loading.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IBottomView;

public class LoadingView extends FrameLayout implements IBottomView {

    private final ProgressBar progressBar;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction) {
        progressBar.setRotation(360f * Math.min(fraction, 1f));
    }

    @Override
    public void startAnim() {
        progressBar.setIndeterminate(true);
    }

    @Override
    public void reset() {
        progressBar.setRotation(0f);
    }
}
