/*
 * Binds one sub-account row per item through BaseQuickAdapter, whose convert runs for each bound
 * row and copies the name, login name and balance into the row layout passed to the constructor.
 */
package com.rs.dhb.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.me.bean.YckListResult;
import com.rs.push.R;

import java.util.List;

/**
 * 预存款子账号列表: one row per sub account, its name, login name and pre-deposit.
 */
public class YckAdapter extends BaseQuickAdapter<YckListResult.YckItem, BaseViewHolder> {

    public YckAdapter(int layoutResId, List<YckListResult.YckItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YckListResult.YckItem item) {
        helper.setText(R.id.yck_name, item.getName());
        helper.setText(R.id.yck_account, item.getAccounts_name());
        // The balance is a string shown exactly as received, with no formatting.
        helper.setText(R.id.yck_balance, item.getBalance());
    }
}
