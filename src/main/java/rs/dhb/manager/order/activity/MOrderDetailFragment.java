/*
 * Shows one order's details to a manager user and lets them act on it. onStart reads the order id,
 * company id and union flag from the fragment arguments, posts a detail request tagged 1090 and
 * binds one shared ActionClickListener. The reply reaches networkSuccess, is stored in orderData
 * and drives refreshWholePageContent, which fills the views and ends with updateStatusButtons and
 * hideActionsForUnion. Taps either hand a page code to the host MOrderDetailActivity's
 * resultCallback or open input dialogs. Those dialogs report back through dialogCallback, which
 * posts an order action and, when it succeeds, reloads the detail. Many handlers read orderData,
 * which stays null until the first detail reply is bound.
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.CommonX5ManagerWebViewActivity;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.OrderPriceAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.dialog.factory.DatePickerFactory;
import com.rs.dhb.order.model.OrderExtendResult;
import com.rs.dhb.order.model.ShipsContent;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.tools.okhttp.ObservableExtensionsKt;
import com.rs.dhb.tools.okhttp.domain.DomainManager;
import com.rs.dhb.view.EditFreightDialog;
import com.rs.dhb.view.OrderApplyDialog;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.mimeza.carptree.business.network.okhttp.ApiRegistry;
import com.rs.dhb.config.DebugConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.Utils.PermissionChecker;
import rs.dhb.manager.custom.activity.MCustomActivity;
import rs.dhb.manager.home.activity.BrandPermission;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.CommonMCustom;
import rs.dhb.manager.order.helper.OrderActionMenuBuilder;
import rs.dhb.manager.order.helper.OrderShareHelper;
import rs.dhb.manager.order.model.MOrderAddressModel;
import rs.dhb.manager.order.model.MOrderDetailResult;
import rs.dhb.manager.order.model.MOrderEditBaseInfo;
import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.placeod.activity.MCartActivity;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.view.DHBDialogNew;
import rs.dhb.manager.view.MOrderDetailInterceptView;
import rs.dhb.manager.view.SyncPreviewrDialog;
import rs.dhb.manager.view.InputDialog;
import rs.dhb.manager.view.popup.DHBBottomGridPopup;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * Reply codes for ZenviDexNet posts come back here through NetworkCallback: the code passed with
 * each request (1090, 708, 709, 551, 562, 563, 1031, 549) selects the branch in networkSuccess
 * that handles it.
 */
public class MOrderDetailFragment extends DHBFragment implements NetworkCallback {

    public static final String TAG = "MOrderDetailFragment";

    @BindView(R.id.order_detail_od_status2)
    TextView orderStatusV;

    @BindView(R.id.order_detail_pay_status2)
    TextView partPayV;

    @BindView(R.id.order_detail_need_pay2)
    TextView needPayV;

    @BindView(R.id.order_detail_account_notpaid2)
    TextView order_detail_account_notpaid2;

    @BindView(R.id.order_detail_pend_receipt_price2)
    TextView order_detail_pend_receipt_price2;

    @BindView(R.id.order_detail_od_number2)
    TextView orderNumV;

    @BindView(R.id.order_detail_od_time2)
    TextView orderCTimeV;

    @BindView(R.id.order_detail_od_g_count)
    TextView orderGoodsCountV;

    @BindView(R.id.order_detail_od_sd_record)
    TextView outSendGoodsCountV;

    @BindView(R.id.work_task)
    TextView workTask;

    @BindView(R.id.worktask_layout)
    ConstraintLayout worktaskLayout;

    @BindView(R.id.cost)
    TextView cost;

    @BindView(R.id.cost_layout)
    RelativeLayout costLayout;

    @BindView(R.id.mll)
    TextView mll;

    @BindView(R.id.mll_layout)
    RelativeLayout mllLayout;

    @BindView(R.id.passthrough)
    TextView passthrough;

    @BindView(R.id.passthrough_layout)
    RelativeLayout passthroughLayout;

    @BindView(R.id.order_detail_od_price)
    TextView orderPriceV;

    @BindView(R.id.order_detail_od_sd_method)
    TextView sendMethodV;

    @BindView(R.id.order_detail_od_get_time)
    TextView sendTimeV;

    @BindView(R.id.order_detail_od_get_time_t)
    TextView issTimeV;

    @BindView(R.id.order_detail_invoice)
    TextView invoiceV;

    @BindView(R.id.clear_tv)
    TextView clearMethodV;

    @BindView(R.id.kename_tv)
    TextView clientNameV;

    @BindView(R.id.area_tv)
    TextView areaNameV;

    @BindView(R.id.agent_tv)
    TextView agentTypeV;

    @BindView(R.id.agent_num_tv)
    TextView agentAccountV;

    @BindView(R.id.ly_content_tv)
    TextView msgContentV;

    @BindView(R.id.ly_num_tv)
    TextView msgCountV;

    @BindView(R.id.order_detail_extra)
    TextView extraCountV;

    @BindView(R.id.nb_comunite_tv)
    TextView nbCommuniteV;

    @BindView(R.id.nb_contact_aw)
    TextView innerConV;

    @BindView(R.id.order_detail_opr_layout)
    RelativeLayout operateLayout;

    @BindView(R.id.order_detail_account_notpaid_layout)
    View order_detail_account_notpaid_layout;

    @BindView(R.id.order_detail_pend_receipt_price_layout)
    View order_detail_pend_receipt_price_layout;

    @BindView(R.id.order_detail_has_pay1_layout)
    View order_detail_account_paid_layout;

    @BindView(com.lihang.R.id.line1)
    TextView line1;

    @BindView(R.id.line2)
    TextView line2;

    @BindView(com.lihang.R.id.line3)
    TextView line3;

    @BindView(R.id.line4)
    TextView line4;

    @BindView(R.id.line_customer)
    RelativeLayout lineCustomer;

    @BindView(R.id.line5)
    RelativeLayout line5;

    @BindView(R.id.remark_content_tv)
    TextView remarkV;

    @BindView(R.id.sqtpj_btn)
    TextView sqtpjBtn;

    @BindView(R.id.xgyf_btn)
    TextView xgyfBtn;

    @BindView(R.id.order_detail_let_msg)
    Button btnLet;
    @BindView(R.id.order_detail_cancle)
    Button btnCancel;
    @BindView(R.id.order_detail_audit_price)
    Button btnAuditPrice;
    @BindView(R.id.order_detail_back)
    Button btnBack;

    @BindView(R.id.confirm_received)
    Button mBtnConfirmReceived;
    @BindView(R.id.order_detail_send)
    Button mBtnSend;
    @BindView(R.id.cancle_ships)
    Button mButtonCancelShips;
    @BindView(R.id.order_detail_out_store)
    Button mButtonOutStore;
    @BindView(R.id.cancle_send)
    Button mButtonCancelSend;

    @BindView(R.id.shr_aw)
    ImageView clearAw2;
    @BindView(R.id.clear_aw)
    ImageView clearAw;
    @BindView(R.id.order_detail_od_aw)
    ImageView clearAw1;
    @BindView(R.id.skf_copy)
    TextView skf_copy;

    @BindView(R.id.order_detail_neibu_layout)
    FrameLayout customLayout;
    @BindView(R.id.dail_btn)
    ImageView agentDailBtn;
    @BindView(R.id.order_detail_invoice_aw)
    ImageView invoiceArw;

    @BindView(R.id.order_detail_outstore_layout)
    LinearLayout outStoreLayout;
    @BindView(R.id.order_detail_extra_layout)
    LinearLayout extraLayout;
    @BindView(R.id.order_detail_pay_rcd_layout)
    RelativeLayout payRecordLayout1;
    @BindView(R.id.order_detail_od_gds_l)
    RelativeLayout orderGoodsLayout;
    @BindView(R.id.order_detail_od_je)
    TextView priceNameV;

    @BindView(R.id.order_detail_invoice_layout)
    RelativeLayout invoiceLayout;
    @BindView(R.id.order_detail_od_get_timeimg_layout)
    LinearLayout getGoodsTimeLayout;
    @BindView(R.id.order_detail_od_get_time_aw)
    ImageView sendTimeArw;

    @BindView(R.id.rl_customer_type)
    RelativeLayout rlCustomerType;

    @BindView(R.id.inner_layout)
    FrameLayout innerLayout;
    @BindView(R.id.inner_sub_layout)
    RelativeLayout innerSubLayout;

    @BindView(R.id.remark_sub_layout)
    RelativeLayout remarkSubLayout;
    @BindView(R.id.remark_aw)
    TextView noRemarkV;
    @BindView(R.id.message_layout)
    FrameLayout messageLayout;
    @BindView(R.id.remark_layout)
    FrameLayout remarkLayout;

    @BindView(R.id.price_lv)
    RealHeightListView priceLv;

