/*
 * Shows the step-by-step progress of one order in a list. newInstance stores a string map in the
 * arguments. onCreateView binds the views, reads "orderid" and "orderNum" from that map, shows the
 * number and posts a status request tagged 501. networkSuccess parses the reply into
 * OrderStatusItem, and showOrderFlow reverses the flow steps, marks the first dated one as in
 * progress and hands them to OrderStatusAdapter. Error and permission callbacks are passed to
 * NetworkCallbackHelper, and page start and end are reported to MobclickAgent from onResume and
 * onPause.
 */
package rs.dhb.manager.order.activity;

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

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 订单状态
 */
public class MOrderStatusFragment extends DHBFragment implements NetworkCallback {

    @BindView(R.id.od_sd_lv)
    ListView pullLV;
    @BindView(R.id.od_sd_status)
    TextView orderNumV;
    private String orderId;


    /**
     * The map is cast to Serializable, so a map class that does not implement it (HashMap does)
     * throws ClassCastException here. Callers are expected to supply the keys "orderid" and
     * "orderNum".
     */
    public static MOrderStatusFragment newInstance(Map<String, String> map) {
        MOrderStatusFragment fragment = new MOrderStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", (Serializable) map);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MOrderStatusFragment instance;
    private static final String TAG = "MOrderStatusFragment";

    /**
     * Collections.reverse works in place, so the list inside data is reversed as well. Example: [A
     * dated, B dated, C undated] becomes [C, B, A], and B is marked doing. If no step has a date,
     * none is marked.
     */
    private void showOrderFlow(OrderStatusItem.OrderStatusData data) {
        List<OrderStatusItem.OrderStatusFlow> flows = data.getOrders_flow();
        Collections.reverse(flows);
        // the first step with a create date is the one in progress
        for (OrderStatusItem.OrderStatusFlow flow : flows) {
            if (!StringUtils.isEmpty(flow.getCreate_date())) {
                flow.setDoing(true);
                break;
            }
        }
        OrderStatusAdapter adapter = new OrderStatusAdapter(getContext(), flows);
        pullLV.setAdapter(adapter);
    }

    /**
     * "c" and "a" select the server action, and "val" carries the session key and order id as
     * JSON. The tag 501 is how networkSuccess recognises this reply.
     */
    private void requestOrderStatus() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("c", "OrderManager");
        map.put("a", "ordersStatus");
        Map<String, Object> p = new HashMap<>();
        p.put("skey", AppUtils.extraStringTwo);
        p.put("orders_id", orderId);
        map.put("val", JsonUtil.toJson(p));

        ZenviDexNet.doPostWithHandleError(this, url, 501, map);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must happen before orderNumV is used below, and the view is inflated without a
        // parent.
        View view = inflater.inflate(R.layout.fgm_m_order_status, null);
        ButterKnife.bind(this, view);

        // Assumes the fragment was built through newInstance. Otherwise getArguments returns null
        // and this line throws.
        Map<String, String> map = (Map<String, String>) getArguments().getSerializable("map");
        orderId = map.get("orderid");
        String orderNum = map.get("orderNum");
        orderNumV.setText(orderNum);
        // Runs each time the view is created, so a re-created view fetches the status again.
        requestOrderStatus();
        return view;
    }

    @Override
    public void networkError(int identify, Object response, Exception error) {
        NetworkCallbackHelper.handleError(this, identify, response, error);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkFailure(int identify, Object error) {

    }

    @Override
    public void networkSuccess(int identify, Object result) {
        // Only the 501 reply is handled. A reply that fails to parse gives null, and then the list
        // is left unchanged.
        if (identify == 501) {
            OrderStatusItem statusItem = JsonUtil.fromJson(result.toString(), OrderStatusItem.class);
            if (statusItem != null) {
                showOrderFlow(statusItem.getData());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd pairs with the onPageStart in onResume, using TAG as the page name, so time on
        // this screen is tracked between the two.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }
}
