/*
 * Shows the goods lines of an order or a shipment in a list, with up to two action bars under it:
 * reorder, and confirm receipt. onCreateView reads the arguments written by one of the three
 * factory methods. initView then shows or hides the bars, and either binds the passed list or
 * fetches the lines: by orderId when one is set, by shipsId otherwise. Every request goes through
 * ZenviDexNet with this fragment as callback, and networkSuccess dispatches on the request code:
 * 503 and 500 fill the list, 555 then 405 turn a copied order into a cart, and 558 ends a partial
 * receipt. The adapter field is shared state, since the receipt submission reads its JSON from
 * whichever adapter the last load created.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.OrderGoodsAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.CartGoodsResult;
import com.rs.dhb.goods.model.MultiOptionsResult.MultiOptions;
import com.rs.dhb.order.model.OrderDetailResult.OrderList;
import com.rs.dhb.order.model.ShipsContent;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.CommonAlertDialog;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import data.dhb.CartManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import collection.ListUtils;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.order.helper.OrderRecvQrCodeHelper;
import rs.dhb.manager.view.DHBDialog;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

@SuppressLint({"NewApi", "ValidFragment"})
public class OrderGoodsFragment extends DHBFragment implements NetworkCallback {

	View rootView;
	@BindView(R.id.od_gds_btn)
	SkinTextView button;
	@BindView(R.id.od_gds_item)
	ListView pullLV;
	@BindView(R.id.od_gds_btn_layout)
	RelativeLayout layDown;
	@BindView(R.id.od_gds_btn_layout_confirm)
	LinearLayout od_gds_btn_layout_confirm;
	@BindView(R.id.order_detail_let_msg)
	Button order_detail_let_msg;
	@BindView(R.id.order_detail_recv_ok)
	Button order_detail_recv_ok;

    private OrderGoodsAdapter adapter;
    // Read from the arguments; when true the reorder bar and button are shown, otherwise both are
    // hidden.
    private boolean canBuyAgain;
    // When set and no list was passed, the lines are fetched with ordersGoodsList (code 503); it
    // is also the id sent when copying the order.
    private String orderId;
    /**
     * 收货详情单id
     */
    private String shipsId;

    // Shows the confirm bar, and on the shipsContent path (code 500) is passed on to the adapter.
    private boolean canPartialReceipt;

    // Set only by newMiniShipInstance; when present, confirming receipt first shows a receive QR
    // code instead of the plain confirm dialog.
    private String miniShipOrderId;
    private DHBDialog dialog;
    // Null unless a non-empty list came in the arguments or a load has replaced it; null in
    // initView triggers a fetch.
    private List<OrderList> orderList;
    private ButtonClickListener clickListener;
    private static final String TAG = "OrderGoodsFragment";

    // Listener for the reorder dialog: the positive button starts copyOrder, the first step of the
    // copy-then-cart chain (555, then 405).
    private DHBDialog.ButtonClickListener dialogClickListener = new DHBDialog.ButtonClickListener() {

        @Override
        public void onNegativeClick(DHBDialog dialog, View view, Object object) {
            dialog.dismiss();
        }

        @Override
        public void onPositiveClick(DHBDialog dialog, View view, Object object) {
            copyOrder();
            dialog.dismiss();
        }
    };
    // A single listener serves the three buttons by switching on the view id; onCreateView creates
    // it before initView attaches it.
    private class ButtonClickListener implements View.OnClickListener {
        /**
         * 显示客户确认收货弹框
         */
        private Unit confirmReceiptCallback() {
            showConfirmReceiptDialog();
            return null;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.od_gds_btn:
                    dialog = DialogFactory.showSimpleDialog(getContext(), dialogClickListener, getString(R.string.zaiciding_hpr));
                    dialog.show();
                    break;
                case R.id.order_detail_let_msg:
                    getActivity().onBackPressed();
                    break;
                case R.id.order_detail_recv_ok:
                    // Without a shipment id there is nothing to confirm, so the click does
                    // nothing; a detached fragment is ignored as well.
                    if (getActivity() == null || TextUtils.isEmpty(shipsId)) {
                        return;
                    }
                    if (TextUtils.isEmpty(miniShipOrderId)) {
                        showConfirmReceiptDialog();
                    } else {
                        OrderRecvQrCodeHelper.showRecvQrCode(getActivity(), OrderGoodsFragment.this, miniShipOrderId, shipsId, this::confirmReceiptCallback);
                    }
                    break;
            }
        }
    }
    // Second step of reorder, reached only after ordersCopy reports is_success; the reply comes
    // back under code 405.
    private void loadCartGoods() {
        LoadingDialog.show(getActivity(), "加载中...");
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap<String, Object>();
        val.put("skey", AppUtils.extraStringOne);
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "DingHuo");
        params.put("a", "CartDataGoods");
        params.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, url, 405, params);
    }
    //请求当前订单
    private void loadShipsContent() {
        // Used when no order id is set, as with newMiniShipInstance; the reply comes back under
        // code 500, where the adapter also receives canPartialReceipt.
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap<String, Object>();
        val.put("skey", AppUtils.extraStringOne);
        val.put("ships_id", shipsId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "DingHuo");
        params.put("a", "shipsContent");
        params.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, url, 500, params);
    }

    // Fetches the lines by order id; the reply comes back under 503 and is parsed as ShipsContent,
    // including an optional gift list that becomes a footer.
    private void loadOrderGoods() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap<String, Object>();
        val.put("skey", AppUtils.extraStringOne);
        val.put("orders_id", orderId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "DingHuo");
        params.put("a", "ordersGoodsList");
        params.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, url, 503, params);
    }

    /**
     * 确认部分收货
     */
    private void submitPartialReceipt(String shipsDataJson) {
        // Without a shipment id the request is skipped before any loading dialog opens.
        if (shipsId == null) return;
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap<String, Object>();
        val.put("skey", AppUtils.extraStringOne);
        val.put("ships_id", shipsId);
        // ships_data is the string built by the adapter's getReceiptJson, sent inside the val map.
        val.put("ships_data", shipsDataJson);
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "DingHuo");
        params.put("a", "order_PartialReceipt");
        params.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, url, 558, params);
    }

    // Maps four promotion types to one label each and draws it as a tag beside the goods name via
    // CommonUtil.setSapnRect; for example "package" adds the taocan_z7o label. Any other type
    // returns the name alone as plain text. promotints_type must not be null, because equals is
    // called on it.
    private Spanned buildPromotionLabel(String promotints_type, String goodsName) {
        List<String> laleList = new ArrayList<String>();
        if (promotints_type.equals("special")) {
            laleList.add(getString(R.string.tejia_kpm));
        } else if (promotints_type.equals("buy_present")) {
            laleList.add(getString(R.string.maizeng_z2u));
        } else if (promotints_type.equals("group_buy")) {
            laleList.add(getString(R.string.tuangou_q1r));
        } else if (promotints_type.equals("package")) {
            laleList.add(getString(R.string.taocan_z7o));
        }
        if (ListUtils.isEmpty(laleList)) {
            return new SpannedString(goodsName);
        }
        return CommonUtil.setSapnRect(goodsName, laleList, Color.parseColor("#ffffff"), Color.parseColor("#ff6645"), 0);
    }

    /**
     * 显示客户收货
     */
    private void showConfirmReceiptDialog() {
        // The dialog needs both an activity and a context, so a detached fragment shows nothing.
        if (getActivity() == null || getContext() == null) {
            return;
        }
        new CommonAlertDialog(getContext(), R.style.Translucent_NoTitle, receiptCallback, getActivity().getString(R.string.tishi_yvm), getActivity().getString(R.string.confirm_receipt), null)
                .show();
    }

    // Code 1 from CommonAlertDialog counts as confirmation; an adapter must already exist, because
    // it builds the receipt data from the list.
    private CodedCallback receiptCallback = new CodedCallback() {
        @Override
        public void callBack(int code, Object o) {
            if (code == 1 && adapter != null) {
                submitPartialReceipt(adapter.getReceiptJson());
            }
        }
    };

    /*
     * 订单详情包含赠品结构 脚布局赠品
     */
    private void addGiftFooter(List<OrderList> gifts) {
        // The footer is added only while the list has none, so a second 503 reply does not stack
        // another gift section.
        if (pullLV.getFooterViewsCount() == 0) {
            getContext().getResources().getDimension(R.dimen.dimen_29_dip);

            // Height of the spacer row at the top of the footer; the divider added below it is one
            // pixel high.
            int heightView = (int) getContext().getResources().getDimension(R.dimen.dimen_29_dip);
            getContext().getResources().getDimension(R.dimen.dimen_29_dip);
            getContext().getResources().getDimension(R.dimen.dimen_19_dip);
            getContext().getResources().getDimension(R.dimen.dimen_19_dip);

            LinearLayout lf = new LinearLayout(getContext());
            lf.setOrientation(LinearLayout.VERTICAL);
            {
                TextView v = new TextView(getContext());
                v.setBackgroundResource(R.color.list_selector);
                v.setHeight(heightView);
                lf.addView(v);

                v = new TextView(getContext());
                v.setBackgroundResource(R.color.line_listview);
                v.setHeight(1);
                lf.addView(v);
            }
            // Each gift gets one row inflated from gift_footer_layout.
            for (OrderList order : gifts) {
                StringBuilder forncolor = new StringBuilder();

                //多规格
                if (order.getGoods().getMulti_data() != null && order.getGoods().getMulti_data().size() > 0) {
                    for (int i1 = 0; i1 < order.getGoods().getMulti_data().size(); i1++) {
                        MultiOptions multiOptions = order.getGoods().getMulti_data().get(i1);
                        if (i1 == 0) {
                            forncolor.append("（");
                        }
                        forncolor.append(multiOptions.getOptions_name());
                        if (i1 == order.getGoods().getMulti_data().size() - 1) {
                            forncolor.append("）");
                        } else {
                            forncolor.append("，");
                        }
                    }
                }

                LinearLayout iv = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.gift_footer_layout, null);

                TextView gfname = (TextView) iv.findViewById(R.id.giftname);
                TextView priceView = (TextView) iv.findViewById(R.id.priceView);
                TextView itemNumView = (TextView) iv.findViewById(R.id.num);

                gfname.setText(Html.fromHtml("<font color=\"#fe4600\">【赠品】"+" </font>"+order.getGoods().getGoods_name()+forncolor.toString()));
                // Price and unit form one string, e.g. 12.5 and 件 give 12.5/件.
                priceView.setText(order.getOrders_price()+"/"+order.getOrders_units());
                // setFlags replaces the paint's flags with the strike-through flag alone.
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // Quantity and unit, e.g. 3 and 箱 give X 3箱.
                itemNumView.setText("X "+order.getOrders_number()+order.getOrders_units());

                lf.addView(iv);

            }
            // The whole gift section is a single footer view, which the footer count check above
            // relies on.
            pullLV.addFooterView(lf);
        }
    }

    /**
     * 复制订单
     */
    private void copyOrder() {
        // Asks the server to copy the order; the reply under 555 decides whether the cart is
        // loaded next.
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap<String, Object>();
        val.put("skey", AppUtils.extraStringOne);
        val.put("orders_id", orderId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "DingHuo");
        params.put("a", "ordersCopy");
        params.put("val", JsonUtil.mapToJsonString(val));
        ZenviDexNet.doPostWithHandleError(this, url, 555, params);
    }

    // Needs the views bound, the arguments read and clickListener created, which onCreateView does
    // first.
    private void initView() {
		if (canBuyAgain) {
			layDown.setVisibility(View.VISIBLE);
			button.setText(getString(R.string.zaicidinggou_qw4));
			button.setOnClickListener(clickListener);
		} else {
			layDown.setVisibility(View.GONE);
			button.setVisibility(View.GONE);
		}
        if (canPartialReceipt) {
            od_gds_btn_layout_confirm.setVisibility(View.VISIBLE);
            order_detail_let_msg.setOnClickListener(clickListener);
            order_detail_recv_ok.setOnClickListener(clickListener);
        } else {
            od_gds_btn_layout_confirm.setVisibility(View.GONE);
        }
        ConstraintLayout.LayoutParams extendsParams = (ConstraintLayout.LayoutParams) pullLV.getLayoutParams();
        // If either bar is visible, dimen_126_dip is reserved below the list; with both hidden the
        // list reaches the bottom.
        if (od_gds_btn_layout_confirm.getVisibility() == View.VISIBLE || layDown.getVisibility() == View.VISIBLE) {
            extendsParams.bottomMargin = (int) getResources().getDimension(R.dimen.dimen_126_dip);
        } else {
            extendsParams.bottomMargin = 0;
        }
        // A passed list is shown at once; otherwise orderId selects ordersGoodsList (503), and
        // without it shipsContent (500) is loaded by shipsId.
        if (orderList == null) {
            if (orderId != null) {
                loadOrderGoods();
            } else {
                loadShipsContent();
            }
        } else {
            adapter = new OrderGoodsAdapter(orderList, this);
            pullLV.setAdapter(adapter);
        }
	}

    // Partial receipt is always off on this path.
    public static OrderGoodsFragment newInstance(boolean canBuyAgain, String orderId, String shipsId, List<OrderList> orderDatas) {
        OrderGoodsFragment f = new OrderGoodsFragment();
        Bundle args = buildArguments(false, canBuyAgain, orderId, shipsId, orderDatas);
        f.setArguments(args);
        return f;
    }

    // Same as newInstance, but the caller also chooses whether the confirm-receipt bar is shown.
    public static OrderGoodsFragment newInstanceWithFlags(boolean canPartialReceipt, boolean canBuyAgain, String orderId, String shipsId, List<OrderList> orderDatas) {
        OrderGoodsFragment f = new OrderGoodsFragment();
        Bundle args = buildArguments(canPartialReceipt, canBuyAgain, orderId, shipsId, orderDatas);
        f.setArguments(args);
        return f;
    }

    // A null or empty list is not stored, so onCreateView reads null and initView fetches the
    // lines instead. The list is cast to Serializable, so the caller's list must be serializable.
    private static Bundle buildArguments(boolean canPartialReceipt, boolean canBuyAgain, String orderId, String shipsId, List<OrderList> orderDatas) {
        Bundle args = new Bundle();
        args.putBoolean("canBuyAgain", canBuyAgain);
        args.putString("orderId", orderId);
        args.putString("shipsId", shipsId);
        args.putBoolean("canPartialReceipt", canPartialReceipt);
        if (!ListUtils.isEmpty(orderDatas)) {
            args.putSerializable("orderList", (Serializable) orderDatas);
        }
        return args;
    }

    // Partial receipt on, reorder off, and no order id or list, so initView always loads the lines
    // from shipsContent (500) by shipsId.
    public static OrderGoodsFragment newMiniShipInstance(String miniShipOrderId, String shipsId) {
        OrderGoodsFragment f = new OrderGoodsFragment();
        Bundle args = buildArguments(true, false, null, shipsId, null);
        args.putString("miniShipOrderId", miniShipOrderId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onError(int rid, Object object, Exception e) {
        // Error handling is delegated to NetworkCallbackHelper.
        NetworkCallbackHelper.onError(this, rid, object, e);
    }

    @Override
    public void networkFailure(final int rid, final Object object) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgm_od_gds, null);
        ButterKnife.bind(this, rootView);
        // getArguments() is used without a null check, so the fragment must be created through one
        // of the factory methods.
        canPartialReceipt = getArguments().getBoolean("canPartialReceipt");
        canBuyAgain = getArguments().getBoolean("canBuyAgain");
        shipsId = getArguments().getString("shipsId");
        orderId = getArguments().getString("orderId");
        miniShipOrderId = getArguments().getString("miniShipOrderId");
        orderList = (List<OrderList>) getArguments().getSerializable("orderList");
        clickListener = new ButtonClickListener();
        initView();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so each visible stretch is reported as one page
        // view under TAG.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void networkSuccess(final int rid, final Object object) {
        switch (rid) {
            // Only a result that holds a cart object counts as success: the cached cart is
            // cleared, a toast is shown, the cart screen opens and the host activity finishes. Any
            // other reply does nothing.
            case 405:
                // 处理新购物车数据
                CartGoodsResult cartGoodsResult = JsonUtil.parseObject(object.toString(), CartGoodsResult.class);
                if (cartGoodsResult != null && cartGoodsResult.getData() != null && cartGoodsResult.getData().getCart() != null) {
                    CartManager.clearCache();
                    ToastUtils.show(getContext(), getString(R.string.tijiaochenggong_csk));
                    AppUtils.startActivityWithAnim(new Intent(getActivity(), NewCartActivity.class), getActivity());
                    getActivity().finish();
                }
                break;
            case 503:
                // Parse errors for 503 are caught, logged and shown as a toast. The 500 branch
                // below has no such guard.
                try {
                    ShipsContent sc = JsonUtil.parseObject(object.toString(), ShipsContent.class);
                    orderList = sc.getData().getOrderslist();
                    adapter = new OrderGoodsAdapter(orderList, this);
                    pullLV.setAdapter(adapter);
                    // Gifts are optional in the reply; when present they become the list footer.
                    if (sc.getData().getGiftlist() != null) {
                        addGiftFooter(sc.getData().getGiftlist());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getContext(), getString(R.string.jiazaishi_mo3));
                }
                break;
            // Unlike 503, the adapter also receives canPartialReceipt, and no gift footer is
            // built.
            case 500:
                ShipsContent sc = JsonUtil.parseObject(object.toString(), ShipsContent.class);
                orderList = sc.getData().getOrderslist();
                adapter = new OrderGoodsAdapter(canPartialReceipt, orderList, this);
                pullLV.setAdapter(adapter);
                break;
            // Reads data.is_success: true moves on to loadCartGoods, false shows a failure toast,
            // and JSON that cannot be parsed is only logged.
            case 555:
                try {
                    JSONObject json = new JSONObject(object.toString());
                    JSONObject data = json.getJSONObject("data");
                    if (data.getBoolean("is_success")) {
                        loadCartGoods();
                    } else {
                        ToastUtils.show(getContext(), getString(R.string.tijiaoshibai_d9h));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Once the receipt is accepted the screen is popped, and the first OutStoreFragment in
            // the activity's fragment manager receives the raw reply.
            case 558:
                getActivity().onBackPressed();
                if (getActivity() != null) {
                    for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof OutStoreFragment) {
                            ((OutStoreFragment) fragment).handleConfirmResult(object);
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }
}
