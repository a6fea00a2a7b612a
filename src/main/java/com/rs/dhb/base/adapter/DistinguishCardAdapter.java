/*
 * Backs a ListView of bank cards, one row per entry in a list that the adapter keeps and changes
 * in place. Rows are inflated once and then reused through a ButterKnife-bound holder stored in
 * the view tag. Each bind fills in the bank name and owner, the card number, and a state label
 * chosen from the card status. Tapping the delete icon passes the row position, view and entry to
 * an optional callback. Callers then use removeItem or replaceItems, and both end with
 * notifyDataSetChanged so the list redraws.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.pay.model.DistinguishCardListResult;

import java.util.ArrayList;
import java.util.List;

public class DistinguishCardAdapter extends BaseAdapter {
    /**
     * The list given to the constructor is stored, not copied, so replaceItems and removeItem also
     * change the caller's list. getCount reads its size, so it must be non-null before the list is
     * shown.
     */
    private List<DistinguishCardListResult.DataBean.ListBean> items;
    private AdapterEventCallback listener;
    private static final String STATUS_OPENED = "OPENED";
    private static final String STATUS_WAIT_REVIEW = "WAIT_REVIEW";

    public  DistinguishCardAdapter(List<DistinguishCardListResult.DataBean.ListBean> items){
        this.items=items;
    }

    /**
     * 刷新全部数据
     */
    public void replaceItems(List<DistinguishCardListResult.DataBean.ListBean> items){
        // Clearing and refilling keeps the same list object; only a null list is replaced with a
        // new one. The argument must be non-null because addAll reads it. If the caller passes the
        // adapter's own list, clear empties it first and nothing is added back.
        if(this.items!=null){
            this.items.clear();
        }else{
            this.items=new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 删除某项
     */
    public void removeItem(int index){
        // Negative indexes are ignored, but an index at or past the size still throws from remove.
        // The change is announced even when nothing was removed.
        if(items!=null && index>=0){
            items.remove(index);
        }
        notifyDataSetChanged();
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
        DistinguishCardViewHolder viewHolder=null;
        if(convertView==null){
            LayoutInflater inflater= LayoutInflater.from(parent.getContext());
            convertView=inflater.inflate(R.layout.item_distinguish_card_layout,parent,false);
            viewHolder=new DistinguishCardViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (DistinguishCardViewHolder) convertView.getTag();
        }

        // The click listener captures this entry and position, so a reused row reports the card it
        // currently shows.
        final DistinguishCardListResult.DataBean.ListBean item=items.get(position);
        // Example: bank name A and owner B display as "A—B", joined by an em dash.
        viewHolder.nameV.setText(item.getBank_name()+"—"+item.getCard_owner());
        viewHolder.cardNumberV.setText(item.getCard_no());
        viewHolder.deleteV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.adapterViewClicked(position,v,item);
                }
            }
        });
        // Status must be non-null. Only OPENED and WAIT_REVIEW show the state label; any other
        // status hides it.
        if (item.getStatus().equals(STATUS_OPENED)){
            // Each branch sets visibility itself because a recycled row may still carry the label
            // state of an earlier card.
            viewHolder.id_card_state_tv.setVisibility(View.VISIBLE);
            viewHolder.id_card_state_tv.setText(parent.getResources().getString(R.string.string_bind_card_ok));
            viewHolder.id_card_state_tv.setTextColor(Color.parseColor("#FF999999"));
        }else if (item.getStatus().equals(STATUS_WAIT_REVIEW)){
            viewHolder.id_card_state_tv.setVisibility(View.VISIBLE);
            viewHolder.id_card_state_tv.setText(parent.getResources().getString(R.string.string_bind_card));
            viewHolder.id_card_state_tv.setTextColor(Color.parseColor("#FFFF6645"));
        }else{
            viewHolder.id_card_state_tv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class DistinguishCardViewHolder{
        @BindView(R.id.nameV)
        TextView nameV;
        @BindView(R.id.cardNumberV)
        TextView cardNumberV;
        @BindView(R.id.deleteV)
        ImageView deleteV;
        @BindView(R.id.id_card_state_tv)
        TextView id_card_state_tv;

        public DistinguishCardViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
