/*
 * Edits the invoice of an existing order and sends it to the server. onCreate wires the clicks and
 * calls fill with the order's current invoice. fill writes the fields of one invoice kind and
 * clicks that kind's radio row, which goes through onClick to select, the single place that sets
 * which radio is checked and which panels show. The checked radio is the only record of the chosen
 * kind: save reads it back, checks the required fields and posts the invoice. Picks from
 * MMyInvoiceActivity return through onActivityResult into the same fill.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.MyInvoiceResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import network.NetworkCallback;
import network.NetworkCallbackHelper;
import prefs.ToastUtils;
import rs.dhb.manager.order.model.MOrderDetailResult;
import util.StringUtils;

/**
 * 修改订单发票: 不开发票 / 普通发票 / 增值税专用发票.
 * Extras: "data" (the order's invoice), "order_id" and "client_id". Saved invoices of the client can
 * be picked from MMyInvoiceActivity. A successful save returns RESULT_OK. The views are bound by
 * the tree's MInvoiceEditActivity_ViewBinding.
 */
public class MInvoiceEditActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

    /**
     * Request codes for the two invoice pickers; the kind of a picked invoice is derived from
     * which code comes back.
     */
    private static final int REQUEST_NORMAL_INVOICE = 1;
    private static final int REQUEST_PLUS_INVOICE = 2;
    /**
     * Request code for the network save, matched in networkSuccess. It is handed to the network
     * layer, not to startActivityForResult, so it does not mix with the pickers' codes.
     */
    private static final int REQUEST_SAVE = 1060;

    /**
     * check1 to check3 are the radio marks for no invoice, normal invoice and VAT invoice, and
     * their selected state is what save reads.
     */
    TextView check1;
    TextView check2;
    TextView check3;
    TextView check1TV;
    TextView check2TV;
    TextView check3TV;
    TextView selectNormalInvoice;
    TextView selectPlusInvoice;
    LinearLayout invoiceLayout;
    LinearLayout invoiceLayout1;
    TextView invoiceHit;
    /**
     * The editors ending in 1 belong to the normal invoice, and those ending in 2, together with
     * bank, account, register phone, address and VAT email, belong to the VAT invoice. Because the
     * two sets are separate, switching kinds keeps what was typed in each.
     */
    ClearEditText titleET1;
    ClearEditText contentET1;
    ClearEditText titleET2;
    ClearEditText contentET2;
    RelativeLayout bankLayout;
    ClearEditText openBankET;
    RelativeLayout accountLayout;
    ClearEditText accountET;
    RelativeLayout taxLayout;
    ClearEditText taxET1;
    ClearEditText taxET2;
    RelativeLayout check1Layout;
    RelativeLayout check2Layout;
    RelativeLayout check3Layout;
    RelativeLayout regPhoneLayout;
    RelativeLayout regAddrLayout;
    TextView titleTV;
    TextView contentTV;
    TextView bankTV;
    TextView accountTV;
    TextView taxIDTV;
    TextView regAddrTV;
    TextView regPhoneTV;
    ClearEditText mRegPhoneEt;
    ClearEditText mRegAddrEt;
    TextView tvTitle;
    TextView btn2;
    ImageButton backbtn;
    ClearEditText etMailAddress;
    ClearEditText etVatMailAddress;

    /**
     * Both values come from the intent and are sent with the save; clientId is also passed on to
     * the invoice picker.
     */
    private String orderId;
    private String clientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("order_id");
        clientId = getIntent().getStringExtra("client_id");
        tvTitle.setText("修改发票");
        btn2.setText("保存");
        btn2.setVisibility(View.VISIBLE);
        btn2.setOnClickListener(this);
        backbtn.setOnClickListener(this);
        check1Layout.setOnClickListener(this);
        check2Layout.setOnClickListener(this);
        check3Layout.setOnClickListener(this);
        selectNormalInvoice.setOnClickListener(this);
        selectPlusInvoice.setOnClickListener(this);

        MOrderDetailResult.MInvoiceInfo info = (MOrderDetailResult.MInvoiceInfo) getIntent().getSerializableExtra("data");
        // With no invoice in the intent, the screen starts on no invoice.
        if (info != null) {
            fill(info.getInvoice_type(), info.getInvoice_title(), info.getInvoice_content(), info.getTaxpayer_number(),
                    info.getBank(), info.getBank_account(), info.getRegister_tel(), info.getRegister_address(),
                    info.getInvoice_email());
        } else {
            check1Layout.performClick();
        }
    }

    /**
     * Fills only the editors of the given kind, then clicks that kind's row so the radios and
     * panels follow. "P" is a normal invoice and "Z" a VAT invoice; any other value, null
     * included, selects no invoice without touching the editors. The other kind's editors keep
     * their text.
     */
    private void fill(String type, String title, String content, String taxNumber, String bank, String account,
                      String regTel, String regAddress, String email) {
        if ("P".equals(type)) {
            titleET1.setText(title);
            contentET1.setText(content);
            taxET1.setText(taxNumber);
            etMailAddress.setText(email);
            check2Layout.performClick();
        } else if ("Z".equals(type)) {
            titleET2.setText(title);
            contentET2.setText(content);
            taxET2.setText(taxNumber);
            openBankET.setText(bank);
            accountET.setText(account);
            mRegPhoneEt.setText(regTel);
            mRegAddrEt.setText(regAddress);
            etVatMailAddress.setText(email);
            check3Layout.performClick();
        } else {
            check1Layout.performClick();
        }
    }

    /**
     * which is 1, 2 or 3 for none, normal or VAT; any other number clears every radio and hides
     * every panel. For example, select(2) checks check2, shows invoiceLayout1 and the normal
     * picker, and hides all the VAT rows.
     */
    private void select(int which) {
        check1.setSelected(which == 1);
        check2.setSelected(which == 2);
        check3.setSelected(which == 3);
        invoiceLayout1.setVisibility(which == 2 ? View.VISIBLE : View.GONE);
        invoiceLayout.setVisibility(which == 3 ? View.VISIBLE : View.GONE);
        selectNormalInvoice.setVisibility(which == 2 ? View.VISIBLE : View.GONE);
        selectPlusInvoice.setVisibility(which == 3 ? View.VISIBLE : View.GONE);
        bankLayout.setVisibility(which == 3 ? View.VISIBLE : View.GONE);
        accountLayout.setVisibility(which == 3 ? View.VISIBLE : View.GONE);
        taxLayout.setVisibility(which == 3 ? View.VISIBLE : View.GONE);
        regPhoneLayout.setVisibility(which == 3 ? View.VISIBLE : View.GONE);
        regAddrLayout.setVisibility(which == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.rs.bhjkyy.com.R.id.ibtn_back) {
            finish();
        } else if (id == R.id.invoice_check_layout1) {
            select(1);
        } else if (id == R.id.invoice_check_layout2) {
            select(2);
        } else if (id == R.id.invoice_check_layout3) {
            select(3);
        } else if (id == R.id.select_normal_invoice) {
            openMyInvoices("P", REQUEST_NORMAL_INVOICE);
        } else if (id == R.id.select_plus_invoice) {
            openMyInvoices("Z", REQUEST_PLUS_INVOICE);
        } else if (id == R.id.home_right2) {
            save();
        }
    }

    /**
     * Opens the saved-invoice list for one kind and this client; the answer arrives in
     * onActivityResult under requestCode.
     */
    private void openMyInvoices(String type, int requestCode) {
        Intent intent = new Intent(this, MMyInvoiceActivity.class);
        intent.putExtra("invoice_type", type);
        intent.putExtra("client_id", clientId);
        AppUtils.startActivityForResultWithAnim(intent, this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no intent or no invoice_info, leaves the form as
        // it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        MyInvoiceResult.DataBean.ListBean bean =
                (MyInvoiceResult.DataBean.ListBean) data.getSerializableExtra("invoice_info");
        if (bean == null) {
            return;
        }
        // Any code other than REQUEST_NORMAL_INVOICE counts as VAT, so a pick under code 2 fills
        // the VAT editors and selects check3.
        String type = requestCode == REQUEST_NORMAL_INVOICE ? "P" : "Z";
        fill(type, bean.getInvoice_title(), bean.getInvoice_content(), bean.getTaxpayer_number(), bean.getBank(),
                bean.getBank_account(), bean.getRegister_tel(), bean.getRegister_address(), bean.getInvoice_email());
    }

    /**
     * 普通发票须填抬头; 增值税发票的各项都须填写
     */
    private void save() {
        // The kind is read from the radios: check2 gives "P", check3 gives "Z", and neither gives
        // "F" with no other fields.
        Map<String, String> invoice = new HashMap<>();
        if (check2.isSelected()) {
            // Normal invoice: only the title is required, and content, tax number and email are
            // sent even when empty.
            if (StringUtils.isEmpty(titleET1.getText().toString())) {
                ToastUtils.showToast(this, "请填写发票抬头");
                return;
            }
            invoice.put("invoice_type", "P");
            invoice.put("invoice_title", titleET1.getText().toString());
            invoice.put("invoice_content", contentET1.getText().toString());
            invoice.put("taxpayer_number", taxET1.getText().toString());
            invoice.put("invoice_email", etMailAddress.getText().toString());
        } else if (check3.isSelected()) {
            // VAT invoice: all seven of these must be filled, or one toast shows and no request is
            // made; an empty bank account, for example, stops the save. The email is optional.
            ClearEditText[] required = {titleET2, contentET2, openBankET, accountET, taxET2, mRegPhoneEt, mRegAddrEt};
            for (ClearEditText et : required) {
                if (StringUtils.isEmpty(et.getText().toString())) {
                    ToastUtils.showToast(this, "请完善发票信息");
                    return;
                }
            }
            invoice.put("invoice_type", "Z");
            invoice.put("invoice_title", titleET2.getText().toString());
            invoice.put("invoice_content", contentET2.getText().toString());
            invoice.put("bank", openBankET.getText().toString());
            invoice.put("bank_account", accountET.getText().toString());
            invoice.put("taxpayer_number", taxET2.getText().toString());
            invoice.put("register_tel", mRegPhoneEt.getText().toString());
            invoice.put("register_address", mRegAddrEt.getText().toString());
            invoice.put("invoice_email", etVatMailAddress.getText().toString());
        } else {
            invoice.put("invoice_type", "F");
        }
        // The dialog is shown only after validation passes, so a failed check leaves no dialog
        // open; every network callback dismisses it.
        LoadingDialog.show(this, "");
        // The invoice map is nested inside val, and val is sent as one JSON string alongside the
        // controller and action names in c and a.
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.extraStringTwo);
        val.put("orders_id", orderId);
        val.put("client_id", clientId);
        val.put("invoice", invoice);
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "updateInvoice");
        params.put("val", JsonUtil.toJson(val));
        ZenviDexNet.doPostWithHandleError(this, this, C.BaseUrl, REQUEST_SAVE, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        LoadingDialog.dismiss();
        if (requestCode == REQUEST_SAVE) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        LoadingDialog.dismiss();
        NetworkCallbackHelper.networkFailure(this, requestCode, result);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        LoadingDialog.dismiss();
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }
}
