/*
 * Edits the user's contact details and address. onCreate binds the views, shows the cached account
 * and client names from DhbApplication.appConfig, and sends request 600; its reply fills the form
 * and builds the shared address model. Choosing a new address opens CommonMannerAddrActivity,
 * whose broadcast replaces address, and another broadcast can replace the shown account. Confirm
 * sends request 601 with the form and the address, and the activity finishes on success. Both
 * receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.rs.dhb.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.AccountResult;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.Utils.AccountNameMasker;

import network.NetworkCallback;
import network.NetworkCallbackHelper;
import util.StringUtils;

public class PersonInfoActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

    @BindView(R.id.person_info_back)
    ImageButton backBtn;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_qq)
    EditText edtQq;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.ps_me_user_account)
    TextView tvAccount;
    @BindView(R.id.id_addr_thdz_ll)
    View id_addr_thdz_ll;
    @BindView(R.id.id_addr_tv)
    TextView id_addr_tv;
    @BindView(R.id.id_person_khmc_tv)
    TextView id_person_khmc_tv;
    /**
     * Shared by the load reply, the address broadcast and submitAccount. It stays null until one
     * of the first two sets it, and submitAccount does nothing while it is null.
     */
    private MapContentModel address;

    private static final String PAGE_NAME = "PersonInfoActivity";

    /**
     * Handles "com.me.change.account": shows the account masked in the header and puts the raw
     * value in edtEmail, the field that submitAccount sends as the phone.
     */
    private BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String account = intent.getStringExtra("account");
            if (!StringUtils.isEmpty(account)) {
                tvAccount.setText(AccountNameMasker.mask(account));
                edtEmail.setText(account);
            }
        }
    };

    /**
     * Any exception, for example an extra of an unexpected type, is caught and printed so it does
     * not escape onReceive.
     */
    private BroadcastReceiver addressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals("BROADCAST_ACTION_COMMON_MANNER_ADDR")) {
                    MapContentModel addr = (MapContentModel) intent.getSerializableExtra("COMMON_RESULT_KEY_COMMON_MANNGER_ADDR_ITEM");
                    updateAddress(addr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets only the city id and the two address strings; district id and coordinates are left at
     * their defaults.
     */
    private MapContentModel buildAddress(String cityId, String mergeAddr, String detailAddr) {
        MapContentModel contentModel = new MapContentModel();
        contentModel.setCityId(cityId);
        contentModel.setMerge_address(mergeAddr);
        contentModel.setDetailAddr(detailAddr);
        return contentModel;
    }

    /**
     * Fills the fields as follows: contact into edtName with the cursor at its end, email into
     * edtQq and phone into edtEmail, and onClick reads them back in the same roles. address is
     * built before showAddress, which needs it.
     */
    private void fillAccountInfo(AccountResult.AccountData userData) {
        address = buildAddress(userData.getCity_id(), userData.getAddress(), userData.getAddress_detail());
        edtName.setText(userData.getContact());
        edtName.setSelection(userData.getContact().length());
        edtQq.setText(userData.getEmail());
        edtEmail.setText(userData.getPhone());
        showAddress();
    }

    /**
     * Each cached name from appConfig is shown at once, but only when appConfig exists and the
     * value is non-empty. The request then loads the rest of the form.
     */
    private void loadAccount() {
        if (DhbApplication.appConfig != null && !StringUtils.isEmpty(DhbApplication.appConfig.getAccounts_name())) {
            tvAccount.setText(AccountNameMasker.mask(DhbApplication.appConfig.getAccounts_name()));
        }
        if (DhbApplication.appConfig != null && !StringUtils.isEmpty(DhbApplication.appConfig.getClient_name())) {
            id_person_khmc_tv.setText(DhbApplication.appConfig.getClient_name());
        }
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> sp = new HashMap<>();
        sp.put("skey", AppUtils.extraStringOne);
        Map<String, String> rp = new HashMap<>();
        rp.put("c", "DingHuo");
        rp.put("a", "myAccount");
        rp.put("val", JsonUtil.mapToJsonString(sp));
        ZenviDexNet.doPostWithHandleError(this, url, 600, rp);
    }

    /**
     * The shown text comes from getTotalAddr, so address must be set before this is called.
     */
    private void showAddress() {
        id_addr_tv.setText(address.getTotalAddr());
    }

    /**
     * Parameters are name, phone and email, in that order; onClick passes edtEmail as phone and
     * edtQq as email.
     */
    private void submitAccount(String name, String phone, String email) {
        if (address == null) {
            return;
        }
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> sp = new HashMap<>();
        sp.put("skey", AppUtils.extraStringOne);
        sp.put("contact", name);
        sp.put("phone", phone);
        sp.put("email", email);
        // address is non-null here; a save before the load response arrives returns above.
        sp.put("address", address.getMerge_address());
        sp.put("address_detail", address.getDetailAddr());
        sp.put("city_id", address.getCityId());


        // Longitude, latitude and district id are sent only when the current address carries a
        // district id. The coordinates are turned into strings by concatenation.
        if (!StringUtils.isEmpty(address.getDistrictId())) {
            sp.put("longitude", address.getLongitude() + "");
            sp.put("latitude", address.getLatitude() + "");
            sp.put("district_id", address.getDistrictId());
        }

        Map<String, String> rp = new HashMap<>();
        rp.put("c", "DingHuo");
        rp.put("a", "myAccountSubmit");
        rp.put("val", JsonUtil.mapToJsonString(sp));
        ZenviDexNet.doPostWithHandleError(this, url, 601, rp);
    }

    private void updateAddress(MapContentModel addr) {
        address = addr;
        showAddress();
    }

    private void initView() {
        backBtn.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        id_addr_thdz_ll.setOnClickListener(this);
        id_person_khmc_tv.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void onError(int reqCode, Object url, Exception error) {
        NetworkCallbackHelper.handleError(this, reqCode, url, error);
    }

    @Override
    public void networkFailure(int identifier, Object msg) {
        // Only a failed save shows a toast; a failed load leaves the form as it is.
        switch (identifier){
            case 601:
                ToastUtils.show(getApplicationContext(),getString(R.string.baocunshibai_fhv));
                break;
        }
    }

    @Override
    public void networkSuccess(int identifier, Object msg) {
        switch (identifier) {
            case 600:
                AccountResult result = JsonUtil.parseObject(msg.toString(), AccountResult.class);
                fillAccountInfo(result.getData());
                break;

            case 601:
                ToastUtils.show(getApplicationContext(), getString(R.string.baocunchenggong_r9r));
                // Closes the activity after a successful save, returning the user to the previous
                // screen.
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_info_back:
                finish();
                break;
            case R.id.tv_confirm:
                submitAccount(edtName.getText().toString().trim(), edtEmail.getText().toString().trim(), edtQq.getText().toString().trim());
                break;
            case R.id.id_addr_thdz_ll:
                // Opened with no preset values. The chosen address comes back through
                // addressReceiver, not through an activity result.
                CommonMannerAddrActivity.launch(this, null, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
        initView();
        loadAccount();

        // RECEIVER_NOT_EXPORTED limits both receivers to broadcasts sent from within this app.
        this.registerReceiver(accountReceiver, new IntentFilter("com.me.change.account"),
                Context.RECEIVER_NOT_EXPORTED);
        this.registerReceiver(addressReceiver, new IntentFilter("BROADCAST_ACTION_COMMON_MANNER_ADDR"),
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the two registrations in onCreate. Each receiver is registered once, so one
        // unregister each matches them.
        unregisterReceiver(accountReceiver);
        unregisterReceiver(addressReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
