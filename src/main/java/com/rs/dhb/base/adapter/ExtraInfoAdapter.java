/*
 * Shows title and content rows from a list of ExtraInfo entries, with an arrow icon and a click
 * callback only for entries whose arrow flag is set. Rows are recycled through a holder kept in
 * the view tag. A second constructor sets a line limit. Above one, titles are pinned to the top
 * and the content may wrap up to that many lines.
 */
package com.rs.dhb.base.adapter;

import android.view.Gravity;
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

public class ExtraInfoAdapter extends BaseAdapter {
    private List<ExtraInfo> items;
    private AdapterEventCallback listener;
    /**
     * The default of 1 skips the multi-line adjustment in getView, leaving the layout's own
     * settings in place.
     */
    private int maxLines = 1;

    public ExtraInfoAdapter(List<ExtraInfo> items) {
        this.items = items;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExtraInfoViewHolder viewHolder=null;
        if(convertView==null){
            LayoutInflater inflater= LayoutInflater.from(parent.getContext());
            convertView=inflater.inflate(R.layout.item_extra_info_layout,parent,false);
            viewHolder=new ExtraInfoViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ExtraInfoViewHolder) convertView.getTag();
        }

        final ExtraInfo info = items.get(position);
        viewHolder.titleV.setText(info.title);
        viewHolder.contentV.setText(info.content);
        if (info.arrow) {
            viewHolder.arrowV.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrowV.setVisibility(View.GONE);
        }

        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries without an arrow ignore taps even when a listener is set, which matches
                // their hidden arrow.
                if (listener != null && info.arrow) {
                    listener.adapterViewClicked(position, v, info);
                }
            }
        });

        // The adjustment runs on every bind and is never undone. Because maxLines is fixed per
        // adapter, every row of one adapter gets the same treatment. Example: maxLines 3 gives
        // top-aligned titles and content of up to three lines.
        if (maxLines > 1) {
            // The cast requires the title view to sit inside a LinearLayout. Gravity TOP keeps the
            // title level with the first line of wrapped content.
            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) viewHolder.titleV.getLayoutParams();
            params.gravity= Gravity.TOP;
            viewHolder.titleV.setLayoutParams(params);
            viewHolder.contentV.setMaxLines(maxLines);
        }

        return convertView;
    }

    class ExtraInfoViewHolder{
        @BindView(R.id.title)
        TextView titleV;
        @BindView(R.id.content)
        TextView contentV;
        @BindView(R.id.arrow)
        ImageView arrowV;
        @BindView(R.id.item_layout)
        LinearLayout layout;
        public ExtraInfoViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }

    public ExtraInfoAdapter(List<ExtraInfo> items, int maxLines) {
        // Delegates to the one-argument constructor so the list is stored the same way, then
        // overrides the default of 1.
        this(items);
        this.maxLines = maxLines;
    }
}
