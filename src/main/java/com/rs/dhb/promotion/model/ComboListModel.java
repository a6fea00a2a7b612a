/*
 * Requests one page of the combo list. It shows a loading dialog, then posts with code 3000 and
 * reports through the callback given at construction.
 */
package com.rs.dhb.promotion.model;

import android.app.Activity;

import contract.ComboListContract;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;

public class ComboListModel implements ComboListContract.ComboListModelContract {

    private Activity mActivity;
    private NetworkCallback mCallBack;

    public ComboListModel(Activity activity, NetworkCallback callBack) {
        mActivity = activity;
        mCallBack = callBack;
    }

    @Override
    public void loadList(int page, int step) {
        LoadingDialog.show(mActivity, "加载中...");
        String url = C.BaseUrl;
        Map mapVal = new HashMap<>();
        mapVal.put("skey", AppUtils.extraStringOne);
        // page and step are sent as strings inside the JSON, so page 2 and step 10 become "2" and
        // "10"; their range is not checked.
        mapVal.put("page", String.valueOf(page));
        mapVal.put("step", String.valueOf(step));
        // Fixed c and a values sit beside the JSON-encoded argument map, which goes under val.
        Map<String, String> params = new HashMap<>();
        params.put("c", "PackageGroup");
        params.put("a", "getPackageGroupList");
        params.put("val", JsonUtil.mapToJsonString(mapVal));
        ZenviDexNet.doPostWithHandleError(mActivity, mCallBack, url, 3000, params);
    }

}
