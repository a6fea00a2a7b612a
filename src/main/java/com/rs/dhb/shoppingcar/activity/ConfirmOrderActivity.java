/*
 * Shows the order confirmation screen for the checked cart item passed in the intent, lets the
 * user pick address, distribution mode, delivery date, invoice, coupon, points and rebate, and
 * submits the order. Every server call is posted with a numeric request code and answered in
 * networkSuccess, whose switch drives the next step. The default-invoice reply (2047) triggers the
 * first full render, the deduction reply (2028) updates the discounts and then recomputes tax and
 * freight, and the freight (2016) and tax (2088) replies rewrite each split order's fees before
 * updateTotalPrice recomputes the payable amount. Shared state lives in checkItem, whose split
 * orders carry s_fee and y_fee, and in text views and view tags that later steps read back as
 * data. The submit reply (411) either asks for a deduction refresh, routes to payment or home, or
 * offers a recharge.
 */
package com.rs.dhb.shoppingcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import router.RouterHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.CartGoodsInfoAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.EventIMData;
import com.rs.dhb.goods.model.EventInfo;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.activity.DiscountActivity;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.rs.dhb.me.activity.ReceiveAddrListActivityNew;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.order.activity.OrderGoodsActivity;
import com.rs.dhb.order.activity.SplitOrderMergePayWebViewActivity;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.shoppingcar.model.CartRerurnBackResult;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.CombDiscountResult;
import com.rs.dhb.shoppingcar.model.DistributionMode;
import com.rs.dhb.shoppingcar.model.FreightBean;
import com.rs.dhb.shoppingcar.model.IntegralResult;
import com.rs.dhb.shoppingcar.model.InvoiceModel;
import com.rs.dhb.shoppingcar.model.RebateResult;
import com.rs.dhb.shoppingcar.model.SubmitItem;
import com.rs.dhb.shoppingcar.present.RewardRules;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.AppConfigFlagsKt;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusUtils;
import com.rs.dhb.utils.LogoutHelper;
import com.rs.dhb.view.DatePickerDialog2;
import com.rs.dhb.view.DistributionMethodDialog;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import clock.DateUtil;

import data.dhb.CartManager;
import data.dhb.db.SimpleCartItem;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import collection.ListUtils;

import prefs.BroadcastUtil;
import prefs.PrefsUtils;
import prefs.ToastUtils;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.Utils.OrderRouteUtil;
import rs.dhb.manager.home.model.JumpMPayMethodChoiseActivityByClientEvent;
import rs.dhb.manager.view.DHBDialog;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import number.NumberUtils;

/**
 * 确认订单页面
 */
public class ConfirmOrderActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {
    /**
     * Shown in initView only when isPrepaidAutoPayActive() is true, and hidden otherwise.
     */
    @BindView(R.id.tipsTv)
    TextView tipsTv;
    /**
     * Holds the chosen distribution mode name. needsAddress and the submit checks read this text
     * back, so what it shows is also state.
     */
    @BindView(R.id.send_method)
    TextView sdMethod;
    @BindView(R.id.addBtn)
    SkinTextView subMitBtn;

    /**
     * Shows the address plus its detail. Its tag holds only address_detail, and submit sends the
     * tag in preference to the shown text as consignee_address.
     */
    @BindView(R.id.addod_gds_rcv_addr)
    TextView personAddr; // 收货地址
    @BindView(R.id.addod_rcv_person_name)
    TextView personName; // 收货人姓名
    @BindView(R.id.addod_rcv_person_phone)
    TextView personPhone; // 收货人电话
    @BindView(R.id.addod_gds_tax)
    TextView billType; // 发票

    @BindView(R.id.addod_rcv_add)
    TextView choisePerson;// 收货人不存在

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(com.rs.bhjkyy.com.R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.delivery_time)
    TextView timeV;

    @BindView(R.id.goods_info_list)
    RealHeightListView goods_info_list;
    /**
     * Kept INVISIBLE while a render, freight request or mode change is pending. updateTotalPrice,
     * the 2016 reply, a 2016 failure or requestFreight's early return make it visible again. The
     * 411 handler parses its text to decide whether payment is still needed.
     */
    @BindView(R.id.addod_all_price_price)
    TextView realPrice;
    @BindView(R.id.order_addr)
    ConstraintLayout addr; // 地址选择
    @BindView(R.id.delivery_time_txt)
    TextView deliveryTimeTxt;
    @BindView(R.id.order_dispatch)
    View dipatch;
    @BindView(R.id.order_invoice)
    RelativeLayout invoice; // 发票选择
    @BindView(R.id.order_delivery)
    RelativeLayout delivery; // 配送时间

    /**
     * Filled by the gross margin watcher. Submit requires it to be non-empty when a taxed service
     * task is chosen.
     */
    @BindView(R.id.maoll)
    TextView mmlV; // 毛利率

    @BindView(R.id.task_content)
    TextView taskContent;
    /**
     * Its tag is a map with "id" and "tax", set from the work task picker result and read by
     * submit and by the next picker launch.
     */
    @BindView(R.id.task_method)
    TextView taskMethodV;

    /**
     * Only used when isIssEnabled(). The watcher in setupGrossMarginWatcher turns its value into
     * the margin shown in mmlV.
     */
    @BindView(R.id.shouru_edt)
    EditText ssEdt;//含税收入


    @BindView(R.id.addr_line)
    TextView addr_line;

    @BindView(R.id.date_line)
    TextView date_line;
    @BindView(R.id.tax_line)
    TextView tax_line;
    @BindView(R.id.iss_layout)
    LinearLayout iss_layout;

    @BindView(R.id.rl_discounts)
    RelativeLayout rlDiscounts;
    /**
     * The text shown here ("-amount" or a placeholder) is parsed back by updateTotalPrice as the
     * coupon deduction.
     */
    @BindView(R.id.tv_discounts)
    TextView tvDiscounts;
    @BindView(R.id.rl_fare_un_free_goods)
    RelativeLayout mRlUnFreeGoodsLayout;

    @BindView(R.id.shop_method)
    TextView shopMethodV;
    @BindView(R.id.shop_method2)
    TextView shopMethodV2;

    @BindView(R.id.task_method_layout)
    RelativeLayout taskMethodLayout;

    @BindView(R.id.jf_layout)
    ConstraintLayout jfLayout; // 积分
    /**
     * Its tag holds the IntegralResult.DataBean from the 2101 reply. Its selected state decides
     * whether points are sent on submit.
     */
    @BindView(R.id.jf_switch)
    TextView jfSwitch;
    /**
     * Its tag holds the integral rule descriptions joined by newlines, shown by showIntegralRules.
     */
    @BindView(R.id.jf_tips)
    TextView jfTipsV;
    @BindView(R.id.jf_txt)
    TextView jfTextV;
    @BindView(R.id.jf_totle_tips)
    TextView jfInfoV;
    /**
     * Shows the points deduction as "-amount" or a formatted zero. updateTotalPrice and
     * requestFreight both parse this text back.
     */
    @BindView(R.id.jf_rmb)
    TextView jfDiscount;

    @BindView(R.id.ye_layout)
    ConstraintLayout yeLayout; // 返利
    /**
     * Its tag holds the RebateResult.DataBean from the 2102 reply. Its selected state decides
     * whether rebate is sent on submit.
     */
    @BindView(R.id.ye_switch)
    TextView yeSwitch;
    @BindView(R.id.ye_tips)
    TextView yeTipsV;
    @BindView(R.id.ye_txt)
    TextView yeTextV;
    @BindView(R.id.ye_totle_tips)
    TextView yeInfoV;
    /**
     * Shows the rebate deduction. updateTotalPrice parses the text back, while requestFreight uses
     * useRebateAmount instead.
     */
    @BindView(R.id.ye_rmb)
    TextView yeDiscount;


    private static final String TAG = "ConfirmOrderActivity";
    /**
     * The chooser pages' request and result codes, compared in onActivityResult, and the codes
     * of the date and distribution dialogs' callback.
     */
    public static final int CODE_REQUEST = 0;
    public static final int CODE_DATE_CANCEL = 1;
    public static final int CODE_DATE_PICKED = 2;
    public static final int CODE_DISTRIBUTION_PICKED = 3;
    public static final int CODE_ADDRESS = 4;
    public static final int CODE_INVOICE = 5;
    public static final int CODE_DISCOUNT = 6;
    /**
     * Read from the "checkItem" intent extra and mutated in place afterwards: invoice conversion,
     * address edits, coupon amount, and per-split-order s_fee, y_fee and notice all write into it.
     */
    public CheckResult.CheckItem checkItem;
    /**
     * Taken from the default address on the first render, or from the address picker result. While
     * addressId is null, requestFreight sends nothing.
     */
    private String addressId, cityId;
    private boolean isGroupBuy;
    private String promotionId;
    private String consignee;
    /**
     * cartMark is sent with every submit. cartGoods is sent as "cart" in group-buy submits and
     * freight requests, and passed to the page listing goods that need freight.
     */
    private String cartMark;
    private String cartGoods;
    private DatePickerDialog2 deliveryDialog;
    private DistributionMethodDialog dispatchDialog;
    private LogoutHelper payHelper;
    private CartGoodsInfoAdapter goodsAdapter;
    /**
     * The data object of the last 411 reply whose code was not "1001". The 902 case hands it to
     * launchPayMethodChoice.
     */
    private JSONObject responseData;
    /**
     * The data object of the last 2028 reply. requestCalculateTax sends it as "deduct" in place of
     * a coupon-only object.
     */
    private JSONObject deductInfo;
    /**
     * These hold the parameters of the last deduction request, stored by requestDeductInfo so that
     * requestFreight can send the same coupon, points and rebate choice.
     */
    private String grantCouponId;
    private String useIntegralFlag;
    private String integralRuleVersion;
    private String integralBalanceVersion;
    private String useRebateFlag;
    private String rebateRuleVersion;
    private String rebateBalanceVersion;
    private String couponId;
    /**
     * Holds "P" for a plain invoice, "Z" for an added-tax invoice, or null when no invoice is
     * needed. It is sent as tax_type in freight requests.
     */
    private String taxType;
    private String pagename;

    /**
     * Points to spend, computed by calcUseIntegralAmount from the server's deduction. It is zero
     * when no points deduction applies.
     */
    private int useIntegralAmount;
    private double useRebateAmount;
    /**
     * Set only through setIntegralData and setRebateData from the switch toggles. Each holds the
     * switch's tagged data while that switch is on, and null when it is off.
     */
    private IntegralResult.DataBean integralData;
    private RebateResult.DataBean rebateData;
    /**
     * A value of -1 means no coupon is chosen. submitOrder only sends grant_coupon_id when this
     * differs from -1.
     */
    private int selectedGrantCouponId;
    private final String REMARK_KEY = "str_remark";
    private static final String DELIVERY_MODE_LABEL = "上门自取";

