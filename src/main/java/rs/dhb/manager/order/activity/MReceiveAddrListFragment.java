/*
 * Shows the receiving addresses of an order or of a client, loaded from the server into a ListView
 * through MReceiveAddrListAdapter. The order and client ids come from the arguments set by
 * newInstance. The list reloads on start and whenever an "addressAddrList" broadcast arrives,
 * which MReceiveAddrAddFragment sends after a save. The add button and item taps are forwarded to
 * the host activity, and only MCartActivity and MOrderDetailActivity hosts react. The receiver is
 * registered in onCreateView and unregistered in onDestroy.
 */
package rs.dhb.manager.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.bhjkyy.com.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.Utils.PermissionChecker;
import rs.dhb.manager.adapter.MReceiveAddrListAdapter;
import rs.dhb.manager.order.model.MOrderAddressModel;
import rs.dhb.manager.placeod.activity.MCartActivity;

import session.UserSession;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

public class MReceiveAddrListFragment extends DHBFragment implements View.OnClickListener, NetworkCallback {
    public static final String TAG = "MReceiveAddrListFragment";
    /**
     * Event codes passed to MOrderDetailActivity's resultCallback when the user adds an address or
     * selects one.
     */
    public static final int REQUEST_ADD = 1000;
    public static final int REQUEST_SELECT_ADDRESS = 1001;

    @BindView(com.rs.push.R.id.tv_empty)
    TextView tvEmpty;
    @BindView(com.rs.push.R.id.lv)
    ListView lv;
    @BindView(com.rs.push.R.id.btn_add)
    Button btnAdd;
    private MReceiveAddrListAdapter adapter;
    /**
     * A single list instance shared with the adapter. Refreshes change it in place, so the adapter
     * sees new data after notifyDataSetChanged.
     */
    private List<MOrderAddressModel>        addresses;
    private BroadcastReceiver               addressChangeReceiver;
    /**
     * When set to Choose, the adapter shows edit icons; when null, the icons are not switched on.
     */
    private AddrListMode mode;

    public static enum AddrListMode {
        Choose;
    }

    private String orderId;

    private String clientId;
    /**
     * Row scrolled to after each refresh once the adapter already exists.
     */
    private int position;

    /**
     * Stores both ids in the arguments; onCreateView reads them back with the same keys.
     */
    public static MReceiveAddrListFragment newInstance(String orderId, String clientId) {
        MReceiveAddrListFragment fragment = new MReceiveAddrListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("clientId", clientId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 接受地址改变广播更新列表
     */
    private void registerAddressReceiver() {
        // Unregisters any earlier receiver first, so only one receiver from this fragment is
        // registered at a time.
        if (addressChangeReceiver != null) {
            getActivity().unregisterReceiver(addressChangeReceiver);
        }
        addressChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshList(MReceiveAddrListFragment.this);
            }
        };
        // Listens for the action that MReceiveAddrAddFragment broadcasts after a save.
        getActivity().registerReceiver(addressChangeReceiver, new IntentFilter("addressAddrList"));
    }

    static void refreshList(MReceiveAddrListFragment mReceiveAddrListFragment) {
        // Static route into the private reload, used by the anonymous receiver.
        mReceiveAddrListFragment.requestAddressList();
    }

    private void requestAddressList() {
        LoadingDialog.show(getActivity(), getString(com.rs.push.R.string.jiazaizhong_kh6));
        String baseUrl = C.BaseUrl;
        Map<String, String> mapParams = new HashMap<String, String>();
        Map<String, String> mapVal = new HashMap<String, String>();
        mapVal.put("skey", AppUtils.extraStringTwo);
        // The client id takes precedence: orders_id is sent only when clientId is empty, even if
        // both are set.
        if (StringUtils.isEmpty(clientId)) {
            mapVal.put("orders_id", orderId);
        } else {
            mapVal.put("client_id", clientId);
        }
        mapParams.put("c", "OrderManager");
        mapParams.put("a", "ordersAddressList");
        mapParams.put("val", JsonUtil.mapToJsonString(mapVal));
        // Posted with tag 507 after showing a loading dialog.
        ZenviDexNet.doPostWithHandleError(this, baseUrl, 507, mapParams);
    }

