/*
 * Moves an amount from the rebate balance into the account balance. The starting balance arrives
 * in the "rebate" intent extra and is shown at once. Input is limited through a decimal filter,
 * and the submit button is enabled only while the typed value parses to more than zero. On submit
 * the amount is checked against the balance and posted as rebateAmountToBalance with request id
 * 1013. A success answer shows a toast, sets RESULT_OK and closes the activity; any other answer
 * shows a failure toast and keeps the screen open.
 */
package com.rs.dhb.me.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import number.NumberUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class RebateTransferActivity extends DHBActivity implements NetworkCallback {

    private static final String PAGE_NAME = "RebateTransferActivity";

    @BindView(R.id.btn_chongzhi)
    SkinTextView mBtn;

    @BindView(R.id.fl_money_text)
    TextView mFlMoneyText;

    @BindView(R.id.input)
    TextView mInput;

    /**
     * Text captured at submit time; networkSuccess uses it to work out the remaining balance.
     */
    private String inputAmount;
    /**
     * Balance string from the intent, compared with the input after both are parsed as doubles.
     */
    private String balance;

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this,response,requestCode,code,message);
    }

    @Override
    public void networkError(int id, Object result, Exception e) {
        NetworkCallbackHelper.handleError(this,id,result,e);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_transfer);
        ButterKnife.bind(this);
        // getStringExtra gives null when the caller omits the extra; it is read before initView,
        // which displays it.
        balance = getIntent().getStringExtra("rebate");
        initView();
    }


    @OnClick({R.id.m_account_back, R.id.btn_chongzhi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_account_back:
                finish();
                break;
            case R.id.btn_chongzhi:
                // Input and balance are compared as doubles: with balance "100.50", input "120"
                // fails this check, while "30" passes.
                double amount = NumberUtils.toDouble(mInput.getText().toString());
                if (amount > NumberUtils.toDouble(balance)) {
                    ToastUtils.show(this, getString(R.string.zhuankuanjin_xsf));
                    return;
                }
                // The zero check follows the balance check, so an input of "0" passes the first
                // test and is rejected here.
                if (amount == 0) {
                    ToastUtils.show(this, getString(R.string.zhuankuanjin_ku8));
                    return;
                }
                // The raw text is sent rather than the parsed double, so the amount keeps the
                // digits the user typed.
                inputAmount = mInput.getText().toString();
                requestTransfer();
                break;
        }
    }

    /**
     * Shows a loading dialog, then posts skey and rebate_amount as JSON in val; id 1013 is the
     * case networkSuccess handles.
     */
    private void requestTransfer(){
        LoadingDialog.show(this,"加载中...");
        String url = C.BaseUrl;
        HashMap<String, Object> data = new HashMap<>();
        data.put("skey", AppUtils.extraStringOne);
        data.put("rebate_amount", inputAmount);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "rebateAmountToBalance");
        params.put("val", JsonUtil.mapToJsonString(data));
        ZenviDexNet.doPostWithHandleError(this,url,1013,params);

    }

    @Override
    public void networkSuccess(int id, Object result) {
        switch (id) {
            case 1013:
                if (JsonUtil.isSuccess(result.toString())) {
                    ToastUtils.show(this, getString(R.string.zhuankuanchenggong_cqw));
                    // Remaining balance, e.g. 100.50 - 30 = 70.5, written through String.valueOf
                    // so it shows as "70.5" with no fixed decimals.
                    double currentRebate = NumberUtils.toDouble(balance);
                    double afterSubRebate = currentRebate - NumberUtils.toDouble(inputAmount);
                    mFlMoneyText.setText(String.valueOf(afterSubRebate));
                    // RESULT_OK tells the calling screen the transfer succeeded before this one
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.show(this, getString(R.string.zhuankuanshibai_n0a));
                }

                break;
        }
    }

    private void initView(){
        mFlMoneyText.setText(balance);
        // DecimalInputFilter is given 2; every text change then re-evaluates whether submit is
        // allowed.
        mInput.setFilters(new InputFilter[]{new DecimalInputFilter(2)});
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState(s.toString());
            }
        });
    }

    /**
     * Any value at or below zero, e.g. "0" or "0.00", disables submit, while "0.01" enables it.
     */
    private void updateSubmitState(String amount) {
        double amountValue = NumberUtils.toDouble(amount);
        if (amountValue <= 0) {
            setButtonEnabled(false);
        } else {
            setButtonEnabled(true);
        }
    }

    /**
     * Enabled uses the skinnable orange background with white text; disabled uses the light-grey
     * background with black text, and setEnabled blocks clicks.
     */
    private void setButtonEnabled(boolean enabled) {
        if (enabled) {
            mBtn.setSkinBackground("corner_rect_bg", R.drawable.orange_gradient_bg);
            mBtn.setTextColor(Color.parseColor("#ffffff"));
            mBtn.setEnabled(true);
        } else {
            mBtn.setBackgroundResource(R.drawable.btn_rect_light_gray_bg);
            mBtn.setTextColor(Color.parseColor("#000000"));
            mBtn.setEnabled(false);
        }
    }
    @Override
    public void networkFailure(int id, Object result) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        // Besides page timing, the activity-level onResume and onPause are reported to analytics;
        // the fragments report page timing only.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }
}
