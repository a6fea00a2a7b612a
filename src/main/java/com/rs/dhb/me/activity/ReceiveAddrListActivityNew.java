/*
 * Shows the user's receive addresses, loads them from the server, and lets the user either pick
 * one for the calling screen or open one for editing. onCreate binds the views, posts the address
 * request under code 507, reads the mode from the "type" extra, and registers a receiver for the
 * "addressAddrList" broadcast that repeats the request. networkSuccess parses the reply into
 * addressList, moves default entries to the front, switches the empty and add views, and creates
 * or refreshes the adapter that shares that same list. Clicks inside the adapter come back through
 * itemListener, which marks a default, returns the chosen address, or opens
 * ReceiveAddrAddActivityNew in Edit mode.
 */
package com.rs.dhb.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.ReceiveAddrListAdapterNew;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class ReceiveAddrListActivityNew extends DHBActivity implements
        View.OnClickListener, NetworkCallback {

    private static final String TAG = "ReceiveAddrListActivityNew";
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton ibtnBack;

    @BindView(R.id.lay_add)
    LinearLayout lay_add;

    /**
     * Public and static; this class only reads it and clears it in the 508 reply to choose between
     * two toasts.
     */
    public static boolean deleteFlag;
    @BindView(R.id.btn_add)
    SkinTextView btnAdd;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private ReceiveAddrListAdapterNew adapter;
    /**
     * Index of the address last opened for editing, or 0 after the add button; the list scrolls to
     * it when a later reply refreshes the adapter.
     */
    private int position;
    /**
     * The same instance is handed to the adapter, so replies clear and refill it in place rather
     * than replacing it.
     */
    private List<AddressModel> addressList;

    private BroadcastReceiver addrReceiver;
    /**
     * Null unless the caller passed a "type" extra; Choose is the only value.
     */
    private AddrListMode mode;

    public static enum AddrListMode {
        Choose
    }

    /**
     * Receives clicks from ReceiveAddrListAdapterNew; valueChange is left empty, so only
     * adapterViewClicked reacts.
     */
    private AdapterEventCallback itemListener = new AdapterEventCallback() {

        @Override
        public void valueChange(int what, Object value) {

        }

        @Override
        public void adapterViewClicked(int position, View v, Object value) {
            // An Integer value of 0 marks the clicked row as default: it gets is_default "T" and
            // every other row "F", e.g. three rows with position 1 become F, T, F. Only the local
            // list changes here.
            if (value instanceof Integer) {
                if (((Integer) value).intValue() == 0) {
                    v.setSelected(v.isSelected());
                    for (int i = 0; i < addressList.size(); i++) {
                        if (i != position) {
                            addressList.get(i).setIs_default("F");
                        } else {
                            addressList.get(i).setIs_default("T");
                        }
                    }

                    adapter.notifyDataSetChanged();
                    return;
                }
            }
            // In Choose mode the clicked AddressModel is returned under "addressmodel" with result
            // code 4 and the screen closes; any value other than Integer 0 is cast to
            // AddressModel.
            if (mode != null && mode.equals(AddrListMode.Choose)) {
                Intent intent = new Intent();
                AddressModel model = (AddressModel) value;
                intent.putExtra("addressmodel", model);
                setResult(4, intent);
                finish();
                return;
            }
            // When the config forbids adding addresses, clicks outside Choose mode do nothing.
            if (ConfigHelper.isForbiddenAddAddress()) {
                return;
            }
            // Remembered so the refresh that follows editing scrolls back to this row.
            ReceiveAddrListActivityNew.this.position = position;
            Intent intent = new Intent(ReceiveAddrListActivityNew.this,
                    ReceiveAddrAddActivityNew.class);
            intent.putExtra("addressmodel", (AddressModel) value);
            intent.putExtra("type", ReceiveAddrAddActivityNew.AddrAddMode.Edit);
            AppUtils.startActivityWithAnim(intent,
                    ReceiveAddrListActivityNew.this);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_addr);
        // Binding must come before initView, which sets listeners on the bound views and creates
        // addressList that the 507 reply fills.
        ButterKnife.bind(this);

        initView();
        requestAddressList();
        initMode();
        registerAddrReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registerReceiver call in onCreate.
        unregisterReceiver(addrReceiver);
    }

    private void initMode() {
        mode = (AddrListMode) getIntent().getSerializableExtra("type");

    }

    private void registerAddrReceiver() {
        addrReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                refreshList();

            }
        };
        // Any broadcast with action "addressAddrList" reloads the whole list from the server.
        registerReceiver(addrReceiver, new IntentFilter("addressAddrList"));
    }

    private void requestAddressList() {
        LoadingDialog.show(this, this.getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;

        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only skey is sent, wrapped as a JSON string under "val" next to the fixed "c" and "a"
        // parameters.
        params.put("skey", AppUtils.extraStringOne);

        Map<String, String> stringParams = new HashMap<String, String>();
        stringParams.put("c", "DingHuo");
        stringParams.put("a", "addressList");
        String request = JsonUtil.mapToJsonString(params);
        stringParams.put("val", request);

        // Code 507 routes the reply to the matching case in networkSuccess.
        ZenviDexNet.doPostWithHandleError(this, url, 507, stringParams);

    }

    private void refreshList() {

        requestAddressList();
    }

    private void initView() {
        ibtnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        addressList = new ArrayList<AddressModel>();
    }

    @Override
    public void networkSuccess(int what, Object obj) {
        switch (what) {
            case 507:
                try {
                    // The reply is read as data.address, an array whose elements are parsed one by
                    // one into AddressModel; a JSONException leaves addressList with its old
                    // contents and the code below still runs.
                    JSONObject jsonObj = new JSONObject(obj.toString())
                            .getJSONObject("data");
                    JSONArray jsonArray = jsonObj.getJSONArray("address");
                    List<AddressModel> adds = new ArrayList<AddressModel>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AddressModel adddress = (AddressModel) JsonUtil.parseObject(
                                jsonArray.optString(i), AddressModel.class);
                        adds.add(adddress);
                    }
                    // Clearing and then adding keeps the instance the adapter holds, so
                    // notifyDataSetChanged sees the new rows.
                    if (addressList != null && addressList.size() > 0) {
                        addressList.clear();
                    }
                    addressList.addAll(adds);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each entry with is_default "T" is moved to index 0, e.g. [A, B(T), C] becomes
                // [B, A, C] when i reaches 1.
                for (int i = 0; i < addressList.size(); i++) {
                    AddressModel addr = addressList.get(i);
                    if (addr.getIs_default().equals("T")) {
                        addressList.remove(i);
                        addressList.add(0, addr);

                    }
                }

                // An empty list shows llEmpty; otherwise the empty view is hidden and the add bar
                // is hidden too when adding is forbidden.
                if ((addressList.size() == 0)) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    //判断收货地址是否有权限
                    if (ConfigHelper.isForbiddenAddAddress()) {
                        lay_add.setVisibility(View.GONE);
                    }
                }

                // The first reply creates the adapter on addressList; later replies only refresh
                // it and scroll to the remembered position.
                if (adapter == null) {
                    adapter = new ReceiveAddrListAdapterNew(this,
                            addressList, itemListener);
                    lv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                    lv.smoothScrollToPosition(position);
                }

                break;
            case 508:
                // deleteFlag picks the toast and is reset, so the next 508 reply shows the other
                // message unless the flag is set again.
                if (deleteFlag) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.shanchushou_nfy));
                    deleteFlag = false;
                } else {
                    ToastUtils.show(getApplicationContext(), getString(R.string.xiugaishou_cst));
                }

                break;

        }

    }

    /**
     * Failures are ignored here; errors and denied permissions go to NetworkCallbackHelper.
     */
    @Override
    public void networkFailure(int what, Object obj) {
    }

    @Override
    public void networkError(int what, Object obj, Exception e) {
        NetworkCallbackHelper.handleNetworkError(this, what, obj, e);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This id comes from com.rs.bhjkyy.com.R, the same class the binding uses for the back
            // button.
            case com.rs.bhjkyy.com.R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_add:
                // Reset so the refresh after adding scrolls to the top of the list.
                position = 0;
                Intent intent = new Intent(this, ReceiveAddrAddActivityNew.class);

                AppUtils.startActivityWithAnim(intent, this);
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here under TAG and ends in onPause, so each visit is recorded as
        // one page view.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
