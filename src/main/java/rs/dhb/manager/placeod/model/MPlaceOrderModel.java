/*
 * Sends a stock query for a customer's goods to the server. The request values are packed into one
 * JSON string under "val" and posted with the controller and action names through the shared
 * network helper, which delivers the reply to the given callback rather than returning it.
 */
package rs.dhb.manager.placeod.model;

import android.content.Context;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;

/**
 * 代客下单数据层
 */
public class MPlaceOrderModel {

    private final Context context;

    public MPlaceOrderModel(Context context) {
        this.context = context;
    }

    /**
     * 按商品 id（逗号分隔）查询库存，回复的 data 为 商品 id -> (价格 id -> 库存)
     */
    public void loadStockWithGoodsId(String clientId, String goodsIds, NetworkCallback callback) {
        Map<String, Object> sendMap = new HashMap<>();
        // The key is read from the static field at each call, so a later change to it is picked up
        // by the next request.
        sendMap.put("skey", AppUtils.extraStringTwo);
        sendMap.put("client_id", clientId);
        sendMap.put("goods_id", goodsIds);
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "getGoodsStock");
        // The three request values are nested inside one JSON string, so the server receives only
        // c, a and val as form fields.
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        ZenviDexNet.doPost(context, callback, C.BaseUrl, 2062, map);
    }
}
