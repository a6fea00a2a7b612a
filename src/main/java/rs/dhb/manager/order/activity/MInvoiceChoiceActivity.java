/*
 * Lets a manager choose how an order is invoiced: no invoice ("F"), a plain invoice ("P") or a VAT
 * special invoice ("Z"). onCreate reads the order's current invoice map and client id from the
 * Intent. initView hides any type that the global system settings disable, then preselects the
 * type stored under "invoicetype" by simulating a click. Selecting a type fills its form once,
 * either from the passed map or from the client's default invoice fetched from the server, whose
 * callback picks the form by request code. Save checks the required fields, writes them into the
 * same map and returns it with result code 5.
 */
package rs.dhb.manager.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.MyInvoiceResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.alibaba.fastjson.JSON;
import com.rs.dhb.base.app.AppUtils;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import util.StringUtils;

/**
 * 选择发票页面
 */
public class MInvoiceChoiceActivity extends DHBActivity implements View.OnClickListener {

    private final static String TAG = "MInvoiceChoiceActivity";

    /**
     * Request codes for MMyInvoiceActivity; onActivityResult uses them to decide which form the
     * chosen invoice fills.
     */
    public static final int REQUEST_NORMAL_INVOICE = 1;
    public static final int REQUEST_PLUS_INVOICE = 2;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    //不开票
    @BindView(R.id.invoice_check_layout1)
    RelativeLayout check1Layout;
    @BindView(R.id.invoice_check1_tv)
    TextView check1TV;
    @BindView(R.id.invoice_check1)
    TextView check1;
    //普通发票
    @BindView(R.id.invoice_check_layout2)
    RelativeLayout check2Layout;
    @BindView(R.id.invoice_check2)
    TextView check2;
    @BindView(R.id.invoice_check2_tv)
    TextView check2TV;
    //增值税发票
    @BindView(R.id.invoice_check_layout3)
    RelativeLayout check3Layout;
    @BindView(R.id.invoice_check3)
    TextView check3;
    @BindView(R.id.invoice_check3_tv)
    TextView check3TV;
    //普通发票
    @BindView(R.id.invoice_title_layout1)
    LinearLayout invoiceLayout1;
    @BindView(R.id.invoice_title_et1)
    ClearEditText titleET1;
    @BindView(R.id.invoice_content_et1)
    ClearEditText contentET1;
    @BindView(R.id.normal_taxpayer_number)
    ClearEditText taxET1;
    @BindView(R.id.etMailAddress)
    ClearEditText etMailAddress;
    @BindView(R.id.etVatMailAddress)
    ClearEditText etVatMailAddress;
    @BindView(R.id.select_normal_invoice)
    TextView selectNormalInvoice;

    //增值税发票
    @BindView(R.id.invoice_title_layout)
    LinearLayout invoiceLayout;
    @BindView(R.id.invoice_title_et)
    ClearEditText titleET2;
    @BindView(R.id.invoice_content_et)
    ClearEditText contentET2;
    @BindView(R.id.invoice_bank_et)
    ClearEditText openBankET;
    @BindView(R.id.invoice_bank_tv)
    TextView bankTV;
    @BindView(R.id.invoice_op_bank)
    RelativeLayout bankLayout;
    @BindView(R.id.invoice_bank_account_et)
    ClearEditText accountET;
    @BindView(R.id.invoice_bank_account_tv)
    TextView accountTV;
    @BindView(R.id.invoice_bank_account)
    RelativeLayout accountLayout;
    @BindView(R.id.invoice_tax_et)
    ClearEditText taxET2;
    @BindView(R.id.invoice_tax_tv)
    TextView taxIDTV;
    @BindView(R.id.invoice_tax_layout)
    RelativeLayout taxLayout;
    @BindView(R.id.reg_phone_et)
    ClearEditText mRegPhoneEt;
    @BindView(R.id.reg_addr_et)
    ClearEditText mRegAddrEt;
    @BindView(R.id.select_plus_invoice)
    TextView selectPlusInvoice;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * Assigned in initView only when MHomeActivity.systemInfo exists; collectInvoiceParams reads
     * its tax points.
     */
    private ManagerSystemInfoResult.OrderSet orderSet;
    /**
     * The map received as the "invoiceParam" extra; collectInvoiceParams writes into this same
     * instance and returns it to the caller.
     */
    private HashMap<String, String> invoiceParams;
    private String clientId;
    @BindView(R.id.line)
    RelativeLayout line;
    @BindView(com.lihang.R.id.line1)
    RelativeLayout line1;

