/*
 * Sends the invoice list, set-default and delete requests, and routes the replies back to the
 * InvoiceView. Each request builds an inner map holding the client id, a skey chosen by whether
 * from is "client", and the action's own fields. That map is sent as JSON under "val", with
 * FinanceInfo as the controller and a method name. Request codes 1051, 1052 and 1053 select the
 * parsing branch in parseData. Failures reach onFailure with the same code.
 */
package com.rs.dhb.me.present;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.daggerbase.BasePresenter;
import com.rs.dhb.me.bean.MyInvoiceResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import view.InvoiceView;

public class MyInvoicePresenter extends BasePresenter<InvoiceView> {

    /**
     * The only use in this class is deleteInvoice; public so other code can share the key.
     */
    public static final String KEY_INVOICE_ID = "invoice_id";

    @Inject
    public MyInvoicePresenter(InvoiceView mActivity) {
        this.mActivity = mActivity;
    }

    public void loadInvoices(Fragment fragment, String invoiceType, String from, String clientId) {
        Map<String, String> params = new HashMap<>();
        params.put("invoice_type",invoiceType);
        params.put("client_id",clientId);
        // Any from other than "client", null included, selects extraStringTwo. Putting the literal
        // first in equals avoids a null pointer.
        params.put("skey","client".equals(from)? AppUtils.extraStringOne : AppUtils.extraStringTwo);
        Map<String, String> param = new HashMap<>();
        param.put("c", "FinanceInfo");
        param.put("a", "getList");
        // The inner parameters travel as one JSON string under "val". c and a choose the
        // FinanceInfo controller and its getList action.
        param.put("val", JsonUtil.mapToJsonString(params));
        // The code 1051 tags this request, and parseData matches its reply on the same number.
        ZenviDexNet.doPostWithHandleError(fragment, this, C.BaseUrl, 1051, param);
    }

    public void updateDefaultInvoice(Fragment fragment, String invoiceId, String invoiceType, String from, String clientId) {
        Map<String, String> params = new HashMap<>();
        params.put("invoice_type",invoiceType);
        params.put("invoice_id",invoiceId);
        params.put("client_id",clientId);
        params.put("skey","client".equals(from)? AppUtils.extraStringOne : AppUtils.extraStringTwo);
        Map<String, String> param = new HashMap<>();
        param.put("c", "FinanceInfo");
        param.put("a", "updateDefault");
        param.put("val", JsonUtil.mapToJsonString(params));
        // The code 1052 sends the reply to the set-default branch of parseData.
        ZenviDexNet.doPostWithHandleError(fragment, this, C.BaseUrl, 1052, param);
    }

    public void deleteInvoice(Fragment fragment, String invoiceId, String from, String clientId) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_INVOICE_ID,invoiceId);
        params.put("client_id",clientId);
        params.put("skey","client".equals(from)? AppUtils.extraStringOne : AppUtils.extraStringTwo);
        Map<String, String> param = new HashMap<>();
        param.put("c", "FinanceInfo");
        param.put("a", "deleteOne");
        param.put("val", JsonUtil.mapToJsonString(params));
        // The code 1053 sends the reply to the delete branch of parseData.
        ZenviDexNet.doPostWithHandleError(fragment, this, C.BaseUrl, 1053, param);
    }

    @Override
    public void parseData(int what, Object data) {

        // A null reply is dropped, and no view method is called.
        if (data == null)
            return;

        switch (what) {
            case 1051:
                // The list reply is mapped in full onto MyInvoiceResult, but only its data part
                // reaches the view.
                MyInvoiceResult result = JsonUtil.parseObject(data.toString(), MyInvoiceResult.class);
                mActivity.showInvoices(result.getData());
                break;
            case 1052:
                // Only data.invoice_id is read. The view then marks that id as default and clears
                // all the others.
                JSONObject dataObject = JSON.parseObject(data.toString()).getJSONObject("data");
                String defaultInvoiceId = dataObject.getString("invoice_id");
                mActivity.setDefaultInvoice(defaultInvoiceId);
                break;
            case 1053:
                // The id to remove is taken from the reply, not from the request.
                JSONObject deleteObject = JSON.parseObject(data.toString()).getJSONObject("data");
                String invoiceId = deleteObject.getString("invoice_id");
                mActivity.removeInvoice(invoiceId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(int what, Object data) {
        // Failures for every request code are passed on unchanged, and what tells the view which
        // call failed.
        mActivity.onFailure(what, data);
    }

}
