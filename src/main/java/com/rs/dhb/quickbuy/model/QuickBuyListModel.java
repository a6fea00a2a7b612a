/*
 * Builds and posts the two quick-order requests that the list screen uses: a paged goods list, and
 * the option set of one goods item. Each method puts its parameters, as JSON, into a "val" field
 * next to fixed "c" and "a" values. It then hands the reply to the caller's NetworkCallback under
 * request code 400 or 404, and the presenter's parseData switches on that code.
 */
package com.rs.dhb.quickbuy.model;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.QuickGoodsItem;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;

public class QuickBuyListModel {

    /**
     * The loading dialog appears only when showLoading is true, so silent refreshes send the same
     * request without it. The page string comes from the caller, and the presenter starts it at
     * "1".
     */
    public void loadData(boolean showLoading, Fragment fragment,
                         NetworkCallback callback, String sort, String pnum, String page) {
        if (showLoading) {
            LoadingDialog.show(fragment.getContext(), "加载中...");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("sort", sort);
        params.put("pnum", pnum);
        params.put("need_pnum", "F");
        params.put("page", page);
        params.put("step", "30");

        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("c", "DingHuo");
        requestMap.put("a", "quickOrderGoods");
        requestMap.put("val", JsonUtil.mapToJsonString(params));

        ZenviDexNet.doPostWithHandleError(fragment, callback,
				C.BaseUrl, 400, requestMap);
    }

    /**
     * Returns the same list instance it was given, unchanged.
     */
    public List<QuickGoodsItem> mergeDBData(List<QuickGoodsItem> list) {
        return list;
    }

    /**
     * Always shows the loading dialog. The reply comes back to the callback under code 404.
     */
    public void loadMultOptions(Fragment fragment, String itemId,
                                NetworkCallback callBack) {
        LoadingDialog.show(fragment.getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("goods_id", itemId);

        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("c", "DingHuo");
        requestMap.put("a", "goodsMultiOptions");
        requestMap.put("val", JsonUtil.mapToJsonString(params));

        ZenviDexNet.doPostWithHandleError(fragment, callBack, url, 404,
                requestMap);
    }

}
