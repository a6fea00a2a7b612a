/*
 * Shows the user's orders in a pull-to-refresh list, fetching them page by page and appending each
 * page to orderList, which the adapter draws from. Every server call posts through ZenviDexNet
 * with a numeric call flag, and networkSuccess dispatches each reply by that flag: 412 is an order
 * page, 427 the combined-pay statistics, 502 the filter options, 555 an order copy and 405 the
 * cart goods. Search text from OrderSearchActivity and filter params from OrderFilterDialog are
 * shared state sent with every page request. Changing either one clears the list, sets currentPage
 * and totalPages to 0, and calls requestOrderPage again. A broadcast receiver updates the row at
 * clickedPosition after payment or receipt confirmation, or reloads the list from page one.
 */
package com.rs.dhb.order.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.OrderListViewAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.CartGoodsResult;
import com.rs.dhb.order.model.CombinePayStaticsResult;
import com.rs.dhb.order.model.OrderFilterBean;
import com.rs.dhb.order.model.OrderScreeningItem;
import com.rs.dhb.order.model.SimpleOrderItem;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.redpack.RedPackManager;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.OrderFilterDialog;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.TimeUtil;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import util.StringUtils;

import data.dhb.CartManager;

/**
 * Desc: 订单列表
 */
public class OrderFragment extends DHBFragment implements NetworkCallback {
    public static final String TAG = "OrderFragment";
    View rootView;
    //显示的订单列表
    private SimpleOrderItem.OrderItem orderItem;
    //列表下拉控件
    @BindView(R.id.order_list)
    PullToRefreshListView order_listV;
    View footerView;
    //加载失败提示页面
    @BindView(R.id.order_list_load_f)
    LinearLayout failureLayout;
    @BindView(R.id.load_f_tips)
    TextView failureTips;//加载 失败提示文本
    @BindView(R.id.order_filter)
    TextView filterTV;
    @BindView(R.id.order_sch)
    RelativeLayout searchLayout;
    //搜搜内容父容器
    @BindView(R.id.order_sch_content)
    TextView searchContentV;
    //搜索提示文本
    @BindView(R.id.goodslist_sch_hint)
    TextView searchHitV;
    //所有显示订单中的各项
    private List<SimpleOrderItem.OrderData> orderList;
    private OrderListViewAdapter adapter;
    /**
     * Page number last requested. A value of 0 means no page has been requested yet, and
     * requestOrderPage turns 0 into 1 on its next call.
     */
    private int currentPage;
    /**
     * Page count derived in showOrderList from the server's total count. A value of 0 means
     * unknown, so requestOrderPage skips its last-page check.
     */
    private int totalPages;
    private String searchContent;//显示时不能直接用搜索框的空白当是否有搜索内容，因为搜索内容包含筛选内容
    /**
     * Filter keys chosen in the filter dialog. When this map is non-empty, buildDateParams returns
     * it in place of the default date range, so it is sent with both the order page and the
     * statistics request.
     */
    private Map<String, String> filterParams;
    //保存刷新是或付款后点击列表中的点记位置，方便接收事件时进行修改
    private int clickedPosition;
    //合并支付
    View combinePayView;
    TextView combinePayNumV;
    SkinTextView combinePayBtn;
    TextView combinePayNumLabelV;
    TextView combinePayPriceV;

    // 合并支付默认关闭
    private String combinePayEnabled = "F";
    private CombinePayStaticsResult.DataBean.PaymentBean paymentBean;//统计的返回结果，点击合并支付时需要用的一些参数

