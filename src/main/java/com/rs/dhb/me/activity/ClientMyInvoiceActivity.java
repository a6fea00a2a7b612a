/*
 * Configures MyInvoiceActivity for client users: getUserType returns "client" and getLayoutId
 * supplies R.layout.activity_my_invoice.
 */
package com.rs.dhb.me.activity;

import com.rs.push.R;
import com.rs.dhb.me.base.MyInvoiceActivity;

/**
 * 客户 -我的开票信息
 */
public class ClientMyInvoiceActivity extends MyInvoiceActivity {
    @Override
    protected String getUserType() {
        return "client";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_invoice;
    }
}
