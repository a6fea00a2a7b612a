/*
 * Sends combo detail requests and turns combo selections into cart additions. loadDetailData shows
 * a loading dialog and posts to the base URL, with results going to the callback given at
 * construction. submitPackage expands the submitted items into cart requests and hands them all to
 * the model's own CartManager in one call.
 */
package com.rs.dhb.promotion.model;

import android.app.Activity;

import contract.ComboDetailContract;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import data.dhb.CartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.StringUtils;

import network.NetworkCallback;

public class ComboDetailModel implements ComboDetailContract.ComboDetailModelContract {

    private Activity mActivity;
    private NetworkCallback mCallBack;

    private CartManager mCartHelper = new CartManager();

    public ComboDetailModel(Activity activity, NetworkCallback callBack) {
        mActivity = activity;
        mCallBack = callBack;
    }

    @Override
    public void loadDetailData(String packageId, String goodsId) {
        LoadingDialog.show(mActivity, "加载中...");
        String url = C.BaseUrl;
        Map mapVal = new HashMap<>();
        mapVal.put("skey", AppUtils.extraStringOne);
        // Empty ids are left out, so calling with both ids empty sends only skey.
        if (!StringUtils.isEmpty(packageId)) {
            mapVal.put("package_id", packageId);
        }
        if (!StringUtils.isEmpty(goodsId)) {
            mapVal.put("goods_id", goodsId);
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "PackageGroup");
        params.put("a", "getPackageGroupContent");
        params.put("val", JsonUtil.mapToJsonString(mapVal));
        // Posts with code 3001, which differs from the 3000 used by the list model.
        ZenviDexNet.doPostWithHandleError(mActivity, mCallBack, url, 3001, params);
    }

    @Override
    public void submitPackage(List<ComboSubmitItem> list) {
        List<CartRequest> requestList = new ArrayList<>();
        // Each inner goods entry becomes one cart request that shares its item's package id and
        // number, with type package. For example, two items of three goods each give six requests.
        for (ComboSubmitItem item : list) {
            String packageId = item.package_id;
            String number = item.number;
            for (ComboSubmitItem.ComboItem comboItem : item.packages) {
                requestList.add(CartRequest.getRequestInstance(comboItem.goods_id, comboItem.price_id, number, packageId, "package"));
            }
        }
        mCartHelper.addCart(mActivity, requestList);
    }
}
