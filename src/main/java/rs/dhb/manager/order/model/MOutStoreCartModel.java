/*
 * Builds and posts the two order-shipping requests. Each method first shows a loading dialog on
 * the stored context. It then packs its arguments into a map, serializes that map to JSON under
 * the "val" key beside the OrderManager controller and its own action, and posts the result to
 * C.BaseUrl with its own request code. The reply reaches the caller only through the given
 * NetworkCallback; neither method returns anything.
 */
package rs.dhb.manager.order.model;

import android.content.Context;

import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;

/**
 * 发货/出库数据层：1034 读取订单按仓库分组的待发商品，1035 确认发货或出库
 */
public class MOutStoreCartModel {

    /**
     * Set once in the constructor and used both to show the loading dialog and as the context of
     * each post.
     */
    private final Context context;

    public MOutStoreCartModel(Context context) {
        this.context = context;
    }

    public void loadData(String skey, String ordersNum, boolean outbound, NetworkCallback callback) {
        LoadingDialog.show(context, "加载中...");
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("skey", skey);
        sendMap.put("orders_num", ordersNum);
        // The flag travels as the string "T" or "F", not as a JSON boolean, so loadData(k, n,
        // true, cb) sends is_outbound "T".
        sendMap.put("is_outbound", outbound ? "T" : "F");
        Map<String, String> map = new HashMap<>();
        map.put("c", "OrderManager");
        map.put("a", "getShipsGoods");
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        // Request code 1034 differs from the 1035 that confirmShip posts with.
        ZenviDexNet.doPost(context, callback, C.BaseUrl, 1034, map);
    }

    /**
     * type 0 为确认发货，其它为确认出库
     */
    public void confirmShip(String skey, String ordersNum, boolean outbound, int type, List<Map<String, String>> goodsList, String remark, NetworkCallback callback) {
        LoadingDialog.show(context, "加载中...");
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("skey", skey);
        sendMap.put("orders_num", ordersNum);
        sendMap.put("is_outbound", outbound ? "T" : "F");
        // type is sent as text, so confirmShip(k, n, true, 0, goods, r, cb) sends is_outbound "T"
        // and type "0".
        sendMap.put("type", String.valueOf(type));
        // The goods list is placed in sendMap as a nested value and serialized with the rest of
        // the payload, not sent as a separate parameter.
        sendMap.put("goods_list", goodsList);
        sendMap.put("remark", remark);
        Map<String, String> map = new HashMap<>();
        map.put("c", "OrderManager");
        map.put("a", "confirmShips");
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        ZenviDexNet.doPost(context, callback, C.BaseUrl, 1035, map);
    }
}
