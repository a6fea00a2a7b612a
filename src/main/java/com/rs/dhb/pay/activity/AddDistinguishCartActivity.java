/*
 * Registers a bank card for an account by posting a holder name, card number and bank code as a
 * whitelist entry (tag 812). When the card number field loses focus, a card BIN lookup (tag 813)
 * fills in the bank, but only for DEBIT cards; any other type shows a dialog that clears the form.
 * The bank name field is also a search box: typing filters a dropdown built from a bank list
 * cached in prefs under "dhb_bank_list", which is fetched (tag 1041) and cached when absent. The
 * chosen bank code is kept as the bank name field's tag, and bankAutoFilled separates text the
 * code sets from text the user types. The server message from the registration reply is shown in
 * tipsV; an empty message counts as success and closes the screen.
 */
package com.rs.dhb.pay.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.pay.model.BankResult;
import com.rs.dhb.pay.model.CardBinResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.BankListPopup;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import prefs.PrefsUtils;
import prefs.ToastUtils;

import listutil.ListHelper;

import org.json.JSONObject;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

import network.NetworkCallback;
import network.NetworkErrorHandler;

import textutil.StringHelper;

public class AddDistinguishCartActivity extends DHBActivity implements NetworkCallback {


    @BindView(R.id.get_bank)
    ImageButton get_bankV;
    @BindView(R.id.card_edit)
    EditText card_edit;
    @BindView(R.id.card_name_edit)
    EditText card_name_edit;
    @BindView(R.id.name_edit)
    EditText name_edit;
    /**
     * Shows the server message after a registration attempt and is hidden again once the card
     * number is edited.
     */
    @BindView(R.id.tips)
    TextView tipsV;
    /**
     * Rebuilt on each showBankDropdown call; a copy that is still showing is dismissed first.
     */
    private BankListPopup bankDropdown;
    /**
     * True right after the code fills the bank name, so the text watcher does not treat that text
     * as a search; it is reset when the field gains focus.
     */
    private boolean bankAutoFilled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distinguish_add);
        ButterKnife.bind(this);

        initView();

    }

    /**
     * 控件监听事件
     */
    @OnClick({R.id.btn_back, R.id.get_bank, R.id.pay_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.get_bank:
                loadBankList(null);
                break;
            case R.id.pay_finish:
                // The tag is set only by applyBankSelection and is cleared by typing, so a bank
                // name that was typed but never picked fails the check below.
                String bank_code = null;
                if (card_name_edit.getTag() != null) {
                    bank_code = card_name_edit.getTag().toString();
                }
                String namestr = name_edit.getText().toString();
                String cardsrtg = card_edit.getText().toString();
                if (StringHelper.isEmpty(bank_code) || StringHelper.isEmpty(namestr) || StringHelper.isEmpty(cardsrtg)) {
                    ToastUtils.showMessage("请填写完整信息");
                    return;
                }
                submitWhitelist(bank_code, namestr, cardsrtg);
                break;
        }
    }

    /**
     * bank_code 银行代码
     * card_owner 持卡人名字
     * card_no 持卡人银行卡号
     */
    private void submitWhitelist(String bank_code, String owner_name, String cartno) {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("bank_code", bank_code);
        map.put("card_owner", owner_name);
        map.put("card_no", cartno);
        Map<String, String> params = new HashMap<>();
        params.put("c", "ZhongjinPayApi");
        params.put("a", "createWhitelist");
        params.put("val", JsonUtil.mapToJsonString(map));
        // Tag 812 has no case of its own and is handled by the default branch of networkSuccess.
        ZenviDexNet.doPostWithHandleError(this, url, 812, params);
    }

    private void initView() {
        card_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The BIN lookup runs when focus leaves the card field with non-empty text.
                if (!b) {// 失去焦点
                    String txt = card_edit.getText().toString();
                    if (!StringHelper.isEmpty(txt)) {
                        requestCardBin(txt);
                    }
                }
            }
        });

        card_name_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bankAutoFilled = false;
                }
            }
        });

        card_name_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keyword = editable != null ? editable.toString() : null;
                // Only typing in the focused field counts as a search: it drops any chosen bank
                // code and opens the list filtered by the keyword.
                if (!bankAutoFilled && card_name_edit.hasFocus()) {
                    card_name_edit.setTag(null);
                    loadBankList(keyword);
                }
            }
        });

        card_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Editing the card number hides any earlier server message.
                if (tipsV.isShown()) {
                    tipsV.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 加载支持银行列表
     */
    private void loadBankList(String keyword) {
        // Once any list reply is cached, later opens read only the cache and never fetch again.
        String bankListJson = PrefsUtils.getString(this, "dhb_bank_list");
        if (!StringHelper.isEmpty(bankListJson)) {
            showBankDropdown(bankListJson, keyword);
            return;
        }

        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        Map<String, String> params = new HashMap<>();
        params.put("c", "pay");
        params.put("a", "bankList");
        params.put("val", JsonUtil.mapToJsonString(map));
        // Tag 1041 routes the reply to the case that caches it and then shows it.
        ZenviDexNet.doPostWithHandleError(this, url, 1041, params);
    }

    /**
     * 展示支持银行列表
     */
    private void showBankDropdown(String bankListJson, String keyword) {
        if (StringHelper.isEmpty(bankListJson)) {
            return;
        }

        BankResult bankResult = JsonUtil.fromJson(bankListJson, BankResult.class);
        if (bankResult != null && bankResult.getData() != null
                && !ListHelper.isEmpty(bankResult.getData().getList())) {
            if (bankDropdown != null && bankDropdown.isShowing()) {
                bankDropdown.dismiss();
            }

            // A null keyword, as from the bank button or right after a fetch, presumably gives the
            // unfiltered list.
            bankDropdown = new BankListPopup(this,
                    bankResult.getFilterData(keyword),
                    new CodedCallback() {
                        @Override
                        public void callBack(int i, Object o) {
                            if (o instanceof CardBinResult.DataBean) {
                                CardBinResult.DataBean dataBean = (CardBinResult.DataBean) o;
                                // Clearing focus, together with the flag set in
                                // applyBankSelection, keeps the watcher from starting a new search
                                // on the picked name.
                                card_name_edit.clearFocus();
                                applyBankSelection(dataBean.getBank_name(), dataBean.getBank_code());
                            }
                        }
                    });

            // With the keyboard up, the list opens above the field so the keyboard does not hide
            // it.
            if (isKeyboardShown()) {
                bankDropdown.showAbove(card_name_edit);
            } else {
                bankDropdown.toggle(card_name_edit);
            }
        }
    }

    /**
     * 查询银行卡的卡BIN信息
     */
    private void requestCardBin(String card) {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> map = new HashMap<>();
        map.put("skey", AppUtils.extraStringOne);
        map.put("card_no", card);
        Map<String, String> params = new HashMap<>();
        params.put("c", "ZhongjinPayApi");
        params.put("a", "getCardBin");
        params.put("val", JsonUtil.mapToJsonString(map));
        ZenviDexNet.doPostWithHandleError(this, url, 813, params, false);
    }

    @Override
    public void networkSuccess(int eventTag, Object object) {
        switch (eventTag) {
            case 813:
                if (object != null) {
                    String result = object.toString();
                    // A missing reply or missing data leaves the form unchanged with no message.
                    CardBinResult listResult = JsonUtil.fromJson(result, CardBinResult.class);
                    if (listResult != null && listResult.getData() != null) {
                        if (isDebitCard(listResult)) {
                            applyBankSelection(listResult.getData().getBank_name(), listResult.getData().getBank_code());
                        } else {
                            // Both dialog buttons dismiss it and clear the form, so a non-debit
                            // card cannot be kept.
                            DHBDialog dhbDialog = DialogFactory.showPromptDialog(this, new DHBDialog.ButtonClickListener() {
                                @Override
                                public void onNegativeClick(DHBDialog dialog, View v, Object data) {
                                    dialog.dismiss();
                                    clearForm();
                                }

                                @Override
                                public void onPositiveClick(DHBDialog dialog, View v, Object data) {
                                    dialog.dismiss();
                                    clearForm();
                                }

                            }, getString(R.string.string_check_card));
                            dhbDialog.show();
                        }
                    }
                }
                break;
            case 1041:
                if (object != null) {
                    // The raw reply text is cached as-is and reused by later loadBankList calls.
                    PrefsUtils.putString(this, "dhb_bank_list", object.toString());
                    showBankDropdown(object.toString(), null);
                }
                break;
            default:
                // Here this handles the registration reply (tag 812): a non-empty "message" is
                // shown in tipsV and the screen stays open, while an empty one counts as success.
                String message = null;
                if (object != null) {
                    message = JsonUtil.getJsonString(object.toString(), "message");
                    if (!StringHelper.isEmpty(message)) {
                        tipsV.setVisibility(View.VISIBLE);
                        tipsV.setText(message);
                    } else {
                        ToastUtils.showMessage("登记成功");
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void networkFailure(int eventTag, Object object) {
        // Runs for every tag, so a failed BIN lookup or list fetch also shows this
        // registration-failed toast.
        ToastUtils.showMessage("登记失败，请检查填写信息是否正确");
    }

    @Override
    public void networkError(int eventTag, Object object, Exception objectError) {
        NetworkErrorHandler.handleError(this, eventTag, object, objectError);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkErrorHandler.handlePermissionDenied(this, response, requestCode, code, message);
    }

    /**
     * 判断是否为储蓄卡
     */
    private boolean isDebitCard(CardBinResult cardBinResult) {
        // Only the exact, case-sensitive value "DEBIT" passes; an empty or any other card type is
        // rejected.
        return !StringHelper.isEmpty(cardBinResult.getData().getCard_type())
                && cardBinResult.getData().getCard_type().equals("DEBIT");
    }

    /**
     * 清空输入
     */
    private void clearForm() {
        card_edit.setText("");
        name_edit.setText("");
        card_name_edit.setText("");
        // The tag is cleared here directly, because clearing the text reaches the watcher only if
        // the field has focus.
        card_name_edit.setTag(null);
    }

    // 可见区域底部高于窗口高度的2/3时视为软键盘已弹出
    private boolean isKeyboardShown() {
        final int screenHeight = getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        // Example: with a decor height of 1800 the threshold is 1800 × 2 / 3 = 1200, so a visible
        // bottom of 1000 means the keyboard is up, and 1800 means it is not.
        return screenHeight * 2 / 3 > r.bottom;
    }

    private void applyBankSelection(String bankName, String bankCode) {
        // The flag is set before setText so the watcher, which runs during setText, sees it and
        // skips the search.
        bankAutoFilled = true;
        card_name_edit.setText(bankName);
        card_name_edit.setTag(bankCode);
    }
}
