/*
 * Builds a list screen in code: a FrameLayout holding a TwinklingRefreshLayout that wraps a
 * RecyclerView, with a centered grey text stacked over it for the empty state. The view fields
 * stay null until onCreateView runs, so each helper that touches them checks for null first, and
 * setRefreshEnabled stores its flags to apply later. Subclasses supply refreshData and loadMore
 * and start their own requests. Any network reply, success or failure, ends both refresh
 * animations and the loading dialog.
 */
package com.rs.dhb.base.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import network.NetworkCallback;

/**
 * A fragment holding one list: a pull-to-refresh layout around a RecyclerView, and a text shown
 * instead of the list when it is empty. Pull down calls refreshData, pull up calls loadMore.
 */
public abstract class ListFragment extends DHBFragment implements NetworkCallback {

    public RecyclerView mRecyclerView;
    protected TwinklingRefreshLayout mRefreshLayout;
    protected TextView mEmptyView;

    /**
     * Both default to true and are kept apart from the layout, so a setting made before the view
     * exists survives until applyRefreshEnabled can push it.
     */
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRefreshLayout = new TwinklingRefreshLayout(inflater.getContext());
        mRecyclerView = new RecyclerView(inflater.getContext());
        mRecyclerView.setLayoutManager(new DHBLinearLayoutManager(inflater.getContext()));
        mRefreshLayout.addView(mRecyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(mRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added after the refresh layout, so it draws on top of it; it starts GONE and, in this
        // class, only showEmptyView makes it visible.
        mEmptyView = new TextView(inflater.getContext());
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setTextSize(14);
        mEmptyView.setTextColor(0xFF999999);
        mEmptyView.setVisibility(View.GONE);
        root.addView(mEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Applies any flags stored by an earlier setRefreshEnabled call; without this, a call made
        // before onCreateView would be lost.
        applyRefreshEnabled();
        return root;
    }

    /**
     * May be called before the view exists: the setting is kept and applied when it is made.
     */
    public void setRefreshEnabled(boolean isSupportRefreshable, boolean isSupportLoadMore) {
        refreshEnabled = isSupportRefreshable;
        loadMoreEnabled = isSupportLoadMore;
        applyRefreshEnabled();
    }

    /**
     * Does nothing while the layout is null; the flags stay stored, and onCreateView calls this
     * again once the layout exists.
     */
    private void applyRefreshEnabled() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableRefresh(refreshEnabled);
            mRefreshLayout.setEnableLoadmore(loadMoreEnabled);
        }
    }

    /**
     * Hides the list and shows the text in its place.
     */
    public void showEmptyView(String text) {
        if (mEmptyView == null) {
            return;
        }
        mEmptyView.setText(text);
        mEmptyView.setVisibility(View.VISIBLE);
        // mRefreshLayout is created in the same onCreateView as mEmptyView, so the null check
        // above covers it too.
        mRefreshLayout.setVisibility(View.GONE);
    }

    public void showNoData() {
        showEmptyView("暂无数据");
    }

    /**
     * Shows the list again after showEmptyView.
     */
    public void showList() {
        if (mEmptyView == null) {
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Ends both animations because nothing here records whether a reply answers a pull-down
     * refresh or a pull-up load.
     */
    protected void finishRefreshAndLoad() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
    }

    /**
     * A reply ends the running refresh or load and the loading dialog.
     */
    @Override
    public void networkSuccess(int method, Object object) {
        LoadingDialog.dismiss();
        finishRefreshAndLoad();
    }

    @Override
    public void networkFailure(int method, Object object) {
        // The method code and payload are ignored; a subclass that overrides either callback
        // without calling super leaves the dialog and the animation running.
        LoadingDialog.dismiss();
        finishRefreshAndLoad();
    }

    /**
     * Runs on pull-up while load more is enabled; the pull-up animation keeps running until
     * finishRefreshAndLoad runs, directly or through a network callback.
     */
    protected abstract void loadMore();

    /**
     * Runs on pull-down while refresh is enabled; like loadMore, its animation ends only through
     * finishRefreshAndLoad.
     */
    protected abstract void refreshData();
}
