/*
 * Sends the spec-edit requests. One call loads a single spec's data by goods id and price id, and
 * the other saves edits from an MModifyGoodsDetail. Both build the same envelope as MModifyModel:
 * an inner map serialized to JSON under val, with c and a entries naming the GoodsManager action.
 * The request is posted to C.BaseUrl through ZenviDexNet.doPostWithHandleError.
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
 * 规格修改接口数据层：1027 读取规格数据，1028 保存规格修改
 */
public class MModifyOptionsModel {

    /**
     * 规格修改页数据，flag 为规格的价格 id
     */
    public void loadData(Fragment fragment, String goodsId, String flag, NetworkCallback callback) {
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("skey", AppUtils.extraStringTwo);
        sendMap.put("goods_id", goodsId);
        // The spec is selected by flag, which is sent under price_id, so the caller must pass a
        // price id and not a goods id.
        sendMap.put("price_id", flag);
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "goodsOptionsModifyDetail");
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        ZenviDexNet.doPostWithHandleError(fragment, callback, C.BaseUrl, 1027, map);
    }

    /**
     * 保存规格修改
     */
    public void modifyData(Fragment fragment, MModifyGoodsDetail detail, NetworkCallback callback) {
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("skey", AppUtils.extraStringTwo);
        sendMap.put("goods_id", detail.getGoods_id());
        sendMap.put("price_id", detail.getPrice_id());
        sendMap.put("data", JsonUtil.toMap(detail));
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "goodsOptionsModifySave");
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        // This save uses tag 1028, the same tag as MModifyModel.modifyData, so a callback that
        // serves both cannot tell them apart by tag alone.
        ZenviDexNet.doPostWithHandleError(fragment, callback, C.BaseUrl, 1028, map);
    }
}
