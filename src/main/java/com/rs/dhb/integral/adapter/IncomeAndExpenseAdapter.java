/*
 * Shows a list of point income and expense records in a RecyclerView, one row per record. The
 * adapter keeps the list passed to its constructor as is, so when the caller appends to that list
 * and notifies, new rows appear. onCreateViewHolder saves the parent's Context, and
 * onBindViewHolder reads that Context to load drawables and colors, so binding relies on a holder
 * having been created first. Each row shows an icon picked by integral_type, the pay time, a
 * signed and colored amount picked by data_type, and a label with an optional subtitle.
 */
package com.rs.dhb.integral.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.integral.model.IncomeAndExpenseBean;

import java.util.List;

/**
 * 我的积分适配器
 */

public class IncomeAndExpenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The same list object the caller owns; getItemCount and onBindViewHolder read it directly.
     */
    private List<IncomeAndExpenseBean.DataBean.ListBean> items;
    /**
     * Taken from the parent during view holder creation and used later for resources during
     * binding.
     */
    private Context context;

    /**
     * The list must not be null, because getItemCount reads its size.
     */
    public IncomeAndExpenseAdapter( List<IncomeAndExpenseBean.DataBean.ListBean> list) {

        this.items = list;
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Saved here because onBindViewHolder has no other source of a Context for getResources().
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_income_expense,null);

        return new mViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        IncomeAndExpenseBean.DataBean.ListBean bean = items.get(position);
        mViewHolder itemViewHolder = (mViewHolder) holder;

        // Types "1" to "6" each map to their own drawable, and any other string falls back to the
        // drawable used for "1". A switch on a null String throws NullPointerException.
        switch (bean.getIntegral_type()){
            case "1":
                itemViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.integral_ic_xdcg));
                break;
            case "2":
                itemViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.integral_ic_thtk));
                break;
            case "3":
                itemViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.integral_ic_sdzj));
                break;
            case "4":
                itemViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.integral_ic_sdjs));
                break;
            case "5":
                itemViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.integral_ic_zccg));
                break;
            case "6":
                itemViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.integral_ic_mrdl));
                break;
            default:
                itemViewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.integral_ic_xdcg));
                break;

        }

        itemViewHolder.date.setText(bean.getPay_time());
        //1、增加，其他扣除
        if ("1".equals(bean.getData_type())){

            itemViewHolder.integralPlus.setText("+" + bean.getAmount());
            itemViewHolder.integralPlus.setTextColor(context.getResources().getColor(R.color.orange2));
        }else {
            itemViewHolder.integralPlus.setText("-" + bean.getAmount());
            itemViewHolder.integralPlus.setTextColor(context.getResources().getColor(R.color.blue1));
        }

        // An empty subtitle shows the type name alone. Otherwise the subtitle goes in parentheses:
        // name "A" with subtitle "B" shows "A(B)".
        if ("".equals(bean.getSubtitle())) {
            itemViewHolder.content.setText(bean.getIntegral_type_name());
        } else {
            itemViewHolder.content.setText(bean.getIntegral_type_name() + "(" + bean.getSubtitle() + ")");
        }

    }


    /**
     * ButterKnife fills the four view fields from the row layout's ids when the holder is
     * constructed.
     */
    static class mViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_ie_image)
        ImageView icon;
        @BindView(R.id.item_ie_content)
        TextView content;
        @BindView(R.id.item_ie_date)
        TextView date;
        @BindView(R.id.item_ie_integral_plus)
        TextView integralPlus;

        public mViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
