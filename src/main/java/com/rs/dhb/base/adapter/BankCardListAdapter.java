/*
 * Backs an AdapterView with one plain text row per bank card entry, showing its bank name. Rows
 * are built by SimplePage.row and reused when the recycled view is a TextView.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.pay.model.BankCardResult;

import java.util.List;

/**
 * The banks to choose from when binding a card: one row per bank name.
 */
public class BankCardListAdapter extends BaseAdapter {

    private final Context context;
    private final List<BankCardResult.BankCard> bankCards;

    public BankCardListAdapter(Context context, List<BankCardResult.BankCard> bankCards) {
        this.context = context;
        this.bankCards = bankCards;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list only when the count is
        // above zero.
        return bankCards == null ? 0 : bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        return bankCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView; any other view is replaced by a new row.
        TextView row = convertView instanceof TextView ? (TextView) convertView : SimplePage.row(context, "");
        row.setText(bankCards.get(position).getBankName());
        return row;
    }
}