    /**
     * Receives the default-invoice responses started by requestInvoiceInfo.
     */
    private NetworkCallback netCallback = new NetworkCallback() {

        @Override
        public void networkError(int what, Object object, Exception exception) {
            NetworkCallbackHelper.networkError(this,what,object,exception);
        }

        @Override
        public void networkFailure(int what, Object object) {

        }

        @Override
        public void networkSuccess(int what, Object object) {
            // The response's "data" object is turned into a single invoice bean; if the JSON
            // cannot be read, the method returns and neither form changes.
            MyInvoiceResult.DataBean.ListBean payload = null;
            try {
                JSONObject json = new JSONObject(object.toString());
                String data = json.getJSONObject("data").toString();
                payload = JsonUtil.parseObject(data, MyInvoiceResult.DataBean.ListBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // "what" is the flag chosen in requestInvoiceInfo: 1054 for a plain request, 1055 for
            // a VAT request.
            switch (what) {
                case 1054:
                    applyPlainInfo(MInvoiceChoiceActivity.this, payload);
                    break;
                case 1055:
                    applyPlusInfo(MInvoiceChoiceActivity.this, payload);
                    break;
            }
        }

        @Override
        public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
            NetworkCallbackHelper.permissionDenied(this,response,requestCode,code,message);
        }
    };

    /**
     * Reads the global system settings directly, so MHomeActivity.systemInfo must be non-null. The
     * VAT type counts as disabled when its flag is null, "F" or empty; any other value leaves it
     * enabled.
     */
    public static boolean isAddedTaxInvoiceDisabled() {
        ManagerSystemInfoResult.OrderSet orderSet = MHomeActivity.systemInfo.getOrder_set();
        return orderSet.getAdded_tax_invoice() == null
                || orderSet.getAdded_tax_invoice().equals("F")
                || orderSet.getAdded_tax_invoice().equals("");
    }

    /**
     * Same rule as isAddedTaxInvoiceDisabled, applied to the plain-invoice flag.
     */
    public static boolean isPlainInvoiceDisabled() {
        ManagerSystemInfoResult.OrderSet orderSet = MHomeActivity.systemInfo.getOrder_set();
        return orderSet.getPlain_invoice() == null
                || orderSet.getPlain_invoice().equals("F")
                || orderSet.getPlain_invoice().equals("");
    }

    /**
     * Static forwarders that pass the parsed bean to the activity's private fill methods.
     */
    static void applyPlainInfo(MInvoiceChoiceActivity that, MyInvoiceResult.DataBean.ListBean invoice) {
        that.fillPlainInfo(invoice);
    }

    static void applyPlusInfo(MInvoiceChoiceActivity that, MyInvoiceResult.DataBean.ListBean info) {
        that.fillPlusInfo(info);
    }

    /**
     * Stays true until the plain type is first selected, so the plain form is prefilled only once
     * per screen.
     */
    protected boolean plainInitPending = true;

    /**
     * Shows a loading dialog and asks the server for the client's default invoice
     * ("invoice_default" = "1") of the given type. The inner request is sent as JSON under "val",
     * with controller "FinanceInfo" and action "getOne".
     */
    private void requestInvoiceInfo(String type) {
        LoadingDialog.show(context, "");

        Map<String, String> request = new HashMap<>();
        request.put("invoice_type", type);
        request.put("invoice_default", "1");
        request.put("client_id", clientId);
        request.put("skey", AppUtils.extraStringTwo);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("c", "FinanceInfo");
        params.put("a", "getOne");
        params.put("val", JsonUtil.mapToJsonString(request));

        // "P" maps to 1054 and every other type to 1055, matching the cases in
        // netCallback.networkSuccess.
        int flag = "P".equals(type) ? 1054 : 1055;
        ZenviDexNet.doPostWithHandleError(this, netCallback, C.BaseUrl, flag, params);
    }

    /**
     * Once-only flag for the VAT form, the counterpart of plainInitPending.
     */
    protected boolean plusInitPending = true;

    /**
     * Serializes the string map to JSON and parses it back as an invoice bean, so the map's keys
     * become the JSON field names. Returns null if either step throws.
     */
    protected MyInvoiceResult.DataBean.ListBean toListBean(HashMap<String, String> params) {
        MyInvoiceResult.DataBean.ListBean ret = null;
        try {
            String json = JSON.toJSONString(params);
            ret = JsonUtil.parseObject(json, MyInvoiceResult.DataBean.ListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * True only when "invoicetype" is "Z". A null map or a missing key throws inside the try, and
     * the method then returns false.
     */
    public boolean isPlusInvoice(HashMap<String, String> params) {
        try {
            String type = params.get("invoicetype");
            return type.equals("Z");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same check as isPlusInvoice, for "P".
     */
    public boolean isPlainInvoice(HashMap<String, String> params) {
        try {
            String type = params.get("invoicetype");
            return type.equals("P");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs only on the first VAT selection. If the passed map does not describe a VAT invoice, or
     * its bean is empty, the client's default VAT invoice is requested; otherwise the form is
     * filled from the map.
     */
    protected void loadPlusInvoice(HashMap<String, String> params) {
        if (plusInitPending) {
            MyInvoiceResult.DataBean.ListBean listBean = toListBean(params);
            // The type test comes first, so isEmpty is only reached when the map's type is "Z".
            if (!isPlusInvoice(params) || listBean.isEmpty()) {
                requestInvoiceInfo("Z");
            } else {
                fillPlusInfo(listBean);
            }
            // XOR with true flips the flag, and since this runs only while it is true, the result
            // is always false.
            plusInitPending ^= true;
        }

    }

    /**
     * Plain-invoice counterpart of loadPlusInvoice, requesting type "P" when the map cannot be
     * used.
     */
    protected void loadPlainInvoice(HashMap<String, String> params) {
        if (plainInitPending) {
            MyInvoiceResult.DataBean.ListBean listBean = toListBean(params);
            if (!isPlainInvoice(params) || listBean.isEmpty()) {
                requestInvoiceInfo("P");
            } else {
                fillPlainInfo(listBean);
            }
            plainInitPending ^= true;
        }
    }

    /**
     * Handles the invoice picked in MMyInvoiceActivity (the "invoice_info" extra). The chosen bean
     * overwrites the matching form, and the once-only flags are left as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            MyInvoiceResult.DataBean.ListBean listBean = (MyInvoiceResult.DataBean.ListBean) data.getSerializableExtra("invoice_info");
            if (REQUEST_NORMAL_INVOICE == requestCode) {
                fillPlainInfo(listBean);
            } else if (REQUEST_PLUS_INVOICE == requestCode) {
                fillPlusInfo(listBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // Choosing no invoice hides both forms and both "select saved invoice" buttons.
            case R.id.invoice_check_layout1:// 不开发票
                check1.setSelected(true);
                check2.setSelected(false);
                check3.setSelected(false);
                invoiceLayout.setVisibility(View.GONE);
                invoiceLayout1.setVisibility(View.GONE);
                selectNormalInvoice.setVisibility(View.GONE);
                selectPlusInvoice.setVisibility(View.GONE);
                break;
            case R.id.invoice_check_layout2:// 普通发票
                // Loading happens before the form is shown, so the first selection triggers the
                // one-time prefill or server fetch.
                loadPlainInvoice(invoiceParams);
                check1.setSelected(false);
                check2.setSelected(true);
                check3.setSelected(false);
                selectNormalInvoice.setVisibility(View.VISIBLE);
                selectPlusInvoice.setVisibility(View.GONE);
                invoiceLayout1.setVisibility(View.VISIBLE);
                invoiceLayout.setVisibility(View.GONE);
                // The bank, account and tax rows belong to the VAT section, so they are hidden for
                // plain invoices.
                bankLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.GONE);
                taxLayout.setVisibility(View.GONE);
                break;
            case R.id.invoice_check_layout3:// 增值税专用发票
                // Loads the VAT form once, then shows the VAT section, including its bank, account
                // and tax rows.
                loadPlusInvoice(invoiceParams);
                check1.setSelected(false);
                check2.setSelected(false);
                check3.setSelected(true);
                selectPlusInvoice.setVisibility(View.VISIBLE);
                selectNormalInvoice.setVisibility(View.GONE);
                invoiceLayout.setVisibility(View.VISIBLE);
                invoiceLayout1.setVisibility(View.GONE);
                bankLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                taxLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.select_normal_invoice:
                // Opens the saved-invoice list limited to plain invoices of this client; the
                // choice returns through onActivityResult with REQUEST_NORMAL_INVOICE.
                Intent commonInvoiceActivity = new Intent(this, MMyInvoiceActivity.class);
                commonInvoiceActivity.putExtra("invoice_type", "P");
                commonInvoiceActivity.putExtra("client_id", clientId);
                AppUtils.startActivityForResultWithAnim(commonInvoiceActivity, this, REQUEST_NORMAL_INVOICE);
                break;
            case R.id.select_plus_invoice:
                // Same as the plain case but for type "Z", returning under REQUEST_PLUS_INVOICE.
                Intent vatInvoiceActivity = new Intent(this, MMyInvoiceActivity.class);
                vatInvoiceActivity.putExtra("invoice_type", "Z");
                vatInvoiceActivity.putExtra("client_id", clientId);
                AppUtils.startActivityForResultWithAnim(vatInvoiceActivity, this, REQUEST_PLUS_INVOICE);
                break;
            case R.id.tv_save:
                // A null result means a required field of the selected type is blank, so a toast
                // is shown and the screen stays open.
                HashMap<String, String> invoice = collectInvoiceParams();
                if (invoice == null) {
                    ToastUtils.showToast(this, getString(R.string.qingwanshan_unc));
                    return;
                }

                Intent data = new Intent();
                data.putExtra("invoiceParam", invoice);
                // Returns result code 5, not RESULT_OK, under the same "invoiceParam" key used for
                // input, so the caller must test for 5.
                setResult(5, data);
                finish();
                break;
        }
    }

    /**
     * Chooses its branch from the selection state of the check views. The final branch handles VAT
     * and is also taken when neither "no invoice" nor "plain" is selected. Values are written into
     * invoiceParams in place, and the method returns that same map or null if validation fails.
     */
    private HashMap<String, String> collectInvoiceParams() {
        if (check1.isSelected()) { //  1.不开发票
            invoiceParams.put("invoicetype", "F");
        } else if (check2.isSelected()) {   // 2. 普通发票
            // Plain invoices need a title and content; the taxpayer number is optional and is only
            // written when non-empty.
            if (StringUtils.isEmpty(titleET1.getText().toString())
                    || StringUtils.isEmpty(contentET1.getText().toString())) {
                return null;
            }
            if (!StringUtils.isEmpty(taxET1.getText().toString())) {
                invoiceParams.put("taxpayer_number", taxET1.getText().toString());
            }
            invoiceParams.put("invoice_title", titleET1.getText().toString());
            invoiceParams.put("invoice_content", contentET1.getText().toString());
            invoiceParams.put("invoicetype", "P");
            // The tax point comes from the system order settings, not from the form.
            invoiceParams.put("point", orderSet.getPlain_invoice_point());
            // The email is written even when it is blank.
            invoiceParams.put("invoice_email", etMailAddress.getText().toString());
        } else {    // 3. 增值税专用发票
            // VAT invoices need seven fields; only the email is optional.
            if (StringUtils.isEmpty(titleET2.getText().toString())
                    || StringUtils.isEmpty(contentET2.getText().toString())
                    || StringUtils.isEmpty(openBankET.getText().toString())
                    || StringUtils.isEmpty(accountET.getText().toString())
                    || StringUtils.isEmpty(taxET2.getText().toString())
                    || StringUtils.isEmpty(mRegPhoneEt.getText().toString())
                    || StringUtils.isEmpty(mRegAddrEt.getText().toString())) {
                return null;
            }
            invoiceParams.put("invoice_content", contentET2.getText().toString());
            invoiceParams.put("invoice_title", titleET2.getText().toString());
            invoiceParams.put("bank", openBankET.getText().toString());
            invoiceParams.put("bank_account", accountET.getText().toString());
            invoiceParams.put("taxpayer_number", taxET2.getText().toString());
            invoiceParams.put("invoicetype", "Z");
            invoiceParams.put("point", orderSet.getAdded_tax_invoice_point());
            invoiceParams.put("register_tel", mRegPhoneEt.getText().toString());
            invoiceParams.put("register_address", mRegAddrEt.getText().toString());
            invoiceParams.put("invoice_email", etVatMailAddress.getText().toString());
        }

        return invoiceParams;
    }

    /**
     * Copies title, content and taxpayer number into the plain form. Empty content falls back to a
     * default string resource, and the email field is left untouched.
     */
    private void fillPlainInfo(MyInvoiceResult.DataBean.ListBean listBean) {
        titleET1.setText(listBean.getInvoice_title());
        String content = listBean.getInvoice_content();
        if (StringUtils.isEmpty(content)) {
            content = getString(R.string.shangpinmingxi_i11);
        }
        contentET1.setText(content);
        taxET1.setText(listBean.getTaxpayer_number());
    }

    /**
     * Fills the VAT form from the bean, using the same default-content rule as fillPlainInfo, and
     * leaves the VAT email field untouched.
     */
    private void fillPlusInfo(MyInvoiceResult.DataBean.ListBean listBean) {
        titleET2.setText(listBean.getInvoice_title());
        String content = listBean.getInvoice_content();
        if (StringUtils.isEmpty(content)) {
            content = getString(R.string.shangpinmingxi_i11);
        }
        contentET2.setText(content);
        openBankET.setText(listBean.getBank());
        accountET.setText(listBean.getBank_account());
        taxET2.setText(listBean.getTaxpayer_number());
        mRegAddrEt.setText(listBean.getRegister_address());
        mRegPhoneEt.setText(listBean.getRegister_tel());
    }

    private void initView() {
        check1Layout.setOnClickListener(this);
        check2Layout.setOnClickListener(this);
        check3Layout.setOnClickListener(this);
        selectPlusInvoice.setOnClickListener(this);
        selectNormalInvoice.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        // Without system info the whole block is skipped: no type is hidden or labeled and none is
        // preselected.
        if (MHomeActivity.systemInfo != null) {
            orderSet = MHomeActivity.systemInfo.getOrder_set();

            // A disabled plain type is removed from view, along with the divider line.
            if (isPlainInvoiceDisabled()) {
                check2Layout.setVisibility(View.GONE);
                check2.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            if (isAddedTaxInvoiceDisabled()) {
                check3Layout.setVisibility(View.GONE);
                check3.setVisibility(View.GONE);
                check3.setEnabled(false);
                line.setVisibility(View.GONE);
            }
            // Each label is built as prefix + tax point + suffix from string resources, for
            // example prefix + "6" + suffix when the point is "6".
            check2TV.setText(getString(R.string.putongfa_e3o) + orderSet.getPlain_invoice_point() + getString(R.string.shuidian_aiq));
            check3TV.setText(getString(R.string.zengzhishui_mht) + orderSet.getAdded_tax_invoice_point() + getString(R.string.shuidian_aiq));
            if (isPlainInvoiceDisabled()) {
                //发票禁用
                check2.setEnabled(false);
            }
            if (isAddedTaxInvoiceDisabled()) {
                check3.setEnabled(false);
            }

            // performClick runs onClick, so preselecting "P" or "Z" also triggers that type's
            // one-time prefill. An empty, missing or "F" type selects "no invoice", and any other
            // value selects nothing.
            String type = invoiceParams.get("invoicetype");
            if (type == null || type.equals("") || type.equals("F")) {
                check1Layout.performClick();
            } else if (type.equals("P")) {
                check2Layout.performClick();
            } else if (type.equals("Z")) {
                check3Layout.performClick();
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        // Views must be bound before initView attaches listeners and sets text.
        ButterKnife.bind(this);

        // Both extras must be read before initView, which looks up "invoicetype" in this map, and
        // before any server request, which sends clientId.
        invoiceParams = (HashMap<String, String>) getIntent().getSerializableExtra("invoiceParam");
        clientId = getIntent().getStringExtra("client_id");

        initView();
    }
}
