/*
 * Shows a settings screen whose rows open other screens. It also binds or unbinds WeChat and
 * closes the account after two confirmations. The field wxNickname is shared state: it is seeded
 * from the launching intent, replaced by the bind and unbind callbacks, and read on each tap of
 * the WeChat label to choose between starting a bind and unbinding. onCreate binds the views
 * before initView touches them, and creates the presenters before registering the broadcast
 * receiver that uses one of them. onDestroy unregisters that receiver.
 */
package com.rs.dhb.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.login.presenter.WeChatBindPresenter;
import com.rs.dhb.login.presenter.WeChatLoginPresenter;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.LogoutHelper;
import com.rs.dhb.wxapi.WXEntryActivity;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;
import network.NetworkCallbackDefaults;

import org.json.JSONObject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

public class SettingActivity extends DHBActivity implements View.OnClickListener {
    /**
     * Intent extra key under which a launcher of this activity passes the current WeChat nickname;
     * loadWxNicknameFromIntent reads it.
     */
    public static final String NICK_EXTRA_KEY = "WX_NICK";

    @BindView(R.id.setting_info_back)
    ImageButton backBtn ;
    @BindView(R.id.setting_edit_account)
    RelativeLayout editAccount ;
    @BindView(R.id.setting_edit_password)
    RelativeLayout editPassword;

    @BindView(R.id.setting_person_info)
    RelativeLayout personInfo;

    @BindView(R.id.id_bind_wx_rl)
    RelativeLayout id_bind_wx_rl ;
    @BindView(R.id.id_bind_wx_tv)
    TextView id_bind_wx_tv ;

    @BindView(R.id.logoutAccount)
    View logoutAccount ;

    @BindView(R.id.messageSetting)
    View messageSetting ;

    /**
     * Stays null until a non-empty nickname arrives from the intent, a bind callback or an unbind
     * callback, because setWxNickname ignores empty values.
     */
    private String wxNickname ;

    private WeChatBindPresenter wxBindPresenter ;
    private WeChatLoginPresenter accountPresenter;

