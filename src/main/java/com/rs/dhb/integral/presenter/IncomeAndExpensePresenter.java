/*
 * Builds the point-record list request, posts it under request code 1038, and passes the parsed
 * result to the view. requestPage adds skey, page and a step of "10". postRequest wraps those
 * parameters as JSON under "val", alongside the "c" and "a" routing keys. Responses come back
 * through parseData, and failures come back through onFailed.
 */
package com.rs.dhb.integral.presenter;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.daggerbase.BasePresenter;
import com.rs.dhb.integral.model.IncomeAndExpenseBean;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;

import contract.IncomeAndExpenseContract;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class IncomeAndExpensePresenter extends BasePresenter<IncomeAndExpenseContract.IncomeAndExpenseView> {

    @Inject
    public IncomeAndExpensePresenter(IncomeAndExpenseContract.IncomeAndExpenseView incomeAndExpense) {
        // The view is stored in the base class's mActivity field, which both callbacks below use.
        this.mActivity = incomeAndExpense;
    }

    public void postRequest(Fragment fragment, Map<String,String> params){

        Map<String,String> postMap = new HashMap<>();
        postMap.put("c","IntegralManager");
        postMap.put("a","getClientIntegralRecordList");
        postMap.put("val",JsonUtil.mapToJsonString(params));
        ZenviDexNet.doPostWithHandleError(fragment, this, C.BaseUrl, 1038,postMap);

    }

    public void requestPage(Fragment fragment,String page){
        Map<String,String> params = new HashMap<>();
        // The skey comes from a static field of AppUtils that is read at request time.
        params.put("skey", AppUtils.extraStringOne);
        params.put("page",page);
        params.put("step","10");

        this.postRequest(fragment,params);
    }

    @Override
    public void onFailed(int method, Object message) {

        // Forwards failures to the view's onSuccess, where the fragment resets its loading state
        // and spinner.
        mActivity.onSuccess(method,message);
    }

    @Override
    public void parseData(int method, Object message) {
        // A null message and any request code other than 1038 are ignored, so the view gets
        // nothing.
        if (message == null){
            return;
        }
        switch (method){
            case 1038:
                IncomeAndExpenseBean bean = JsonUtil.parseObject(message.toString(),IncomeAndExpenseBean.class);
                mActivity.showIntegralRecords(bean);
                break;
        }

    }
}
