/*
 * Binds the invoice-edit activity's fields to views in its layout, and later clears them. The
 * one-argument constructor uses the window's decor view as the search root and passes it to the
 * two-argument constructor. That constructor looks up each view by resource id, checks its type
 * and assigns it to the matching field on the activity. unbind reverses this by nulling every
 * field, and it works only once per binding. Both steps run on the UI thread, and the lookups need
 * the activity's content view to be set already.
 */
package rs.dhb.manager.order.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.push.R;
import com.zenvidex.dhbplugin.view.ClearEditText;

public class MInvoiceEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private MInvoiceEditActivity target;

  @UiThread
  public MInvoiceEditActivity_ViewBinding(MInvoiceEditActivity target) {
    // The decor view is the root of the whole window, so the lookups reach every view the activity
    // placed with setContentView. If this runs before the content view is set, the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MInvoiceEditActivity_ViewBinding(MInvoiceEditActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed. If the id is missing or the view is of another class,
    // ButterKnife throws, and the quoted field description goes into the exception message. So a
    // layout change that drops or retypes any of these ids crashes here when binding, not later
    // when the field is used.
    target.check1 = Utils.findRequiredViewAsType(source, R.id.invoice_check1, "field 'check1'", TextView.class);
    target.check2 = Utils.findRequiredViewAsType(source, R.id.invoice_check2, "field 'check2'", TextView.class);
    target.check3 = Utils.findRequiredViewAsType(source, R.id.invoice_check3, "field 'check3'", TextView.class);
    target.check1TV = Utils.findRequiredViewAsType(source, R.id.invoice_check1_tv, "field 'check1TV'", TextView.class);
    target.check2TV = Utils.findRequiredViewAsType(source, R.id.invoice_check2_tv, "field 'check2TV'", TextView.class);
    target.check3TV = Utils.findRequiredViewAsType(source, R.id.invoice_check3_tv, "field 'check3TV'", TextView.class);
    target.selectNormalInvoice = Utils.findRequiredViewAsType(source, R.id.select_normal_invoice, "field 'selectNormalInvoice'", TextView.class);
    target.selectPlusInvoice = Utils.findRequiredViewAsType(source, R.id.select_plus_invoice, "field 'selectPlusInvoice'", TextView.class);
    target.invoiceLayout = Utils.findRequiredViewAsType(source, R.id.invoice_title_layout, "field 'invoiceLayout'", LinearLayout.class);
    target.invoiceLayout1 = Utils.findRequiredViewAsType(source, R.id.invoice_title_layout1, "field 'invoiceLayout1'", LinearLayout.class);
    target.invoiceHit = Utils.findRequiredViewAsType(source, R.id.invoice_hit, "field 'invoiceHit'", TextView.class);
    // Two parallel sets of title, content and tax editors (suffix 1 and 2) come from distinct ids,
    // so the layout must contain both sets.
    target.titleET1 = Utils.findRequiredViewAsType(source, R.id.invoice_title_et1, "field 'titleET1'", ClearEditText.class);
    target.contentET1 = Utils.findRequiredViewAsType(source, R.id.invoice_content_et1, "field 'contentET1'", ClearEditText.class);
    target.titleET2 = Utils.findRequiredViewAsType(source, R.id.invoice_title_et, "field 'titleET2'", ClearEditText.class);
    target.contentET2 = Utils.findRequiredViewAsType(source, R.id.invoice_content_et, "field 'contentET2'", ClearEditText.class);
    target.bankLayout = Utils.findRequiredViewAsType(source, R.id.invoice_op_bank, "field 'bankLayout'", RelativeLayout.class);
    target.openBankET = Utils.findRequiredViewAsType(source, R.id.invoice_bank_et, "field 'openBankET'", ClearEditText.class);
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.invoice_bank_account, "field 'accountLayout'", RelativeLayout.class);
    target.accountET = Utils.findRequiredViewAsType(source, R.id.invoice_bank_account_et, "field 'accountET'", ClearEditText.class);
    target.taxLayout = Utils.findRequiredViewAsType(source, R.id.invoice_tax_layout, "field 'taxLayout'", RelativeLayout.class);
    target.taxET1 = Utils.findRequiredViewAsType(source, R.id.invoice_tax_et1, "field 'taxET1'", ClearEditText.class);
    target.taxET2 = Utils.findRequiredViewAsType(source, R.id.invoice_tax_et, "field 'taxET2'", ClearEditText.class);
    target.check1Layout = Utils.findRequiredViewAsType(source, R.id.invoice_check_layout1, "field 'check1Layout'", RelativeLayout.class);
    target.check2Layout = Utils.findRequiredViewAsType(source, R.id.invoice_check_layout2, "field 'check2Layout'", RelativeLayout.class);
    target.check3Layout = Utils.findRequiredViewAsType(source, R.id.invoice_check_layout3, "field 'check3Layout'", RelativeLayout.class);
    target.regPhoneLayout = Utils.findRequiredViewAsType(source, R.id.reg_phone_layout, "field 'regPhoneLayout'", RelativeLayout.class);
    target.regAddrLayout = Utils.findRequiredViewAsType(source, R.id.reg_addr_layout, "field 'regAddrLayout'", RelativeLayout.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.invoice_title_tv, "field 'titleTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.invoice_content_tv, "field 'contentTV'", TextView.class);
    target.bankTV = Utils.findRequiredViewAsType(source, R.id.invoice_bank_tv, "field 'bankTV'", TextView.class);
    target.accountTV = Utils.findRequiredViewAsType(source, R.id.invoice_bank_account_tv, "field 'accountTV'", TextView.class);
    target.taxIDTV = Utils.findRequiredViewAsType(source, R.id.invoice_tax_tv, "field 'taxIDTV'", TextView.class);
    target.regAddrTV = Utils.findRequiredViewAsType(source, R.id.reg_addr_tv, "field 'regAddrTV'", TextView.class);
    target.regPhoneTV = Utils.findRequiredViewAsType(source, R.id.reg_phone_tv, "field 'regPhoneTV'", TextView.class);
    target.mRegPhoneEt = Utils.findRequiredViewAsType(source, R.id.reg_phone_et, "field 'mRegPhoneEt'", ClearEditText.class);
    target.mRegAddrEt = Utils.findRequiredViewAsType(source, R.id.reg_addr_et, "field 'mRegAddrEt'", ClearEditText.class);
    // Title-bar views (title text and right-hand button) are looked up from the same root as the
    // form fields.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'tvTitle'", TextView.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.home_right2, "field 'btn2'", TextView.class);
    target.backbtn = Utils.findRequiredViewAsType(source, com.rs.bhjkyy.com.R.id.ibtn_back, "field 'backbtn'", ImageButton.class);
    target.etMailAddress = Utils.findRequiredViewAsType(source, R.id.etMailAddress, "field 'etMailAddress'", ClearEditText.class);
    target.etVatMailAddress = Utils.findRequiredViewAsType(source, R.id.etVatMailAddress, "field 'etVatMailAddress'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied into a local first, so the fields can still be cleared after the
    // member is nulled.
    MInvoiceEditActivity target = this.target;
    // A second call to unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view tree. Any code that reads
    // these fields after unbind gets null.
    target.check1 = null;
    target.check2 = null;
    target.check3 = null;
    target.check1TV = null;
    target.check2TV = null;
    target.check3TV = null;
    target.selectNormalInvoice = null;
    target.selectPlusInvoice = null;
    target.invoiceLayout = null;
    target.invoiceLayout1 = null;
    target.invoiceHit = null;
    target.titleET1 = null;
    target.contentET1 = null;
    target.titleET2 = null;
    target.contentET2 = null;
    target.bankLayout = null;
    target.openBankET = null;
    target.accountLayout = null;
    target.accountET = null;
    target.taxLayout = null;
    target.taxET1 = null;
    target.taxET2 = null;
    target.check1Layout = null;
    target.check2Layout = null;
    target.check3Layout = null;
    target.regPhoneLayout = null;
    target.regAddrLayout = null;
    target.titleTV = null;
    target.contentTV = null;
    target.bankTV = null;
    target.accountTV = null;
    target.taxIDTV = null;
    target.regAddrTV = null;
    target.regPhoneTV = null;
    target.mRegPhoneEt = null;
    target.mRegAddrEt = null;
    target.tvTitle = null;
    target.btn2 = null;
    target.backbtn = null;
    target.etMailAddress = null;
    target.etVatMailAddress = null;
  }
}
