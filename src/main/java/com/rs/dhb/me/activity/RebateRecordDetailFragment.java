/*
 * Shows one rebate record's detail. newInstance packs the record id, type and amount into the
 * arguments, and onCreateView reads them back, paints the amount and type at once and posts a
 * getRebateRecordContent request. When that request's answer arrives in networkSuccess, it is
 * parsed into RebateRecordResult and showDetail fills status, amount, type, number and date,
 * hiding each row whose value is empty. rebateId is shared state: it is set from the arguments,
 * sent with the request, replaced by the server's value, and handed to the host through the
 * listener when the contact button is tapped.
 */
package com.rs.dhb.me.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.RebateRecordResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class RebateRecordDetailFragment extends DHBFragment implements NetworkCallback {
    private static final String PAGE_NAME = "RebateDetailFragment";
    /**
     * Copied from the arguments in onCreateView; with no arguments all three stay null, and
     * rebateId is later replaced by showDetail.
     */
    private String type;
    private String rebateId;
    private String money;


    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.type_text)
    TextView mTypeText;
    @BindView(R.id.type_layout)
    RelativeLayout mTypeLayout;
    @BindView(R.id.no_text)
    TextView mNoText;
    @BindView(R.id.no_layout)
    RelativeLayout mNoLayout;
    @BindView(R.id.time_text)
    TextView mTimeText;
    @BindView(R.id.time_layout)
    RelativeLayout mTimeLayout;
    @BindView(R.id.remark_text)
    TextView mRemarkText;

    /**
     * Registered by the host through setListener; while it is null a tap on the contact button
     * does nothing.
     */
    private DualCodeCallback listener;

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this,response,requestCode,code,message);
    }

    /**
     * Writes to the bound views, so it relies on ButterKnife.bind having run in onCreateView
     * before the response arrives.
     */
    private void showDetail(RebateRecordResult.DataBean dataBean) {
        // Takes the server's id so that a later contact tap reports the id the server returned.
        rebateId = dataBean.getRebate_record_id();
        mStatus.setText(getString(R.string.zhuangtai_f5c) + dataBean.getRebate_record_status());

        int textColor = Color.parseColor("#000000");
        String rebateMoneyTotal = dataBean.getRebate_money_total();
        // An amount whose text contains a minus sign, e.g. "-50.00", is drawn in the red-orange
        // colour; "50.00" or an empty value stays black.
        if (!StringUtils.isEmpty(rebateMoneyTotal) && rebateMoneyTotal.contains("-")) {
            textColor = Color.parseColor("#ff6645");
        }
        mTvMoney.setTextColor(textColor);
        mTvMoney.setText(dataBean.getRebate_money_total());
        // Optional rows are set to GONE when their value is empty, so the layout closes up instead
        // of showing a blank row; nothing here sets them visible again.
        if (StringUtils.isEmpty(dataBean.getRebate_type()))
            mTypeLayout.setVisibility(View.GONE);
        else {
            mTypeText.setText(dataBean.getRebate_type());
        }
        if (StringUtils.isEmpty(dataBean.getRebate_record_num())) {
            mNoLayout.setVisibility(View.GONE);
        }else
            mNoText.setText(dataBean.getRebate_record_num());
        if (StringUtils.isEmpty(dataBean.getCreate_date()))
            mTimeLayout.setVisibility(View.GONE);
        else mTimeText.setText(dataBean.getCreate_date());

        mRemarkText.setText(getString(R.string.ruoxule_xha));

    }

    /**
     * Fills amount and type from the arguments so the screen has content while the detail request
     * is in flight; showDetail later replaces them with server values.
     */
    private void showBasicInfo() {
        mTvMoney.setText(money);
        mTypeText.setText(type);
    }


    /**
     * Sends the skey from AppUtils.extraStringOne and the record id as JSON in the val field, with
     * c and a naming the server call; id 605 is the value networkSuccess checks to route the
     * answer to showDetail.
     */
    private void requestDetail() {
        String url = C.BaseUrl;
        HashMap<String, Object> data = new HashMap<>();
        data.put("skey", AppUtils.extraStringOne);
        data.put("rebate_record_id", rebateId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "getRebateRecordContent");
        params.put("val", JsonUtil.mapToJsonString(data));
        ZenviDexNet.doPostWithHandleError(this, url, 605, params);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fgmView = inflater.inflate(R.layout.fgm_rebate_record_detail, null);
        ButterKnife.bind(this, fgmView);
        // Arguments are read before showBasicInfo and requestDetail because both use type, money
        // and rebateId.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            rebateId = bundle.getString("rebateId");
            money = bundle.getString("rebateMoney");
        }

        showBasicInfo();
        requestDetail();
        return fgmView;
    }

    @Override
    public void networkSuccess(int id, Object result) {
        if (id == 605) {
            RebateRecordResult rebateRecordResult = JsonUtil.parseObject(result.toString(), RebateRecordResult.class);
            // A response that does not parse shows an error toast and leaves the basic info from
            // the arguments on screen.
            if (rebateRecordResult == null) {
                ToastUtils.show(getContext(), getString(R.string.shujucuowu_jmv));
                return;
            }
            showDetail(rebateRecordResult.getData());
        }

    }

    @Override
    public void networkError(int id, Object result, Exception e) {
        NetworkCallbackHelper.handleError(this, id, result, e);
    }

    @Override
    public void networkFailure(int id, Object result) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause under the same PAGE_NAME so the
        // two calls pair up.
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    /**
     * Keys must match those read in onCreateView: recordId goes under "rebateId", recordType under
     * "type" and money under "rebateMoney"; note the parameter order differs from the key order.
     */
    public static RebateRecordDetailFragment newInstance(String recordId, String recordType,String money) {
        
        Bundle args = new Bundle();
        args.putString("type",recordType);
        args.putString("rebateId",recordId);
        args.putString("rebateMoney",money);
        RebateRecordDetailFragment fragment = new RebateRecordDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick(R.id.btn_lianxi_kefu)
    public void onViewClicked() {
        // Sends code 56 with the current rebateId to the host; 56 equals ACTION_CODE (0x38) in
        // RebateRecordListFragment.
        if (listener != null) listener.dispatchEvent(56,0,rebateId);
    }

    public void setListener(DualCodeCallback listener) {
        this.listener = listener;
    }
}
