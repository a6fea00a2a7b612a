/*
 * Posts the quick-order goods request for the tab screen, which reads its category list from the
 * reply. Unlike the list model, it always shows a loading dialog, lets the caller choose need_pnum
 * and sends step "0". The reply comes back to the callback under request code 400.
 */
package com.rs.dhb.quickbuy.model;

import android.app.Activity;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;

public class QuickBuyModel {

    public QuickBuyModel() {
    }

    /**
     * The parameter order differs from QuickBuyListModel.loadData: need_pnum comes before the sort
     * key.
     */
    public void loadData(Activity activity, NetworkCallback callback,
                             String need_pnum, String sort_key, String pnum, String page) {
        LoadingDialog.show(activity, "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("sort", sort_key);
        params.put("pnum", pnum);
        params.put("need_pnum", need_pnum);
        params.put("page", page);
        params.put("step", "0");

        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("c", "DingHuo");
        requestMap.put("a", "quickOrderGoods");
        requestMap.put("val", JsonUtil.mapToJsonString(params));

        ZenviDexNet.doPostWithHandleError(activity, callback, url, 400, requestMap);
    }

}
