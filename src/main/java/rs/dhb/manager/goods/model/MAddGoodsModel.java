/*
 * Sends the add-goods screen's requests to the GoodsManager controller at C.BaseUrl. Each method
 * shows a loading dialog and builds a parameter map in which c names the controller, a names the
 * action and val holds a JSON string. It then posts that map through ZenviDexNet.doPost with an
 * int request code and the caller's NetworkCallback. Every method except submit builds val from a
 * map carrying skey from AppUtils.extraStringTwo, while submit serializes a GoodsSubmitBean
 * instead. No state is kept between calls.
 */
package rs.dhb.manager.goods.model;

import android.content.Context;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;
import util.StringUtils;

/**
 * 添加商品接口数据层
 */
public class MAddGoodsModel {

    /**
     * 商品单位
     */
    public void loadDefaultUnitData(Context mContext, String goodsId, NetworkCallback networkCallback, int code) {
        LoadingDialog.show(mContext, "加载中...");
        String url = C.BaseUrl;
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("skey", AppUtils.extraStringTwo);
        // An empty goodsId leaves goods_id out, so val then carries only skey.
        if (!StringUtils.isEmpty(goodsId)) {
            sendMap.put("goods_id", goodsId);
        }
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "getGoodsUnitsDefault");
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        // The request code comes from the caller here, while the other methods use fixed codes, so
        // the same unit request can be posted under different codes.
        ZenviDexNet.doPost(mContext, networkCallback, url, code, map);
    }

    /**
     * 商品价格
     */
    public void loadDefaultPrice(Context mContext, String goodsId, String optionsId, NetworkCallback networkCallback) {
        LoadingDialog.show(mContext, "加载中...");
        String url = C.BaseUrl;
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("skey", AppUtils.extraStringTwo);
        // goods_id and options_id are checked separately, so val may hold either one, both or
        // neither besides skey.
        if (!StringUtils.isEmpty(goodsId)) {
            sendMap.put("goods_id", goodsId);
        }
        if (!StringUtils.isEmpty(optionsId)) {
            sendMap.put("options_id", optionsId);
        }
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "getGoodsPrice");
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        // Fixed request code 2031 for the price request.
        ZenviDexNet.doPost(mContext, networkCallback, url, 2031, map);
    }

    /**
     * 商品默认数据
     */
    public void getDefaultData(Context mContext, String goodsId, NetworkCallback networkCallback) {
        LoadingDialog.show(mContext, "加载中...");
        String url = C.BaseUrl;
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("skey", AppUtils.extraStringTwo);
        if (!StringUtils.isEmpty(goodsId)) {
            sendMap.put("goods_id", goodsId);
        }
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "getGoodsDefault");
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        // Fixed request code 1026 for the default-data request.
        ZenviDexNet.doPost(mContext, networkCallback, url, 1026, map);
    }

    /**
     * 商品分类数据
     */
    public void getCategoryData(Context mContext, NetworkCallback networkCallback) {
        LoadingDialog.show(mContext, "加载中...");
        String url = C.BaseUrl;
        Map<String, Object> sendMap = new HashMap<>();
        // Sends only skey, so the category request does not depend on any goods.
        sendMap.put("skey", AppUtils.extraStringTwo);
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "getGoodsCategory");
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        ZenviDexNet.doPost(mContext, networkCallback, url, 303, map);
    }

    /**
     * 品牌列表
     */
    public void getBrandData(Context mContext, NetworkCallback networkCallback) {
        LoadingDialog.show(mContext, "加载中...");
        String url = C.BaseUrl;
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("skey", AppUtils.extraStringTwo);
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "getGoodsBrand");
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        // Fixed request code 2030 for the brand request.
        ZenviDexNet.doPost(mContext, networkCallback, url, 2030, map);
    }


    /**
     * 拆分规格
     */
    public void SplitType(Context mContext, NetworkCallback networkCallback) {
        LoadingDialog.show(mContext, "加载中...");
        String url = C.BaseUrl;
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("skey", AppUtils.extraStringTwo);
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "getGoodsSplitType");
        map.put("val", JsonUtil.mapToJsonString(sendMap));
        // Fixed request code 2032 for the split-type request.
        ZenviDexNet.doPost(mContext, networkCallback, url, 2032, map);
    }


    /**
     * 统一保存接口
     *
     * @param networkCallback 接口回调
     */
    public void submit(Context mContext, NetworkCallback networkCallback, GoodsSubmitBean goodsSubmitBean) {
        LoadingDialog.show(mContext, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("c", "GoodsManager");
        map.put("a", "saveGoods");
        // The whole bean becomes val, so skey, goods_id and every other field must already be set
        // on it, because no extra map is built here.
        map.put("val", JsonUtil.toJsonString(goodsSubmitBean));
        ZenviDexNet.doPost(mContext, networkCallback, url, 1031, map);
    }
}
