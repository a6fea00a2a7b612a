/*
 * Loads the terms shown under the search box: loadSeoList posts a getNewSeoList request on the
 * DingHuo controller with request id 425. The network layer then calls parseData on success or
 * onFailed on error, and both pass the method id straight through to the view. parseData turns the
 * reply into a SearchContentModel for the view's onSuccess.
 */
package com.rs.dhb.search.presenter;

import android.app.Activity;

import com.rs.dhb.config.C;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.daggerbase.BasePresenter;
import com.rs.dhb.search.model.SearchContentModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class SearchPresenter extends BasePresenter {
    @Inject
    public SearchPresenter(BaseView mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 搜索栏底下的内容
     */
    public void loadSeoList() {
        String mUrl = C.BaseUrl;
        Map<String, String> mJsonMap = new HashMap<String, String>();
        mJsonMap.put("skey", AppUtils.extraStringOne);

        Map<String, String> mParams = new HashMap<>();
        mParams.put("c", "DingHuo");
        mParams.put("a", "getNewSeoList");
        mParams.put("val", JsonUtil.mapToJsonString(mJsonMap));
        // The view is cast to Activity here, so the BaseView injected into this presenter must be
        // an Activity.
        ZenviDexNet.doPostWithHandleError((Activity) mActivity, this, mUrl, 425, mParams);

    }

    @Override
    public void onFailed(int method, Object obj) {
        mActivity.onFailure(method, obj);
    }

    @Override
    public void parseData(int method, Object obj) {
        SearchContentModel model = JsonUtil.parseObject(obj.toString(), SearchContentModel.class);
        mActivity.onSuccess(method, model);
    }

}