    @BindView(R.id.shr_area_tv)
    TextView shrAreaNameV;

    @BindView(R.id.com_name_tv)
    TextView shrClientNameV;

    @BindView(R.id.c_name_tv)
    TextView shrNameV;

    @BindView(R.id.c_num_tv)
    TextView shrPhoneV;

    @BindView(R.id.c_dail_btn)
    ImageView shrDailBtn;

    @BindView(R.id.order_detail_od_status_layout)
    RelativeLayout statusLayout;

    @BindView(R.id.lay_receive_addr)
    FrameLayout layReceiveAddr;

    @BindView(R.id.buy_again_btn)
    Button btnBuyAgain;

    /**
     * Holds the last bound detail payload. It is null from creation until the first 1090 reply is
     * bound and is replaced on every reload. Click handlers, dialogs and requests that read it
     * depend on that reply having arrived.
     */
    private MOrderDetailResult.MOrderDetailData orderData;
    /**
     * orderId, companyId and isUnion are copied from the fragment arguments in onStart. orderId
     * drives reloads and the copy, message and share actions, while most action requests take the
     * id from orderData instead.
     */
    private String orderId;
    private String companyId;
    /**
     * In union mode the detail request uses a different action name and sends company_id.
     * hideActionsForUnion also strips most actions from the page in this mode.
     */
    private boolean isUnion;

    /**
     * Builds the grid popup behind ivMoreAction from the current orderData. The chosen item comes
     * back through showMorePopup to dispatchMoreAction.
     */
    private OrderActionMenuBuilder moreActionHelper = new OrderActionMenuBuilder();

    /**
     * Shared result sink for every dialog this fragment opens. The int is the code each dialog was
     * built with: 0 from showApproveDialog, 1 from showCancelOrderDialog, 2 from
     * showCancelAuditDialog, 3 from the remark dialog, 4 from the internal-note dialog, 5 from
     * EditFreightDialog and 6 from OrderApplyDialog. Codes 0 to 4 post the typed text, 5 and 6
     * only reload the detail, and 500 closes the host activity.
     */
    private CodedCallback dialogCallback = new CodedCallback() {
        @Override
        public void callBack(int type, Object value) {
            // value.toString() is taken before any branch, so a dialog must always report a
            // non-null value, even for the reload-only codes 5 and 6.
            String val = value.toString();
            if (type == 0) {
                requestReviewOrder(val);
            } else if (type == 1) {
                requestCancelOrder(val);
            } else if (type == 2) {
                requestCancelAudit(val);
            } else if (type == 3) {
                requestUpdateOrderRemark(val);
            } else if (type == 4) {//内部沟通
                requestUpdateInternalNote(val);
            } else if (type == 5) {//修改邮费
                {
                    // The freight dialog does its own saving, so this branch only re-fetches the
                    // detail to show the new totals.
                    requestOrderDetail(orderId);
                }
            } else if (type == 6) {
                requestOrderDetail(orderId);
            } else if (type == 500) {
                // getActivity() is used without a check, so this branch relies on the fragment
                // still being attached when the dialog reports 500.
                getActivity().finish();
            }
        }
    };

    /**
     * The keys "id", "company_id" and "isUnion" must match the ones onStart reads. A fragment
     * built any other way has no arguments, and onStart would fail reading them.
     */
    public static MOrderDetailFragment newInstance(String id, String con_id, boolean isUnion) {
        MOrderDetailFragment fragment = new MOrderDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("company_id", con_id);
        args.putBoolean("isUnion", isUnion);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Event codes handed to the host activity's resultCallback.dispatchEvent, together with a
     * payload, to say which related page a tap asks for. The host interprets them, so the values
     * must stay in step with it.
     */
    public static final int ORDER_STATUS_PAGE = 100;
    public static final int PAYMENT_PAGE = 200;
    public static final int OUT_STORE_PAGE = 400;
    public static final int INVOICE_PAGE = 500;
    public static final int EXTRA_PAGE = 600;
    public static final int LOG_PAGE = 700;
    public static final int GOODS_PAGE = 800;
    public static final int ADDRESS_PAGE = 900;
    public static final int MESSAGE_PAGE = 1200;

    /**
     * Returns Unit.INSTANCE so it can serve as the Kotlin function the date picker expects. The
     * picked date string goes straight to requestDeliveryDateChange.
     */
    private Unit onDeliveryDateSelected(String deliveryDate) {
        requestDeliveryDateChange(deliveryDate);
        return Unit.INSTANCE;
    }

    /**
     * A single instance, created in bindClickListeners, serves every clickable view and tells them
     * apart by view id. Several branches read orderData without a check and assume the detail has
     * been bound.
     */
    private class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent;
            Map<String, String> map;
            MOrderDetailActivity parent = getOrderActivity();
            switch (v.getId()) {
                case R.id.order_detail_account_notpaid_layout:
                case R.id.order_detail_has_pay1_layout:
                case R.id.order_detail_pend_receipt_price_layout:
                case R.id.order_detail_pay_rcd_layout:
                    // The four payment-related rows share this branch, so tapping any amount opens
                    // the same payment page with the same map.
                    if (orderData == null) {
                        return;
                    }
                    map = new HashMap<>();
                    map.put("orderNum", orderData.getOrders_num());
                    map.put("should_pay", orderData.getDiscount_total());
                    map.put("has_pay", orderData.getAccount_paid());
                    map.put("need_pay", orderData.getAccount_notpaid());
                    map.put("orders_id", orderData.getOrders_id());
                    // canPay is the text "true" only when the paid and unpaid amounts are both
                    // non-empty and discount_total is not exactly "0". For example, paid "30",
                    // unpaid "70" and total "100" give "true", while total "0" or an empty paid
                    // amount gives "false". The test is textual, so "0.00" still counts as
                    // payable.
                    map.put("canPay", !(StringUtils.isEmpty(orderData.getAccount_paid()) || StringUtils.isEmpty(orderData.getAccount_notpaid()) || "0".equals(orderData.getDiscount_total())) + "");
                    if (getActivity() != null) {
                        // client_id comes from the host, which refreshWholePageContent fed with
                        // orderData's client id. The entry is skipped when the fragment is
                        // detached.
                        map.put("client_id", ((MOrderDetailActivity) getActivity()).getClientId());
                    }
                    parent.resultCallback.dispatchEvent(PAYMENT_PAGE, 0, map);
                    break;
                case R.id.order_detail_od_gds_l:
                    // checkOfflineSync returns true after showing its own sync prompt, so the
                    // goods page opens only once offline goods have been synced.
                    if (!checkOfflineSync()) {
                        parent.resultCallback.dispatchEvent(GOODS_PAGE, 0, orderData);
                    }
                    break;
                case R.id.ivMoreAction:
                    // The builder receives the activity and the current orderData and calls back
                    // with the tapped grid item. showMorePopup then passes it to
                    // dispatchMoreAction.
                    moreActionHelper.buildActionItems(requireActivity(), orderData,
                            (activity, popup, item) -> showMorePopup(activity, popup, item)
                    );
                    break;
                case R.id.order_detail_neibu_layout:
                    intent = new Intent(getActivity(), MCustomActivity.class);
                    intent.putExtra("formOrder", true);
                    intent.putExtra("id", orderData.getClient_info().getBase_client_id());
                    intent.putExtra("client_id", orderData.getClient_id());
                    intent.putExtra("custom", new CommonMCustom(orderData.getClient_info().getBase_client_id(), orderData.getClient_id()));
                    AppUtils.startActivityWithAnim(intent, getActivity());
                    break;
                case R.id.order_detail_invoice_layout:
                    parent.resultCallback.dispatchEvent(INVOICE_PAGE, 0, orderData);
                    break;
                case R.id.order_detail_od_status_layout:
                    Map<String, String> paramsM = new HashMap<>();
                    paramsM.put("orderid", orderData.getOrders_id());
                    paramsM.put("orderNum", orderData.getOrders_num());
                    parent.resultCallback.dispatchEvent(ORDER_STATUS_PAGE, 0, paramsM);
                    break;
                case R.id.order_detail_opr_layout:
                    parent.resultCallback.dispatchEvent(LOG_PAGE, 0, orderData.getLog_orders());
                    break;
                case R.id.order_detail_extra_layout:
                    parent.resultCallback.dispatchEvent(EXTRA_PAGE, 0, orderData.getOrders_id());
                    break;
                case R.id.sqtpj_btn:
                    if (orderData == null) {
                        return;
                    }
                    // The button's current label picks the dialog mode. refreshWholePageContent
                    // sets the label from apply_total, so an order with no applied amount opens
                    // mode 1 and one with an amount opens mode 2. Both report code 6, which
                    // reloads the detail.
                    if (sqtpjBtn.getText().toString().contains(getString(R.string.shenqingte_iah))) {
                       OrderApplyDialog orderApplyDialog = new OrderApplyDialog(getContext(), R.style.Translucent_NoTitle, orderData, dialogCallback, 6, 1);
                        orderApplyDialog.applyWindowAnimation(R.style.dialog_up_anim);
                        orderApplyDialog.show();
                    } else {
                        OrderApplyDialog orderApplyDialog = new OrderApplyDialog(getContext(), R.style.Translucent_NoTitle, orderData, dialogCallback, 6, 2);
                        orderApplyDialog.applyWindowAnimation(R.style.dialog_up_anim);
                        orderApplyDialog.show();
                    }

                    break;
                case R.id.xgyf_btn:
                    // The freight editor reports code 5, so dialogCallback only reloads the detail
                    // afterwards.
                    EditFreightDialog editFreightDialog = new EditFreightDialog(getContext(), R.style.Translucent_NoTitle, orderData, dialogCallback, 5);
                    editFreightDialog.setWindowStyle(R.style.dialog_up_anim);
                    editFreightDialog.show();
                    break;
                case R.id.message_layout:
                    parent.resultCallback.dispatchEvent(MESSAGE_PAGE, 0, orderId);
                    break;
                case R.id.order_detail_let_msg:
                    showApproveDialog();
                    break;
                case R.id.order_detail_back:
                    showCancelAuditDialog();
                    break;
                case R.id.order_detail_cancle:
                    showCancelOrderDialog();
                    break;
                case R.id.order_detail_audit_price:
                    openPriceAuditPage();
                    break;
                case R.id.order_detail_od_get_timeimg_layout:
                    showDeliveryDatePicker();
                    break;
                case R.id.dail_btn:
                    ToastUtils.dial(getContext(), agentAccountV.getText().toString().trim());
                    break;
                case R.id.c_dail_btn:
                    ToastUtils.dial(getContext(), shrPhoneV.getText().toString().trim());
                    break;
                case R.id.cancle_ships:
                case R.id.order_detail_send:
                case R.id.confirm_received:
                case R.id.cancle_send:
                case R.id.order_detail_out_store:
                    parent.resultCallback.dispatchEvent(OUT_STORE_PAGE, 0, orderData.getOrders_id());
                    break;

                case R.id.lay_receive_addr:
                    parent.resultCallback.dispatchEvent(ADDRESS_PAGE, 0, orderData);
                    break;
                case R.id.remark_layout:
                    String desc = "";
                    if (remarkV.getText() != null) {
                        desc = remarkV.getText().toString();
                    }
                    // The remark dialog is pre-filled with the remark currently shown, or "" when
                    // the view has no text. It reports code 3, which posts the text through
                    // requestUpdateOrderRemark.
                    InputDialog dialog = new InputDialog(getContext(), R.style.Translucent_NoTitle, getString(R.string.dingdanbeizhu_de4), desc,
                            "请填写订单备注，不少于4个字！", "请填写订单备注",
                            true, dialogCallback, 3, 4, 100);
                    dialog.show();
                    break;
                case R.id.inner_layout:
                    // The internal-note dialog starts empty rather than with the current note. It
                    // reports code 4, which posts through requestUpdateInternalNote.
                    InputDialog dialog1 = new InputDialog(getContext(), R.style.Translucent_NoTitle, getString(R.string.neibugoutong_p2v),
                            "请填写沟通信息，不少于4个字！", "请填写沟通信息",
                            true, dialogCallback, 4);
                    dialog1.show();
                    break;
                case R.id.order_detail_outstore_layout:
                    if (orderData == null) {
                        return;
                    }
                    // Only this row sends the parsed warehouse_model as the event's second
                    // argument; the shipping buttons above send 0. warehouse_model must be integer
                    // text, or parseInt throws.
                    parent.resultCallback.dispatchEvent(OUT_STORE_PAGE, Integer.parseInt(orderData.getWarehouse_model()), orderData.getOrders_id());
                    break;
                case R.id.skf_copy:
                    // Copies the consignee name, contact, phone and address as one comma-joined
                    // line, e.g. "A,B,C,D". Null fields are appended as the text "null".
                    String all = orderData.getConsignee()+","+orderData.getConsignee_contact()+","+orderData.getConsignee_phone()+","+orderData.getConsignee_address();
                    StringUtils.copyToClipboard(getActivity(),all);
                    ToastUtils.show(getActivity(), AppUtils.appContext.getString(R.string.fuzhichenggong_h4g));
                    break;
                case R.id.buy_again_btn:
                    requestCopyOrder(orderId);
                    break;
                default:
                    break;
            }
        }

