/*
 * Sends the goods-list page's server requests for the list itself, option details, promotions and
 * filter choices. Each public method fills a parameter map, with optional values going through
 * putIfNotEmpty so empty ones are left out. It adds skey from AppUtils.extraStringOne and passes
 * the map to post. post wraps the map as c, a and a JSON val string for C.BaseUrl. The request
 * code given to post is what the shared callback receives to tell replies apart. Both option
 * loaders use code 404 and differ only in the optional cart fields.
 */
package com.rs.dhb.goods.model;

import android.app.Activity;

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
 * 商品列表页的请求：列表、规格、促销和筛选项。每个请求都向 C.BaseUrl 提交 c、a 和 JSON 格式的 val。
 */
public class GoodsListModel {

    /**
     * 商品列表（请求码 400）。只提交非空的筛选条件，skey、page 和 step 总是提交。
     */
    public void loadData(boolean isShow, Activity activity, String topic_id, String search_content,
                         String barcode, String sort, String goods_type, String min_price,
                         String max_price, String brand_id, String collaborator_id, String category_id,
                         boolean typeFlag, int page, int step, NetworkCallback callback,
                         String full_gift_id, String type) {
        // With isShow false the request goes out without a dialog. loadMultOptions and
        // loadScreeningData always show one; the other two methods never do.
        if (isShow) {
            LoadingDialog.show(activity, "加载中...");
        }
        Map<String, String> params = new HashMap<>();
        putIfNotEmpty(params, "topic_id", topic_id);
        putIfNotEmpty(params, "search_content", search_content);
        putIfNotEmpty(params, "barcode", barcode);
        putIfNotEmpty(params, "sort", sort);
        putIfNotEmpty(params, "goods_type", goods_type);
        putIfNotEmpty(params, "min_price", min_price);
        putIfNotEmpty(params, "max_price", max_price);
        putIfNotEmpty(params, "brand_id", brand_id);
        putIfNotEmpty(params, "collaborator_id", collaborator_id);
        putIfNotEmpty(params, "category_id", category_id);
        putIfNotEmpty(params, "full_gift_id", full_gift_id);
        putIfNotEmpty(params, "type", type);
        // skey, page and step are always sent. page and step are ints turned into decimal strings,
        // so page 2 and step 20 become "2" and "20".
        params.put("skey", AppUtils.extraStringOne);
        params.put("page", String.valueOf(page));
        params.put("step", String.valueOf(step));
        post(activity, callback, "DingHuo", "goodsList", params, 400);
    }

    /**
     * 商品的规格（请求码 404）。
     */
    public void loadMultOptions(Activity activity, String goods_id, NetworkCallback callback) {
        LoadingDialog.show(activity, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("goods_id", goods_id);
        post(activity, callback, "DingHuo", "goodsMultiOptions", params, 404);
    }

    /**
     * 从购物车打开规格时带上来源和购物车里的单位（请求码 404）。
     */
    public void loadMultOptionsByCart(Activity activity, String goods_id, String source, String source_id,
                                      String cart_units, String container_units, NetworkCallback callback) {
        // Shows no loading dialog. If all four cart fields are empty, it sends the same val as
        // loadMultOptions.
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("goods_id", goods_id);
        putIfNotEmpty(params, "source", source);
        putIfNotEmpty(params, "source_id", source_id);
        putIfNotEmpty(params, "cart_units", cart_units);
        putIfNotEmpty(params, "container_units", container_units);
        post(activity, callback, "DingHuo", "goodsMultiOptions", params, 404);
    }

    /**
     * 商品的促销（请求码 466），goods_id 可以是逗号分隔的多个。goods_id 为 null 时不请求。
     */
    public void loadPromotion(Activity activity, String goods_id, NetworkCallback callback) {
        // A null id sends nothing, so the callback gets no 466 reply for that call; an empty
        // string is still sent.
        if (goods_id != null) {
            Map<String, String> params = new HashMap<>();
            params.put("skey", AppUtils.extraStringOne);
            params.put("goods_id", goods_id);
            post(activity, callback, "Promotion", "goodsPromotion", params, 466);
        }
    }

    /**
     * 筛选项：品牌、标签、专题和联营商（请求码 406）。
     */
    public void loadScreeningData(Activity activity, String search_content, String collaborator_id,
                                  String category_id, NetworkCallback callback) {
        LoadingDialog.show(activity, "加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        putIfNotEmpty(params, "search_content", search_content);
        putIfNotEmpty(params, "collaborator_id", collaborator_id);
        putIfNotEmpty(params, "category_id", category_id);
        post(activity, callback, "DingHuo", "goodsScreening", params, 406);
    }

    private static void putIfNotEmpty(Map<String, String> params, String key, String value) {
        // Null and empty values are both dropped, so the key is absent from the JSON instead of
        // holding an empty value.
        if (!StringUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    private static void post(Activity activity, NetworkCallback callback, String controller, String action,
                             Map<String, String> params, int requestCode) {
        // Builds a fresh form map for each call: c is the controller, a the action and val the
        // JSON of params. It then sends the map with the request code so the callback can tell
        // which call replied.
        Map<String, String> postData = new HashMap<>();
        postData.put("c", controller);
        postData.put("a", action);
        postData.put("val", JsonUtil.mapToJson(params));
        ZenviDexNet.doPostWithHandleError(activity, callback, C.BaseUrl, requestCode, postData);
    }
}
