/*
 * Fetches and displays a service agreement. onCreate binds the views, makes the back control close
 * the screen, then posts a getServiceAgreement request tagged with flag 1047. networkSuccess
 * parses the response for that flag and fills the title and content views. Network exceptions and
 * permission denials are passed to NetworkCallbackHelper.
 */
package com.rs.dhb.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.pay.model.AgreementDetailResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class AgreementDetailActivity extends DHBActivity implements NetworkCallback {

    @BindView(R.id.m_account_title)
    TextView title;
    @BindView(R.id.text_content)
    TextView text_content;
    @BindView(R.id.back) View back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_detail);
        // Binding must follow setContentView and come before setupBackButton, otherwise back is
        // still null when the listener is attached.
        ButterKnife.bind(this);

        setupBackButton();
        loadAgreement();
    }

    private void setupBackButton(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementDetailActivity.this.finish();
            }
        });
    }

    private void loadAgreement() {
        // The loading dialog is shown before the post, so it is visible while the request is in
        // flight.
        LoadingDialog.showLoading(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("skey", AppUtils.extraStringOne);
        Map<String, String> params;
        params = new HashMap<>();
        params.put("c", "ZhongjinPayApi");
        params.put("a", "getServiceAgreement");
        // The c and a values are fixed strings sent alongside val, which carries dataMap
        // serialized to JSON.
        params.put("val", JsonUtil.mapToJsonString(dataMap));
        // Flag 1047 is the value networkSuccess switches on, so the two must change together.
        ZenviDexNet.doPostWithHandleError(this, url,
                1047, params);
    }

    @Override
    public void networkException(int flag, Object url, Exception e) {
        NetworkCallbackHelper.handleException(this, flag, url, e);
    }

    @Override
    public void networkFailure(int flag, Object result) {

    }

    @Override
    public void networkSuccess(int flag, Object response) {
        // Only flag 1047 is handled here; a response with any other flag changes nothing.
        switch (flag) {
            case 1047:
                AgreementDetailResult result = JsonUtil.parseObject(response.toString(), AgreementDetailResult.class);
                // If parsing yields null or the data part is missing, both views keep the text
                // they had before.
                if (result != null && result.getData() != null) {
                    title.setText(result.getData().getTitle());
                    text_content.setText(result.getData().getContent());
                }
                break;
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Permission denials are handed to the shared helper along with this activity.
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
