/*
 * Shows a paged list of orders, or of return orders when isReturn is set, fetched from the server
 * with a cursor (lastPageId) and a hasNextPage flag. Filters come from the creation arguments or
 * from setFilter/setScreenMap. A reload goes through scheduleRefresh, which posts refreshRunnable
 * on the handler; that clears the list, resets firstLoad and calls requestOrderList, whose
 * response (request code 1011) arrives in networkSuccess and either builds the adapter or appends
 * to it. Row clicks pass through itemCallback into handleItemClick, which opens detail, payment,
 * sharing or buy-again flows. Select mode shows a bottom bar and enables a back-press callback for
 * batch printing.
 */
package rs.dhb.manager.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.view.CommonAlertDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rs.dhb.manager.adapter.MOrderListAdapter;
import rs.dhb.manager.base.MBaseRefershActivity;
import rs.dhb.manager.custom.activity.MCustomActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.activity.MHomeTabIndptActivity;
import rs.dhb.manager.home.model.CommonMCustom;
import rs.dhb.manager.home.model.MOnLineStaffDataModel;
import rs.dhb.manager.order.helper.OrderPrintPreviewHelper;
import rs.dhb.manager.order.helper.OrderShareHelper;
import rs.dhb.manager.order.model.MOrderDetailResult;
import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.order.model.OnlineAgainOrderResult;
import rs.dhb.manager.order.model.OrderListModel;
import rs.dhb.manager.order.model.PaymentEvent;
import rs.dhb.manager.pay.MPayMethodChooseActivity;
import rs.dhb.manager.placeod.activity.MCartActivity;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.view.SyncPreviewrDialog;
import rs.dhb.manager.view.popup.DHBBottomGridPopup;

import logging.UrlLogger;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * The fragment is its own NetworkCallback, so every request posted with this reports back to
 * networkSuccess, networkFailure or permissionDenied, where the request code selects the branch.
 */
@Route(path = "/m/order/stock")
public class MOrderFragment extends DHBFragment implements NetworkCallback {

    private static final String TAG = "MOrderFragment";
    private MOrderListAdapter adapter;
    /**
     * The adapter holds this same list. The first page replaces the reference and hands it to a
     * new adapter, and later pages append to it. refreshRunnable clears it, which makes the next
     * response count as a first page.
     */
    private List<OrderListModel.OrderList> orders = new ArrayList<>();
    /**
     * Blocks overlapping list requests. It is set right after a request is posted and cleared when
     * request 1011 succeeds or fails, and by refreshRunnable.
     */
    private boolean loading = false;
    private String clientId;
    /**
     * Cursor the server returns with each page and that is sent back as pageId. An empty string
     * asks for the first page.
     */
    private String lastPageId = "";
    //分页数据：每页数据条数
    public static final int PAGE_SIZE = 10;
    /**
     * True until the first request of a load cycle is sent. While it is true, the request ignores
     * hasNextPage and resets the cursor.
     */
    private boolean firstLoad = true;
    private boolean hasNextPage = false;
    /**
     * Filter values read by requestOrderList under the keys search_content, order_type,
     * pay_status, start_time, stop_time, search_scope, staff_id and order_staff_id. When it is
     * null or empty, every filter is sent as blank.
     */
    private Map<String, String> filterParams;
    private boolean isReturn;
    /**
     * True when any filter argument was passed at creation; isOrderSelectable reads it.
     */
    private boolean hasFilterArgs;
    @BindView(R.id.order_list)
    PullToRefreshListView mRefreshListView;
    @BindView(R.id.ivSelectAll)
    ImageView ivSelectAll;
    @BindView(R.id.llSelectAll)
    View llSelectAll;
    @BindView(R.id.tvSelectCount)
    TextView tvSelectCount;
    @BindView(R.id.llListSelectBottomBar)
    View llListSelectBottomBar;
    @BindView(com.rs.bhjkyy.com.R.id.tvCancel)
    View tvCancel;
    @BindView(R.id.tvOperate)
    View tvOperate;
    private MOrderListAdapter.OnSelectListener adapterItemListener;
    /**
     * Created disabled and enabled only while in select mode, so that back leaves select mode
     * instead of leaving the screen.
     */
    private OnBackPressedCallback backPressedCallback;
    /**
     * Footer shown when the server reports no further page; it is removed at the start of each
     * load cycle.
     */
    View noMoreDataView;
    private View emptyView;
    View failView;

    @BindView(R.id.id_search_range_ts_rl)
    View id_search_range_ts_rl;
    @BindView(R.id.id_search_range_ts_tv)
    TextView id_search_range_ts_tv;