        /**
         * Adapts the popup builder's three-argument callback to dispatchMoreAction.
         */
        private Unit showMorePopup(Activity activity, DHBBottomGridPopup morePopup, DHBBottomGridPopup.GridItem actionItem) {
            dispatchMoreAction(activity, morePopup, actionItem);
            return null;
        }

    }

    /**
     * Loads the order's goods list, then opens the online cart through openReorderCart, which
     * passes the flag pair (false, true). editOrderFromShips follows the same path with (true,
     * false) through openEditCart.
     */
    private void openEditCartFromShips() {
        loadShipsContent(shipsContentData -> openReorderCart(shipsContentData));
    }

    /**
     * getOrderDetail returns orderData, and buildCommonCustom reads client_info, so this relies on
     * a bound detail with client info.
     */
    private void openReorderCart(ShipsContent.ShipsContentData shipsContentData) {
        MOrderEditBaseInfo infoAgain = new MOrderEditBaseInfo(getOrderDetail(), shipsContentData, false, true, buildCommonCustom());
        MOnLineCartActivity.Companion.start(getOrderActivity(), infoAgain);
    }

    private void copyOrder() {
        requestCopyOrder(orderId);
    }

    private void editOrderFromShips() {
        loadShipsContent(shipsContentData -> openEditCart(shipsContentData));
    }

    /**
     * Asks the host activity to show its print options for this order.
     */
    private void notifyActivityUpdate() {
        getOrderActivity().showPrintOptions();
    }

    /**
     * Sends the same OUT_STORE_PAGE event with 0 that the stock and shipping buttons send. Several
     * popup titles reuse it.
     */
    private void openOrderOperation() {
        getOrderActivity().resultCallback.dispatchEvent(OUT_STORE_PAGE, 0, orderData.getOrders_id());
    }

    /**
     * Shares the order by orderId through the shared helper and passes the bound detail along.
     */
    private void shareOrder() {
        OrderShareHelper.instance.shareOrderById(getOrderActivity(), orderId, getOrderDetail());
    }

    // Runs the action whose title matches the tapped popup item, then closes the popup
    private void dispatchMoreAction(
            Activity activity, DHBBottomGridPopup popup, DHBBottomGridPopup.GridItem item
    ) {
        // Without an activity there are no title strings to match against, so the popup is left
        // open. A missing item is treated the same way.
        if (activity == null || item == null) return;
        String title = item.getTitle();
        // The table is rebuilt on every tap from the activity's string resources, so matching
        // follows the displayed, localized titles. Five titles lead to the same operation page.
        Map<String, Runnable> actions = new HashMap<String, Runnable>(){{
            put(activity.getString(R.string.order_price_audit), () -> openPriceAuditPage());
            put(activity.getString(R.string.approved), () -> showApproveDialog());
            put(activity.getString(R.string.quxiaoshenhe_nyz), () -> showCancelAuditDialog());
            put(activity.getString(R.string.share_order), () -> shareOrder());
            put(activity.getString(R.string.querenchuku_w4o), () -> openOrderOperation());
            put(activity.getString(R.string.quxiaochuku_xsv), () -> openOrderOperation());
            put(activity.getString(R.string.querenfahuo_gp4), () -> openOrderOperation());
            put(activity.getString(R.string.querenshouhuo_vch), () -> openOrderOperation());
            put(activity.getString(R.string.zaicidinggou_qw4), () -> copyOrder());
            put(activity.getString(R.string.quxiaofahuo_wog), () -> openOrderOperation());
            put(activity.getString(R.string.dayindingdan_vj5), () -> notifyActivityUpdate());
            put(activity.getString(R.string.edit_order), () -> editOrderFromShips());
            put(activity.getString(R.string.order_approval), () -> openEditCartFromShips());
            put(activity.getString(R.string.quxiaodingdan_qpd), () -> showCancelOrderDialog());
        }};
        // A title with no entry runs nothing, but the popup below is still dismissed.
        Runnable action = actions.get(title);
        if (action != null) action.run();
        popup.dismiss();
    }


    private void openPriceAuditPage() {
        if (orderData == null || orderData.getOrders_id() == null) {
            ToastUtils.show(getActivity(),"订单信息异常，无法进行核价");
            return;
        }
        // For order id "123" the URL is the "dhbfront-manager-mobile" domain followed by
        // "/order/priceAudit/123", passed through DebugConfig.url. A missing domain entry would be
        // concatenated as the text "null".
        String priceAuditPageUrl = DebugConfig.url(DomainManager.getDomains().get("dhbfront-manager-mobile") + "/order/priceAudit/" + orderData.getOrders_id());
        CommonX5ManagerWebViewActivity.openUrlFromActivity(requireActivity(), priceAuditPageUrl);
    }

    /**
     * The same canEditDeliveryDate gate decides whether refreshWholePageContent shows the arrow,
     * so a tap on a row without the arrow does nothing.
     */
    private void showDeliveryDatePicker() {
        if (orderData == null) {
            return;
        }
        if (!canEditDeliveryDate()) {
            return;
        }
        // The picker starts from the order's current delivery date and is given "-" as its last
        // argument. The chosen date returns through onDeliveryDateSelected.
        DatePickerFactory.INSTANCE.showDatePicker(getContext(), deliveryDate -> onDeliveryDateSelected(deliveryDate), orderData.getDelivery_date(), "-");
    }

    /**
     * Copies client and default staff from orderData into the customer object the cart screens
     * take. It needs a non-null client_info.
     */
    @NonNull
    private CommonMCustom buildCommonCustom() {
        CommonMCustom customInfo = new CommonMCustom();
        customInfo.setBase_client_id(orderData.getClient_info().getBase_client_id());
        customInfo.setClient_id(orderData.getClient_id());
        customInfo.setClient_name(orderData.getClient_info().getClient_name());
        customInfo.setDefault_staff_id(orderData.getStaff_id());
        customInfo.setDefault_staff_name(orderData.getStaff_name());
        return customInfo;
    }

    /**
     * Opens the online cart for editing this order with the flag pair (true, false) and the
     * freshly loaded goods list.
     */
    private void openEditCart(ShipsContent.ShipsContentData shipsContentData) {
        MOrderEditBaseInfo info = new MOrderEditBaseInfo(getOrderDetail(), shipsContentData, true, false, buildCommonCustom());
        MOnLineCartActivity.Companion.start(getOrderActivity(), info);
    }

    /**
     * Returns null when the fragment is detached. Callers that dereference it directly assume an
     * attached fragment.
     */
    @Nullable
    private MOrderDetailActivity getOrderActivity() {
        return ((MOrderDetailActivity) getActivity());
    }

    /**
     * Approval dialog with code 0. Its text becomes the remark sent by requestReviewOrder.
     */
    private void showApproveDialog() {
        InputDialog dialog = new InputDialog(getContext(), R.style.Translucent_NoTitle, getString(R.string.tongguoshenhe_ha6), getString(R.string.beizhu_ddr), "",
                false, dialogCallback, 0);
        dialog.show();
    }

    /**
     * Cancel dialog with code 1. The typed reason goes to requestCancelOrder.
     */
    private void showCancelOrderDialog() {
        InputDialog cancleDlg = new InputDialog(getContext(), R.style.Translucent_NoTitle, getString(R.string.quxiaodingdan_qpd), "若取消订单，请填写原因！", "请填写原因",
                true, dialogCallback, 1);
        cancleDlg.show();
    }

    /**
     * Cancel-audit dialog with code 2. The typed reason goes to requestCancelAudit.
     */
    private void showCancelAuditDialog() {
        InputDialog dialog2 = new InputDialog(getContext(), R.style.Translucent_NoTitle, getString(R.string.quxiaoshenhe_nyz), "请填写撤销原因，不少于4个字！",
                "请填写撤销原因",
                true, dialogCallback, 2);
        dialog2.show();
    }

    /**
     * Runs after every bound detail reply and rewrites the whole page from orderData. The order of
     * the steps matters: the amount rows and union branches set visibility first,
     * updateStatusButtons and its union pass then override buttons and rows, and
     * refreshPriceSummary may replace the price label and amount last.
     */
    private void refreshWholePageContent() {
        orderStatusV.setText(orderData.getStatus());
        orderNumV.setText(orderData.getOrders_num());
        orderCTimeV.setText(orderData.getCreate_date());
        orderGoodsCountV.setText(orderData.getGoods_count() + getString(R.string.zhong_lui));
        orderPriceV.setText(orderData.getDiscount_total());

        // The invoice row is hidden only when both the plain and the value-added invoice settings
        // are "F". A missing setting leaves the row as it is.
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_set() != null && MHomeActivity.systemInfo.getOrder_set().getPlain_invoice() != null &&
                MHomeActivity.systemInfo.getOrder_set().getAdded_tax_invoice() != null) {
            if ("F".equals(MHomeActivity.systemInfo.getOrder_set().getPlain_invoice()) && "F".equals(MHomeActivity.systemInfo.getOrder_set().getAdded_tax_invoice())) {
                invoiceLayout.setVisibility(View.GONE);
            }
        }

        // A delivery-date setting of "F" hides the row. The same setting makes canEditDeliveryDate
        // return false.
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_set() != null && MHomeActivity.systemInfo.getOrder_set().getDelivery_date() != null) {
            if ("F".equals(MHomeActivity.systemInfo.getOrder_set().getDelivery_date())) {
                getGoodsTimeLayout.setVisibility(View.GONE);
            }
        }

        // Amounts are parsed as floats, so they must be empty or numeric. Unpaid "0" or empty
        // gives the first label. Unpaid "120" with paid empty or "0" gives the second label.
        // Unpaid "50" with paid "70" gives the third.
        String payStat = StringUtils.isEmpty(orderData.getAccount_notpaid()) || Float.valueOf(orderData.getAccount_notpaid()) == 0 ?getString(R.string.yishoukuan_x84): (
                StringUtils.isEmpty(orderData.getAccount_paid()) || Float.valueOf(orderData.getAccount_paid()) == 0)
                ? getString(R.string.daishoukuan_pmy) : getString(R.string.bufenshoukuan_q5l);

        partPayV.setText(payStat);
        // Each amount row becomes visible only when its value is non-empty. For union fragments
        // hideActionsForUnion hides all three again afterwards.
        if (!StringUtils.isEmpty(orderData.getAccount_paid())) {
            order_detail_account_paid_layout.setVisibility(View.VISIBLE);
            needPayV.setText(orderData.getAccount_paid());
        }

        if (!StringUtils.isEmpty(orderData.getAccount_notpaid())) {
            order_detail_account_notpaid_layout.setVisibility(View.VISIBLE);
            order_detail_account_notpaid2.setText(orderData.getAccount_notpaid());
        }

        if (!StringUtils.isEmpty(orderData.getPend_receipt_price())) {
            order_detail_pend_receipt_price_layout.setVisibility(View.VISIBLE);
            order_detail_pend_receipt_price2.setText(orderData.getPend_receipt_price());
        }


        if (orderData.getClient_info() != null) {
            // This local isUnion tests the order's inventory_manage_mode and shadows the field,
            // which comes from the fragment arguments. The client row is hidden only for a union
            // fragment showing an order whose mode is not "1".
            boolean isUnion = "1".equals(orderData.getInventory_manage_mode());
            rlClientInfo.setVisibility(this.isUnion && !isUnion ? View.GONE : View.VISIBLE);
            if (rlClientInfo.getVisibility() == View.VISIBLE) {
                String code = StringUtils.isEmpty(orderData.getClient_info().getClient_num()) ? "" : orderData.getClient_info().getClient_num();
                String name = StringUtils.isEmpty(orderData.getClient_info().getClient_name()) ? "" : orderData.getClient_info().getClient_name();
                // Union orders show "code-name": code "C01" with name "Acme" gives "C01-Acme". An
                // empty code gives "Acme", and an empty name gives "C01", with no dash.
                if (this.isUnion && isUnion) {
                    name = code + (StringUtils.isEmpty(code) || StringUtils.isEmpty(name) ? "" : "-") + name;
                }
                clientNameV.setText(name);
            }
            areaNameV.setText(orderData.getClient_info().getArea_name());
            agentAccountV.setText(orderData.getClient_info().getMobile());
        }

        outSendGoodsCountV.setText(orderData.getShipscount() + getString(R.string.tiao_d9b));
        priceLv.setAdapter(new OrderPriceAdapter(orderData.getOrders_price_component()));
        // In a union fragment, warehouse_model "1" hides the customer-type and address blocks. "0"
        // shows them and fills type and consignee. Any other value leaves their visibility
        // unchanged. The clearing method is blanked in all union cases.
        if (isUnion) {
            if ("1".equals(orderData.getWarehouse_model())) {
                rlCustomerType.setVisibility(View.GONE);
                layReceiveAddr.setVisibility(View.GONE);
            } else if ("0".equals(orderData.getWarehouse_model())) {
                if (orderData.getClient_info() != null) {
                    agentTypeV.setText(orderData.getClient_info().getType_name());
                }
                rlCustomerType.setVisibility(View.VISIBLE);
                layReceiveAddr.setVisibility(View.VISIBLE);
                mButtonOutStore.setText(getString(R.string.querenfahuo_gp4));
                bindConsigneeInfo();
            }
            clearMethodV.setText("");
        } else {
            rlCustomerType.setVisibility(View.VISIBLE);
            layReceiveAddr.setVisibility(View.VISIBLE);
            // The non-union path reads client_info without a check, so it expects the detail to
            // include client info.
            agentTypeV.setText(orderData.getClient_info().getType_name());
            clearMethodV.setText(orderData.getClient_info().getClearing_form());
            // apply_total must be numeric text. A value above 0 switches the label to the variant
            // that makes the click handler open mode 2.
            if (Double.valueOf(orderData.getApply_total()) > 0) {
                sqtpjBtn.setText(getString(R.string.xiugaite_u6s));
            } else {
                sqtpjBtn.setText(getString(R.string.shenqingte_iah));
            }
            if (orderData.getInvoice() != null && orderData.getInvoice().getInvoice_type() != null) {
                String inv_type;
                // default shares the "N" branch, so an unknown invoice type shows the same label
                // as "N".
                switch (orderData.getInvoice().getInvoice_type()) {
                    default:
                    case "N":
                        inv_type = getString(R.string.buxuyao_m25);
                        break;
                    case "Z":
                        inv_type = getString(R.string.zengzhishui_oai);
                        break;
                    case "P":
                        inv_type = getString(R.string.putongfapiao_wqj);
                        break;
                }
                // The tax figure is appended after "(" and before the closing resource string. For
                // example, type "Z" with tax "13" shows the Z label, then "(13", then that suffix.
                inv_type += "(" + orderData.getInvoice_tax() + getString(R.string.shuidian_aiq);
                invoiceV.setText(inv_type);
            } else {
                invoiceV.setText(getString(R.string.buxuyao_m25));
                invoiceArw.setVisibility(View.VISIBLE);
                invoiceLayout.setEnabled(true);
            }
            msgCountV.setText(orderData.getMessage_count() + getString(R.string.tiao_d9b));
            msgContentV.setText(orderData.getMessage());

            // An empty remark collapses the block to a fixed 80dip height with 19dip vertical
            // padding. A remark wraps its content with 25dip padding.
            if (StringUtils.isEmpty(orderData.getRemark())) {
                noRemarkV.setVisibility(View.VISIBLE);
                remarkSubLayout.setVisibility(View.GONE);
                // The cast requires remarkLayout's parent to be a LinearLayout. The internal-note
                // block below relies on the same thing.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) remarkLayout.getLayoutParams();
                linearParams.height = (int) getResources().getDimension(R.dimen.dimen_80_dip);
                remarkLayout.setLayoutParams(linearParams);
                remarkLayout.setPadding(0, (int) getResources().getDimension(R.dimen.dimen_19_dip), 0, (int) getResources().getDimension(R.dimen.dimen_19_dip));
            } else {
                remarkV.setText(orderData.getRemark());
                remarkSubLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) remarkLayout.getLayoutParams();
                linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                remarkLayout.setLayoutParams(linearParams);
                remarkLayout.setPadding(0, (int) getResources().getDimension(R.dimen.dimen_25_dip), 0, (int) getResources().getDimension(R.dimen.dimen_25_dip));
            }
            bindConsigneeInfo();
        }


        extraCountV.setText(orderData.getAttcount() + getString(R.string.ge_e3c));
        // Called after the fields are filled so the buttons match the freshly bound status. It
        // ends with hideActionsForUnion, so union overrides are applied last.
        updateStatusButtons(orderData.getStatus());
        if (StringUtils.isEmpty(orderData.getInternal_comtion())) {
            innerConV.setVisibility(View.VISIBLE);
            innerSubLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) innerLayout.getLayoutParams();
            linearParams.height = (int) getResources().getDimension(R.dimen.dimen_80_dip);
            innerLayout.setLayoutParams(linearParams);
            innerLayout.setPadding(0, (int) getResources().getDimension(R.dimen.dimen_19_dip), 0, (int) getResources().getDimension(R.dimen.dimen_19_dip));
        } else {
            nbCommuniteV.setText(orderData.getInternal_comtion());
            innerSubLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) innerLayout.getLayoutParams();
            linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            innerLayout.setLayoutParams(linearParams);
            innerLayout.setPadding(0, (int) getResources().getDimension(R.dimen.dimen_25_dip), 0, (int) getResources().getDimension(R.dimen.dimen_25_dip));
        }

        this.bindSendMethod();

        // The listener is set again on every refresh and reads the orderData field when tapped. It
        // opens the delivery-method chooser only in the same two statuses that allow editing the
        // delivery date.
        sendMethodV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderData.getStatus().equals(getResources().getString(R.string.string_choose_delivery_case1)) || orderData.getStatus().equals(getResources().getString(R.string.string_choose_delivery_case2))) {
                    MChooseDeliveryMethodsActivity.start(getActivity(), orderData.getOrders_id(), sendMethodV.getText().toString(), orderData.getClient_id());
                }
            }
        });

        sendTimeV.setText(orderData.getDelivery_date());

        // The arrow is the only visual cue that the delivery-date row can be tapped.
        if (canEditDeliveryDate()) {
            sendTimeArw.setVisibility(View.VISIBLE);
        }
        refreshPriceSummary();
        // The client id stored in the host is the one the payment branch later reads back through
        // getClientId.
        if (getActivity()!=null) {
            String clientId = orderData.getClient_id();
            ((MOrderDetailActivity) getActivity()).setClientId(clientId);
        }

    }

    private void bindSendMethod() {

        // An empty distribution mode shows the fallback resource string instead of a blank.
        this.sendMethodV.setText(StringUtils.isEmpty(orderData.getDistrib_mode()) ? getString(R.string.wu_ote) : orderData.getDistrib_mode());
        // When the distribution mode equals this literal, the receive-address block is hidden.
        if ("上门自取".equals(orderData.getDistrib_mode())) {
            layReceiveAddr.setVisibility(View.GONE);
        }
    }

    /**
     * The whole-price status is first pushed to the host. Then "F" swaps the amount label and
     * shows settle_total in place of the discount_total set earlier.
     */
    private void refreshPriceSummary() {
        refreshWholePriceStatus();
        if ("F".equals(orderData.getWhole_price_status())) {
            priceNameV.setText("结算金额");
            orderPriceV.setText(orderData.getSettle_total());
        }
    }

    /**
     * Pushes whole_price_status to the host through setShipStatus. It also runs from onResume,
     * where orderData may still be null, and in that case nothing is pushed.
     */
    private void refreshWholePriceStatus() {
        if (getFragmentManager() != null) {
            List<Fragment> fragments = getFragmentManager().getFragments();
            // The push happens only when the fragment manager holds exactly one fragment. With
            // none or several, the host's status is left alone.
            if (fragments == null || fragments.size() != 1) {
                return;
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (orderData != null) {
                ((MOrderDetailActivity) getActivity()).setShipStatus(orderData.getWhole_price_status());
            }
        }
    }

    /**
     * Editing is allowed only when the system delivery-date setting is present and not "F", and
     * the order status equals one of the two choose-delivery strings. A missing systemInfo, order
     * setting or delivery-date value gives false.
     */
    private boolean canEditDeliveryDate() {
        if (orderData == null) {
            return false;
        }
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_set() != null && MHomeActivity.systemInfo.getOrder_set().getDelivery_date() != null) {
            if (!"F".equals(MHomeActivity.systemInfo.getOrder_set().getDelivery_date())) {
                String orderStatus = orderData.getStatus();
                // getStatus() is dereferenced here, so the order must carry a status.
                return orderStatus.equals(getResources().getString(R.string.string_choose_delivery_case1)) ||
                        orderStatus.equals(getResources().getString(R.string.string_choose_delivery_case2));
            }
        }
        return false;
    }

    @SuppressLint("AutoDispose")
    private void requestDeliveryDateChange(String deliveryDateStr) {
        LoadingDialog.show(requireActivity(), getString(R.string.jiazaizhong_kh6));
        Map<String, String> params = new HashMap<>();
        params.put("id", orderId);
        params.put("delivery_date", deliveryDateStr);
        ObservableExtensionsKt.autoDisposeResponse(
                ApiRegistry.INSTANCE.getOrderApi().modifyOrdersDeliveryTime(params),
                this
        ).subscribe(
                response -> onDeliveryDateResult(deliveryDateStr, response),
                e -> onDeliveryDateError(e)
        );
    }

    private void onDeliveryDateError(Throwable e) throws Throwable {
        LoadingDialog.dismiss();
        ToastUtils.show(getActivity(), e.getMessage());
    }

    /**
     * A non-null response updates only the local delivery date and its label, with no detail
     * reload. A null response just closes the loading dialog.
     */
    private void onDeliveryDateResult(String deliveryDateStr, Object response) throws Throwable {
        LoadingDialog.dismiss();
        if (response != null) {
            orderData.setDelivery_date(deliveryDateStr);
            sendTimeV.setText(orderData.getDelivery_date());
        }
    }

    /**
     * Public so other code can restate the status. The status text is matched against localized
     * resource strings, so it has to be the displayed wording, not a code.
     */
    public void updateStatusButtons(String status) {
        orderStatusV.setText(status);
        // Every action button is first hidden, and ivMoreAction shown, so a reload after a status
        // change leaves no stale button. Each status check below then turns on its own pair.
        btnCancel.setVisibility(View.GONE);
        btnAuditPrice.setVisibility(View.GONE);
        btnLet.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);
        mButtonOutStore.setVisibility(View.GONE);
        mButtonCancelShips.setVisibility(View.GONE);
        mBtnSend.setVisibility(View.GONE);
        mButtonCancelSend.setVisibility(View.GONE);
        mBtnConfirmReceived.setVisibility(View.GONE);
        btnBuyAgain.setVisibility(View.GONE);
        ivMoreAction.setVisibility(View.VISIBLE);
        // Buy-again appears only for the two finished statuses and the cancelled status, and only
        // when the permission check allows reordering.
        boolean reOrderButton = PermissionChecker.canReOrderButton();
        if ((getString(R.string.yishouhuo_uyy).equals(status) || getString(R.string.qiangzhiwancheng_ual).equals(status) || getString(R.string.yiquxiao_gqz).equals(status)) &&
                reOrderButton) {
            btnBuyAgain.setVisibility(View.VISIBLE);
        }
        if (getString(R.string.daishouhuo_mjk).equals(status) || getString(R.string.daishouhuo_ogq).equals(status)) {
            mButtonCancelSend.setVisibility(View.VISIBLE);
            mBtnConfirmReceived.setVisibility(View.VISIBLE);
        }
        if (getString(R.string.daichuku_eax).equals(status) || getString(R.string.daifahuo_niu).equals(status) || getString(R.string.daifahuo_vgz).equals(status)) {
            mButtonCancelShips.setVisibility(View.VISIBLE);
            mBtnSend.setVisibility(View.VISIBLE);
        }
        if (getString(R.string.daichuku_g3s).equals(status)) {
            btnBack.setVisibility(View.VISIBLE);
            mButtonOutStore.setVisibility(View.VISIBLE);
        }
        // An order awaiting review shows cancel and approve; btnLet opens the approval dialog. An
        // order awaiting price check shows cancel and the price-audit button instead.
        if (getString(R.string.daishenhe_rjk).equals(status)) {
            btnCancel.setVisibility(View.VISIBLE);
            btnLet.setVisibility(View.VISIBLE);
        }
        if (getString(R.string.daihejia_ale).equals(status)) {
            btnCancel.setVisibility(View.VISIBLE);
            btnAuditPrice.setVisibility(View.VISIBLE);
        }
        // When the order is fully paid and finished, the special-price button is disabled and
        // dimmed to half opacity.
        boolean isAllPaid = orderData.isAllPaid();
        boolean isFinish = false;
        if (orderData.getStatus() != null && (orderData.getStatus().equals(getString(R.string.yishouhuo_uyy)) || orderData.getStatus().equals(getString(R.string.qiangzhiwancheng_ual)))) {
            isFinish = true;
        }

        if (isAllPaid && isFinish) {
            sqtpjBtn.setEnabled(false);
            sqtpjBtn.setAlpha(0.5f);
        }

        // The freight button stays visible only for the two statuses that also show the cancel
        // button.
        boolean isConditions = false;
        if (orderData.getStatus() != null && (orderData.getStatus().equals(getString(R.string.daishenhe_rjk)) || orderData.getStatus().equals(getString(R.string.daihejia_ale)))) {
            isConditions = true;
        }
        if (!isConditions) {
            xgyfBtn.setVisibility(View.GONE);
        }
        // A cancelled order can no longer change its remark, internal note or receive address.
        if (orderData.getStatus() != null && orderData.getStatus().equals(getString(R.string.yiquxiao_gqz))) {
            remarkLayout.setEnabled(false);
            innerLayout.setEnabled(false);
            layReceiveAddr.setEnabled(false);
        }
        // When the order forbids changing the consignee, the remark and address blocks are also
        // locked.
        if (!orderData.isCan_change_consignee()) {
            remarkLayout.setEnabled(false);
            layReceiveAddr.setEnabled(false);
        }
        // Runs last so union mode overrides every visibility set above.
        hideActionsForUnion();
    }

    /**
     * Union fragments keep only one action. Payment, invoice, message, log, extra, special-price
     * and freight entries are hidden, and the detail arrows become invisible.
     */
    private void hideActionsForUnion() {
        if (!isUnion) return;
        sqtpjBtn.setVisibility(View.GONE);
        xgyfBtn.setVisibility(View.GONE);
        payRecordLayout1.setVisibility(View.GONE);
        extraCountV.setVisibility(View.GONE);
        operateLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        invoiceLayout.setVisibility(View.GONE);
        order_detail_account_paid_layout.setVisibility(View.GONE);
        order_detail_account_notpaid_layout.setVisibility(View.GONE);
        order_detail_pend_receipt_price_layout.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        line5.setVisibility(View.GONE);
        ivMoreAction.setVisibility(View.GONE);
        btnLet.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);
        mBtnConfirmReceived.setVisibility(View.GONE);
        mBtnSend.setVisibility(View.GONE);
        mButtonCancelSend.setVisibility(View.GONE);
        mButtonCancelShips.setVisibility(View.GONE);
        // The out-store button is forced visible and relabelled, whatever the status. Its click
        // still sends OUT_STORE_PAGE with 0.
        mButtonOutStore.setVisibility(View.VISIBLE);
        mButtonOutStore.setText(getString(R.string.dingdanchuli_fxg));
        btnCancel.setVisibility(View.GONE);
        btnAuditPrice.setVisibility(View.GONE);
        btnBuyAgain.setVisibility(View.GONE);
        clearAw.setVisibility(View.INVISIBLE);
        clearAw2.setVisibility(View.INVISIBLE);
        clearAw1.setVisibility(View.INVISIBLE);
        // These three rows lose their click listeners. bindClickListeners reattaches them on the
        // next onStart, and the reload that follows removes them again.
        customLayout.setOnClickListener(null);
        statusLayout.setOnClickListener(null);
        layReceiveAddr.setOnClickListener(null);
    }

    /**
     * Long-pressing the order number copies the shown number. Returning true consumes the press.
     */
    private View.OnLongClickListener onOrderNumLongPressed = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            StringUtils.copyToClipboard(getContext(), orderNumV.getText().toString());
            ToastUtils.show(getContext(), getString(R.string.fuzhichenggong_h4g));
            return true;
        }
    };

    @BindView(R.id.order_detail_od_sh)
    TextView orderJudgeBtn;

    @BindView(R.id.iss_layout)
    LinearLayout issLayout;

    @BindView(R.id.rlClientInfo)
    View rlClientInfo;

    @BindView(R.id.ivMoreAction)
    View ivMoreAction;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and bound with ButterKnife. The @BindView fields become usable
        // only after this call.
        View v = inflater.inflate(R.layout.fgm_m_order_detail, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Re-pushes the whole-price status each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshWholePriceStatus();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Arguments are read in onStart, so every return to this fragment re-reads them, reloads
        // the detail and rebinds the click listeners. A separate, non-union step may also request
        // the extend info.
        orderId = getArguments().getString("id");
        companyId = getArguments().getString("company_id");
        isUnion = getArguments().getBoolean("isUnion");
        requestOrderDetail(orderId);

        bindClickListeners();
    }

    /**
     * One ActionClickListener instance is shared by every view below. The long press on the order
     * number has its own listener.
     */
    private void bindClickListeners() {
        ActionClickListener clickListener = new ActionClickListener();
        ivMoreAction.setOnClickListener(clickListener);
        skf_copy.setOnClickListener(clickListener);
        statusLayout.setOnClickListener(clickListener);
        payRecordLayout1.setOnClickListener(clickListener);
        order_detail_account_notpaid_layout.setOnClickListener(clickListener);
        order_detail_pend_receipt_price_layout.setOnClickListener(clickListener);
        order_detail_account_paid_layout.setOnClickListener(clickListener);
        customLayout.setOnClickListener(clickListener);
        agentDailBtn.setOnClickListener(clickListener);
        outStoreLayout.setOnClickListener(clickListener);
        invoiceLayout.setOnClickListener(clickListener);
        getGoodsTimeLayout.setOnClickListener(clickListener);

        extraLayout.setOnClickListener(clickListener);
        operateLayout.setOnClickListener(clickListener);

        orderGoodsLayout.setOnClickListener(clickListener);

        shrDailBtn.setOnClickListener(clickListener);
        orderNumV.setOnLongClickListener(onOrderNumLongPressed);
        shrDailBtn.setOnClickListener(clickListener);

        xgyfBtn.setOnClickListener(clickListener);
        sqtpjBtn.setOnClickListener(clickListener);
        btnLet.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);
        btnAuditPrice.setOnClickListener(clickListener);
        btnBack.setOnClickListener(clickListener);
        btnBuyAgain.setOnClickListener(clickListener);
        layReceiveAddr.setOnClickListener(clickListener);
        messageLayout.setOnClickListener(clickListener);
        remarkLayout.setOnClickListener(clickListener);
        innerLayout.setOnClickListener(clickListener);
        mButtonOutStore.setOnClickListener(clickListener);
        mBtnSend.setOnClickListener(clickListener);
        mButtonCancelShips.setOnClickListener(clickListener);
        mButtonCancelSend.setOnClickListener(clickListener);
        mBtnConfirmReceived.setOnClickListener(clickListener);

        // A special-price setting of "F" hides the special-price button. Union mode hides it later
        // anyway.
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_set() != null) {
            if ("F".equals(MHomeActivity.systemInfo.getOrder_set().getSpecial_price())) {
                sqtpjBtn.setVisibility(View.GONE);
            }
        }

        // The expected-date row shows only when manager ISS is enabled, which also triggers
        // requestOrderExtend. Collaborator-only ISS, or neither, hides it.
        if (!AppUtils.isManagerIssEnabled() && !AppUtils.isCollaboratorIssEnabled()) {
            issLayout.setVisibility(View.GONE);
        } else {
            issTimeV.setText("期望到货/完成日期");
            if (AppUtils.isManagerIssEnabled()) {
                issLayout.setVisibility(View.VISIBLE);
                requestOrderExtend();
            } else {
                issLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Public entry for the host after an address change. It fills the same four consignee views as
     * bindConsigneeInfo, but from the passed model rather than orderData.
     */
    public void updateConsignee(MOrderAddressModel addressModel) {
        shrClientNameV.setText(addressModel.getConsignee());
        shrAreaNameV.setText(addressModel.getConsignee_address());
        shrNameV.setText(addressModel.getConsignee_contact());
        shrPhoneV.setText(addressModel.getConsignee_phone());
    }

    /**
     * Fills the consignee views from orderData. It is called from both the union "0" branch and
     * the non-union branch of the refresh.
     */
    private void bindConsigneeInfo() {
        shrClientNameV.setText(orderData.getConsignee());
        shrAreaNameV.setText(orderData.getConsignee_address());
        shrNameV.setText(orderData.getConsignee_contact());
        shrPhoneV.setText(orderData.getConsignee_phone());
    }

    @Override
    public void onError(int requestCode, Object error, Exception e) {
        NetworkCallbackHelper.onError(this, requestCode, error, e);
    }

    @Override
    public void networkFailure(int requestCode, Object result) {

    }

    /**
     * Cancel (708), cancel-audit (709), review (551), remark (562) and internal-note (563) replies
     * each show their toast and reload the detail. 1031 starts a reorder, 1090 binds the detail
     * and 549 fills the extend rows.
     */
    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 708:
                ToastUtils.show(getContext(), getString(R.string.quxiaoding_whh));
                requestOrderDetail(orderId);
                break;
            case 709:
                ToastUtils.show(getContext(), getString(R.string.quxiaoshen_ztq));
                requestOrderDetail(orderId);
                break;
            case 551:
                ToastUtils.show(getContext(), getString(R.string.shenhechenggong_xdg));
                requestOrderDetail(orderId);
                break;
            case 1031:
                // The offline goods map is cleared before the copied order's items are loaded, so
                // the new cart holds only this order's items.
                MHomeActivity.offlineGoodsMap.clear();
                MSubmitReturnModel model = JsonUtil.fromJson(result.toString(), MSubmitReturnModel.class);
                if (model != null && model.getData() != null) {

                    List<MSubmitReturnModel.DataBean.ListBean> skuList = model.getData().getList();
                    // The copied SKU list is filtered by brand permission before it becomes the
                    // offline cart.
                    BrandPermission.filterDataBeanList(skuList);
                    MHomeActivity.setOfflineCartData(skuList, false);
                    Intent intent = new Intent(getActivity(), MNewPlaceODActivity.class);
                    intent.putExtra("client_id", model.getData().getClient_id());
                    intent.putExtra("buyAgain", true);
                    // These static flags and the fresh UUID are set before the place-order screen
                    // starts, which may read them on launch.
                    MOrderValetActivity.isOrderMode = true;
                    MCartActivity.formattedUuid = UUID.randomUUID().toString();
                    AppUtils.startActivityWithAnim(intent, getActivity());
                }

                break;
            case 562:
                ToastUtils.show(getContext(), getString(R.string.dingdanbei_xr8));
                requestOrderDetail(orderId);
                break;
            case 563:
                ToastUtils.show(getContext(), getString(R.string.neibugou_yxg));
                requestOrderDetail(orderId);
                break;
            case 1090:
                // A reply with data but an empty orders_id means the order is gone. A toast is
                // shown and the root view is set to intercept. A valid id clears that state and
                // binds the detail.
                MOrderDetailResult detailResult = JsonUtil.fromJson(result.toString(), MOrderDetailResult.class);
                if (detailResult != null && detailResult.getData() != null) {
                    if (!TextUtils.isEmpty(detailResult.getData().getOrders_id())) {
                        rootView.setIntercept(false);
                        bindOrderDetail(detailResult);
                    } else {
                        ToastUtils.showGlobal("订单已取消或删除");
                        rootView.setIntercept(true);
                    }
                }
                break;
            // A null 549 result returns early. An unparseable result or missing data is ignored.
            case 549:
                if (result == null) return;
                OrderExtendResult extendResult = JsonUtil.fromJson(result.toString(), OrderExtendResult.class);
                if (extendResult != null && extendResult.getData() != null) {
                    bindExtendInfo(extendResult.getData());
                }
                break;
        }
    }

    @BindView(R.id.order_detail_whole_v_layout)
    MOrderDetailInterceptView rootView;

    /**
     * Replaces orderData and writes the order's company id into the shared systemInfo before the
     * page is refreshed.
     */
    private void bindOrderDetail(MOrderDetailResult data) {
        orderData = data.getData();
        if (MHomeActivity.systemInfo != null) {
            MHomeActivity.systemInfo.setCompany_union_id(orderData.getCompany_id());
        }
        // These static fields on MOrderDetailActivity are set here so the host can read the
        // cancelled state and delivery type. warehouse_model must be integer text, or parseInt
        // throws.
        MOrderDetailActivity.flagUnused = getString(R.string.yiquxiao_gqz).equals(orderData.getStatus());
        MOrderDetailActivity.deliveryType = Integer.parseInt(orderData.getWarehouse_model());

        refreshWholePageContent();
    }

    /**
     * Each extend row is hidden when its value is empty and filled otherwise.
     */
    private void bindExtendInfo(OrderExtendResult.DataBean bean) {
        if (StringUtils.isEmpty(bean.getIs_passthrough_enum())) {
            passthroughLayout.setVisibility(View.GONE);
        } else {
            passthrough.setText(bean.getIs_passthrough_enum());
        }
        if (StringUtils.isEmpty(bean.getJob_no())) {
            worktaskLayout.setVisibility(View.GONE);
        } else {
            // Builds the job text from the non-empty parts. Job "J1", task "T2", task name "Pack"
            // and an empty bill name give "J1", six spaces, "T2", a newline, "Pack" and a newline.
            StringBuilder sb = new StringBuilder();
            if (!StringUtils.isEmpty(bean.getJob_no())) {
                sb.append(bean.getJob_no());
                sb.append("      ");
            }
            if (!StringUtils.isEmpty(bean.getJob_task_no())) {
                sb.append(bean.getJob_task_no());
                sb.append("\n");
            }
            if (!StringUtils.isEmpty(bean.getJob_task_name())) {
                sb.append(bean.getJob_task_name());
                sb.append("\n");
            }
            if (!StringUtils.isEmpty(bean.getBill_name())) {
                sb.append(bean.getBill_name());
            }
            workTask.setText(sb);
        }
        if (StringUtils.isEmpty(bean.getIncome_with_tax())) {
            costLayout.setVisibility(View.GONE);
        } else {
            cost.setText(bean.getIncome_with_tax());
        }

        if (StringUtils.isEmpty(bean.getIncome_with_tax_rate())) {
            mllLayout.setVisibility(View.GONE);
        } else {
            mll.setText(bean.getIncome_with_tax_rate());
        }
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    /**
     * Returns the bound detail, or null before the first detail reply.
     */
    public MOrderDetailResult.MOrderDetailData getOrderDetail() {
        return orderData;
    }

    /**
     * Every request in this class uses the same form: the outer post map names the controller in
     * "c" and the action in "a", and carries the JSON-encoded inner map in "val". The inner map
     * always includes skey from AppUtils.
     */
    public void requestOrderDetail(String oId) {
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;

        Map<String, String> params = new HashMap<>();

        params.put("skey", AppUtils.extraStringTwo);
        params.put("orders_id", oId);

        Map<String, String> postParams = new HashMap<>();
        postParams.put("c", "OrderManager");
        // Union fragments call the affiliated-order action and add company_id. Others call the
        // regular order-content action.
        if (isUnion) {
            postParams.put("a", "getAffOrderInfo");
            params.put("company_id", companyId);
        } else {
            postParams.put("a", "ordersContent");
        }
        postParams.put("val", JsonUtil.toJson(params));

        // Tagged 1090, so the reply is bound through networkSuccess.
        ZenviDexNet.doPostWithHandleError(this, url, 1090,  postParams);
    }

    /**
     * Returns true when the "synBaseGoods" preference is empty. It then shows a prompt whose
     * confirm opens the sync dialog, and cancel does nothing. It returns false when synced data
     * exists.
     */
    public boolean checkOfflineSync() {
        String offlineSync = PrefsUtils.getString(requireActivity(), "synBaseGoods");
        if (StringUtils.isEmpty(offlineSync)) {
            new DHBDialogNew.Build(requireActivity())
                    .setMessage(getString(R.string.sync_no_data_offline))
                    .setConfirmListener(new DHBDialogNew.ConfirmListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            SyncPreviewrDialog dialog = new SyncPreviewrDialog(requireActivity(), R.style.MyDialog);
                            dialog.show();
                        }
                    }).create().show();
            return true;
        }
        return false;
    }

    /**
     * Tagged 708. The order id comes from orderData, so it needs a bound detail, and the reason is
     * sent as remark.
     */
    private void requestCancelOrder(String reason) {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;

        Map<String, String> params = new HashMap<>();

        params.put("skey", AppUtils.extraStringTwo);
        params.put("orders_id", orderData.getOrders_id());
        params.put("remark", reason);

        Map<String, String> postParams = new HashMap<>();
        postParams.put("c", "OrderManager");
        postParams.put("a", "cancelOrder");
        postParams.put("val", JsonUtil.toJson(params));

        ZenviDexNet.doPostWithHandleError(this, url, 708, postParams);
    }

    /**
     * Tagged 709. It sends the cancel-audit reason as remark.
     */
    private void requestCancelAudit(String reason) {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;

        Map<String, String> params = new HashMap<>();

        params.put("skey", AppUtils.extraStringTwo);
        params.put("orders_id", orderData.getOrders_id());
        params.put("remark", reason);

        Map<String, String> postParams = new HashMap<>();
        postParams.put("c", "OrderManager");
        postParams.put("a", "cancelAuditOrder");
        postParams.put("val", JsonUtil.toJson(params));

        ZenviDexNet.doPostWithHandleError(this, url, 709, postParams);
    }

    /**
     * Tagged 551. The approval dialog's text is sent as remark.
     */
    private void requestReviewOrder(String reason) {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;

        Map<String, String> params = new HashMap<>();

        params.put("skey", AppUtils.extraStringTwo);
        params.put("orders_id", orderData.getOrders_id());
        params.put("remark", reason);

        Map<String, String> postParams = new HashMap<>();
        postParams.put("c", "OrderManager");
        postParams.put("a", "reviewOrder");
        postParams.put("val", JsonUtil.toJson(params));

        ZenviDexNet.doPostWithHandleError(this, url, 551, postParams);
    }

    /**
     * Uses orderId rather than orderData, so it can be sent from onStart before the detail reply
     * arrives. It is tagged 549.
     */
    private void requestOrderExtend() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;

        Map<String, String> params = new HashMap<>();

        params.put("skey", AppUtils.extraStringTwo);
        params.put("orders_id", orderId);

        Map<String, String> postParams = new HashMap<>();
        postParams.put("c", "OrderManager");
        postParams.put("a", "getIssOrderExtend");
        postParams.put("val", JsonUtil.toJson(params));

        ZenviDexNet.doPostWithHandleError(this, url, 549, postParams);
    }


    //updateOrderRemark
    private void requestUpdateOrderRemark(String remark) {
        // Tagged 562. The new remark replaces the order's remark, and the success reply reloads
        // the page to show it.
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;

        Map<String, String> params = new HashMap<>();

        params.put("skey", AppUtils.extraStringTwo);
        params.put("orders_id", orderData.getOrders_id());
        params.put("remark", remark);

        Map<String, String> postParams = new HashMap<>();
        postParams.put("c", "OrderManager");
        postParams.put("a", "updateOrderRemark");
        postParams.put("val", JsonUtil.toJson(params));

        ZenviDexNet.doPostWithHandleError(this, url, 562, postParams);
    }

    //updateInternalComtion
    private void requestUpdateInternalNote(String com) {
        // Tagged 563. The note is sent under internal_comtion, the same field
        // refreshWholePageContent shows.
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;

        Map<String, String> params = new HashMap<>();

        params.put("skey", AppUtils.extraStringTwo);
        params.put("orders_id", orderData.getOrders_id());
        params.put("internal_comtion", com);

        Map<String, String> postParams = new HashMap<>();
        postParams.put("c", "OrderManager");
        postParams.put("a", "updateInternalComtion");
        postParams.put("val", JsonUtil.toJson(params));

        ZenviDexNet.doPostWithHandleError(this, url, 563, postParams);
    }

    /**
     * Tagged 1031 and sent to the SynManager controller with copy_order "T". The reply carries the
     * item list that networkSuccess loads into the offline cart.
     */
    private void requestCopyOrder(String orders_id) {
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;

        Map<String, String> params = new HashMap<>();

        params.put("skey", AppUtils.extraStringTwo);
        params.put("orders_id", orders_id);
        params.put("copy_order", "T");

        Map<String, String> postParams = new HashMap<>();
        postParams.put("c", "SynManager");
        postParams.put("a", "synorderCopy");
        postParams.put("val", JsonUtil.toJson(params));

        ZenviDexNet.doPostWithHandleError(this, url, 1031, postParams);
    }

    private void requestOrderShipList(String orders_id) {
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;

        Map<String, String> params = new HashMap<>();

        params.put("skey", AppUtils.extraStringTwo);
        params.put("orders_id", orders_id);

        Map<String, String> postParams = new HashMap<>();
        postParams.put("c", "OrderManager");
        postParams.put("a", "orderShipList");
        postParams.put("val", JsonUtil.toJson(params));

        // Tagged 1034, a code networkSuccess has no case for.
        ZenviDexNet.doPostWithHandleError(this, url, 1034, postParams);
    }
    /**
     * Uses its own anonymous callback tagged 503, so the goods-list reply goes to the caller's
     * consumer rather than to the fragment's networkSuccess.
     */
    private void loadShipsContent(Consumer<ShipsContent.ShipsContentData> callback) {
        LoadingDialog.show(requireActivity(), "加载中...");
        String url = C.BaseUrl;

        Map<String, String> paramsTwo = new HashMap<>();

        paramsTwo.put("skey", AppUtils.extraStringTwo);
        paramsTwo.put("orders_id", orderData.getOrders_id());

        Map<String, String> postParams = new HashMap<>();
        postParams.put("a", "ordersGoodsList");
        postParams.put("c", "OrderManager");
        postParams.put("val", JsonUtil.toJson(paramsTwo));

        ZenviDexNet.doPostWithHandleError(this, new NetworkCallback() {
            @Override
            public void onError(int requestCode, Object error, Exception e) {
                NetworkCallbackHelper.onError(this, requestCode, error, e);
            }

            @Override
            public void networkFailure(int requestCode, Object result) {
                LoadingDialog.dismiss();
            }

            @Override
            public void networkSuccess(int requestCode, Object result) {
                LoadingDialog.dismiss();
                // The parsed goods-list data is handed to the consumer, which opens either the
                // edit or the reorder cart.
                ShipsContent shipsContent = JsonUtil.fromJson(result.toString(), ShipsContent.class);
                callback.accept(shipsContent.getData());
            }

            @Override
            public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
                NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
            }
        }, url, 503, postParams);
    }
}
