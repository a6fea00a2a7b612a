package com.rs.dhb.shoppingcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.me.activity.ClientMyInvoiceActivity;
import com.rs.dhb.me.bean.MyInvoiceResult;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.utils.AppConfigFlagsKt;
import com.umeng.analytics.MobclickAgent;

/**
 * 下单页的发票选择：不需要发票 / 普通发票 / 增值税发票。
 * 传入 "type"（下单页的 CheckItem）；选普通或增值税发票时进入我的开票信息选择一条，
 * 选定后把开票信息写入 CheckItem 的 client，以结果码 {@link ConfirmOrderActivity#CODE_INVOICE}
 * 和 "checkItem" 返回。
 */
public class InvoiceChoiceActivity extends DHBActivity {

    private static final String PAGE_NAME = "InvoiceChoiceActivity";
    private static final int REQUEST_INVOICE = 1;

    private CheckResult.CheckItem checkItem;
    private String choosingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkItem = (CheckResult.CheckItem) getIntent().getSerializableExtra("type");
        if (checkItem == null) {
            checkItem = new CheckResult.CheckItem();
        }
        if (checkItem.getClient() == null) {
            checkItem.setClient(new CheckResult.Client());
        }
        SimplePage page = new SimplePage(this, getString(R.string.fapiaoxinxi_mr1));
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        if (!AppConfigFlagsKt.isInvoiceRequired()) {
            addOption(list, getString(R.string.buxuyao_m25), checkItem.noNeedInvoice(), v -> chooseNone());
        }
        if (ConfigHelper.isInvoice()) {
            addOption(list, getString(R.string.putongfapiao_wqj), checkItem.isNomalInvoice(), v -> chooseInvoice("P"));
        }
        if (ConfigHelper.isTaxInvoice()) {
            addOption(list, getString(R.string.zengzhishui_oai), checkItem.isAddInvoice(), v -> chooseInvoice("Z"));
        }
        page.content.addView(list);
        setContentView(page.root);
    }

    private void addOption(LinearLayout list, String text, boolean selected, View.OnClickListener listener) {
        TextView row = SimplePage.row(this, selected ? text + "  ✓" : text);
        if (selected) {
            row.setTextColor(Color.parseColor("#FE4600"));
        }
        row.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = 1;
        list.addView(row, lp);
    }

    private void chooseNone() {
        CheckResult.Client client = checkItem.getClient();
        client.setInvoice_type(null);
        client.setInvoice_title(null);
        client.setInvoice_content(null);
        client.setInvoice_email(null);
        client.setTaxpayer_number(null);
        client.setBank(null);
        client.setBank_account(null);
        client.setRegister_address(null);
        client.setRegister_tel(null);
        setFlags(null);
        finishWithResult();
    }

    private void chooseInvoice(String type) {
        choosingType = type;
        Intent intent = new Intent(this, ClientMyInvoiceActivity.class);
        intent.putExtra("invoice_type", type);
        startActivityForResult(intent, REQUEST_INVOICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_INVOICE || resultCode != RESULT_OK || data == null) {
            return;
        }
        MyInvoiceResult.DataBean.ListBean invoice =
                (MyInvoiceResult.DataBean.ListBean) data.getSerializableExtra("invoice_info");
        if (invoice == null) {
            return;
        }
        String type = invoice.getInvoice_type() == null ? choosingType : invoice.getInvoice_type();
        CheckResult.Client client = checkItem.getClient();
        client.setInvoice_type(type);
        client.setInvoice_title(invoice.getInvoice_title());
        client.setInvoice_content(invoice.getInvoice_content());
        client.setTaxpayer_number(invoice.getTaxpayer_number());
        client.setBank(invoice.getBank());
        client.setBank_account(invoice.getBank_account());
        client.setRegister_address(invoice.getRegister_address());
        client.setRegister_tel(invoice.getRegister_tel());
        setFlags(type);
        finishWithResult();
    }

    private void setFlags(String type) {
        checkItem.setNomalInvoice("P".equals(type));
        checkItem.setAddInvoice("Z".equals(type));
        checkItem.setEmptyInvoice(!"P".equals(type) && !"Z".equals(type));
    }

    private void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("checkItem", checkItem);
        setResult(ConfirmOrderActivity.CODE_INVOICE, result);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
