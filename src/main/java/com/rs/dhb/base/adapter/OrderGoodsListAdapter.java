/*
 * Shows the goods of a checkout as a RecyclerView list. Goods whose type contains multi get a
 * nested vertical list of their options through OrderGoodsChildListAdapter, and the single price
 * line is hidden. Other goods show quantity, formatted discount price and unit from their first
 * option entry in that price line. Goods whose type contains gift get a promotion tag in either
 * form.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

import java.util.List;

public class OrderGoodsListAdapter extends RecyclerView.Adapter<OrderGoodsListAdapter.ListViewHolder> {
    private Context context;

    private List<CheckResult.Goods.ListBean> items;

    public OrderGoodsListAdapter(Context context, List<CheckResult.Goods.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        holder.bindItem(items.get(position),position);
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_list,parent,false);
        return new ListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView picture;
        public TextView nameView;
        public TextView numView;
        public TextView promotionView;
        public TextView priceView;
        public TextView unitsView;
        public RecyclerView recycler;
        public LinearLayout priceLayout;
        public ListViewHolder(View itemView) {
            super(itemView);
            picture = (SimpleDraweeView) itemView.findViewById(R.id.image);
            nameView = (TextView) itemView.findViewById(R.id.name);
            numView = (TextView) itemView.findViewById(R.id.num);
            promotionView = (TextView) itemView.findViewById(R.id.tv_promotion);
            priceView = (TextView) itemView.findViewById(R.id.price);
            unitsView = (TextView) itemView.findViewById(R.id.units);
            recycler = (RecyclerView) itemView.findViewById(R.id.recyclerview);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.price_layout);
        }

        /**
         * Reads items.get(position), the same element onBindViewHolder passes as listBean.
         * goods_type must be non-null, since contains is called on it before any null check.
         */
        public void bindItem(CheckResult.Goods.ListBean listBean,int position) {
            CheckResult.Goods.ListBean item = items.get(position);
            picture.setImageURI(Uri.parse(item.getGoods_picture()));

            // Reset first because holders are recycled; only the single-goods branch turns it back
            // on.
            promotionView.setVisibility(View.GONE);
            if(item.getGoods_type().contains("multi")){
                nameView.setText(item.getGoods_name());
                recycler.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.GONE);
                boolean gift = false;
                if (item.getGoods_type() != null && item.getGoods_type().contains("gift")) {
                    gift=true;
                }
                OrderGoodsChildListAdapter optionAdapter = new OrderGoodsChildListAdapter(context, item,gift);
                recycler.setLayoutManager(new DHBLinearLayoutManager(context, RecyclerView.VERTICAL, false));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recycler.getLayoutParams();
                // The nested list's height is set to one dimen_88_dip per option, so three options
                // give three times that size and every option fits inside the outer row.
                lp.height = item.getOption_data().size() * CommonUtil.getDimens(R.dimen.dimen_88_dip);
                recycler.setAdapter(optionAdapter);

            }else {
                recycler.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
                nameView.setText(item.getGoods_name());
                // Two lines for the name here; the multi branch leaves the line count as a
                // recycled holder had it.
                nameView.setLines(2);
                // Single goods need at least one option entry; only the first is read.
                numView.setText(" × " + item.getOption_data().get(0).getNumber() + item.getOption_data().get(0).getUnits());
                priceView.setText(ConfigHelper.formatClientMoney(item.getOption_data().get(0).getDiscount_price(), priceView));
                unitsView.setText(" / " + item.getOption_data().get(0).getUnits());

                if (item.getGoods_type() != null && item.getGoods_type().contains("gift")) {
                    promotionView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