    /**
     * The mode whose id goes out as distribution_mode_id. It is chosen by default on the first
     * render or picked from the distribution dialog.
     */
    private DistributionMode.DistributionItemMode selectedDistributionMode;
    /**
     * Read from the "top_category_is_service" extra. When it is set together with a task whose
     * "tax" is "T", submit requires income and margin.
     */
    private boolean topCategoryService;
    /**
     * True when the app config's company feature getHtdx() is "T". Combined with the
     * DELIVERY_MODE_LABEL mode, it switches the remark hints and blocks remarks on submit.
     */
    private boolean companyFeatureEnabled;

    {
        // The -1 marks that no coupon is chosen until applySelectedCoupon or the coupon picker
        // sets one. pagename is the page key passed to the analytics start and end calls.
        selectedGrantCouponId = -1;
        pagename = "ConfirmOrderActivity";
    }

    /**
     * Used for group buy orders, where no points or rebate info is loaded and no coupon row is
     * offered.
     */
    private void hideDiscountLayouts() {
        rlDiscounts.setVisibility(View.GONE);
        jfLayout.setVisibility(View.GONE);
        yeLayout.setVisibility(View.GONE);
    }

    /**
     * Preselects the coupon that the check result already applied. When getCoupon() is positive,
     * it takes the item's grant id and looks for the coupon list entry with the same id to get
     * couponId. If no entry matches, couponId and selectedCoupon keep their earlier values. Either
     * way it ends with refreshDeductInfo, so the first render always issues a deduction request,
     * even with nothing selected.
     */
    private void applySelectedCoupon() {
        if (checkItem.getCoupon() > 0) {
            selectedGrantCouponId = checkItem.getGrant_coupon_id();
            for (CheckResult.CouponListBean couponListBean : checkItem.getCoupon_list()) {
                if (checkItem.getGrant_coupon_id() == couponListBean.getGrant_coupon_id()) {
                    couponId = couponListBean.getCoupon_id();
                    selectedCoupon = couponListBean;
                    break;
                }
            }
        } else {
            selectedGrantCouponId = -1;
            couponId = null;
            selectedCoupon = null;
        }
        refreshDeductInfo();
    }

    /**
     * runInitFlow is true only from the 2047 reply. With false (onRestart, 408) it re-renders the
     * goods, fees, address and hints, but keeps the chosen coupon, distribution mode, discounts
     * and address ids.
     */
    private void refreshPage(boolean runInitFlow) {
        // The price stays hidden until the fee recomputation below calls updateTotalPrice.
        realPrice.setVisibility(View.INVISIBLE);
        // A check item without split orders cannot be priced or submitted, so the page stops here
        // after a toast.
        if (checkItem == null || ListUtils.isEmpty(checkItem.getSplit_order())) {
            ToastUtils.show(this, getString(R.string.shujuwuxiao_mdn));
            return;
        }

        refreshGoodsList();

        if (runInitFlow) {
            applySelectedCoupon();
        }

        // Recomputes s_fee, either locally through applyFreight or through a 2088 tax request.
        // Either path ends in updateTotalPrice.
        refreshFreightAndTax();

        // A group buy with a fixed delivery date shows that date and drops the click listener, so
        // the date picker cannot be opened.
        if (isGroupBuy && checkItem.getDelivery_date() != null) {
            timeV.setText(checkItem.getDelivery_date());
            delivery.setOnClickListener(null);
        }

        if (runInitFlow) {
            // The default mode is looked up by delivery_default_id first, then by the
            // delivery_default name, then by the first list entry with is_default == 1. When none
            // is found, sdMethod stays unset.
            selectedDistributionMode = getDefaultDistributionMode();
            if (selectedDistributionMode != null) {
                applySelectedDistributionMode();
                updateAddressVisibility();
            }
        }

        refreshPersonInfo(runInitFlow);

        // A delivery_date setting of "F" hides the date row. The submit check only demands a date
        // when this setting is "T".
        if (DhbApplication.appConfig != null && !StringUtils.isEmpty(DhbApplication.appConfig.getOrder_set().getDelivery_date())) {
            if ("F".equals(DhbApplication.appConfig.getOrder_set().getDelivery_date())) {
                delivery.setVisibility(View.GONE);
                date_line.setVisibility(View.GONE);
            }
        }

        // Discount info is requested only on the first render. Its replies (2101, 2102) decide
        // whether the points and rebate rows appear.
        if (runInitFlow) {
            if (isGroupBuy) {
                hideDiscountLayouts();
            } else {
                loadDiscountInfo();
            }
        }

        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getCompany_feature() != null) {
            companyFeatureEnabled = "T".equals(DhbApplication.appConfig.getCompany_feature().getHtdx());
        }
        // The self-pickup hint set is used only when the company feature is on and the current
        // mode name equals DELIVERY_MODE_LABEL.
        updateRemarkHints(companyFeatureEnabled && DELIVERY_MODE_LABEL.equals(deliveryModeName));

