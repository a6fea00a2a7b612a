/*
 * Builds an invoice form in code, fills it from an invoice passed in, and posts it as JSON.
 * onCreate reads the extras, settles the invoice type, creates every field through field, hides
 * the bank and registration fields unless the type is Z, and places the page inside the subclass
 * layout. save checks that the title is filled, gathers the values and sends one request. The
 * loading dialog it shows is dismissed in both network callbacks. Only a success for REQ_SAVE
 * closes the screen with RESULT_OK, so after a failure the form stays open for another try.
 */
package com.rs.dhb.me.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.MyInvoiceResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.CommonInputItemView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;
import prefs.ToastUtils;

/**
 * 开票信息（新增 / 修改）：the invoice's title, taxpayer number and content, and for a VAT invoice
 * ("invoice_type" Z) the bank, account, registered address and phone. 保存 sends it
 * (FinanceInfo addOne / editOne) and ends with RESULT_OK. Extras: "invoice_info" (the invoice to
 * edit), "invoice_type", "client_id", "from" ("client" uses the client's skey).
 * The subclass gives the layout the page goes into.
 */
public abstract class CompanyInfoActivity extends DHBActivity implements NetworkCallback {

    /**
     * The request code handed to the network call and matched in networkSuccess.
     */
    private static final int REQ_SAVE = 1054;

    /**
     * Null means add mode. This choice sets the page title, the addOne or editOne action, and
     * whether invoice_id is sent.
     */
    private MyInvoiceResult.DataBean.ListBean invoice;
    private String invoiceType;
    private EditText titleEt, taxEt, contentEt, bankEt, accountEt, addressEt, telEt;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        invoice = (MyInvoiceResult.DataBean.ListBean) getIntent().getSerializableExtra("invoice_info");
        // When editing, the invoice's own type wins over the "invoice_type" extra. With neither
        // present the type falls back to P.
        invoiceType = invoice != null ? invoice.getInvoice_type() : getIntent().getStringExtra("invoice_type");
        if (invoiceType == null) {
            invoiceType = "P";
        }
        SimplePage page = new SimplePage(this, invoice == null ? "新增开票信息" : "修改开票信息");
        page.rightView.setText("保存");
        page.rightView.setOnClickListener(v -> save());

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        titleEt = field(form, "发票抬头", invoice == null ? null : invoice.getInvoice_title());
        taxEt = field(form, "纳税人识别号", invoice == null ? null : invoice.getTaxpayer_number());
        contentEt = field(form, "发票内容", invoice == null ? null : invoice.getInvoice_content());
        // All four VAT fields are always created and only hidden, so the EditText references are
        // never null; save reads them only for type Z.
        boolean vat = "Z".equals(invoiceType);
        bankEt = field(form, "开户银行", invoice == null ? null : invoice.getBank());
        accountEt = field(form, "银行账号", invoice == null ? null : invoice.getBank_account());
        addressEt = field(form, "注册地址", invoice == null ? null : invoice.getRegister_address());
        telEt = field(form, "注册电话", invoice == null ? null : invoice.getRegister_tel());
        // The field's direct parent view is hidden or shown, so the label goes with the input.
        for (EditText vatField : new EditText[]{bankEt, accountEt, addressEt, telEt}) {
            ((View) vatField.getParent()).setVisibility(vat ? View.VISIBLE : View.GONE);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        page.content.addView(scroll);

        // The subclass layout is inflated without a parent. If its root is a ViewGroup the page is
        // added to it full size; otherwise the inflated view is dropped and the page alone becomes
        // the content.
        View layout = getLayoutInflater().inflate(getLayoutId(), null);
        if (layout instanceof ViewGroup) {
            ((ViewGroup) layout).addView(page.root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(layout);
        } else {
            setContentView(page.root);
        }
    }

    /**
     * Adds a 50dp-high input row with a 1px top margin as a divider and a "请输入…" hint. It prefills
     * only non-null values and returns the row's EditText for save to read.
     */
    private EditText field(LinearLayout form, String label, String value) {
        CommonInputItemView item = new CommonInputItemView(this);
        item.setLabel(label);
        item.getRightEt().setHint("请输入" + label);
        if (value != null) {
            item.getRightEt().setText(value);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SimplePage.dp(this, 50));
        lp.topMargin = 1;
        form.addView(item, lp);
        return item.getRightEt();
    }

    private void save() {
        String title = titleEt.getText().toString().trim();
        // Only the title is required; the other fields may be sent as empty strings.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(this, "请输入发票抬头");
            return;
        }
        Map<String, String> val = new HashMap<>();
        boolean client = "client".equals(getIntent().getStringExtra("from"));
        // A "from" of "client" picks AppUtils.extraStringOne as skey; any other value, including
        // none, picks extraStringTwo.
        val.put("skey", client ? AppUtils.extraStringOne : AppUtils.extraStringTwo);
        val.put("client_id", getIntent().getStringExtra("client_id"));
        val.put("invoice_type", invoiceType);
        val.put("invoice_title", title);
        val.put("taxpayer_number", taxEt.getText().toString().trim());
        val.put("invoice_content", contentEt.getText().toString().trim());
        // For type P the bank and registration keys are left out of val entirely, not sent empty.
        if ("Z".equals(invoiceType)) {
            val.put("bank", bankEt.getText().toString().trim());
            val.put("bank_account", accountEt.getText().toString().trim());
            val.put("register_address", addressEt.getText().toString().trim());
            val.put("register_tel", telEt.getText().toString().trim());
        }
        if (invoice != null) {
            val.put("invoice_id", invoice.getInvoice_id());
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "FinanceInfo");
        params.put("a", invoice == null ? "addOne" : "editOne");
        // The invoice values travel as one JSON string under "val", next to the controller "c" and
        // action "a" parameters.
        params.put("val", JsonUtil.mapToJsonString(val));
        LoadingDialog.show(this, "");
        ZenviDexNet.doPostWithHandleError(this, this, C.BaseUrl, REQ_SAVE, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        if (requestCode == REQ_SAVE) {
            ToastUtils.showToast(this, "保存成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        LoadingDialog.dismiss();
    }
}
