/*
 * Lets the buyer choose no invoice, a plain invoice ("P") or a VAT invoice ("Z") for an order and
 * writes the choice into the CheckItem passed in as "type". Three check rows toggle which form is
 * visible. The first time a type is chosen, its form is filled from the client's saved details of
 * that type or from a server request for the default record. A picker activity can refill a form
 * later. Saving checks the selected form, copies it into the client, sets the item's three invoice
 * flags and returns the item.
 */
package com.rs.dhb.shoppingcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.me.activity.ClientMyInvoiceActivity;
import com.rs.dhb.me.bean.MyInvoiceResult;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.AppConfigFlagsKt;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;
import prefs.ToastUtils;
import util.StringUtils;

/**
 * 选择发票页面（订货端下单）
 * 传入 "type"：下单页的 CheckItem，其 client 带当前开票信息。可选不开发票 / 普通发票 / 增值税专用发票，
 * 表单可从“我的开票信息”中选一条填入；保存后把开票信息写回 client，以结果码
 * {@link ConfirmOrderActivity#CODE_INVOICE} 和 "checkItem" 返回。
 */
public class InvoiceChoiceActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

    private static final String PAGE_NAME = "InvoiceChoiceActivity";

    /**
     * Request codes for the picker activity; they are distinct from the two network request codes
     * below.
     */
    public static final int REQUEST_NORMAL_INVOICE = 1;
    public static final int REQUEST_PLUS_INVOICE = 2;
    /**
     * Network request codes; networkSuccess uses them to tell which form the default record
     * belongs to.
     */
    private static final int CODE_PLAIN_DEFAULT = 1054;
    private static final int CODE_PLUS_DEFAULT = 1055;

    private View check1Layout, check2Layout, check3Layout;
    private TextView check1, check2, check3;
    private TextView check1TV, check2TV, check3TV;
    private View invoiceLayout1, invoiceLayout;
    private EditText titleET1, contentET1, taxET1, etMailAddress, etVatMailAddress;
    private EditText titleET2, contentET2, openBankET, accountET, taxET2, regPhoneEt, regAddrEt;
    private View bankLayout, accountLayout, taxLayout;
    private TextView selectNormalInvoice, selectPlusInvoice;

    /**
     * The item being edited; its client holds the invoice details that collectInvoice overwrites
     * and that the saved result carries back.
     */
    private CheckResult.CheckItem checkItem;
    /**
     * True until that type's form has been filled once; cleared on first selection, so choosing
     * the row again never reloads over the user's edits.
     */
    private boolean plainInitPending = true;
    private boolean plusInitPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        checkItem = (CheckResult.CheckItem) getIntent().getSerializableExtra("type");
        // A missing item or client is replaced with empty ones, so the page can read and write the
        // client without null checks; the result then carries this fresh item.
        if (checkItem == null) {
            checkItem = new CheckResult.CheckItem();
        }
        if (checkItem.getClient() == null) {
            checkItem.setClient(new CheckResult.Client());
        }
        findViews();
        initView();
    }

    private void findViews() {
        check1Layout = findViewById(R.id.invoice_check_layout1);
        check2Layout = findViewById(R.id.invoice_check_layout2);
        check3Layout = findViewById(R.id.invoice_check_layout3);
        check1 = findViewById(R.id.invoice_check1);
        check2 = findViewById(R.id.invoice_check2);
        check3 = findViewById(R.id.invoice_check3);
        check1TV = findViewById(R.id.invoice_check1_tv);
        check2TV = findViewById(R.id.invoice_check2_tv);
        check3TV = findViewById(R.id.invoice_check3_tv);
        invoiceLayout1 = findViewById(R.id.invoice_title_layout1);
        titleET1 = findViewById(R.id.invoice_title_et1);
        contentET1 = findViewById(R.id.invoice_content_et1);
        taxET1 = findViewById(R.id.normal_taxpayer_number);
        etMailAddress = findViewById(R.id.etMailAddress);
        etVatMailAddress = findViewById(R.id.etVatMailAddress);
        selectNormalInvoice = findViewById(R.id.select_normal_invoice);
        invoiceLayout = findViewById(R.id.invoice_title_layout);
        titleET2 = findViewById(R.id.invoice_title_et);
        contentET2 = findViewById(R.id.invoice_content_et);
        openBankET = findViewById(R.id.invoice_bank_et);
        bankLayout = findViewById(R.id.invoice_op_bank);
        accountET = findViewById(R.id.invoice_bank_account_et);
        accountLayout = findViewById(R.id.invoice_bank_account);
        taxET2 = findViewById(R.id.invoice_tax_et);
        taxLayout = findViewById(R.id.invoice_tax_layout);
        regPhoneEt = findViewById(R.id.reg_phone_et);
        regAddrEt = findViewById(R.id.reg_addr_et);
        selectPlusInvoice = findViewById(R.id.select_plus_invoice);
    }

    private void initView() {
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        check1Layout.setOnClickListener(this);
        check2Layout.setOnClickListener(this);
        check3Layout.setOnClickListener(this);
        // 选中标记与文字同样可点
        check1.setOnClickListener(v -> check1Layout.performClick());
        check1TV.setOnClickListener(v -> check1Layout.performClick());
        check2.setOnClickListener(v -> check2Layout.performClick());
        check2TV.setOnClickListener(v -> check2Layout.performClick());
        check3.setOnClickListener(v -> check3Layout.performClick());
        check3TV.setOnClickListener(v -> check3Layout.performClick());
        selectNormalInvoice.setOnClickListener(this);
        selectPlusInvoice.setOnClickListener(this);

        CheckResult.CommonSet commonSet = checkItem.getCommon_set();
        // Without common settings the points are empty strings, so the labels show their fixed
        // texts with nothing between them.
        String plainPoint = commonSet == null ? "" : commonSet.getPlain_invoice_point();
        String plusPoint = commonSet == null ? "" : commonSet.getAdded_tax_invoice_point();
        check1TV.setText(R.string.buxuyao_m25);
        check2TV.setText(getString(R.string.putongfa_e3o) + plainPoint + getString(R.string.shuidian_aiq));
        check3TV.setText(getString(R.string.zengzhishui_mht) + plusPoint + getString(R.string.shuidian_aiq));

        // 必须开票时不提供“不开发票”
        if (AppConfigFlagsKt.isInvoiceRequired()) {
            check1Layout.setVisibility(View.GONE);
            check1.setVisibility(View.GONE);
            check1TV.setVisibility(View.GONE);
        }
        if (!ConfigHelper.isInvoice()) {
            check2Layout.setVisibility(View.GONE);
            check2.setVisibility(View.GONE);
            check2TV.setVisibility(View.GONE);
        }
        if (!ConfigHelper.isTaxInvoice()) {
            check3Layout.setVisibility(View.GONE);
            check3.setVisibility(View.GONE);
            check3TV.setVisibility(View.GONE);
        }

        // Picks the initial row: the client's current type if that type is enabled, else no
        // invoice when allowed, else plain, else VAT. For example, type "Z" with VAT invoices
        // disabled and invoices optional selects the no-invoice row. performClick runs onClick, so
        // the chosen type's form is also loaded.
        String type = checkItem.getClient().getInvoice_type();
        if ("P".equals(type) && ConfigHelper.isInvoice()) {
            check2Layout.performClick();
        } else if ("Z".equals(type) && ConfigHelper.isTaxInvoice()) {
            check3Layout.performClick();
        } else if (!AppConfigFlagsKt.isInvoiceRequired()) {
            check1Layout.performClick();
        } else if (ConfigHelper.isInvoice()) {
            check2Layout.performClick();
        } else {
            check3Layout.performClick();
        }
    }

    /**
     * 首次选中某类发票时：当前 client 就是该类发票则用它填表，否则取该类的默认开票信息。
     */
    private void loadInvoice(String type) {
        CheckResult.Client client = checkItem.getClient();
        // Reuses the client only when its type matches and its title is non-empty; a different
        // type or a blank title falls through to the server default.
        if (type.equals(client.getInvoice_type()) && !StringUtils.isEmpty(client.getInvoice_title())) {
            // Copies the client's fields into a list bean, so the same fill methods serve saved
            // details, picker results and server defaults.
            MyInvoiceResult.DataBean.ListBean bean = new MyInvoiceResult.DataBean.ListBean();
            bean.setInvoice_title(client.getInvoice_title());
            bean.setInvoice_content(client.getInvoice_content());
            bean.setTaxpayer_number(client.getTaxpayer_number());
            bean.setBank(client.getBank());
            bean.setBank_account(client.getBank_account());
            bean.setRegister_address(client.getRegister_address());
            bean.setRegister_tel(client.getRegister_tel());
            if ("P".equals(type)) {
                fillPlainInfo(bean);
                // The email is set here directly because the fill methods never touch the email
                // fields.
                etMailAddress.setText(client.getInvoice_email());
            } else {
                fillPlusInfo(bean);
                etVatMailAddress.setText(client.getInvoice_email());
            }
        } else {
            requestDefaultInvoice(type);
        }
    }

    private void requestDefaultInvoice(String type) {
        // networkSuccess, networkFailure and networkError each dismiss this loading dialog.
        LoadingDialog.show(this, "");
        Map<String, String> val = new HashMap<>();
        val.put("invoice_type", type);
        // Asks FinanceInfo getOne for the record of this type marked as default; the filters
        // travel as one JSON string in "val".
        val.put("invoice_default", "1");
        val.put("skey", AppUtils.extraStringOne);
        Map<String, String> params = new HashMap<>();
        params.put("c", "FinanceInfo");
        params.put("a", "getOne");
        params.put("val", JsonUtil.mapToJsonString(val));
        // The request code records the type so the reply fills the right form; any type other than
        // "P" maps to the VAT code.
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl,
                "P".equals(type) ? CODE_PLAIN_DEFAULT : CODE_PLUS_DEFAULT, params);
    }

    private void fillPlainInfo(MyInvoiceResult.DataBean.ListBean bean) {
        titleET1.setText(bean.getInvoice_title());
        String content = bean.getInvoice_content();
        // A blank content falls back to a fixed string resource, so the content field is never
        // empty after a fill.
        if (StringUtils.isEmpty(content)) {
            content = getString(R.string.shangpinmingxi_i11);
        }
        contentET1.setText(content);
        taxET1.setText(bean.getTaxpayer_number());
    }

    private void fillPlusInfo(MyInvoiceResult.DataBean.ListBean bean) {
        titleET2.setText(bean.getInvoice_title());
        String content = bean.getInvoice_content();
        // Same fallback as the plain form; here it also matters for saving, which requires content
        // for this type.
        if (StringUtils.isEmpty(content)) {
            content = getString(R.string.shangpinmingxi_i11);
        }
        contentET2.setText(content);
        openBankET.setText(bean.getBank());
        accountET.setText(bean.getBank_account());
        taxET2.setText(bean.getTaxpayer_number());
        regAddrEt.setText(bean.getRegister_address());
        regPhoneEt.setText(bean.getRegister_tel());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.invoice_check_layout1) {
            check1.setSelected(true);
            check2.setSelected(false);
            check3.setSelected(false);
            invoiceLayout.setVisibility(View.GONE);
            invoiceLayout1.setVisibility(View.GONE);
            setPlainFieldsVisible(false);
            setPlusFieldsVisible(false);
        } else if (id == R.id.invoice_check_layout2) {
            // Loads only on the first selection of this type; later toggles keep whatever the user
            // typed.
            if (plainInitPending) {
                plainInitPending = false;
                loadInvoice("P");
            }
            check1.setSelected(false);
            check2.setSelected(true);
            check3.setSelected(false);
            // Shows the plain container and fields and hides the VAT ones; the third row mirrors
            // this pairing.
            invoiceLayout1.setVisibility(View.VISIBLE);
            invoiceLayout.setVisibility(View.GONE);
            setPlusFieldsVisible(false);
            setPlainFieldsVisible(true);
        } else if (id == R.id.invoice_check_layout3) {
            if (plusInitPending) {
                plusInitPending = false;
                loadInvoice("Z");
            }
            check1.setSelected(false);
            check2.setSelected(false);
            check3.setSelected(true);
            invoiceLayout.setVisibility(View.VISIBLE);
            invoiceLayout1.setVisibility(View.GONE);
            setPlainFieldsVisible(false);
            setPlusFieldsVisible(true);
        } else if (id == R.id.select_normal_invoice) {
            Intent intent = new Intent(this, ClientMyInvoiceActivity.class);
            intent.putExtra("invoice_type", "P");
            // The choice comes back in onActivityResult under REQUEST_NORMAL_INVOICE and fills the
            // plain form.
            AppUtils.startActivityForResultWithAnim(intent, this, REQUEST_NORMAL_INVOICE);
        } else if (id == R.id.select_plus_invoice) {
            Intent intent = new Intent(this, ClientMyInvoiceActivity.class);
            intent.putExtra("invoice_type", "Z");
            AppUtils.startActivityForResultWithAnim(intent, this, REQUEST_PLUS_INVOICE);
        } else if (id == R.id.tv_save) {
            // On invalid input nothing further is written back and the page stays open.
            if (!collectInvoice()) {
                ToastUtils.showToast(this, getString(R.string.qingwanshan_unc));
                return;
            }
            Intent data = new Intent();
            data.putExtra("checkItem", checkItem);
            // Returns with the order page's own code instead of RESULT_OK; leaving through ib_back
            // finishes without setting any result.
            setResult(ConfirmOrderActivity.CODE_INVOICE, data);
            finish();
        }
    }

    /**
     * Switches each plain-form field one by one, as well as its container, including the picker
     * link.
     */
    private void setPlainFieldsVisible(boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;
        titleET1.setVisibility(v);
        contentET1.setVisibility(v);
        taxET1.setVisibility(v);
        etMailAddress.setVisibility(v);
        selectNormalInvoice.setVisibility(v);
    }

    private void setPlusFieldsVisible(boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;
        titleET2.setVisibility(v);
        contentET2.setVisibility(v);
        openBankET.setVisibility(v);
        accountET.setVisibility(v);
        taxET2.setVisibility(v);
        regPhoneEt.setVisibility(v);
        regAddrEt.setVisibility(v);
        etVatMailAddress.setVisibility(v);
        bankLayout.setVisibility(v);
        accountLayout.setVisibility(v);
        taxLayout.setVisibility(v);
        selectPlusInvoice.setVisibility(v);
    }

    /**
     * 把所选发票写入 client；必填项为空时返回 false。
     */
    private boolean collectInvoice() {
        CheckResult.Client client = checkItem.getClient();
        String type;
        // The selection is read from the check marks' selected state set in onClick, not from
        // which fields are visible.
        if (check2.isSelected()) {
            // Only the title is required for a plain invoice; content, taxpayer number and email
            // may be blank.
            if (StringUtils.isEmpty(text(titleET1))) {
                return false;
            }
            type = "P";
            client.setInvoice_title(text(titleET1));
            client.setInvoice_content(text(contentET1));
            client.setTaxpayer_number(text(taxET1));
            client.setInvoice_email(text(etMailAddress));
            // Clears the VAT-only fields, so switching from VAT to plain leaves no stale bank or
            // register data in the client.
            client.setBank(null);
            client.setBank_account(null);
            client.setRegister_address(null);
            client.setRegister_tel(null);
        } else if (check3.isSelected()) {
            // Every VAT field except the email must be non-empty; for example, a missing register
            // phone alone blocks the save.
            if (StringUtils.isEmpty(text(titleET2)) || StringUtils.isEmpty(text(contentET2))
                    || StringUtils.isEmpty(text(openBankET)) || StringUtils.isEmpty(text(accountET))
                    || StringUtils.isEmpty(text(taxET2)) || StringUtils.isEmpty(text(regPhoneEt))
                    || StringUtils.isEmpty(text(regAddrEt))) {
                return false;
            }
            type = "Z";
            client.setInvoice_title(text(titleET2));
            client.setInvoice_content(text(contentET2));
            client.setBank(text(openBankET));
            client.setBank_account(text(accountET));
            client.setTaxpayer_number(text(taxET2));
            client.setRegister_tel(text(regPhoneEt));
            client.setRegister_address(text(regAddrEt));
            client.setInvoice_email(text(etVatMailAddress));
        } else {
            // When neither row 2 nor row 3 is selected, the type is "F" and the client's other
            // invoice fields are left untouched.
            type = "F";
        }
        client.setInvoice_type(type);
        // Exactly one of the three flags ends up true, matching the type just written.
        checkItem.setNomalInvoice("P".equals(type));
        checkItem.setAddInvoice("Z".equals(type));
        checkItem.setEmptyInvoice("F".equals(type));
        return true;
    }

    private static String text(EditText et) {
        // Trimmed, so input of only whitespace counts as empty in the required-field checks.
        return et.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves both forms unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        MyInvoiceResult.DataBean.ListBean bean =
                (MyInvoiceResult.DataBean.ListBean) data.getSerializableExtra("invoice_info");
        if (bean == null) {
            return;
        }
        // A picked record fills only its own form and does not change the email fields.
        if (requestCode == REQUEST_NORMAL_INVOICE) {
            fillPlainInfo(bean);
        } else if (requestCode == REQUEST_PLUS_INVOICE) {
            fillPlusInfo(bean);
        }
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        MyInvoiceResult.DataBean.ListBean bean;
        try {
            // Expects the reply's "data" object to be the record; a JSON error is printed and the
            // form stays as it was.
            JSONObject json = new JSONObject(result.toString());
            bean = JsonUtil.parseObject(json.getJSONObject("data").toString(),
                    MyInvoiceResult.DataBean.ListBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // A null parse result leaves the form as it was.
        if (bean == null) {
            return;
        }
        if (requestCode == CODE_PLAIN_DEFAULT) {
            fillPlainInfo(bean);
        } else if (requestCode == CODE_PLUS_DEFAULT) {
            fillPlusInfo(bean);
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        LoadingDialog.dismiss();
    }

    @Override
    public void networkError(int requestCode, Object data, Exception e) {
        LoadingDialog.dismiss();
        NetworkCallbackHelper.networkError(this, requestCode, data, e);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Left entirely to the shared helper.
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking; the start and resume here pair with the end and pause in
        // onPause under the same page name.
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }
}
