/*
 * Lets a user choose how to pay an order or top up a deposit, and how much to pay. newInstance
 * packs the prices, order number, pay type, order id and order list into arguments. onCreateView
 * reads them and prefills the amount as price minus pending receipt. Each onResume fetches methods
 * from the OrderManager paytypeList endpoint under request code 800, unless an MOfflinePayFragment
 * is showing. networkSuccess then gives each method an icon in bindPayMethods. Tapping a method,
 * or calling submitFromOutside, checks the amount and passes the chosen method to the
 * DualCodeCallback given to setPayCallback.
 */
package rs.dhb.manager.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.OrderPaymentResult;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.Utils.OrderRouteUtil;
import rs.dhb.manager.adapter.PayMethodAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.JumpMPayMethodChoiseActivityByClientEvent;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

/**
 * Describe:选择支付方式
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class MPayMethodChoiseFragment extends DHBFragment implements NetworkCallback {

    private static final String PAGE_NAME = "PayMethodChoiceFragment";
    private String orderId;
    // Filled by bindPayMethods from the server reply, with Deposit removed when payType is set;
    // list rows map one-to-one onto it, so selectedIndex indexes it directly.
    private List<PayMethodsResult.PayMethods> payMethods;
    // Position of the last tapped row; it starts at 0, so submitFromOutside before any tap submits
    // the first method.
    private int selectedIndex;
    // Receives the chosen method; while it is null, a submission that passes validation sends
    // nothing.
    private DualCodeCallback payCallback;
    @BindView(R.id.addorder_pay_method)
    ListView payMehodLV;
    @BindView(R.id.edt_client)
    ClearEditText moneyV;
    @BindView(R.id.pay_order_sd_pay)
    TextView needPayV;
    @BindView(R.id.pay_order_id)
    RealHeightListView orderIdV;
    @BindView(R.id.pay_order_id_l)
    LinearLayout payOrderLayout;
    @BindView(R.id.pend_receipt_price_name)
    TextView pend_receipt_price_tv;
    // Orders being paid, shown as one order number per row in orderIdV when orderNum is set.
    ArrayList<OrderPaymentResult.OrderPaymentData.OrdersList> ordersLists;
    @BindView(R.id.pay_choise_desc)
    TextView payDescV;
    @BindView(R.id.tv_ready_money)
    TextView payForTypeV;
    @BindView(R.id.id_addorder_pay_method_empty_view_tv)
    TextView idAddorderPayMethodEmptyViewTv;
    @BindView(R.id.id_jump_order_tv)
    TextView id_jump_order_tv;
    @BindView(R.id.id_continue_open_order_tv)
    TextView id_continue_open_order_tv;
    @BindView(R.id.id_mock_ll)
    View id_mock_ll;
    @BindView(R.id.pend_receipt_price_ll)
    View pend_receipt_price_ll;
    // Event code passed with every submitted payment to payCallback.dispatchEvent.
    public static final int PAY_REQUEST_CODE = 600;

    private String totalPrice;
    private String payType;
    private String orderNum;
    private boolean isMock;
    // Defaults to "0.00" in initView when absent, so both the prefill subtraction and the limit
    // check in submitPayment can parse it.
    private String pendReceiptPrice;


    // payType is stored under the key "type", which initData reads back; the other keys must also
    // match the ones initData reads.
    public static MPayMethodChoiseFragment newInstance(String price, String pendReceiptPrice,String orderNum, String payType, String orderId, ArrayList<OrderPaymentResult.OrderPaymentData.OrdersList> ordersLists) {
        MPayMethodChoiseFragment mPayMethodChoiseFragment = new MPayMethodChoiseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("price", price);
        bundle.putString("orderNum", orderNum);
        bundle.putString("type", payType);
        bundle.putString("orderId", orderId);
        bundle.putString("pend_receipt_price", pendReceiptPrice);
        bundle.putSerializable("ordersLists", ordersLists);
        mPayMethodChoiseFragment.setArguments(bundle);
        return mPayMethodChoiseFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_choise_pay_method, null);
        ButterKnife.bind(this, view);

        // initData must run before initView, which uses the parsed prices, order number and order
        // list.
        initData();
        initView();
        bindClickListener();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        // Skips reloading only while pay_choise_framel holds the offline-payment fragment; on any
        // other resume the method list is fetched again.
        if (getActivity() != null && getActivity().getSupportFragmentManager().findFragmentById(R.id.pay_choise_framel) instanceof MOfflinePayFragment) {

        } else {
            getPayMethod();
        }
        checkMockMode();
    }

    /**
     * 判断mock模式：mock进入时显示mock布局
     */
    private void checkMockMode() {
        try {
            // Any failure here, such as a host that is not MPayMethodChooseActivity, is caught and
            // printed, and the mock layout keeps its previous visibility.
            isMock = getActivity().getIntent().getBooleanExtra("IS_MOCK", false);
            ((MPayMethodChooseActivity) getActivity()).setBackLocked(isMock);
            if (isMock) {
                id_mock_ll.setVisibility(View.VISIBLE);
            } else {
                id_mock_ll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        if (getArguments() != null) {
            totalPrice = getArguments().getString("price");
            payType = getArguments().getString("type");
            orderNum = getArguments().getString("orderNum");
            orderId = getArguments().getString("orderId");
            pendReceiptPrice = getArguments().getString("pend_receipt_price");
            try {
                // If this unchecked read of the serializable argument fails, the error is only
                // printed and ordersLists stays null.
                ordersLists = (ArrayList<OrderPaymentResult.OrderPaymentData.OrdersList>) getArguments().getSerializable("ordersLists");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_set() != null) {
            // A partial_payment setting of "F" locks the amount field, so only the prefilled
            // amount can be submitted.
            if ("F".equals(MHomeActivity.systemInfo.getOrder_set().getPartial_payment())) {
                //不允许分批付款
                moneyV.setEnabled(false);
                moneyV.hideClearIcon();
            }
        }

        moneyV.setInputFilter(2);
        if (StringUtils.isEmpty(pendReceiptPrice)) {
            pendReceiptPrice = "0.00";
        }

        try {
            if (!StringUtils.isEmpty(totalPrice)) {
                // Example: price "100" and pending "30" give 70.0, which
                // CommonUtil.roundBySystemNoZeroEnd then formats. A non-numeric price throws and
                // is caught, leaving the field empty.
                String price = CommonUtil.roundBySystemNoZeroEnd(String.valueOf(Double.parseDouble(totalPrice) - Double.parseDouble(pendReceiptPrice)), -1);
                pend_receipt_price_tv.setText(pendReceiptPrice);
                // When pending equals or exceeds the price (for example 50 - 60 = -10), the field
                // shows zero formatted by CommonUtil.roundPriceBySystem instead of a negative
                // amount.
                moneyV.setText(Double.parseDouble(price) > 0 ? price : CommonUtil.roundPriceBySystem(0.0));
                moneyV.setSelection(moneyV.getText().length());
                needPayV.setText(totalPrice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // An empty orderNum means a deposit top-up, so the order list is hidden; otherwise the
        // order list and the pending receipt row are shown.
        if (StringUtils.isEmpty(orderNum)) {
            payForTypeV.setText(getString(R.string.yucunkuan_d9v));
            payOrderLayout.setVisibility(View.GONE);
            payDescV.setText(getString(R.string.bencichongzhi_i84));
        } else {
            payForTypeV.setText(getString(R.string.dingdanfukuan_c5b));
            payOrderLayout.setVisibility(View.VISIBLE);
            pend_receipt_price_ll.setVisibility(View.VISIBLE);
            orderIdV.setAdapter(new CommonAdapter<OrderPaymentResult.OrderPaymentData.OrdersList>(getActivity(), R.layout.item_orders_lists, ordersLists) {
                @Override
                protected void convert(ViewHolder helper, OrderPaymentResult.OrderPaymentData.OrdersList item, int position) {
                    helper.setText(R.id.id_pay_order_id_tv, item.getOrders_num());
                }
            });
            payDescV.setText(getString(R.string.bencifukuan_pgs));
        }
        // A tap both selects and submits, so in this path selectedIndex is set just before
        // submitPayment reads it.
        payMehodLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                submitPayment();
            }
        });
    }

    private void bindClickListener() {
        id_continue_open_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueOpenOrder();
            }
        });

        id_jump_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderRouteUtil.jumpToPayMethodChoice(getActivity());
            }
        });
    }

    // Request code 800 is what networkSuccess and networkFailure match on; skey and orders_id
    // travel JSON-encoded inside the val parameter.
    private void getPayMethod() {
        LoadingDialog.showDialog(getContext(), getString(R.string.jiazaizhong_kh6));
        Map<String, String> params = new HashMap<>();
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringTwo);
        map.put("orders_id", orderId);
        params.put("c", "OrderManager");
        params.put("a", "paytypeList");
        params.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(MPayMethodChoiseFragment.this, C.BaseUrl, 800, params, false);
    }

    @Override
    public void networkFailure(int byWhatRequest, Object errorMessage) {
        // Only request 800 is handled; a failed fetch reveals the empty-list text and leaves
        // payMethods as it was.
        if (byWhatRequest == 800) {
            showEmptyView(errorMessage);
        }
    }

    @Override
    public void networkSuccess(int byWhatRequest, Object result) {
        if (byWhatRequest == 800) {
            // A null parse result is ignored, so the previous adapter stays in place.
            PayMethodsResult payMethodsResult = JsonUtil.parseObject(result.toString(), PayMethodsResult.class);
            if (payMethodsResult != null)
                bindPayMethods(payMethodsResult.getData());
        }
    }

    @Override
    public void onRequestError(int byWhatRequest, Object errorMessage, Exception e) {
        NetworkCallbackHelper.handleRequestError(this, byWhatRequest, errorMessage, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    private void bindPayMethods(PayMethodsResult.PayMethodsData methodsData) {

        payMethods = methodsData.getPaytype();
        PayMethodsResult.PayMethods depositPayMethod = null;

        // The loop variable shadows the payMethods field, so inside the loop the name refers to a
        // single entry.
        for (PayMethodsResult.PayMethods payMethods : payMethods) {
            int drawableId;
            switch (payMethods.getPaytype_value()) {
                case "Micro":
                case "TPPAY_UNIFIED_WX_SCAN_POS":
                case "zhongjin_micro":
                    drawableId = R.drawable.wechatpay;
                    break;
                case "Micro_Share_Pay": {
                    drawableId = R.drawable.ic_m_share_pay;
                    break;
                }
                case "Alipay":
                case "TPPAY_UNIFIED_ALIPAY_SCAN_POS":
                case "zhongjin_alipay":
                    drawableId = R.drawable.alipay;
                    break;
                case "Quick":
                    // Quick gets quickpay1 when either is_client or is_manager is "F", and gets
                    // quickpay only when neither is.
                    if (payMethods.getIs_client().equals("F") || payMethods.getIs_manager().equals("F")) {
                        drawableId = R.drawable.quickpay1;
                    } else {
                        drawableId = R.drawable.quickpay;
                    }
                    break;
                case "Deposit":
                    // With a payType set, Deposit is remembered and skipped via continue, so it
                    // gets no icon. It is removed after the loop, because removing it inside a
                    // for-each would throw ConcurrentModificationException.
                    if (!StringUtils.isEmpty(payType)) {
                        depositPayMethod = payMethods;
                        continue;
                    } else {
                        drawableId = R.drawable.yczf;
                    }
                    break;
                case "Offline":
                    drawableId = R.drawable.zzzf;
                    break;
                case "Mse":
                    drawableId = R.drawable.pay_icon_wqf;
                    break;
                case "TPPAY_MINIAPP_URL":
                    drawableId = R.drawable.pay_icon_tqf;
                    break;
                default:
                    drawableId = R.drawable.yczf;
                    break;
            }
            payMethods.setImgIcon(drawableId);
        }

        if(depositPayMethod != null) {
            payMethods.remove(depositPayMethod);
        }

        // A fresh adapter for each reply keeps row positions aligned with the trimmed payMethods
        // list.
        PayMethodAdapter adapter = new PayMethodAdapter(getContext(), payMethods);
        payMehodLV.setAdapter(adapter);
    }

    private void showEmptyView(Object data) {
        idAddorderPayMethodEmptyViewTv.setVisibility(View.VISIBLE);
    }

    // Entry point for the host to submit with the current selectedIndex, which is 0 if no row was
    // tapped.
    public void submitFromOutside() {
        submitPayment();
    }

    private void submitPayment() {
        try {
            String editPrice = moneyV.getText().toString();
            // Empty or zero amounts get a toast. A non-numeric amount throws
            // NumberFormatException, which the outer catch prints without showing a toast.
            if (StringUtils.isEmpty(editPrice) || (Double.valueOf(editPrice) == 0)) {
                ToastUtils.showToast(getContext(), getString(R.string.qingshuru_j30));
            } else {
                // Caps the amount at price minus pending receipt, using BigDecimal so the decimal
                // strings are compared exactly. With price 100 and pending 30, 70 passes and 70.01
                // is rejected; with no totalPrice the cap is skipped.
                if (!StringUtils.isEmpty(totalPrice) && new BigDecimal(editPrice.trim()).compareTo(new BigDecimal(totalPrice.trim()).subtract(new BigDecimal(pendReceiptPrice.trim()))) > 0) {
                    ToastUtils.showToast(getContext(), getString(R.string.dayuding_iaz));
                } else {
                    // Relies on bindPayMethods having filled payMethods; otherwise the exception
                    // is caught below and nothing is dispatched.
                    PayMethodsResult.PayMethods payMethod = payMethods.get(selectedIndex);
                    // The entered text is attached as the amount due, so the callback receives
                    // both the index and the amount through payMethod.
                    payMethod.setShouldPay(moneyV.getText().toString());
                    if (payCallback != null) {
                        payCallback.dispatchEvent(PAY_REQUEST_CODE, selectedIndex, payMethod);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    protected void continueOpenOrder() {
        // Finishes the host first, then broadcasts a type-3
        // JumpMPayMethodChoiseActivityByClientEvent through OrderRouteUtil, using that same
        // activity as context.
        getActivity().finish();
        JumpMPayMethodChoiseActivityByClientEvent clientEvent = new JumpMPayMethodChoiseActivityByClientEvent();
        clientEvent.setType(3);
        OrderRouteUtil.sendJumpBroadcast(getActivity(), clientEvent);
    }


    public void setPayCallback(DualCodeCallback payCallback) {
        this.payCallback = payCallback;
    }
}
