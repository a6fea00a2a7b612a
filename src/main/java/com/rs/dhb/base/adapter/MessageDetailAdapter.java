/*
 * Shows message details as text rows titled by document_title, choosing normal or bold from
 * is_view on each bind. Rows come from SimplePage.row, and a recycled TextView is reused; a null
 * list gives no rows.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.message.model.MessageDetailResult;

import java.util.List;

/**
 * 系统消息列表：one row per notice, its title; unread ones (is_view not "T") in bold.
 */
public class MessageDetailAdapter extends BaseAdapter {

    private final Context context;
    private final List<MessageDetailResult.MessageDetails> messages;

    public MessageDetailAdapter(Context context, List<MessageDetailResult.MessageDetails> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the message list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : SimplePage.row(context, "");
        MessageDetailResult.MessageDetails message = messages.get(position);
        row.setText(message.getDocument_title());
        // A null or any non-"T" is_view shows bold. Normal is set explicitly for read notices, so
        // a recycled row that was bold does not stay bold.
        row.setTypeface(null, "T".equals(message.getIs_view()) ? Typeface.NORMAL : Typeface.BOLD);
        return row;
    }
}
