/*
 * Shows the account a payment should be sent to, together with the list of registered cards.
 * initData reads the intent extras, and onResume reloads the card list each time the screen
 * becomes visible. networkSuccess handles two flags. Flag 810 stores cardData, fills the account
 * fields, sets the add button and refreshes the list and amounts. Flag 811 removes the row at
 * selectedIndex, which CardItemCallback sets. The copy buttons work only once at least one card is
 * loaded. In "me" mode, entered through start(), the amount header and finish button are hidden
 * and the request asks for no fee.
 */
package com.rs.dhb.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.DistinguishCardAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.pay.model.DistinguishCardListResult;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.ClipboardUtils;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.BroadcastUtil;
import prefs.ToastUtils;

import org.json.JSONObject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

import util.StringUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import number.NumberUtils;

public class DistinguishReceiptActivity extends DHBActivity implements NetworkCallback {

    /**
     * This is the row picked for deletion. CardItemCallback.removeCard writes it before
     * deleteWhitelist, and the flag-811 handler reads it. It stays -1 until a delete is started.
     */
    int selectedIndex = -1;
    private PayMethodsResult.PayMethods payMethod;
    private String orderNum;
    /**
     * Read from the "paymoney" extra. It is sent as pay_amount and parsed in refreshAmounts.
     */
    private String payMoney;
    @BindView(R.id.receipt_name)
    TextView receiptNameV;
    @BindView(R.id.skzh_name)
    TextView skzhNameV;
    @BindView(R.id.skf2_name)
    TextView skf2NameV;
    @BindView(R.id.pay_total_and_pay_fee)
    TextView pay_total_and_pay_fee;//总金额和手续费
    @BindView(R.id.orders_amount)
    TextView ordersAmountV;
    @BindView(R.id.pay_finish)
    SkinTextView pay_finish;
    @BindView(R.id.card_lv)
    RealHeightListView cardLv;
    @BindView(R.id.addCardBtn)
    SkinTextView addCardBtn;
    @BindView(R.id.id_destinguish_des_headview_ll)
    View id_destinguish_des_headview_ll;
    /**
     * The adapter is created when the first list response arrives, and cardData stays null until
     * then. requireCardsThen and refreshAmounts both check cardData for null.
     */
    private DistinguishCardAdapter cardAdapter;
    private List<DistinguishCardListResult.DataBean.ListBean> cardList;
    private DistinguishCardListResult.DataBean cardData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distinguish_dsc);
        ButterKnife.bind(this);
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched on every onResume, not only in onCreate, so it is reloaded after
        // returning from AddDistinguishCartActivity.
        loadWhitelist();
    }

    @OnClick({R.id.btn_back, R.id.pay_finish, R.id.skf_copy, R.id.skzh_copy, R.id.addCardBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.skf_copy:
                // The copy runs only when a card exists. It copies the text currently shown in the
                // view, which showAccountInfo set.
                requireCardsThen(new CopyAction() {
                    @Override
                    public void perform() {
                        showCopyFeedback();
                        ClipboardUtils.copyText(DistinguishReceiptActivity.this, receiptNameV.getText().toString());
                    }
                });

                break;
            case R.id.skzh_copy:
                requireCardsThen(new CopyAction() {
                    @Override
                    public void perform() {
                        showCopyFeedback();
                        ClipboardUtils.copyText(DistinguishReceiptActivity.this, skzhNameV.getText().toString());
                    }
                });
                break;
            case R.id.pay_finish:
                goHome();
                break;
            case R.id.addCardBtn:
                AppUtils.startActivityWithAnim(new Intent(this, AddDistinguishCartActivity.class), this);
                break;
        }
    }

    private void goHome() {
        // The shared flag is set and both broadcasts are sent before HomeActivity opens. finish()
        // then removes this screen, so back does not return to it.
        AppUtils.flagThree = true;
        BroadcastUtil.send(getApplicationContext(), null, "shoppingcar.to.oderok");
        BroadcastUtil.send(getApplicationContext(), null, "com.home.loadDiscounts");
        Intent intent = new Intent(this, HomeActivity.class);
        AppUtils.startActivityWithAnim(intent, this);
        finish();
    }

    private void requireCardsThen(CopyAction action){
        // A null cardData, a null list or an empty list all show the prompt instead of running the
        // action. Both of its buttons only dismiss it.
        if (cardData != null && cardData.getList() != null && cardData.getList().size() > 0) {
            action.perform();
        } else {
            DHBDialog uploadDialog = DialogFactory.showPromptDialog(this, new DHBDialog.ButtonClickListener() {
                @Override
                public void onNegativeClick(DHBDialog dialog, View view, Object data) {
                    dialog.dismiss();
                }

                @Override
                public void onPositiveClick(DHBDialog dialog, View view, Object data) {
                    dialog.dismiss();
                }
            }, getString(R.string.string_copy_ts));
            uploadDialog.show();
        }
    }

    /**
     * Only start() puts this extra, as true. Other launchers leave it absent, so isMe reads false.
     */
    private static final String EXTRA_ME_FLAG = "JUMP_PARMS_ME";
    private boolean isMe;

    /**
     * Posts with flag 811. The response handler removes the row locally at selectedIndex rather
     * than reloading the list, so the caller must set selectedIndex first.
     */
    void deleteWhitelist(String wl_id) {
        LoadingDialog.showLoading(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("skey", AppUtils.extraStringOne);
        dataMap.put("wl_id", wl_id);
        Map<String, String> params;
        params = new HashMap<>();
        params.put("c", "ZhongjinPayApi");
        params.put("a", "deleteWhitelist");
        params.put("val", JsonUtil.mapToJsonString(dataMap));
        ZenviDexNet.doPostWithHandleError(this, url,
                811, params);
    }

    /**
     * This launch passes no orderNum or paymoney extras, so payMoney is null in "me" mode. It is
     * still sent as pay_amount, but refreshAmounts never formats it because the header is hidden.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DistinguishReceiptActivity.class);
        intent.putExtra(EXTRA_ME_FLAG, true);
        activity.startActivity(intent);
    }

    private void loadWhitelist() {
        LoadingDialog.showLoading(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("skey", AppUtils.extraStringOne);
        // Only the first page is requested.
        dataMap.put("page_size", "10");
        dataMap.put("page_number", "1");
        dataMap.put("pay_amount", payMoney);
        dataMap.put("need_fee", isMe ? "F" : "T"); // 是否需要手续费 F:不需要 T：需要
        Map<String, String> params;
        params = new HashMap<>();
        params.put("c", "ZhongjinPayApi");
        params.put("a", "getWhitelist");
        params.put("val", JsonUtil.mapToJsonString(dataMap));
        // Flag 810 routes the reply to the first case in networkSuccess.
        ZenviDexNet.doPostWithHandleError(this, url,
                810, params);
    }

    @Override
    public void networkException(int flag, Object url, Exception e) {
        NetworkCallbackHelper.handleException(this, flag, url, e);
    }

    @Override
    public void networkFailure(int flag, Object result) {

    }

    @Override
    public void networkSuccess(int flag, Object response) {
        switch (flag) {
            case 810:
                // A null response is skipped, and no view changes.
                if (response != null) {
                    DistinguishCardListResult result = JsonUtil.fromJson(response.toString(), DistinguishCardListResult.class);
                    if (result != null && result.getData() != null) {
                        this.cardData = result.getData();
                        showAccountInfo(this.cardData.getE_account_name(), this.cardData.getE_account_number(), this.cardData.getCompany_basic_open_bank());
                        // A missing list becomes an empty ArrayList, so the size check and the
                        // adapter never see null. For example, 0 cards keeps the add button
                        // visible.
                        cardList = this.cardData.getList() != null ? this.cardData.getList()
                                : new ArrayList<DistinguishCardListResult.DataBean.ListBean>();
                        // Compared with the page size of 10 sent in loadWhitelist. With 10 or more
                        // cards the add button is hidden, so both numbers must change together.
                        if (cardList.size() < 10) {
                            addCardBtn.setVisibility(View.VISIBLE);
                            addCardBtn.setSkinTextColor(R.color.skin_logo);
                        } else {
                            addCardBtn.setVisibility(View.GONE);
                        }
                        // The list is refreshed before the amounts. refreshAmounts reads the
                        // cardData stored just above.
                        refreshCardList();
                        refreshAmounts();
                    } else {
                        // When data is missing, only the add button is shown. The account fields
                        // and the list keep their earlier content.
                        addCardBtn.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case 811:
                ToastUtils.showText("删除成功");
                // Removes the row from the adapter without fetching the list again.
                cardAdapter.removeItem(selectedIndex);
                break;
        }
    }

    /**
     * The first response creates the adapter, gives it a CardItemCallback and attaches it. Later
     * responses, one per onResume, replace the items in that same adapter, so the listener stays
     * in place.
     */
    private void refreshCardList() {
        if (cardAdapter == null) {
            cardAdapter = new DistinguishCardAdapter(cardList);
            cardAdapter.setListener(new CardItemCallback(this));
            cardLv.setAdapter(cardAdapter);
        } else {
            cardAdapter.replaceItems(cardList);
        }
    }

    /**
     * The amount header and the finish button are always shown or hidden together.
     */
    private void setHeaderVisibility(int visibility) {
        id_destinguish_des_headview_ll.setVisibility(visibility);
        pay_finish.setVisibility(visibility);
    }

    /**
     * In payment mode this shows the total and a bracketed breakdown. Take service_charge "2" and
     * payMoney "100". ordersAmountV gets "102.0" rounded with argument 1. The label becomes the
     * string_zfdd text plus the rounded "100.0", then "，", then the string_sxf text plus the
     * rounded "2", all inside parentheses.
     */
    private void refreshAmounts() {
        if (!isMe) {
            setHeaderVisibility(View.VISIBLE);
            // The header is already visible, but with no data the amount views keep their earlier
            // text.
            if (cardData == null) {
                return;
            }
            String string = "";
            if (cardData.isHas_handling_fee()) {
                setHandlingFeeShown(true);
                double amount = NumberUtils.toDouble(cardData.getService_charge());
                double pam = NumberUtils.toDouble(payMoney);
                String roundMoney = CommonUtil.roundBySystemNoZeroEnd(String.valueOf(pam), 1);
                ordersAmountV.setText(CommonUtil.roundBySystemNoZeroEnd(String.valueOf(amount + pam), 1));
                String amountText = getResources().getString(R.string.string_zfdd) + roundMoney;
                String feeText = getResources().getString(R.string.string_sxf) + CommonUtil.roundBySystemNoZeroEnd(cardData.getService_charge(), 1);
                // When both parts are non-empty they are joined with a full-width comma; otherwise
                // they are joined directly.
                if (!StringUtils.isEmpty(amountText) && !StringUtils.isEmpty(feeText)) {//均不为空
                    string = amountText + "，" + feeText;
                } else {
                    string = amountText + feeText;
                }
            } else {
                setHandlingFeeShown(false);
                // Without a fee, the raw payMoney string is rounded as given, without being parsed
                // to a double first.
                String roundMoney = CommonUtil.roundBySystemNoZeroEnd(payMoney, 1);
                ordersAmountV.setText(roundMoney);
                string = getResources().getString(R.string.string_zfdd) + roundMoney;
            }
            // The final text is always wrapped in parentheses, in either branch.
            string = "(" + string + ")";
            pay_total_and_pay_fee.setText(string);
        } else {
            setHeaderVisibility(View.GONE);
        }
    }

    private void showCopyFeedback() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 ms and then shows the copy toast. perform() calls this before the copy
        // itself.
        vibrator.vibrate(500);
        ToastUtils.showToast(DistinguishReceiptActivity.this, getString(R.string.copy_ok_txt));
    }

    /**
     * Fills the three account fields. The two copy buttons read receiptNameV and skzhNameV as set
     * here.
     */
    private void showAccountInfo(String e_account_name, String e_account_number, String company_basic_open_bank) {
        receiptNameV.setText(e_account_name);
        skzhNameV.setText(e_account_number);
        skf2NameV.setText(company_basic_open_bank);
    }

    private void initData() {
        isMe = getIntent().getBooleanExtra(EXTRA_ME_FLAG, false);
        orderNum = getIntent().getStringExtra("orderNum");
        payMoney = getIntent().getStringExtra("paymoney");
        // A non-null "fee" extra must be a PayMethods, otherwise the cast throws
        // ClassCastException.
        Serializable fee = getIntent().getSerializableExtra("fee");
        if (fee != null) {
            payMethod = (PayMethodsResult.PayMethods) fee;
        }
    }

    private void setHandlingFeeShown(boolean show) {
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Permission denials are delegated to the shared helper.
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    /**
     * A deferred action that requireCardsThen runs only when at least one card is loaded.
     */
    public interface CopyAction {
        void perform();
    }
}
