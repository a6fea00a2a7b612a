/*
 * Lists combo packages with pull-to-refresh and load-more, handing all loading to an injected
 * ComboListPresenter and acting as its view. The presenter drives the screen through the view
 * methods. showComboList creates the adapter on the first data and updates it afterwards.
 * setNoMoreFooter toggles the end footer and load-more, and the two finish methods stop the
 * spinners. openComboDetail starts the detail screen for a package ID.
 */
package com.rs.dhb.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.ComboListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.promotion.dagger.ComboListModule;
import com.rs.dhb.promotion.dagger.DaggerComboListComponent;
import com.rs.dhb.promotion.model.ComboListResult;
import com.rs.dhb.promotion.presenter.ComboListPresenter;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import contract.ComboListContract.ComboListView;

import java.util.List;

import javax.inject.Inject;

public class ComboListActivity extends DHBActivity implements ComboListView {
    public static final String TAG = "ComboListActivity";
    @Inject
    ComboListPresenter presenter;
    @BindView(R.id.nav_layout)
    Toolbar mNavLayout;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.combo_list)
    RecyclerView mComboList;
    private ComboListAdapter adapter;

    private View createNoMoreDataView() {
        return LayoutInflater.from(this).inflate(R.layout.no_more_data, mComboList, false);
    }

    private void initView() {
        mNavLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });

        mComboList.setLayoutManager(new DHBLinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.sapace_bg));
        mComboList.addItemDecoration(itemDecoration);

        mRefreshLayout.setHeaderView(new SinaRefreshView(this));
        mRefreshLayout.setBottomView(new LoadingView(this));
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            //上拉加载
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                presenter.loadNextPage();

            }

            //下拉刷新
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                presenter.refresh();
            }
        });

        // A one-shot check after the first layout. If an adapter exists and the list's bottom plus
        // a 150dip margin fits on screen, load-more is turned off because the content does not
        // fill the screen. Example: top 200, height 900, margin 300 gives 1400, which is at most
        // 1920, so load-more is disabled.
        mComboList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                mComboList.getLocationInWindow(location);
                if (adapter != null && location[1] + mComboList.getMeasuredHeight() + CommonUtil.getDimens(R.dimen.dimen_150_dip) <= AppUtils.screenHeight) {
                    mRefreshLayout.setEnableLoadmore(false);
                }
                mComboList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void finishLoadmoreThenRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
        }
    }

    @Override
    public void finishRefreshThenLoadmore() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_layout);
        ButterKnife.bind(this);

        // Injection must come before initView's listeners and loadPage, which both call the
        // presenter.
        DaggerComboListComponent.builder().setModule(new ComboListModule(this, this)).build().inject(this);

        initView();

        // The first page request is made here, once the views and the presenter are ready.
        presenter.loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ends analytics page tracking, paired with the start in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void notifyListChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setNoMoreFooter(boolean isNoMore) {
        // The no-more footer is added at most once, and load-more is switched off. The else branch
        // removes footers but leaves load-more as it is; showComboList turns it back on.
        if (isNoMore) {
            if (adapter.getFooterLayoutCount() == 0) {
                adapter.addFooterView(createNoMoreDataView());
            }

            mRefreshLayout.setEnableLoadmore(false);
        } else {
            adapter.removeAllFooterView();
        }
    }

    @Override
    public void showComboList(List<ComboListResult.DataBean.ListBean> list, AdapterEventCallback clickCallback) {
        // Each data delivery turns load-more back on; a later setNoMoreFooter(true) turns it off
        // again.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadmore(true);
        }
        // The adapter is created on the first delivery together with its click callback. Later
        // deliveries only update its data, so the callback passed with them is not used.
        if (adapter == null) {
            adapter = new ComboListAdapter(R.layout.item_combo2_layout, list);
            adapter.setClickCallback(clickCallback);
            mComboList.setAdapter(adapter);
        } else {
            adapter.updateData(list);
        }
    }

    @Override
    public void openComboDetail(String gift_id) {
        Intent data = new Intent(this, ComboDetailActivity.class);
        // The ID is passed under the key "package_id".
        data.putExtra("package_id", gift_id);
        AppUtils.startActivityWithAnim(data, this);
    }
}
