/*
 * Supplies a list view with one row per ShipsItem, showing its time, title and an optional remark.
 * Rows are reused through a Holder kept in the view's tag, so every bind resets each attribute it
 * may have changed before. For that reason, remark visibility and text colours are set on both
 * branches.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.order.model.ShipsItem;
import util.StringUtils;

import java.util.List;

public class OperateLogAdapter extends BaseAdapter {

    private Context context;
    private List<ShipsItem> items;


    public OperateLogAdapter(Context context, List<ShipsItem> items) {
        this.context = context;
        this.items = items;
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
        Holder holder;
        // A row is inflated only when the list offers no recycled view. The Holder found by
        // ButterKnife is kept in the tag, so later binds skip the view lookups.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.operatelog_lv_layout, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        ShipsItem item = items.get(position);
        holder.time.setText(item.getTime());
        holder.title.setText(item.getTitle());
        // An empty or missing remark collapses its view with GONE so it takes no space. A recycled
        // row that showed a remark before is hidden again here.
        if(!StringUtils.isEmpty(item.getRemark())){
            holder.remarkV.setText(item.getRemark());
            holder.remarkV.setVisibility(View.VISIBLE);
        }else{
            holder.remarkV.setVisibility(View.GONE);
        }
        // Only position 0 gets one shared colour on all three texts. The else branch restores the
        // other colours; without it, a recycled first row would carry its colour to other
        // positions.
        if(position == 0){
            holder.time.setTextColor(Color.parseColor("#fe4600"));
            holder.title.setTextColor(Color.parseColor("#fe4600"));
            holder.remarkV.setTextColor(Color.parseColor("#fe4600"));
        }else {
            holder.time.setTextColor(Color.parseColor("#757575"));
            holder.title.setTextColor(Color.parseColor("#333333"));
            holder.remarkV.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    class Holder {
        @BindView(R.id.operate_lv_content)
        TextView title;
        @BindView(R.id.operate_lv_content_remark)
        TextView remarkV;
        @BindView(R.id.operate_lv_time)
        TextView time;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
