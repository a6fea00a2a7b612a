/*
 * Shows the step-by-step history of one return. newInstance packs the order number, creation time
 * and returns id into the arguments, and onCreate unpacks them before the view exists.
 * onCreateView then posts a "returnsStatus" request for that id, and the reply tagged 501 is
 * parsed and passed to showStatus, which fills the header and the step list. The id must therefore
 * be in place before onCreateView runs.
 */
package com.rs.dhb.returngoods.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.ReturnsStatusAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.returngoods.model.RetuensStatusResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkCallback;

import util.StringUtils;

public class ReturnGoodsStatusFragment extends DHBFragment implements NetworkCallback {
    private final static String TAG = "ReturnGoodsStatusFragment";
    @BindView(R.id.rt_st_lv)
    ListView pullLV;
    @BindView(R.id.rt_st_status)
    TextView numV;
    @BindView(R.id.rt_st_time)
    TextView timeV;

    /**
     * Positions are fixed: 0 is the order number, 1 the creation time and 2 the returns id, as
     * read in onCreate.
     */
    private String[] infos;
    private String orderNumber;
    private String orderTime;
    private String returnsId;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inf, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inf.inflate(R.layout.fgm_return_status, null);
        ButterKnife.bind(this, rootView);
        requestStatus();
        return rootView;
    }

    /**
     * The header text comes from the arguments, not from the reply.
     */
    private void showStatus(RetuensStatusResult.RetuensStatusData data) {
        numV.setText(orderNumber);
        timeV.setText(orderTime);
        List<RetuensStatusResult.RetuensStatusFlow> flows = data.getReturns_flow();

        // 这里需要反转下 数据
        Collections.reverse(flows);
        for (RetuensStatusResult.RetuensStatusFlow flow : flows) {
            if (!StringUtils.isEmpty(flow.getCreate_date())) {
                flow.setDoing(true);
                break;
            }
        }
        pullLV.setAdapter(new ReturnsStatusAdapter(getContext(), flows));
    }

    private void requestStatus() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("returns_id", returnsId);
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("c", "DingHuo");
        postMap.put("a", "returnsStatus");
        postMap.put("val", JsonUtil.mapToJsonString(map));
        // 501 is the tag that networkSuccess checks for.
        ZenviDexNet.doPostWithHandleError(this, url, 501, postMap);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every field stays null, and the request goes out with a null returns
        // id. When arguments exist, the array must have at least three entries.
        if (bundle != null) {
            infos = (String[]) bundle.getSerializable("infos");
            orderNumber = infos[0];
            orderTime = infos[1];
            returnsId = infos[2];
        }
    }

    /**
     * The array is stored as a Serializable under "infos", the same key onCreate reads.
     */
    public static ReturnGoodsStatusFragment newInstance(String[] infos) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("infos", infos);
        ReturnGoodsStatusFragment fragment = new ReturnGoodsStatusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void networkSuccess(int which, Object result) {
        if (which == 501) {
            // The reply text is parsed into RetuensStatusResult, and only its data part is passed
            // on.
            RetuensStatusResult res = JsonUtil.fromJson(result.toString(), RetuensStatusResult.class);
            showStatus(res.getData());
        }
    }

    @Override
    public void networkFailure(int which, Object obj) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
