/*
 * Requests the same point-record endpoint as the income and expense presenter, but uses request
 * code 400 and works with any BaseView. requestFirstPage sends only skey. requestPage also sends
 * page and a step of "10". Failures are forwarded to the view's onSuccess, and parseData does
 * nothing with responses.
 */
package com.rs.dhb.integral.presenter;

import androidx.fragment.app.Fragment;

import com.rs.dhb.config.C;
import com.rs.dhb.daggerbase.BasePresenter;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class IntegralRecordPresenter<T extends BaseView> extends BasePresenter<T> {

    @Inject
    public IntegralRecordPresenter(T r){
        this.mActivity = r;
    }

    public void postRequest(Fragment fragment, Map<String, String> params) {

        Map<String, String> postMap = new HashMap<>();
        postMap.put("c", "IntegralManager");
        postMap.put("a", "getClientIntegralRecordList");
        postMap.put("val", JsonUtil.mapToJsonString(params));

        // Request code 400 is what onFailed and parseData receive back for this request.
        ZenviDexNet.doPostWithHandleError(fragment, this, C.BaseUrl, 400, postMap);
    }


    public void requestFirstPage(Fragment fragment){

        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        this.postRequest(fragment, params);
    }

    public void requestPage(Fragment fragment, String page){
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.extraStringOne);
        params.put("page", page);
        params.put("step", "10");

        this.postRequest(fragment, params);
    }


    @Override
    public void onFailed(int method, Object message) {
        mActivity.onSuccess(method,message);
    }

    @Override
    public void parseData(int method, Object message) {


    }
}