    //创建方法
    public static MOrderFragment newFilteredInstance(String clientId, boolean isReturn, String order_type, String pay_status, String start_time, String stop_time, String search_content, String search_scope) {
        // Null values still go into the bundle. onCreateView treats the fragment as filtered when
        // any of order_type, pay_status, start_time, stop_time or search_content is non-null;
        // search_scope alone does not count.
        MOrderFragment mOrderFragment = new MOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clientID", clientId);
        bundle.putString("order_type", order_type);
        bundle.putString("pay_status", pay_status);
        bundle.putString("start_time", start_time);
        bundle.putString("stop_time", stop_time);
        bundle.putString("search_content", search_content);
        bundle.putString("search_scope", search_scope);
        bundle.putBoolean("isReturn", isReturn);
        mOrderFragment.setArguments(bundle);
        return mOrderFragment;
    }

    /**
     * Sets no client id and no filter arguments, so hasFilterArgs ends up false.
     */
    public static MOrderFragment newReturnInstance(boolean isReturn) {
        MOrderFragment mOrderFragment = new MOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isReturn", isReturn);
        mOrderFragment.setArguments(bundle);
        return mOrderFragment;
    }

    public static MOrderFragment newClientInstance(String clientId) {
        MOrderFragment mOrderFragment = new MOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clientID", clientId);
        mOrderFragment.setArguments(bundle);
        return mOrderFragment;
    }

