/*
 * Feeds a ListView with rebate income and expense entries, one row per element of the list passed
 * in, which the adapter holds by reference and only reads. getView reuses a recycled row through
 * the Holder kept in its tag. It fills in the header, time, type, signed amount and balance. A tap
 * on the row body goes to the caller's AdapterEventCallback with the entry's id, type and raw
 * amount.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.me.bean.RebatetListResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RebateListAdapter extends BaseAdapter{
    private Context context;
    /**
     * Held by reference, not copied, so the caller owns the list and any change to it is seen on
     * the next bind.
     */
    private List<RebatetListResult.RebateList> rebates;
    private LayoutInflater inflater;
    private AdapterEventCallback callback;
    public RebateListAdapter(Context context,List<RebatetListResult.RebateList> rebates,AdapterEventCallback callback){
        this.context = context;
        this.rebates = rebates;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return rebates.size();
    }

    @Override
    public Object getItem(int i) {
        return rebates.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever entries are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        RebatetListResult.RebateList item = rebates.get(i);
        // A null view means no recycled row is available. A new row is inflated with a null
        // parent, and its Holder is stored in the tag so later recycles skip the view lookups.
        if(view == null){
            view = inflater.inflate(R.layout.budget_list_lv_layout,null);
            holder = new Holder(view);
            view.setTag(holder);
        }else{
            holder = (Holder)view.getTag();
        }
        // Visibility is set in both branches because a recycled row keeps whatever state its
        // previous item left.
        if (item.isShouldShow())
            holder.titleLayout.setVisibility(View.VISIBLE);
        else
            holder.titleLayout.setVisibility(View.GONE);

        holder.titleV.setText(item.getCategoryTitle());
        holder.subTimeV.setText(item.getShowTime());
        holder.typeV.setText(item.getRebate_incexp_id());
        // Cleared on every bind so a recycled row never shows stale text.
        holder.methodV.setText("");
        int color = Color.parseColor("#ff6645");
        String money = item.getAmount();
        // Amount type 0 shows the text unchanged in #000000. Type 1 also uses #000000 and adds "+
        // " unless a plus sign is already present. Any other type keeps #ff6645 and adds "- "
        // unless a minus sign is present. Example: type 2 with amount "30.00" shows "- 30.00";
        // type 1 with "+30.00" is left as is.
        if (item.getAmountType() == 0){
            color = Color.parseColor("#000000");
        }else if (item.getAmountType() == 1){
            color = Color.parseColor("#000000");
            if(!item.getAmount().contains("+"))
                money = "+ " + item.getAmount();
        }else{
            if(!item.getAmount().contains("-"))
                money = "- " + item.getAmount();
        }
        holder.creatMoneyV.setTextColor(color);
        holder.creatMoneyV.setText(money);
        holder.blanceV.setText(item.getDeposit_balance());
        // A new listener is set on every bind, replacing the one left from the row's previous
        // item. The map it sends holds rebateId, type and rebateMoney, and rebateMoney is the raw
        // amount without the added sign.
        holder.layUseful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map map = new HashMap();
                map.put("rebateId", item.getFinance_rebate_id());
                map.put("type", item.getRebate_incexp_id());
                map.put("rebateMoney", item.getAmount());
                callback.adapterViewClicked(i, null, map);
            }
        });
        return view;

    }
    /**
     * Holds the row's child views, bound once by ButterKnife when the row is inflated.
     */
    class Holder{
        @BindView(R.id.budget_lv_title_layout)
        RelativeLayout titleLayout;
        @BindView(R.id.budget_lv_title)
        TextView titleV;
        @BindView(R.id.budget_lv_type)
        TextView typeV;
        @BindView(R.id.budget_lv_d_time)
        TextView subTimeV;
        @BindView(R.id.budget_lv_method)
        TextView methodV;
        @BindView(R.id.budget_lv_money1)
        TextView creatMoneyV;
        @BindView(R.id.budget_lv_money2)
        TextView blanceV;
        @BindView(R.id.budget_item_useful)
        ConstraintLayout layUseful;

        public Holder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
