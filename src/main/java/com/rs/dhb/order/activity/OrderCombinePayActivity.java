/*
 * Lists unpaid orders that match a filter passed in the launching intent, lets the user choose
 * which to pay together, and sends that choice to the presenter. onCreate binds the views,
 * initView wires the listeners, and initData seeds the footer with the filter's total count and
 * amount before asking the presenter for page one. The presenter answers through onOrdersLoaded,
 * which builds or extends the adapter, and through goToPayMethodChoice after the pay button's
 * statistics request returns. Selection is held as a mode flag plus per-item checked flags, and
 * the footer's running count and amount change only by signed deltas through updateSummary.
 */
package com.rs.dhb.order.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.rs.dhb.config.DebugConfig;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.daggerbase.BasePresenterActivity;
import com.rs.dhb.daggerbase.PresenterComponent;
import com.rs.dhb.order.adapter.CombinePayListAdapter;
import com.rs.dhb.order.model.OrderFilterBean;
import com.rs.dhb.order.model.SimpleOrderItem;
import com.rs.dhb.order.presenter.OrderPaymentPresenter;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.SkinManager;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import contract.OrderCombineView;
import number.NumberUtils;
import prefs.ToastUtils;

/**
 * 订单合并支付
 */
public class OrderCombinePayActivity extends BasePresenterActivity implements View.OnClickListener, OrderCombineView {

    public static final String TAG = "OrderCombinePayActivity";
    @Inject
    public OrderPaymentPresenter orderPresenter;
    @BindView(R.id.header_back)
    ImageButton backBtn;
    @BindView(R.id.header_title)
    TextView titleTv;
    @BindView(R.id.order_combine_pay_refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.order_combine_pay_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.order_combine_pay_select_all)
    ImageButton selectAll;
    @BindView(R.id.order_combine_pay_select_num)
    TextView selectNumTv;
    @BindView(R.id.order_combine_pay_select_price)
    TextView selectPriceTv;
    @BindView(R.id.order_combine_pay_ll1)
    LinearLayout selectAllLayout;
    @BindView(R.id.order_combine_pay_ll2)
    LinearLayout toPayLayout;
    @BindView(R.id.no_data_layout)
    LinearLayout nodata;
    private CombinePayListAdapter adapter;
    private List<SimpleOrderItem.OrderData> orderList;
    private OrderFilterBean filterBean;
    /**
     * Page requested next; 1 makes onOrdersLoaded build the list and adapter rather than append.
     */
    private int pageNum = 1;
    /**
     * Running count and amount shown in the footer. They change only by the signed deltas passed
     * to updateSummary, so they start at zero and initData fills them.
     */
    private int selectedCount = 0;
    private double selectedPrice = 0f;
    /**
     * Totals for every order matching the filter, parsed from the intent; used to restore the
     * footer when select-all turns on, however many pages are loaded.
     */
    private int totalOrderNum = 0;
    private double totalPrice = 0f;
    /**
     * Selection mode: true pays every matching order except the unchecked ones, false pays only
     * the checked ones. It starts true, so loaded items come in checked.
     */
    private boolean allSelected = true;
    /**
     * Set once the presenter reports the last page.
     */
    private boolean isEnd = false;

