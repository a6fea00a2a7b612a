/*
 * Backs a ListView of balance records, each with an optional category header, a time, a type, a
 * method, a signed amount and the remaining balance. getView picks the amount's color and sign
 * from the record's amount type. A tap on the row's main area passes the position and the record's
 * deposit id to the callback given at construction.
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
import com.rs.dhb.me.bean.BudgetListResult;

import java.util.List;

/**
 * 我的--余额明细
 */

public class BudgetListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<BudgetListResult.BudgetList> budgets;
    /**
     * Must be non-null, because the row click calls it without a check.
     */
    private AdapterEventCallback callback;

    public BudgetListAdapter(Context context, List<BudgetListResult.BudgetList> budgets, AdapterEventCallback callback) {
        this.context = context;
        this.budgets = budgets;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return budgets.size();
    }

    @Override
    public Object getItem(int position) {
        return budgets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BudgetListResult.BudgetList budget = budgets.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.budget_list_lv_layout, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The header layout shows only for records flagged by isShouldShow; both branches set
        // visibility, so recycled rows are reset.
        if (budget.isShouldShow()) {
            holder.titleLayout.setVisibility(View.VISIBLE);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }
        holder.titleV.setText(budget.getCategoryTitle());
        holder.subTimeV.setText(budget.getShowTime());
        holder.typeV.setText(budget.getIncexp_id());
        holder.methodV.setText(budget.getType_id());
        // #ff6645 is the default and survives only in the expense branch; neutral and income
        // amounts switch to #000000.
        int color = Color.parseColor("#ff6645");
        String amount;
        amount = budget.getAmount();
        // Type 0 shows the amount unchanged. Type 1 adds a "+ " prefix unless the text already
        // contains a plus, so 50.00 becomes + 50.00. Any other type adds "- " unless a minus is
        // already present, so 50.00 becomes - 50.00 while -50.00 stays as it is.
        if (budget.getAmountType() == 0) { //中立
            color = Color.parseColor("#000000");
        } else if (budget.getAmountType() == 1) { //收入
            color = Color.parseColor("#000000");
            if(!budget.getAmount().contains("+")){
                amount = "+ "+budget.getAmount();
            }
        } else { //支出

            if(!budget.getAmount().contains("-")){
                amount = "- "+budget.getAmount();
            }
        }


        holder.creatMoneyV.setTextColor(color);
        holder.creatMoneyV.setText(amount);
        holder.blanceV.setText(budget.getDeposit_balance());
        // The listener is replaced on every bind and captures this row's position and deposit id,
        // passing null for the view argument.
        holder.layUseful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.adapterViewClicked(position,null,budget.getDeposit_id());
            }
        });
        return convertView;
    }

    class Holder {
        @BindView(R.id.budget_lv_title_layout)
        RelativeLayout titleLayout;
        @BindView(R.id.budget_lv_title)
        TextView titleV;
        @BindView(R.id.budget_lv_d_time)
        TextView subTimeV;
        @BindView(R.id.budget_lv_type)
        TextView typeV;
        @BindView(R.id.budget_lv_method)
        TextView methodV;
        @BindView(R.id.budget_lv_money1)
        TextView creatMoneyV;
        @BindView(R.id.budget_lv_money2)
        TextView blanceV;
        @BindView(R.id.budget_item_useful)
        ConstraintLayout layUseful;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
