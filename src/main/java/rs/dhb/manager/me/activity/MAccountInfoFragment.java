/*
 * Shows the manager's own account fields and handles editing one field, switching to a client
 * account, logging out, and binding or unbinding WeChat. onCreateView binds the views, wires the
 * click listeners according to the "swap" argument, sends the account request and registers a
 * receiver for WeChat auth codes, which onDestroy unregisters. Every server call passes this
 * fragment to ZenviDexNet as its NetworkCallback, so each reply reaches networkSuccess and goes to
 * view filling, swap handling or logout. Logout and swap share clearSession, which wipes stored
 * keys and static AppUtils fields, and both end with sendLogoutBroadcast, which also finishes the
 * host activity.
 */
package rs.dhb.manager.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.ChoiseProviderActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.presenter.WeChatBindPresenter;
import com.rs.dhb.login.presenter.WeChatLoginPresenter;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.CommonAlertDialog;
import com.rs.dhb.wxapi.WXEntryActivity;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;
import prefs.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.me.model.MMyAccountInfoModel;

/**
 * Shows the manager's own account details. Requests go out through ZenviDexNet, and replies come back
 * in networkSuccess keyed by request code: 902 for account info, 906 for account swap and 9021 for
 * logout.
 */
public class MAccountInfoFragment extends DHBFragment implements NetworkCallback {

