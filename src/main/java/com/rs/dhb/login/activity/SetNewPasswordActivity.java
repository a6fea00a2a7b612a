package com.rs.dhb.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.config.C;
import com.rs.dhb.login.model.PasswordResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;
import prefs.ToastUtils;

/**
 * 设置新密码（找回密码的最后一步）for the account in the "phone" extra (its name is shown, its
 * value identifies it): the new password twice; on success back to the login screen.
 */
public class SetNewPasswordActivity extends DHBActivity implements NetworkCallback {

    private static final int MIN_LENGTH = 6;

    private PasswordResult.Accounts account;
    private EditText passwordEt;
    private EditText confirmEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = (PasswordResult.Accounts) getIntent().getSerializableExtra("phone");
        SimplePage page = new SimplePage(this, "设置新密码");
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = SimplePage.dp(this, 15);
        form.setPadding(pad, pad, pad, pad);
        TextView accountView = new TextView(this);
        accountView.setText("账号：" + (account == null ? "" : account.getName()));
        form.addView(accountView);
        passwordEt = passwordField("请输入新密码");
        confirmEt = passwordField("请再次输入新密码");
        form.addView(passwordEt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        form.addView(confirmEt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> submit());
        form.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        page.content.addView(form);
        setContentView(page.root);
    }

    private EditText passwordField(String hint) {
        EditText et = new EditText(this);
        et.setHint(hint);
        et.setSingleLine(true);
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return et;
    }

    private void submit() {
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(password) || password.length() < MIN_LENGTH) {
            ToastUtils.showToast(this, "密码至少" + MIN_LENGTH + "位");
            return;
        }
        if (!password.equals(confirmEt.getText().toString())) {
            ToastUtils.showToast(this, "两次输入的密码不一致");
            return;
        }
        if (account == null) {
            return;
        }
        Map<String, Object> val = new HashMap<>();
        val.put("accounts_id", account.getValue());
        val.put("password", password);
        val.put("action", "noSkey");
        val.put("company_id", C.getCurrentCompanyId());
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "setNewPassword");
        params.put("val", JsonUtil.mapToJsonString(val));
        LoadingDialog.show(this, "");
        ZenviDexNet.doPostWithHandleError(this, this, C.BaseUrl, ZenviDexNet.SETNEWPASS, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        ToastUtils.showToast(this, "密码已重置，请重新登录");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        LoadingDialog.dismiss();
    }
}
