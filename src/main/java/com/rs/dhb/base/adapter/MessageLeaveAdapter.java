/*
 * Lists message-board entries as chat rows, reusing one inflated layout per row through a view
 * holder kept in the view's tag. Each row contains both a send block and a receive block. getView
 * shows one block and hides the other according to the entry's is_manager value, then writes the
 * content and date into the visible block. The divider below a row is hidden only for the last
 * entry.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.message.model.MessageLeaveListResult;

import java.util.List;

/**
 * 消息留言适配器
 */

public class MessageLeaveAdapter extends BaseAdapter {

    /**
     * Read directly by getCount and getView, so changes to this list appear once the hosting list
     * view refreshes.
     */
    private List<MessageLeaveListResult.MessageLeaveLists> messages;
    private Context context;

    public MessageLeaveAdapter(Context context, List<MessageLeaveListResult.MessageLeaveLists> messages) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the child views, which are looked up once per inflated row, so recycled rows skip
     * findViewById.
     */
    class MessageViewHolder {
        RelativeLayout divider;
        TextView leaveTime, leaveTime2;
        RelativeLayout sendLayout, rcvLayout;
        ImageView sendImage, rcvImage;
        TextView sendText, rcvText;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        // A null convertView means no recycled row is available; the holder is then built and
        // stored as the tag, which the else branch reads back.
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .item_me_chat, null);
            holder.leaveTime = (TextView) convertView.findViewById(R.id.lv_time);
            holder.leaveTime2 = (TextView) convertView.findViewById(R.id.lv_time2);

            holder.sendLayout = (RelativeLayout) convertView.findViewById(R.id.lv_send);
            holder.sendText = (TextView) convertView.findViewById(R.id.lv_send_tv);
            holder.sendImage = (ImageView) convertView.findViewById(R.id.lv_send_img);

            holder.rcvLayout = (RelativeLayout) convertView.findViewById(R.id.lv_rcv);
            holder.rcvText = (TextView) convertView.findViewById(R.id.lv_rcv_tv);
            holder.rcvImage = (ImageView) convertView.findViewById(R.id.lv_rcv_img);

            holder.divider = (RelativeLayout) convertView.findViewById(R.id.lay_line);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        MessageLeaveListResult.MessageLeaveLists model = messages.get(position);

        // "F" selects the send block and its time label leaveTime; any other value, including
        // null, uses the receive block and leaveTime2. Both branches set visibility explicitly
        // because a recycled row may still carry the other state.
        if ("F".equals(model.getIs_manager())) {
            holder.sendLayout.setVisibility(View.VISIBLE);
            holder.rcvLayout.setVisibility(View.GONE);
            holder.sendText.setText(model.getContent());
            holder.leaveTime.setText(model.getCreate_date());
        } else {
            holder.sendLayout.setVisibility(View.GONE);
            holder.rcvLayout.setVisibility(View.VISIBLE);
            holder.rcvText.setText(model.getContent());
            holder.leaveTime2.setText(model.getCreate_date());
        }
        // With 3 messages, positions 0 and 1 show the divider and position 2 hides it.
        if (position == messages.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
