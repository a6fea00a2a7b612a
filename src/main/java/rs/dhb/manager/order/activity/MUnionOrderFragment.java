/*
 * Shows union orders ten at a time in a pull-to-refresh list, fetched from the OrderManager
 * getAffOrderList action under request code 1011. onViewCreated prepares the footer and empty
 * views and calls fetchOrders, which picks the page from totalCount and the adapter's count before
 * calling requestOrderList; networkSuccess hands the reply to parseOrderList, which builds the
 * adapter on a first page and appends later pages. The methods share page, totalCount, orderList
 * and searchParams, and a totalCount of zero makes the next fetch start at page one.
 * Pull-to-refresh and applySearchParams both clear the list and zero totalCount before fetching.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.PrefsUtils;

import org.json.JSONObject;

import rs.dhb.manager.adapter.MOrderListAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.activity.MUnionActivity;
import rs.dhb.manager.order.model.OrderListModel;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 联合订单列表
 */
public class MUnionOrderFragment extends DHBFragment implements NetworkCallback {
    private static final String TAG = "MUnionOrderFragment";

    @BindView(R.id.order_list)
    PullToRefreshListView mRefreshListView;

    /**
     * Null until a first page is parsed; fetchOrders reads its count only when totalCount is
     * non-zero, which parseOrderList sets just after creating it.
     */
    private MOrderListAdapter orderAdapter;
    private View emptyView;
    /**
     * Inflated in initViews; noMoreDataView is the footer showing every order is loaded, failView
     * is shown when permission is denied.
     */
    View noMoreDataView, failView;

    private int page = 1; //默认获取第一页
    /**
     * After a first page this points at the list from the response, which the adapter is given;
     * later pages are appended to it.
     */
    private List<OrderListModel.OrderList> orderList = new ArrayList<>();
    /**
     * Filter values read in fetchOrders; null or empty means every filter field is sent as an
     * empty string.
     */
    private Map<String, String> searchParams;
    /**
     * Order count reported by the first page; zero marks a fresh start, so the next fetch asks for
     * page one.
     */
    private int totalCount;
    private String clientId;
    private boolean isReturn;

    /**
     * Adapter中的点击回调
     */
    private AdapterEventCallback itemCallback = new AdapterEventCallback() {
        @Override
        public void valueChange(int type, Object value) {

        }

        // Opens the order detail screen for result with request code 0, passing data's text as the
        // order id and flagging it as a union order.
        @Override
        public void adapterViewClicked(int type, View view, Object data) {
            Intent intent = new Intent(getActivity(), MOrderDetailActivity.class);
            intent.putExtra("id", data.toString());
            intent.putExtra("company_id", type + "");//这个type其实就是company_id值
            intent.putExtra("isUnion", true);
            AppUtils.startActivityForResultWithAnim(intent, getActivity(), 0);
        }
    };