    /**
     * Parses one page. When orders is empty it creates the adapter for that page; otherwise it
     * appends and refreshes the existing adapter. Footer and empty view follow the result.
     */
    private void handleOrderListResponse(String result) {
        try {
            // Reset before parsing, so a null or unparsable response leaves no next page and
            // paging stops until the next refresh.
            hasNextPage = false;
            if (result != null) {
                OrderListModel orderList = JsonUtil.parseObject(result, OrderListModel.class);
                if (orderList != null && orderList.getData() != null) {
                    lastPageId = orderList.getData().getLastPageId();
                    // Only the value 1 means another page exists.
                    hasNextPage = orderList.getData().getHasNextPage() == 1;
                    // May replace filterParams with the default screen parameters and update the
                    // range tip, on every page that passes isOrderSelectable.
                    applyDefaultFilter(orderList.getData());
                    // An empty list means a fresh cycle, so the adapter is rebuilt with this
                    // response's whole_price_status.
                    if (orders.size() == 0) {
                        orders = orderList.getData().getList();
                        adapter = new MOrderListAdapter(getContext(), orders, itemCallback, isReturn, false, "", orderList.getData().getWhole_price_status(), null);
                        // Keeps select mode across a reload, with the counter back at zero because
                        // the new adapter starts with no selection.
                        if (selectMode == 1) {
                            adapter.enableSelect(adapterItemListener);
                            resetSelectCount();
                        }
                        mRefreshListView.setAdapter(adapter);
                    } else {
                        orders.addAll(orderList.getData().getList());
                        // indexOrders runs after the append, before the adapter is notified.
                        adapter.indexOrders();
                        adapter.notifyDataSetChanged();
                    }
                    if (!hasNextPage) {
                        // Removing first keeps the footer from being added twice when several
                        // responses reach this branch.
                        mRefreshListView.getRefreshableView().removeFooterView(noMoreDataView);
                        mRefreshListView.getRefreshableView().addFooterView(noMoreDataView);
                    }
                } else {
                    mRefreshListView.getRefreshableView().removeFooterView(noMoreDataView);
                    mRefreshListView.getRefreshableView().addFooterView(noMoreDataView);
                }
            }
            // Also runs for a null result, so a failed first page shows the empty view.
            if (orders.size() == 0) {
                mRefreshListView.setEmptyView(emptyView);
            } else {
                mRefreshListView.setEmptyView(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideSearchRangeTip() {
        if (id_search_range_ts_rl != null) {
            id_search_range_ts_rl.setVisibility(View.GONE);

        }
    }

    /**
     * The three state views are inflated without a parent because the list attaches them later as
     * footer or empty view.
     */
    private void initViews() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null);
        noMoreDataView = LayoutInflater.from(getContext()).inflate(R.layout.no_more_data, null);
        failView = LayoutInflater.from(getContext()).inflate(R.layout.fail_layout, null);
        // Reaching the last row asks for the next page. requestOrderList drops the call while a
        // request is loading or no next page exists.
        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                MOrderFragment.this.requestOrderList();
            }
        });
        // Pull-to-refresh stamps the time label and then reloads from the first page.
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                updateRefreshTime(refreshView);
            }
        });
        initListeners();
    }

    /**
     * Return lists never qualify. A filtered instance qualifies only inside MHomeTabIndptActivity,
     * and an unfiltered one qualifies in any host.
     */
    private boolean isOrderSelectable() {
        return !isReturn && (!hasFilterArgs || getActivity() instanceof MHomeTabIndptActivity);
    }

    /**
     * Adds client_id to the caller's map itself before passing it on as the pay_record extra.
     */
    private void openPayRecordDetail(Map<String, String> payParams) {
        payParams.put("client_id", clientId);
        Intent intent = new Intent(getActivity(), MOrderDetailActivity.class);
        intent.putExtra("pay_record", (Serializable) payParams);
        AppUtils.startActivityForResultWithAnim(intent, getActivity(), 22222);
    }

    /**
     * Toggles the selection. With 3 orders and 3 selected it clears all of them; with 2 of 3
     * selected it selects all 3.
     */
    private void onSelectAllClicked(View v) {
        if (orders.isEmpty()) {
            return;
        }
        if (adapter.getSelectedIds().size() == orders.size()) {
            adapter.getSelectedIds().clear();
        } else {
            adapter.getSelectedIds().clear();
            for (OrderListModel.OrderList order : orders) {
                adapter.getSelectedIds().add(order.getOrders_id());
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectState();
    }

    private void onSelectionCancelClicked(View v) {
        exitSelectMode();
    }

    private static Unit dismissPopupOnSuccess(DHBBottomGridPopup pop, Boolean success) {
        if (success) {
            pop.dismiss();
        }
        return null;
    }

    /**
     * Collects selected ids in list order and keeps only those still present in orders. The popup
     * closes only when the preview reports success.
     */
    private Unit printSelectedOrders(Activity activity, DHBBottomGridPopup pop, Integer position) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        List<String> orderIds = new ArrayList<>();
        for (OrderListModel.OrderList order : orders) {
            if (adapter.getSelectedIds().contains(order.getOrders_id())) {
                orderIds.add(order.getOrders_id());
            }
        }
        if (orderIds.isEmpty()) {
            ToastUtils.showToast(activity, "请选择订单");
        } else {
            OrderPrintPreviewHelper.Companion.previewPrintOrders(activity, orderIds, success -> dismissPopupOnSuccess(pop, success));
        }
        return null;
    }

    /**
     * Returns without showing the popup if the host activity is gone or closing.
     */
    private void showBatchPrintMenu(View v) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        List<DHBBottomGridPopup.GridItem> items = new ArrayList<>();
        items.add(new DHBBottomGridPopup.GridItem("批量打印", R.drawable.icon_dy));
        new DHBBottomGridPopup(activity, items, (pop, position) -> printSelectedOrders(activity, pop, position)).show();
    }

    private void onCancelButtonClicked(View v) {
        exitSelectMode();
    }

    private static void onOperateClicked(View v) {
        ToastUtils.toast("do something ...");
    }

    /**
     * The cancel and operate listeners set here are replaced by enterSelectMode and cleared by
     * exitSelectMode.
     */
    private void initListeners() {
        tvCancel.setOnClickListener(this::onCancelButtonClicked);
        tvOperate.setOnClickListener(v -> onOperateClicked(v));

        adapterItemListener = new MOrderListAdapter.OnSelectListener() {
            @Override
            public void onCountChanged(int count, int total) {
               updateSelectState();
            }
        };

        backPressedCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                if (selectMode == 1) {
                    exitSelectMode();
                }
            }
        };
        // Registered against the view lifecycle, so the callback goes away with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),backPressedCallback);
    }

    /**
     * Builds and posts one page request, or returns early when loading, or when the cycle already
     * started and no next page remains.
     */
    private void requestOrderList() {
        if (mRefreshListView == null) {
            // The view is not bound yet, so a retry is posted in one second. A first-load call
            // then returns below before any request is sent.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        String search_content = null;
        String order_type = null;
        String pay_status = null;
        String start_time = null;
        String stop_time = null;
        String search_scope = null;
        String staff_id = null;
        String order_staff_id = null;

        if (filterParams != null && filterParams.size() > 0) {
            search_content = filterParams.get("search_content");
            order_type = filterParams.get("order_type");
            pay_status = filterParams.get("pay_status");
            start_time = filterParams.get("start_time");
            stop_time = filterParams.get("stop_time");
            search_scope = filterParams.get("search_scope");
            staff_id = filterParams.get("staff_id");
            order_staff_id = filterParams.get("order_staff_id");
        }
        // The filter values are read before this check, but nothing is sent while a request is in
        // flight.
        if (loading) return;
        // The first request of a cycle resets the cursor and takes down the footer from the
        // previous cycle.
        if (firstLoad) {
            firstLoad = false;
            lastPageId = "";
            if (mRefreshListView == null) return;
            if (mRefreshListView.getRefreshableView() != null) {
                mRefreshListView.getRefreshableView().removeFooterView(noMoreDataView);
            } else {
                // If the inner list is not available yet, footer removal waits for the next layout
                // pass and the listener removes itself.
                mRefreshListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mRefreshListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mRefreshListView.getRefreshableView().removeFooterView(noMoreDataView);
                    }
                });
            }
        } else if (!hasNextPage) return;
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, Object> valParams = new HashMap<>();
        valParams.put("skey", AppUtils.extraStringTwo);
        // step is the page size sent as text, for example "10".
        valParams.put("step", PAGE_SIZE + "");
        valParams.put("pageId", lastPageId);
        // Absent filters are sent as empty strings rather than left out.
        valParams.put("pay_status", StringUtils.isEmpty(pay_status) ? "" : pay_status);
        valParams.put("status", StringUtils.isEmpty(order_type) ? "" : order_type);
        // The return list takes start_date. The order list takes begin_date and adds search_scope,
        // staff_id and order_staff_id only when they are non-empty.
        if (isReturn) {              // 退单列表特殊处理
            valParams.put("start_date", StringUtils.isEmpty(start_time) ? "" : start_time);
        } else {                    // 其他订单列表参数
            valParams.put("begin_date", StringUtils.isEmpty(start_time) ? "" : start_time);
            if (!TextUtils.isEmpty(search_scope)) {
                valParams.put("search_scope", search_scope);
            }
            if (!TextUtils.isEmpty(staff_id)) {
                valParams.put("staff_id", staff_id);
            }
            if (!TextUtils.isEmpty(order_staff_id)) {
                valParams.put("order_staff_id", order_staff_id);
            }
        }
        valParams.put("end_date", StringUtils.isEmpty(stop_time) ? "" : stop_time);
        valParams.put("client_id", StringUtils.isEmpty(clientId) ? "" : clientId);      // 客户id
        Map<String, String> postHeader = new HashMap<>();
        // The c and a fields choose the endpoint; return lists also name the search text keyword
        // instead of search_content.
        if (isReturn) {
            valParams.put("keyword", StringUtils.isEmpty(search_content) ? "" : search_content);
            postHeader.put("a", "getReturnsList");          // 退单列表接口字段特殊处理
            postHeader.put("c", "SynManager");
        } else {
            valParams.put("search_content", StringUtils.isEmpty(search_content) ? "" : search_content);
            postHeader.put("c", "OrderManager");
            postHeader.put("a", "getOrdersList");
        }

        // All parameters travel as one JSON string under val.
        postHeader.put("val", JsonUtil.toJSONString(valParams));
        ZenviDexNet.doPostWithHandleError(this, url, 1011, postHeader);
        // Set after posting. The success and failure handlers for request 1011 clear it again.
        loading = true;
        if (!isReturn) {
            UrlLogger.Companion.logger_HttpTag_OrderList();
        }
    }

    /**
     * Online ordering asks the server to rebuild the order (2079); otherwise the order is copied
     * into the offline cart (1031).
     */
    private void onOrderClicked(String orderId) {
        if (ConfigHelper.checkOrderOnLine()) {
            requestAgainOrder(orderId);
        } else {
            requestOrderCopy(orderId);
        }
    }

    private void requestOrderCopy(String orderId) {
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, Object> valParams = new HashMap<>();
        valParams.put("skey", AppUtils.extraStringTwo);
        valParams.put("orders_id", orderId);
        valParams.put("copy_order", "T");
        Map<String, String> postHeader = new HashMap<>();
        postHeader.put("c", "SynManager");
        postHeader.put("a", "synorderCopy");
        postHeader.put("val", JsonUtil.toJSONString(valParams));
        ZenviDexNet.doPostWithHandleError(this, url, 1031, postHeader);
    }

    private void requestAgainOrder(String orderId) {
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, Object> valParams = new HashMap<>();
        valParams.put("skey", AppUtils.extraStringTwo);
        valParams.put("orders_id", orderId);
        Map<String, String> postHeader = new HashMap<>();
        postHeader.put("c", "Admin/AdminCartOrder");
        postHeader.put("a", "againOrder");
        postHeader.put("val", JsonUtil.toJSONString(valParams));
        ZenviDexNet.doPostWithHandleError(this, url, 2079, postHeader);
    }

    /**
     * Only for selectable lists. It stores the server's default begin_date in
     * MHomeActivity.extraData, lets MHomeTabIndptActivity fill in the default screen parameters,
     * then redraws the range tip.
     */
    private void applyDefaultFilter(OrderListModel.OrderData data) {
        if (isOrderSelectable()) {
            if (data.getDefault_filter() != null && !TextUtils.isEmpty(data.getDefault_filter().getBegin_date())) {
                MHomeActivity.extraData = data.getDefault_filter().getBegin_date();
            }
            filterParams = MHomeTabIndptActivity.applyDefaultScreenParams(filterParams);
            showSearchRange();
        }
    }

    /**
     * 更新刷新时间
     */
    private void updateRefreshTime(PullToRefreshBase<ListView> refreshView) {
        // Formats the current moment as an abbreviated date and time for the pull header.
        String time = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(time);
        // Reloads from the first page; refreshRunnable ends the pull animation afterwards.
        scheduleRefresh();
    }

    private void resetSelectCount() {
        tvSelectCount.setText("0");
        ivSelectAll.setImageResource(R.drawable.box_default);
    }

    /**
     * The box turns blue only when every row is selected. With 5 rows and 5 selected it turns
     * blue; with 0 rows it stays default.
     */
    private void updateSelectState() {
        ivSelectAll.setImageResource(adapter.getCount() > 0 && adapter.getSelectedIds().size() == adapter.getCount() ? R.drawable.box_blue_selected : R.drawable.box_default);
        tvSelectCount.setText(String.valueOf(adapter.getSelectedIds().size()));
    }

    /**
     * Shows the date range tip when start_time is set. A start of A with no stop_time reads
     * "A~至今".
     */
    private void showSearchRange() {
        try {
            String start_time = "";
            String stop_time = "";
            if (filterParams != null && filterParams.size() > 0) {
                start_time = filterParams.get("start_time");
                stop_time = filterParams.get("stop_time");
            }
            if (!TextUtils.isEmpty(start_time)) {
                id_search_range_ts_rl.setVisibility(View.VISIBLE);
                // Tapping the tip reopens the filter in whichever host activity is present.
                id_search_range_ts_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() instanceof MHomeTabIndptActivity) {
                            ((MHomeTabIndptActivity) getActivity()).triggerFilterClick();
                        } else if (getActivity() instanceof MCustomActivity) {
                            ((MCustomActivity) getActivity()).performRightClick();
                        }
                    }
                });
                id_search_range_ts_tv.setText(start_time + "~" + (TextUtils.isEmpty(stop_time) ? "至今" : stop_time));
            } else {
                hideSearchRangeTip();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row whose payment screen was opened. onResume reads it back and resets it to -1.
     */
    private int pendingPosition = -1;

    /**
     * Routes a row click by the kind of data. A String opens order detail, a Map opens a payment
     * record, sharing or payment choice, and an OrderList starts buy-again. Return lists always
     * open return detail.
     */
    private void handleItemClick(int position, View view, Object data) {
        String saveBaseGoods = PrefsUtils.get(getActivity(), "synBaseGoods");
        // In offline mode with no synced goods, only a prompt is shown and the click goes no
        // further.
        if (!ConfigHelper.checkOrderOnLine() && StringUtils.isEmpty(saveBaseGoods)) {
            //如果商品同步信息为空，则让其前往同步商品
            CommonAlertDialog dialog = new CommonAlertDialog(getContext(), R.style.Translucent_NoTitle, new CodedCallback() {
                @Override
                public void callBack(int type, Object params) {
                    // Type 1 from the dialog opens the sync preview.
                    if (type == 1) {
                        new SyncPreviewrDialog(getContext(), R.style.MyDialog).show();
                    }
                }
            }, getString(R.string.tishi_yvm), getString(R.string.shangpinxin_yot), null, true);
            dialog.show();
        } else {
            if (!isReturn) {
                if (data instanceof String) {
                    Intent intent = new Intent(getActivity(), MOrderDetailActivity.class);
                    intent.putExtra("id", data.toString());
                    AppUtils.startFragmentForResultWithAnim(intent, this, 0);
                } else if (data instanceof Map) {
                    Map<String, String> dataMap = ((Map<String, String>) data);
                    // A view tagged "record" opens the payment record, whatever the map's action
                    // says.
                    if (view.getTag() != null && "record".equals(view.getTag().toString())) {
                        openPayRecordDetail(dataMap);
                    } else if ("share_order".equals(dataMap.get("action"))) {
                        String orderId = dataMap.get("orderid");
                        if (!StringUtils.isEmpty(orderId)) {
                            MOrderDetailResult mOrderDetailResult = new MOrderDetailResult();
                            // The inner model classes are built through their outer instance and
                            // filled with just the id, number and client name the share helper is
                            // given.
                            MOrderDetailResult.MOrderDetailData otherInfo = mOrderDetailResult.new MOrderDetailData();
                            otherInfo.setOrders_id(orderId);
                            otherInfo.setOrders_num(dataMap.get("ordersNum"));
                            MOrderDetailResult.MClientInfo clientInfo = mOrderDetailResult.new MClientInfo();
                            clientInfo.setClient_name(dataMap.get("client_name"));
                            otherInfo.setClient_info(clientInfo);
                            OrderShareHelper.Companion.shareOrderById((DHBActivity) getActivity(), orderId, otherInfo);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), MPayMethodChooseActivity.class);
                        intent.putExtra("ordersNum", dataMap.get("ordersNum"));
                        intent.putExtra("position", position);
                        AppUtils.startActivityForResultWithAnim(intent, getActivity(), 0x00002B67);
                        // Remembered so that onResume can open the payment record for this row.
                        pendingPosition = position;
                    }
                } else {
                    // Any other payload is taken as an OrderList row.
                    onOrderClicked(((OrderListModel.OrderList) data).getOrders_id());
                }
            } else {
                // Return lists use the payload's text form as the return order id.
                Intent intent = new Intent(getActivity(), MReturnOrderDetailActivity.class);
                intent.putExtra("id", data.toString());
                AppUtils.startFragmentForResultWithAnim(intent, this, 0);
            }
        }
    }

    /**
     * Clears the adapter's select listener and disables the back callback, then lets a parent
     * MOrderContainerFragment update its tab state.
     */
    public void exitSelectMode() {
        selectMode = 0;
        llListSelectBottomBar.setVisibility(View.GONE);
        llSelectAll.setOnClickListener(null);
        tvCancel.setOnClickListener(null);
        tvOperate.setOnClickListener(null);
        adapter.enableSelect(null);
        adapter.notifyDataSetChanged();
        backPressedCallback.setEnabled(false);
        if (getParentFragment() instanceof MOrderContainerFragment) {
            ((MOrderContainerFragment) getParentFragment()).syncHomeTabState();
        }
    }

    /**
     * Needs the adapter built from a first-page response. The counter restarts at zero and the
     * bottom bar's buttons are rewired for selection and batch print.
     */
    public void enterSelectMode() {
        selectMode = 1;
        llListSelectBottomBar.setVisibility(View.VISIBLE);
        resetSelectCount();
        llSelectAll.setOnClickListener(this::onSelectAllClicked);
        tvCancel.setOnClickListener(this::onSelectionCancelClicked);
        tvOperate.setOnClickListener(this::showBatchPrintMenu);
        adapter.enableSelect(adapterItemListener);
        adapter.notifyDataSetChanged();
        backPressedCallback.setEnabled(true);
        if (getParentFragment() instanceof MOrderContainerFragment) {
            ((MOrderContainerFragment) getParentFragment()).syncHomeTabState();
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getFilterParams() {
        return filterParams;
    }

    /**
     * Takes the screen's filter (null drops it) and reloads the list from the first page.
     */
    public void setScreenMap(Map<String, String> screenMap) {
        // A null map removes every filter for the reload.
        filterParams = screenMap;
        scheduleRefresh();
    }

    /**
     * Fetches the staff list for the given client. If the first entry has an id that is not empty
     * and not "0", that staff member becomes the customer's default, and the online cart is then
     * opened.
     */
    public void openOnlineCart(Context content, CommonMCustom data) {
        String url = C.BaseUrl;
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("skey", AppUtils.extraStringTwo);
        // Paging values come from the static pageInfo shared with MBaseRefershActivity.
        requestParams.put("step", String.valueOf(MBaseRefershActivity.pageInfo.getStep()));
        requestParams.put("pageId", String.valueOf(MBaseRefershActivity.pageInfo.getPageId()));
        requestParams.put("select_client_id", data.getClient_id());
        Map<String, Object> requestHeader = new HashMap<>();
        requestHeader.put("c", "Admin/AdminClient");
        requestHeader.put("a", "getStaffList");
        // Here val carries the map itself rather than a JSON string.
        requestHeader.put("val", requestParams);
        ZenviDexNet.doPostNoHandleError(content, new NetworkCallback() {
            @Override
            public void onNetworkError(int requestCode, Object result, Exception e) {
                NetworkCallbackHelper.onNetworkError(this, requestCode, result, e);
            }

            @Override
            public void networkSuccess(int requestCode, Object result) {
                MOnLineStaffDataModel mOnLineStaffDataModel = JsonUtil.parseObject(result.toString(), MOnLineStaffDataModel.class);
                if (mOnLineStaffDataModel != null && mOnLineStaffDataModel.getData() != null && mOnLineStaffDataModel.getData().getListsData() != null && mOnLineStaffDataModel.getData().getListsData().size() > 0) {
                    String default_staff_id = mOnLineStaffDataModel.getData().getListsData().get(0).getStaff_id();
                    String default_staff_name = mOnLineStaffDataModel.getData().getListsData().get(0).getStaff_name();
                    if (default_staff_id != null && !default_staff_id.isEmpty() && !default_staff_id.equals("0")) {
                        data.setDefault_staff_id(default_staff_id);
                        data.setDefault_staff_name(default_staff_name);
                    }
                }
                // The cart opens after every success, whether or not a default staff member was
                // found.
                MOnLineCartActivity.launcher.launch(getContext(), true, data);
            }

            @Override
            public void networkFailure(int requestCode, Object error) {
                ToastUtils.showToast(DhbApplication.instance, DhbApplication.instance.getString(R.string.net_error_text));
            }

            @Override
            public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
                NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
            }
        }, url, 1007, requestHeader);
    }

    @Override
    public void onNetworkError(int requestCode, Object data, Exception e) {
        NetworkCallbackHelper.onNetworkError(this, requestCode, data, e);
    }

    /**
     * Returns true and shows the sync prompt when no synced goods are stored; returns false
     * otherwise.
     */
    public boolean checkSyncRequired() {
        String saveBaseGoods = PrefsUtils.get(getActivity(), "synBaseGoods");
        if (StringUtils.isEmpty(saveBaseGoods)) {
            //如果商品同步信息为空，则让其前往同步商品
            CommonAlertDialog dialog = new CommonAlertDialog(getContext(), R.style.Translucent_NoTitle, new CodedCallback() {
                @Override
                public void callBack(int type, Object params) {
                    if (type == 1) {
                        new SyncPreviewrDialog(getContext(), R.style.MyDialog).show();
                    }
                }
            }, getString(R.string.tishi_yvm), getString(R.string.shangpinxin_yot), null, true);
            dialog.show();
            return true;
        }
        return false;
    }

    private AdapterEventCallback itemCallback = new AdapterEventCallback() {
        @Override
        public void valueChange(int position, Object value) {

        }

        @Override
        public void adapterViewClicked(int viewId, View view, Object data) {
            // The first argument reaches handleItemClick as its position.
            MOrderFragment.this.handleItemClick(viewId, view, data);
        }
    };

    /**
     * 0 is normal browsing and 1 is multi-select. handleOrderListResponse and the back callback
     * read it.
     */
    public int selectMode = 0;

    /**
     * Delivered on the main thread. It marks the row at event.position as fully paid by setting
     * its unpaid amount to "0"; -1 means no row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentEvent(PaymentEvent event) {
        if (event.position != -1) {
            orders.get(event.position).setAccount_notpaid(0 + "");
            adapter.indexOrders();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a new load cycle from the first page and stops the pull animation after 500 ms.
     */
    private Runnable refreshRunnable = () -> {
        orders.clear();
        firstLoad = true;
        loading = false;
        requestOrderList();
        new Handler().postDelayed(() -> {
            if (mRefreshListView != null)
                mRefreshListView.onRefreshComplete();
        }, 500);
    };
    /**
     * Handles the delayed retry from requestOrderList. If the view is still unbound, it records a
     * marker in preferences instead of retrying.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mRefreshListView != null) {
                requestOrderList();
            } else {
                PrefsUtils.put(getContext(), "crash_info", "mRefreshListView==null");
            }
        }

    };

    /**
     * Coalesces reloads. Calls less than 100 ms apart cancel the pending one, so only one reload
     * runs. It does nothing when the fragment is detached or after onDestroyView has cleared the
     * handler.
     */
    public void scheduleRefresh() {
        if (!isAdded()) return;
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 100);
        }
    }

    /**
     * Position -1 with no view. A String id opens order detail, or return detail for return lists.
     */
    public void onOrderClickedFromAdapter(String orderId){
        handleItemClick(-1,null,orderId);
    }

    @Override
    public void networkFailure(int requestCode, Object error) {
        // Only the list request resets state on failure; other request codes are ignored.
        switch (requestCode) {
            case 1011: {
                loading = false;
                ToastUtils.showToast(DhbApplication.instance, DhbApplication.instance.getString(R.string.net_error_text));
                break;
            }
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 1031: {
                MSubmitReturnModel mSubmitReturnModel = JsonUtil.parseObject(result.toString(), MSubmitReturnModel.class);
                if (mSubmitReturnModel != null && mSubmitReturnModel.getData() != null) {
                    //添加本地数据
                    MHomeActivity.setOfflineCartData(mSubmitReturnModel.getData().getList(), false);
                    Intent intent = new Intent(getActivity(), MNewPlaceODActivity.class);
                    intent.putExtra("client_id", mSubmitReturnModel.getData().getClient_id());
                    intent.putExtra("buyAgain", true);          // 标记被带入商品列表
                    MOrderValetActivity.isOrderMode = true;
                    // A fresh id marks this as a new order session.
                    MCartActivity.formattedUuid = UUID.randomUUID().toString();         // 标识一次新的下单
                    AppUtils.startActivityWithAnim(intent, getActivity());
                }
                break;
            }
            case 1011: {
                // Cleared before parsing, so an exception inside the handler does not block later
                // pages.
                loading = false;
                handleOrderListResponse(result.toString());
                break;
            }
            case 2079:{
                OnlineAgainOrderResult onlineAgainOrderResult = JsonUtil.parseObject(result.toString(), OnlineAgainOrderResult.class);
                CommonMCustom customer = new CommonMCustom();
                // The response's client id and name seed the customer passed to openOnlineCart.
                customer.setClient_id(onlineAgainOrderResult.getData().getOrders_info().getClient_id());
                customer.setClient_name(onlineAgainOrderResult.getData().getOrders_info().getClient_name());
                openOnlineCart(getContext(), customer);
                break;
            }
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        switch (requestCode) {
            case 1011: {
                // A denied list request shows the failure view in place of the empty view.
                mRefreshListView.setEmptyView(failView);
                break;
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_order, null);
        ButterKnife.bind(this, view);
        // Arguments are required; each factory method sets them.
        clientId = getArguments().getString("clientID");
        isReturn = getArguments().getBoolean("isReturn");
        if (getArguments().getString("order_type") == null && getArguments().getString("pay_status") == null && getArguments().getString("start_time") == null && getArguments().getString("stop_time") == null && getArguments().getString("search_content") == null) {
            hasFilterArgs = false;
        } else {
            filterParams = new HashMap<>();
            filterParams.put("order_type", getArguments().getString("order_type"));
            filterParams.put("pay_status", getArguments().getString("pay_status"));
            filterParams.put("start_time", getArguments().getString("start_time"));
            filterParams.put("stop_time", getArguments().getString("stop_time"));
            String search_content = getArguments().getString("search_content");
            // Empty search_content and search_scope are left out of the map, while the other
            // filter keys are kept even when null.
            if (search_content != null && !search_content.isEmpty()) {
                filterParams.put("search_content", search_content);
            }
            String search_scope = getArguments().getString("search_scope");
            if (search_scope != null && !search_scope.isEmpty()) {
                filterParams.put("search_scope", search_scope);
            }
            hasFilterArgs = true;
        }
        // Needed for onPaymentEvent; it is undone in onDestroyView.
        EventBusUtils.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Drops pending refreshes and retries, and the null handler makes later
            // scheduleRefresh calls do nothing.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        EventBusUtils.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the analytics page start in onResume.
        MobclickAgent.onPageEnd("MOrderFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MOrderFragment");
        // After returning from payment choice, opens the pending row's payment record when
        // AppUtils.flagFour is set, then clears the pending row.
        if (pendingPosition != -1 && AppUtils.flagFour) {
            openPayRecordDetail(adapter.getPayParams(pendingPosition));
            pendingPosition = -1;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners and footer views must exist before the first request runs.
        initViews();
        requestOrderList();
    }

    public void setFilter(Map<String, String> filterParams) {
        // Unlike setScreenMap, this hides the range tip first; the next response can show it
        // again.
        hideSearchRangeTip();
        this.filterParams = filterParams;
        scheduleRefresh();
    }

}
