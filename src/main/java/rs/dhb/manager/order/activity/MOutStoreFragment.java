/*
 * Shows the shipments of one order and sends cancel-shipment, cancel-delivery and confirm-receipt
 * requests for them. Loading is a chain of posts to the same base URL: onResume or
 * refreshIssConfig fetches a config flag (code 1057), its reply fetches the order's shipments
 * (505), and that reply fetches attachments for all shipment ids (501) before initView builds the
 * adapter. An empty id list skips the attachment step. The three action replies (515, 519, 520)
 * refresh the detail screen's status and restart the chain. unionMode switches each OrderManager
 * request to its union action and adds the company union id.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.ExtraFileResult;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.order.model.ShipsAttachmentResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.adapter.MOutStoreAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * 出库fragment
 */

public class MOutStoreFragment extends DHBFragment implements NetworkCallback {
    /**
     * Bound in onCreateView; initView sets the adapter on it.
     */
    @BindView(R.id.fgm_out_store_lv)
    ListView pullLV;
    private static final String PAGE_NAME = "MOutStoreFragment";
    /**
     * Latest shipments from the 505 reply; null until it arrives, and initView does nothing while
     * it is null.
     */
    private OrderDetailResult.OrderShips ships;
    private MOutStoreAdapter adapter;
    String orderId;
    int type;
    /**
     * True exactly when the server's collaborator_cannot_cancel_ships value is "F"; passed to the
     * adapter's setShowCancelButton.
     */
    private boolean cannotCancel;
    private boolean unionMode;
    /**
     * Maps each ships id to its attachment files, from the 501 reply; while it is null, click type
     * 400 does nothing.
     */
    Map<String, List<ExtraFileResult.EXtraFile>> attachments;
    /**
     * Event codes that AdapterClickHandler dispatches through the detail activity's
     * resultCallback.
     */
    public static final int REQUEST_SHIP_DETAIL = 405;
    public static final int REQUEST_SHIP_ITEM = 406;
    public static final int REQUEST_SHIP_ATTACHMENT = 407;
    public static final int REQUEST_SHIP_EXTRA = 4078;
    public static final int REQUEST_SHIP_STATUS = 408;
    public static final int REQUEST_SHIP_SAVE = 409;
    public static MOutStoreFragment current;
    /**
     * Result of the config check; passed into each new adapter.
     */
    private boolean issConfigEnabled = false;

    /**
     * Created with the fragment, so clicks always reach a handler bound to this instance.
     */
    private AdapterEventCallback adapterListener = new AdapterClickHandler(this);

    /**
     * 取消出库发货单
     *
     * @param id
     */
    void cancelShip(String id, String reason) {

        // Posts with code 515, sending the session key, the ships id and the reason as a JSON
        // string under "val"; the union variant also sends the company union id. The reply is
        // handled in networkSuccess.
        LoadingDialog.show(this.getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.extraStringTwo);

        valMap.put("ships_id", id);
        // 申请原因
        valMap.put("remark", reason);
        Map<String, String> paramMap = new HashMap<>();
        if (unionMode) {
            paramMap.put("a", "cancelAffShips");
            valMap.put("company_id", MHomeActivity.systemInfo.getCompany_union_id());

        } else {
            paramMap.put("a", "orderCancleShip");
        }

        paramMap.put("c", "OrderManager");
        paramMap.put("val", JsonUtil.toJson(valMap));
        ZenviDexNet.doPostWithHandleError(this, url, 515, paramMap);
    }

    /**
     * Same shape as cancelShip, but with the delivery actions and request code 519.
     */
    void requestCancelDelivery(String id, String reason) {
        LoadingDialog.show(this.getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.extraStringTwo);

        valMap.put("ships_id", id);
        // 申请原因
        valMap.put("remark", reason);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("c", "OrderManager");
        if (unionMode) {
            paramMap.put("a", "cancelOrderAffDelivery");
            valMap.put("company_id", MHomeActivity.systemInfo.getCompany_union_id());

        } else {
            paramMap.put("a", "orderCancleDeliver");
        }


        paramMap.put("val", JsonUtil.toJson(valMap));
        ZenviDexNet.doPostWithHandleError(this, url, 519, paramMap);
    }

