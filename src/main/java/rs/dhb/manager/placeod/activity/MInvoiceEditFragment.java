/*
 * Lets the user pick one of three invoice kinds, fill in the fields that kind needs, and turn the
 * result into request parameters. Tapping a type label calls selectType, which stores a one-letter
 * code (F, P or Z), marks the matching label and shows or hides the inputs. buildInvoiceParams
 * reads that code and the current field text on demand, so call it only after onCreateView has
 * bound the views. It returns null, after a toast, when a required field is blank.
 */
package rs.dhb.manager.placeod.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;

import java.util.HashMap;
import java.util.Map;

import prefs.ToastUtils;
import rs.dhb.manager.home.activity.MHomeActivity;
import util.StringUtils;

/**
 * 离线开单的发票: 不开发票 / 普通发票 / 增值税专用发票及其各项; the cart reads the result with
 * buildInvoiceParams() when the page is confirmed.
 */
public class MInvoiceEditFragment extends DHBFragment implements View.OnClickListener {

    private TextView typeNone;
    private TextView typePlain;
    private TextView typeVat;
    private EditText titleEt;
    private EditText contentEt;
    private EditText taxpayerEt;
    private EditText bankEt;
    private EditText bankAccountEt;
    private EditText regTelEt;
    private EditText regAddressEt;
    /**
     * Starts as F, matching the selectType("F") call at the end of onCreateView, so an untouched
     * page sends no invoice data.
     */
    private String invoiceType = "F";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_invoice_edit, container, false);
        typeNone = view.findViewById(R.id.invoice_edit_type_none);
        typePlain = view.findViewById(R.id.invoice_edit_type_plain);
        typeVat = view.findViewById(R.id.invoice_edit_type_vat);
        titleEt = view.findViewById(R.id.invoice_edit_title);
        contentEt = view.findViewById(R.id.invoice_edit_content);
        taxpayerEt = view.findViewById(R.id.invoice_edit_taxpayer);
        bankEt = view.findViewById(R.id.invoice_edit_bank);
        bankAccountEt = view.findViewById(R.id.invoice_edit_bank_account);
        regTelEt = view.findViewById(R.id.invoice_edit_reg_tel);
        regAddressEt = view.findViewById(R.id.invoice_edit_reg_address);
        typeNone.setText("不开发票");
        typePlain.setText("普通发票");
        typeVat.setText("增值税专用发票");
        titleEt.setHint("发票抬头");
        contentEt.setHint("发票内容");
        taxpayerEt.setHint("纳税人识别号");
        bankEt.setHint("开户银行");
        bankAccountEt.setHint("银行账号");
        regTelEt.setHint("注册电话");
        regAddressEt.setHint("注册地址");
        typeNone.setOnClickListener(this);
        typePlain.setOnClickListener(this);
        typeVat.setOnClickListener(this);
        // Sets the initial selection and hides every input field, since F shows none of them.
        selectType("F");
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.invoice_edit_type_plain) {
            selectType("P");
        } else if (id == R.id.invoice_edit_type_vat) {
            selectType("Z");
        } else {
            selectType("F");
        }
    }

    /**
     * Two visibility values drive the fields: title, content and taxpayer show for P and Z, while
     * the four bank and registration fields show only for Z. Example: P shows three fields, Z
     * shows seven and F shows none.
     */
    private void selectType(String type) {
        invoiceType = type;
        typeNone.setSelected("F".equals(type));
        typePlain.setSelected("P".equals(type));
        typeVat.setSelected("Z".equals(type));
        int common = "F".equals(type) ? View.GONE : View.VISIBLE;
        int vat = "Z".equals(type) ? View.VISIBLE : View.GONE;
        titleEt.setVisibility(common);
        contentEt.setVisibility(common);
        taxpayerEt.setVisibility(common);
        bankEt.setVisibility(vat);
        bankAccountEt.setVisibility(vat);
        regTelEt.setVisibility(vat);
        regAddressEt.setVisibility(vat);
    }

    /**
     * 发票参数; 必填项没填时提示并返回 null
     */
    public Map<String, String> buildInvoiceParams() {
        Map<String, String> params = new HashMap<>();
        params.put("invoicetype", invoiceType);
        // F needs no further data, so only invoicetype is sent.
        if ("F".equals(invoiceType)) {
            return params;
        }
        // Z requires all seven fields, while P requires only the title; content and taxpayer are
        // still sent for P, possibly empty.
        EditText[] required = "Z".equals(invoiceType)
                ? new EditText[]{titleEt, contentEt, taxpayerEt, bankEt, bankAccountEt, regTelEt, regAddressEt}
                : new EditText[]{titleEt};
        for (EditText et : required) {
            // Text is trimmed first, so a field holding only spaces counts as blank and stops the
            // build at the first such field.
            if (StringUtils.isEmpty(et.getText().toString().trim())) {
                ToastUtils.showToast(getContext(), "请完善发票信息");
                return null;
            }
        }
        params.put("invoice_title", titleEt.getText().toString().trim());
        params.put("invoice_content", contentEt.getText().toString().trim());
        params.put("taxpayer_number", taxpayerEt.getText().toString().trim());
        if ("Z".equals(invoiceType)) {
            params.put("bank", bankEt.getText().toString().trim());
            params.put("bank_account", bankAccountEt.getText().toString().trim());
            params.put("register_tel", regTelEt.getText().toString().trim());
            params.put("register_address", regAddressEt.getText().toString().trim());
        }
        // point is added only when the static system info and its order settings are loaded. For Z
        // it comes from the added-tax setting and for P from the plain setting, passed on as
        // returned.
        if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getOrder_set() != null) {
            params.put("point", "Z".equals(invoiceType)
                    ? MHomeActivity.systemInfo.getOrder_set().getAdded_tax_invoice_point()
                    : MHomeActivity.systemInfo.getOrder_set().getPlain_invoice_point());
        }
        return params;
    }
}
