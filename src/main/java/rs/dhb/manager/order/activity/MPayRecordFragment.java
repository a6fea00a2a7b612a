/*
 * Lists an order's payment records and lets the user expand one for details, confirm it, cancel
 * it, revert it with a remark, or open the payment method chooser. onCreateView takes the order
 * fields from a serialized map and calls loadOrderPayments. Each request posts a JSON "val"
 * payload with a numeric task id, and networkSuccess switches on that id. Id 554 binds the totals
 * and the list. Ids 559, 560 and 561 show a toast and reload the list. Id 605 attaches detail data
 * to the payment stored in pendingPaymentId. The payments list is shared in place with the
 * adapter, whose row actions reach handleAction through actionListener.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.homefragment.MPayRecordAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.OrderPaymentResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.order.model.MBudgeResult;
import rs.dhb.manager.pay.MPayMethodChooseActivity;
import rs.dhb.manager.view.RefundReasonDialog;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import collection.ListUtils;

public class MPayRecordFragment
        extends DHBFragment
        implements NetworkCallback {

    private static final String logTag = "MPayRecordFragment";

    public static final int requestLimit = 300;

    private String clientId;

    private OrderPaymentResult paymentResult;
    private List<OrderPaymentResult.OrderPayments> payments;
    @BindView(R.id.pay_rcd_item)
    ListView pullLV;
    @BindView(R.id.pay_rcd_btn)
    Button payBtn;

    public static MPayRecordFragment instance;
    private String ordersId;
    private String orderNum;
    private String needPay;
    /**
     * Starts at "0.00" and is replaced by bindPaymentData when the server returns a value.
     */
    private String pendReceiptPrice = "0.00";
    @BindView(R.id.pay_rcd_needpay_name)
    TextView nd_payV;
    @BindView(R.id.pend_receipt_price_name)
    TextView pend_receipt_price_name;
    @BindView(R.id.pay_rcd_paied_name)
    TextView hs_payV;
    @BindView(R.id.pay_rcd_pay_name)
    TextView sd_payV;

    /**
     * Set in onCreateView from the "canPay" argument. When false, initView hides the pay button.
     */
    private boolean canPay;

    /**
     * Set by loadPaymentContent so the 605 reply knows which payment it belongs to.
     */
    private String pendingPaymentId = null;

    private MPayRecordAdapter adapter = null;

    /**
     * 支付列表操作事件回调
     */
    private MPayRecordAdapter.PaymentActionListener actionListener = (payment, action) -> {
        // Passes the action string from the row, such as "more" or "revert", to handleAction.
        handleAction(payment, action);
    };

    public MPayRecordFragment() {
    }

    /**
     * The map is stored with putSerializable, so its runtime type must be Serializable.
     * onCreateView reads orderNum, need_pay, orders_id, canPay and client_id from it.
     */
    public static MPayRecordFragment newInstance(Map<String, String> order) {
        MPayRecordFragment item = new MPayRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", (Serializable) order);
        item.setArguments(bundle);
        return item;
    }

    private void bindPaymentData(OrderPaymentResult.OrderPaymentData data) {

        // Button visibility follows the server's need_payment flag. This can undo the hiding done
        // earlier in initView.
        if (paymentResult.getData().isNeed_payment()) {
            payBtn.setVisibility(View.VISIBLE);
        } else payBtn.setVisibility(View.GONE);

        if (paymentResult.getData() != null) {
            needPay = paymentResult.getData().getAccount_notpaid();
            pendReceiptPrice = paymentResult.getData().getPend_receipt_price();
        }

        sd_payV.setText(paymentResult.getData().getDiscount_total());
        hs_payV.setText(paymentResult.getData().getAccount_paid());
        nd_payV.setText(paymentResult.getData().getAccount_notpaid());
        pend_receipt_price_name.setText(paymentResult.getData().getPend_receipt_price());
        // A non-empty pend_receipt_price overwrites the value set a few lines above. Otherwise
        // that earlier value stays.
        if (!TextUtils.isEmpty(paymentResult.getData().getPend_receipt_price())) {
            pendReceiptPrice = paymentResult.getData().getPend_receipt_price();
        }
        payments = data.getList();
        // The adapter wraps the same payments list. In-place edits in handleAction and in the 605
        // reply show up after notifyDataSetChanged.
        adapter = new MPayRecordAdapter(requireActivity(), payments, actionListener);
        pullLV.setAdapter(adapter);
    }

    private void onRevertRemark(OrderPaymentResult.OrderPayments paymentData, int position,
                                Object revertRemark) {
        cancelPaymentWithRemark(paymentData.getPayment_id(), revertRemark.toString());
    }


    /**
     * Any action string other than the four cases is ignored.
     */
    private void handleAction(OrderPaymentResult.OrderPayments paymentData,
                              String action) {
        switch (action) {
            case "more":

                // Works like an accordion. Suppose record A is open: tapping A closes it, and
                // tapping B opens B and closes A. The toggle reads the tapped row's flag before
                // the loop changes it.
                for (OrderPaymentResult.OrderPayments payment : payments) {
                    if (payment.getPayment_id().equals(paymentData.getPayment_id())) {
                        payment.setNeedShowPayInfo(!paymentData.isNeedShowPayInfo());
                    } else payment.setNeedShowPayInfo(false);
                }
                // Detail is fetched only once per record. After that it is cached in payInfo and
                // later taps only redraw.
                if (paymentData.getPayInfo() == null) {
                    loadPaymentContent(paymentData.getPayment_id());
                } else {
                    notifyAdapterChanged();
                }
                break;
            case "confirm":
                confirmReceipt(paymentData.getPayment_id());
                break;
            case "cancel":
                cancelPayment(paymentData.getPayment_id());
                break;
            case "revert":
                // The dialog is given only the payment amount, wrapped in an MBudgeData.
                MBudgeResult.MBudgeData budgeData = new MBudgeResult.MBudgeData();
                budgeData.setAmount(paymentData.getAmount());
                // The remark chosen in the dialog leads to cancelPaymentWithRemark via
                // onRevertRemark.
                RefundReasonDialog refundReasonDialog = new RefundReasonDialog(getActivity(), R.style.Translucent_NoTitle, budgeData, (position, revertRemark) -> {
                    onRevertRemark(paymentData, position, revertRemark);
                });
                refundReasonDialog.show();
                break;
        }
    }

    private void refreshList() {
        pullLV.invalidate();
    }

    /**
     * 取消支付
     */
    private void cancelPayment(String payment_id) {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));

        // Each request here has this shape: an inner map with skey and payment_id sent as JSON
        // under "val", with "c" and "a" naming the server action. Task id 559 routes the reply.
        Map<String, String> p = new HashMap<>();
        p.put("skey", AppUtils.extraStringTwo);
        p.put("payment_id", payment_id);
        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "OrderManager");
        map.put("a", "cancelPayment");
        map.put("val", JsonUtil.mapToJsonString(p));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 559, map);
    }

    private void initView() {
        // Example: need_pay "0.00" parses to 0.0f and hides the button. It is also hidden when
        // canPay is false or MOrderDetailActivity.flagUnused is set.
        if (StringUtils.isEmpty(needPay)
                || Float.valueOf(needPay) == (float) 0.00 ||
                !canPay ||
                MOrderDetailActivity.flagUnused) {
            payBtn.setVisibility(View.GONE);
        }

        payBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MPayMethodChooseActivity.class);
            intent.putExtra("ordersNum", orderNum);
            // Opens the chooser with the order number under "ordersNum" and request code 110.
            AppUtils.startActivityForResultWithAnim(intent, getActivity(), 110);
        });

    }

    /**
     * 确认收款
     */
    private void confirmReceipt(String payment_id) {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));

        Map<String, String> p = new HashMap<>();

        p.put("skey", AppUtils.extraStringTwo);
        p.put("payment_id", payment_id);

        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "OrderManager");
        map.put("a", "moneyOrdersReceipts");
        map.put("val", JsonUtil.mapToJsonString(p));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 560, map);
    }

    /**
     * 支付记录详情
     */
    private void loadPaymentContent(String payment_id) {
        // Stored before sending so the 605 reply can be matched to its row.
        pendingPaymentId = payment_id;
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));

        Map<String, String> p = new HashMap<>();

        p.put("skey", AppUtils.extraStringTwo);
        p.put("payment_id", payment_id);

        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "OrderManager");
        map.put("a", "ordersPaymentContent");
        map.put("val", JsonUtil.mapToJsonString(p));

        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 605, map);
    }

    /**
     * 撤销支付（附备注）
     */
    private void cancelPaymentWithRemark(String payment_id, String revertRemark) {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));

        Map<String, String> p = new HashMap<>();

        p.put("skey", AppUtils.extraStringTwo);
        p.put("payment_id", payment_id);
        // Same as cancelPayment apart from the remark. The separate task id 561 picks a different
        // toast.
        p.put("remark", revertRemark);
        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "OrderManager");
        map.put("a", "cancelPayment");
        map.put("val", JsonUtil.mapToJsonString(p));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 561, map);
    }

    @Override
    public void onRequestError(int requestCode, Object error, Exception e) {
        // Error handling is passed to the shared NetworkCallbackHelper.
        NetworkCallbackHelper.onRequestError(this, requestCode,
                error, e);
    }


    public void loadOrderPayments() {
        // Clears the old rows in place so the stale list is empty while the reload runs. The
        // adapter is null before the first 554 reply.
        if (!ListUtils.isEmpty(payments)) {
            payments.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String ricUrl = C.BaseUrl;
        Map<String, String> p = new HashMap<>();
        p.put("skey", AppUtils.extraStringTwo);
        // Unlike the per-payment calls, this request is keyed by order number.
        p.put("orders_num", orderNum);
        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "OrderManager");
        map.put("a", "ordersPayment");
        map.put("val", JsonUtil.mapToJsonString(p));
        ZenviDexNet.doPostWithHandleError(this, ricUrl, 554, map);
    }

    @Override
    public void networkFailure(int taskId, Object error) {
    }


    @Override
    public void networkSuccess(int taskId, Object result) {
        switch (taskId) {
            case 554:
                // A reply that fails to parse or has no data leaves the screen unchanged.
                paymentResult = JsonUtil.fromJson(result.toString(), OrderPaymentResult.class);
                if (paymentResult != null && paymentResult.getData() != null) {
                    bindPaymentData(paymentResult.getData());
                }
                break;
            case 559:
                ToastUtils.show(getContext(), getString(R.string.quxiaochenggong_r6i));
                // The confirm, cancel and revert replies each reload the whole list instead of
                // editing a single row.
                loadOrderPayments();
                break;
            case 560:
                ToastUtils.show(getContext(), getString(R.string.querenshou_s9b));
                loadOrderPayments();
                break;
            case 561:
                ToastUtils.show(getContext(), getString(R.string.chexiaoshou_sw7));
                loadOrderPayments();
                break;
            case 605:
                MBudgeResult contentResult = JsonUtil.fromJson(result.toString(), MBudgeResult.class);
                if (contentResult != null && contentResult.getData() != null) {
                    if (pendingPaymentId != null) {

                        // Every record whose id matches the pending id gets the detail. A later
                        // 605 request replaces the pending id.
                        for (OrderPaymentResult.OrderPayments payment : payments) {
                            if (pendingPaymentId.equals(payment.getPayment_id())) {
                                payment.setPayInfo(contentResult.getData());
                            }
                        }
                        notifyAdapterChanged();
                    }
                } else {

                    // The toast is shown when the detail reply has no usable data.
                    ToastUtils.show(getContext(), getString(R.string.shujucuowu_jmv));
                }
                break;
        }
    }

    private void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Redraws the ListView again 50 ms after the data-change notice.
            pullLV.postDelayed(() -> {
                refreshList();
            }, 50);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_pay_record, null);
        ButterKnife.bind(this, view);

        // This is an unchecked cast of the map that newInstance stored.
        Map<String, String> order = (Map<String, String>) getArguments().getSerializable("order");
        orderNum = order.get("orderNum");
        String should_pay = order.get("should_pay");
        String has_pay = order.get("has_pay");
        needPay = order.get("need_pay");
        ordersId = order.get("orders_id");
        // Only the exact string "true" enables paying. A missing "canPay" entry makes this call
        // fail.
        canPay = order.get("canPay").equals("true");
        clientId = order.get("client_id");

        // The request starts before initView. initView decides visibility from the argument
        // values, and the 554 reply can change it later.
        loadOrderPayments();

        initView();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MPayRecordFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MPayRecordFragment");

        // The shared flag is consumed once: it is reset first, then one reload runs.
        if (AppUtils.flagFour) {
            AppUtils.flagFour = false;
            loadOrderPayments();
        }
    }

    @Override
    public void permissionDenied(JSONObject response,
                                 int requestCode,
                                 String code, String message) {
        // Passes the permission-denied reply to the shared helper.
        NetworkCallbackHelper.permissionDenied(this, response,
                requestCode, code,
                message);
    }

}
