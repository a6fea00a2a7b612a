/*
 * Reuses the shared company-info screen and supplies only the manager-side layout to inflate.
 */
package rs.dhb.manager.order.activity;

import com.rs.push.R;
import com.rs.dhb.me.base.CompanyInfoActivity;

public class MModifyInvoiceActivity extends CompanyInfoActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_m_company_info;
    }
}
