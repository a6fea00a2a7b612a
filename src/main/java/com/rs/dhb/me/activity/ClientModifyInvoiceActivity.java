/*
 * Supplies R.layout.activity_company_info as the layout for CompanyInfoActivity and adds nothing
 * else.
 */
package com.rs.dhb.me.activity;

import com.rs.push.R;
import com.rs.dhb.me.base.CompanyInfoActivity;

/**
 * 客户 - 修改开票信息
 */
public class ClientModifyInvoiceActivity extends CompanyInfoActivity{
    @Override
    public int getLayoutId() {
        return R.layout.activity_company_info;
    }
}