    /**
     * Receives the authorization code broadcast and forwards it, with the stored skey, to the bind
     * presenter; the returned nickname is shown on the label.
     */
    private BroadcastReceiver wxCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equals("BROADCAST_ACTION_GET_WX_CODE")) {
                String code = intent.getStringExtra("CODE_WX");
                // A missing or empty code sends no bind request and leaves the label unchanged.
                if (!TextUtils.isEmpty(code)){
                    //刷新界面
                    wxBindPresenter.requestBindWeChatBySkey(context, AppUtils.extraStringOne, code, new WeChatBindPresenter.BindCallback() {
                        @Override
                        public void onNickNameReceived(String nick) {
                            setWxNickname(nick);
                        }
                    });
                }
            }
        }
    };

    /**
     * 获取微信绑定的账号
     */
    private void loadWxNicknameFromIntent() {
        // getStringExtra gives null when the extra is absent; setWxNickname then keeps whatever
        // text the layout already shows.
        String wxNick = getIntent().getStringExtra(NICK_EXTRA_KEY);
        setWxNickname(wxNick);
    }



    /**
     * Closing the account takes two confirmations: the custom-layout dialog's positive button only
     * opens a second simple dialog, and only that dialog's positive button sends the request.
     */
    private void showLogoutAccountDialog() {
        DialogFactory.buildLayoutDialog(SettingActivity.this, new DHBDialog.ButtonClickListener() {
            @Override
            public void onNegativeClick(DHBDialog dialog, View v, Object tag) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(DHBDialog dialog, View v, Object tag) {
                dialog.dismiss();
                DialogFactory.showSimpleDialog(context, new DHBDialog.ButtonClickListener() {
                    @Override
                    public void onNegativeClick(DHBDialog dialog, View v, Object tag) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick(DHBDialog dialog, View v, Object tag) {
                        dialog.dismiss();
                        closeAccountRequest();
                    }

                    private void closeAccountRequest() {
                        LoadingDialog.showLoading(context, SettingActivity.this.getString(R.string.jiazaizhong_kh6));
                        // The request goes to the base URL with form fields "c" and "a" naming the
                        // action, and the skey wrapped as a JSON string in "val".
                        String url = C.BaseUrl;

                        Map<String, Object> params = new HashMap<>();
                        params.put("skey", AppUtils.extraStringOne);
                        Map<String, String> requestParams = new HashMap<>();
                        requestParams.put("c", "DingHuo");
                        requestParams.put("a", "closeAccount");
                        requestParams.put("val", JsonUtil.mapToJsonString(params));
                        // Errors and permission denials go to the shared default handlers.
                        ZenviDexNet.doPostWithHandleError(SettingActivity.this, new NetworkCallback() {
                            @Override
                            public void onRequestError(int code, Object tag, Exception e) {
                                NetworkCallbackDefaults.onRequestError(this, code, tag, e);
                            }

                            @Override
                            public void networkFailure(int id, Object tag) {

                            }

                            @Override
                            public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
                                NetworkCallbackDefaults.permissionDenied(this, response, requestCode, code, message);
                            }

                            @Override
                            public void networkSuccess(int id, Object json) {
                                // Any successful response triggers logout and a redirect to login;
                                // the returned json is not inspected.
                                new LogoutHelper().logoutAndRedirectToLogin(SettingActivity.this);
                            }

                        }, url, 200, requestParams);
                    }
                }, SettingActivity.this.getString(R.string.string_logout_account_dialog_content)).show();
            }
        }, getString(R.string.string_logout_account_dialog_content2),
                getString(R.string.quxiao_yiv),
                getString(R.string.string_logout_account_dialog_title),
                R.layout.layout_reset_account)
                .show();
    }

    private void setWxNickname(String wxNick) {
        // An empty or null nickname leaves both the field and the label as they were, so a
        // callback cannot blank the label.
        if ( !TextUtils.isEmpty(wxNick) ) {
            this.wxNickname = wxNick ;
            this.id_bind_wx_tv.setText(this.wxNickname);
        }
    }

    private void initView(){


        // The activity itself handles every row's clicks; onClick dispatches on view id.
        backBtn.setOnClickListener(this);
        editPassword.setOnClickListener(this);
        editAccount.setOnClickListener(this);
        personInfo.setOnClickListener(this);

        //注销账号
        logoutAccount.setOnClickListener(this);
        //消息设置
        messageSetting.setOnClickListener(this);

        //隐藏手机号时不显示修改账号
        if ( ConfigHelper.isHideMobile() ) {
            // The edit-account row is hidden whenever the config hides the mobile number.
            editAccount.setVisibility(View.GONE);
        }

        //微信绑定
        if(ConfigHelper.havaCustomizationWxLoginPermission(context)){
            id_bind_wx_rl.setVisibility(View.VISIBLE);
            id_bind_wx_tv.setOnClickListener(this);
        }else{
            id_bind_wx_rl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_info_back:
                finish();
                break;
            case R.id.setting_edit_account:
                AppUtils.startActivityWithAnim(new Intent(this, EditAccountActivity.class), this);
                break;
            case R.id.setting_edit_password:
                AppUtils.startActivityWithAnim(new Intent(this, EditPasswordActivity.class), this);
                break;
            case R.id.setting_person_info:
                AppUtils.startActivityWithAnim(new Intent(this, PersonInfoActivity.class), this);
                break;
            // An empty nickname, or one equal to the hint text, counts as not bound and resets the
            // WeChat session to start a new bind. Any other value, such as a real nickname,
            // triggers an unbind. For example, if the label shows the hint string and the field
            // holds that same string, the tap resets instead of unbinding.
            case R.id.id_bind_wx_tv:
                // 已绑定微信时解绑，否则重新发起绑定
                if ( TextUtils.isEmpty(wxNickname)
                        || wxNickname.equals(context.getResources().getString(R.string.string_wx_bind_text_content_hint))) {
                    this.accountPresenter.resetWeChatSession();
                } else {
                    this.wxBindPresenter.unbindWeChat(this, AppUtils.extraStringOne, new WeChatBindPresenter.UnbindCallback() {
                        
                        @Override
                        public void onUnbindSuccess(String wxNick) {
                            // Shows whatever nickname text the unbind callback returns; an empty
                            // one changes nothing.
                            setWxNickname(wxNick);
                        }
                    });
                }
                break;

            case R.id.logoutAccount:
                showLogoutAccountDialog();
                break;
            case R.id.messageSetting:
                Intent intent = new Intent(this, MessageSetting.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);
        // Views must be bound before initView, which sets listeners and visibility on them.
        ButterKnife.bind(this);
        initView();

        // The presenters are created after initView, but clicks and broadcasts can only reach them
        // once onCreate has finished and the receiver is registered.
        this.wxBindPresenter = new WeChatBindPresenter();
        this.accountPresenter = new WeChatLoginPresenter(this);
        IntentFilter wxCodeFilter = new IntentFilter("BROADCAST_ACTION_GET_WX_CODE");
        // The export-flag overload exists from API 33 on; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.wxCodeReceiver, wxCodeFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.wxCodeReceiver, wxCodeFilter);
        }
        
        // This runs after initView, so the label view exists when the nickname is set.
        loadWxNicknameFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the receiver would stay registered
        // after this activity is destroyed.
        unregisterReceiver(this.wxCodeReceiver);
        // Clears WXEntryActivity's bind mode when leaving this screen.
        WXEntryActivity.setBindMode(context, false);
    }
}
