/*
 * Shows a client's receiving addresses as a list and can return a tapped one to the caller. On
 * create, it posts an "ordersAddressList" request when the device is online and the user holds the
 * "getClientAddressList" permission. Otherwise, or when the request fails, it uses the "ADDRLIST"
 * extra. A successful response replaces the contents of the shared addresses list, and
 * refreshViews then updates the list, the empty view and the add button. A local broadcast named
 * "addressAddrList" appends one more address. It is registered in onCreate and unregistered in
 * onDestroy.
 */
package rs.dhb.manager.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.bhjkyy.com.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.db.CommonAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.Utils.PermissionChecker;
import rs.dhb.manager.adapter.MReceiveAddrListAdapterNew;
import rs.dhb.manager.order.activity.MReceiveAddrAddActivity;
import rs.dhb.manager.order.model.MOrderAddressModel;

import session.UserSession;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class MReceiveAddrListActivityNew extends DHBActivity implements View.OnClickListener, NetworkCallback {
    /**
     * Choose is the only mode; when the caller passes no "type" extra, mode stays null and tapping
     * an address returns nothing.
     */
    public enum AddrListMode {
        Choose
    }
    private MReceiveAddrListAdapterNew adapter;
    /**
     * The adapter is built over this list object, so add, clear and addAll on it show up after
     * notifyDataSetChanged.
     */
    private List<CommonAddress> addresses = new ArrayList<>();
    private String clientId;
    private BroadcastReceiver receiver;

    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(com.rs.dhb.R.id.lv)
    ListView lv;
    @BindView(com.rs.dhb.R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(com.rs.dhb.R.id.btn_add)
    Button mBtnAdd;

    private AdapterEventCallback adapterListener = new AdapterEventCallback() {
        @Override
        public void adapterViewClicked(int pos, View view, Object obj) {
            // An Integer 0 payload marks the default-address control; any other payload is cast to
            // CommonAddress. Example: tapping position 1 of three addresses sets their flags to F,
            // T, F.
            if (obj instanceof Integer && ((Integer) obj) == 0) {
                view.setSelected(view.isSelected());
                int count = addresses.size();
                for (int i = 0; i < count; i++) {
                    if (i != pos) {
                        addresses.get(i).setIs_default("F");
                    } else {
                        addresses.get(i).setIs_default("T");
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // Only in Choose mode is the tapped address sent back, under the "addressmodel"
                // extra with result code 4, and the screen closed.
                if (mode != null && mode.equals(AddrListMode.Choose)) {
                    Intent i = new Intent();
                    CommonAddress model = (CommonAddress) obj;
                    i.putExtra("addressmodel", model);
                    setResult(4, i);
                    finish();
                }
            }
        }

        @Override
        public void valueChange(int pos, Object obj) {

        }
    };
    private AddrListMode mode;

    /**
     * The receiver is unregistered in onDestroy. On API 33 and later it is registered as not
     * exported, so broadcasts from other apps don't reach it.
     */
    private void registerAddressReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CommonAddress address = intent.getParcelableExtra("address");
                // A broadcast without an "address" extra is ignored; otherwise the address is
                // appended with no duplicate check.
                if (address == null) {
                    return;
                }
                addresses.add(address);
                refreshViews();
            }
        };
        IntentFilter filter = new IntentFilter("addressAddrList");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void loadAddressesFromIntent() {
        // If the extra is absent, the current list is kept and only the views are refreshed.
        ArrayList<CommonAddress> localAddress = getIntent().getParcelableArrayListExtra("ADDRLIST");
        if (localAddress != null) {
            addresses = getIntent().getParcelableArrayListExtra("ADDRLIST");
        }
        refreshViews();
    }

    /**
     * Posts to C.BaseUrl with controller and action names and a JSON "val" holding skey and
     * client_id. The request code 507 is what networkSuccess matches on.
     */
    private void requestAddressList() {
        LoadingDialog.show(this, getString(com.rs.dhb.R.string.jiazaizhong_kh6));
        String fullUrl = C.BaseUrl;
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("skey", AppUtils.extraStringTwo);
        paramMap.put("client_id", clientId);
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "ordersAddressList");
        params.put("val", JsonUtil.mapToJsonString(paramMap));

        ZenviDexNet.doPostWithHandleError(this, fullUrl, 507, params);
    }

    /**
     * The adapter is created only on the first call that sees a non-empty list. After that, calls
     * only notify it, so the empty view and list visibility are no longer switched.
     */
    private void refreshViews() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            if (addresses == null || addresses.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
                lv.setVisibility(View.INVISIBLE);
            } else {
                adapter = new MReceiveAddrListAdapterNew(this, addresses, adapterListener);
                lv.setAdapter(adapter);
                llEmpty.setVisibility(View.INVISIBLE);
                lv.setVisibility(View.VISIBLE);
            }
        }
        boolean containsAddAddressPermission = PermissionChecker.containsPermission(UserSession.getPermissions(), "addressSubmit", "ClientManager");
        // True when the list is empty, which also lets the add button show without the
        // "addressSubmit" permission.
        boolean hasUserAddress = addresses.size() == 0;

        /**
         * 能联网，并且有添加地址权限或本地没有地址时，显示添加地址按钮；否则不显示
         */
        if (ZenviDexNet.checkNetworkState(this) && (containsAddAddressPermission || hasUserAddress)) {
            mBtnAdd.setVisibility(View.VISIBLE);
        } else {
            mBtnAdd.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mBtnAdd.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(com.rs.dhb.R.layout.activity_m_receive_addr_new);
        ButterKnife.bind(this);

        clientId = getIntent().getStringExtra("client_id");
        // The "type" extra is expected to be an AddrListMode; it is null if the caller omitted it.
        mode = (AddrListMode) getIntent().getSerializableExtra("type");

        // Both a network connection and the list permission are needed to load from the server.
        if (ZenviDexNet.checkNetworkState(this)
            && PermissionChecker.containsPermission(UserSession.getPermissions(), "getClientAddressList", "ClientManager")) {
            requestAddressList();
        } else {
            // fall back to the addresses passed in by the caller
            loadAddressesFromIntent();
        }
        initView();
        registerAddressReceiver();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in registerAddressReceiver, which onCreate always calls.
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.rs.dhb.R.id.btn_add:
                Intent intent = new Intent(this, MReceiveAddrAddActivity.class);
                // The order and client ids are forwarded from this screen's own intent, not from
                // the clientId field.
                intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
                intent.putExtra("client_id", getIntent().getStringExtra("client_id"));
                startActivity(intent);
                break;
            case R.id.ibtn_back:
                finish();
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object outData) {
        // A failed request shows the caller-supplied addresses instead.
        loadAddressesFromIntent();
    }

    @Override
    public void networkSuccess(int requestCode, Object outData) {
        try {
            if (requestCode == 507) {
                // Expects {"data":{"addresslist":[...]}}. Each element is parsed as
                // MOrderAddressModel and copied field by field, mapping consignee_phone to phone
                // and consignee_contact to contact. is_default is not copied.
                JSONObject jo = new JSONObject(outData.toString());
                JSONObject object = jo.getJSONObject("data");
                JSONArray addressArray = object.getJSONArray("addresslist");
                List<CommonAddress> tempList = new ArrayList<>();
                for (int i = 0; i < addressArray.length(); i++) {
                    MOrderAddressModel orderAddressModel = (MOrderAddressModel) JsonUtil.parseObject(addressArray.optString(i), MOrderAddressModel.class);
                    CommonAddress commonAddress = new CommonAddress();
                    commonAddress.setAddress(orderAddressModel.getAddress());
                    commonAddress.setConsignee(orderAddressModel.getConsignee());
                    commonAddress.setPhone(orderAddressModel.getConsignee_phone());
                    commonAddress.setAddress_detail(orderAddressModel.getAddress_detail());
                    commonAddress.setContact(orderAddressModel.getConsignee_contact());
                    commonAddress.setCity_id(orderAddressModel.getCity_id());
                    commonAddress.setAddress_id(orderAddressModel.getAddress_id());
                    tempList.add(commonAddress);

                }
                // The whole response is parsed before clearing, so a JSONException leaves the
                // current list unchanged. Clearing and adding, rather than reassigning, keeps the
                // list object the adapter holds.
                if (addresses != null && addresses.size() > 0) {
                    addresses.clear();
                }
                addresses.addAll(tempList);
                refreshViews();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void networkError(int requestCode, Object data, Exception e) {
        NetworkCallbackHelper.handleError(this, requestCode, data, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume under the same TAG.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    private static final String TAG = "MReceiveAddrListActivityNew";
}
