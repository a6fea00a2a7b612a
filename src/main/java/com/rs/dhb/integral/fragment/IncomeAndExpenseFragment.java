/*
 * Shows a pull-to-refresh, scroll-paged list of point records and hands each loaded page to the
 * adapter. Pull-to-refresh clears the list and asks the presenter for page 1. Scrolling to the
 * last row and stopping asks for the page after the current one. The presenter answers through
 * showIntegralRecords with a parsed page, or through onSuccess when a request fails. The page,
 * total, items and loadingMore fields carry state between these calls. setCallback must be called
 * before the first response arrives, because showIntegralRecords dispatches to the callback.
 */
package com.rs.dhb.integral.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.push.R;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.daggerbase.BasePresenterFragment;
import com.rs.dhb.daggerbase.PresenterComponent;
import com.rs.dhb.integral.adapter.IncomeAndExpenseAdapter;
import com.rs.dhb.integral.model.IncomeAndExpenseBean;
import com.rs.dhb.integral.presenter.IncomeAndExpensePresenter;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

import contract.IncomeAndExpenseContract;

import java.util.List;

import javax.inject.Inject;

/**
 * 积分记录 的 收支
 *
 */

public class IncomeAndExpenseFragment extends BasePresenterFragment implements IncomeAndExpenseContract.IncomeAndExpenseView{

    /**
     * Receives the current page and remaining points after each successful response.
     */
    private DualCodeCallback callback;

    @BindView(R.id.my_integral_income_expense_refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.my_integral_income_expense_rev)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;

    /**
     * True from requestNextPage until a response or failure comes back; while it is set, scrolling
     * does not send another request.
     */
    private boolean loadingMore = false;
    /**
     * The page last shown. requestNextPage sends the page after it, so from page 1 it
     * sends "2"; the response's cpage then updates it.
     */
    private int page = 1;
    /**
     * Record count reported by the server. Scroll paging stops once the list size equals it.
     */
    private int total = 0;
    /**
     * Starts at -100 so the end-of-list check (position + 1 >= size) fails until a scroll has
     * measured a real position.
     */
    private int lastVisiblePosition = -100;
    private IncomeAndExpenseAdapter adapter;
    /**
     * The same list object the adapter displays: the first response's list is adopted, and later
     * pages are appended to it.
     */
    private List<IncomeAndExpenseBean.DataBean.ListBean> items;

    @Inject
    IncomeAndExpensePresenter presenter2;


    private void requestNextPage() {
        loadingMore = true;
        this.presenter2.requestPage(this, (this.page + 1)+"");
    }

    /**
     * Clears the shared list and notifies the adapter first, so old rows are not shown while page
     * 1 reloads.
     */
    private void requestFirstPage() {
        page = 1;
        if (items != null) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        this.presenter2.requestPage(this, page+"");

    }

    private void initView() {

        mRefreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        // The refresh layout's own load-more is turned off; paging is driven by the scroll
        // listener below.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                requestFirstPage();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

            }
        });

        mRecyclerView
                .setLayoutManager(new DHBLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx,
                                   int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = ((LinearLayoutManager) recyclerView
                        .getLayoutManager());
                // Recorded on every scroll so the idle check can tell whether the last row is
                // visible.
                lastVisiblePosition = manager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore) {
                    // Pages only while more records exist. For example, with 10 of 25 items loaded
                    // and last visible position 9, 9 + 1 >= 10 sends the next page.
                    if (items != null && total != items.size()) {
                        if (lastVisiblePosition + 1 >= items.size()) {
                            requestNextPage();
                        }
                    }
                }
            }
        });
    }


    private void showNoData(){
        noDataLayout.setVisibility(View.VISIBLE);
        noDataTv.setText(getString(R.string.no_data));
    }

    /**
     * 刷新数据
     *
     */
    @Override
    public void showIntegralRecords(IncomeAndExpenseBean bean) {
        // Cleared before any early return so a null response does not block later scroll paging.
        this.loadingMore = false;
        if (bean == null || bean.getData() == null){
            showNoData();
            return;
        }

        // The server's cpage replaces the local page, so the next request asks for the page after
        // the one actually returned.
        if (bean.getData().getCpage() != this.page) {
            page = bean.getData().getCpage();
        }
        callback.dispatchEvent(this.page,  -1, bean.getData().getIntegral_surplus());
        // count arrives as a String; a value that is not numeric makes parseInt throw
        // NumberFormatException.
        this.total = Integer.parseInt(bean.getData().getCount());

        // The first response creates the adapter over the response's own list. Later responses
        // append to that list and notify the adapter.
        if (this.adapter == null ){
            items = bean.getData().getList();
            adapter = new IncomeAndExpenseAdapter(items);
            this.mRecyclerView.setAdapter(adapter);
            mRefreshLayout.finishRefreshing();
        } else {
            this.items.addAll(bean.getData().getList());
            if (loadingMore) {
                adapter.notifyItemInserted(items.size());
            } else {
                mRefreshLayout.finishRefreshing();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Left empty; the presenter reports failures through onSuccess instead.
     */
    @Override
    public void onFailure(int method, Object message) {

    }

    /**
     * The presenter's onFailed forwards here. This clears the loading flag and stops the spinner,
     * and shows the no-data view if nothing has loaded yet.
     */
    @Override
    public void onSuccess(int method, Object message) {

        this.loadingMore = false;
        mRefreshLayout.finishRefreshing();
        if (items == null){
            showNoData();
        }
    }

    @Override
    public void injectComponent(PresenterComponent component) {
        component.injectIncomeAndExpense(this);
    }

    /**
     * Must be set before the first response, or dispatchEvent runs on null.
     */
    public void setCallback(DualCodeCallback callback){
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_recyclerview,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        // Requests page 1 only after the views are bound and the listeners are installed.
        this.presenter2.requestPage(this, this.page+"");
    }


}
