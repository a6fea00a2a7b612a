/*
 * Shows notices as text rows, each with its title, and sets the typeface from is_view on every
 * bind. Rows come from SimplePage.row and are reused when the recycled view is a TextView; a null
 * list counts as empty.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.base.activity.SimplePage;
import com.rs.dhb.message.model.MessageCustomResult;

import java.util.List;

/**
 * 公告列表：one row per notice; unread ones (is_view not "T") in bold.
 */
public class MessageCustomAdapter extends BaseAdapter {

    private final Context context;
    private final List<MessageCustomResult.MessageCustoms> messages;

    public MessageCustomAdapter(Context context, List<MessageCustomResult.MessageCustoms> messages) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : SimplePage.row(context, "");
        MessageCustomResult.MessageCustoms message = messages.get(position);
        row.setText(message.getTitle());
        // "T".equals handles a null is_view, which counts as unread and shows bold. The style is
        // set both ways because a reused row may still be bold from an earlier notice.
        row.setTypeface(null, "T".equals(message.getIs_view()) ? Typeface.NORMAL : Typeface.BOLD);
        return row;
    }
}