    private void initView() {
        btnAdd.setOnClickListener(this);
        // Must exist before the first 507 reply, which adds to it.
        addresses = new ArrayList<MOrderAddressModel>();
        // The add button is shown only when the session permissions contain addressSubmit under
        // ClientManager.
        if (PermissionChecker.containsPermission(UserSession.getPermissions(), "addressSubmit", "ClientManager")) {
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            btnAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkError(int whichApi, Object response, Exception e) {
        // Errors for every tag go to the shared helper.
        NetworkCallbackHelper.handleError(this, whichApi, response, e);
    }

    @Override
    public void networkFailure(int whichApi, Object result) {

    }

    @Override
    public void networkSuccess(int whichApi, Object result) {
        switch (whichApi) {
            // Every element of data.addresslist is parsed into a new list before the shared list
            // is touched.
            case 507://收货地址列表
                try {
                    //转化数据
                    JSONObject jsonObject = new JSONObject(result.toString());
                    JSONObject joData = jsonObject.getJSONObject("data");
                    JSONArray jaAddresslist = joData.getJSONArray("addresslist");
                    List<MOrderAddressModel> addresslist = new ArrayList<MOrderAddressModel>();
                    for (int i = 0; i < jaAddresslist.length(); i++) {
                        //字符串-〉实体
                        MOrderAddressModel addressModel = JsonUtil.parseObject(jaAddresslist.optString(i), MOrderAddressModel.class);
                        addresslist.add(addressModel);
                    }
                    // The clear happens only after a full parse, so a JSONException leaves the
                    // previous addresses showing.
                    if (addresses != null && addresses.size() > 0) {
                        addresses.clear();
                    }
                    addresses.addAll(addresslist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The empty view is updated even after a parse failure, based on whatever the list
                // holds.
                if (addresses.size() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
                // The first reply creates and attaches the adapter. Later replies only notify it
                // and scroll back to the stored position.
                if (adapter == null) {
                    adapter = new MReceiveAddrListAdapter(getActivity(), addresses, adapterCallback);
                    if (mode != null && mode.equals(AddrListMode.Choose)) {
                        adapter.setEditIconVisible(true);
                    }
                    lv.setAdapter(adapter);
                } else {
                    if (mode != null && mode.equals(AddrListMode.Choose)) {
                        adapter.setEditIconVisible(true);
                    }
                    adapter.notifyDataSetChanged();
                    lv.smoothScrollToPosition(position);//恢复position
                }
                break;
            // A 508 reply only shows a toast; the list is not reloaded here.
            case 508:
                ToastUtils.show(getActivity(), getString(com.rs.push.R.string.shanchushou_nfy));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.rs.push.R.id.btn_add://添加收获地址
                // The host type decides the route: the cart gets event 6 with no payload, the
                // order detail gets REQUEST_ADD, and any other host gets nothing.
                if (getActivity() instanceof MCartActivity) {//在这里需要强转一下  用来区分
                    ((MCartActivity) getActivity()).actionListener.dispatchEvent(6, 0, null);
                } else if (getActivity() instanceof MOrderDetailActivity) {//在这里需要强转一下  用来区分
                    ((MOrderDetailActivity) getActivity()).resultCallback.dispatchEvent(REQUEST_ADD, 0, 0);
                }
                break;
        }
    }
    private AdapterEventCallback adapterCallback = new AdapterEventCallback() {
        @Override
        public void valueChange(int type, Object obj) {

        }

        // A tap on a row passes the selected address to the host: the cart receives event 7 with
        // the value, and the order detail receives REQUEST_SELECT_ADDRESS with the position and
        // the value.
        @Override
        public void adapterViewClicked(int position, View view, Object val) {
            //选中收货地址后返回
            if (getActivity() instanceof MCartActivity) {//在这里需要强转一下  用来区分
                ((MCartActivity) getActivity()).actionListener.dispatchEvent(7, 0, val);
            } else if (getActivity() instanceof MOrderDetailActivity) {//在这里需要强转一下  用来区分
                // For the order detail, the back button is clicked before the selection is
                // dispatched.
                getActivity().findViewById(R.id.ibtn_back).performClick();
                ((MOrderDetailActivity) getActivity()).resultCallback.dispatchEvent(REQUEST_SELECT_ADDRESS, position, val);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.rs.push.R.layout.activity_m_receive_addr, null);
        ButterKnife.bind(this, view);
        // Assumes creation through newInstance; without arguments, bundle is null and the next
        // line throws.
        Bundle bundle = getArguments();
        orderId = bundle.getString("orderId");
        clientId = bundle.getString("clientId");
        // initView must run before requestAddressList because it creates the list that the reply
        // fills.
        initView();
        requestAddressList();
        registerAddressReceiver();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreateView.
        getActivity().unregisterReceiver(addressChangeReceiver);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Permission-denied replies go to the shared helper with the request code.
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }
}
