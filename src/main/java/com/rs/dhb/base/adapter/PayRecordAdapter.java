/*
 * Binds a list of order payment records to rows that show the type, status, creation date and
 * amount. getView reuses rows through a ButterKnife-bound Holder and colors the status text by its
 * value.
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
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.order.model.OrderPaymentResult;

import java.util.List;

public class PayRecordAdapter extends BaseAdapter {

    private List<OrderPaymentResult.OrderPayments> payments;
    private LayoutInflater inflater;

    public PayRecordAdapter(Context context, List<OrderPaymentResult.OrderPayments> payments) {
        this.payments = payments;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public Object getItem(int i) {
        return payments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means no recycled row is available, so a new one is inflated and tagged with
        // its Holder.
        PayRecordAdapter.Holder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.pay_reord_lv_layout, null);
            holder = new PayRecordAdapter.Holder(view);
            view.setTag(holder);
        } else {
            holder = (PayRecordAdapter.Holder) view.getTag();
        }
        OrderPaymentResult.OrderPayments orderPayments = payments.get(i);
        holder.numberV.setText(orderPayments.getType_id());
        holder.statusV.setText(orderPayments.getStatus());
        holder.timeV.setText(orderPayments.getCreate_date());
        // The amount is formatted by ConfigHelper, which is also given the target view.
        holder.priceV.setText(ConfigHelper.formatClientMoney(orderPayments.getAmount(), holder.priceV));
        // The color is set on every bind, and the default branch covers every other status, so a
        // recycled row never keeps the color of the record it showed before. For example, any
        // status outside the two cases shows in #999999.
        switch (orderPayments.getStatus()) {
            case "待确认":
                holder.statusV.setTextColor(Color.parseColor("#ffc106"));
                break;
            case "已确认":
                holder.statusV.setTextColor(Color.parseColor("#000000"));
                break;
            default:
                holder.statusV.setTextColor(Color.parseColor("#999999"));
                break;
        }
        return view;
    }

    /**
     * Holds the four ButterKnife-bound text views of one payment row.
     */
    class Holder {
        @BindView(R.id.pay_rcd_title_name)
        TextView numberV;
        @BindView(R.id.pay_rcd_title_status)
        TextView statusV;
        @BindView(R.id.pay_rcd_price)
        TextView priceV;
        @BindView(R.id.pay_rcd_time)
        TextView timeV;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
