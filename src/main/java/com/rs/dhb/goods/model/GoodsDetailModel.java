/*
 * Sends the goods-detail page's server requests. Each public method starts from skeyParams, adds
 * goods_id and any optional ids, then hands the map to post. post wraps it as controller c, action
 * a and a JSON val string, and sends it to C.BaseUrl through ZenviDexNet.doPostWithHandleError.
 * The request code passed with each call is what lets one callback tell the replies apart. Only
 * loadDetailData shows a loading dialog, and only getImAccount targets the Index controller
 * instead of DingHuo.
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
 * 商品详情页的请求。每个请求都向 C.BaseUrl 提交 c、a 和 JSON 格式的 val，回调按请求码区分。
 */
public class GoodsDetailModel {

    /**
     * 商品详情（请求码 405），带优惠券时按券价显示。
     */
    public void loadDetailData(Activity activity, String goods_id, String coupon_id, NetworkCallback callback) {
        LoadingDialog.show(activity, "加载中...");
        Map<String, String> params = skeyParams();
        params.put("goods_id", goods_id);
        // coupon_id is added only when non-empty, so a plain detail request carries no coupon key
        // at all rather than an empty value.
        if (!StringUtils.isEmpty(coupon_id)) {
            params.put("coupon_id", coupon_id);
        }
        post(activity, callback, "DingHuo", "goodsContent", params, 405);
    }

    /**
     * 商品的规格（请求码 404）。
     */
    public void loadOptionsData(Activity activity, String goods_id, NetworkCallback callback) {
        Map<String, String> params = skeyParams();
        params.put("goods_id", goods_id);
        post(activity, callback, "DingHuo", "goodsMultiOptions", params, 404);
    }

    /**
     * 相关商品（请求码 426）。
     */
    public void loadRelationGoods(Activity activity, String goods_id, NetworkCallback callback) {
        Map<String, String> params = skeyParams();
        params.put("goods_id", goods_id);
        post(activity, callback, "DingHuo", "cartAndRelationGoods", params, 426);
    }

    /**
     * 收藏商品（请求码 420）。
     */
    public void likeGoods(Activity activity, String goods_id, NetworkCallback callback) {
        Map<String, String> params = skeyParams();
        params.put("goods_id", goods_id);
        post(activity, callback, "DingHuo", "cartfollowGoods", params, 420);
    }

    /**
     * 客服 IM 账号（请求码 460）。
     */
    public void getImAccount(Activity activity, String goods_id, NetworkCallback callback) {
        Map<String, String> params = skeyParams();
        params.put("goods_id", goods_id);
        post(activity, callback, "Index", "getIMaccount", params, 460);
    }

    /**
     * 分享链接打开的商品：是否个性化、分享标题和价格（请求码 465）。
     */
    public void loadShareData(Activity activity, String goods_id, String token, String share_id, NetworkCallback callback) {
        Map<String, String> params = skeyParams();
        params.put("goods_id", goods_id);
        // token and share_id are checked separately, so either one may be sent without the other.
        if (!StringUtils.isEmpty(token)) {
            params.put("token", token);
        }
        if (!StringUtils.isEmpty(share_id)) {
            params.put("share_id", share_id);
        }
        post(activity, callback, "DingHuo", "shareGoods", params, 465);
    }

    /**
     * 分享商品用的标题、链接和图片（请求码 458）。
     */
    public void loadShareInfo(Activity activity, String goods_id, NetworkCallback callback) {
        Map<String, String> params = skeyParams();
        params.put("goods_id", goods_id);
        post(activity, callback, "DingHuo", "shareGoodsConfirm", params, 458);
    }

    /**
     * 组合商品的价格和规格（请求码 2033）。
     */
    public void loadCombinedDetailData(Activity activity, String goods_id, NetworkCallback callback) {
        Map<String, String> params = skeyParams();
        params.put("goods_id", goods_id);
        post(activity, callback, "DingHuo", "getGoodsPriceGroup", params, 2033);
    }

    /**
     * Every request starts from this map, so skey is always sent, read from
     * AppUtils.extraStringOne at call time. A new HashMap per call keeps requests from sharing
     * parameters.
     */
    private static Map<String, String> skeyParams() {
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        return params;
    }

    /**
     * Packs the request as three form fields: c names the server controller, a the action, and val
     * the whole parameter map serialised to one JSON string. The request code travels with the
     * call so the callback can route the reply.
     */
    private static void post(Activity activity, NetworkCallback callback, String controller, String action,
                             Map<String, String> params, int requestCode) {
        Map<String, String> postData = new HashMap<>();
        postData.put("c", controller);
        postData.put("a", action);
        postData.put("val", JsonUtil.mapToJson(params));
        ZenviDexNet.doPostWithHandleError(activity, callback, C.BaseUrl, requestCode, postData);
    }
}