    /**
     * 网上支付成功后要改订单列表状态的广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            // The receiver is registered for four actions in onCreateView, and the action string
            // selects the branch.
            if (intent.getAction().equals("com.dhb.orders.pay")) {
                if (orderList == null || orderList.size() <= 0) {//能点，列表是显示的，就不会为空
                    return;
                }
                String price = intent.getStringExtra("pay_money");
                String pay_method = intent.getStringExtra("pay_method");
                if (getString(R.string.xianxiazhifu_djb).equals(pay_method)) {//线下支付不改变订单状态
                    return;
                }
                // The paid amount arrives as a string. A missing amount counts as 0, so it can
                // only match an order whose unpaid amount parses to 0.
                float pay;
                if (price != null) {
                    pay = Float.valueOf(price);
                } else {
                    pay = 0;
                }

                // The row changes only when the broadcast amount equals the order's unpaid amount
                // as floats. For example, unpaid "120.50" and pay_money "120.5" both parse to
                // 120.5 and match, while a payment of 50 against 120.5 returns early and leaves
                // the row unchanged.
                if (orderList.size() > clickedPosition) {
                    SimpleOrderItem.OrderData order = orderList.get(clickedPosition);
                    if (order.getAccount_notpaid() == null || Float.valueOf(order.getAccount_notpaid()) != pay) {//未付款金额不为0且支付成功后订单未付款金额与此次支付相等才是付款成功
                        return;
                    }
                    // Setting is_pay and notifying the adapter redraws that row without reloading
                    // the page.
                    order.setIs_pay("false");
                    adapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals("com.order.confirm.receive.good")) {
                if (orderList == null || orderList.size() <= 0) {
                    return;
                }
                // clickedPosition indexes orderList, so it is bounds-checked before use; the list
                // may have been cleared or reloaded since the tap.
                if (clickedPosition < 0 || clickedPosition >= orderList.size()) {
                    return;
                }
                // The status is written exactly as the sender supplied it, including null when the
                // extra is absent.
                String status = intent.getStringExtra("status");
                SimpleOrderItem.OrderData order = orderList.get(clickedPosition);
                order.setStatus(status);
                adapter.notifyDataSetChanged();
            } else if (intent.getAction().equals("shoppingcar.to.oderok")) {
                // The cart-to-order and red-pack broadcasts both discard the loaded pages. Because
                // currentPage is 0, requestOrderPage restarts from page 1 and also re-requests the
                // combined-pay statistics when that feature is on.
                currentPage = 0;
                totalPages = 0;
                if (orderList != null && orderList.size() > 0) {
                    orderList.clear();
                    adapter.notifyDataSetChanged();
                }
                requestOrderPage();
            } else if (intent.getAction().equals("red_pack_local_broad_cast")) {
                currentPage = 0;
                totalPages = 0;
                if (orderList != null && orderList.size() > 0) {
                    orderList.clear();
                    adapter.notifyDataSetChanged();
                }
                requestOrderPage();
            }
        }
    };
    /**
     * The runtime type of item decides the action: a String opens the order detail, an OrderData
     * opens payment, and a Map asks for confirmation and then copies the order.
     */
    private AdapterEventCallback itemClickCallback = new AdapterEventCallback() {
        @Override
        public void adapterViewClicked(int position, View v, Object item) {
            /**
             *      跳转订单详情    点击的是加号   去支付订单
             */
            if (item instanceof String) {//String是点击订单详情
                // The position is stored before leaving so the receiver can patch this row when a
                // broadcast comes back.
                clickedPosition = position;
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                intent.putExtra("orderid", item.toString());
                AppUtils.startActivityWithAnim(intent, getActivity());
            } else if (item instanceof SimpleOrderItem.OrderData) {//点击的是加号
                SimpleOrderItem.OrderData order = (SimpleOrderItem.OrderData) item;
                clickedPosition = position;
                Intent intent = new Intent(getActivity(), PayMethodChoiceActivity.class);
                intent.putExtra("from", "OrderFragment");
                intent.putExtra("type", "pay");
                intent.putExtra("orderid", order.getOrders_id());
                intent.putExtra("orderNum", order.getOrders_num());
                intent.putExtra("delivery_date", order.getDelivery_date());
                // The unpaid amount is sent as the price. The pay broadcast later compares its
                // pay_money against this same field of the clicked order.
                intent.putExtra("price", order.getAccount_notpaid());
                intent.putExtra("is_red", order.isRed());
                intent.putExtra("red_describle", order.getRedDescrible());
                intent.putExtra("orders_type", order.getOrders_type());
                AppUtils.startFragmentForResultWithAnim(intent, OrderFragment.this, 110);
            } else if (item instanceof Map) {  //点击的是再来一单
                DialogFactory.showSimpleDialog(getContext(), new DHBDialog.ButtonClickListener() {
                    @Override
                    public void onNegativeClick(DHBDialog dialog, View view, Object obj) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick(DHBDialog dialog, View view, Object obj) {
                        // The map is expected to carry the id under "order_id"; a missing key
                        // passes null to copyOrder.
                        Map<String, String> orderMap = (Map<String, String>) item;
                        String orderid = orderMap.get("order_id");
                        copyOrder(orderid);
                        dialog.dismiss();
                    }

                }, getString(R.string.zaiciding_hpr)).show();
            }
        }

        @Override
        public void valueChange(int position, Object value) {

        }
    };
    /**
     * Replaces filterParams with the map returned by the dialog, then reloads from page one so the
     * new filters apply to every page.
     */
    private CodedCallback filterCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object obj) {
            filterParams = (Map<String, String>) obj;
            if (orderList != null && orderList.size() > 0) {
                orderList.clear();
                adapter.notifyDataSetChanged();
            }
            currentPage = 0;
            totalPages = 0;
            requestOrderPage();
        }
    };
    /**
     * Acts as a flag: 0 means no footer has been added, and it becomes 1 once one is. It keeps the
     * footer and toast from being added again on repeated last-page calls, and it is reset to 0
     * only when the footer is removed.
     */
    private int footerShownCount = 0;
    /**
     * Sent to the server as "step" and used as the divisor when totalPages is computed.
     */
    private int pageSize = 10;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgm_order, null);
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        // The combined-payment switch must be read before initView, because initView uses it to
        // decide whether to add the combined-pay header.
        if (appConfig != null && appConfig.getOrder_set() != null && DhbApplication.appConfig.getOrder_set().getIs_combined_payment() != null)
            combinePayEnabled = DhbApplication.appConfig.getOrder_set().getIs_combined_payment();
        // Binding has to happen before initView, which uses the bound views.
        ButterKnife.bind(this, rootView);
        initView();
        // The adapter field outlives the view, so a recreated view gets the existing adapter
        // reattached.
        if (adapter != null) {
            order_listV.setAdapter(adapter);
        }
        // All four actions share one receiver instance. The single unregisterReceiver call in
        // onDestroy removes every one of these registrations.
        registerAppReceiver("com.dhb.orders.pay");
        registerAppReceiver("com.order.confirm.receive.good");
        registerAppReceiver("shoppingcar.to.oderok");
        registerAppReceiver("red_pack_local_broad_cast");
        // The same reset runs before every full reload: clear the rows, zero the page counters,
        // then request page 1.
        currentPage = 0;
        totalPages = 0;
        if (orderList != null && orderList.size() > 0) {
            orderList.clear();
            adapter.notifyDataSetChanged();
        }
        requestOrderPage();
        return rootView;
    }

    private void registerAppReceiver(String action) {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        getActivity().registerReceiver(receiver, new IntentFilter(action),
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not registered, so the exception is
            // caught and only logged.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RedPackManager.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart(TAG);
        super.onResume();
    }

    /**
     * 请求复制订单列表  POST
     */
    private void copyOrder(String orderid) {
        // Posts the DingHuo/ordersCopy action with the order id as JSON in "val". The reply
        // arrives under flag 555; if it reports success, the cart goods are fetched (flag 405) and
        // then the cart screen opens.
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("orders_id", orderid);
        Map<String, String> map = new HashMap<>();
        map.put("c", "DingHuo");
        map.put("a", "ordersCopy");
        String json = JsonUtil.mapToJsonString(params);
        map.put("val", json);
        ZenviDexNet.doPostWithHandleError(this, url, 555, map);
    }

    /**
     * 统计合并支付的订单数和价格
     */
    private void requestCombinedStatistics() {
        // Sends the same "content" and date params as the order page request, so the statistics
        // are built from the same search and filter. The reply arrives under flag 427.
        String url = C.BaseUrl;

        Map<String, String> value = new HashMap<>();

        value.put("skey", AppUtils.extraStringOne);
        value.put("content", searchContent);
        value.putAll(buildDateParams());
        Map<String, String> hash = new HashMap<>();

        hash.put("c", "DingHuo");
        hash.put("a", "getCombinedStatistics");

        String val = JsonUtil.mapToJsonString(value);
        hash.put("val", val);
        ZenviDexNet.doPostWithHandleError(this, url, 427, hash);
    }

    /**
     * 构建上传的时间范围数据
     *
     * @return 放好数据的map
     */
    private Map<String, String> buildDateParams() {
        // Returns the filterParams object itself, not a copy, so anything that changes the
        // returned map also changes the active filter.
        if (filterParams != null && filterParams.size() > 0) {
            return filterParams;
        }
        Map<String, String> value = new HashMap<>();
        Calendar ca = Calendar.getInstance();
        // 获取今天的日期，计算好开始时间，必传
        Calendar before = TimeUtil.INSTANCE.shiftYears(ca, -1);
        // Calendar.MONTH is zero-based, hence the +1. Month and day are not zero-padded, so a
        // single-digit month or day is written as one digit.
        String startTime = before.get(Calendar.YEAR) + "-"
                + (before.get(Calendar.MONTH) + 1) + "-"
                + before.get(Calendar.DAY_OF_MONTH);
        String endTime = ca.get(Calendar.YEAR) + "-"
                + (ca.get(Calendar.MONTH) + 1) + "-"
                + ca.get(Calendar.DAY_OF_MONTH);
        value.put("begin_date", startTime);
        value.put("end_date", endTime);
        return value;
    }

    /**
     * 展示列表，分页加载
     */
    private void showOrderList(SimpleOrderItem.OrderItem orderItem) {
        // The new page is appended to the accumulated list, and the adapter is created only when
        // the first page arrives.
        this.orderItem = orderItem;
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        orderList.addAll(orderItem.getList());
        if (adapter == null) {
            adapter = new OrderListViewAdapter(getActivity(), orderList, itemClickCallback);
            order_listV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            adapter.buildOrdersByNum();
        }
        // After this call, orderItem holds the full accumulated list rather than just the page
        // that arrived.
        this.orderItem.setList(orderList);
        // This is a ceiling division. For example, a count of 25 gives 25 % 10 = 5, so 25 / 10 + 1
        // = 3 pages, while a count of 30 gives exactly 3. A non-numeric count throws
        // NumberFormatException.
        totalPages = Integer.parseInt(orderItem.getCount()) % pageSize == 0 ?
                Integer.parseInt(orderItem.getCount()) / pageSize :
                Integer.parseInt(orderItem.getCount()) / pageSize + 1;
        if (orderList.size() == 0) {//订单为零为什么不显示？
            if (footerShownCount == 0) {
                footerShownCount++;
                ToastUtils.showToast(getContext(), "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");//比较笨的一种方式
                footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_layout, null);
                bindBackToTop(footerView);
                // The footer is added after the next layout pass, so the list's child count, less
                // its headers, reflects the
                // rows actually on screen. It is only added when not every order fits, i.e. when
                // the list scrolls and back-to-top is useful. The listener removes itself, so this
                // runs once.
                order_listV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (order_listV.getRefreshableView().getChildCount() - order_listV.getRefreshableView().getHeaderViewsCount() < orderList.size()) {
                            order_listV.getRefreshableView().addFooterView(footerView);
                        }
                        order_listV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
                LoadingDialog.dismiss();
            }
        } else if (totalPages == 1 || currentPage == totalPages) {
            if (footerShownCount == 0) {
                footerShownCount++;
                footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_layout, null);
                bindBackToTop(footerView);
                order_listV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (order_listV.getRefreshableView().getChildCount() - order_listV.getRefreshableView().getHeaderViewsCount() < orderList.size()) {
                            order_listV.getRefreshableView().addFooterView(footerView);
                        }
                        order_listV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        } else {
            // More pages remain, so any footer from an earlier last-page state is removed and the
            // counter is reset, which lets a footer be added again later.
            if (footerView != null) {
                order_listV.getRefreshableView().removeFooterView(footerView);
                footerShownCount = 0;
                footerView = null;
            }
        }
        LoadingDialog.dismiss();
        com.orhanobut.logger.Logger.d("listView is show now? ", order_listV.isShown() + "");
    }

    /**
     * 自己编的当列表有缺陷时，点击返回顶部
     */
    private void bindBackToTop(View footerView) {
        if (footerView != null) {
            View backTop = footerView.findViewById(R.id.back_top);
            backTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListView listView = order_listV.getRefreshableView();
                    if (listView != null) {
                        // Scrolls the inner ListView, not the pull-to-refresh wrapper, back to its
                        // first row.
                        listView.smoothScrollToPosition(0);
                    }
                }
            });
        }
    }

    /**
     * 请求购物车商品，给进去购物车添加清单使用
     */
    private void requestCartGoods() {
        // Fetches the cart contents under flag 405. Its reply handler clears the local cart cache
        // and opens the cart screen.
        LoadingDialog.show(getActivity(),"\u52a0\u8f7d\u4e2d...");
        String url = C.BaseUrl;
        Map<String, String> value = new HashMap<String, String>();
        value.put("skey", AppUtils.extraStringOne);
        Map<String, String> hash = new HashMap<String, String>();
        hash.put("c", "DingHuo");
        hash.put("a", "CartDataGoods");
        String val = JsonUtil.mapToJsonString(value);
        hash.put("val", val);
        ZenviDexNet.doPostWithHandleError(this, url, 405, hash);
    }


    /**
     * 分页请求订单列表
     */
    private void requestOrderPage() {
        // Decides which page to fetch. A currentPage of 0 becomes 1 and also triggers the
        // statistics request. Otherwise, once totalPages is known, the page advances by one until
        // the last page. If currentPage is set but totalPages is still 0 because no page has been
        // answered yet, the same page number is sent again.
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        if (currentPage == 0) {// 至少大于0
            currentPage = 1;//开始为零，并且当成功加载完后还停留在0，则发服务器为1
            if ("T".equals(combinePayEnabled)) {
                requestCombinedStatistics();
            }
        } else if (totalPages != 0) {//currentPage>=1&&totalPages>=1
            // For example, with totalPages 3 and currentPage 3, the toast and footer appear once
            // and no request is sent. With currentPage 2, the next request asks for page 3.
            if (currentPage >= totalPages) {
                if (footerShownCount == 0) {
                    footerShownCount++;
                    ToastUtils.showToast(getContext(), "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                    footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_layout, null);
                    bindBackToTop(footerView);
                    // This path adds the footer immediately, unlike showOrderList, which waits for
                    // a layout pass.
                    order_listV.getRefreshableView().addFooterView(footerView);
                }
                LoadingDialog.dismiss();
                return;
            } else {
                currentPage++;
            }
        }
        Map<String, String> value = new HashMap<String, String>();
        value.put("skey", AppUtils.extraStringOne);
        // The page number and page size go in as strings inside the JSON "val", together with the
        // search text and the date or filter params.
        value.put("page", currentPage + "");
        value.put("step", pageSize + "");
        value.put("content", searchContent);
        value.putAll(buildDateParams());
        Map<String, String> hash = new HashMap<String, String>();
        hash.put("c", "DingHuo");
        hash.put("a", "ordersList");
        String val = JsonUtil.mapToJsonString(value);
        hash.put("val", val);
        ZenviDexNet.doPostWithHandleError(this, url, 412, hash);
    }

    /**
     * 请求筛选项
     */
    private void requestScreening() {
        // The reply (flag 502) is cached in prefs under "order_screening", so later taps on the
        // filter button open the dialog without a network call.
        LoadingDialog.show(getContext(), " ");
        String url = C.BaseUrl;
        Map<String, String> value = new HashMap<String, String>();
        value.put("skey", AppUtils.extraStringOne);
        Map<String, String> hash = new HashMap<String, String>();
        hash.put("c", "DingHuo");
        hash.put("a", "ordersScreening");
        String val = JsonUtil.mapToJsonString(value);
        hash.put("val", val);
        ZenviDexNet.doPostWithHandleError(this, url, 502, hash);
    }

    /**
     * listview各种状态的改变
     */
    private void initView() {
        searchLayout.setOnClickListener(new OrderClickListener());
        filterTV.setOnClickListener(new OrderClickListener());
        searchContentV.setOnClickListener(new OrderClickListener());
        // Reaching the last row asks for the next page. requestOrderPage itself stops at the last
        // page.
        order_listV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                requestOrderPage();
            }
        });
        order_listV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后刷新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 刷新页面
                resetOrders();
                // Refresh clears the list and loads page 1. The spinner is stopped after 500 ms
                // whether or not the response has arrived.
                requestOrderPage();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        order_listV.onRefreshComplete();
                    }
                }, 500);
            }

        });
        // 定义合并支付主布局
        combinePayView = getActivity().getLayoutInflater().inflate(R.layout.combined_pay, order_listV.getRefreshableView(), false);
        combinePayBtn = (SkinTextView) combinePayView.findViewById(R.id.order_combine_pay_btn);
        combinePayPriceV = (TextView) combinePayView.findViewById(R.id.order_combine_pay_price);
        combinePayNumV = (TextView) combinePayView.findViewById(R.id.order_combine_pay_num);
        combinePayNumLabelV = (TextView) combinePayView.findViewById(R.id.order_combine_pay_num_label);
        // The header and its click handler are added only when combined payment is "T" and the
        // sub-account balance-deposit feature is not "T". Otherwise the view is inflated but never
        // shown.
        if ("T".equals(combinePayEnabled)
                && !"T".equals(ConfigHelper.clientCompanyFeature().getClient_subaccount_balancedeposit())) {//子账户可用前台余额直接跳过直接跳过
            combinePayView.setVisibility(View.VISIBLE);
            combinePayBtn.setOnClickListener(new OrderClickListener());
            order_listV.getRefreshableView().addHeaderView(combinePayView);
        }
    }

    /**
     * 还原已请求到的订单列表
     */
    private void resetOrders() {
        // Same reset as the inline ones elsewhere, except that it does not reload; the refresh
        // listener calls requestOrderPage afterwards.
        if (orderList != null && orderList.size() > 0) {
            orderList.clear();
            adapter.notifyDataSetChanged();
        }
        currentPage = 0;
        totalPages = 0;
    }

    @Override
    public void networkSuccess(int callFlag, Object jsonObj) {
        switch (callFlag) {
            case 412:
                SimpleOrderItem orderItem = JsonUtil.parseObject(jsonObj.toString(), SimpleOrderItem.class);
                if (orderItem != null) {//不判断是什么数据间接造成程序崩溃
                    // An empty page on any request hides the list and shows the failure layout.
                    // The first message is chosen only when neither a filter nor a search is set;
                    // an empty-string search still counts as set, because only null is checked.
                    if (orderItem.getData().getList().size() == 0) {
                        LoadingDialog.dismiss();
                        failureLayout.setVisibility(View.VISIBLE);
                        order_listV.setVisibility(View.GONE);
                        if ((filterParams == null || filterParams.size() <= 0) && searchContent == null) {
                            failureTips.setText("\u60a8\u8fd8\u6ca1\u6709\u8ba2\u5355");
                        } else {
                            failureTips.setText("\u65e0\u76f8\u5173\u8ba2\u5355");
                        }
                    } else {
                        order_listV.setVisibility(View.VISIBLE);
                        failureLayout.setVisibility(View.GONE);
                        showOrderList(orderItem.getData());
                    }
                } else {
                    // An unparsable reply only closes the loading dialog and leaves the list
                    // unchanged.
                    LoadingDialog.dismiss();
                }
                break;
            case 427:
                CombinePayStaticsResult csr = JsonUtil.parseObject(jsonObj.toString(), CombinePayStaticsResult.class);
                paymentBean = csr.getData().getPayment();
                // When is_clicked is true, the count and unpaid total are shown and the button is
                // enabled with the orange skin. Otherwise zeros are shown and the button is
                // disabled and grey.
                if (paymentBean.isIs_clicked()) {
                    combinePayNumV.setText(paymentBean.getOblig_count());
                    combinePayPriceV.setText(CommonUtil.getSpanPrice(paymentBean.getAccount_notpaid(), R.dimen.dimen_18_dip));
                    combinePayBtn.setEnabled(true);
                    combinePayBtn.setSkinBackground("corner_rect_bg", R.drawable.button_gradient_round_bg_orange);
                } else {
                    combinePayNumV.setText("0");
                    combinePayPriceV.setText(CommonUtil.getSpanPrice("0.00", R.dimen.dimen_18_dip));
                    combinePayBtn.setEnabled(false);
                    combinePayBtn.setBackgroundColor(getResources().getColor(R.color.gray1));
                }
                break;
            case 502:
                // The raw JSON is cached before parsing, so the filter button's cached path parses
                // exactly this string.
                PrefsUtils.putString(getContext(), "order_screening", jsonObj.toString());
                OrderScreeningItem item = JsonUtil.parseObject(jsonObj.toString(), OrderScreeningItem.class);
                // The current filterParams is passed with filterCallback, which receives the
                // chosen map and reloads the list.
                OrderFilterDialog dialog = new OrderFilterDialog(item.getData(), filterCallback, filterParams, getContext(), R.style.Translucent_NoTitle);
                dialog.setWindowAnimationStyle(R.style.dialog_anim);
                dialog.show();
                break;
            case 555:
                try {
                    // A true "is_success" inside "data" continues to requestCartGoods; false shows
                    // the failure toast. JSON errors are only logged.
                    JSONObject json = new JSONObject(jsonObj.toString());
                    JSONObject jdata = json.getJSONObject("data");
                    if (jdata.getBoolean("is_success")) {
                        requestCartGoods();
                    } else {
                        ToastUtils.showToast(getContext(), getString(R.string.tijiaoshibai_d9h));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 405:
                CartGoodsResult result = JsonUtil.parseObject(jsonObj.toString(), CartGoodsResult.class);
                // A reply without cart data stops here without opening the cart.
                if (result == null || result.getData() == null || result.getData().getCart() == null) {
                    break;
                }
                // The local cart cache is cleared before the cart screen opens.
                CartManager.clearCache();
                ToastUtils.showToast(getContext(), getString(R.string.tijiaochenggong_csk));
                Intent intent = new Intent(getActivity(), NewCartActivity.class);
                AppUtils.startActivityWithAnim(intent, getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void networkFailure(int callFlag, Object error) {

    }

    @Override
    public void onNetworkError(int callFlag, Object error, Exception e) {
        // Error and permission handling are delegated to the shared helper.
        NetworkCallbackHelper.onNetworkError(this, callFlag, error, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100, the search screen started by startSearch, is handled here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                searchContent = data.getStringExtra("search");
                updateSearchHint(searchContent);
                if (orderList != null && orderList.size() > 0) {
                    orderList.clear();
                    adapter.notifyDataSetChanged();
                }
                // The search replaces any filter. A null filterParams makes buildDateParams fall
                // back to the default date range.
                filterParams = null;
                currentPage = 0;
                totalPages = 0;
                requestOrderPage();
            }
        }
    }

    /**
     * Shows the search text chip when there is text; a null or empty string shows the hint
     * instead.
     */
    private void updateSearchHint(String searchStr) {
        if (!TextUtils.isEmpty(searchStr)) {
            searchContentV.setVisibility(View.VISIBLE);
            searchContentV.setText(searchStr);
            searchHitV.setVisibility(View.GONE);
        } else {
            searchContentV.setVisibility(View.GONE);
            searchHitV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One class handles every click in the header and search bar by switching on the view id. Each
     * registration creates its own instance, but the class holds no state.
     */
    private class OrderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.order_sch_content:
                    // Tapping the shown search text clears both the search and the filter and
                    // reloads. Clearing the map has the same effect on buildDateParams as setting
                    // it to null.
                    searchContent = null;
                    searchContentV.setVisibility(View.GONE);
                    searchHitV.setVisibility(View.VISIBLE);
                    if (orderList != null && orderList.size() > 0) {
                        orderList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (filterParams != null) {
                        filterParams.clear();
                    }
                    currentPage = 0;
                    totalPages = 0;
                    requestOrderPage();
                    break;
                case R.id.order_sch:
                    startSearch();
                    break;
                case R.id.order_filter://筛选
                    String screeningString = PrefsUtils.getString(getContext(), "order_screening");
                    // The network is used only when nothing is cached; otherwise the dialog is
                    // built from the cached JSON.
                    if (StringUtils.isEmpty(screeningString)) {
                        requestScreening();
                    } else {
                        OrderScreeningItem item = JsonUtil.parseObject(PrefsUtils.getString(getContext(), "order_screening"), OrderScreeningItem.class);
                        OrderFilterDialog dialog = new OrderFilterDialog(item.getData(), filterCallback, filterParams, getContext(), R.style.Translucent_NoTitle);
                        dialog.setWindowAnimationStyle(R.style.dialog_anim);
                        dialog.show();
                    }
                    break;
                case R.id.order_combine_pay_btn:
                    // paymentBean stays null until the first statistics reply (flag 427) has been
                    // handled.
                    if (paymentBean == null) {
                        return;
                    }
                    // 跳转合并支付页面，合并支付
                    Intent intent = new Intent(getActivity(), OrderCombinePayActivity.class);
                    OrderFilterBean filterInfo = new OrderFilterBean();
                    filterInfo.setScContent(searchContent);
                    filterInfo.setOrderNum(paymentBean.getOblig_count());
                    filterInfo.setOrderPrice(paymentBean.getAccount_notpaid());
                    // When a filter is active, this is the live filterParams map, not a copy.
                    filterInfo.setP_map(buildDateParams());

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("orders_filter", filterInfo);
                    intent.putExtras(bundle);
                    AppUtils.startActivityWithAnim(intent, OrderFragment.this.getActivity());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 开始搜索
     */
    private void startSearch() {
        Intent intent = new Intent(getActivity(), OrderSearchActivity.class);
        // Request code 100 is the one onActivityResult matches to read the "search" extra.
        AppUtils.startFragmentForResultWithAnim(intent, OrderFragment.this, 100);
    }
}
