/*
 * Sends the two goods-edit requests: loadData fetches a goods item's edit data and modifyData
 * saves the edited values. Each method puts skey and goods_id into an inner map and turns that map
 * into a JSON string under val. Next to val go c and a entries that name the GoodsManager action.
 * The request is then posted to C.BaseUrl through ZenviDexNet.doPostWithHandleError with a request
 * tag, and the reply goes to the given NetworkCallback.
 */
package rs.dhb.manager.goods.model;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;

/**
 * 商品修改接口数据层：1026 读取商品修改数据，1028 保存修改
 */
public class MModifyModel {

    /**
     * 商品修改页数据
     */
    public void loadData(Fragment fragment, String goodsId, NetworkCallback callback) {
        Map<String, Object> sendMap = new HashMap<>();
        // skey is read from AppUtils.extraStringTwo when the request is built.
        sendMap.put("skey", AppUtils.extraStringTwo);
        sendMap.put("goods_id", goodsId);
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "goodsModifyDetail");
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        ZenviDexNet.doPostWithHandleError(fragment, callback, C.BaseUrl, 1026, map);
    }

    /**
     * 保存商品修改
     */
    public void modifyData(Fragment fragment, MModifyGoodsDetail detail, NetworkCallback callback) {
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("skey", AppUtils.extraStringTwo);
        sendMap.put("goods_id", detail.getGoods_id());
        // The whole detail goes in as a nested map under data, so it travels as an object inside
        // val rather than as flat fields.
        sendMap.put("data", JsonUtil.toMap(detail));
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "goodsModifySave");
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        ZenviDexNet.doPostWithHandleError(fragment, callback, C.BaseUrl, 1028, map);
    }
}