    // 获取已选订单ids
    private String getCheckedOrderIds() {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < orderList.size(); index++) {
            // An order counts when its checked flag differs from the mode. In select-all mode this
            // gathers unchecked orders to exclude, otherwise checked orders to include; with
            // checked, checked, unchecked and select-all on, only the third id is returned.
            if (orderList.get(index).is_Checked() != allSelected) {
                sb.append(orderList.get(index).getOrders_id());
                sb.append(",");
            }
        }
        // Drops the trailing comma; when nothing matched, an empty string is returned.
        if (sb.lastIndexOf(",") != -1) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }

        return sb.toString();
    }

    // 获取已选订单号s
    private String getCheckedOrderNums() {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < orderList.size(); index++) {
            // Same rule as getCheckedOrderIds, so both strings name the same orders in the same
            // order.
            if (orderList.get(index).is_Checked() != allSelected) {
                sb.append(orderList.get(index).getOrders_num());
                sb.append(",");
            }
        }
        if (sb.lastIndexOf(",") != -1) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }

        return sb.toString();
    }

    // 给每个item赋予选中
    private void setItemsChecked(List<SimpleOrderItem.OrderData> orderList) {
        // New pages take the current mode as their checked state, so under select-all they count
        // as included without touching the footer, which already holds the filter totals.
        if (orderList != null && orderList.size() != 0) {
            for (SimpleOrderItem.OrderData item : orderList) {
                item.setChecked(allSelected);
            }
        }
    }

    private void loadOrders() {
        // Results arrive later in onOrdersLoaded, which reads pageNum to decide between building
        // and appending.
        orderPresenter.requestUnpaidOrders(filterBean.getP_map(), filterBean.getScContent(), pageNum);
    }

    private void initData() {
        //获取到所有filter
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            filterBean = mBundle.getParcelable("orders_filter");
            totalOrderNum = Integer.parseInt(filterBean.getOrderNum());
            // Thousands separators are stripped first, so "1,250.00" parses to 1250.0. With no
            // extras bundle, filterBean stays null and nothing is loaded.
            totalPrice = Double.parseDouble(filterBean.getOrderPrice().replace(",", ""));
            updateSummary(totalOrderNum, totalPrice);
            //查询后台
            loadOrders();
        }
    }

    private void initView() {
        backBtn.setOnClickListener(this);
        toPayLayout.setOnClickListener(this);
        selectAll.setSelected(allSelected);
        selectAll.setOnClickListener(this);
        //设置标题
        titleTv.setText(getString(R.string.order_combine_pay_title));
        // 自定义底部
        refreshLayout.setBottomView(new LoadingView(this));
        // Pull-to-refresh is off, so load-more is what drives paging.
        refreshLayout.setEnableRefresh(false);
        // 刷新监听
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                resetAndReload();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadNextPage();
            }
        });
        // Posted so the header is cleared after the current setup pass on the UI thread.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderView(null);
            }
        });
        recyclerView.setLayoutManager(new DHBLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void loadNextPage() {
        pageNum++;
        loadOrders();
    }

    private void resetAndReload() {
        orderList.clear();
        // Nulling the list and adapter makes the page-one branch of onOrdersLoaded rebuild both.
        orderList = null;
        adapter = null;
        pageNum = 1;
        loadOrders();
    }

    // 全选切换全部
    private void updateSelectAll(boolean isSelected) {
        // 设置全选
        selectAll.setSelected(isSelected);

        // Turning select-all on zeroes the running values and adds the filter totals. Turning it
        // off subtracts the current values from themselves, so 5 orders and 300.0 become 0 and
        // 0.0, which also disables the pay button.
        if (isSelected) {
            // 重置为0，再加上全部
            selectedCount = 0;
            selectedPrice = 0f;
            updateSummary(totalOrderNum, totalPrice);
        } else {
            //做减法
            updateSummary(-selectedCount, -selectedPrice);
        }
    }

    private void showEmptyView() {
        selectAllLayout.setVisibility(View.GONE);
        toPayLayout.setVisibility(View.GONE);
        nodata.setVisibility(View.VISIBLE);
    }

    @Override
    public void goToPayMethodChoice(String unPayOrderCount,
                                    String price,
                                    String orderNum,
                                    String orderId) {
        // Closes the dialog that onClick opened when the statistics request began, then opens the
        // pay method screen with the presenter's figures.
        LoadingDialog.dismiss();
        Intent intent = new Intent(this, PayMethodChoiceActivity.class);
        intent.putExtra("from", "OrderCombinePayActivity");
        intent.putExtra("type", "pay");
        intent.putExtra("unPayOrderCount", unPayOrderCount);
        intent.putExtra("orderid", orderId);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("price", price);
        AppUtils.startActivityWithAnim(intent, this);
    }

    @Override
    public void onSuccess(int type, Object object) {
        switch (type) {
            // Both codes show a request-failed toast; 429 also closes the loading dialog.
            case 428:
                ToastUtils.show(OrderCombinePayActivity.this, getString(R.string.request_fail));
                break;
            case 429:
                LoadingDialog.dismiss();
                ToastUtils.show(OrderCombinePayActivity.this, getString(R.string.request_fail));
                break;
        }

        // Logged only when DebugConfig.debug is set.
        if (DebugConfig.debug)
            Log.e(TAG, "netWorkRequestFailed: " + object.toString());
    }

    @Override
    public void onFailure(int type, Object object) {

    }

    @Override
    public void injectComponent(PresenterComponent presenterComponent) {
        // Hands this activity to the component so that orderPresenter gets filled.
        presenterComponent.injectOrderCombinePay(this);
    }

    /**
     * 更新汇总价格和数量
     */
    public void updateSummary(int num, double price) {
        selectedCount += num;
        selectedPrice = NumberUtils.add(selectedPrice, price);
        selectNumTv.setText(String.format(getString(R.string.order_count), "" + selectedCount));
        selectPriceTv.setText(CommonUtil.getSpanPrice(String.valueOf(selectedPrice), R.dimen.dimen_18_dip));
        // A zero or negative amount disables and greys the pay button. Otherwise the skin's
        // "rect_bg" drawable is used, falling back to the orange gradient.
        if (selectedPrice <= 0) {
            toPayLayout.setEnabled(false);
            toPayLayout.setBackgroundColor(getResources().getColor(R.color.gray1));
        } else {
            toPayLayout.setEnabled(true);
            Drawable drawable0 = SkinManager.getInstance().drawableMap.get("rect_bg");
            if (drawable0 == null)
                drawable0 = getResources().getDrawable(R.drawable.button_gradient_bg_orange);
            toPayLayout.setBackground(drawable0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.header_back:
                finish();
                break;
            // 确定
            case R.id.order_combine_pay_ll2:
                // The mode sent to the presenter is "2" with select-all on and "1" otherwise; the
                // order lists that follow are exclusions or inclusions to match.
                String payType = allSelected ? "2" : "1";

                String nums = getCheckedOrderNums();
                if ("".equals(nums)) {//没有选中nums
                    // When no order differs from the mode, the type is blanked. For example,
                    // select-all with nothing unchecked sends an empty type and empty lists.
                    payType = "";
                }
                LoadingDialog.show(this, "");
                orderPresenter.requestPayStatistics(filterBean.getScContent(),
                        filterBean.getP_map(),
                        payType,
                        nums,
                        getCheckedOrderIds());
                break;
            // 全选
            case R.id.order_combine_pay_select_all:
                // The new mode is the opposite of the button's current look. An item deselect may
                // have cleared that look while allSelected stayed true.
                allSelected = !selectAll.isSelected();
                // 更新全选状态
                updateSelectAll(allSelected);
                // The adapter is null until a non-empty first page arrives.
                if (adapter != null) {
                    // 选中所有子控件
                    adapter.setAllChecked(allSelected);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before initView and initData, since initData writes the footer text.
        setContentView(R.layout.activity_order_combine_pay);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * 查询后台信息的回调
     */
    @Override
    public void onOrdersLoaded(SimpleOrderItem.OrderItem orders) {
        List<SimpleOrderItem.OrderData> data = orders.getList();
        setItemsChecked(data);
        if (pageNum == 1) {// 第一页来，有可能一个数据也没有
            // An empty first page shows the no-data view and returns before the load-more spinner
            // is finished.
            if (data.size() == 0) {
                showEmptyView();
                return;
            }
            orderList = orders.getList();// 数据集合
            adapter = new CombinePayListAdapter(orderList);
            adapter.setListener(new CombinePayListAdapter.SelectionListener() {
                // Called by the adapter when every item is selected. It restores the filter totals
                // only if select-all mode is on or all pages are loaded; otherwise item clicks
                // keep the footer.
                @Override
                public void onAllSelected() {
                    // 全选
                    if (allSelected || isEnd) updateSelectAll(true);
                }

                @Override
                public void onItemSelected(boolean isSelected, int itemPosition) {
                    // The order's unpaid amount is the delta. A deselect subtracts one order and
                    // that amount, and unlights the select-all button without changing the mode
                    // flag.
                    double price = Double.parseDouble(orderList.get(itemPosition).getAccount_notpaid());
                    if (isSelected) {
                        updateSummary(1, price);
                    } else {
                        updateSummary(-1, -price);
                        // 反选
                        selectAll.setSelected(isSelected);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else if (data.size() != 0) {
            // After a reset, a fresh list and adapter are made before appending.
            if (orderList == null) {
                orderList = new ArrayList<>();
                adapter = new CombinePayListAdapter(orderList);
            }
            orderList.addAll(orders.getList());
            // The start index is the old size, so with 20 loaded and 10 new, rows 20 to 29 are
            // announced.
            adapter.notifyItemRangeInserted(orderList.size() - data.size(), data.size());
        }
        refreshLayout.finishLoadmore();
        // On the last page, load-more is disabled; the no-more-data toast shows only if more than
        // one page was fetched.
        if (orders.getIs_end()) {
            isEnd = true;
            refreshLayout.setEnableLoadmore(false);
            if (pageNum > 1) {
                ToastUtils.show(OrderCombinePayActivity.this, getString(R.string.no_more_data));
            }
        }
    }
}