    @BindView(R.id.change_layout)
    RelativeLayout changeLayout;
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.edt_staff_type)
    TextView edtStaffType;
    @BindView(R.id.edt_name)
    TextView edtName;
    @BindView(R.id.edt_job)
    TextView edtJob;
    @BindView(R.id.edt_branch)
    TextView edtBranch;
    @BindView(R.id.edt_mobile)
    TextView edtMobile;
    @BindView(R.id.edt_qq)
    TextView edtQQ;
    @BindView(R.id.edt_email)
    TextView edtEmail;
    /**
     * Filled with the role value from the account reply (getGod_role), not the creation data its
     * view id suggests.
     */
    @BindView(R.id.tv_account_create)
    TextView roleV;

    @BindView(R.id.name_layout)
    RelativeLayout nameLayout;
    @BindView(R.id.job_layout)
    RelativeLayout jobLayout;
    @BindView(R.id.phone_layout)
    RelativeLayout phoneLayout;
    @BindView(R.id.qq_layout)
    RelativeLayout qqLayout;
    @BindView(R.id.email_layout)
    RelativeLayout emailLayout;
    @BindView(R.id.logout_btn)
    TextView logoutBtn;
    @BindView(R.id.wt_view)
    View wtV;
    /**
     * Reported to the analytics agent as a start/end pair in onResume and onPause, so both calls
     * must use the same name.
     */
    private static final String pageName = "MAccountInfoFragment";
    @BindView(R.id.id_bind_wx_rl)
    RelativeLayout id_bind_wx_rl;
    @BindView(R.id.id_bind_wx_tv)
    TextView id_bind_wx_tv;

    //弹出框
    private CommonAlertDialog logoutDialog;
    /**
     * Last non-empty WeChat nickname shown; the bind row's click handler reads it to choose
     * between unbinding and starting a new bind.
     */
    private String nickName;
    /**
     * Both presenters are created in onCreateView and are null until then.
     */
    private WeChatBindPresenter wxPresenter;
    private WeChatLoginPresenter accountPresenter;

    /**
     * 弹出框回调函数
     */
    private CodedCallback dialogCallback = new CodedCallback() {
        @Override
        public void callBack(int msgcode, Object msg) {
            // Code 1 is the confirm button and sends the logout request; code 2 only dismisses;
            // any other code is ignored.
            switch (msgcode) {
                case 1:
                    //确定
                    requestLogout();
                    break;
                case 2:
                    //取消
                    logoutDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Drops four stored preference keys by saving null and clears two static AppUtils values;
     * extraStringTwo is the skey every request here sends. It also finishes
     * AppUtils.currentActivity when one is set. Both logout and swap call it before opening the
     * next screen.
     */
    private void clearSession(){
        PrefsUtils.saveValue(getActivity(), "m_gds_list_screening", null);
        PrefsUtils.saveValue(getActivity(), "o_screening", null);
        PrefsUtils.saveValue(getActivity(), "p_mskey", null);
        PrefsUtils.saveValue(getActivity(), "company_var", null);
        AppUtils.extraStringTwo = null;
        AppUtils.stringThree = null;
        if(AppUtils.currentActivity!=null)
            AppUtils.currentActivity.finish();
    }

    /**
     * Any receiver of the "dhb.manager.logout" action is told about the logout before the host
     * activity closes; the fragment must still be attached, since getActivity() is used twice.
     */
    private void sendLogoutBroadcast(){
        getActivity().sendBroadcast(new Intent("dhb.manager.logout"));
        getActivity().finish();
    }

    /**
     * Order matters: the session is cleared first, then LoginActivity is started, then the
     * broadcast is sent and the host is finished.
     */
    private void logoutToLogin(){
        clearSession();
        Intent it = new Intent(getActivity(), LoginActivity.class);
        AppUtils.startActivityWithAnim(it, getActivity());
        sendLogoutBroadcast();
    }

    private void showWxNickName(String nickName_str){
        // A null or empty name is ignored, so both the label and the stored nickName keep their
        // previous values.
        if (!TextUtils.isEmpty(nickName_str)) {
            //微信绑定信息，字段
            nickName = nickName_str;
            id_bind_wx_tv.setText(nickName_str);
        }
    }

    /**
     * 内部类:编辑框点击事件
     */
    private class FieldClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Stay null for the logout and swap rows; those rows return before the dispatch below,
            // so the nulls are never sent.
            String fieldName = null;
            String fieldValue = null;

            switch (view.getId()) {
                case R.id.name_layout:
                    fieldValue = edtName.getText().toString();
                    fieldName = getString(R.string.xingming_yja);
                    break;
                case R.id.job_layout:
                    fieldValue = edtJob.getText().toString();
                    fieldName = getString(R.string.zhiwei_h0h);
                    break;
                case R.id.part_layout:
                    fieldValue = edtBranch.getText().toString();
                    fieldName = getString(R.string.bumen_t5l);
                    break;
                case R.id.phone_layout:
                    fieldValue = edtMobile.getText().toString();
                    fieldName = getString(R.string.shoujihao_ikt);
                    break;
                case R.id.qq_layout:
                    fieldValue = edtQQ.getText().toString();
                    fieldName = "QQ";
                    break;
                case R.id.email_layout:
                    fieldValue = edtEmail.getText().toString();
                    fieldName = getString(R.string.youxiang_p23);
                    break;
                // The logout button and wt_view both build a new confirm dialog on each click; its
                // choice comes back through dialogCallback.
                case R.id.logout_btn:
                case R.id.wt_view:
                    //退出登录
                    logoutDialog = new CommonAlertDialog(getContext(), R.style.Translucent_NoTitle,
                            dialogCallback,
                            getString(R.string.tishi_yvm),
                            "\u9000\u51fa\u767b\u5f55\u540e\uff0c\u5c06\u65e0\u6cd5\u67e5\u770b\u6700\u65b0\u4fe1\u606f\u3002",
                            null, true);
                    //设置Dialog动画
                    logoutDialog.applyWindowAnimation(R.style.dialog_up_anim);
                    logoutDialog.show();
                    break;
                case R.id.change_layout:
                    requestSwapClient();
                    break;
            }

            // The five field rows get here; the host, which must be an MMeActivity, receives
            // ACTION_CHANGE_INFO with {current text, display label}, e.g. {"13800000000", phone
            // label} for phone_layout.
            if (view.getId() != R.id.logout_btn
                    && view.getId() != R.id.wt_view
                    && view.getId() != R.id.change_layout)
                ((MMeActivity) getActivity()).callback.dispatch(MMeActivity.ACTION_CHANGE_INFO, 0, new String[]{fieldValue, fieldName});
        }
    }


    /**
     * 发送交换账号请求
     */
    private void requestSwapClient() {
        // Only the skey is sent; "c" and "a" pick the server controller and action, and the
        // parameters go as one JSON string under "val". The reply comes back as code 906 and is
        // handled by handleSwapResult.
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String method_url = C.BaseUrl;
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("skey", AppUtils.extraStringTwo);

        Map<String, String> mapS = new HashMap<String, String>();
        mapS.put("c", "MyManager");
        mapS.put("a", "swapClient");
        mapS.put("val", JsonUtil.mapToJsonString(mapParam));

        ZenviDexNet.doPostWithHandleError(this, method_url, 906, mapS);
    }

    /**
     * 发送退出登录请求
     */
    private void requestLogout() {
        // Uses the same envelope as the swap request but calls DingHuo.outLogin; a code 9021 reply
        // triggers logoutToLogin whatever its body holds.
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String method_url = C.BaseUrl;
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("skey", AppUtils.extraStringTwo);

        Map<String, String> mapS = new HashMap<String, String>();
        mapS.put("c", "DingHuo");
        mapS.put("a", "outLogin");
        mapS.put("val", JsonUtil.mapToJsonString(mapParam));

        ZenviDexNet.doPostWithHandleError(this, method_url, 9021, mapS);
    }


    /**
     * 发送请求，获取我的账户信息
     */
    public void requestMyAccount() {
        // Unlike the other two requests, this one adds type=app. It is public, so the host can
        // call it again to refresh the fields after an edit.
        LoadingDialog.show(getActivity(), getString(R.string.jiazaizhong_kh6));
        String method_url = C.BaseUrl;
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("skey", AppUtils.extraStringTwo);
        mapParam.put("type", "app");
        Map<String, String> mapS = new HashMap<String, String>();
        mapS.put("c", "MyManager");
        mapS.put("a", "myAccount");
        mapS.put("val", JsonUtil.mapToJsonString(mapParam));

        ZenviDexNet.doPostWithHandleError(this, method_url, 902, mapS);
    }

    /**
     * 配置+监听
     */
    private void bindListeners(String is_change) {
        // A single listener instance serves every row and tells the rows apart by view id.
        FieldClickListener clickListener = new FieldClickListener();
        nameLayout.setOnClickListener(clickListener);
        jobLayout.setOnClickListener(clickListener);
        phoneLayout.setOnClickListener(clickListener);
        qqLayout.setOnClickListener(clickListener);
        emailLayout.setOnClickListener(clickListener);
        logoutBtn.setOnClickListener(clickListener);
        wtV.setOnClickListener(clickListener);
        // The swap row is clickable and visible only when is_change is exactly "T"; null or any
        // other value hides it.
        if ("T".equals(is_change)) {
            changeLayout.setOnClickListener(clickListener);
            changeLayout.setVisibility(View.VISIBLE);
        } else {
            changeLayout.setVisibility(View.GONE);
        }

        //私人定制客户，是否可以登录微信
        if (ConfigHelper.havaCustomizationWxLoginPermission(getContext())) {
            id_bind_wx_rl.setVisibility(View.VISIBLE);
            id_bind_wx_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A real binding means a non-empty nickname that differs from the placeholder
                    // hint text; in that case the click unbinds and, on success, shows the name
                    // the callback returns.
                    if (!TextUtils.isEmpty(nickName) && !nickName.equals(getResources().getString(R.string.string_wx_bind_text_content_hint))) {
                        wxPresenter.unbindWeChat(getContext(), AppUtils.extraStringTwo, new WeChatBindPresenter.UnbindCallback() {
                            @Override
                            public void onUnbindSuccess(String nickName) {
                                // 更新昵称文本
                                showWxNickName(nickName);
                            }
                        });
                    } else {
                        // Without a binding, only the presenter's WeChat session is reset; the
                        // bind request itself is sent from wxCodeReceiver once a code broadcast
                        // arrives.
                        accountPresenter.resetWeChatSession();
                    }
                }
            });
        } else {
            id_bind_wx_rl.setVisibility(View.GONE);
        }
    }

    /**
     * 创建wxCodeReceiver
     */
    private BroadcastReceiver wxCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the BROADCAST_ACTION_GET_WX_CODE action and only when the CODE_WX
            // extra is non-empty; the code and the current skey then go to the bind request.
            if (intent.getAction().equals("BROADCAST_ACTION_GET_WX_CODE")) {
                String code = intent.getStringExtra("CODE_WX");
                if (!TextUtils.isEmpty(code)) {
                    // 获取到微信的 Code 信息后，去请求 微信绑定接口
                    wxPresenter.requestBindWeChatBySkey(MAccountInfoFragment.this.getContext(), AppUtils.extraStringTwo, code,
                            new WeChatBindPresenter.BindCallback() {
                                @Override
                                public void onNickNameReceived(String nickName) {
                                    // 更新昵称文本
                                    showWxNickName(nickName);
                                }
                            });
                }
            }
        }
    };

    /**
     * The swap flag is stored under "swap", and onCreateView passes it to bindListeners.
     */
    public static MAccountInfoFragment newInstance(String is_change) {
        Bundle args = new Bundle();
        args.putString("swap", is_change);
        MAccountInfoFragment fragment = new MAccountInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the old session first, then stores the new skey under "p_skey" and passes it as
     * "f_m_skey". When is_more is "T" it opens ChoiseProviderActivity with hometitleimg false; any
     * other value opens HomeActivity with hometitleimg true.
     */
    private void handleSwapResult(JSONObject job) throws JSONException {
        clearSession();
        String skey = job.getString("skey");
        if ("T".equals(job.getString("is_more"))) {
            PrefsUtils.saveString(getContext(), "p_skey", skey);
            Intent intent = new Intent(getContext(), ChoiseProviderActivity.class);
            intent.putExtra("f_m_skey", skey);
            PrefsUtils.saveBoolean(getContext(), "hometitleimg", false);
            startActivity(intent);
        } else {
            PrefsUtils.saveString(getContext(), "p_skey", skey);
            Intent intent = new Intent(getContext(), HomeActivity.class);
            intent.putExtra("f_m_skey", skey);
            PrefsUtils.saveBoolean(getContext(), "hometitleimg", true);
            startActivity(intent);
        }
        sendLogoutBroadcast();
    }

    /**
     * 服务器返回结果
     */
    @Override
    public void networkSuccess(int requestCode, Object result) {
        // Each reply is parsed from result.toString(), and its payload is read from the "data"
        // object.
        JSONObject mJSONObject;
        switch (requestCode) {
            case 902: {
                try {
                    mJSONObject = new JSONObject(result.toString());
                    // The "data" object is mapped onto MMyAccountInfoModel, and each getter fills
                    // one row.
                    MMyAccountInfoModel selectAccountInfo = (MMyAccountInfoModel) JsonUtil.parseObject(mJSONObject.getJSONObject("data").toString(), MMyAccountInfoModel.class);
                    tvAccountName.setText(selectAccountInfo.getAccounts_name());
                    edtStaffType.setText(selectAccountInfo.getStaff_type());
                    edtName.setText(selectAccountInfo.getStaff_name());
                    edtJob.setText(selectAccountInfo.getTitle());
                    edtBranch.setText(selectAccountInfo.getBranch_name());
                    edtMobile.setText(selectAccountInfo.getMobile());
                    edtQQ.setText(selectAccountInfo.getQq());
                    edtEmail.setText(selectAccountInfo.getEmail());
                    roleV.setText(selectAccountInfo.getGod_role());
                    //微信绑定信息，字段
                    showWxNickName(selectAccountInfo.getNike_name());
                    // Disables the rows after filling them, so they are display-only; edits go
                    // through the host's change screen.
                    setEditable(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 906: {
                try {
                    mJSONObject = new JSONObject(result.toString());
                    // A missing field in "data" raises JSONException, which is only printed here.
                    handleSwapResult(mJSONObject.getJSONObject("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            // The logout reply's body is not read; receiving it is enough to leave for the login
            // screen.
            case 9021:
                logoutToLogin();
                break;
        }
    }

    /**
     * Failures for any request code get no handling here, so this method changes nothing on
     * screen.
     */
    @Override
    public void networkFailure(int requestCode, Object result) {
    }

    /**
     * 获取界面布局资源文件
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife must bind before bindListeners, which sets listeners on the bound views. The
        // presenters are assigned after the listeners that use them; this works because no click
        // can run before this method returns.
        View view = inflater.inflate(R.layout.fgm_m_person_info, null);
        ButterKnife.bind(this, view);
        bindListeners(getArguments().getString("swap"));
        requestMyAccount();
        wxPresenter = new WeChatBindPresenter();

        accountPresenter = new WeChatLoginPresenter(getActivity());
        IntentFilter wxCodeFilter = new IntentFilter("BROADCAST_ACTION_GET_WX_CODE");
        // From API 33 on, runtime receivers need an export flag; RECEIVER_NOT_EXPORTED limits the
        // receiver to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(wxCodeReceiver, wxCodeFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(wxCodeReceiver, wxCodeFilter);
        }

        return view;
    }

    /**
     * 销毁
     * 清空
     * 注意防止内存泄露
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView on the same activity, so the receiver does
        // not outlive the fragment.
        getActivity().unregisterReceiver(wxCodeReceiver);

        // Turns off WeChat bind mode in WXEntryActivity when this screen goes away.
        WXEntryActivity.setBindMode(getContext(), false);
    }

    /**
     * 监视界面发生变化
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Adds nothing to the base behaviour.
        super.onHiddenChanged(hidden);
    }

    /**
     * 设置编辑框黏贴等点击事件是否可用
     */
    public void setEditable(boolean isEditable) {
        // Besides enabling or disabling every row, it focuses the staff-type row and toggles the
        // soft keyboard with HIDE_NOT_ALWAYS.
        edtStaffType.setEnabled(isEditable);
        edtStaffType.requestFocus();
        InputMethodManager imm = (InputMethodManager) edtStaffType.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        edtName.setEnabled(isEditable);
        edtJob.setEnabled(isEditable);
        edtBranch.setEnabled(isEditable);
        edtMobile.setEnabled(isEditable);
        edtQQ.setEnabled(isEditable);
        edtEmail.setEnabled(isEditable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume under the same page name.
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

}
