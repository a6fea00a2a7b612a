/*
 * Shows the log entries of one rebate record in a list. onCreateView binds the views, reads the
 * record id from the fragment arguments and posts a request tagged 602. networkSuccess parses the
 * 602 reply into dataList, and refreshList then attaches or notifies the adapter and switches
 * between the list and the empty-state layout. onResume and onPause pair the analytics page start
 * and end calls under PAGE_NAME.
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
import com.rs.dhb.base.adapter.RebateLogAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.RebateLogResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class RebateCtrlListFragment extends DHBFragment implements NetworkCallback {
    private static final String PAGE_NAME = "RebateCtrlListFragment";
    /**
     * Set in onCreateView from the "record_id" argument and sent as rebate_record_id in
     * requestRebateLog.
     */
    private String recordId;
    @BindView(R.id.fmg_budget_list)
    ListView listV;
    @BindView(R.id.fmg_budget_list_no_data)
    LinearLayout failLoadLayout;
    @BindView(R.id.load_f_tips)
    TextView failureTipsV;
    private BaseAdapter adapter;

    /**
     * Null until the first 602 reply. After that, later replies refill this same list object
     * instead of replacing it, so the list passed to RebateLogAdapter on the first refresh stays
     * the one that holds the current rows.
     */
    private List<RebateLogResult.DataBean> dataList;

    /**
     * Stores recordId under "record_id", the key onCreateView reads back.
     */
    public static RebateCtrlListFragment newInstance(String recordId) {
        Bundle args = new Bundle();
        args.putString("record_id", recordId);
        RebateCtrlListFragment fragment = new RebateCtrlListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Has three cases: build the adapter on first use, attach it again if the ListView holds some
     * other adapter, or otherwise just notify it of the refilled dataList.
     */
    private void refreshList() {
        if (adapter == null) {
            adapter = new RebateLogAdapter(dataList);
            listV.setAdapter(adapter);
        } else if (listV.getAdapter() != adapter) {
            listV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // A null or empty list hides the ListView and shows failLoadLayout with its tip text. Any
        // other list hides the empty layout again.
        if (dataList == null || dataList.size() == 0) {
            listV.setVisibility(View.GONE);
            failLoadLayout.setVisibility(View.VISIBLE);
            failureTipsV.setText(getString(R.string.wuxiangguan_jr1));
        } else {
            listV.setVisibility(View.VISIBLE);
            failLoadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The server call is a form post with fields c, a and val, where val is the JSON of skey and
     * rebate_record_id. Request code 602 routes the reply back to networkSuccess.
     */
    private void requestRebateLog() {
        LoadingDialog.show(getActivity(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> param = new HashMap<>();
        param.put("skey", AppUtils.extraStringOne);
        param.put("rebate_record_id", recordId);

        Map<String, String> formData = new HashMap<>();
        formData.put("c", "DingHuo");
        formData.put("a", "getRebateRecordLog");
        formData.put("val", JsonUtil.mapToJsonString(param));
        ZenviDexNet.doPostWithHandleError(this, url, 602, formData);
    }

    @Override
    public void permissionDenied(JSONObject response, final int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void networkError(int code, Object obj, Exception ex) {
        NetworkCallbackHelper.handleError(this, code, obj, ex);
    }

    @Override
    public void networkFailure(int code, Object obj) {

    }

    @Override
    public void networkSuccess(int code, Object obj) {
        // Only replies tagged 602 are handled; other codes are ignored.
        if (code == 602) {
            RebateLogResult result = (RebateLogResult) JsonUtil.parseObject(obj.toString(), RebateLogResult.class);
            // Clearing and refilling keeps the existing list object in use; on the first reply the
            // parsed list itself becomes dataList.
            if (dataList != null) {
                dataList.clear();
                dataList.addAll(result.getData());
            } else {
                dataList = result.getData();
            }
            refreshList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_rebate_log_list, null);
        ButterKnife.bind(this, view);
        // Without arguments recordId becomes an empty string; with arguments but no "record_id"
        // key, getString yields null.
        recordId = getArguments() == null ? "" : getArguments().getString("record_id");
        // The request is started after ButterKnife.bind, so the views refreshList needs are
        // already bound when the reply arrives.
        requestRebateLog();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visible period is counted under PAGE_NAME.
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }
}