        if (AppUtils.isIssEnabled()) {
            setupGrossMarginWatcher();
        }
    }

    private void loadDiscountInfo() {
        loadIntegralSpendInfo();
        loadRebateSpendInfo();
    }

    /**
     * An address is needed when a mode name is shown and it is not the shangmenziqu_pie string.
     * With an empty mode text, no address is required or sent.
     */
    private boolean needsAddress() {
        return !StringUtils.isEmpty(sdMethod.getText().toString())
                && !getString(R.string.shangmenziqu_pie).equals(sdMethod.getText().toString());
    }

    /**
     * Called from the 902 reply with responseData. It clears login data, dismisses progress, and
     * sends the pay-choice jump event.
     */
    private void launchPayMethodChoice(JSONObject payInfo) {
        payHelper.clearLoginData(this);
        payHelper.dismissProgress();
        postPayMethodChoiceEvent(payInfo);
    }

    /**
     * The position indexes checkItem's split_order list, which is the same list instance the
     * adapter was built on.
     */
    private void openGoodsDetail(int position) {
        Intent intent = new Intent(this, OrderGoodsActivity.class);
        intent.putExtra("goods", (Serializable) checkItem.getSplit_order().get(position));
        startActivity(intent);
    }

    /**
     * Stores the total deduction as the item's coupon amount and recomputes tax and total.
     * requestCalculateTax's fallback and the post-submit discount broadcast both read this value.
     */
    private void setCouponAmount(double amount) {
        checkItem.setCoupon(amount);
        refreshFreightAndTax();
    }

    /**
     * After a successful non-group-buy submit, it tells the cart screens to reload. It then posts
     * one EventIMData per returned cart entry, each carrying a single goods map with typeControl 2
     * and typeFrom 2. Finally it sets the app's cart count to the number of returned entries.
     */
    private void syncCartAfterSubmit(CartRerurnBackResult result) {
        BroadcastUtil.send(this, "reload", "com.cart.reload");
        EventIMData num = new EventIMData(null);
        num.setTypeFrom(1);
        EventBusUtils.post(num);
        EventBusUtils.post(new EventInfo(null));
        int count = 0;
        for (CartRerurnBackResult.ReturnData.ReturnCartData cartData : result.getData().getCart()) {
            SimpleCartItem simpleCartItem = new SimpleCartItem();
            simpleCartItem.setGoodsId(cartData.getGoods_id());
            simpleCartItem.setOptionsId(cartData.getOptions_id());
            simpleCartItem.setPriceId(cartData.getPrice_id() + "");
            simpleCartItem.setNumber(cartData.getNumber());
            simpleCartItem.setUnits(cartData.getUnits());
            simpleCartItem.setWholePrice(cartData.getWhole_price());
            simpleCartItem.setIsSubmit("T");
            simpleCartItem.setIsSelected(cartData.getIs_selected());
            simpleCartItem.setIsInvalid(cartData.getIs_invalid());
            simpleCartItem.setConversionNumber(cartData.getConversion_number());
            // Set to "T" when number_price has entries and "F" when it is null or empty. The goods
            // map below uses the same rule for hasStgPrice.
            simpleCartItem.setHasStagePrice(cartData.getNumber_price() != null && cartData.getNumber_price().size() != 0 ? "T" : "F");
            simpleCartItem.setAccountId(AppUtils.extraStringTwo);
            ++count;
            try {
                simpleCartItem.setStgPrice(StringUtils.serializeStagePrice(cartData.getNumber_price()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            List<Map<String, String>> up_list = new ArrayList<>();
            Map<String, String> goods_map = new HashMap<>();
            goods_map.put("price_id", cartData.getPrice_id() + "");
            goods_map.put("goods_id", cartData.getGoods_id());
            goods_map.put("number", cartData.getNumber());
            goods_map.put("units", cartData.getUnits());
            goods_map.put("options_id", cartData.getOptions_id());
            goods_map.put("price", cartData.getWhole_price());
            goods_map.put("cvsNumber", cartData.getConversion_number());
            goods_map.put("hasStgPrice", cartData.getNumber_price() != null && cartData.getNumber_price().size() != 0 ? "T" : "F");
            try {
                goods_map.put("stgPrice", StringUtils.serializeStagePrice(cartData.getNumber_price()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            up_list.add(goods_map);
            EventIMData not_num = new EventIMData(up_list);
            not_num.setTypeControl(2);
            not_num.setTypeFrom(2);
            if (!up_list.isEmpty()) {
                not_num.setGoodsId(up_list.get(0).get("goods_id"));
            }
            EventBusUtils.post(not_num);
            EventBusUtils.post(new EventInfo(null));
        }
        // The count equals the number of returned cart entries. For example, three entries give
        // "3", and none gives "0".
        if (DhbApplication.appConfig != null) {
            DhbApplication.appConfig.setCart_count("" + count);
        }
    }

    /**
     * Picks the invoice row text. It uses buxuyao_m25 when an invoice is optional and none is set.
     * Otherwise it shows the plain or added-tax label with that rate and the formatted amount, or
     * leaves the text empty. For example, a plain point of "3" and postage "9" give the plain
     * label followed by "(3%税点," and the formatted 9.
     */
    private void updateInvoiceText(String postage) {
        String invoiceLabel;
        if (!AppConfigFlagsKt.isInvoiceRequired() && checkItem.noNeedInvoice()) {
            invoiceLabel = getString(R.string.buxuyao_m25);
        } else if (checkItem.isNomalInvoice()) {
            invoiceLabel = getString(R.string.putongfapiao_wqj) + "(" + checkItem.getCommon_set().getPlain_invoice_point() + "%税点," + ConfigHelper.formatClientMoney(postage) + ")";
        } else if (checkItem.isAddInvoice()) {
            invoiceLabel = getString(R.string.zengzhishui_oai) + "(" + checkItem.getCommon_set().getAdded_tax_invoice_point() + "%税点," + ConfigHelper.formatClientMoney(postage) + ")";
        } else {
            invoiceLabel = "";
        }
        billType.setText(invoiceLabel);
    }

    private CheckResult.CouponListBean selectedCoupon;

    /**
     * Changing the coupon re-requests the combined deduction, so points and rebate amounts are
     * recomputed along with it.
     */
    private void setSelectedCoupon(CheckResult.CouponListBean model) {
        selectedCoupon = model;
        refreshDeductInfo();
    }

    /**
     * With the DELIVERY_MODE_LABEL mode, the address row and its divider are hidden, matching
     * needsAddress, which then does not ask for an address.
     */
    private void updateAddressVisibility() {
        if (DELIVERY_MODE_LABEL.equals(deliveryModeName)) {
            addr.setVisibility(View.GONE);
            addr_line.setVisibility(View.GONE);
        } else {
            addr.setVisibility(View.VISIBLE);
            addr_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the deduction request from whichever of selectedCoupon, integralData and rebateData
     * are non-null. The chain covers all seven non-empty combinations, and each present source
     * adds the same fields it would add alone.
     */
    private void refreshDeductInfo() {
        int grantCouponId = 0;
        int integralBalanceVersion = 0;
        String integralUseFlag = null;
        int rebateBalanceVersion = 0;
        String rebateUseFlag = null;
        int version = 0;
        int ruleVersion = 0;
        // For example, with no coupon but both switches on, the request gets grant id "0",
        // use_integral "T" with the integral rule and balance versions, and use_rebate "T" with
        // the rebate versions.
        if (selectedCoupon != null && integralData != null && rebateData != null) {
            grantCouponId = selectedCoupon.getGrant_coupon_id();
            version = integralData.getRule().getVersion();
            integralBalanceVersion = integralData.getIntegral_balance_version();
            ruleVersion = rebateData.getRule().getVersion();
            integralUseFlag = "T";
            rebateUseFlag = "T";
            rebateBalanceVersion = rebateData.getRebate_balance_version();
        } else if (selectedCoupon != null && integralData != null) {
            grantCouponId = selectedCoupon.getGrant_coupon_id();
            version = integralData.getRule().getVersion();
            integralBalanceVersion = integralData.getIntegral_balance_version();
            integralUseFlag = "T";
        } else if (selectedCoupon != null && rebateData != null) {
            grantCouponId = selectedCoupon.getGrant_coupon_id();
            ruleVersion = rebateData.getRule().getVersion();
            rebateBalanceVersion = rebateData.getRebate_balance_version();
            rebateUseFlag = "T";
        } else if (integralData != null && rebateData != null) {
            version = integralData.getRule().getVersion();
            integralBalanceVersion = integralData.getIntegral_balance_version();
            ruleVersion = rebateData.getRule().getVersion();
            rebateBalanceVersion = rebateData.getRebate_balance_version();
            integralUseFlag = "T";
            rebateUseFlag = "T";
        } else if (selectedCoupon != null) {
            grantCouponId = selectedCoupon.getGrant_coupon_id();
        } else if (integralData != null) {
            version = integralData.getRule().getVersion();
            integralBalanceVersion = integralData.getIntegral_balance_version();
            integralUseFlag = "T";
        } else if (rebateData != null) {
            ruleVersion = rebateData.getRule().getVersion();
            rebateBalanceVersion = rebateData.getRebate_balance_version();
            rebateUseFlag = "T";
        }

        // With nothing selected, the request sends grant_coupon_id "0" and null flags, so
        // requestDeductInfo adds no points or rebate fields. The zero versions are still stored
        // for requestFreight.
        requestDeductInfo(String.valueOf(grantCouponId), integralUseFlag, String.valueOf(version), String.valueOf(integralBalanceVersion), rebateUseFlag, String.valueOf(ruleVersion), String.valueOf(rebateBalanceVersion));
    }

    /**
     * Stays "" until a distribution mode is applied. requestFreight sends nothing while it is
     * empty.
     */
    private String deliveryModeName = "";

    /**
     * Besides updating the shown mode, it saves the name under "str_sendMethod" in preferences.
     */
    private void applySelectedDistributionMode() {
        if (selectedDistributionMode != null) {
            deliveryModeName = selectedDistributionMode.getName();
            sdMethod.setText(deliveryModeName);
            PrefsUtils.save(this, "str_sendMethod", deliveryModeName);
        }
    }

    /**
     * Used only when isIssEnabled(). It relabels the date row, shows the income block, limits
     * income input to 10 characters, and recomputes the margin after each edit.
     */
    private void setupGrossMarginWatcher() {
        deliveryTimeTxt.setText(getString(R.string.qiwangdaohuo)); // 期望到货日期
        iss_layout.setVisibility(View.VISIBLE);
        ssEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        ssEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input leaves the last margin text in place. The rate is computed against
                // the first split order's total_price only.
                if (s != null && !StringUtils.isEmpty(s.toString())) {
                    double income = NumberUtils.parseDouble(s.toString());
                    double sale = NumberUtils.parseDouble(checkItem.getSplit_order().get(0).getTotal_price());
                    // For example, income 120 and a total_price of 100 give (120 - 100) / 100 =
                    // 0.2, shown as "20.00%" if formatDecimal keeps two places.
                    double grossMarginRate = (income - sale) / NumberUtils.parseDouble(checkItem.getSplit_order().get(0).getTotal_price());
                    mmlV.setText(NumberUtils.formatDecimal(grossMarginRate * 100.0, 2) + "%");
                }
            }
        });
    }

    /**
     * Turning points on or off re-requests the combined deduction with or without the integral
     * fields.
     */
    private void setIntegralData(IntegralResult.DataBean data) {
        integralData = data;
        refreshDeductInfo();
    }

    /**
     * Joins rule_desc with newlines into jfTipsV's tag. For example, ["a", "b"] becomes "a\nb",
     * and no tag is set when the list is empty. The data is kept in jfSwitch's tag for the
     * balance, point and toggle code.
     */
    private void showIntegralInfo(IntegralResult.DataBean data) {
        StringBuilder builder = new StringBuilder();
        if (!ListUtils.isEmpty(data.getRule_desc())) {
            int loop = 0;
            while (loop < data.getRule_desc().size()) {
                builder.append(data.getRule_desc().get(loop));
                if (loop != data.getRule_desc().size() - 1) {
                    builder.append("\n");
                }
                ++loop;
            }
            jfTipsV.setTag(builder.toString());
        }

        // This base balance text is replaced by updateDiscountViews once a deduction reply
        // arrives.
        jfInfoV.setText("共" + data.getIntegral_balance());

        jfTipsV.setText("抵扣规则");
        jfSwitch.setTag(data);
    }

    /**
     * Turning rebate on or off re-requests the combined deduction with or without the rebate
     * fields.
     */
    private void setRebateData(RebateResult.DataBean data) {
        rebateData = data;
        refreshDeductInfo();
    }

    /**
     * The payable amount is the sum over split orders of total_price + s_fee + y_fee, minus the
     * coupon, points and rebate amounts parsed from their text views. The invoice label gets only
     * the s_fee sum.
     */
    private void updateTotalPrice() {
        double freightTotal = 0.0;
        // With no check item or no split orders, the price stays as it was and the invoice label
        // is built from a zero amount.
        if (checkItem == null || ListUtils.isEmpty(checkItem.getSplit_order())) {
            updateInvoiceText(CommonUtil.roundBySystemNoZeroEnd(freightTotal, 1));
            return;
        }

        realPrice.setVisibility(View.VISIBLE);
        double freightSum = 0.0;
        for (CheckResult.SplitOrder order : checkItem.getSplit_order()) {
            double orderFreight = NumberUtils.parseDouble(order.getS_fee());
            double goodsAmount = NumberUtils.parseDouble(order.getTotal_price());
            double yFee = NumberUtils.parseDouble(order.getY_fee());
            freightSum += orderFreight;
            freightTotal += goodsAmount + orderFreight + yFee;
        }

        // Absolute values are used, so a shown "-20" counts as a deduction of 20, the same as "20"
        // would.
        double coupon = StringUtils.parseMoneyText(tvDiscounts, true);
        double integralAmount = StringUtils.parseMoneyText(jfDiscount, true);
        double rebateAmount = StringUtils.parseMoneyText(yeDiscount, true);

        // For example, orders with totals 100 and 50, s_fee 6 and 3, and y_fee 10 and 0 sum to
        // 169. A coupon of 20 and points of 5 then leave 144 payable.
        coupon = freightTotal - Math.abs(coupon) - Math.abs(integralAmount) - Math.abs(rebateAmount);

        realPrice.setText(ConfigHelper.formatClientMoney(CommonUtil.roundBySystemNoZeroEndWith2Point(coupon), realPrice, true));

        // In the example above, the invoice label is given 9, the s_fee sum, which the 2088
        // handler fills with tax.
        freightTotal = freightSum;
        updateInvoiceText(CommonUtil.roundBySystemNoZeroEnd(freightTotal, 1));
    }

    /**
     * Works like showIntegralInfo for the rebate row. The rule text goes to yeTipsV's tag, and the
     * data goes to yeSwitch's tag.
     */
    private void showRebateInfo(RebateResult.DataBean data) {
        StringBuilder builder = new StringBuilder();
        if (!ListUtils.isEmpty(data.getRule_desc())) {
            int loop = 0;
            while (loop < data.getRule_desc().size()) {
                builder.append(data.getRule_desc().get(loop));
                if (loop != data.getRule_desc().size() - 1) {
                    builder.append("\n");
                }
                ++loop;
            }

            yeTipsV.setTag(builder.toString());
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(("共"));
        stringBuilder.append(ConfigHelper.formatClientMoney(data.getRebate_balance() + "", yeInfoV));
        yeInfoV.setText(stringBuilder);

        yeTipsV.setText("抵扣规则");
        yeSwitch.setTag(data);
    }

    /**
     * Renders the three amounts from a 2028 reply and keeps useIntegralAmount and useRebateAmount
     * in step with them, since submit and requestFreight send those fields.
     */
    private void updateDiscountViews(double couponDiscount, double integralDiscount, double rebateDiscount) {
        // A positive coupon amount is shown in orange as "-amount". Zero or a negative amount
        // shows the grey zanwuyouhui_ffh text, which updateTotalPrice then parses as the coupon
        // deduction.
        if (couponDiscount > 0) {
            tvDiscounts.setTextColor(Color.parseColor("#ff5500"));
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("-");
            stringBuilder.append(ConfigHelper.formatClientMoney(CommonUtil.roundBySystemNoZeroEnd(couponDiscount, 1), tvDiscounts));
            tvDiscounts.setText(stringBuilder);
        } else {
            tvDiscounts.setTextColor(Color.parseColor("#999999"));
            tvDiscounts.setText(getString(R.string.zanwuyouhui_ffh));
        }

        if (integralDiscount != 0.0) {
            // The points figure is derived from the money deduction through the rule's exchange
            // value. See calcUseIntegralAmount.
            useIntegralAmount = calcUseIntegralAmount(integralDiscount);
            jfInfoV.setText("共" + getIntegralBalance() + "，本次可用" + useIntegralAmount + "积分");
            jfTipsV.setText(R.string.deduction_amount_for_this_transaction);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("-");
            stringBuilder.append(ConfigHelper.formatClientMoney(CommonUtil.roundBySystemNoZeroEnd(integralDiscount, 1), jfDiscount));
            jfDiscount.setText(stringBuilder);
        } else {
            // With no points deduction, the points count resets to zero. An extra suffix is added
            // when the tagged data's client_integral_status is "F".
            String status = jfSwitch.getTag() != null ? ((IntegralResult.DataBean) jfSwitch.getTag()).getClient_integral_status() : null;
            useIntegralAmount = 0;
            String text = "共" + getIntegralBalance();
            if ("F".equals(status)) {
                text += "，已冻结";
            }
            jfInfoV.setText(text);
            jfTipsV.setText("抵扣规则");
            jfDiscount.setText(ConfigHelper.formatClientMoney("0", jfDiscount));
        }

        if (rebateDiscount != 0.0) {
            useRebateAmount = rebateDiscount;
            yeTipsV.setText("本次抵扣返利");
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("-");
            stringBuilder.append(ConfigHelper.formatClientMoney(CommonUtil.roundBySystemNoZeroEnd(useRebateAmount, 1), yeDiscount));
            yeDiscount.setText(stringBuilder);
        } else {
            useRebateAmount = 0.0;
            yeTipsV.setText("抵扣规则");
            yeDiscount.setText(ConfigHelper.formatClientMoney("0", yeDiscount));
        }
    }

    /**
     * The adapter is built once on checkItem's split_order list. Later calls only notify it, so
     * fee and remark changes written into those same orders show up.
     */
    private void refreshGoodsList() {
        if (goodsAdapter == null) {
            goodsAdapter = new CartGoodsInfoAdapter(checkItem.getSplit_order());
            goodsAdapter.setOnGoodsClickListener(this::openGoodsDetail);
            goods_info_list.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used when the submit reply reports changed deduction rules. Confirming reloads points info
     * for type 1, rebate info for type 2, and both for any other type, before the user retries.
     */
    private void showDiscountChangedDialog(final int type) {
        DialogFactory.showAcknowledgeDialog(ConfirmOrderActivity.this,
                "提示", "抵扣规则已变化，请刷新后重试", new DHBDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(DHBDialog dhbDialog, View clickButton, Object tag) {
                        if (type == 1) {
                            loadIntegralSpendInfo();
                        } else if (type == 2) {
                            loadRebateSpendInfo();
                        } else {
                            loadIntegralSpendInfo();
                            loadRebateSpendInfo();
                        }
                        dhbDialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DHBDialog dhbDialog, View clickButton, Object tag) {
                        dhbDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Wires every clickable row to onClick and shows the invoice row only when
     * ConfigHelper.showInvoice() is true.
     */
    private void initView() {
        if (ConfigHelper.showInvoice()) {
            invoice.setVisibility(View.VISIBLE);
            tax_line.setVisibility(View.VISIBLE);
        } else {
            invoice.setVisibility(View.GONE);
            tax_line.setVisibility(View.GONE);
        }
        addr.setOnClickListener(this);
        dipatch.setOnClickListener(this);
        invoice.setOnClickListener(this);
        delivery.setOnClickListener(this);
        subMitBtn.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        rlDiscounts.setOnClickListener(this);
        mRlUnFreeGoodsLayout.setOnClickListener(this);

        taskMethodLayout.setOnClickListener(this);
        shopMethodV.setOnClickListener(this);
        shopMethodV2.setOnClickListener(this);

        jfTipsV.setOnClickListener(this);
        jfTextV.setOnClickListener(this);
        yeTipsV.setOnClickListener(this);
        yeTextV.setOnClickListener(this);
        jfSwitch.setOnClickListener(this);
        yeSwitch.setOnClickListener(this);
        // When the delivery mode cannot be changed, the second purchase option starts selected.
        // The shop_method click returns early, so it stays that way.
        if (!canChangeDeliveryMode) {
            shopMethodV.setSelected(false);
            shopMethodV2.setSelected(true);
        }
        tipsTv.setVisibility(AppConfigFlagsKt.isPrepaidAutoPayActive() ? View.VISIBLE : View.GONE);
    }

    /**
     * Field initializers run when the object is constructed, so this default is in place before
     * onCreate reads the "can_changed" extra.
     */
    private boolean canChangeDeliveryMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing is rendered here. The page is first filled when the default-invoice reply (2047)
        // calls refreshPage(true).
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        // May be null if the extra is absent. refreshPage then shows the invalid-data toast
        // instead of rendering.
        checkItem = (CheckResult.CheckItem) (getIntent().getSerializableExtra("checkItem"));
        //是否是团购
        isGroupBuy = getIntent().getBooleanExtra("isGroupBuy", false);
        promotionId = getIntent().getStringExtra("promotion_id");
        cartMark = getIntent().getStringExtra("cart_mark");
        cartGoods = getIntent().getStringExtra("cart");

        // Read before initView, which uses it to preselect the purchase option.
        canChangeDeliveryMode = getIntent().getBooleanExtra("can_changed", true);
        topCategoryService = getIntent().getBooleanExtra("top_category_is_service", false);
        payHelper = new LogoutHelper();
        initView();
        // Starts the request chain. Its reply converts the default invoice into checkItem and then
        // runs the first full render.
        loadDefaultInvoice();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pagename);
    }

    @Override
    protected boolean shouldReportOnStop() {
        return false;
    }

    @Override
    protected void onRestart() {
        refreshPage(false);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pagename);
    }

    /**
     * Shows the rule text that showIntegralRules finds in the tag, or a toast when no rule list
     * was received.
     */
    private void showIntegralRules() {
        if (jfTipsV.getTag() != null) {
            DialogFactory.showAcknowledgeDialog(ConfirmOrderActivity.this, "抵扣规则", jfTipsV.getTag().toString(), null).show();
        } else {
            ToastUtils.showText("暂无规则");
        }

    }

    private void showRebateRules() {
        if (yeTipsV.getTag() != null) {
            DialogFactory.showAcknowledgeDialog(ConfirmOrderActivity.this, "抵扣规则", yeTipsV.getTag().toString(), null).show();
        } else {
            ToastUtils.showText("暂无规则");
        }
    }

    /**
     * Receives results from the date and distribution dialogs. The codes are compared with
     * CODE_DATE_CANCEL, CODE_DATE_PICKED and CODE_DISTRIBUTION_PICKED.
     */
    private CodedCallback callBack = new CodedCallback() {
        @Override
        public void callBack(int code, Object obj) {
            switch (code) {
                case CODE_DATE_CANCEL:
                    deliveryDialog.dismiss();
                    break;
                case CODE_DATE_PICKED:
                    String str_deliver = (String) obj;
                    // A compare result of -1 means the picked date is before today. The toast and
                    // early return leave the dialog open for another pick.
                    if (DateUtil.compare(str_deliver, DateUtil.parse("yyyy-MM-dd")) == -1) {
                        ToastUtils.show(ConfirmOrderActivity.this, getString(R.string.jiaohuori_i3o));
                        return;
                    }
                    // Only a real date is shown. The raw value, including "" or "ok", is still
                    // saved under "str_sendTime".
                    if (str_deliver != null && !str_deliver.equals("") && !str_deliver.equals("ok")) {
                        timeV.setText(str_deliver);
                    }
                    deliveryDialog.dismiss();
                    PrefsUtils.save(ConfirmOrderActivity.this, "str_sendTime", str_deliver);
                    break;
                // A new mode is applied to the view and preferences. When freight_set is "T", the
                // price is hidden and freight is requested again, because freight depends on the
                // mode.
                case CODE_DISTRIBUTION_PICKED:
                    selectedDistributionMode = (DistributionMode.DistributionItemMode) obj;
                    applySelectedDistributionMode();
                    dispatchDialog.dismiss();
                    if ("T".equals(checkItem.getCommon_set().getFreight_set())) {
                        realPrice.setVisibility(View.INVISIBLE);
                        requestFreight();
                    }
                    updateRemarkHints(companyFeatureEnabled && DELIVERY_MODE_LABEL.equals(deliveryModeName));
                    updateAddressVisibility();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A new dialog is built on each click and kept in a field, so the callback can dismiss it.
     */
    private void showDispatchOrDeliveryDialog(int viewId) {
        switch (viewId) {
            case R.id.order_delivery:
                deliveryDialog = new DatePickerDialog2(this, R.style.Translucent_NoTitle, callBack, null, 0);
                deliveryDialog.setWindowStyle(R.style.dialog_up_anim);
                deliveryDialog.show();
                break;
            case R.id.order_dispatch:
                dispatchDialog = new DistributionMethodDialog(this, R.style.Translucent_NoTitle, callBack, getDistributionModeList(), 0);
                dispatchDialog.setWindowAnimation(R.style.dialog_up_anim);
                dispatchDialog.show();
                break;
            default:
                break;

        }

    }

    /**
     * Wraps the JSON in a jump event of type 2. Any exception from building or sending it is only
     * printed.
     */
    private void postPayMethodChoiceEvent(JSONObject jsonObject) {
        try {
            JumpMPayMethodChoiseActivityByClientEvent event = new JumpMPayMethodChoiseActivityByClientEvent();
            event.setJson_data(jsonObject.toString());
            event.setType(2);
            OrderRouteUtil.sendJumpBroadcast(this, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the order with request code 411. The address is sent only when needsAddress() is true,
     * grant_coupon_id only when a coupon is chosen, and the points or rebate fields only while
     * their switch is selected.
     */
    private void submitOrder(SubmitItem model) {

        LoadingDialog.showWithCancel(ConfirmOrderActivity.this, getString(R.string.tijiaozhong_u7e), false);

        String url = C.BaseUrl;
        Map<String, String> jSONObject = new HashMap<>();
        jSONObject.put("skey", AppUtils.extraStringOne);
        jSONObject.put("invoice_type", model.getInvoice_type());
        if (needsAddress()) {
            jSONObject.put("address_id", addressId);
        }
        jSONObject.put("delivery_date", model.getDelivery_date());
        jSONObject.put("distrib_mode", model.getShips_type());
        jSONObject.put("distribution_mode_id", model.getDistribution_mode_id());
        jSONObject.put("city_id", cityId);
        jSONObject.put("consignee", model.getConsignee());
        jSONObject.put("consignee_contact", model.getConsignee_contact());
        jSONObject.put("consignee_phone", model.getConsignee_phone());
        jSONObject.put("consignee_address", model.getConsignee_address());
        jSONObject.put("invoice_title", model.getInvoice_title());
        jSONObject.put("invoice_email", model.getInvoice_email());
        jSONObject.put("invoice_content", model.getInvoice_content());
        jSONObject.put("register_address", model.getRegister_address());
        jSONObject.put("register_tel", model.getRegister_tel());
        jSONObject.put("bank", model.getBank());
        jSONObject.put("bank_account", model.getBank_account());
        jSONObject.put("account_name", model.getAccount_name());
        jSONObject.put("taxpayer_number", model.getTaxpayer_number());
        jSONObject.put("remarks", JsonUtil.mapToJsonString(model.getRemark()));
        jSONObject.put("source_device", "android");
        jSONObject.put("cart_mark", cartMark);
        if (selectedGrantCouponId != -1) {
            jSONObject.put("grant_coupon_id", String.valueOf(selectedGrantCouponId));
        }
        if (AppUtils.isIssEnabled()) {
            jSONObject.put("job_task_id", model.getJob_task_id());
            jSONObject.put("is_passthrough", model.getIs_passthrough());
            jSONObject.put("income_with_tax", model.getIncome_with_tax());
        }

        // integralData is non-null here, because turning jfSwitch on sets it from the switch tag.
        // The same holds for rebateData and yeSwitch.
        if (jfSwitch.isSelected()) {
            jSONObject.put("use_integral_amount", String.valueOf(useIntegralAmount));
            jSONObject.put("integral_spend_rule_version", String.valueOf(integralData.getRule().getVersion()));
            jSONObject.put("integral_balance_version", String.valueOf(integralData.getIntegral_balance_version()));
        }
        if (yeSwitch.isSelected()) {
            jSONObject.put("use_rebate_amount", String.valueOf(useRebateAmount));
            jSONObject.put("rebate_spend_rule_version", String.valueOf(rebateData.getRule().getVersion()));
            jSONObject.put("rebate_balance_version", String.valueOf(rebateData.getRebate_balance_version()));
        }
        Map<String, String> post_params = new HashMap<>();
        // Group buy uses the promotionOrderSubmit action and also sends promotion_id and the cart.
        // Other orders use orderSubmit.
        if (isGroupBuy) {
            post_params.put("a", "promotionOrderSubmit");
            jSONObject.put("promotion_id", getIntent().getStringExtra("promotion_id"));
            jSONObject.put("cart", cartGoods);
        } else {
            post_params.put("a", "orderSubmit");
        }
        post_params.put("c", "DingHuo");
        post_params.put("val", JsonUtil.mapToJsonString(jSONObject));
        ZenviDexNet.doPostWithHandleError(ConfirmOrderActivity.this, url, 411, post_params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBtn:
                SubmitItem model = new SubmitItem();
                // An empty invoice is sent as type "F". Otherwise the client's invoice type is
                // used.
                if (checkItem.isEmptyInvoice()) {
                    model.setInvoice_type("F");
                } else {
                    model.setInvoice_type(checkItem.getClient().getInvoice_type());
                }
                // A date is required only when delivery_date is "T", delivery_date_option is set,
                // that option is not "optional", and the date text is empty or still the
                // qingxuanze_l1b placeholder.
                if (DhbApplication.appConfig != null && !StringUtils.isEmpty(DhbApplication.appConfig.getOrder_set().getDelivery_date())) {
                    if ("T".equals(DhbApplication.appConfig.getOrder_set().getDelivery_date())) {
                        if (!StringUtils.isEmpty(DhbApplication.appConfig.getOrder_set().getDelivery_date_option())
                                && !"optional".equals(DhbApplication.appConfig.getOrder_set().getDelivery_date_option())
                                && (StringUtils.isEmpty(timeV.getText().toString())
                                || getString(R.string.qingxuanze_l1b).equals(timeV.getText().toString()))) {
                            ToastUtils.show(ConfirmOrderActivity.this, getString(R.string.qingxuanze_qs5));
                            return;
                        }
                    }
                }
                // The placeholder or empty text is sent as an empty delivery date.
                if (StringUtils.isEmpty(timeV.getText().toString())
                        || getString(R.string.qingxuanze_l1b).equals(timeV.getText().toString())) {
                    model.setDelivery_date("");
                } else {
                    model.setDelivery_date(timeV.getText().toString());
                }
                // For an address-needing mode, an address must be shown. Unless incomplete
                // addresses are allowed, cityId must also be non-empty and not "0".
                if (needsAddress()) {
                    if (StringUtils.isEmpty(personAddr.getText().toString())) {
                        ToastUtils.show(ConfirmOrderActivity.this, getString(R.string.qingxuanze_rod));
                        return;
                    }
                    if (!DhbApplication.appConfig.getOrder_set().isClient_incomplete_address_is_submit_order()) {
                        if (StringUtils.isEmpty(cityId) || cityId.equals("0")) {
                            ToastUtils.show(ConfirmOrderActivity.this, getString(R.string.qingxuanze_rod_error));
                            return;
                        }
                    }
                }
                // A mode text still equal to the placeholder means no distribution mode was
                // chosen.
                if (getString(R.string.qingxuanze_l1b).equals(sdMethod.getText().toString())) {
                    ToastUtils.show(ConfirmOrderActivity.this, getString(R.string.qingxuanze_qlh));
                    return;
                }
                // Remarks are keyed by split_type_id. If two orders share an id, the later remark
                // replaces the earlier one in the map.
                Map<String, String> remarkMap = new HashMap<>();
                boolean hasRemark = false;
                for (CheckResult.SplitOrder splitOrder : checkItem.getSplit_order()) {
                    if (StringUtils.isNotEmpty(splitOrder.getRemark())) {
                        hasRemark = true;
                    }
                    remarkMap.put(splitOrder.getSplit_type_id(), splitOrder.getRemark());
                }

                // With the company feature on and the DELIVERY_MODE_LABEL mode, any non-empty
                // remark blocks the submit.
                if (companyFeatureEnabled && DELIVERY_MODE_LABEL.equals(deliveryModeName) && hasRemark) {
                    ToastUtils.show(ConfirmOrderActivity.this, getString(R.string.order_remark_noinfo));
                    return;
                }
                String my_cid = "0";
                Map tagMap = null;
                // With isIssEnabled(), a purchase option and a work task are required.
                // is_passthrough is "1" for shopMethodV and "0" for shopMethodV2.
                if (AppUtils.isIssEnabled()) {
                    if (!shopMethodV.isSelected() && !shopMethodV2.isSelected()) {
                        ToastUtils.show(ConfirmOrderActivity.this, "请选择是否代购");
                        return;
                    }
                    if (shopMethodV.isSelected()) {
                        my_cid = "1"; // 代购
                    } else {
                        my_cid = "0";// 不代购
                    }

                    if (taskMethodV.getTag() == null) {
                        ToastUtils.show(ConfirmOrderActivity.this, "请选择工作任务");
                        return;
                    }
                    tagMap = (Map) taskMethodV.getTag();
                    // Income and margin are required only for a service top category combined with
                    // a task whose "tax" value is "T".
                    if (topCategoryService && "T".equals(tagMap.get("tax"))) {
                        if (StringUtils.isEmpty(ssEdt.getText().toString())) {
                            ToastUtils.show(ConfirmOrderActivity.this, "请填写含税收入");
                            return;
                        }
                        if (StringUtils.isEmpty(mmlV.getText().toString())) {
                            ToastUtils.show(ConfirmOrderActivity.this, "请填写毛利率");
                            return;
                        }
                    }

                }
                // The address tag holds only address_detail. It is sent when present, and the
                // shown text is sent otherwise.
                String address_rod = "";
                if (personAddr.getTag() == null) {
                    address_rod = personAddr.getText().toString();
                } else {
                    address_rod = personAddr.getTag().toString();
                }
                model.setConsignee(consignee);
                model.setConsignee_contact(personName.getText().toString());
                model.setConsignee_phone(personPhone.getText().toString());
                model.setConsignee_address(address_rod);
                model.setRemark(remarkMap);
                model.setDistribution_mode_id(getDistributionModeId());
                model.setInvoice_title(checkItem.getClient().getInvoice_title());
                model.setInvoice_content(checkItem.getClient().getInvoice_content());
                model.setInvoice_email(checkItem.getClient().getInvoice_email());
                model.setBank(checkItem.getClient().getBank());
                model.setBank_account(checkItem.getClient().getBank_account());
                model.setAccount_name(checkItem.getClient().getAccount_name());
                model.setTaxpayer_number(checkItem.getClient().getTaxpayer_number());
                model.setRegister_address(checkItem.getClient().getRegister_address());
                model.setRegister_tel(checkItem.getClient().getRegister_tel());
                if (AppUtils.isIssEnabled()) {
                    model.setIs_passthrough(my_cid);
                    if (tagMap != null) {
                        model.setJob_task_id((String) tagMap.get("id"));
                    }
                    model.setIncome_with_tax(ssEdt.getText().toString());
                }
                submitOrder(model);
                break;
            case R.id.ib_back:
                finish();
                break;

            case R.id.order_addr:
                // The picker returns with result code CODE_ADDRESS. onActivityResult matches on
                // that result code, not on the request code.
                Intent address = new Intent(this, ReceiveAddrListActivityNew.class);
                address.putExtra("type", ReceiveAddrListActivityNew.AddrListMode.Choose);
                startActivityForResult(address, CODE_REQUEST);
                break;
            case R.id.order_dispatch:
            case R.id.order_delivery:
                showDispatchOrDeliveryDialog(v.getId());
                break;
            case R.id.order_invoice:
                // The whole check item goes to the invoice picker. It comes back under result code
                // CODE_INVOICE, and only its client is copied over.
                Intent invoice = new Intent(this, InvoiceChoiceActivity.class);
                invoice.putExtra("type", checkItem);
                startActivityForResult(invoice, CODE_REQUEST);
                break;
            case R.id.rl_discounts:
                // 选择优惠券
                Intent couponIntent = new Intent(this, DiscountActivity.class);
                // At most the first 600 coupons are passed. They are copied into a new ArrayList,
                // which is Serializable, before being put in the intent.
                couponIntent.putExtra("DISCOUNT_ACTION", 3);
                ArrayList<CheckResult.CouponListBean> couponList = new ArrayList<>();
                if (checkItem.getCoupon_list() != null) {
                    if (checkItem.getCoupon_list().size() > 600) {
                        couponList.addAll(checkItem.getCoupon_list().subList(0, 600));
                    } else {
                        couponList.addAll(checkItem.getCoupon_list());
                    }
                }
                couponIntent.putExtra("discounts", couponList);
                couponIntent.putExtra("defaultDiscountsId", selectedGrantCouponId);
                startActivityForResult(couponIntent, CODE_REQUEST);
                break;
            case R.id.rl_fare_un_free_goods:
                // Passes the current address, mode name and cart, so the goods list there can be
                // computed for the same choice.
                Intent unFreeIntent = new Intent(this, NeedFareGoodsListActivity.class);
                unFreeIntent.putExtra("address_id", addressId);
                unFreeIntent.putExtra("distrib_mode", deliveryModeName);
                unFreeIntent.putExtra("goods_cart", cartGoods);
                AppUtils.startActivityWithAnim(unFreeIntent, this);
                break;
            case R.id.shop_method:
                if (!canChangeDeliveryMode) { // 如果不能修改配送方式 不执行下面操作
                    return;
                }
                shopMethodV2.setSelected(false);
                shopMethodV.setSelected(true);
                break;
            // Unlike shop_method, this option can be picked even when the delivery mode cannot be
            // changed.
            case R.id.shop_method2:
                shopMethodV.setSelected(false);
                shopMethodV2.setSelected(true);
                break;
            case R.id.task_method_layout:
                // 工作任务选择
                Intent taskIntent = new Intent(this, WorkTaskChoiseActivity.class);
                if (taskMethodV.getTag() != null) {
                    taskIntent.putExtra("job_task_id", (String) ((Map) taskMethodV.getTag()).get("id"));
                }
                AppUtils.startActivityForResultWithAnim(taskIntent, this, 999);
                break;
            case R.id.jf_tips:
            case R.id.jf_txt:
                showIntegralRules();
                break;
            case R.id.jf_switch:
                // Flips the selection and re-requests deductions. A switch disabled by the 2101
                // eligibility check no longer receives these clicks.
                jfSwitch.setSelected(!jfSwitch.isSelected());
                if (jfSwitch.isSelected()) {
                    setIntegralData((IntegralResult.DataBean) jfSwitch.getTag());
                } else {
                    setIntegralData(null);
                }
                break;
            case R.id.ye_tips:
            case R.id.ye_txt:
                showRebateRules();
                break;
            case R.id.ye_switch:
                yeSwitch.setSelected(!yeSwitch.isSelected());
                if (yeSwitch.isSelected()) {
                    setRebateData((RebateResult.DataBean) yeSwitch.getTag());
                } else {
                    setRebateData(null);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CODE_ADDRESS) {
            if (data == null || data.getSerializableExtra("addressmodel") == null)
                return;
            AddressModel model = (AddressModel) data.getSerializableExtra("addressmodel");
            addressId = model.getAddress_id();
            cityId = model.getCity_id();
            new StringBuilder().append("model.getCity_id()==").append(model.getCity_id());

            // With no stored address, the picked one is appended as default. Otherwise the first
            // entry is overwritten and marked default. Either way, refreshPersonInfo's search for
            // the first "T" entry then finds this address.
            if (checkItem.getClient().getAddress().size() == 0) {

                CheckResult.CheckAddress checkAddress = new CheckResult.CheckAddress();
                checkAddress.setAddress_id(addressId);
                checkAddress.setCity_id(model.getCity_id());
                checkAddress.setAddress(model.getAddress());
                checkAddress.setAddress_detail(model.getAddress_detail());
                checkAddress.setConsignee(model.getConsignee());
                checkAddress.setContact(model.getContact());
                checkAddress.setIs_default("T");
                checkAddress.setPhone(model.getPhone());
                checkItem.getClient().getAddress().add(checkAddress);
            } else {
                checkItem.getClient().getAddress().get(0).setAddress_id(addressId);
                checkItem.getClient().getAddress().get(0).setAddress(model.getAddress());
                checkItem.getClient().getAddress().get(0).setAddress_detail(model.getAddress_detail());
                checkItem.getClient().getAddress().get(0).setConsignee(model.getConsignee());
                checkItem.getClient().getAddress().get(0).setContact(model.getContact());
                checkItem.getClient().getAddress().get(0).setIs_default("T");
                checkItem.getClient().getAddress().get(0).setPhone(model.getPhone());
                checkItem.getClient().getAddress().get(0).setCity_id(model.getCity_id());
            }
            new StringBuilder().append("address==").append(JsonUtil.toJsonString(checkItem.getClient().getAddress()));

            // false keeps the addressId and cityId just taken from the picker instead of reloading
            // them from the default entry.
            refreshPersonInfo(false);

            requestFreight();

        }
        // Only the client part, which holds the invoice fields, is replaced. Tax and total are
        // then recomputed for the new invoice type.
        if (resultCode == CODE_INVOICE) {
            if (data == null || data.getSerializableExtra("checkItem") == null)
                return;
            CheckResult.CheckItem item = (CheckResult.CheckItem) data.getSerializableExtra("checkItem");
            checkItem.setClient(item.getClient());
            refreshFreightAndTax();
        }
        // A null intent only clears the ids. A result without "discounts" clears the coupon and
        // stores "-1" as the grant id. Otherwise the picked coupon is applied and a new deduction
        // request is sent.
        if (resultCode == CODE_DISCOUNT) {
            if (data == null) {
                couponId = null;
                selectedGrantCouponId = -1;
                return;
            }
            CheckResult.CouponListBean couponModel = (CheckResult.CouponListBean) data.getSerializableExtra("discounts");
            if (data.getSerializableExtra("discounts") == null) {
                setSelectedCoupon(null);
                checkItem.setGrant_coupon_id(String.valueOf(-1));
                couponId = null;
                selectedGrantCouponId = -1;
            } else {
                setSelectedCoupon(couponModel);
                checkItem.setGrant_coupon_id(String.valueOf(couponModel.getGrant_coupon_id()));
                couponId = couponModel.getCoupon_id();
                selectedGrantCouponId = couponModel.getGrant_coupon_id();
            }
        }
        // Builds the task card text from job_no, task_no and the task name, plus bill_name when
        // present. The id and the tax flag are kept in taskMethodV's tag.
        if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                StringBuilder sb = new StringBuilder();
                sb.append(data.getStringExtra("job_no"));
                sb.append("        ");
                sb.append(data.getStringExtra("task_no"));
                sb.append("\n");
                sb.append(data.getStringExtra("job_task_name"));
                if (!StringUtils.isEmpty(data.getStringExtra("bill_name"))) {
                    sb.append("\n");
                    sb.append(data.getStringExtra("bill_name"));
                }
                taskContent.setVisibility(View.VISIBLE);
                taskContent.setText(sb.toString());
                taskMethodV.setText(("")); // 工作任务
                Map map = new HashMap();
                map.put("id", data.getStringExtra("job_task_id"));
                map.put("tax", data.getStringExtra("has_income_with_tax"));
                taskMethodV.setTag(map);
            }
        }

    }

    /**
     * 刷新地址
     *
     * @param firstInit
     */
    private void refreshPersonInfo(boolean firstInit) {
        // Shows the first address whose is_default is "T". If there is no such entry or no address
        // at all, only the choose-consignee prompt is shown. consignee is updated on every call,
        // but the ids are only taken on the first render.
        if (hasAddresses()) {
            choisePerson.setVisibility(View.GONE);
            personName.setVisibility(View.VISIBLE);
            personPhone.setVisibility(View.VISIBLE);
            personAddr.setVisibility(View.VISIBLE);
            CheckResult.CheckAddress item = null;
            for (CheckResult.CheckAddress address : checkItem.getClient().getAddress()) {
                if (address.getIs_default().equals("T")) {
                    item = address;
                    consignee = address.getConsignee();
                    if (firstInit) {
                        addressId = address.getAddress_id();
                        cityId = address.getCity_id();
                    }
                    break;
                }
            }
            if (item != null) {
                personName.setText(item.getContact());
                personPhone.setText(item.getPhone());
                String addressStr = item.getAddress() + " " + item.getAddress_detail();
                personAddr.setText(addressStr);
                // The tag keeps address_detail alone, which submit sends as consignee_address.
                personAddr.setTag(item.getAddress_detail());
            } else {
                choisePerson.setVisibility(View.VISIBLE);
                personName.setVisibility(View.GONE);
                personPhone.setVisibility(View.GONE);
                personAddr.setVisibility(View.GONE);
            }
        } else {
            choisePerson.setVisibility(View.VISIBLE);
            personName.setVisibility(View.GONE);
            personPhone.setVisibility(View.GONE);
            personAddr.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the client and its address list exist and the list has at least one entry.
     */
    private boolean hasAddresses() {
        return checkItem.getClient() != null && checkItem.getClient().getAddress() != null && checkItem.getClient().getAddress().size() > 0;
    }

    @Override
    public void onRequestError(int requestCode, Object obj, Exception e) {
        NetworkCallbackHelper.onError(this, requestCode, obj, e);
    }

    @Override
    public void networkFailure(int requestCode, Object obj) {

        if (requestCode == 902) {
            ToastUtils.show(this, getString(R.string.tuichushi_d4c));
        } else if (requestCode == 2016) {
            realPrice.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void networkSuccess(int requestCode, Object obj) {
        switch (requestCode) {
            case 411:
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // Code "1001" shows the message. Confirming it closes this page.
                    if (code.equals("1001")) {
                        DHBDialog dhbDialog = DialogFactory.showConfirmDialog(context, getString(R.string.tishi_yvm), message, getString(R.string.queren_z3w), new DHBDialog.ButtonClickListener() {
                            @Override
                            public void onPositiveClick(DHBDialog dhbDialog, View clickButton, Object tag) {
                                dhbDialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onNegativeClick(DHBDialog dhbDialog, View clickButton, Object tag) {
                                dhbDialog.dismiss();
                            }
                        });
                        dhbDialog.show();
                        return;
                    } else if ((responseData = jsonObject.getJSONObject("data")).optJSONObject("integral") != null && responseData.optJSONObject("rebate") != null) {
                        showDiscountChangedDialog(3);
                        return;
                    } else if (responseData.optJSONObject("integral") != null) {
                        showDiscountChangedDialog(1);
                        return;
                    } else if (responseData.optJSONObject("rebate") != null) {
                        showDiscountChangedDialog(2);
                        return;
                    }
                    // When enough is true the order is placed. When it is false, a dialog offers
                    // to open the money account screen to recharge.
                    if (responseData.getBoolean("enough")) {
                        CartRerurnBackResult resultData = JsonUtil.parseObject(obj.toString(), CartRerurnBackResult.class);
                        // Only ordinary cart orders clear the cart cache and resync the cart.
                        // Group buy orders skip this step.
                        if (!isGroupBuy) {
                            CartManager.clearCache();

                            syncCartAfterSubmit(resultData);
                        }
                        // A positive coupon amount, which holds the last total deduction, triggers
                        // the discount-account broadcast.
                        if (checkItem.getCoupon() > 0)
                            sendBroadcast(new Intent("com.me.change.discounts").putExtra("discount_account", true));
                        // hasPrice is false only when the shown price text is non-empty and parses
                        // to zero. An empty or null text counts as having a price.
                        boolean hasPrice = false;
                        if (realPrice.getText() == null || !StringUtils.isNotEmpty(realPrice.getText().toString())
                                || NumberUtils.parseDouble(realPrice.getText().toString()) != 0) {
                            hasPrice = true;
                        }
                        if (AppUtils.flagOne) {
                            payHelper.logoutRemote(this);
                        } else {
                            // With isIssEnabled() or a zero price, the user goes home with the
                            // order-ok and discount-reload broadcasts, and this page closes.
                            if (AppUtils.isIssEnabled() || !hasPrice) {
                                Intent oderIntent = new Intent(this, HomeActivity.class);
                                AppUtils.flagThree = true;
                                BroadcastUtil.send(getApplicationContext(), null, "shoppingcar.to.oderok");
                                BroadcastUtil.send(getApplicationContext(), null, "com.home.loadDiscounts");
                                AppUtils.startActivityWithAnim(oderIntent, this);
                                finish();
                            } else {
                                CartRerurnBackResult.ReturnData data = resultData.getData();
                                // More than one order in orders_list opens the split-order merge
                                // pay page for orders_id instead of the native pay choice.
                                if (data != null && data.getOrders_list() != null && data.getOrders_list().size() > 1) {
                                    SplitOrderMergePayWebViewActivity.start(this, com.rs.dhb.config.DebugConfig.url(C.H5Url + "/mobile-index/order/split?orders_id=" + data.getOrders_id()));
                                    return;
                                }
                                if (AppConfigFlagsKt.isPrepaidAutoPayActive() && data != null) {
                                    RouterHelper.Companion.startPay(this, data.getOrders_id(), data.getDiscount_total());
                                    return;
                                }
                                // Falls back to the pay method screen, passing the returned data
                                // as payData.
                                Intent intent = new Intent(this, PayMethodChoiceActivity.class);//支付
                                intent.putExtra("payData", data);
                                intent.putExtra("type", "pay");
                                intent.putExtra("from", "submit_order");
                                startActivity(intent);
                            }
                        }

                    } else {
                        DHBDialog dhbDialog = DialogFactory.showDialogWithButtons(this, new DHBDialog.ButtonClickListener() {
                            @Override
                            public void onPositiveClick(DHBDialog dhbDialog, View clickButton, Object tag) {
                                dhbDialog.dismiss();
                                Intent payIntent = new Intent(ConfirmOrderActivity.this, MoneyAccountActivity.class);
                                AppUtils.startActivityWithAnim(payIntent, ConfirmOrderActivity.this);
                            }

                            @Override
                            public void onNegativeClick(DHBDialog dhbDialog, View clickButton, Object tag) {
                                dhbDialog.dismiss();
                            }
                        }, getString(R.string.kezhifu_wpk), getString(R.string.chongzhi_pea), getString(R.string.btn_cancel));
                        dhbDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 902:
                launchPayMethodChoice(responseData);
                break;
            // Copies the per-split-order freight and notice into checkItem. The tax point is
            // passed as null, so s_fee stays as it is.
            case 2016:
                FreightBean main = JsonUtil.parseObject(obj.toString(), FreightBean.class);
                if (main == null) {
                    return;
                }
                FreightBean.Freight freight = main.getData();
                if (freight != null && freight.getSplit_order() != null) {
                    applyFreight(null, freight.getSplit_order());
                }
                realPrice.setVisibility(View.VISIBLE);
                break;
            // Converts the default invoice into the check item, if there is one, and then runs the
            // first full render.
            case 2047:
                InvoiceModel invoiceModel = JsonUtil.parseObject(obj.toString(), InvoiceModel.class);
                if (checkItem != null) {
                    checkItem.convertInvoice(invoiceModel);
                }
                refreshPage(true);
                break;
            case 408:
                refreshPage(false);
                break;
            // Writes the server's tax into each split order's s_fee, matched by split_type_id. The
            // s_fee sum then feeds the invoice label, and the total is recomputed.
            case 2088:
                if (obj == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString()).optJSONObject("data");
                    if (jsonObject != null) {
                        JSONArray array = jsonObject.optJSONArray("split_order");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject1 = array.getJSONObject(i);
                                String splitTypeId = jsonObject1.optString("split_type_id");
                                String tax = jsonObject1.optString("tax");
                                if (checkItem.getSplit_order() != null) {
                                    for (CheckResult.SplitOrder splitOrder : checkItem.getSplit_order()) {
                                        String type = splitOrder.getSplit_type_id();
                                        // An empty local split_type_id is compared as "0",
                                        // matching how applyFreight builds its map keys.
                                        if (StringUtils.isEmpty(type)) {
                                            type = "0";
                                        }
                                        if (type.equals(splitTypeId)) {
                                            splitOrder.setS_fee(tax); // s_fee 即税费
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    double postage = 0;
                    if (checkItem.getSplit_order() != null) {
                        for (CheckResult.SplitOrder splitOrder : checkItem.getSplit_order()) {
                            postage += NumberUtils.parseDouble(splitOrder.getS_fee());
                        }
                    }
                    updateInvoiceText(String.valueOf(postage));
                    if (goodsAdapter != null) {
                        goodsAdapter.notifyDataSetChanged();
                    }
                    updateTotalPrice();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Stores the raw data for later tax requests, then renders the coupon, points and
            // rebate amounts. The total deduct_amount becomes the item's coupon amount, and
            // freight is requested again with the new deductions.
            case 2028:
                if (obj == null) {
                    return;
                }
                try {
                    deductInfo = new JSONObject(obj.toString()).optJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CombDiscountResult combDiscountResult = JsonUtil.fromJson(obj.toString(), CombDiscountResult.class);

                if (combDiscountResult.data == null || combDiscountResult.data.list == null) {
                    return;
                }

                double coupon = 0, integral = 0, rebate = 0;
                if (combDiscountResult.data.list.coupon != null && combDiscountResult.data.list.coupon.deduct_amount != null) {
                    coupon = NumberUtils.parseDouble(combDiscountResult.data.list.coupon.deduct_amount);
                }
                if (combDiscountResult.data.list.integral != null && combDiscountResult.data.list.integral.deduct_amount != null) {
                    integral = NumberUtils.parseDouble(combDiscountResult.data.list.integral.deduct_amount);
                }
                if (combDiscountResult.data.list.rebate != null && combDiscountResult.data.list.rebate.deduct_amount != null) {
                    rebate = NumberUtils.parseDouble(combDiscountResult.data.list.rebate.deduct_amount);
                }
                updateDiscountViews(coupon, integral, rebate);
                // setCouponAmount recomputes tax first, which can start its own 2088 request,
                // before the freight request below goes out.
                setCouponAmount(NumberUtils.parseDouble(combDiscountResult.data.deduct_amount));
                requestFreight();
                break;
            // The points row appears only when the app and the rule are both enabled ("T") and
            // points are open in config. The switch is disabled when RewardRules finds the order
            // total ineligible at a unit price of 1.0.
            case 2101:
                IntegralResult integralResult = JsonUtil.fromJson(obj.toString(), IntegralResult.class);
                if (integralResult != null && integralResult.getData() != null
                        && "T".equals(integralResult.getData().getApp_enable())
                        && integralResult.getData().getRule() != null && "T".equals(integralResult.getData().getRule().getStatus())
                        && ConfigHelper.openIntegral()
                ) {
                    jfLayout.setVisibility(View.VISIBLE);
                    showIntegralInfo(integralResult.getData());

                    if (!RewardRules.isIntegralEligible(integralResult.getData(), 1.0,
                            NumberUtils.parseDouble(checkItem.getTotal_price()))) {
                        jfSwitch.setEnabled(false);
                    }
                }
                break;
            // Same gate as points, but the rebate switch is also disabled when the rebate balance
            // is zero or less.
            case 2102:
                RebateResult rebateResult = JsonUtil.fromJson(obj.toString(), RebateResult.class);
                if (rebateResult != null && rebateResult.getData() != null
                        && "T".equals(rebateResult.getData().getApp_enable())
                        && rebateResult.getData().getRule() != null && "T".equals(rebateResult.getData().getRule().getStatus())
                        && ConfigHelper.openRebate()
                ) {
                    yeLayout.setVisibility(View.VISIBLE);
                    showRebateInfo(rebateResult.getData());
                    double unitPrice = 1;
                    if (!RewardRules.isRebateEligible(rebateResult.getData(), unitPrice,
                            NumberUtils.parseDouble(checkItem.getTotal_price()))
                            || rebateResult.getData().getRebate_balance() <= 0.0) {
                        yeSwitch.setEnabled(false);
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * A non-empty s sets each order's s_fee to (total_price - sale_price) * s, rounded. A non-null
     * map sets y_fee and notice from the entry keyed "split_type_" plus the split type id. Both
     * cases end in updateTotalPrice.
     */
    private void applyFreight(String s, Map<String, FreightBean.SplitOrderFreight> splitOrderFreightHashMap) {
        for (CheckResult.SplitOrder splitOrder : checkItem.getSplit_order()) {
            if (StringUtils.isNotEmpty(s)) {
                // For example, total_price 100, sale_price 20 and s "0.06" give 80 * 0.06 = 4.8.
                // An s of "0" sets every s_fee to zero.
                double s_fee = (NumberUtils.parseDouble(splitOrder.getTotal_price()) - NumberUtils.parseDouble(splitOrder.getSale_price()))
                        * NumberUtils.parseDouble(s);
                splitOrder.setS_fee(CommonUtil.roundBySystemNoZeroEnd(String.valueOf(s_fee), 1));
            }
            if (splitOrderFreightHashMap != null) {
                String typeId = splitOrder.getSplit_type_id();
                if (StringUtils.isEmpty(typeId)) {
                    typeId = "0";
                }
                // A split_type_id of "" or null looks up "split_type_0". Orders with no matching
                // entry keep their old y_fee and notice.
                FreightBean.SplitOrderFreight freight = splitOrderFreightHashMap.get("split_type_" + typeId);
                if (freight != null) {
                    splitOrder.setY_fee(freight.getFreight());
                    splitOrder.setNotice(freight.getNotice());
                }
            }
        }
        if (goodsAdapter != null)
            goodsAdapter.notifyDataSetChanged();
        updateTotalPrice();
    }

    /**
     * Picks the geigonghuo_ntb and tianxieliu_ubb strings for self pickup, and geigonghuo_nta and
     * tianxieliu_ubk otherwise. It writes them into every split order so the adapter shows them.
     */
    private void updateRemarkHints(boolean selfPickup) {
        String hint = getString(R.string.geigonghuo_nta);
        String tips = getString(R.string.tianxieliu_ubk);
        if (selfPickup) {
            hint = getString(R.string.geigonghuo_ntb);
            tips = getString(R.string.tianxieliu_ubb);
        }
        for (CheckResult.SplitOrder splitOrder : checkItem.getSplit_order()) {
            splitOrder.setRemarkHint(tips);
            splitOrder.setRemarkTips(hint);
        }
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Freight needs both an address and a mode name. Without them, it only makes the price visible
     * again and returns.
     */
    private void requestFreight() {
        if (addressId == null || TextUtils.isEmpty(deliveryModeName)) {
            realPrice.setVisibility(View.VISIBLE);
            return;
        }

        String url = C.BaseUrl;
        Map<String, String> jSONObject = new HashMap<>();
        jSONObject.put("skey", AppUtils.extraStringOne);
        jSONObject.put("source_device", "android");
        jSONObject.put("address_id", addressId);
        jSONObject.put("distribution_mode_id", getDistributionModeId());
        if (isGroupBuy) {
            jSONObject.put("promotion_id", promotionId);
            jSONObject.put("cart", cartGoods);
        }
        if (taxType != null)
            jSONObject.put("tax_type", taxType);
        if (couponId != null)
            jSONObject.put("coupon_id", couponId);
        // The points amount is taken from the shown text with any "-" removed. For example, "-5"
        // becomes "5" and is sent only if it parses to non-zero.
        String jifenValue = jfDiscount.getText().toString();
        if (jifenValue.contains("-")) {
            jifenValue = jifenValue.replace("-", "");
        }
        if (NumberUtils.parseDouble(jifenValue) != 0) {
            jSONObject.put("use_integral_amount", jifenValue);
        }
        if (useRebateAmount != 0) {
            jSONObject.put("use_rebate_amount", String.valueOf(useRebateAmount));
        }
        // Reuses the flags and versions stored by the last requestDeductInfo, so freight is priced
        // with the same deduction choice.
        jSONObject.put("grant_coupon_id", StringUtils.isEmpty(grantCouponId) ? "0" : grantCouponId);
        if ("T".equals(useIntegralFlag)) {
            jSONObject.put("use_integral", useIntegralFlag);
            jSONObject.put("integral_spend_rule_version", integralRuleVersion);
            jSONObject.put("integral_balance_version", integralBalanceVersion);
        }
        if ("T".equals(useRebateFlag)) {
            jSONObject.put("use_rebate", useRebateFlag);
            jSONObject.put("rebate_spend_rule_version", rebateRuleVersion);
            jSONObject.put("rebate_balance_version", rebateBalanceVersion);
        }

        Map<String, String> post_params = new HashMap<>();
        post_params.put("c", "DingHuo");
        post_params.put("a", "getFreight");
        post_params.put("val", JsonUtil.mapToJsonString(jSONObject));
        LoadingDialog.show(this, getString(R.string.status_layout_loading));
        ZenviDexNet.doPostWithHandleError(this, url, 2016, post_params);
    }

    /**
     * Sets taxType from the invoice kind, and derives the tax rate as a fraction of the invoice
     * point, so a point of 6 gives "0.06". With calculate_tax_after_discounts set to "T", the tax
     * is zero when no invoice is needed and comes from the server otherwise. In all other cases it
     * is computed locally from the rate.
     */
    private void refreshFreightAndTax() {
        String taxPointStr = "0";
        if (checkItem.noNeedInvoice()) {
            taxType = null;
        } else {
            if (checkItem.isNomalInvoice()) {
                taxType = "P";
            } else if (checkItem.isAddInvoice()) {
                taxType = "Z";
            }
            taxPointStr = String.valueOf(getInvoicePoint() / 100.0d);
        }

        if (checkItem.getCommon_set() != null && "T".equals(checkItem.getCommon_set().getCalculate_tax_after_discounts())) {
            if (checkItem.noNeedInvoice()) {
                applyFreight("0", null);
            } else {
                requestCalculateTax();
            }
        } else {
            applyFreight(taxPointStr, null);
        }
    }

    /**
     * Sends each split order's total and type with the invoice point. The deductions go under
     * "deduct", which is the last 2028 data or, before any, a coupon-only object built from the
     * item's coupon amount.
     */
    private void requestCalculateTax() {
        JSONArray order_array = new JSONArray();
        if (checkItem.getSplit_order() != null) {
            for (CheckResult.SplitOrder splitOrder : checkItem.getSplit_order()) {
                JSONObject order_object = new JSONObject();
                try {
                    order_object.put("total_price", splitOrder.getTotal_price());
                    order_object.put("split_type_id", splitOrder.getSplit_type_id());
                    order_array.put(order_object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("skey", AppUtils.extraStringOne);
            JSONObject freightObject = new JSONObject();
            freightObject.put("calculate_tax_after_discounts", "T");
            freightObject.put("tax_invoice_point", getInvoicePoint());
            jSONObject.put("freight", freightObject);
            jSONObject.put("split_order", order_array);

            if (deductInfo != null) {
                jSONObject.put("deduct", deductInfo);
            } else {
                JSONObject deddictObject = new JSONObject();
                deddictObject.put("deduct_amount", String.valueOf(checkItem.getCoupon()));
                JSONObject listObject = new JSONObject();
                JSONObject couponObject = new JSONObject();
                couponObject.put("deduct_amount", String.valueOf(checkItem.getCoupon()));
                listObject.put("coupon", couponObject);
                deddictObject.put("list", listObject);
                jSONObject.put("deduct", deddictObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = C.BaseUrl;
        Map<String, String> post_params = new HashMap<>();
        post_params.put("c", "DingHuo");
        post_params.put("a", "calculateTax");
        post_params.put("val", jSONObject.toString());
        LoadingDialog.show(this, getString(R.string.status_layout_loading));
        ZenviDexNet.doPostWithHandleError(this, url, 2088, post_params);
    }

    /**
     * Returns the first mode whose id (matchById) or name equals key, or null when there is no
     * list or no match.
     */
    private DistributionMode.DistributionItemMode findDistributionMode(String key, boolean matchById) {
        ArrayList<DistributionMode.DistributionItemMode> list = getDistributionModeList();
        if (list != null) {
            for (DistributionMode.DistributionItemMode model : list) {
                if (matchById) {
                    if (model.getId().equals(key)) {
                        return model;
                    }
                } else if (model.getName().equals(key)) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * The checked item's delivery default wins over the list's is_default flag.
     */
    private DistributionMode.DistributionItemMode getDefaultDistributionMode() {
        DistributionMode.DistributionItemMode model;
        model = getDefaultDeliveryMode();
        if (model != null) {
            return model;
        }

        ArrayList<DistributionMode.DistributionItemMode> list = getDistributionModeList();
        if (list != null) {
            for (DistributionMode.DistributionItemMode m : list) {
                if (m.getIs_default() == 1) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Stores every parameter in the matching field before posting with request code 2028, so
     * requestFreight can repeat the same choice later.
     */
    private void requestDeductInfo(
            String couponId,
            String useIntegralFlag,
            String integralRuleVersion,
            String integralBalanceVersion,
            String useRebateFlag,
            String rebateRuleVersion,
            String rebateBalanceVersion) {
        grantCouponId = couponId;
        this.useIntegralFlag = useIntegralFlag;
        this.integralRuleVersion = integralRuleVersion;
        this.integralBalanceVersion = integralBalanceVersion;
        this.useRebateFlag = useRebateFlag;
        this.rebateRuleVersion = rebateRuleVersion;
        this.rebateBalanceVersion = rebateBalanceVersion;

        String url = C.BaseUrl;
        Map<String, String> jSONObject = new HashMap<>();
        jSONObject.put("skey", AppUtils.extraStringOne);

        // An empty grant id is sent as "0". refreshDeductInfo always passes a number, with "0"
        // when no coupon is chosen.
        jSONObject.put("grant_coupon_id", StringUtils.isEmpty(couponId) ? "0" : couponId);
        if ("T".equals(useIntegralFlag)) {
            jSONObject.put("use_integral", useIntegralFlag);
            jSONObject.put("integral_spend_rule_version", integralRuleVersion);
            jSONObject.put("integral_balance_version", integralBalanceVersion);
        }
        if ("T".equals(useRebateFlag)) {
            jSONObject.put("use_rebate", useRebateFlag);
            jSONObject.put("rebate_spend_rule_version", rebateRuleVersion);
            jSONObject.put("rebate_balance_version", rebateBalanceVersion);
        }
        Map<String, String> post_params = new HashMap<>();
        post_params.put("c", "DingHuo");
        post_params.put("a", "getDeductInfo");

        post_params.put("val", JsonUtil.mapToJsonString(jSONObject));
        LoadingDialog.show(this, getString(R.string.status_layout_loading));
        ZenviDexNet.doPostWithHandleError(this, url, 2028, post_params);
    }

    /**
     * Null when there is no check item or no mode list. Callers treat that as having no modes.
     */
    private ArrayList<DistributionMode.DistributionItemMode> getDistributionModeList() {
        if (checkItem != null && checkItem.getDistribution_mode_lists() != null) {
            return checkItem.getDistribution_mode_lists().getList();
        }
        return null;
    }

    /**
     * Returns "" when no mode is chosen, and that empty id is sent as it is.
     */
    private String getDistributionModeId() {
        if (selectedDistributionMode != null) {
            return selectedDistributionMode.getId();
        }
        return "";
    }

    /**
     * Reads the balance from the data stored in jfSwitch's tag by showIntegralInfo, and returns 0
     * before any points info arrives.
     */
    private double getIntegralBalance() {
        IntegralResult.DataBean data = (IntegralResult.DataBean) jfSwitch.getTag();
        return data == null ? 0 : data.getIntegral_balance();
    }

    /**
     * Rounds up so the points always cover the amount. For example, an exchange value of 100 and
     * an amount of 2.345 give ceil(234.5) = 235 points.
     */
    private int calcUseIntegralAmount(double amount) {
        IntegralResult.DataBean data = (IntegralResult.DataBean) jfSwitch.getTag();
        return data == null ? 0 : (int) Math.ceil(data.getRule().getExchange_value() * amount);
    }

    /**
     * Sends a request only when points are open in config. The reply (2101) decides whether the
     * row is shown.
     */
    private void loadIntegralSpendInfo() {
        if (ConfigHelper.openIntegral()) {
            String url = C.BaseUrl;
            Map<String, String> jSONObject = new HashMap<>();
            jSONObject.put("skey", AppUtils.extraStringOne);
            Map<String, String> post_params = new HashMap<>();
            post_params.put("c", "DingHuo");
            post_params.put("a", "integralSpendInfo");
            post_params.put("val", JsonUtil.mapToJsonString(jSONObject));
            LoadingDialog.show(this, getString(R.string.status_layout_loading));
            ZenviDexNet.doPostWithHandleError(this, url, 2101, post_params);
        }
    }

    /**
     * A non-empty delivery_default_id is matched by id. Only when it is empty is delivery_default
     * matched by name. A failed lookup returns null rather than trying the other key.
     */
    private DistributionMode.DistributionItemMode getDefaultDeliveryMode() {
        if (checkItem != null) {
            String delivery_default_id = checkItem.getDelivery_default_id();
            String delivery_default = checkItem.getDelivery_default();
            if (!TextUtils.isEmpty(delivery_default_id)) {
                return findDistributionMode(delivery_default_id, true);
            } else if (!TextUtils.isEmpty(delivery_default)) {
                return findDistributionMode(delivery_default, false);
            }
        }
        return null;
    }

    /**
     * Returns the plain or added-tax invoice point as a number, or 0 when the item, its common
     * settings or the invoice kind is missing.
     */
    private double getInvoicePoint() {
        return checkItem == null || checkItem.getCommon_set() == null ? 0 : NumberUtils.parseDouble(checkItem.isNomalInvoice() ? checkItem.getCommon_set().getPlain_invoice_point() : checkItem.isAddInvoice() ? checkItem.getCommon_set().getAdded_tax_invoice_point() : "0");
    }

    /**
     * Sends a request only when rebate is open in config. The reply (2102) decides whether the row
     * is shown.
     */
    private void loadRebateSpendInfo() {
        if (ConfigHelper.openRebate()) {
            String url = C.BaseUrl;
            Map<String, String> jSONObject = new HashMap<>();
            jSONObject.put("skey", AppUtils.extraStringOne);
            Map<String, String> post_params = new HashMap<>();
            post_params.put("c", "DingHuo");
            post_params.put("a", "rebateSpendInfo");
            post_params.put("val", JsonUtil.mapToJsonString(jSONObject));
            LoadingDialog.show(this, getString(R.string.status_layout_loading));
            ZenviDexNet.doPostWithHandleError(this, url, 2102, post_params);
        }
    }

    /**
     * Its reply (2047) performs the first full render, so every other request on this page follows
     * it.
     */
    private void loadDefaultInvoice() {
        String url = C.BaseUrl;
        Map<String, String> jSONObject = new HashMap<>();
        jSONObject.put("skey", AppUtils.extraStringOne);
        Map<String, String> post_params = new HashMap<>();
        post_params.put("c", "Order");
        post_params.put("a", "getOrderDefaultInvoice");
        post_params.put("val", JsonUtil.mapToJsonString(jSONObject));
        LoadingDialog.show(this, getString(R.string.status_layout_loading));
        ZenviDexNet.doPostWithHandleError(this, url, 2047, post_params);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.onPermissionDenied(this, response, requestCode, code, message);
    }
}
