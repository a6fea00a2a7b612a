/*
 * Manager variant of the shared my-invoice screen: it reports the user type "manager" and supplies
 * its own layout resource.
 */
package rs.dhb.manager.order.activity;

import com.rs.push.R;
import com.rs.dhb.me.base.MyInvoiceActivity;

public class MMyInvoiceActivity extends MyInvoiceActivity {
    @Override
    protected String getUserType() {
        return "manager";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_m_my_invoice;
    }
}
