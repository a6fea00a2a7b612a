/*
 * Shows the status timeline of one order. Arguments give the order id, number and creation time.
 * The view fills the header from them and posts a status request under request code 501. When that
 * request succeeds, the flow list is reversed, the first step with no date is flagged as in
 * progress, and the list is bound to the list view. Analytics page timing is started in onResume
 * and ended in onPause.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.OrderStatusAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.OrderStatusItem;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 显示订单状态流程的 fragment
 */
@SuppressLint({
        "NewApi",
        "ValidFragment"
})
public class OrderStatusFragment extends DHBFragment implements NetworkCallback {
    // Used as the page name in the analytics start and end calls, so both calls report the same
    // page.
    private static final String TAG = "OrderStatusFragment";
    View rootView;
    @BindView(R.id.od_sd_lv)
    ListView pullLV;

    @BindView(R.id.od_sd_status)
    TextView orderNumV;
    @BindView(R.id.od_sd_time)
    TextView orderCreatDateV;

    private String orderNum;
    private String orderId;
    private String orderTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so any layout params on the XML root are not applied
        // against the fragment's container.
        rootView = inflater.inflate(R.layout.fgm_order_status, null);
        ButterKnife.bind(this, rootView);
        // Must run before the two setText calls and the request, because they read orderNum,
        // orderTime and orderId; with no arguments those fields stay null.
        initData();

        orderNumV.setText(orderNum);
        orderCreatDateV.setText(orderTime);
        // Runs every time the view is created, so returning to this fragment from the back stack
        // fetches the status again.
        requestOrderStatus();
        return rootView;
    }


    // Reverses the flow list in place, then flags at most one step. For example, if the server
    // sends [A dated, B undated, C undated], the reversed list is [C, B, A] and C is flagged. If
    // every step has a date, nothing is flagged.
    private void showOrderFlows(OrderStatusItem.OrderStatusData data) {
        List<OrderStatusItem.OrderStatusFlow> orders_flow = data.getOrders_flow();
        Collections.reverse(orders_flow);
        // 第一个没有时间的节点标记为进行中
        for (OrderStatusItem.OrderStatusFlow orderStatusFlow : orders_flow) {
            // A step counts as undated when its create date fails the non-empty check; the break
            // keeps the flag on the first such step only.
            if (!StringUtils.isNotEmpty(orderStatusFlow.getCreate_date())) {
                orderStatusFlow.setDoing(true);
                break;
            }
        }
        // A new adapter is built for each response rather than refreshing an existing one.
        OrderStatusAdapter orderStatusAdapter = new OrderStatusAdapter(getContext(),
                orders_flow);
        pullLV.setAdapter(orderStatusAdapter);
    }


    private void requestOrderStatus() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        // The two names go out as the c and a parameters, and val carries the JSON of the session
        // key and order id.
        String[] methods = {"DingHuo", "ordersStatus"};
        String url = C.BaseUrl;
        Map<String, Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("orders_id", orderId);
        String mapToJsonString = JsonUtil.mapToJsonString(map);
        Map<String, String> params = new HashMap<>();
        params.put("c", methods[0]);
        params.put("a", methods[1]);
        params.put("val", mapToJsonString);
        // 501 is echoed back as the what argument, which networkSuccess checks before parsing.
        ZenviDexNet.doPostWithHandleError(this, url, 501, params);
    }

    @Override
    public void networkSuccess(int what, Object result) {
        if (what == 501) {
            OrderStatusItem orderStatusItem = JsonUtil.parseObject(result.toString(),
                    OrderStatusItem.class);
            // If parsing yields null, the list keeps whatever adapter it had, or stays empty on
            // the first load.
            if (orderStatusItem != null) {
                OrderStatusItem.OrderStatusData data = orderStatusItem.getData();
                showOrderFlows(data);
            }
        }
    }

    @Override
    public void networkFailure(int what, Object result) {


    }

    @Override
    public void networkError(int requestCode, Object t, Exception information) {
        // Error handling is delegated to the shared helper with this fragment as context.
        NetworkCallbackHelper.networkError(this, requestCode, t, information);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    // Copies three keys from the map into the arguments; a key missing from the map is stored as
    // null. These keys must match the ones initData reads.
    public static OrderStatusFragment newInstance(Map<String, String> map) {
        Bundle bundle = new Bundle();
        bundle.putString("orderid", map.get("orderid"));
        bundle.putString("orderNum", map.get("orderNum"));
        bundle.putString("ordertime", map.get("ordertime"));
        OrderStatusFragment fragment = new OrderStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initData() {
        Bundle arguments = getArguments();
        // Without arguments the three fields keep their previous values, which are null on a fresh
        // instance.
        if (arguments == null) return;
        orderId = arguments.getString("orderid");
        orderNum = arguments.getString("orderNum");
        orderTime = arguments.getString("ordertime");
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
}
