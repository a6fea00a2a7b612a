/*
 * Lists the shipments of one order and lets the user open their logistics, attachments, details or
 * messages, and confirm receipt. onCreateView reads the order id and asks the server for the
 * order's shipments. That response fills the list and starts a second request for the attachments
 * of every listed shipment, after which the list is rebuilt with attachment counts. Row clicks
 * arrive through adapterViewCallback and are mostly forwarded to the host activity with ACTION_
 * codes via DualCodeCallback. Confirming receipt stores the chosen shipment in shipsId and posts a
 * confirm request; on success that row is marked received and the OrderDetailFragment is asked to
 * reload.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.config.DebugConfig;
import com.rs.push.R;
import com.rs.dhb.base.activity.CommonX5ClientWebViewActivity;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.OutStoreAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.ExtraFileResult;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.order.model.ShipsAttachmentResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.CommonAlertDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import prefs.ToastUtils;
import util.StringUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

import rs.dhb.manager.order.helper.OrderRecvQrCodeHelper;

@SuppressLint({"NewApi", "ValidFragment"})
public class OutStoreFragment extends DHBFragment implements NetworkCallback {
    // Page name reported to MobclickAgent in onResume and onPause.
    private static final String PAGE_NAME = "OutStoreFragment" ;
    @BindView(R.id.fgm_out_store_lv)
    ListView pullLV ;
    // Shipment data from the request 505 response. The adapter renders it, and handleConfirmResult
    // and the 501 handler walk its list, so those paths expect it to be set first.
    private OrderDetailResult.OrderShips orderShips;
    private BaseAdapter adapter ;
    private String orderId;
    private DualCodeCallback callback ;
    // Attachment lists keyed by ships id, filled from the 501 response. It stays null until then,
    // and while it is null the detail action (400) does nothing.
    private Map<String, List<ExtraFileResult.EXtraFile>> extraFiles;

    View rootView ;
    // Event codes passed to the host activity's dispatchEvent so it can tell which row action
    // occurred.
    public static final int  ACTION_SHOW_FILES = 405 ;
    public static final int  ACTION_OPEN_LOGISTICS = 406 ;
    public static final int  ACTION_SHOW_MESSAGE = 407 ;
    public static final int ACTION_PARTIAL_RECEIPT = 408;

    public static final int ACTION_SHOW_DETAIL = 409;
    // Ships id of the row last chosen for receipt. The 300 click sets it, and
    // requestConfirmReceipt and handleConfirmResult read it, so a confirmation always refers to
    // the most recently chosen row.
    private String shipsId;
    // hasAttachment and cannotCancel come from "T" flags in the shipments response and are applied
    // to the adapter in initView.
    private boolean hasAttachment;
    private boolean cannotCancel;

    // Receives row actions from OutStoreAdapter. For actions 200, 300 and 400 the data is a
    // shipment row; for action 0 it is a file list; for any other action only its toString is
    // used. Null data is ignored for every action.
    private AdapterEventCallback adapterViewCallback = new AdapterEventCallback() {
        @Override
        public void adapterViewClicked(int action, View v, Object data) {
            if (data == null) {
                return;
            }
            if (action == 200) {
                OrderDetailResult.OrderShipsList obj = (OrderDetailResult.OrderShipsList) data;
                // A row whose logistics code is "sjps" opens an H5 page for that shipment in the
                // in-app web view instead of the host's logistics screen. For example, ships id 12
                // gives C.H5Url + "/mobile-index/driverDelivery/detail?ships_id=12", which is then
                // passed through DebugConfig.url.
                if ("sjps".equals(obj.getLogistics_code())) {
                    String url = C.H5Url;
                    StringBuilder sb = new StringBuilder();
                    sb.append(url);
                    sb.append("/mobile-index/driverDelivery/detail?ships_id=");
                    sb.append(obj.getShips_id());
                    String parameter = DebugConfig.url(sb.toString());
                    CommonX5ClientWebViewActivity.openUrl(getActivity(), parameter);
                } else {
                    callback.dispatchEvent(ACTION_OPEN_LOGISTICS, 0, data);
                }

            } else if (action == 300) {
                OrderDetailResult.OrderShipsList obj = (OrderDetailResult.OrderShipsList) data;
                // Remembered so that a later confirmation from the QR code dialog targets this
                // shipment.
                shipsId = obj.getShips_id();
                if (!TextUtils.isEmpty(obj.getPartial_receipt_goods_feature_opened()) && "T".equals(obj.getPartial_receipt_goods_feature_opened())) {
                    /***开启部分收货功能点,跳转到部分收货页面*/
                    String orders_id = TextUtils.isEmpty(obj.getOrders_id()) ? orderId : obj.getOrders_id();
                    callback.dispatchEvent(ACTION_PARTIAL_RECEIPT, 0, new String[]{orders_id, obj.getShips_id()});
                } else {
                    /***未开启部分收货功能点,显示二维码页面,并且可以确认收货*/
                    OrderRecvQrCodeHelper.showRecvQrCode(getActivity(), OutStoreFragment.this, obj.getOrders_id(), obj.getShips_id(), () -> showConfirmDialog());
                }
            } else if (action == 400) {
                OrderDetailResult.OrderShipsList obj = (OrderDetailResult.OrderShipsList) data;
                // The detail event carries a raw map with id and status. The file list is added
                // under "exs" only when attachments exist for that shipment.
                if (extraFiles != null) {
                    Map extras = new HashMap<>();
                    extras.put("id", obj.getShips_id());
                    extras.put("status", obj.getStatus());
                    if (extraFiles.get(obj.getShips_id()) != null) {
                        extras.put("exs", extraFiles.get(obj.getShips_id()));
                    }
                    callback.dispatchEvent(ACTION_SHOW_DETAIL, 0, extras);
                }

            } else if (action == 0) {
                // For action 0 the adapter passes the attachment list itself, and it is forwarded
                // unchanged.
                List<ExtraFileResult.EXtraFile> tem = (List<ExtraFileResult.EXtraFile>) data;
                callback.dispatchEvent(ACTION_SHOW_FILES, 0, tem);
            } else {
                // Any other action is treated as a message and forwarded as the string form of
                // data.
                String msg = data.toString();
                callback.dispatchEvent(ACTION_SHOW_MESSAGE, 0, msg);
            }
        }

        @Override
        public void valueChange(int action, Object valu) {

        }
    };

    // Shows a confirm dialog whose answer goes to dialogCallback. It returns Unit, with the value
    // null, so it fits the lambda passed to OrderRecvQrCodeHelper.
    private Unit showConfirmDialog() {
        CommonAlertDialog dialog = new CommonAlertDialog(getContext(), R.style.Translucent_NoTitle, dialogCallback,
                getString(R.string.tishi_yvm), DhbApplication.instance.getString(R.string.confirm_receipt), null);
        dialog.show();
        return null;
    }

    // Only code 1 from the dialog sends the confirm request; any other code leaves the shipment
    // unchanged.
    private CodedCallback dialogCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object obj) {
            if (code == 1) {
                requestConfirmReceipt();
            }
        }
    };


    public OutStoreFragment() {

    }

    // Posts the confirmation for orderId and shipsId under request code 558. If no row has been
    // chosen yet (shipsId is null), nothing is sent and no loading dialog appears.
    private void requestConfirmReceipt() {
        if (shipsId != null) {
            LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
            String url = C.BaseUrl;
            Map map = new HashMap<>();
            map.put("skey", AppUtils.extraStringOne);
            map.put("orders_id", orderId);
            map.put("ships_id", shipsId);
            Map<String, String> requestBody = new HashMap<>();
            requestBody.put("c", "DingHuo");
            requestBody.put("a", "confirmReceipt");
            requestBody.put("val", JsonUtil.mapToJsonString(map));
            // Code 558 routes the response to handleConfirmResult in networkSuccess.
            ZenviDexNet.doPostWithHandleError(this, url, 558, requestBody);

        }

    }


    // The order id travels in the arguments Bundle and is read back in onCreateView.
    public static OutStoreFragment newInstance(String orderId) {
        OutStoreFragment fragment = new OutStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Builds a new adapter on each call. Calling it again after attachments arrive replaces the
    // old adapter and shows the updated counts.
    private void initView() {
        adapter = new OutStoreAdapter(getContext(), orderShips, adapterViewCallback);
        ((OutStoreAdapter) adapter).setExtraVisible(hasAttachment);
        ((OutStoreAdapter) adapter).setEnabled(cannotCancel);
        pullLV.setAdapter(adapter);
    }

    // Asks for the attachments of a comma-separated list of ships ids under request code 501. An
    // empty list skips the request and the loading dialog.
    private void requestShipsAttachment(String ships) {
        if (StringUtils.isEmpty(ships))
            return;
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("ships_id", ships);

        Map<String, String> param = new HashMap<>();
        param.put("c", "DingHuo");
        param.put("a", "iss_GetShipsAttachment");
        param.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(this, url, 501, param);
    }

    @Override
    public void onError(int requestCode, Object response, Exception e) {
        NetworkCallbackHelper.onError(this, requestCode, response, e);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void networkSuccess(int requestCode, Object response) {
        switch (requestCode) {
            case 558:
                handleConfirmResult(response);
                break;
            case 505:
                // Response for requestOrderShips. A missing result, data or ships object leaves
                // the screen unchanged.
                OrderDetailResult.OrderShipsResult result = JsonUtil.parseObject(response.toString(),
                        OrderDetailResult.OrderShipsResult.class);
                if (result != null && result.getData() != null) {
                    OrderDetailResult.OrderShips data = result.getData().getShips();
                    if (data != null) {
                        orderShips = data;

                        hasAttachment = "T".equals(orderShips.getCollaborator_ships_attachment());
                        cannotCancel = "T".equals(orderShips.getCollaborator_cannot_cancel_ships());

                        // Joins the ships ids with commas and drops the trailing comma; for
                        // example, ids 11 and 12 give "11,12", the value sent for attachments.
                        StringBuilder builder = new StringBuilder();
                        for (OrderDetailResult.OrderShipsList obj : orderShips.getShipslist()) {
                            builder.append(obj.getShips_id()).append(",");
                        }
                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        // The list is shown before attachments load, so rows first appear without
                        // counts.
                        initView();
                        requestShipsAttachment(builder.toString());
                    }
                }
                break;
            case 501:
                if (response != null) {
                    ShipsAttachmentResult tem = JsonUtil.parseObject(response.toString(), ShipsAttachmentResult.class);
                    if (tem.getData() != null) {
                        // Each shipment that has files gets its count set from the list size (3
                        // files gives "3") before the adapter is rebuilt.
                        extraFiles = tem.getData();
                        for (OrderDetailResult.OrderShipsList obj : orderShips.getShipslist()) {
                            if (tem.getData().get(obj.getShips_id()) != null) {
                                obj.setShips_attachment_count(String.valueOf(tem.getData().get(obj.getShips_id()).size()));
                            }
                        }
                    }
                    initView();
                }

                break;

        }
    }

    // On success, the first row matching shipsId is marked received and a broadcast carrying that
    // status is sent. The list is then refreshed, and the first OrderDetailFragment in the
    // activity's fragment manager reloads its main list. The host must be an OrderDetailActivity
    // for the cast to succeed.
    public void handleConfirmResult(Object obj) {
        if (JsonUtil.isSuccess(obj.toString())) {
            ToastUtils.show(getContext(), getString(R.string.querenshou_cnd));
            for (OrderDetailResult.OrderShipsList list : orderShips.getShipslist()) {
                if (shipsId != null && shipsId.equals(list.getShips_id())) {
                    list.setStatus(getString(R.string.yishouhuo_uyy));
                    Intent intent = new Intent("com.order.confirm.receive.good");
                    intent.putExtra("status", getString(R.string.yishouhuo_uyy));
                    getActivity().sendBroadcast(intent);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            for (Fragment fragment : ((OrderDetailActivity) getActivity()).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof OrderDetailFragment) {
                    ((OrderDetailFragment) fragment).requestOrderMainList();
                    break;
                }
            }
        } else {
            ToastUtils.show(getContext(), getString(R.string.querenshibai_vkc));
        }
    }

    // Loads the order's shipments under request code 505; that response starts the chain in
    // networkSuccess.
    public void requestOrderShips() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("orders_id", orderId);
        Map<String, String> param = new HashMap<>();
        param.put("c", "DingHuo");
        param.put("a", "ordersShips");
        param.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(this, url, 505, param);
    }

    @Override
    public void networkFailure(int requestCode, Object response) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgm_out_store, null);
        ButterKnife.bind(this, rootView);
        if (getArguments() != null) {
            // Must be set before requestOrderShips below, which sends it.
            orderId = getArguments().getString("orderId");
        }
        // The host activity must implement DualCodeCallback, because every forwarded row action
        // goes through it.
        callback = (DualCodeCallback) getActivity();
        requestOrderShips();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume so the page visit is timed.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }
}
