/*
 * Lists rebate records and lets the user filter them. onCreateView posts getRebateRecordList as
 * request 602, and its answer fills recordList before refreshList attaches or notifies the
 * adapter, swapping in an empty-state panel when there are no rows. openFilter fetches the filter
 * options once as request 606, caches the raw JSON in filterJson and opens RebateFilterDialog. The
 * dialog hands the chosen parameters back through filterCallback, which stores them in
 * filterParams and reloads the list with them merged into the request. Row clicks reach the host
 * through listener under ADAPTER_CLICK_CODE.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.RebateRecordListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.BudgetFilterResult;
import com.rs.dhb.me.bean.RebatetRecordListResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.RebateFilterDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class RebateRecordListFragment extends DHBFragment implements NetworkCallback {

    private static final String PAGE_NAME = "RebateRecordListFragment";
    /**
     * Event codes for the host: 0x38 is 56 and 0x30 is 48.
     */
    public static final int ACTION_CODE = 0x38;
    public static final int ADAPTER_CLICK_CODE = 0x30;
    /**
     * Registered by the host; adapterCallback forwards row clicks to it.
     */
    private DualCodeCallback listener;

    @BindView(R.id.fmg_budget_list_no_data)
    LinearLayout failLoadLayout;
    @BindView(R.id.fmg_budget_list)
    ListView listV;
    @BindView(R.id.load_f_tips)
    TextView failureTipsV;


    private List<RebatetRecordListResult.DataBean.ListBean> recordList;  //账户流水记录
    /**
     * Created in refreshList on the first successful load and reused for every later load.
     */
    private BaseAdapter adapter;
    /**
     * Once non-empty, openFilter skips request 606 and reopens the dialog from this cached JSON.
     */
    private String filterJson;  //筛选信息
    /**
     * Chosen filters, merged into each list request in loadList; null until the dialog first
     * reports back.
     */
    private Map<String, String> filterParams;  //筛选参数信息

    private AdapterEventCallback adapterCallback = new AdapterEventCallback() {
        @Override
        public void valueChange(int index, Object o) {

        }

        @Override
        public void adapterViewClicked(int viewID, View v, Object downInfo) {
            // Passes the clicked view's id and the row's payload to the host under
            // ADAPTER_CLICK_CODE.
            listener.dispatchEvent(ADAPTER_CLICK_CODE, viewID, downInfo);
        }
    };

    private CodedCallback filterCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object filterParams) {
            // Stores the dialog's selection; it is also passed into the next dialog that
            // showFilterDialog builds.
            RebateRecordListFragment.this.filterParams = (Map<String, String>) filterParams;
            // Clearing and notifying first empties the list on screen while the filtered request
            // runs; the reload only happens once a first load has created recordList.
            if (recordList != null) {
                recordList.clear();
                adapter.notifyDataSetChanged();
                loadList();
            }
        }
    };

    public static RebateRecordListFragment newInstance() {
        return new RebateRecordListFragment();
    }

    /**
     * Three cases: no adapter yet creates and attaches one; an adapter that is not the one the
     * ListView holds is reattached; otherwise the adapter is only notified.
     */
    private void refreshList() {
        if (adapter == null) {
            adapter = new RebateRecordListAdapter(getContext().getApplicationContext(), recordList, adapterCallback);
            listV.setAdapter(adapter);
        } else if (listV.getAdapter() != adapter) {
            listV.setAdapter(adapter);
        } else adapter.notifyDataSetChanged();
        // Zero rows, or no list at all, hides the ListView and shows the tip panel instead.
        if (recordList == null || recordList.size() == 0) {
            listV.setVisibility(View.GONE);
            failLoadLayout.setVisibility(View.VISIBLE);
            failureTipsV.setText(getString(R.string.zanwuxiang_rnr));

        } else {
            listV.setVisibility(View.VISIBLE);
            failLoadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the raw JSON before parsing; the dialog gets the rebate_record_status options from
     * it, plus the current filterParams and filterCallback for the result.
     */
    private void showFilterDialog(String data) {
        filterJson = data;
        BudgetFilterResult filterResult = JsonUtil.parseObject(data, BudgetFilterResult.class);
        RebateFilterDialog dialog = new RebateFilterDialog(filterResult.getData().getRebate_record_status(),
                filterCallback, filterParams, getContext(), R.style.Translucent_NoTitle);
        dialog.setRecordMode("rebate_record");
        dialog.setTopLeftAnimation(R.style.dialog_anim);
        dialog.show();
    }

    /**
     * Shows a loading dialog, then posts skey plus any filter entries in one JSON map; e.g.
     * filterParams {status=1} yields val containing both skey and status.
     */
    private void loadList() {
        LoadingDialog.show(getContext(), "加载中...");
        String url = C.BaseUrl;
        HashMap<String, Object> data = new HashMap<>();
        data.put("skey", AppUtils.extraStringOne);
        if (filterParams != null && filterParams.size() > 0) {
            data.putAll(filterParams);

        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "getRebateRecordList");
        params.put("val", JsonUtil.mapToJsonString(data));
        ZenviDexNet.doPostWithHandleError(this, url, 602, params);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkError(int id, Object result, Exception e) {
        NetworkCallbackHelper.handleError(this, id, result, e);
    }

    /**
     * Entry point for the host's filter button: the first call fetches the options and
     * networkSuccess opens the dialog when they arrive, while later calls open it at once.
     */
    public void openFilter() {
        if (StringUtils.isEmpty(filterJson)) {  //没有缓存
            LoadingDialog.show(getContext(), "加载中...");
            String url = C.BaseUrl;
            HashMap<String, Object> data = new HashMap<>();
            data.put("skey", AppUtils.extraStringOne);
            Map<String, String> params = new HashMap<>();
            params.put("c", "DingHuo");
            params.put("a", "rebateRecordScreening");
            params.put("val", JsonUtil.mapToJsonString(data));
            ZenviDexNet.doPostWithHandleError(RebateRecordListFragment.this, url, 606, params);
        } else {
            showFilterDialog(filterJson);
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before loadList so that refreshList can use them when the response
        // arrives.
        View fgmView = inflater.inflate(R.layout.fgm_rebate_record_list, null);
        ButterKnife.bind(this, fgmView);
        loadList();
        return fgmView;
    }

    @Override
    public void networkSuccess(int id, Object result) {
        switch (id) {
            case 602:
                RebatetRecordListResult rebateListResult = JsonUtil.parseObject(result.toString(), RebatetRecordListResult.class);
                // The first response creates recordList from setShow's result; later responses
                // clear it and add the new rows into the same object.
                if (recordList != null) {
                    recordList.clear();
                    recordList.addAll(RebatetRecordListResult.setShow(rebateListResult.getData().getList()));
                } else recordList = RebatetRecordListResult.setShow(rebateListResult.getData().getList());
                refreshList();
                break;
            case 606:
                // Closes the loading dialog that openFilter opened, before the filter dialog
                // appears.
                LoadingDialog.dismiss();
                showFilterDialog(result.toString());
                break;
        }
    }

    @Override
    public void networkFailure(int id, Object result) {

    }

    public void setListener(DualCodeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing under PAGE_NAME, ended in onPause.
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }
}
