/*
 * Lists the option entries of one checkout goods item, one row per element of its option_data, for
 * the nested list OrderGoodsListAdapter builds for multi-option goods. Each row shows the option
 * name, the quantity with its unit after a multiplication sign, the discount price as given, and
 * the unit after a slash. When the adapter is built with gift true, each row shows the promotion
 * tag.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.shoppingcar.model.CheckResult;

import java.util.List;

public class OrderGoodsChildListAdapter extends RecyclerView.Adapter<OrderGoodsChildListAdapter.ChildViewHolder> {
    private CheckResult.Goods.ListBean listBean;
    private Context context;
    /**
     * Applies to every row of this adapter. Rows are never set back to hidden, so non-gift lists
     * keep the layout's own visibility.
     */
    private boolean gift;

    public OrderGoodsChildListAdapter(Context context, CheckResult.Goods.ListBean listBean, boolean gift) {
        this.context = context;
        this.listBean = listBean;
        this.gift = gift;
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        holder.bindOption(listBean.getOption_data(),position);
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_list2, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Row count comes from the same ListBean's option_data, which must be non-null.
        return listBean.getOption_data().size();
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView picture;
        public TextView nameView;
        public TextView numView;
        public TextView promotionView;
        public TextView priceView;
        public TextView unitsView;

        public LinearLayout container;

        public RecyclerView recycler;

        public ChildViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            promotionView = (TextView) itemView.findViewById(R.id.tv_promotion);
            numView = (TextView) itemView.findViewById(R.id.num);
            priceView = (TextView) itemView.findViewById(R.id.price);
            unitsView = (TextView) itemView.findViewById(R.id.units);
        }

        /**
         * The position indexes the list passed in, which onBindViewHolder always takes from this
         * adapter's own option_data.
         */
        public void bindOption(List<CheckResult.Goods.ListBean.OptionDataBean> list, int position) {
            CheckResult.Goods.ListBean.OptionDataBean optionDataBean = list.get(position);

            nameView.setText(optionDataBean.getOptions_name());
            numView.setText(" × " + optionDataBean.getNumber() + optionDataBean.getUnits());
            priceView.setText(optionDataBean.getDiscount_price());
            unitsView.setText(" / " + optionDataBean.getUnits());

            if(gift){
                promotionView.setVisibility(View.VISIBLE);
            }
        }
    }
}
