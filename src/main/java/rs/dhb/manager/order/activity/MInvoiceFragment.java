/*
 * Shows one order's invoice details read-only. newInstance stores the invoice info and an order
 * status string as arguments, and onCreateView reads them back after inflating and binding the
 * views. When a status is given, the host activity's second title button is hidden unless the
 * status equals one particular string resource. The invoice type decides whether a "no invoice"
 * label or the details panel is shown. Analytics page start and end are reported in onResume and
 * onPause.
 */
package rs.dhb.manager.order.activity;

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
import com.umeng.analytics.MobclickAgent;

import rs.dhb.manager.order.model.MOrderDetailResult;

public class MInvoiceFragment extends DHBFragment {
    public MInvoiceFragment() {
        // Required empty public constructor
    }

    /**
     * invoiceInfo must not be null, because onCreateView uses it without a check. status may be
     * null, and then the host's button is left untouched.
     */
    public static MInvoiceFragment newInstance(MOrderDetailResult.MInvoiceInfo invoiceInfo, String status) {
        MInvoiceFragment fragment = new MInvoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("invoice", invoiceInfo);
        bundle.putSerializable("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.od_in_none)
    TextView onNeedV;

    @BindView(R.id.bank_layout)
    LinearLayout bankLayout;

    @BindView(R.id.bank_layout2)
    LinearLayout accountLayout;

    @BindView(R.id.bank_layout3)
    LinearLayout taxIdLayout;

    @BindView(R.id.reg_phone_layout)
    LinearLayout regPhoneLayout;

    @BindView(R.id.reg_addr_layout)
    LinearLayout regAddLayout;

    @BindView(R.id.od_invoice_info_layout)
    LinearLayout invoiceInfoLayout;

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

    @BindView(R.id.reg_addr)
    TextView regAddr;

    @BindView(R.id.reg_phone)
    TextView regPhone;

    @BindView(R.id.tvMailAddress)
    TextView tvMailAddress;

    private final static String PAGE_NAME = "InvoiceFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fgm_od_invoice, null);
        ButterKnife.bind(this, rootView);

        // No null check is made here, so a fragment built without these arguments, or with a null
        // invoice, throws on the next use.
        MOrderDetailResult.MInvoiceInfo  infoBean = (MOrderDetailResult.MInvoiceInfo) getArguments().get("invoice");


        // The host is cast to MOrderDetailActivity, so hosting this fragment in any other activity
        // with a non-null status throws a ClassCastException.
        if (getArguments().getString("status") != null){
                if (!getArguments().getString("status").equals(getString(R.string.daishenhe_rjk))){
                    ((MOrderDetailActivity)getActivity()).btn2.setVisibility(View.GONE);
                }
        }


        // A null invoice type means no invoice was requested: only the label shows. Any non-null
        // type shows the details panel.
        if (infoBean.getInvoice_type() != null){
            onNeedV.setVisibility(View.GONE);

            invoiceInfoLayout.setVisibility(View.VISIBLE);

            String type = "";

            switch (infoBean.getInvoice_type()){
                case "P":
                    type = getString(R.string.putongfapiao_wqj);
                    break;
                case "Z":
                    type = getString(R.string.zengzhishui_oai);
                    break;
                default:
                    type = getString(R.string.buxuyao_m25);
            }

            //普通发票时隐藏开户银行、银行账号、注册地址和注册电话
            if (infoBean.getInvoice_type().equals("P")){
                // The tax-id row stays visible for every type. For types other than "P", none of
                // these rows are hidden, so they keep their layout visibility.
                bankLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.GONE);
                regAddLayout.setVisibility(View.GONE);
                regPhoneLayout.setVisibility(View.GONE);
            }

        }else{
            onNeedV.setVisibility(View.VISIBLE);
            invoiceInfoLayout.setVisibility(View.GONE);
        }

        String taxID = infoBean.getInvoice_tax();
        String taxUnit = getString(R.string.shuidian_aiq);

        // The texts are filled even when the details panel is hidden. A null getter value shows as
        // empty text, because TextView treats null as empty.
        titleV.setText(infoBean.getInvoice_title());
        detailV.setText(infoBean.getInvoice_content());
        bankV.setText(infoBean.getBank());
        accountV.setText(infoBean.getBank_account());
        taxIdV.setText(infoBean.getTaxpayer_number());
        regAddr.setText(infoBean.getRegister_address());
        regPhone.setText(infoBean.getRegister_tel());
        tvMailAddress.setText(infoBean.getInvoice_email());
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart in onResume, so the analytics start and end
        // events pair up.
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }
}
