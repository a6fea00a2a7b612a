/*
 * Shows an order's should-pay, paid and still-due amounts, a list of its payment records and a pay
 * button. newInstance copies the caller's string map into the arguments Bundle and stores the
 * callback directly in a field. onCreateView reads the arguments, fills in the amounts, wires up
 * the clicks and requests the records; the response sets the list adapter. Tapping a record passes
 * its payment id to the callback, and the pay button opens PayMethodChoiceActivity with the amount
 * still due.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.PayRecordAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.order.model.OrderPaymentResult;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付记录的fragment
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class PayRecordFragment extends DHBFragment implements NetworkCallback {
// Page name for MobclickAgent, also sent as the "from" extra to PayMethodChoiceActivity.
public  static  final String TAG = "PayRecordFragment" ;
    @BindView(R.id.pay_rcd_pay_name)
    TextView sd_payV;

    @BindView(R.id.pay_rcd_paied_name)
    TextView hs_payV;

    @BindView(R.id.pay_rcd_needpay_name)
    TextView nd_payV;

    @BindView(R.id.pay_rcd_item)
    ListView pullLV;

    @BindView(R.id.pay_rcd_btn)
    SkinTextView payBtn;

    View rootView;
    // Set when the 554 response arrives; item clicks index into it by list position.
    private List<OrderPaymentResult.OrderPayments> payments;

    private DualCodeCallback callback;
    private String orderNum;
    private String shouldPay;
    private String hasPay;
    private String needPay;
    private String isRed, redDescribe;
    private String deliveryDate, ordersType;
    // True only when the caller's "canPay" value was exactly the string "true".
    private boolean canPay;
    public static final int ACTION_PAY_DETAIL = 900;

    public PayRecordFragment() {

    }

    // Replaces the list adapter with the returned records.
    private void showPayments(OrderPaymentResult.OrderPaymentData tem) {
        payments = tem.getList();
        pullLV.setAdapter(new PayRecordAdapter(getContext(), payments));

    }

    // Requests the payment records for orderNum under request code 554, which networkSuccess
    // handles.
    private void requestPayments() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("orders_num", orderNum);
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("c", "DingHuo");
        requestBody.put("a", "ordersPayment");
        requestBody.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(this, url, 554, requestBody);

    }

    // Without arguments, every field stays null or false, which later hides the pay button.
    private void initData() {
        Bundle data = getArguments();
        if (data == null)
            return;
        orderNum = data.getString("orderNum");
        shouldPay = data.getString("should_pay");
        hasPay = data.getString("has_pay");
        needPay = data.getString("need_pay");
        isRed = data.getString("is_red");
        redDescribe = data.getString("red_describle");
        canPay = data.getBoolean("canPay");
        deliveryDate = data.getString("delivery_date");
        ordersType = data.getString("orders_type");


    }

    private void initView() {
        sd_payV.setText(ConfigHelper.formatClientMoney(shouldPay, sd_payV));
        hs_payV.setText(ConfigHelper.formatClientMoney(hasPay, hs_payV));
        nd_payV.setText(ConfigHelper.formatClientMoney(needPay, nd_payV));

        // Hides the pay button when nothing is due, paying is not allowed, or the client's
        // subaccount balance deposit feature is "T". For example, needPay "0.00" parses to 0 and
        // hides it, while "15.5" with canPay true and the flag not "T" keeps it visible.
        if (StringUtils.isEmpty(needPay) || Float.valueOf(needPay) == 0 || !canPay || "T".equals(ConfigHelper.clientCompanyFeature().getClient_subaccount_balancedeposit())) {
            payBtn.setVisibility(View.GONE);
        }
        pullLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the tapped position and that record's payment id to the host with
                // ACTION_PAY_DETAIL.
                callback.dispatchEvent(ACTION_PAY_DETAIL, i, payments.get(i).getPayment_id());

            }
        });

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), PayMethodChoiceActivity.class);
                it.putExtra("orderNum", orderNum);
                it.putExtra("price", needPay);
                it.putExtra("from", TAG);
                it.putExtra("type", "pay");
                it.putExtra("is_red", isRed);
                it.putExtra("red_describle", redDescribe);
                it.putExtra("delivery_date", deliveryDate);
                it.putExtra("orders_type", ordersType);
                // Started for result with request code 110, so the host activity receives the
                // payment outcome.
                AppUtils.startActivityForResultWithAnim(it, getActivity(), 110);


            }
        });

    }

    // Any key missing from data becomes a null string in the Bundle. The callback is kept only in
    // a field, not in the Bundle.
    public static PayRecordFragment newInstance(DualCodeCallback callback, Map<String, String> data) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNum", data.get("orderNum"));
        bundle.putString("should_pay", data.get("should_pay"));
        bundle.putString("has_pay", data.get("has_pay"));
        bundle.putString("need_pay", data.get("need_pay"));
        bundle.putString("is_red", data.get("is_red"));
        bundle.putString("red_describle", data.get("red_describle"));
        bundle.putBoolean("canPay", "true".equals(data.get("canPay")));
        bundle.putString("delivery_date", data.get("delivery_date"));
        bundle.putString("orders_type", data.get("orders_type"));
        PayRecordFragment fragment = new PayRecordFragment();
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        return fragment;
    }

    private void setCallback(DualCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int requestCode, Object response, Exception e) {
        NetworkCallbackHelper.onError(this, requestCode, response, e);
    }

    @Override
    public void networkSuccess(int requestCode, Object response) {
        switch (requestCode) {
            case 554:
                // A null parse result leaves the list without an adapter.
                OrderPaymentResult tem = JsonUtil.parseObject(response.toString(), OrderPaymentResult.class);
                if (tem != null)
                    showPayments(tem.getData());
                break;

        }
    }

    @Override
    public void networkFailure(int requestCode, Object response) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgm_pay_record, null);
        ButterKnife.bind(this, rootView);
        // initData must run first so that orderNum and the amounts are set before the request and
        // initView use them.
        initData();
        requestPayments();
        // initView runs before the request returns, so the amounts show at once and the list fills
        // when the response arrives.
        initView();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }
}
