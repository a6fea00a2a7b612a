/*
 * Shows the details of one rebate entry. newInstance stores the rebate id, type and amount as
 * arguments, and onCreateView shows the type and amount right away, then posts a detail request
 * tagged 605. When the reply arrives, bindData fills the status, amount and optional rows and
 * remembers the linked record number. Tapping the linked-record row dispatches event 48 with that
 * number to the DualCodeCallback set through setCallback.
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
import com.rs.dhb.me.bean.RebateDetailResult;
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

public class RebateDetailFragment extends DHBFragment implements NetworkCallback {
    private static final String PAGE_NAME = "RebateDetailFragment";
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
    @BindView(R.id.link_no_text)
    TextView mLinkNoText;
    @BindView(R.id.link_no_layout)
    RelativeLayout mLinkNoLayout;
    @BindView(R.id.time_text)
    TextView mTimeText;
    @BindView(R.id.time_layout)
    RelativeLayout mTimeLayout;
    @BindView(R.id.confirm_time_text)
    TextView mConfirmTimeText;
    @BindView(R.id.confirm_layout)
    RelativeLayout mConfirmLayout;
    @BindView(R.id.line1)
    TextView mLine1;
    @BindView(R.id.remark_text)
    TextView mRemarkText;

    /**
     * Amount passed through the "rebateMoney" argument; only shown until bindData replaces the
     * text.
     */
    private String money;
    /**
     * Type passed through the "type" argument; shown in mTypeText before the detail reply arrives.
     */
    private String type;
    /**
     * Sent as finance_rebate_id in requestDetail.
     */
    private String rebateId;
    /**
     * Linked record number from the detail reply; stays null until bindData finds a non-empty
     * value, and is what the link row click sends.
     */
    private String recordNum;
    /**
     * Optional; onViewClicked does nothing while it is null.
     */
    private DualCodeCallback callback;

    /**
     * Each optional row is hidden when its value is empty and filled otherwise. Rows are only ever
     * hidden here, never shown again, so a row hidden once stays hidden for this view.
     */
    private void bindData(RebateDetailResult.DataBean data) {
        // The status value is appended to a label string.
        mStatus.setText(getString(R.string.zhuangtai_f5c) + data.getStatus());
        String moneyStr = data.getAmount();
        int color = Color.parseColor("#000000");
        // Negative amounts are highlighted
        if (!StringUtils.isEmpty(moneyStr) && moneyStr.contains("-")) {
            color = Color.parseColor("#ff6645");
        }
        mTvMoney.setTextColor(color);
        mTvMoney.setText(moneyStr);
        if (StringUtils.isEmpty(data.getRebate_incexp_id())) {
            mTypeLayout.setVisibility(View.GONE);
        } else {
            mTypeText.setText(data.getRebate_incexp_id());
        }
        if (StringUtils.isEmpty(data.getNum())) {
            mNoLayout.setVisibility(View.GONE);
        } else {
            mNoText.setText(data.getNum());
        }
        if (StringUtils.isEmpty(data.getRebate_record_num())) {
            mLinkNoLayout.setVisibility(View.GONE);
        } else {
            mLinkNoText.setText(data.getRebate_record_num());
            // Set only in this branch, so an empty linked number leaves recordNum unchanged and
            // the link row hidden.
            recordNum = data.getRebate_record_num();
        }
        if (StringUtils.isEmpty(data.getCreate_date())) {
            mTimeLayout.setVisibility(View.GONE);
        } else {
            mTimeText.setText(data.getCreate_date());
        }
        if (StringUtils.isEmpty(data.getVerify_date())) {
            mConfirmLayout.setVisibility(View.GONE);
        } else {
            mConfirmTimeText.setText(data.getVerify_date());
        }
        // An empty remark also hides mLine1 along with the remark text.
        if (StringUtils.isEmpty(data.getRemark())) {
            mRemarkText.setVisibility(View.GONE);
            mLine1.setVisibility(View.GONE);
        } else {
            mRemarkText.setText(getString(R.string.beizhu_vyq) + data.getRemark());
        }
    }

    /**
     * Fills the amount and type from the arguments so they appear before the request finishes;
     * bindData overwrites the amount later.
     */
    private void showCachedValues() {
        mTvMoney.setText(money);
        mTypeText.setText(type);
    }

    /**
     * Posts form fields c, a and val, where val is the JSON of skey and finance_rebate_id. Code
     * 605 routes the reply to networkSuccess.
     */
    private void requestDetail() {
        Map<String, String> param = new HashMap<>();
        param.put("skey", AppUtils.extraStringOne);
        param.put("finance_rebate_id", rebateId);
        Map<String, String> formData = new HashMap<>();
        formData.put("c", "DingHuo");
        formData.put("a", "getFinanceRebateContent");
        formData.put("val", JsonUtil.mapToJsonString(param));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 605, formData);
    }

    /**
     * The argument keys "type", "rebateId" and "rebateMoney" must match the ones onCreateView
     * reads.
     */
    public static RebateDetailFragment newInstance(String rebateId, String type, String money) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("rebateId", rebateId);
        args.putString("rebateMoney", money);
        RebateDetailFragment fragment = new RebateDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends event code 48 with position 0 and a map whose "rebateId" entry holds recordNum, the
     * linked record number, not this fragment's rebateId.
     */
    @OnClick(R.id.link_no_layout)
    public void onViewClicked() {
        if (callback != null) {
            Map<String, String> params = new HashMap<>();
            params.put("rebateId", recordNum);
            callback.dispatchEvent(48, 0, params);
        }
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
        // A reply that parses to null shows an error toast; otherwise its data goes to bindData as
        // is.
        if (code == 605) {
            RebateDetailResult result = (RebateDetailResult) JsonUtil.parseObject(obj.toString(), RebateDetailResult.class);
            if (result == null) {
                ToastUtils.show(getContext(), getString(R.string.shujucuowu_jmv));
            } else {
                bindData(result.getData());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_rebate_detail, null);
        ButterKnife.bind(this, view);

        // Without arguments, type, rebateId and money stay null, and showCachedValues then sets
        // null text.
        Bundle b = getArguments();
        if (b != null) {
            type = b.getString("type");
            rebateId = b.getString("rebateId");
            money = b.getString("rebateMoney");
        }
        // The cached values are shown first so the amount and type are visible while requestDetail
        // is pending.
        showCachedValues();
        requestDetail();
        return view;
    }

    public void setCallback(DualCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }
}