    /**
     * Sends no reason, only the ships id; the reply arrives as code 520.
     */
    void requestConfirmReceipt(String id) {

        LoadingDialog.show(this.getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.extraStringTwo);

        valMap.put("ships_id", id);
        Map<String, String> paramMap = new HashMap<>();
        if (unionMode) {
            paramMap.put("a", "orderAffConfirmReceipt");
            valMap.put("company_id", MHomeActivity.systemInfo.getCompany_union_id());

        } else {
            paramMap.put("a", "orderConfirmReceipt");
        }

        paramMap.put("c", "OrderManager");
        paramMap.put("val", JsonUtil.toJson(valMap));
        ZenviDexNet.doPostWithHandleError(this, url, 520, paramMap);
    }

    /**
     * Builds a fresh adapter on each call and replaces the previous one, so attachment counts and
     * the config flag set before this call show up in the list.
     */
    private void initView() {
        if (ships == null) {
            return;
        }

        adapter = new MOutStoreAdapter(getContext(), ships, adapterListener, type,issConfigEnabled);
        //设置是否显示取消物流节点
        adapter.setShowCancelButton(cannotCancel);
        pullLV.setAdapter(adapter);


    }


    /**
     * onCreateView reads the arguments back under the same keys, so the fragment must be created
     * here; without arguments, onCreateView fails on getArguments().
     */
    public static MOutStoreFragment newInstance(String orderId, int type, boolean unionMode) {
        MOutStoreFragment mOutStoreFragment = new MOutStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putInt("type", type);
        bundle.putBoolean("isUnion", unionMode);
        mOutStoreFragment.setArguments(bundle);
        return mOutStoreFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fgm_m_out_store, null);
        ButterKnife.bind(this, v);
        // Read here, before onResume starts loading, so orderId and unionMode are set for
        // loadShips.
        orderId = getArguments().getString("orderId");
        unionMode = getArguments().getBoolean("isUnion");
        type = getArguments().getInt("type");

