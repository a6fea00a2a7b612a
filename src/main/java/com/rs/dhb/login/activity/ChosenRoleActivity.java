/*
 * Lets the user pick one of two roles, posts a request for a session key for that role and, on a
 * successful reply, stores the key and opens the matching home screen. onCreate reads trade_id
 * from the launching intent. A click on one of the two role layouts records the role in a field
 * and calls requestSkey. networkSuccess later reads that field to choose between the manager and
 * agency paths, so the field must be set before the request goes out.
 */
package com.rs.dhb.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import prefs.ActivityHelper;
import prefs.DeviceIdUtil;
import prefs.PrefsUtils;

import org.json.JSONObject;

import rs.dhb.manager.home.activity.MHomeActivity;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class ChosenRoleActivity extends DHBActivity implements NetworkCallback {
    /**
     * Industry/trade id from the intent extra trade_id; it is sent as indurstry_id and stored
     * again on success, and is null if the extra is absent.
     */
    private String tradeId;
    /**
     * 1 means manager, 2 means agency, and it stays 0 until a role layout is clicked;
     * networkSuccess ignores any other value.
     */
    private int role;


    private void closeActivity() {
        finish();
    }
    /**
     * 请求选择角色
     *
     * @param type manager总后台  agency 代理商
     */
    private void requestSkey(String type) {
        String url = C.BaseUrl;
        LoadingDialog.show(ChosenRoleActivity.this, "");
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("action", "noSkey");
        params.put("indurstry_id", tradeId);
        params.put("device_only", DeviceIdUtil.getDeviceId(this));

        // The role type travels inside a JSON string under val, while c and a carry Manager and
        // getTiyanSkey in the outer form.
        Map<String, String> innerParams = new HashMap<>();
        innerParams.put("c", "Manager");
        innerParams.put("a", "getTiyanSkey");
        innerParams.put("val", JsonUtil.mapToJsonString(params));
        // 560 is the request code that networkSuccess switches on.
        ZenviDexNet.doPostWithHandleError(this, url, 560, innerParams);
    }


    /*
     * 进入代理商首页
     */
    private void enterAgencyHome(String json) {
        // Reads data.skey from the reply; the agency key is saved as p_skey, whereas the manager
        // path saves it as p_mskey.
        String skey = JsonUtil.getJsonValue(json, "data", "skey").toString();
        PrefsUtils.putString(getApplicationContext(), "p_skey", skey);
        PrefsUtils.putString(getApplicationContext(), "trade_id", tradeId);
        Intent intent = new Intent(ChosenRoleActivity.this, HomeActivity.class);
        intent.putExtra("f_m_skey", skey);
        intent.putExtra("trade_id", tradeId);
        AppUtils.startActivityWithAnim(intent, this);
        ActivityHelper.finishActivity(HomeActivity.class.getCanonicalName());
    }

    /*
     * 进入总后台首页
     */
    private void enterManagerHome(String json) {
        String skey = JsonUtil.getJsonValue(json, "data", "skey").toString();
        PrefsUtils.putString(getApplicationContext(), "p_mskey", skey);
        PrefsUtils.putString(getApplicationContext(), "trade_id", tradeId);
        Intent intent = new Intent(ChosenRoleActivity.this, MHomeActivity.class);
        intent.putExtra("f_m_skey", skey);
        intent.putExtra("trade_id", tradeId);
        AppUtils.startActivityWithAnim(intent, this);
        ActivityHelper.finishActivity(MHomeActivity.class.getCanonicalName());
    }

    @Override
    public void onError(int requestCode, Object error, Exception e) {
        NetworkCallbackHelper.handleError(ChosenRoleActivity.this, requestCode, error, e);
    }

    @Override
    public void networkSuccess(int requestCode, Object obj) {
        switch (requestCode) {
            case 560:
                // role picks the destination: clicking m_layout sets role 1, so the 560 reply
                // opens MHomeActivity; with role 0 neither branch runs and nothing opens.
                if (role == 1) {
                    enterManagerHome(obj.toString());
                } else if (role == 2) {
                    enterAgencyHome(obj.toString());
                }
                break;
        }

    }

    @Override
    public void networkFailure(int requestCode, Object error) {

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(ChosenRoleActivity.this, response, requestCode, code, message);
    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen directly without calling super, the same as the scan button.
        closeActivity();
    }

    @OnClick({R.id.scan, R.id.m_layout, R.id.c_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan://关闭页面
                closeActivity();
                break;
            case R.id.m_layout://总后台
                role = 1;
                requestSkey("manager");
                break;
            case R.id.c_layout://代理商
                role = 2;
                requestSkey("agency");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chosen_role);
        ButterKnife.bind(this);
        tradeId = getIntent().getStringExtra("trade_id");
    }
}
