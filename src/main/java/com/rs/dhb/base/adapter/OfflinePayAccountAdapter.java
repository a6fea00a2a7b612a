/*
 * Fills an AdapterView with one TextView per offline payment account, built from the account list
 * passed in. Each row shows the bank name on its first line and the account name and number on its
 * second. A row whose is_default is exactly "T" gets its own text and background colours.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.pay.model.OfflineMethodResult;

import java.util.List;

/**
 * 线下转账的收款账户：bank, account name and number per row; the chosen one (is_default "T")
 * stands out.
 */
public class OfflinePayAccountAdapter extends BaseAdapter {

    private final Context context;
    private final List<OfflineMethodResult.OfflineMethods> methods;

    public OfflinePayAccountAdapter(Context context, List<OfflineMethodResult.OfflineMethods> methods) {
        this.context = context;
        this.methods = methods;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the view never asks getItem or getView for a position.
        return methods == null ? 0 : methods.size();
    }

    @Override
    public Object getItem(int position) {
        return methods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView, because the text and colours below
        // are set on it directly.
        TextView row = convertView instanceof TextView ? (TextView) convertView : SimplePage.row(context, "");
        OfflineMethodResult.OfflineMethods method = methods.get(position);
        row.setText(method.getBank_name() + "\n" + method.getAccount_name() + "  " + method.getAccount_number());
        boolean chosen = "T".equals(method.getIs_default());
        // Both colours are set on every row, chosen or not, so a recycled row that was highlighted
        // before loses its highlight.
        row.setTextColor(chosen ? Color.parseColor("#FE4600") : Color.parseColor("#333333"));
        row.setBackgroundColor(chosen ? Color.parseColor("#FFF5F0") : Color.WHITE);
        return row;
    }
}
