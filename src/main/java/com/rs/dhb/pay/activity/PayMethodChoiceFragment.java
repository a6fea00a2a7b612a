/*
 * Lets a client choose how to pay an order or a recharge, then starts that payment. onCreate reads
 * the fragment arguments and onCreateView binds the views and calls initView. It then requests the
 * pay-type list (request 800), which bindPayMethods turns into list rows with icons, a separate
 * deposit-balance row and a header group. The confirm button checks the entered amount against
 * method limits, the order price and the deposit balance, and may show fee dialogs. It then either
 * posts a deposit payment (request 903) or hands the selected method to the callback set through
 * setPayCallback, which must be set before confirming. Click handlers, network callbacks and
 * onResume all share selectedIndex, price, balanceMoney and selectedMethod, and onResume reloads
 * after a partial deposit payment when C.isGroup and needReloadOnResume are both set.
 */
package com.rs.dhb.pay.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.CommonX5ClientWebViewActivity;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.PayMethodListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.pay.model.PayType;
import com.rs.dhb.pay.model.PaymentMethodFree;
import com.rs.dhb.redpack.RedPackClickListener;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.tools.okhttp.domain.DomainManager;
import com.rs.dhb.tools.okhttp.response.CloudFundsAccountBalanceResp;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.DHBConfirmDialog;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import util.StringUtils;

/**
 * Implements NetworkCallback so ZenviDexNet delivers the results of request 800 (pay-type list)
 * and request 903 (deposit payment) to networkSuccess and networkFailure.
 */
public class PayMethodChoiceFragment extends DHBFragment implements NetworkCallback {
    private final static String TAG = "PayMethodChoiceFragment";

    /**
     * Event code passed to payCallback.dispatchEvent together with selectedIndex and the chosen
     * method, both when paying directly and after a successful partial deposit payment.
     */
    public static final int PAY_REQUEST_CODE = 600;
    /**
     * 为true时在onResume中重新加载数据
     */
    public static boolean needReloadOnResume = false;

