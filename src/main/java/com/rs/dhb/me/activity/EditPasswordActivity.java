/*
 * Lets the signed-in account set a new password, checked by a verification code that the server
 * sends on request. The get-code button runs a 60-second countdown whose only state is the
 * button's own text, driven by a Handler that re-posts message 0 once per second. Both server
 * calls POST to C.BaseUrl with c=DingHuo, the skey value and a JSON "val" payload. The code
 * request is ID 2023 and the save is ID 607. Responses come back by request ID through
 * networkSuccess, and only 607 is acted on there.
 */
package com.rs.dhb.me.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.Utils.AccountNameMasker;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import util.StringUtils;

/**
 * 修改密码界面
 */
public class EditPasswordActivity extends DHBActivity implements View.OnClickListener, NetworkCallback, TextWatcher {

    private static final String TAG = "EditPasswordActivity";
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.edt_new_password)
    EditText edtNewPassword;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_confirm)
    SkinTextView tvConfirm;
    @BindView(R.id.tv_get_code)
    SkinTextView tvGetCode;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String time = tvGetCode.getText().toString().trim();
            if (getString(R.string.huoquyan_sw6).equals(time)) {
                requestVerifyCode();
                tvGetCode.setText("60s");
                tvGetCode.setBackgroundResource(R.drawable.btn_rect_gray_bg);
                //发送1s用于定时器使用
                sendEmptyMessageDelayed(0, 1000);
            } else {
                // Drops the trailing "s" before parsing, so "60s" gives 60. Text that is not in
                // the "<n>s" form would throw NumberFormatException here.
                int intTime = Integer.valueOf(time.substring(0, time.length() - 1));
                if (intTime > 0) {
                    tvGetCode.setText(--intTime + "s");
                    sendEmptyMessageDelayed(0, 1000);
                } else {
                    tvGetCode.setText(getString(R.string.huoquyan_sw6));
                    tvGetCode.setSkinBackground("corner_rect_bg", R.drawable.btn_new_logo_);
                }
            }
        }
    };

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // The same loading text is used for both requests made by this screen.
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;

        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> datas = new HashMap<String, Object>();
        // The skey is read at call time from AppUtils.extraStringOne rather than cached on this
        // screen.
        datas.put("skey", AppUtils.extraStringOne);

        params.put("c", "DingHuo");
        params.put("a", "modifyPasswordCode");
        // The inner map becomes a JSON string sent as the single "val" form field, beside the
        // controller "c" and action "a" fields.
        params.put("val", JsonUtil.mapToJsonString(datas));
        // ID 2023 has no case in networkSuccess, so a successful code request changes nothing on
        // screen. Its errors still reach onCallbackError.
        ZenviDexNet.doPostWithHandleError(this, url, 2023, params);
    }

    /**
     * 保存新密码
     */
    private void request(String pw, String code) {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;

        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> datas = new HashMap<String, Object>();
        // The new password and the code the user typed travel in the same JSON payload as the
        // skey.
        datas.put("skey", AppUtils.extraStringOne);
        datas.put("password", pw);
        datas.put("verification_code", code);

        params.put("c", "DingHuo");
        params.put("a", "modifyPasswordSave");
        params.put("val", JsonUtil.mapToJsonString(datas));
        // ID 607 routes the reply to the matching case in networkSuccess.
        ZenviDexNet.doPostWithHandleError(this, url, 607, params);
    }

    private void initView() {
        // Shows the account name after passing it through AccountNameMasker.
        tvPhone.setText(AccountNameMasker.mask(DhbApplication.appConfig.getAccounts_name()));
        ibtnBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        // Both fields share this activity as their watcher, so afterTextChanged re-checks both
        // fields whichever one changed.
        et_code.addTextChangedListener(this);
        edtNewPassword.addTextChangedListener(this);
    }

    @Override
    public void onCallbackError(int requestID, Object objError, Exception e) {
        NetworkCallbackHelper.handleError(this, requestID, objError, e);
    }

    @Override
    public void networkFailure(int requestID, Object objError) {
    }

    @Override
    public void networkSuccess(int requestID, Object objResponse) {
        switch (requestID) {
            case 607:
                JSONObject data = null;
                try {
                    // The reply is read as JSON, with the outcome flag nested under
                    // "data".is_success and any error text in the top-level "message".
                    data = new JSONObject(objResponse.toString());
                    JSONObject dialogData = data.getJSONObject("data");
                    if (dialogData.getBoolean("is_success")) {
                        ToastUtils.show(this, getString(R.string.tijiaochenggong_csk));
                        finish();
                    } else {
                        // On a false flag the screen stays open and shows the server's own
                        // message.
                        ToastUtils.show(this, data.getString("message"));
                    }
                    // The break sits inside the try. When parsing fails, control falls out of the
                    // catch to the end of the switch, which has no other cases.
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // data is non-null only if the outer object parsed. For example, a reply that
                    // parses but lacks "data" shows its "message" if it has one, and the generic
                    // failure string otherwise.
                    ToastUtils.show(this, data != null && data.has("message") ? data.optString("message") : getString(R.string.tijiaoshibai_d9h));
                }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        /**
         * 每个板块都填写内容之后 "确定修改"按钮才高亮
         */
        if (StringUtils.isEmpty(et_code.getText().toString())
                || StringUtils.isEmpty(edtNewPassword.getText().toString())) {
            // Only the look of the button changes here. The button stays clickable, and onClick
            // does its own checks.
            tvConfirm.setBackgroundResource(R.drawable.btn_rect_gray_bg);
        } else {
            tvConfirm.setSkinBackground("corner_rect_bg", R.drawable.btn_new_logo_);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.rs.bhjkyy.com.R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Both inputs are trimmed. The password is checked before the code, so only the
                // first empty field gets a toast.
                String pw = edtNewPassword.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                if (StringUtils.isEmpty(pw)) {
                    ToastUtils.show(this, getString(R.string.qingshuru_qvy));
                    return;
                }
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.show(this, getString(R.string.qingshuru_x27));
                    return;
                }
                request(pw, code);
                break;
            case R.id.tv_get_code:
                // Taps only start the countdown when the label shows the idle text, so taps during
                // the countdown are ignored.
                String time = tvGetCode.getText().toString().trim();
                if (getString(R.string.huoquyan_sw6).equals(time)) {
                    // Sends the first message at once, and the handler then makes the code
                    // request.
                    handler.sendEmptyMessage(0);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the countdown does not update the view after the activity is
        // destroyed.
        handler.removeMessages(0);
        handler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page time is reported to MobclickAgent under TAG, ending here and starting again in
        // onResume.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

}