    /**
     * 到这个要刷新时，要加载再加载。
     */
    private Handler handler = new Handler() {
        // Only one retry: if the list view is still missing after the delay, a note is saved under
        // crash_info and nothing more is queued.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mRefreshListView != null) {
                fetchOrders();
            } else {
                PrefsUtils.saveString(getActivity(), "crash_info", "mRefreshListView==null");
            }
        }
    };

    /**
     * Returns a new instance of this.
     */
    public static MUnionOrderFragment newInstance(String clientId, boolean isReturn) {
        // The clientID and isReturn arguments are read back in onCreateView, so the fragment must
        // be built here for getArguments to be non-null.
        MUnionOrderFragment fragment = new MUnionOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clientID", clientId);
        bundle.putBoolean("isReturn", isReturn);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null response skips parsing but still sets the empty view; a reply without data shows the
     * no-more-data footer instead.
     */
    private void parseOrderList(String response) {
        if (response != null) {
            OrderListModel orderListModel = JsonUtil.parseObject(response, OrderListModel.class);
            if (orderListModel != null && orderListModel.getData() != null) {
                // An empty list marks a first page, whether from the initial load, a refresh or a
                // new filter, since those clear it first.
                if (orderList.size() == 0) {
                    orderList = orderListModel.getData().getList();
                    MHomeActivity.systemInfo.setCompany_union_id(orderListModel.getData().getCompany_id());//设置联合公司id
                    MHomeActivity.systemInfo.setCompany_union_name(orderListModel.getData().getCompany_name());//设置联合公司名称

                    // Only when hosted by MUnionActivity: the title shows the system name with a
                    // count of 1 when C.needExtraDeal returns true for that code, else the company
                    // name and company_count, which must be numeric for parseInt.
                    if (getActivity() != null && getActivity() instanceof MUnionActivity) {//需要根据101531判断
                        if (C.needExtraDeal("101531")) {
                            ((MUnionActivity) getActivity())
                                    .updateTitle(MHomeActivity.systemInfo.getSystem_name(), 1);

                        } else {
                            ((MUnionActivity) getActivity()).updateTitle(orderListModel.getData().getCompany_name(),
                                    Integer.parseInt(orderListModel.getData().getCompany_count()));
                        }
                    }
                    // A new adapter is built on every first page, so refreshes and filter changes
                    // replace the old one.
                    orderAdapter = new MOrderListAdapter(getActivity(), orderList, itemCallback, isReturn, true,
                            orderListModel.getData().getCompany_id(), orderListModel.getData().getWhole_price_status(),
                            orderListModel.getData().getInventory_manage_mode());
                    mRefreshListView.setAdapter(orderAdapter);

                    // A non-empty count must be numeric, since Integer.valueOf throws otherwise;
                    // an empty one leaves totalCount as it was.
                    if (!StringUtils.isEmpty(orderListModel.getData().getCount())) {
                        totalCount = Integer.valueOf(orderListModel.getData().getCount());
                    }


                } else {
                    orderList.addAll(orderListModel.getData().getList());
                    orderAdapter.indexOrders();
                    orderAdapter.notifyDataSetChanged();
                }

                // Removing before adding keeps a single footer when several replies meet this;
                // with a count of 25 and pages of 10, the footer appears once the adapter's count
                // reaches 25.
                if (totalCount == orderAdapter.getCount()) {
                    mRefreshListView.getRefreshableView().removeFooterView(noMoreDataView);
                    mRefreshListView.getRefreshableView().addFooterView(noMoreDataView);
                }

            } else {
                mRefreshListView.getRefreshableView().removeFooterView(noMoreDataView);
                mRefreshListView.getRefreshableView().addFooterView(noMoreDataView);
            }
        }
        if (orderList.size() == 0) {
            mRefreshListView.setEmptyView(emptyView);
        } else {
            mRefreshListView.setEmptyView(null);
        }
    }

    /**
     * 初始化listview
     */
    private void initViews() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null);
        noMoreDataView = LayoutInflater.from(getActivity()).inflate(R.layout.no_more_data, null);
        failView = LayoutInflater.from(getActivity()).inflate(R.layout.fail_layout, null);

        //加载更多
        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                fetchOrders();
            }
        });
        //下拉刷新
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshOrderList(refreshView);
            }
        });
    }

    private void requestOrderList(String searchText, String orderType, String beginTime, String endTime, String payStatus) {
        LoadingDialog.show(getActivity(), "");
        String url;
        url = C.BaseUrl;
        // Each filter falls back to an empty string, and company_id is the union company stored by
        // the last parsed first page, so the first request uses whatever systemInfo already holds.
        Map<String, String> data = new HashMap<>();
        data.put("skey", AppUtils.extraStringTwo);
        data.put("step", "10");//默认为10
        data.put("page", String.valueOf(page));
        data.put("search_content", StringUtils.isEmpty(searchText) ? "" : searchText);
        data.put("settle_status", StringUtils.isEmpty(payStatus) ? "" : payStatus);
        data.put("status", StringUtils.isEmpty(orderType) ? "" : orderType);
        data.put("begin_date", StringUtils.isEmpty(beginTime) ? "" : beginTime);
        data.put("end_date", StringUtils.isEmpty(endTime) ? "" : endTime);
        data.put("company_id", MHomeActivity.systemInfo.getCompany_union_id());
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "getAffOrderList");
        params.put("val", JsonUtil.mapToJsonString(data));
        ZenviDexNet.doPostWithHandleError(this, url, 1011, params);
    }

    /**
     * 自动加载订单
     */
    private void fetchOrders() {
        // Without the list view, a retry is scheduled after one second through handler message 0.
        if (mRefreshListView == null) {
            handler.sendEmptyMessageDelayed(0, 1000);
            return;
        }

        String searchText = null;
        String orderType = null;
        String beginTime = null;
        String endTime = null;
        String payStatus = null;

        // The filter keys differ from the request keys: order_type becomes status, pay_status
        // settle_status, start_time begin_date and stop_time end_date.
        if (searchParams != null && searchParams.size() > 0) {
            searchText = searchParams.get("search_content");
            orderType = searchParams.get("order_type");
            payStatus = searchParams.get("pay_status");
            beginTime = searchParams.get("start_time");
            endTime = searchParams.get("stop_time");
        }

        // A fresh start goes back to page one and takes off the no-more-data footer; if the inner
        // list view is not ready, removal waits for the next layout pass and the listener removes
        // itself.
        if (totalCount == 0) {
            page = 1;
            if (mRefreshListView.getRefreshableView() != null) {
                mRefreshListView.getRefreshableView().removeFooterView(noMoreDataView);
            } else {
                mRefreshListView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mRefreshListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                mRefreshListView.getRefreshableView().removeFooterView(noMoreDataView);
                            }
                        });
            }
        } else {
            // When everything is loaded no request is made; otherwise the next page is asked for,
            // e.g. totalCount 25 with 20 shown moves page from 2 to 3.
            if (orderAdapter.getCount() >= totalCount) {
                return;
            } else {
                page = page + 1;
            }
        }

        requestOrderList(searchText, orderType, beginTime, endTime, payStatus);
    }

    /**
     * 刷新订单
     *
     * @param refreshView
     */
    private void refreshOrderList(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Clearing the list and zeroing totalCount makes fetchOrders and parseOrderList treat the
        // reply as a first page.
        orderList.clear();
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
        totalCount = 0;
        fetchOrders();
        // The pull spinner is closed after a fixed 500 ms, not when the reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshListView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void networkError(int requestCode, Object response, Exception e) {
        NetworkCallbackHelper.networkError(this, requestCode, response, e);

    }

    /**
     * 筛选订单
     * @param searchParams
     */
    public void applySearchParams(Map<String, String> searchParams) {
        // Same reset as a pull refresh, so the new filters apply from page one.
        this.searchParams = searchParams;
        orderList.clear();
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
        totalCount = 0;
        fetchOrders();
    }

    @Override
    public void networkFailure(int requestCode, Object message) {
        // Undoes the page increment so the same page is asked for again: a failed page 3 sets page
        // back to 2, and the next scroll requests 3 again.
        if (requestCode == 1011 && page > 1) {
            page = page - 1;
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object response) {
        if (requestCode == 1011) {
            parseOrderList(response.toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fgm_m_order, null);
        ButterKnife.bind(this, rootView);
        clientId = getArguments().getString("clientID");
        isReturn = getArguments().getBoolean("isReturn");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is dropped in both onDestroyView and onDestroy; the null check makes the
        // later call do nothing.
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs first so the footer, empty and fail views exist before any reply is
        // parsed.
        initViews();
        fetchOrders();
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // A permission refusal for the order request shows the fail view as the list's empty view.
        if (requestCode == 1011) {
            mRefreshListView.setEmptyView(failView);
        }
    }
}
