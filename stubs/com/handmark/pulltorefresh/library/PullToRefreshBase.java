// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library) PullToRefreshBase: only the members
// this project calls. The refreshable view sits under a header; pulling it down from its top past the
// header height and releasing starts a refresh, onRefreshComplete closes the header.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final HeaderLayout header;
    private final FrameLayout refreshableViewWrapper;
    private final T refreshableView;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private final int touchSlop;
    private final int headerHeight;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to the superclass and the refreshable view; unlike the library, this stub
     * reads none of the ptr* attributes such as ptrMode, so the mode is always pull from the
     * start.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (64 * context.getResources().getDisplayMetrics().density);
        header = new HeaderLayout(context);
        super.addView(header, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        refreshableViewWrapper = new FrameLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(refreshableViewWrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True while the refreshable view is scrolled to its top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * The library's proxy spans both the header and the footer layouts; this one is the header
     * alone.
     */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return header;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        if (refreshing || pulling) {
            refreshing = false;
            pulling = false;
            animateHeader(0);
            header.reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && isReadyForPullStart()) {
                    pulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling || refreshing) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int height = (int) Math.max(0, (event.getY() - downY) / 2f);
                setHeaderHeight(height);
                header.onPull(height >= headerHeight);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (header.getLayoutParams().height >= headerHeight) {
                    refreshing = true;
                    animateHeader(headerHeight);
                    header.onRefreshing();
                    callRefreshListener();
                } else {
                    pulling = false;
                    animateHeader(0);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Only a pull down from the top reaches here, so an OnRefreshListener2 never gets
     * onPullUpToRefresh, unlike the library, where a pull up from the end refreshes through the
     * footer when the mode allows it.
     */
    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            onRefreshListener2.onPullDownToRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    private void animateHeader(int to) {
        ValueAnimator animator = ValueAnimator.ofInt(header.getLayoutParams().height, to);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> setHeaderHeight((Integer) animation.getAnimatedValue()));
        animator.start();
    }

    /** The pull header: a spinner, the state text and the last-updated text. */
    private static class HeaderLayout extends LinearLayout implements ILoadingLayout {
        private final ProgressBar progressBar;
        private final TextView stateText;
        private final TextView lastUpdatedText;

        HeaderLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            progressBar = new ProgressBar(context);
            progressBar.setVisibility(INVISIBLE);
            addView(progressBar, new LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            texts.setPadding(size / 2, 0, 0, 0);
            stateText = new TextView(context);
            lastUpdatedText = new TextView(context);
            lastUpdatedText.setVisibility(GONE);
            texts.addView(stateText);
            texts.addView(lastUpdatedText);
            addView(texts);
            reset();
        }

        void onPull(boolean release) {
            // The header texts are fixed strings here, where the library takes its labels from its
            // string resources.
            stateText.setText(release ? "松开刷新" : "下拉刷新");
        }

        void onRefreshing() {
            progressBar.setVisibility(VISIBLE);
            stateText.setText("正在刷新");
        }

        void reset() {
            progressBar.setVisibility(INVISIBLE);
            stateText.setText("下拉刷新");
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedText.setText(label);
            lastUpdatedText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }
    }
}
