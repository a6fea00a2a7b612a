package view;

import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.me.bean.MyInvoiceResult;

/**
 * The customer's invoice list as MyInvoicePresenter drives it.
 */
public interface InvoiceView extends BaseView {

    void showInvoices(MyInvoiceResult.DataBean data);

    void setDefaultInvoice(String invoiceId);

    void removeInvoice(String invoiceId);
}
