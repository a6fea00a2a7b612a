/*
 * Lets the user choose no invoice, a plain invoice or a value-added invoice, and returns the
 * choice to the caller. The invoice map and client id from the launching intent decide which
 * option starts selected. The first time a paid option is chosen, they also decide whether its
 * form is filled from that map or from a default invoice fetched from the server. Picking an
 * option shows its form and rebuilds the input group tied to the save view, and the list buttons
 * open a saved-invoice screen whose result refills the form. Saving packs the selected option's
 * fields into an MInvoice and finishes with result code 5.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.MyInvoiceResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.ManagerConfigFlagsKt;
import com.rs.dhb.view.CommonInputItemView;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.base.MNewBaseActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.order.model.MInvoice;
import rs.dhb.manager.view.InvoiceInputGroup;

import network.NetworkCallback;
import util.StringUtils;

/**
 * 在线开发票选择页面
 */
public class MOnLineInvoiceChoiceActivity extends MNewBaseActivity implements View.OnClickListener {
    /**
     * Request codes for the saved-invoice list; onActivityResult uses them to pick which form the
     * returned invoice fills (1 plain, 2 plus).
     */
    public static final int PLUS_INVOICE_REQUEST = 2;
    public static final int NORMAL_INVOICE_REQUEST = 1;
    /**
     * Invoice values passed in by the caller. Its "invoicetype" key picks the starting option, and
     * the whole map is parsed into a bean to prefill a form. initView reads it whenever home
     * system info is loaded.
     */
    private HashMap<String, String> invoiceParam;
    private String clientId;
    @BindView(R.id.invoice_check_layout1) View check1Layout;
    @BindView(R.id.invoice_check_layout2) View check2Layout;
    @BindView(R.id.invoice_check_layout3) View check3Layout;
    @BindView(R.id.invoice_check1) TextView check1;
    @BindView(R.id.invoice_check1_tv) TextView check1TV;
    @BindView(R.id.invoice_check2) TextView check2;
    @BindView(R.id.invoice_check2_tv) TextView check2TV;
    @BindView(R.id.invoice_check3) TextView check3;
    @BindView(R.id.invoice_check3_tv) TextView check3TV;
    @BindView(R.id.invoice_title_layout) LinearLayout invoiceLayout;
    @BindView(R.id.invoice_title_layout1) LinearLayout invoiceLayout1;
    /**
     * These editors are not bound by ButterKnife: they are the inner editors of
     * CommonInputItemView rows, assigned in bindInputViews, and stay null until it runs.
     */
    ClearEditText normalTitleEt;//普通发票抬头名称
    ClearEditText normalContentEt;//普通发票内容
    ClearEditText plusTitleEt;//增值发票抬头名称
    ClearEditText plusContentEt;     //发票内容
    ClearEditText plusBankEt;//开户银行
    ClearEditText plusBankAccountEt;//银行账号
    ClearEditText normalTaxpayerEt;
    @BindView(R.id.select_normal_invoice) TextView selectNormalInvoice;
    @BindView(R.id.select_plus_invoice) TextView selectPlusInvoice;
    ClearEditText plusTaxpayerEt;
    @BindView(R.id.tv_save) TextView tvSave;
    ClearEditText plusRegPhoneEt;
    ClearEditText plusRegAddressEt;
    private InvoiceInputGroup normalInvoiceGroup;
    private InvoiceInputGroup plusInvoiceGroup;
    private ManagerSystemInfoResult.OrderSet orderSet;
    private ArrayList<TextView> titleViews = null;
    /**
     * Handles the default-invoice lookups from requestInvoiceInfo. The response's "data" object is
     * parsed into a ListBean, and the request code routes it: 1054 (type P) goes into the plain
     * form and 1055 (type Z) into the plus form. A response that is not valid JSON or lacks "data"
     * logs the exception and returns, leaving the form as it was.
     */
    private NetworkCallback requestCallback = new NetworkCallback() {
        @Override public void networkSuccess(int requestCode, Object data) {
            MyInvoiceResult.DataBean.ListBean bean = null;
            try {
                JSONObject object = new JSONObject(data.toString()).getJSONObject("data");
                String dataJson = object.toString();
                bean = JsonUtil.parseObject(dataJson, MyInvoiceResult.DataBean.ListBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            switch (requestCode) {
                case 1054:
                    fillNormalFromBean(MOnLineInvoiceChoiceActivity.this, bean);
                    break;
                case 1055:
                    fillPlusFromBean(MOnLineInvoiceChoiceActivity.this, bean);
                    break;
            }
        }

        // A failed lookup leaves the form fields unchanged.
        @Override public void networkFailure(int requestCode, Object data) {

        }

    };

    /**
     * Releases whichever input groups have been built; runs before a new group is made and when
     * the no-invoice option is picked.
     */
    private void dismissInvoiceGroups() {
        if (normalInvoiceGroup != null) {
            normalInvoiceGroup.release();
        }
        if (plusInvoiceGroup != null) {
            plusInvoiceGroup.release();
        }
    }

    /**
     * Copies title, content and taxpayer number into the plain form. An empty content falls back
     * to the default content string, so the field shows that text rather than staying blank.
     */
    private void fillNormalInvoice(MyInvoiceResult.DataBean.ListBean bean) {
        normalTitleEt.setText(bean.getInvoice_title());
        String content = bean.getInvoice_content();
        if (StringUtils.isEmpty(content)) {
            content = getString(R.string.shangpinmingxi_i11);
        }
        normalContentEt.setText(content);
        normalTaxpayerEt.setText(bean.getTaxpayer_number());
    }

    /**
     * Same as fillNormalInvoice for the plus form, additionally copying bank, bank account,
     * registered address and registered phone.
     */
    private void fillPlusInvoice(MyInvoiceResult.DataBean.ListBean bean) {
        plusTitleEt.setText(bean.getInvoice_title());
        String content = bean.getInvoice_content();
        if (StringUtils.isEmpty(content)) {
            content = getString(R.string.shangpinmingxi_i11);
        }
        plusContentEt.setText(content);
        plusBankEt.setText(bean.getBank());
        plusBankAccountEt.setText(bean.getBank_account());
        plusTaxpayerEt.setText(bean.getTaxpayer_number());
        plusRegAddressEt.setText(bean.getRegister_address());
        plusRegPhoneEt.setText(bean.getRegister_tel());
    }

    /**
     * Lazily collects the three option titles. It bolds the one identical to title when incoming
     * is true and sets every other to normal; with incoming false, all three become normal.
     */
    private void highlightSelectedTitle(TextView title, boolean incoming) {
        if (titleViews == null) {
            titleViews = new ArrayList<>();
            titleViews.add(check1TV);
            titleViews.add(check2TV);
            titleViews.add(check3TV);
        }
        for (TextView tv : titleViews) {
            if (title == tv && incoming) {
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                continue;
            }
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Static relays that let the anonymous requestCallback fill this activity's forms.
     */
    static void fillNormalFromBean(MOnLineInvoiceChoiceActivity activity, MyInvoiceResult.DataBean.ListBean bean) {
        activity.fillNormalInvoice(bean);
    }

    static void fillPlusFromBean(MOnLineInvoiceChoiceActivity activity, MyInvoiceResult.DataBean.ListBean bean) {
        activity.fillPlusInvoice(bean);
    }

    /**
     * Releases both existing groups first, then builds one for the chosen type. The plain group
     * takes three inputs (title, taxpayer, content) and the plus group takes seven; each is wired
     * to tvSave with auto-check on.
     */
    private void showInvoiceGroup(boolean isNormal) {
        dismissInvoiceGroups();
        if (isNormal) {
            normalInvoiceGroup = InvoiceInputGroup.Builder.with(this)
                    .addInput(normalTitleEt).addInput(normalTaxpayerEt).addInput(normalContentEt)
                    .setSubmitView(tvSave)
                    .setAutoCheck(true)
                    .build();
        }
        else {
            plusInvoiceGroup = InvoiceInputGroup.Builder.with(this)
                    .addInput(plusTitleEt).addInput(plusTaxpayerEt)
                    .addInput(plusRegAddressEt).addInput(plusRegPhoneEt)
                    .addInput(plusBankEt).addInput(plusBankAccountEt)
                    .addInput(plusContentEt)
                    .setSubmitView(tvSave)
                    .setAutoCheck(true)
                    .build();
        }
    }

    /**
     * Asks the server (c=FinanceInfo, a=getOne) for the client's default invoice of the given
     * type. It sends invoice_type, invoice_default "1", client_id and skey as one JSON string
     * under "val". Type "P" uses request code 1054 and anything else uses 1055; requestCallback
     * maps these to the plain and plus forms.
     */
    private void requestInvoiceInfo(String type) {
        LoadingDialog.show(context, "");
        Map<String, String> param = new HashMap<>();
        Map<String, String> mapValue = new HashMap<>();
        mapValue.put("invoice_type", type);
        mapValue.put("invoice_default", "1");
        mapValue.put("client_id", clientId);
        mapValue.put("skey", AppUtils.extraStringTwo);
        param.put("c", "FinanceInfo");
        param.put("a", "getOne");
        param.put("val", JsonUtil.mapToJsonString(mapValue));
        ZenviDexNet.doPostWithHandleError(this, requestCallback, C.BaseUrl,
                "P".equals(type) ? 1054 : 1055, param);
    }

    /**
     * invoiceParam is null when the extra is absent, and the unchecked cast assumes the caller put
     * a HashMap of strings.
     */
    private void readIntentExtras() {
        invoiceParam = (HashMap<String, String>) getIntent().getSerializableExtra("invoiceParam");
        clientId = getIntent().getStringExtra("client_id");
    }

    /**
     * Reads the selected option. check1 gives type "F" with no other fields, and check2 gives "P"
     * with the plain form's title, content and taxpayer number. Any other state, including none
     * selected, gives "Z" with all seven plus-form fields.
     */
    private MInvoice buildInvoice() {
        MInvoice invoice = new MInvoice();
        if (check1.isSelected()) {// 不需要开发票
            invoice.setInvoice_type("F");
        }
        else if (check2.isSelected()) {// 普通发票
            invoice.setTaxpayer_number(normalTaxpayerEt.getText().toString());
            invoice.setInvoice_title(normalTitleEt.getText().toString());
            invoice.setInvoice_content(normalContentEt.getText().toString());
            invoice.setInvoice_type("P");
        }
        else {// 增值的
            invoice.setInvoice_content(plusContentEt.getText().toString());
            invoice.setInvoice_title(plusTitleEt.getText().toString());
            invoice.setBank(plusBankEt.getText().toString());
            invoice.setBank_account(plusBankAccountEt.getText().toString());
            invoice.setTaxpayer_number(plusTaxpayerEt.getText().toString());
            invoice.setInvoice_type("Z");
            invoice.setRegister_tel(plusRegPhoneEt.getText().toString());
            invoice.setRegister_address(plusRegAddressEt.getText().toString());
        }
        return invoice;
    }

    /**
     * Looks up each CommonInputItemView row and keeps its right-hand editor. It must run before
     * any fill, group build or buildInvoice call, since they all dereference these fields.
     */
    private void bindInputViews() {
        CommonInputItemView invoiceTitleV = findViewById(R.id.invoiceTitleView);
        normalTitleEt = invoiceTitleV.getRightEt();

        CommonInputItemView normalTaxpayerV = findViewById(R.id.normalTaxpayerNumberView);
        normalTaxpayerEt = normalTaxpayerV.getRightEt();

        CommonInputItemView invoiceContentV = findViewById(R.id.invoiceContentView);
        normalContentEt = invoiceContentV.getRightEt();

        CommonInputItemView plusInvoiceV = findViewById(R.id.invoiceAddTitleView);
        plusTitleEt = plusInvoiceV.getRightEt();

        CommonInputItemView plusContentV = findViewById(R.id.invoiceAddContentView);
        plusContentEt = plusContentV.getRightEt();

        CommonInputItemView plusTaxpayerV = findViewById(R.id.invoiceAddTaxView);
        plusTaxpayerEt = plusTaxpayerV.getRightEt();

        CommonInputItemView plusRegAddressV = findViewById(R.id.invoiceAddAddrView);
        plusRegAddressEt = plusRegAddressV.getRightEt();

        CommonInputItemView plusRegPhoneV = findViewById(R.id.invoiceAddRegPhoneView);
        plusRegPhoneEt = plusRegPhoneV.getRightEt();

        CommonInputItemView plusBankV = findViewById(R.id.invoiceAddOpBankView);
        plusBankEt = plusBankV.getRightEt();

        CommonInputItemView plusBankAccountV = findViewById(R.id.invoiceAddBankView);
        plusBankAccountEt = plusBankAccountV.getRightEt();

    }

    /**
     * Opens the saved-invoice list for type "P" or "Z" and this client, passing the form's current
     * title as invoice_unique_value. The request code (1 or 2) tells onActivityResult which form
     * to refill.
     */
    private void openMyInvoiceList(boolean isNormal) {
        String invoiceType = isNormal ? "P" : "Z";
        int requestCode = isNormal ? NORMAL_INVOICE_REQUEST : PLUS_INVOICE_REQUEST;
        ClearEditText titleEt = isNormal ? normalTitleEt : plusTitleEt;
        String titleKeyword = titleEt.getText().toString();
        Intent intent = new Intent(this, MMyInvoiceActivity.class);
        intent.putExtra("invoice_type", invoiceType);
        intent.putExtra("client_id", clientId);
        intent.putExtra("invoice_unique_value", titleKeyword);
        AppUtils.startActivityForResultWithAnim(intent, this, requestCode);
    }

    @Override protected void initView() {
        setPageTitle(getString(R.string.xuanzefa_la6));
        // Editors are bound before the listeners and the performClick calls below, because those
        // clicks fill the editors and group them.
        bindInputViews();
        check1Layout.setOnClickListener(this);
        check2Layout.setOnClickListener(this);
        check3Layout.setOnClickListener(this);
        selectPlusInvoice.setOnClickListener(this);
        selectNormalInvoice.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ManagerSystemInfoResult.ManagerSystemInfo info = MHomeActivity.systemInfo;
        // Only runs when home system info is loaded. It hides options disabled by config, labels
        // the paid options with their tax points, and then selects the starting option.
        if (info != null) {
            orderSet = info.getOrder_set();
            if (!ManagerConfigFlagsKt.isPlainInvoiceEnabled()) {
                check2Layout.setVisibility(View.GONE);
            }
            if (!ManagerConfigFlagsKt.isAddedTaxInvoiceEnabled()) {
                check3Layout.setVisibility(View.GONE);
            }
            check2TV.setText(getString(R.string.putongfa_e3o) + orderSet.getPlain_invoice_point() + getString(R.string.shuidian_aiq));
            check3TV.setText(getString(R.string.zengzhishui_mht) + orderSet.getAdded_tax_invoice_point() + getString(R.string.shuidian_aiq));
            // The starting option comes from invoicetype: null, "" or "F" selects no invoice, "P"
            // selects plain and "Z" selects plus; any other value leaves nothing selected.
            // performClick goes through onClick, so the form load and group build happen just as
            // on a tap.
            String type = invoiceParam.get("invoicetype");
            if (type == null || type.equals("") || type.equals("F")) {
                check1Layout.performClick();
            }
            else if (type.equals("P")) {
                check2Layout.performClick();
            }
            else if (type.equals("Z")) {
                check3Layout.performClick();
            }
        }
    }

    @Override protected void initData() {

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply is used. Its "invoice_info" bean overwrites the form named by the
        // request code, replacing whatever was typed or loaded.
        if (RESULT_OK == resultCode) {
            MyInvoiceResult.DataBean.ListBean listBean = (MyInvoiceResult.DataBean.ListBean)
                    data.getSerializableExtra("invoice_info");
            if (NORMAL_INVOICE_REQUEST == requestCode) {
                fillNormalInvoice(listBean);
            }
            else if (PLUS_INVOICE_REQUEST == requestCode) {
                fillPlusInvoice(listBean);
            }
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // No invoice: hides both forms and both list buttons, and releases the input groups.
            case R.id.invoice_check_layout1:
                check1.setSelected(true);
                highlightSelectedTitle(check1TV, true);
                check2.setSelected(false);
                check3.setSelected(false);
                invoiceLayout.setVisibility(View.GONE);
                invoiceLayout1.setVisibility(View.GONE);
                selectNormalInvoice.setVisibility(View.GONE);
                selectPlusInvoice.setVisibility(View.GONE);
                dismissInvoiceGroups();
                break;
            case R.id.invoice_check_layout2:
                // The load runs before the views switch. On the first selection it fills the form
                // from invoiceParam or requests the server default, and later selections keep the
                // typed values. invoiceLayout1 holds the plain form.
                initNormalInvoice(invoiceParam);
                check1.setSelected(false);
                check2.setSelected(true);
                highlightSelectedTitle(check2TV, true);
                check3.setSelected(false);
                selectNormalInvoice.setVisibility(View.VISIBLE);
                selectPlusInvoice.setVisibility(View.GONE);
                invoiceLayout1.setVisibility(View.VISIBLE);
                invoiceLayout.setVisibility(View.GONE);
                showInvoiceGroup(true);
                break;
            case R.id.invoice_check_layout3:
                // Mirror of the plain case for the plus form, which lives in invoiceLayout.
                initPlusInvoice(invoiceParam);
                check1.setSelected(false);
                check2.setSelected(false);
                check3.setSelected(true);
                highlightSelectedTitle(check3TV, true);
                selectPlusInvoice.setVisibility(View.VISIBLE);
                selectNormalInvoice.setVisibility(View.GONE);
                invoiceLayout.setVisibility(View.VISIBLE);
                invoiceLayout1.setVisibility(View.GONE);
                showInvoiceGroup(false);
                break;
            case R.id.select_normal_invoice:
                openMyInvoiceList(true);
                break;
            case R.id.select_plus_invoice:
                openMyInvoiceList(false);
                break;
            case R.id.tv_save:
                // Returns the built invoice under "selectInvoiceInfo" with result code 5, not
                // RESULT_OK, so the caller has to check for 5.
                MInvoice invoice = buildInvoice();
                Intent intent = new Intent();
                intent.putExtra("selectInvoiceInfo", invoice);
                setResult(5, intent);
                finish();
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set, so invoiceParam and clientId are already
        // assigned when view setup and requests use them.
        readIntentExtras();
        setContentView(R.layout.activity_m_online_invoice);
    }

    /**
     * Round-trips the caller's map through fastjson into a ListBean so its string keys land on
     * bean fields. Any failure is logged and null is returned.
     */
    protected MyInvoiceResult.DataBean.ListBean parseInvoiceBean(HashMap<String, String> invoiceMap) {
        MyInvoiceResult.DataBean.ListBean bean = null;
        try {
            String js = JSON.toJSONString(invoiceMap);
            bean = JsonUtil.parseObject(js, MyInvoiceResult.DataBean.ListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    // 首次选中对应发票类型时才加载发票信息
    protected boolean normalInvoicePending = true;
    /**
     * Each flag starts true and is cleared by the first matching init call. Nothing sets it back,
     * so later selections never reload the form.
     */
    protected boolean plusInvoicePending = true;

    /**
     * True only when invoicetype is exactly "Z"; a null map or missing key throws inside the try
     * and yields false.
     */
    public boolean isPlusInvoiceType(HashMap<String, String> invoiceMap) {
        try {
            return invoiceMap.get("invoicetype").equals("Z");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same check as isPlusInvoiceType, for exactly "P".
     */
    public boolean isNormalInvoiceType(HashMap<String, String> invoiceMap) {
        try {
            return invoiceMap.get("invoicetype").equals("P");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * If invoicetype is "P" and the parsed bean is not empty, the plain form is filled from the
     * caller's map. Otherwise, for example with invoicetype "Z", the server default for "P" is
     * requested. The flag is negated only while true, so it turns false after the first call and
     * stays false.
     */
    protected void initNormalInvoice(HashMap<String, String> invoiceMap) {
        if (normalInvoicePending) {
            MyInvoiceResult.DataBean.ListBean bean = parseInvoiceBean(invoiceMap);
            if (isNormalInvoiceType(invoiceMap) && !bean.isEmpty()) {
                fillNormalInvoice(bean);
            }
            else {
                requestInvoiceInfo("P");
            }
            normalInvoicePending = !normalInvoicePending;
        }
    }

    /**
     * Same as initNormalInvoice, for the plus form and type "Z".
     */
    protected void initPlusInvoice(HashMap<String, String> invoiceMap) {
        if (plusInvoicePending) {
            MyInvoiceResult.DataBean.ListBean bean = parseInvoiceBean(invoiceMap);
            if (isPlusInvoiceType(invoiceMap) && !bean.isEmpty()) {
                fillPlusInvoice(bean);
            }
            else {
                requestInvoiceInfo("Z");
            }
            plusInvoicePending = !plusInvoicePending;
        }
    }
}
