/*
 * Binds a WeChat openId to an existing account that the user signs into with a username and
 * password. Tapping login checks both fields, then asks bindPresenter for a login config. The 505
 * reply supplies an encryption key, which loginPresenter sends along with the username, password
 * and openId. The 2037 reply is either passed to bindPresenter as login data or shown as a
 * message. The openId comes from the starting intent, and text watchers keep the clear icons and
 * the login button in step with the fields.
 */
package com.rs.dhb.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.login.presenter.WeChatBindPresenter;
import com.rs.dhb.login.presenter.WeChatLoginPresenter;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import prefs.ToastUtils;

import org.json.JSONObject;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class CustomizedBindWxAccountActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

    /**
     * Holds the WeChatLoginPresenter: it issues the key request and handles the login data of a
     * successful bind.
     */
    private WeChatLoginPresenter bindPresenter;
    /**
     * Holds the WeChatBindPresenter, used only for the bind request after the key arrives.
     */
    private WeChatBindPresenter loginPresenter;
    /**
     * Set in onCreate from OPENID_KEY; start refuses to launch with an empty one.
     */
    private String openId;
    public static final String OPENID_KEY = "OPENID";
    @BindView(R.id.btn_login)
    SkinTextView btnLogin;
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton ibtn_back;
    @BindView(R.id.edt_username)
    EditText edtUsername;
    @BindView(R.id.iv_account_clear)
    ImageView ivAccountClear;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.iv_psd_clear)
    ImageView ivPsdClear;
    @BindView(R.id.tips)
    TextView tipsV;
    @BindView(R.id.id_tips_ll)
    LinearLayout idTipsLl;

    private void readOpenId() {
        openId = getIntent().getStringExtra(OPENID_KEY);
    }

    /**
     * The disabled state is also shown by halving the background alpha (128 of 255), not only by
     * the enabled flag.
     */
    private void setLoginEnabled(boolean isEnabled) {
        btnLogin.setEnabled(isEnabled);
        if (isEnabled) {
            btnLogin.getBackground().setAlpha(255);
        } else {
            btnLogin.getBackground().setAlpha(128);
        }
    }

    private void bindListeners() {
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the tips row, so a stale message disappears as soon as the user
                // types.
                idTipsLl.setVisibility(View.GONE);
                updatePasswordClear();
            }
        });

        edtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                idTipsLl.setVisibility(View.GONE);
                updateUsernameClear();
            }
        });

        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done key on the password field triggers the same click path as
                // tapping login.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnLogin.performClick();
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    private void updateUsernameClear() {
        boolean isEnabled = !StringUtils.isEmpty(edtUsername);
        if (isEnabled) {
            ivAccountClear.setVisibility(View.VISIBLE);
        } else {
            ivAccountClear.setVisibility(View.INVISIBLE);
        }
        // The button follows only the field that changed last. With a username typed and the
        // password then cleared, it is disabled; typing a username while the password is empty
        // enables it. onClick therefore rechecks both fields.
        setLoginEnabled(isEnabled);
    }

    private void showMessage(String msg) {
        ToastUtils.showToast(msg);
    }

    private void updatePasswordClear() {
        boolean isEnabled = !StringUtils.isEmpty(edtPassword);
        if (isEnabled) {
            ivPsdClear.setVisibility(View.VISIBLE);
        } else {
            ivPsdClear.setVisibility(View.INVISIBLE);
        }
        setLoginEnabled(isEnabled);
    }

    public static void start(Activity activity, String openId) {
        // Does nothing when there is no activity or the openId is null or empty.
        if (activity != null && !TextUtils.isEmpty(openId)) {
            Intent starter = new Intent(activity, CustomizedBindWxAccountActivity.class);
            starter.putExtra(OPENID_KEY, openId);
            activity.startActivity(starter);
        }
    }

    @Override
    public void onError(int requestCode, Object error, Exception e) {
        NetworkCallbackHelper.handleError(this, requestCode, error,e);
    }

    @Override
    public void networkSuccess(int requestCode, Object obj) {
        switch (requestCode) {
            case 505:
                // A reply with no code, or a code other than 200, dismisses the loading dialog and
                // toasts an error; only 200 goes on to read data.key. On success the dialog is not
                // dismissed here.
                if (JsonUtil.getJsonValue(obj.toString(), "code") != null) {
                    if ("200".equals(JsonUtil.getJsonValue(obj.toString(), "code").toString())) {
                        String key = JsonUtil.getJsonValue(obj.toString(), "data", "key").toString();
                        loginPresenter.requestBindWeChatAccount(this, edtUsername.getText().toString(),
                                edtPassword.getText().toString(), key, openId);//微信账号绑定帐号
                    } else {
                        LoadingDialog.dismiss();
                        ToastUtils.showToast(this, getString(R.string.miyaohuo_n3k));
                    }
                } else {
                    LoadingDialog.dismiss();
                    ToastUtils.showToast(this, getString(R.string.miyaohuo_n3k));
                }
                break;
            case 2037://微信账号绑定帐号
                try {
                    // Here success is code 100, not 200. The whole reply is parsed to a JSONObject
                    // for handleLoginData, and any parse or missing-field exception is printed and
                    // dropped.
                    if ("100".equals(JsonUtil.getJsonValue(obj.toString(), "code").toString())) {
                        JSONObject resultJson = new JSONObject(obj.toString());
                        bindPresenter.handleLoginData(resultJson, edtUsername.getText().toString());
                    } else {
                        String message = JsonUtil.getJsonValue(obj.toString(), "message").toString();
                        showMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object error) {

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @OnClick({R.id.btn_login, R.id.iv_account_clear, R.id.iv_psd_clear, com.rs.bhjkyy.com.R.id.ibtn_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The empty username is checked before the password, so only the first missing
                // field is reported.
                if (StringUtils.isEmpty(edtUsername)) {
                    ToastUtils.showToast(context, context.getString(R.string.qingshuru_rgz));
                    return;
                }
                if (StringUtils.isEmpty(edtPassword)) {
                    ToastUtils.showToast(context.getApplicationContext(),
                            context.getString(R.string.qingshuru_ht9));
                    return;
                }
                // The credentials are read again from the fields when the 505 reply arrives, so
                // any edits made meanwhile are what get sent.
                bindPresenter.requestLoginConfig();//请求加密秘钥
                break;
            case R.id.iv_account_clear:
                // Clearing a field fires its text watcher, which hides the tips and updates the
                // icon and the button.
                edtUsername.setText("");
                break;
            case R.id.iv_psd_clear:
                edtPassword.setText("");
                break;
            case com.rs.bhjkyy.com.R.id.ibtn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized_bind_wx_account);
        ButterKnife.bind(this);
        // Order matters: views must be bound before setLoginEnabled touches btnLogin, and the
        // presenters must exist before any click reaches onClick.
        readOpenId();
        setLoginEnabled(false);
        bindListeners();
        loginPresenter = new WeChatBindPresenter();
        bindPresenter = new WeChatLoginPresenter(this);
    }
}
