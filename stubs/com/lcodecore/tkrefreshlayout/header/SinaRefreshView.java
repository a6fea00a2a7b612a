// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout) header.SinaRefreshView: an arrow and a
// hint while pulling, a spinner and "refreshing" while refreshing.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class SinaRefreshView extends LinearLayout implements IHeaderView {

    private final TextView arrowView;
    private final ProgressBar progressBar;
    private final TextView hintView;

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        arrowView = new TextView(context);
        arrowView.setText("↓");
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        hintView = new TextView(context);
        hintView.setText("下拉刷新");
        hintView.setPadding(size / 2, 0, 0, 0);
        addView(arrowView);
        addView(progressBar, new LayoutParams(size, size));
        addView(hintView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        boolean release = fraction >= 1f;
        arrowView.setRotation(release ? 180f : 0f);
        hintView.setText(release ? "释放刷新" : "下拉刷新");
    }

    @Override
    public void startAnim() {
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        hintView.setText("正在刷新");
    }

    @Override
    public void reset() {
        arrowView.setRotation(0f);
        arrowView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        hintView.setText("下拉刷新");
    }
}
