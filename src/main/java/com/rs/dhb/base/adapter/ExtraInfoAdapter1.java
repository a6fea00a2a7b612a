/*
 * Shows the same title, content and arrow rows as ExtraInfoAdapter, from the same row layout, but
 * the backing list can be read and swapped through getItems and setItems. Every row tap reaches
 * the callback, whatever the entry's arrow flag. Views are recycled through a holder kept in the
 * view tag.
 */
package com.rs.dhb.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.goods.model.ExtraInfo;

import java.util.List;

public class ExtraInfoAdapter1 extends BaseAdapter {
    private List<ExtraInfo> items;
    private AdapterEventCallback listener;

    /**
     * Returns the live list, so changes the caller makes appear after the next
     * notifyDataSetChanged.
     */
    public List<ExtraInfo> getItems() {
        return items;
    }

    public void setListener(AdapterEventCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ExtraInfoAdapter1(List<ExtraInfo> items) {
        this.items = items;
    }

    /**
     * This only swaps the reference, so the caller must call notifyDataSetChanged for the list to
     * redraw. A null list makes getCount throw.
     */
    public void setItems(List<ExtraInfo> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExtraInfo1ViewHolder viewHolder=null;
        if(convertView==null){
            LayoutInflater inflater= LayoutInflater.from(parent.getContext());
            convertView=inflater.inflate(R.layout.item_extra_info_layout,parent,false);
            viewHolder=new ExtraInfo1ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ExtraInfo1ViewHolder) convertView.getTag();
        }
        final ExtraInfo info = items.get(position);
        viewHolder.titleV.setText(info.title);
        viewHolder.contentV.setText(info.content);
        // Both branches set visibility because a recycled row may still show the arrow from an
        // earlier entry.
        if (info.arrow) {
            viewHolder.arrowV.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrowV.setVisibility(View.GONE);
        }
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the arrow check in ExtraInfoAdapter, every row reports its click once a
                // listener is set, including entries whose arrow flag is false.
                if (listener != null) {
                    listener.adapterViewClicked(position, v, info);
                }
            }
        });
        return convertView;
    }

    class ExtraInfo1ViewHolder {
        @BindView(R.id.title)
        TextView titleV;
        @BindView(R.id.content)
        TextView contentV;
        @BindView(R.id.arrow)
        ImageView arrowV;
        @BindView(R.id.item_layout)
        LinearLayout layout;

        public ExtraInfo1ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