        return v;
    }


    @Override
    public void networkSuccess(int requestCode, Object obj) {
        switch (requestCode) {
            case 1057:
                // Stores the flag before loading shipments, so the adapter built at the end of the
                // chain sees it.
                issConfigEnabled = parseIssConfig(obj);
                loadShips();

                break;
            case 505:
                OrderDetailResult.OrderShipsResult shipsResult = JsonUtil.parseObject(obj.toString(), OrderDetailResult.OrderShipsResult.class);

                // A reply without data leaves ships as before and builds nothing.
                if (shipsResult != null && shipsResult.getData() != null) {
                    ships = shipsResult.getData().getShips();
                    //获取结果中是否可以取消物流节点

                    if ("F".equals(ships.getCollaborator_cannot_cancel_ships())) {
                        cannotCancel = true;
                    } else {
                        cannotCancel = false;
                    }
                    // Joins all ships ids with commas, then drops the trailing comma: ids 12 and
                    // 15 give "12,15," and then "12,15". An empty list leaves "" and goes straight
                    // to initView.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (OrderDetailResult.OrderShipsList orderShipsList : ships.getShipslist()) {

                        stringBuilder.append(orderShipsList.getShips_id()).append(",");
                    }
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    if (StringUtils.isEmpty(stringBuilder.toString())) {
                        initView();
                    } else {

                        loadShipsAttachment(stringBuilder.toString());
                    }
                }
                break;
            case 501:
                // A null reply builds nothing. A reply without data keeps the previous attachments
                // map but still builds the list.
                if (obj != null) {
                    ShipsAttachmentResult shipsAttachmentResult = JsonUtil.parseObject(obj.toString(), ShipsAttachmentResult.class);
                    if (shipsAttachmentResult.getData() != null) {
                        attachments = shipsAttachmentResult.getData();
                        for (OrderDetailResult.OrderShipsList ship : ships.getShipslist()) {
                            if (shipsAttachmentResult.getData().get(ship.getShips_id()) != null) {
                                // Sets each matched shipment's count to its list size, so three
                                // files give "3"; shipments missing from the map keep their count.
                                ship.setShips_attachment_count(String.valueOf(shipsAttachmentResult.getData().get(ship.getShips_id()).size()));
                            }
                        }

                    }
                    initView();
                }
                break;
            // 取消出库
            case 515:
                ToastUtils.showToast(getContext(), getString(R.string.quxiaochu_xyo));
                // The returned order status refreshes the detail screen, then the whole load chain
                // reruns so the list reflects the cancellation.
                String status1 = JsonUtil.getValue(obj.toString(), "data", "status").toString();
                if (getActivity() != null)
                {
                    ((MOrderDetailActivity) getActivity()).refreshDetailFragment(status1, false);
                }
                loadIssConfig();
                break;

            // 取消发货
            case 519: {
                ToastUtils.showToast(getContext(), getString(R.string.quxiaofa_aqf));
                // Same follow-up as a cancelled shipment.
                String status = JsonUtil.getValue(obj.toString(), "data", "status").toString();
                if (getActivity() != null) {
                    ((MOrderDetailActivity) getActivity()).refreshDetailFragment(status, false);
                }
                loadIssConfig();

            }
            break;

            // 确认收货
            case 520:
                handleConfirmReceiptResult(obj);
                break;
        }

    }

    /**
     * Public entry that reruns the full load chain from the config check.
     */
    public void refreshIssConfig()
    {
        loadIssConfig();
    }

    public void handleConfirmReceiptResult(Object obj)
    {
        // The toast appears before any check, so it shows even when the activity is gone or the
        // reply is null.
        ToastUtils.showToast(getContext(), getString(R.string.shouhuochenggong_lda));

        if (getActivity() == null) {
            return;
        }
        if (obj == null) {
            return;
        }
        // With a status, the detail screen is refreshed and the chain reloaded. With only a
        // success flag, the chain is reloaded. Otherwise nothing follows.
        if (JsonUtil.getValue(obj.toString(), "data", "status") != null) {
            String orderStatus = JsonUtil.getValue(obj.toString(), "data", "status").toString();
            ((MOrderDetailActivity) getActivity()).refreshDetailFragment(orderStatus, false);
            loadIssConfig();
        } else if (JsonUtil.isSuccess(obj.toString())) {
            loadIssConfig();
        }
    }

    /**
     * Failures get no handling here.
     */
    @Override
    public void networkFailure(int requestCode, Object obj) {

    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Both hooks hand off to NetworkCallbackHelper with this fragment.
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void onRequestError(int what, Object obj, Exception e) {
        NetworkCallbackHelper.handleRequestError(this, what, obj, e);
    }

    private boolean parseIssConfig(Object obj)
    {
        if(obj == null)
            return false;
        JSONObject json = null;
        try {
            json = new JSONObject(obj.toString());
            // optBoolean gives true for boolean true or the text true. It gives false when "data"
            // is missing or holds anything else, and unparsable JSON also yields false.
            return json.optBoolean("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void loadIssConfig()
    {
        // Start of every load cycle; sends only the session key and shows the loading dialog.
        LoadingDialog.show(this.getContext(), getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;

        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.extraStringTwo);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("c", "ClientManager");

        paramMap.put("a", "checkIssConfig");

        paramMap.put("val", JsonUtil.toJson(valMap));

        ZenviDexNet.doPostWithHandleError(this, url, 1057, paramMap);
    }

    /**
     * Asks for all shipments of orderId, using the union action and company id in union mode.
     */
    private void loadShips() {
        LoadingDialog.show(this.getContext(), getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;

        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.extraStringTwo);

        valMap.put("orders_id", orderId);

        Map<String, String> paramMap = new HashMap<>();

        if (unionMode) {
            paramMap.put("a", "getAffOrdersShips");
            valMap.put("company_id", MHomeActivity.systemInfo.getCompany_union_id());

        } else {
            paramMap.put("a", "ordersShips");
        }
        paramMap.put("c", "OrderManager");

        paramMap.put("val", JsonUtil.toJson(valMap));

        ZenviDexNet.doPostWithHandleError(this, url, 505, paramMap);
    }

    private void loadShipsAttachment(String shipsIds) {
        // Returns without a request or a view for an empty id string, so a caller must build the
        // view itself in that case, as the 505 path does.
        if (StringUtils.isEmpty(shipsIds)) {
            return;
        }
        LoadingDialog.show(this.getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;

        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.extraStringTwo);

        // All comma-joined ids go in one request, and the reply maps each id to its files.
        valMap.put("ships_id", shipsIds);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("c", "DingHuo");

        paramMap.put("a", "iss_GetShipsAttachment");

        paramMap.put("val", JsonUtil.toJson(valMap));

        ZenviDexNet.doPostWithHandleError(this, url, 501, paramMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired under PAGE_NAME across onResume and onPause.
        MobclickAgent.onPageStart(PAGE_NAME);
        loadIssConfig();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }
}