    /**
     * Every field bound below stays null until ButterKnife.bind runs in onCreateView, so initView
     * and every listener must run after that call.
     */
    @BindView(R.id.addorder_pay_method)
    RealHeightListView mlvPayMethod;
    @BindView(R.id.edt_client)
    EditText moneyV;
    @BindView(R.id.rl_pay_info)
    RelativeLayout rlPayinfo;
    @BindView(R.id.line_pay_info)
    RelativeLayout linePayinfo;
    @BindView(R.id.pay_order_id_l)
    LinearLayout payOrderLayout;
    @BindView(R.id.pay_order_sd_pay)
    TextView needPayV;
    @BindView(R.id.pay_confirm)
    SkinTextView payConfirmV;
    @BindView(R.id.pay_order_id)
    TextView orderIdV;
    @BindView(R.id.pay_choise_desc)
    TextView payDescV;
    @BindView(R.id.ll_red_pack)
    LinearLayout llRedPack;
    @BindView(R.id.red_pack)
    ImageView ivRedPack;
    @BindView(R.id.pay_order_id_l1)
    LinearLayout mPayOrderIdL1;
    @BindView(R.id.tvSplitOrderCount)
    TextView tvSplitOrderCount;
    @BindView(R.id.ll_pay_money)
    LinearLayout llPayMoney;
    @BindView(R.id.rl_pay_balance)
    RelativeLayout rlPayBanlance;
    @BindView(R.id.line_pay_balance)
    RelativeLayout linePayBanlance;
    /**
     * The selected state of this image is the only record of whether the deposit balance is in
     * use; submitPay, the confirm handler and initView read it instead of a separate field.
     */
    @BindView(R.id.iv_pay_balance)
    ImageView ivPayBalance;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_pay_balance_money)
    TextView tvPayBalanceMoney;
    @BindView(R.id.tv_pay_method_money)
    TextView tvPayMethodMoney;
    @BindView(R.id.ll_shold_pay)
    LinearLayout mLlShouldPay;
    @BindView(R.id.pay_choise_balance)
    TextView mPayChoiceBalance;
    @BindView(R.id.rl_group_tip)
    RelativeLayout rlGroupTip;
    @BindView(R.id.tv_group_tip)
    TextView tvGroupTip;
    @BindView(R.id.tv_entry)
    TextView tvEntry;


    /**
     * Order amount from the arguments with commas stripped; onResume can lower it by the deposit
     * already paid.
     */
    private String price;
    private String orderNum;
    private boolean hasRedPack;
    private boolean isOrderSubmit;
    private String payType;
    private String groupBuyTip;

    private List<PayMethodsResult.PayMethods> payMethods;
    private PayMethodListAdapter payMethodAdapter;
    /**
     * Index into payMethods of the highlighted row, or -1 when nothing is selected (also forced to
     * -1 when the deposit alone covers the price).
     */
    private int selectedIndex = -1;

    /**
     * The "Deposit" entry found in bindPayMethods; it is removed from the list and shown through
     * the balance row instead.
     */
    private PayMethodsResult.PayMethods depositMethod;
    /**
     * Deposit balance formatted to two decimals; the initial "0" lets the BigDecimal parsing in
     * the balance click handler work before the list has loaded.
     */
    private String balanceMoney = "0";
    private DualCodeCallback payCallback;
    /**
     * Set only by submitPay and cleared in onResume; on a deposit success, null means the deposit
     * alone paid the order and a value means a third-party payment must follow.
     */
    private PayMethodsResult.PayMethods selectedMethod;
    /**
     * Kept so onDestroyView can dismiss a fee dialog that is still showing.
     */
    private DHBDialog feeTipDialog;
    /**
     * 合并的订单数量
     */
    private String unPayOrderCount;

    /**
     * Hides the red-pack row when the matching broadcast arrives; registered in onCreateView (and
     * again on an onResume reload) and unregistered in onDestroyView.
     */
    private BroadcastReceiver redPackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("red_pack_local_broad_cast")) {
                llRedPack.setVisibility(View.GONE);
            }
        }
    };
    /**
     * 订单id
     */
    private String mainOrdersId;

    /**
     * Builds the confirm-button label: a recharge or payment prefix, two spaces, then the amount
     * rounded to two places and formatted with the client currency for payConfirmV.
     */
    private CharSequence buildConfirmText(String amount, boolean isRecharge) {
        String confirmSuffix = isRecharge
                ? getString(R.string.querenchong_lqy)
                : getString(R.string.querenzhi_oea);
        SpannableStringBuilder builder = new SpannableStringBuilder(confirmSuffix);
        builder.append("  ");
        builder.append(ConfigHelper.formatClientMoney(
                number.NumberUtils.roundAmount(amount, 2), payConfirmV));
        return builder;
    }

    /**
     * Keeps the editable amount and the "should pay" label in step; the text watcher on moneyV
     * then refreshes the confirm label.
     */
    private void setMoneyText(String amount) {
        moneyV.setText(amount);
        needPayV.setText(ConfigHelper.formatClientMoney(amount, needPayV));
    }

    /**
     * Selects the first method whose manager and client flags are both "T" and clears the previous
     * highlight; if no entry qualifies the selection is left unchanged. Header rows have no flags
     * set, so they are never picked.
     */
    private void selectDefaultMethod() {
        for (int i = 0; i < payMethods.size(); i++) {
            PayMethodsResult.PayMethods payMethod = payMethods.get(i);
            if ("T".equals(payMethod.getIs_manager()) && "T".equals(payMethod.getIs_client())) {
                if (selectedIndex != -1) {
                    getSelectedMethod().setSelected(false);
                }
                payMethods.get(i).setSelected(true);
                selectedIndex = i;
                payMethodAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * True only when NumberUtils reports the balance covers the price and partial payment is
     * forbidden; any parse exception yields false. The balance toggle refuses to switch on when
     * this is true.
     */
    private boolean isBalanceSufficient() {
        try {
            return number.NumberUtils.isBalanceEnough(balanceMoney, price) && isPartialPaymentForbidden();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true after showing a prompt when the amount breaks a method bound. Each bound is
     * tested only when both it and the amount are numeric, and the minimum is tested first; e.g.
     * min "10" with amount "5" prompts and returns true, so the max is never checked.
     */
    private boolean checkPayLimit(PayMethodsResult.PayMethods method, String amount) {
        if (StringUtils.isNumeric(method.getMin()) &&
                StringUtils.isNumeric(amount) &&
                Double.valueOf(amount) < Double.valueOf(method.getMin())) {

            String message = getString(R.string.fukuanjin_tj4) + method.getMin() + getString(R.string.yuanxian_pfx) + method.getPaytype() + getString(R.string.qingnin_q27);
            DialogFactory.showPromptDialog(getContext(), null, message).show();
            return true;
        } else if ((StringUtils.isNumeric(method.getMax()) &&
                StringUtils.isNumeric(amount) &&
                Double.valueOf(amount) > Double.valueOf(method.getMax()))) {

            String message = getString(R.string.fukuanjin_q94) + method.getMax() + getString(R.string.yuanxian_pfx) + method.getPaytype() + getString(R.string.qingnin_q27);
            DialogFactory.showPromptDialog(getContext(), null, message).show();
            return true;
        }
        return false;
    }

    /**
     * Null when nothing is selected or the list has not loaded yet.
     */
    private PayMethodsResult.PayMethods getSelectedMethod() {
        return selectedIndex == -1 || payMethods == null
                ? null : payMethods.get(selectedIndex);
    }

    /**
     * Used as the adapter's balance listener. The URL is built only when the "dhbfront-mobile-pay"
     * domain and the cloud cash token are both present; otherwise an empty URL is opened.
     */
    private void openCashRecharge(PayMethodsResult.PayMethods method, CloudFundsAccountBalanceResp balance) {
        String cashRechargeUrl = "";
        if (DomainManager.getDomains() != null && DomainManager.getDomains().get("dhbfront-mobile-pay") != null && balance.getCloudAccount() != null && balance.getCloudAccount().getAlipay_cloud_cash_token() != null) {
            cashRechargeUrl = com.rs.dhb.config.DebugConfig.url((String) DomainManager.getDomains().get("dhbfront-mobile-pay") + balance.getCash_recharge_url() + "?skey=" + AppUtils.extraStringOne + "&token=" + balance.getCloudAccount().getAlipay_cloud_cash_token());
        }
        CommonX5ClientWebViewActivity.openUrl(requireActivity(), cashRechargeUrl);
    }

    /**
     * Takes the deposit entry out of the list and shows the balance row only when such an entry
     * exists and this is not a recharge.
     */
    private void removeDepositMethod(List<PayMethodsResult.PayMethods> methods) {
        if (depositMethod != null) {
            methods.remove(depositMethod);
        }
        if (depositMethod != null && !isRecharge()) {
            rlPayBanlance.setVisibility(View.VISIBLE);
        } else {
            rlPayBanlance.setVisibility(View.GONE);
        }
    }

    /**
     * All flags are "F" and money is "0", so selectDefaultMethod never chooses this entry.
     */
    private PayMethodsResult.PayMethods createBaitiaoMethod() {
        PayMethodsResult.PayMethods method = new PayMethodsResult.PayMethods();
        method.setPaytype(getString(R.string.baitiaozhifu_jkv));
        method.setPaytype_value("Baitiao");
        method.setIs_recom("F");
        method.setIs_manager("F");
        method.setIs_client("F");
        method.setMoney("0");
        method.setImgIcon(R.drawable.baitiao);
        return method;
    }

    /**
     * Replaces the list with the server data, sets icons, moves the deposit entry to the balance
     * row, groups four pay types under a header, then attaches a new adapter with a default
     * selection.
     */
    private void bindPayMethods(PayMethodsResult.PayMethodsData payMethodsData) {
        payMethods = payMethodsData.getPaytype();
        balanceMoney = number.NumberUtils.formatAmount(payMethodsData.getMoney(), 2);
        tvBalance.setText(ConfigHelper.formatClientMoney(balanceMoney, tvBalance));

        // 预存款项不改图标，沿用上一项的值
        int drawableId = 0;
        // Micro and Zhongjin pick an enabled or a greyed icon from the two flags; the other types
        // map to a fixed icon, with unknown types getting the default.
        for (PayMethodsResult.PayMethods method : payMethods) {
            switch (method.getPaytype_value()) {
                case "Micro":
                    if ("T".equals(method.getIs_manager()) && "T".equals(method.getIs_client())) {
                        drawableId = R.drawable.wechatpay;
                    } else {
                        drawableId = R.drawable.wechatpay1;
                    }
                    break;
                case "Alipay":
                    drawableId = R.drawable.alipay;
                    break;
                case "Quick":
                    drawableId = R.drawable.quickpay;
                    break;
                case "Offline":
                    drawableId = R.drawable.zzzf;
                    break;
                case "Zhongjin":
                    if ("T".equals(method.getIs_manager()) && "T".equals(method.getIs_client())) {
                        drawableId = R.drawable.dhb_icon_ylkj;
                    } else {
                        drawableId = R.drawable.pay_icon_ylkj_disabled;
                    }
                    break;
                case "YW_PAY":
                case "TPPAY_UNIFIED_YT_PAY":
                    drawableId = R.drawable.pay_icon_yl;
                    break;
                case "Deposit":
                    depositMethod = method;
                    break;
                case "Alipay_Transfer":
                case "Zhongjin_Alipay":
                case "Zhongjin_Alipay_H5":
                case "TPPAY_UNIFIED_ALIPAY_SCAN_POS":
                case "TPPAY_UNIFIED_ALIPAY":
                    drawableId = R.drawable.alipay;
                    break;
                case "HHT":
                    drawableId = R.drawable.me_gylzf;
                    break;
                case "Delivery":
                    drawableId = R.drawable.realpay;
                    break;
                case "Mybank_Cloud":
                    drawableId = R.drawable.pay_icon_yzj;
                    break;
                case "MyBank":
                    drawableId = R.drawable.pay_icon_zzzf;
                    break;
                case "MYBANK_BALANCE":
                    drawableId = R.drawable.pay_icon_yzjyezf;
                    break;
                // Marks the entry with need_gone, then falls through to share the same icon as
                // TPPAY_UNIFIED_WX_FRIEND.
                case "Zhongjin_Micro_Other":
                    method.setNeed_gone(true);
                case "TPPAY_UNIFIED_WX_FRIEND": // 微信代付
                    drawableId = R.drawable.pay_icon_wxdf;
                    break;
                case "Mse":
                    drawableId = R.drawable.pay_icon_wqf;
                    break;
                case "Zhongjin_Account_Bank_Transfer":
                    drawableId = R.drawable.lzsb;
                    break;
                case "Quick_Micro":
                case "Zhongjin_Micro":
                case "Zhongjin_Micro_Mini_Program":
                case "TPPAY_UNIFIED_WX_SCAN_POS":
                case "TPPAY_UNIFIED_WX_PRE_PAY":
                    drawableId = R.drawable.wechatpay;
                    break;
                case "TPPAY_UNIFIED_QUICK":
                    drawableId = R.drawable.dhb_icon_ylkj;
                    break;
                case "TPPAY_MINI_PAY_ALIPAY":
                case "TPPAY_MINI_PAY_WECHAT":
                    drawableId = R.drawable.pay_icon_tqf;
                    break;
                case "WECHAT_B2B_DIRECT":
                    drawableId = R.drawable.pay_icon_wxb2bzf;
                    break;
                default:
                    drawableId = R.drawable.yczf;
            }
            method.setImgIcon(drawableId);
        }

        // Runs before grouping so the deposit entry never ends up inside the header group.
        removeDepositMethod(payMethods);

        // Moves the four scan and Zhongjin types to the end behind a HEAD_PAYTYPE header row,
        // using the iterator to remove while walking. For example, [Alipay, Zhongjin_Micro,
        // Offline] becomes [Alipay, Offline, header, Zhongjin_Micro].
        List<PayMethodsResult.PayMethods> zhongjinpayMethods = new ArrayList<>();
        for (Iterator<PayMethodsResult.PayMethods> iterator = payMethods.iterator(); iterator.hasNext(); ) {
            PayMethodsResult.PayMethods payMethodsItem = iterator.next();
            if (payMethodsItem != null && ("Zhongjin_Micro".equals(payMethodsItem.getPaytype_value())
                    || "Zhongjin_Alipay".equals(payMethodsItem.getPaytype_value())
                    || "TPPAY_UNIFIED_WX_SCAN_POS".equals(payMethodsItem.getPaytype_value())
                    || "TPPAY_UNIFIED_ALIPAY_SCAN_POS".equals(payMethodsItem.getPaytype_value()))) {
                zhongjinpayMethods.add(payMethodsItem);
                iterator.remove();
            }
        }

        if (zhongjinpayMethods.size() > 0) {
            PayMethodsResult.PayMethods head = new PayMethodsResult.PayMethods();
            head.setPaytype_value(PayMethodListAdapter.HEAD_PAYTYPE);
            payMethods.add(head);

            payMethods.addAll(zhongjinpayMethods);
        }

        // The amount is locked only for a normal payment when partial payment is forbidden;
        // recharges and other types stay editable.
        if (isPartialPaymentForbidden() && PayType.PAY.getName().equals(payType)) {
            setMoneyEditable(false);
        } else {
            setMoneyEditable(true);
        }

        // selectDefaultMethod runs before setAdapter so the default row is already marked when the
        // list first renders.
        payMethodAdapter = new PayMethodListAdapter(getContext(), payMethods);
        payMethodAdapter.setBalanceListener(this::openCashRecharge);
        selectDefaultMethod();
        mlvPayMethod.setAdapter(payMethodAdapter);
    }

    /**
     * With an empty count, a non-recharge shows "1" while a recharge hides the line. The count is
     * bold and coloured between the prefix and the suffix; SPAN_EXCLUSIVE_EXCLUSIVE keeps the
     * suffix appended afterwards from taking on that style.
     */
    private void updateSplitOrderCount() {
        String orderQuantity = unPayOrderCount;
        if (TextUtils.isEmpty(orderQuantity) && !isRecharge()) {
            orderQuantity = "1";
        }
        if (!TextUtils.isEmpty(orderQuantity)) {
            tvSplitOrderCount.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(getString(R.string.order_quantity_prefix));
            int quantityStart = spannable.length();
            spannable.append(orderQuantity);
            int quantityEnd = spannable.length();
            spannable.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.color_FF6645)),
                    quantityStart,
                    quantityEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannable.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    quantityStart,
                    quantityEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannable.append(getString(R.string.order_quantity_suffix));
            tvSplitOrderCount.setText(spannable);
        } else {
            tvSplitOrderCount.setVisibility(View.GONE);
        }
    }

    /**
     * Enabled and focusable are switched together so a locked field can neither be typed into nor
     * focused by touch.
     */
    private void setMoneyEditable(boolean editable) {
        moneyV.setEnabled(editable);
        moneyV.setFocusableInTouchMode(editable);
        moneyV.setFocusable(editable);
    }

    /**
     * Missing app config or order settings count as "partial payment allowed"; only an explicit
     * "F" forbids it.
     */
    private boolean isPartialPaymentForbidden() {
        APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
        return null != appConfig
                && null != appConfig.getOrder_set()
                && "F".equals(DhbApplication.appConfig.getOrder_set().getPartial_payment());
    }

    /**
     * Any non-empty count sends is_combined "T" with the deposit request; newInstanceForOrder
     * passes "" so its payments send "F".
     */
    private boolean hasCombinedOrders(){
        return unPayOrderCount != null && !"".equals(unPayOrderCount);
    }

    private boolean isRecharge() {
        return PayType.CZ.getName().equals(payType);
    }

    private void notifyAdapterChanged() {
        payMethodAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the balance response as extras on the MYBANK_BALANCE entry and posts the adapter
     * refresh to the UI thread. A null balance or a detached fragment does nothing, errors are
     * ignored, and null is returned for the Kotlin Unit.
     */
    private Unit onBalanceLoaded(PayMethodsResult.PayMethods depositMethod, CloudFundsAccountBalanceResp balance, Throwable error) {
        if (balance != null && getActivity() != null) {
            depositMethod.setExtras(balance);
            if (payMethodAdapter != null) {
                getActivity().runOnUiThread(this::notifyAdapterChanged);
            }
        }
        return null;
    }

    /**
     * Does nothing before the list loads; otherwise starts a balance load for the first
     * MYBANK_BALANCE entry, if there is one.
     */
    private void loadMybankBalance() {
        if (payMethods == null) {
            return;
        }

        PayMethodsResult.PayMethods depositMethod = null;
        for (PayMethodsResult.PayMethods payMethod : payMethods) {
            if ("MYBANK_BALANCE".equals(payMethod.getPaytype_value())) {
                depositMethod = payMethod;
                break;
            }
        }

        if (depositMethod != null) {
            // A fresh local is needed because depositMethod is reassigned in the loop and so
            // cannot be captured by the lambda.
            PayMethodsResult.PayMethods balanceMethod = depositMethod;
            balance.BalanceLoader.load(getActivity(), (balance, error) -> onBalanceLoaded(balanceMethod, balance, error));
        }
    }

    /**
     * Posts c=DingHuo, a=paytypeList with the JSON payload in "val"; orders_num is sent only when
     * an order number exists. The reply comes back to networkSuccess as request 800.
     */
    private void requestPayTypes() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;

        Map<String, Object> postMap = new HashMap<>();
        postMap.put("skey", AppUtils.extraStringOne);
        postMap.put("is_recharge",isRecharge()?"T":"F");
        if(!StringUtils.isBlank(orderNum)){
            postMap.put("orders_num", orderNum);
        }
        postMap.put("from", "app_client");

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("c", "DingHuo");
        paramsMap.put("a", "paytypeList");
        paramsMap.put("val", JsonUtil.mapToJsonString(postMap));
        ZenviDexNet.doPostWithHandleError(this, url, 800, paramsMap);
    }

    /**
     * Argument keys written here must match the keys onCreate reads back; orders_type only affects
     * whether the group-buy tip is built.
     */
    public static PayMethodChoiceFragment newInstance(String unPayOrderCount, boolean isOrderSubmit, String price,
                                                      String orderNum, String type, boolean isRed, String redDescrible,
                                                      String groupBuyTip, String orders_type,String mainOrdersId) {
        Bundle args = new Bundle();
        args.putString("price", price);
        args.putString("orderNum", orderNum);
        args.putString("unPayOrderCount", unPayOrderCount);
        args.putString("type", type);
        args.putBoolean("isRed", isRed);
        args.putBoolean("isOrderSubmit", isOrderSubmit);
        args.putString("redDescrible", redDescrible);
        args.putString("groupBuyTip", groupBuyTip);
        args.putString("orders_type", orders_type);
        args.putString("mainOrdersId", mainOrdersId);

        PayMethodChoiceFragment fragment = new PayMethodChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes an empty unpaid-order count, so the order count shows "1" and deposit requests send
     * is_combined "F".
     */
    public static PayMethodChoiceFragment newInstanceForOrder(boolean isOrderSubmit, String price,
                                                              String orderNum, String type, boolean isRed, String redDescrible, String groupBuyTip, String orders_type,String mainOrdersId) {
        return newInstance("", isOrderSubmit, price, orderNum, type, isRed, redDescrible,
                groupBuyTip, orders_type,mainOrdersId);
    }


    /**
     * 提交支付
     */
    private void submitPay() {
        // Nothing is paid when no third-party method is selected; the deposit-only path reaches
        // requestDepositPay directly from the confirm handler instead.
        if (null == getSelectedMethod()) {
            return;
        }
        // Recording the method here tells the request 903 success branch that a third-party
        // payment must follow the deposit.
        selectedMethod = getSelectedMethod();
        //设置支付价格
        selectedMethod.setShouldPay(moneyV.getText().toString());
        // When the balance is toggled and its label holds a nonzero amount, the deposit is posted
        // first and the callback is dispatched only after request 903 succeeds; otherwise the
        // callback fires at once.
        String depositPrice = ConfigHelper.stripCurrencySymbol(tvPayBalanceMoney.getText());
        if (ivPayBalance.isSelected() && tvPayBalanceMoney.getText() != null && !TextUtils.isEmpty(depositPrice) && Double.valueOf(depositPrice) != 0) {
            requestDepositPay(depositPrice);
        } else {
            payCallback.dispatchEvent(PAY_REQUEST_CODE, selectedIndex, selectedMethod);
        }
    }

    /**
     * 预存款支付
     */
    private void requestDepositPay(String depositPrice) {
        // Posts c=DingHuo, a=depositPay with the order number, the deposit amount and the combined
        // flag; the result comes back as request 903.
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;

        Map<String, Object> postMap = new HashMap<>();
        postMap.put("skey", AppUtils.extraStringOne);
        postMap.put("orders_num", orderNum);
        postMap.put("amount", depositPrice);
        postMap.put("is_combined", hasCombinedOrders() ? "T" : "F");
        postMap.put("source_device",  "android");

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("c", "DingHuo");
        paramsMap.put("a", "depositPay");
        paramsMap.put("val", JsonUtil.mapToJsonString(postMap));
        ZenviDexNet.doPostWithHandleError(this, url, 903, paramsMap);
    }

    /**
     * 按需加载网商余额
     *
     * @param checkSelectedExist 如果设置为true，只有选中了支付方式才会加载
     */
    private void loadMybankBalanceIfNeeded(boolean checkSelectedExist) {
        // Before the list loads, payMethods is null and loadMybankBalance returns without loading
        // anything.
        PayMethodsResult.PayMethods selectedMethod = getSelectedMethod();
        if (!checkSelectedExist || selectedMethod != null) {
            loadMybankBalance();
        }
    }

    /**
     * 显示手续费确认弹窗
     */
    private void showFeeTipDialog(String money, PayMethodsResult.PayMethods selectedMethod) {
        // PaymentMethodFree works out the order amount, fee and total from the entered amount and
        // the method. Confirming goes on to checkServiceFeeAndPay, so a second service-fee dialog
        // may follow; cancelling only dismisses.
        if (selectedMethod == null) {
            return;
        }

        ViewGroup dialogContext = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_payment_fee_tip_context, null);
        TextView tvPayOrderNum = dialogContext.findViewById(R.id.pay_order_num);
        TextView tvPaymentFee = dialogContext.findViewById(R.id.payment_fee);
        TextView tvPaymentAmount = dialogContext.findViewById(R.id.payment_amount);
        PaymentMethodFree paymentMethodFree = PaymentMethodFree.getPaymentMethodFee(money, selectedMethod);
        tvPayOrderNum.setText(ConfigHelper.formatClientMoney(paymentMethodFree.getPayOrderNumValue(), tvPayOrderNum));
        tvPaymentFee.setText(ConfigHelper.formatClientMoney(paymentMethodFree.getPaymentFeeValue(), tvPaymentFee));
        tvPaymentAmount.setText(ConfigHelper.formatClientMoney(paymentMethodFree.getPaymentFeeAmountValue(), tvPaymentAmount));

        feeTipDialog = DialogFactory.showDialogInGroup(getActivity(), new DHBDialog.ButtonClickListener() {

            @Override
            public void onPositiveClick(DHBDialog dialog, View rightBtn, Object object) {
                checkServiceFeeAndPay();
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DHBDialog dialog, View cannelBtn, Object object) {
                dialog.dismiss();
            }
        }, "确认支付金额", dialogContext);

        feeTipDialog.show();
    }

    /**
     * With the service-fee flag "T", "+" adds a flat fee: total = amount + fee. Any other operator
     * grosses up: total = (amount + service_person) / service_fee and fee = total − amount, e.g.
     * 100 with 0 and 0.994 gives about 100.6036 total and 0.6036 fee. orderAmount holds that fee.
     * Paying happens only on the dialog's right button.
     */
    private void checkServiceFeeAndPay() {
        if (getSelectedMethod() != null && "T".equals(getSelectedMethod().getIs_service_fee())) {
            double orderAmount = 0;
            double totalAmount = 0;
            if ("+".equals(getSelectedMethod().getService_do())) {
                double serviceFee = getSelectedMethod().getService_fee();
                totalAmount = Double.parseDouble(moneyV.getText().toString()) + serviceFee;
                orderAmount = serviceFee;

            } else {
                //首先计算需要的总付款
                totalAmount = (Double.parseDouble(moneyV.getText().toString()) + getSelectedMethod().getService_person()) / getSelectedMethod().getService_fee();
                //总付款 - 商品金额 = 手续费；
                orderAmount = totalAmount - Double.parseDouble(moneyV.getText().toString());
            }
            new DHBConfirmDialog(getContext(), R.style.MyDialog, getSelectedMethod().getPaytype(), totalAmount, orderAmount, "取消", "确定", new DHBConfirmDialog.ButtonCallback() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    submitPay();
                    dialog.dismiss();
                }
            }, 0).show();
        } else {
            submitPay();
        }
    }

    /**
     * Can run twice: from onCreateView and again from an onResume reload, so it also resets
     * deposit-toggle state left over from before.
     */
    private void initView() {
        if (isOrderSubmit) {
            mPayOrderIdL1.setVisibility(View.VISIBLE);
            mLlShouldPay.setGravity(Gravity.CENTER);
        }
        else {
            mPayOrderIdL1.setVisibility(View.GONE);
            mLlShouldPay.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }

        updateSplitOrderCount();

        if (null != groupBuyTip) {
            rlGroupTip.setVisibility(View.VISIBLE);
            tvGroupTip.setText(groupBuyTip);
        }

        if (hasRedPack) {
            llRedPack.setVisibility(View.VISIBLE);
            llRedPack.setOnClickListener(new RedPackClickListener(getActivity(), orderNum, ivRedPack));
        } else {
            llRedPack.setVisibility(View.GONE);
        }

        if (isRecharge()) {
            payDescV.setText(getString(R.string.bencichongzhi_i84));
            if (null != tvEntry) {
                tvEntry.setVisibility(View.VISIBLE);
                tvEntry.setText(ConfigHelper.getClientCurrencySymbol());
            }
            payOrderLayout.setVisibility(View.GONE);
            linePayinfo.setVisibility(View.GONE);
            rlPayinfo.setVisibility(View.GONE);
            linePayBanlance.setVisibility(View.GONE);
        } else {
            if (StringUtils.isBlank(price)) {
                // Returning here also skips attaching the confirm, list, balance and text
                // listeners below.
                return;
            }
            if (null != tvEntry) {
                tvEntry.setVisibility(View.GONE);
            }
            moneyV.setText(price);
            moneyV.setSelection(price.length());
            needPayV.setText(ConfigHelper.formatClientMoney(price, needPayV));
            payOrderLayout.setVisibility(View.VISIBLE);
            linePayinfo.setVisibility(View.VISIBLE);
            rlPayinfo.setVisibility(View.VISIBLE);
            linePayBanlance.setVisibility(View.VISIBLE);
            orderIdV.setText(orderNum);
            payDescV.setText(getString(R.string.bencizhifu_y3p));
            payConfirmV.setText(buildConfirmText(price, false));
            // Undoes an earlier deposit toggle so the field shows the full, possibly reduced,
            // price again.
            if (ivPayBalance.isSelected()) {
                ivPayBalance.setSelected(false);
                moneyV.setFocusable(true);
                moneyV.setOnClickListener(null);
                moneyV.setText(price);
            }
        }
        /**
         * 确认付款
         */
        payConfirmV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: method limits, a zero or blank amount (deposit path),
                // amount above price, amount plus balance above price, no method selected, then
                // fee dialogs.
                String amount = moneyV.getText().toString();
                if (getSelectedMethod() != null) {
                    if (checkPayLimit(getSelectedMethod(), amount)) {
                        return;
                    }
                }
                // A zero amount is valid only when the deposit label holds a nonzero amount and
                // the balance is toggled; then the deposit is paid with no third-party method.
                // Otherwise the "please enter" toast shows.
                if (StringUtils.isBlank(amount) || Double.valueOf(amount) == 0) {
                    String depositPrice = ConfigHelper.stripCurrencySymbol(tvPayBalanceMoney.getText());
                    if (tvPayBalanceMoney.getText() != null && !TextUtils.isEmpty(depositPrice) && Double.valueOf(depositPrice) != 0) {

                    } else if (ivPayBalance.isSelected()) {
                        ToastUtils.showToast(getContext(), getString(R.string.qingshuru_j30));
                    }
                    if (!ivPayBalance.isSelected()) {
                        ToastUtils.showToast(getContext(), getString(R.string.qingshuru_j30));
                    }

                    if (ivPayBalance.isSelected() && tvPayBalanceMoney.getText() != null && !TextUtils.isEmpty(depositPrice) && Double.valueOf(depositPrice) != 0) {
                        requestDepositPay(depositPrice);
                    }
                } else if (!StringUtils.isBlank(price)
                        && number.NumberUtils.isGreaterThan(amount, price)
                        && !ivPayBalance.isSelected()) {
                    ToastUtils.showToast(getContext(), getString(R.string.dayuding_iaz));
                } else if (!StringUtils.isBlank(price)
                        && new BigDecimal(amount).add(new BigDecimal(balanceMoney)).compareTo(new BigDecimal(price)) > 0
                        && ivPayBalance.isSelected()) {
                    ToastUtils.showToast(getContext(), getString(R.string.dayuding_iaz));
                } else if (selectedIndex == -1) {
                    ToastUtils.showToast(getContext(), getString(R.string.qingxuanze_eqo));
                } else {
                    // Zhongjin methods with their fee option show the fee breakdown first; all
                    // others go straight to the service-fee check.
                    if (PaymentMethodFree.isOpenZhongjinPayMethodFee(getSelectedMethod())) {
                        showFeeTipDialog(amount, getSelectedMethod());
                    } else {
                        checkServiceFeeAndPay();
                    }
                }
            }
        });

        /**
         * 支付方式列表点击
         */
        mlvPayMethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows added by bindPayMethods are not selectable.
                if (position != -1 && payMethods != null && PayMethodListAdapter.HEAD_PAYTYPE.equals(payMethods.get(position).getPaytype_value())) {
                    return;
                }
                // When the deposit covers everything, the amount is 0 and third-party methods
                // cannot be picked.
                if (null != moneyV.getText() && !"".equals(moneyV.getText().toString()) && Double.valueOf(moneyV.getText().toString()) == 0 && ivPayBalance.isSelected()) {
                    ToastUtils.showToast(getActivity(), getString(R.string.yuezhi_zmc));
                    return;
                }
                // A disabled row only explains itself: Baitiao (matched by display name) and
                // manager-disabled or client-disabled rows toast, Zhongjin stays silent, and the
                // selection is not changed.
                if (!view.isEnabled()) {
                    PayMethodsResult.PayMethods payMethod = payMethods.get(position);
                    if (payMethod.getPaytype().equals(getString(R.string.baitiaozhifu_jkv))) {
                        ToastUtils.showToast(getActivity(), getString(R.string.baitiaozhi_dw6));
                    } else if (payMethod.getPaytype_value().equals("Zhongjin")) {
                        // 什么都不做
                    } else {
                        if ("F".equals(payMethod.getIs_manager())) {
                            ToastUtils.showToast(getContext(), getString(R.string.nindegong_q61));
                        } else if ("F".equals(payMethod.getIs_client())) {
                            ToastUtils.showToast(getContext(), getString(R.string.qingdao_dyt));
                        }
                    }
                    return;
                }
                // Moves the highlight from the old row to the tapped one.
                if (selectedIndex != -1) {
                    getSelectedMethod().setSelected(false);
                }
                payMethods.get(position).setSelected(true);
                selectedIndex = position;
                payMethodAdapter.notifyDataSetChanged();
            }
        });

        /**
         * 选中预存款支付
         */
        ivPayBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This compares balanceMoney numerically against zero.
                if (new BigDecimal(balanceMoney).compareTo(BigDecimal.ZERO) == 0) {//预存款为0
                    ToastUtils.showToast(getContext(), getString(R.string.yuebu_zti));
                    return;
                }
                // Blocks the toggle whenever isBalanceSufficient reports true.
                if (isBalanceSufficient()) {
                    ToastUtils.showToast(getContext(), getString(R.string.yuebu_zti1));
                    return;
                }
                ivPayBalance.setSelected(!ivPayBalance.isSelected());

                //付款金额 - 预存款余额
                double moneyChaD = number.NumberUtils.subtractAsDouble(price, balanceMoney);
                if (ivPayBalance.isSelected()) {//选中
                    // Shortfall case: e.g. price 100 and balance 30 give 70.00 in the field and
                    // the method label, with 30 shown as the deposit used.
                    if (moneyChaD > 0) {
                        moneyV.setFocusableInTouchMode(true);
                        moneyV.setFocusable(true);
                        moneyV.setOnClickListener(null);
                        //输入框为差额
                        setMoneyText(
                                number.NumberUtils.formatDouble(moneyChaD, 2)
                        );
                        //预存款使用金额
                        tvPayBalanceMoney.setText(ConfigHelper.formatClientMoney(balanceMoney, tvPayBalanceMoney));
                        tvPayMethodMoney.setText(ConfigHelper.formatClientMoney(number.NumberUtils.formatDouble(moneyChaD, 2), tvPayMethodMoney));
                        payConfirmV.setText(buildConfirmText(number.NumberUtils.formatDouble(moneyChaD, 2), false));
                    } else {
                        setMoneyText("0.00");
                        moneyV.setFocusableInTouchMode(false);
                        moneyV.setFocusable(false);
                        moneyV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils.showToast(getActivity(), getString(R.string.yuezhi_zmc));
                            }
                        });
                        tvPayBalanceMoney.setText(ConfigHelper.formatClientMoney(number.NumberUtils.roundAmount(price, 2), tvPayBalanceMoney));
                        tvPayMethodMoney.setText(ConfigHelper.formatClientMoney("0.00", tvPayMethodMoney));
                        payConfirmV.setText(getString(R.string.querenzhi_yjt));
                        //设置不选中第三方
                        if (selectedIndex != -1) {
                            getSelectedMethod().setSelected(false);
                        }
                        selectedIndex = -1;
                        payMethodAdapter.notifyDataSetChanged();
                    }
                } else {//不选中
                    // Turning off restores the full price; the deposit labels keep their old text,
                    // which is why callers check ivPayBalance.isSelected() along with them.
                    moneyV.setFocusableInTouchMode(true);
                    moneyV.setFocusable(true);
                    moneyV.setOnClickListener(null);
                    setMoneyText(price);
                }
            }
        });
        /**
         * 监听修改的付款金额，-》
         * 更新确认部分文字；
         */
        moneyV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or a lone "." is treated as 0 for the label only; the field itself is left
                // as typed.
                String money = s.toString();
                if ("".equals(money) || money == null || ".".equals(money)) {
                    money = "0";
                }
                // Trims to two decimals only when the dot follows at least one digit; e.g.
                // "12.345" deletes from index 5 to give "12.34", and the delete calls this watcher
                // again with text that already fits.
                if (money.indexOf(".") > 0) {
                    if (money.length() - money.indexOf(".") > 3) {
                        //如果小数位超过两位,只截取输入的内容
                        s.delete(money.indexOf(".") + 3, money.length());
                        money = s.toString();
                    }
                }
                if (isRecharge()) {
                    payConfirmV.setText(buildConfirmText(money, true));
                } else {
                    payConfirmV.setText(buildConfirmText(money, false));
                }
            }
        });
    }

    /**
     * Lets the host trigger the same validation as a tap; does nothing before the view is bound.
     */
    public void clickConfirm() {
        if (null != payConfirmV) {
            payConfirmV.performClick();
        }
    }

    /**
     * Request errors go to the shared helper, with this fragment as the callback.
     */
    @Override
    public void onRequestError(int requestId, Object data, Exception ex) {
        NetworkCallbackHelper.dispatchRequestError(this, requestId, data, ex);
    }

    /**
     * Must be set before any payment is confirmed; the payment paths call it without a null check.
     */
    public void setPayCallback(DualCodeCallback PayCallback) {
        payCallback = PayCallback;
    }

    /**
     * Only deposit-payment failures toast; the context check avoids getString on a detached
     * fragment.
     */
    @Override
    public void networkFailure(int requestId, Object result) {
        if (requestId == 903) {
            if (null != getContext()) {
                ToastUtils.showToast(getContext(), getString(R.string.yucunkuan_dom));
            }
        }
    }

    /**
     * Request 903 with no method selected opens PayFinishActivity as a completed deposit payment
     * and closes the host. With a method selected it dispatches that method and sets C.isGroup and
     * C.groupDepositMoney, which onResume uses to lower the price. Request 800 binds the list and
     * loads the MYBANK balance.
     */
    @Override
    public void networkSuccess(int requestId, Object response) {
        switch (requestId) {
            case 903:
                if (selectedMethod == null) {//表示已经选择了预存款去支付，不需要选择其它支付方式
                    Intent intent = new Intent(getContext(), PayFinishActivity.class);
                    intent.putExtra("pay_status", true);
                    intent.putExtra("type", "pay");
                    intent.putExtra("method", "depositpay");
                    intent.putExtra("paymoney", price);
                    intent.putExtra("orderNum", orderNum);
                    intent.putExtra("main_orders_id",mainOrdersId);
                    AppUtils.startActivityWithAnim(intent, getActivity());
                    getActivity().finish();
                } else {//选择预存款并且其它支付的时候
                    payCallback.dispatchEvent(PAY_REQUEST_CODE, selectedIndex, selectedMethod);
                    C.isGroup = true;
                    C.groupDepositMoney = balanceMoney;
                }
                break;
            case 800:
                PayMethodsResult payMethodsResult = JsonUtil.parseObject(response.toString(), PayMethodsResult.class);
                if (null != payMethodsResult) {
                    bindPayMethods(payMethodsResult.getData());
                    loadMybankBalanceIfNeeded(false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads back the keys written by newInstance. The group-buy tip is built only when a tip is
     * present, it differs from R.string.wu_ote, and orders_type equals R.string.tuangou_q1r.
     * Commas are removed so "1,234.50" parses as 1234.50.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            price = bundle.getString("price");
            orderNum = bundle.getString("orderNum");
            payType = bundle.getString("type");
            hasRedPack = bundle.getBoolean("isRed");
            isOrderSubmit = bundle.getBoolean("isOrderSubmit");
            unPayOrderCount = bundle.getString("unPayOrderCount");
            mainOrdersId = bundle.getString("mainOrdersId");
            if (bundle.getString("groupBuyTip") != null && !getString(R.string.wu_ote).equals(bundle.getString("groupBuyTip")) && getString(R.string.tuangou_q1r).equals(bundle.getString("orders_type"))) {
                groupBuyTip = getString(R.string.qingzai_t88) + bundle.getString("groupBuyTip") + getString(R.string.fahuoqian_sm7);
            }
            if (null != price && !"".equals(price)) {
                price = price.replace(",", "");//去掉取得价格里的,
            }
        }
    }

    /**
     * Views are bound before initView touches them. Clearing C.isGroup stops a flag left from an
     * earlier screen from triggering the onResume reload.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_choise_pay_method, null);
        ButterKnife.bind(this, view);
        initView();
        C.isGroup = false;
        getActivity().registerReceiver(redPackReceiver, new IntentFilter("red_pack_local_broad_cast"));
        requestPayTypes();
        return view;
    }

    /**
     * Unregisters the red-pack receiver and closes a showing fee dialog before the view goes away.
     */
    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(redPackReceiver);
        if (feeTipDialog != null && feeTipDialog.isShowing()) {
            feeTipDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Clears selectedMethod so an old choice does not steer a later deposit result. After a
     * partial deposit payment (C.isGroup set and needReloadOnResume on), the price becomes price −
     * balance (e.g. 100 − 30 gives 70 after roundPriceBySystem), the balance is zeroed, and the
     * view and list are rebuilt.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        selectedMethod = null;
        if (needReloadOnResume && !StringUtils.isEmpty(price) && C.isGroup) {//使用预存款付款-》付全款
            price = CommonUtil.roundPriceBySystem(number.NumberUtils.subtractAsDouble(price, balanceMoney));
            balanceMoney = "0";
            initView();
            getActivity().registerReceiver(redPackReceiver, new IntentFilter("red_pack_local_broad_cast"));//动态注册广播接收器
            requestPayTypes();
        }

        // Reloads the MYBANK balance on each resume, but only while a method is selected.
        loadMybankBalanceIfNeeded(true);
    }

    /**
     * Permission errors go to the shared helper, just like request errors.
     */
    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.dispatchPermissionDenied(this, response, requestCode, code, message);
    }

}
