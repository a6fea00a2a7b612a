/*
 * Builds and posts two GoodsManager requests for one goods id: one loads its spec prices and one
 * saves its spec numbers. Both show a loading dialog first and put skey and goods_id into a map,
 * which JsonUtil turns into the val string. Both hand the same presenter to ZenviDexNet.doPost as
 * the callback; only the action name, the payload and the numeric id differ.
 */
package rs.dhb.manager.goods.model;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.goods.activity.MOptionsPriceAddActivity;
import rs.dhb.manager.goods.present.MOptionsPriceAddPresenter;

/**
 * 多规格价格接口数据层：1027 读取规格与价格，404 保存规格
 */
public class MOptionsPriceModel {

    public void loadDefaultData(MOptionsPriceAddActivity activity, String goodsId, MOptionsPriceAddPresenter callback) {
        // The dialog is opened here, but nothing in this class closes it.
        LoadingDialog.show(activity, "加载中...");
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("skey", AppUtils.extraStringTwo);
        sendMap.put("goods_id", goodsId);
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "getGoodsOptionsPrice");
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        ZenviDexNet.doPost(activity, callback, C.BaseUrl, 1027, map);
    }

    /**
     * 每个规格只提交 id 与编号
     */
    public void saveMultiOptions(MOptionsPriceAddActivity activity, String goodsId, List<MMultiPriceResult.MOptionsList> options, MOptionsPriceAddPresenter callback) {
        LoadingDialog.show(activity, "加载中...");
        List<Map<String, String>> list = new ArrayList<>();
        // A null options list still sends a request, with an empty list under options.
        if (options != null) {
            for (MMultiPriceResult.MOptionsList option : options) {
                Map<String, String> item = new HashMap<>();
                item.put("options_id", option.getOptions_id());
                // Only these two keys are sent for each spec; the name and is_set_type_price are
                // dropped, and a null id or number goes into the map as null.
                item.put("options_goods_num", option.getOptions_goods_num());
                list.add(item);
            }
        }
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("skey", AppUtils.extraStringTwo);
        sendMap.put("goods_id", goodsId);
        sendMap.put("options", list);
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "saveGoodsOptions");
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        ZenviDexNet.doPost(activity, callback, C.BaseUrl, 404, map);
    }
}
