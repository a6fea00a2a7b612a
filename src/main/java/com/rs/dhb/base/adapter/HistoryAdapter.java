/*
 * Backs an AdapterView with search keywords, one SimplePage.row text row each, reusing a recycled
 * view when it is a TextView. A null history counts as empty.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.base.activity.SimplePage;

import java.util.List;

/**
 * Search history: one row per keyword.
 */
public class HistoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> history;

    public HistoryAdapter(Context context, List<String> history) {
        this.context = context;
        this.history = history;
    }

    @Override
    public int getCount() {
        return history == null ? 0 : history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when keywords are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The text is set on every call because a reused row still holds the previous keyword.
        TextView row = convertView instanceof TextView ? (TextView) convertView : SimplePage.row(context, "");
        row.setText(history.get(position));
        return row;
    }
}
