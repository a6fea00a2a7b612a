/*
 * Shows one order's invoice in a detail screen. newInstance stores the invoice object in the
 * argument bundle, and onCreateView reads it back through initData before anything else uses it.
 * The type code then picks a label, and type "P" hides the bank, account and register rows. The
 * label plus the tax figure becomes the host's navigation title, so the host must be an
 * OrderDetailActivity, and every text view is filled from the invoice. Page start and end go to
 * Umeng analytics on resume and pause.
 */
package com.rs.dhb.order.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.order.model.OrderDetailResult;
import com.umeng.analytics.MobclickAgent;

@SuppressLint({ "NewApi", "ValidFragment" })
public class InvoiceFragment extends DHBFragment {
    
    // 发票信息
    private OrderDetailResult.OrderInvoice invoice;
    // Name given to Umeng; the same string must be used in onPageStart and onPageEnd so the two
    // calls pair up.
    private static final String PAGE_NAME = "InvoiceFragment";
    
    View rootView;
    
    @BindView(R.id.od_in_title_name)
    TextView titleV;
    @BindView(R.id.od_in_content_name)
    TextView detailV;
    @BindView(R.id.od_in_bank_name)
    TextView bankV;
    @BindView(R.id.od_in_bank_account_name)
    TextView accountV;
    @BindView(R.id.od_in_tax_name)
    TextView taxIdV;
    @BindView(R.id.bank_layout)
    LinearLayout bankLayout;
    @BindView(R.id.bank_layout2)
    LinearLayout accountLayout;
    @BindView(R.id.bank_layout3)
    LinearLayout taxIdLayout;
    @BindView(R.id.tvMailAddress)
    TextView tvMailAddress;
    @BindView(R.id.reg_addr_layout)
    LinearLayout regAddrLayout;
    @BindView(R.id.reg_addr)
    TextView regAddrTv;
    @BindView(R.id.reg_phone_layout)
    LinearLayout regPhoneLayout;
    @BindView(R.id.reg_phone)
    TextView regPhoneTv;
    
    public static InvoiceFragment newInstance(OrderDetailResult.OrderInvoice invoice) {
        
        Bundle args = new Bundle();
        // The key here must match the one read back in initData, or the invoice stays null.
        args.putSerializable("InvoiceFragment", invoice);
        InvoiceFragment f = new InvoiceFragment();
        f.setArguments(args);
        return f;
    }
    
    // With no argument bundle this returns early and leaves invoice null, which onCreateView then
    // dereferences.
    private void initData() {
        
        // Must run after ButterKnife.bind and before the type checks below, since those read the
        // invoice it sets.
        Bundle data = getArguments();
        if (data == null) {
            return;
        }
        invoice = (OrderDetailResult.OrderInvoice) data.getSerializable("InvoiceFragment");
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        
        rootView = inflater.inflate(R.layout.fgm_od_invoice, null);
        ButterKnife.bind(this, rootView);
        initData();
        
        String name;
        int nameRes;
        // Any code other than "P" or "Z", including an empty one, falls to the last label.
        if (invoice.getInvoice_type().equals("P")) { // 普通
            nameRes = R.string.putongfapiao_wqj;
        } else if (invoice.getInvoice_type().equals("Z")) { // 增值
            nameRes = R.string.zengzhishui_oai;
        } else {
            nameRes = R.string.buxuyao_m25;
        }
        name = getString(nameRes);
        // Only type "P" hides rows. The tax id row and mail address stay visible for every type.
        if (invoice.getInvoice_type().equals("P")) {
            bankLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            regAddrLayout.setVisibility(View.GONE);
            regPhoneLayout.setVisibility(View.GONE);
        }
        // The tax figure is concatenated as given. A tax of 13 on an ordinary invoice yields that
        // label, then "(13", then the suffix string.
        name += "(" + invoice.getInvoice_tax() + getString(R.string.shuidian_aiq);
        
        ((OrderDetailActivity) getActivity()).setNavTitle(name);
        
        // Hidden rows are still filled, so a row shows its data if its visibility is later
        // changed.
        titleV.setText(invoice.getInvoice_title());
        detailV.setText(invoice.getInvoice_content());
        bankV.setText(invoice.getBank());
        accountV.setText(invoice.getBank_account());
        taxIdV.setText(invoice.getTaxpayer_number());
        regAddrTv.setText(invoice.getRegister_address());
        regPhoneTv.setText(invoice.getRegister_tel());
        tvMailAddress.setText(invoice.getInvoice_email());
        return rootView;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }
    
}
