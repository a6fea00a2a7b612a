/*
 * Sends the home screen's backend requests. Each method puts "skey" from AppUtils.extraStringOne
 * and any call-specific values into a map and serialises it to JSON under "val". It adds the "c"
 * and "a" strings that pick the server call and posts to C.BaseUrl through
 * ZenviDexNet.doPostWithHandleError. Every post carries the fragment and callback given to the
 * constructor plus an integer code, and no two methods use the same code. openPush differs: it
 * first binds the push service and posts only when that service reports a device ID.
 */
package com.rs.dhb.home.model;

import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.rs.push.IPushCallback;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.push.PushHelper;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;

import util.StringUtils;

public class HomeModel {
    /**
     * Passed to every post; openPush also reads its activity.
     */
    private Fragment mFragment;
    private NetworkCallback mCallBack;


    public HomeModel(Fragment fragment, NetworkCallback callBack) {
        mCallBack = callBack;
        mFragment = fragment;
    }

    /**
     * 首页头部轮播
     */
    public void loadHomeTopData() {
        final String url = C.BaseUrl;
        // A HashMap has no key order of its own, so the order of keys inside the "val" JSON is
        // left to JsonUtil.
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        Map<String, String> val = new HashMap<>();
        val.put("c", "DingHuo");
        val.put("a", "getIndexPageTop");
        val.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 2021, val);
    }

    /**
     * 中部专区
     */
    public void loadHomeMidData() {
        final String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        Map<String, String> val = new HashMap<>();
        val.put("c", "DingHuo");
        val.put("a", "getIndexPageMiddle");
        val.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 2020, val);
    }


    /**
     * 底部商品的信息
     */
    public void loadHomeBottomData(String topID, int pageNum) {
        final String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("topic_id", topID);
        // Page size is fixed at 20 through "step"; pageNum is sent as a decimal string, e.g. 3
        // becomes "3", and topID is sent unchanged.
        params.put("step", "20");
        params.put("page", String.valueOf(pageNum));
        Map<String, String> val = new HashMap<>();
        val.put("c", "DingHuo");
        val.put("a", "getIndexTopicGoods");
        val.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 2022, val);
    }

    /**
     * 获取多规格属性
     */
    public void loadMultiOptions(String skuId) {
        final String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        // skuId travels under the key "goods_id"; loadPromotion sends the same params under a
        // different c value.
        map.put("goods_id", skuId);
        Map<String, String> val = new HashMap<>();
        val.put("c", "DingHuo");
        val.put("a", "goodsMultiOptions");
        val.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 404, val);
    }

    /**
     * 获取商品促销信息
     */
    public void loadPromotion(String skuId) {
        final String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("goods_id", skuId);
        Map<String, String> val = new HashMap<>();
        // Unlike most calls here, this one and loadDiscounts use a c value other than "DingHuo".
        val.put("c", "Promotion");
        val.put("a", "goodsPromotion");
        val.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 466, val);
    }

    /**
     * 一些系统设置
     */
    public void loadSystemSet() {
        // Passes C.BaseUrl inline but otherwise builds the request the same way as the others.
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        Map<String, String> data = new HashMap<>();
        data.put("c", "DingHuo");
        data.put("a", "systemSet");
        data.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, C.BaseUrl, 100, data);
    }

    /**
     * 获取优惠券的信息
     */
    public void loadDiscounts() {
        final String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        Map<String, String> val = new HashMap<>();
        val.put("c", "Coupon");
        val.put("a", "couponHome");
        val.put("val", JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 2010, val);
    }

    /**
     * 版本更新
     */
    public void loadVersion() {
        final String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        // Besides skey, sends the device type and app type from C and the version tag from
        // AppUtils.
        map.put("device_type", C.getDeviceType());
        map.put("current_version", AppUtils.getAppVersionTag());
        map.put("app_type", C.getAppType());
        Map<String, String> data = new HashMap<>();
        data.put("c", "DingHuo");
        data.put("a", "getUpgradeInfo");
        data.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 608, data);
    }

    /**
     * 退出登录
     */
    public void logout() {
        final String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        Map<String, String> data = new HashMap<>();
        data.put("c", "DingHuo");
        data.put("a", "outLogin");
        data.put("val", JsonUtil.mapToJsonString(map));
        // Posts the current skey with "outLogin"; no local state is cleared here.
        ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 902, data);
    }


    /**
     * 绑定推送服务，拿到设备ID后上报
     */
    public void openPush() {
        // Binds only while the fragment is attached to an activity; otherwise no binding happens
        // and nothing is reported.
        if (mFragment.getActivity() != null)
            PushHelper.bindPushService(mFragment.getActivity(), new IPushCallback.IPushCallbackStub() {
                @Override
                public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

                }

                @Override
                public void callback(String s) throws RemoteException {
                    // Both guards must pass: an empty device ID or an empty skey stops the report,
                    // so nothing is posted before skey is set.
                    if (StringUtils.isEmpty(s)) return;
                    if (StringUtils.isEmpty(AppUtils.extraStringOne)) return;
                    final String url = C.BaseUrl;
                    Map<String, String> map = new HashMap<>();
                    map.put("skey", AppUtils.extraStringOne);
                    // The reported device ID is sent as "device_only" with code 423.
                    map.put("device_only", s);
                    Map<String, String> data = new HashMap<>();
                    data.put("c", "DingHuo");
                    data.put("a", "bindDevice");
                    data.put("val", JsonUtil.mapToJsonString(map));
                    ZenviDexNet.doPostWithHandleError(mFragment, mCallBack, url, 423, data);
                }
            });
    }
}
