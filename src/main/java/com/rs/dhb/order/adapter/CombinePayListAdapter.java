/*
 * Shows a list of unpaid orders, each with a toggle button, so the user can pick which ones to pay
 * together. The adapter reads and writes the checked flag directly on the OrderData objects in the
 * list it was given, so that list is state shared with its owner. A tap flips the flag, reports it
 * through SelectionListener, and calls onAllSelected once no order is left unchecked.
 * setAllChecked sets every flag at once and redraws without calling the listener.
 */
package com.rs.dhb.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.order.model.SimpleOrderItem;
import com.rs.dhb.utils.CommonUtil;

import java.util.List;

/**
 * 合并付款的适配器。
 **/
public class CombinePayListAdapter extends RecyclerView.Adapter<CombinePayListAdapter.ViewHolder> {
    /**
     * 未合并付款之前的所有订单。
     **/
    private List<SimpleOrderItem.OrderData> orderList;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created.
     */
    private Context context;
    private SelectionListener listener;

    public CombinePayListAdapter(List<SimpleOrderItem.OrderData> orderList) {
        this.orderList = orderList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The button state is restored from the data on every bind, because a recycled holder
        // keeps the state of the row it last showed.
        final SimpleOrderItem.OrderData orderData = orderList.get(position);
        if (orderData.is_Checked()) {
            holder.selectBtn.setSelected(true);
        } else {
            holder.selectBtn.setSelected(false);
        }
        holder.orderNum.setText(orderData.getOrders_num());
        holder.orderPrice.setText(CommonUtil.getSpanPrice(orderData.getAccount_notpaid(), R.dimen.dimen_18_dip));
        holder.orderAmount.setText(orderData.getGoods_count() + AppUtils.appContext.getString(R.string.zhong_lui));
        holder.orderTime.setText(orderData.getCreate_date());
        holder.selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is read from the view, which onBindViewHolder keeps equal to the
                // data flag.
                boolean isSelected = !v.isSelected();
                v.setSelected(isSelected);
                orderData.setChecked(isSelected);
                // Without a listener the flag still changes, but no callback runs, onAllSelected
                // included.
                if (listener == null) return;
                listener.onItemSelected(isSelected, position);

                // Scans the whole list after each tap. With three orders and two checked, checking
                // the third reaches onAllSelected, while unchecking any order returns here.
                for (SimpleOrderItem.OrderData data : orderList) {
                    if (!data.is_Checked()) {//如果当前订单中还有未选订单，返回。
                        return;
                    }
                }
                listener.onAllSelected();

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_combine_pay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Returns at once on a null list. The owner is not told through SelectionListener.
     */
    public void setAllChecked(boolean hasChecked) {
        if (orderList == null) return;
        for (SimpleOrderItem.OrderData orderData : orderList) {
            orderData.setChecked(hasChecked);
        }
        notifyDataSetChanged();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_combine_pay_select)
        ImageButton selectBtn;
        @BindView(R.id.item_combine_pay_order_num)
        TextView orderNum;
        @BindView(R.id.item_combine_pay_order_price)
        TextView orderPrice;
        @BindView(R.id.item_combine_pay_order_amount)
        TextView orderAmount;
        @BindView(R.id.item_combine_pay_order_time)
        TextView orderTime;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife fills the @BindView fields from the inflated row.
            ButterKnife.bind(this, view);
        }
    }

    public interface SelectionListener {
        void onItemSelected(boolean hasSelected, int position);

        /**
         * 当在选择订单之后，所有的订单全部被选中之后，执行这个方法。
         **/
        void onAllSelected();
    }
}
