/*
 * Sends the two merged-payment requests and routes their replies to the view. Each request builds
 * a map of business values and serializes it to JSON under "val", with "c" and "a" naming the
 * server action. It then posts the map to C.BaseUrl tagged with a method code, and parseData
 * switches on that code. parseData relies on requestPayStatistics having stored the selected
 * numbers and ids, which it passes to goToPayMethodChoice along with the server's figures.
 */
package com.rs.dhb.order.presenter;

import android.app.Activity;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.daggerbase.BasePresenter;
import com.rs.dhb.order.model.CombinePayStaticsResult;
import com.rs.dhb.order.model.SimpleOrderItem;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import contract.OrderCombineView;

/**
 * 合并支付：加载待支付订单，统计所选订单后进入支付方式选择。
 * 428 loads a page of the unpaid orders, 429 counts the selection; a failure of either is handed
 * to the view's onSuccess with its code (the view toasts there).
 */
public class OrderPaymentPresenter extends BasePresenter<OrderCombineView> {

    private static final int UNPAID_ORDERS = 428;
    private static final int PAY_STATISTICS = 429;
    /**
     * The page size sent as a string with every unpaid-orders request.
     */
    private static final String PAGE_STEP = "10";

    /**
     * Holds the selection from the latest statistics request. A second request made before the
     * first reply overwrites it, and that reply then carries the newer values.
     */
    private String checkedNums;
    private String checkedIds;

    @Inject
    public OrderPaymentPresenter(OrderCombineView view) {
        // mActivity holds the view, and the request methods cast it to Activity, so the injected
        // view must be one.
        this.mActivity = view;
    }

    /**
     * 待支付订单（与订单列表同一筛选条件）
     */
    public void requestUnpaidOrders(Map<String, String> filter, String content, int page) {
        Map<String, String> value = new HashMap<>();
        value.put("skey", AppUtils.extraStringOne);
        value.put("page", String.valueOf(page));
        value.put("step", PAGE_STEP);
        value.put("content", content);
        // Merged after the fixed keys, so a filter entry with the same name replaces skey, page,
        // step or content.
        if (filter != null) {
            value.putAll(filter);
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "getCombinedOrders");
        params.put("val", JsonUtil.mapToJsonString(value));
        ZenviDexNet.doPostWithHandleError((Activity) mActivity, this, C.BaseUrl, UNPAID_ORDERS, params);
    }

    /**
     * 统计所选订单的数量和金额
     *
     * @param payType "1" only the given orders, "2" all orders of the filter except the given ones
     */
    public void requestPayStatistics(String content, Map<String, String> filter, String payType,
                                     String orderNums, String orderIds) {
        checkedNums = orderNums;
        checkedIds = orderIds;
        Map<String, String> value = new HashMap<>();
        value.put("skey", AppUtils.extraStringOne);
        value.put("content", content);
        if (filter != null) {
            value.putAll(filter);
        }
        // Put after the filter, so these three keys always win over filter entries of the same
        // name.
        value.put("pay_type", payType);
        value.put("orders_num", orderNums);
        value.put("orders_id", orderIds);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "getCombinedStatistics");
        params.put("val", JsonUtil.mapToJsonString(value));
        ZenviDexNet.doPostWithHandleError((Activity) mActivity, this, C.BaseUrl, PAY_STATISTICS, params);
    }

    @Override
    public void onFailed(int method, Object object) {
        mActivity.onSuccess(method, object);
    }

    @Override
    public void parseData(int method, Object data) {
        switch (method) {
            case UNPAID_ORDERS:
                // A reply that fails to parse or lacks data goes to onSuccess with the raw reply
                // object, the same path as a failure.
                SimpleOrderItem item = JsonUtil.parseObject(data.toString(), SimpleOrderItem.class);
                if (item == null || item.getData() == null) {
                    mActivity.onSuccess(method, data);
                    return;
                }
                mActivity.onOrdersLoaded(item.getData());
                break;
            case PAY_STATISTICS:
                CombinePayStaticsResult result = JsonUtil.parseObject(data.toString(), CombinePayStaticsResult.class);
                if (result == null || result.getData() == null || result.getData().getPayment() == null) {
                    mActivity.onSuccess(method, data);
                    return;
                }
                CombinePayStaticsResult.DataBean.PaymentBean payment = result.getData().getPayment();
                // The count and unpaid amount come from the server, while the numbers and ids are
                // the ones stored by requestPayStatistics.
                mActivity.goToPayMethodChoice(payment.getOblig_count(), payment.getAccount_notpaid(),
                        checkedNums, checkedIds);
                break;
            default:
                break;
        }
    }
}
