// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout) TwinklingRefreshLayout: only the
// members this project calls. Pulling the content down past the refresh distance refreshes, pulling it up
// at its end loads more; finishRefreshing/finishLoadmore close the header/footer.
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private final FrameLayout headerContainer;
    private final FrameLayout bottomContainer;
    private View contentView;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter refreshListener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean refreshing;
    private boolean loadingMore;

    private final float headHeight;
    private final float maxHeadHeight;
    private final float bottomHeight;
    private final float maxBottomHeight;
    private final int touchSlop;

    private float downY;
    private float lastOffset;
    private int pullMode; // 0 none, 1 down, -1 up

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attrs go only to the superclass. The library can set the header and footer heights
        // and the refresh, load-more and over-scroll switches from layout attributes. This stub
        // fixes the heights below and leaves all three switches on until a setter changes them.
        float density = context.getResources().getDisplayMetrics().density;
        headHeight = 80 * density;
        maxHeadHeight = 150 * density;
        bottomHeight = 60 * density;
        maxBottomHeight = 120 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        bottomContainer = new FrameLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureContainers();
    }

    private void ensureContainers() {
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        if (headerContainer.getParent() == null) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.TOP);
            addView(headerContainer, lp);
        }
        if (bottomContainer.getParent() == null) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM);
            addView(bottomContainer, lp);
        }
    }

    public void setHeaderView(IHeaderView header) {
        ensureContainers();
        headerContainer.removeAllViews();
        headerView = header;
        if (header != null) {
            headerContainer.addView(header.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM));
        }
    }

    public void setBottomView(IBottomView bottom) {
        ensureContainers();
        bottomContainer.removeAllViews();
        bottomView = bottom;
        if (bottom != null) {
            bottomContainer.addView(bottom.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP));
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /** Without over-scroll the content does not bounce beyond its ends when nothing loads. */
    public void setEnableOverScroll(boolean enableOverScroll) {
        // Here the flag only lets a drag pull the content past an end while refresh or load-more
        // is off. The library also bounces the content after a fling reaches an end, and this stub
        // has no fling handling at all.
        this.enableOverScroll = enableOverScroll;
    }

    public void finishRefreshing() {
        if (!refreshing && pullMode != 1) {
            return;
        }
        refreshing = false;
        animateOffset(lastOffset, 0, () -> {
            if (headerView != null) {
                headerView.reset();
            }
        });
    }

    public void finishLoadmore() {
        if (!loadingMore && pullMode != -1) {
            return;
        }
        loadingMore = false;
        animateOffset(lastOffset, 0, () -> {
            if (bottomView != null) {
                bottomView.reset();
            }
        });
    }

    private boolean canChildScrollUp() {
        return contentView != null && contentView.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return contentView != null && contentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureContainers();
        if (refreshing || loadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !canChildScrollUp() && (enableRefresh || enableOverScroll)) {
                    pullMode = 1;
                    return true;
                }
                if (dy < -touchSlop && !canChildScrollDown() && (enableLoadmore || enableOverScroll)) {
                    pullMode = -1;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullMode == 0 || refreshing || loadingMore) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float dy = (event.getY() - downY) / 2f;
                if (pullMode == 1) {
                    setOffset(Math.max(0, Math.min(dy, maxHeadHeight)));
                    if (headerView != null && enableRefresh) {
                        headerView.onPullingDown(lastOffset / headHeight);
                    }
                } else {
                    setOffset(Math.min(0, Math.max(dy, -maxBottomHeight)));
                    if (bottomView != null && enableLoadmore) {
                        bottomView.onPullingUp(-lastOffset / bottomHeight);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        if (pullMode == 1 && enableRefresh && lastOffset >= headHeight) {
            refreshing = true;
            animateOffset(lastOffset, headHeight, null);
            if (headerView != null) {
                headerView.startAnim();
            }
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (pullMode == -1 && enableLoadmore && -lastOffset >= bottomHeight) {
            loadingMore = true;
            animateOffset(lastOffset, -bottomHeight, null);
            if (bottomView != null) {
                bottomView.startAnim();
            }
            if (refreshListener != null) {
                refreshListener.onLoadMore(this);
            }
        } else {
            animateOffset(lastOffset, 0, null);
        }
    }

    /** Positive: the header is open this far; negative: the footer is. */
    private void setOffset(float offset) {
        lastOffset = offset;
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        ViewGroup.LayoutParams headerLp = headerContainer.getLayoutParams();
        ViewGroup.LayoutParams bottomLp = bottomContainer.getLayoutParams();
        if (headerLp != null) {
            headerLp.height = offset > 0 ? (int) offset : 0;
            headerContainer.setLayoutParams(headerLp);
        }
        if (bottomLp != null) {
            bottomLp.height = offset < 0 ? (int) -offset : 0;
            bottomContainer.setLayoutParams(bottomLp);
        }
    }

    private void animateOffset(float from, float to, final Runnable end) {
        if (from == to) {
            setOffset(to);
            if (end != null) {
                end.run();
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                setOffset(to);
                if (to == 0) {
                    pullMode = 0;
                }
                if (end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }
}
