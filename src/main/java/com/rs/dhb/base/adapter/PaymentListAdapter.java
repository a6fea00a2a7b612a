/*
 * Binds a list of payment entries to rows, each with an optional category header, time, business
 * type, payment method, amount and status. getView reuses rows through a ButterKnife-bound Holder,
 * colors the amount and status by the entry's amount type, and reports a tap on the row body to
 * the AdapterEventCallback with the entry's receipts id.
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
import com.rs.dhb.me.bean.PaymentListResult;

import java.util.List;

public class PaymentListAdapter extends BaseAdapter {

    private List<PaymentListResult.PaymentList> paymentList;
    private LayoutInflater inflater;
    private AdapterEventCallback callback;

    public PaymentListAdapter(Context context, List<PaymentListResult.PaymentList> paymentList, AdapterEventCallback callback) {
        this.paymentList = paymentList;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return paymentList.size();
    }

    @Override
    public Object getItem(int i) {
        return paymentList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // The entry is read before the inflate-or-reuse step because the header flag, texts and
        // click closure all need it.
        PaymentListResult.PaymentList paymentsList = paymentList.get(position);

        if (view == null) {
            view = inflater.inflate(R.layout.payment_list_lv_layout, null);
            holder = new PaymentListAdapter.Holder(view);
            view.setTag(holder);
        } else {
            holder = (PaymentListAdapter.Holder) view.getTag();
        }
        // Each entry carries its own flag for the category header, so only entries flagged true
        // show the title layout, and a recycled row is set either way.
        if (paymentsList.isShouldShow())
            holder.titleLayout.setVisibility(View.VISIBLE);
        else
            holder.titleLayout.setVisibility(View.GONE);

        holder.titleV.setText(paymentsList.getCategoryTitle());

        holder.subTimeV.setText(paymentsList.getShowTime());

        //业务类型
        holder.typeV.setText(paymentsList.getIncexp_id());

        //支付方式
        holder.methodV.setText(paymentsList.getType_id());

        //余额或金额
        if (paymentsList.getAmountType() == 0) {
            holder.creatMoneyV.setTextColor(Color.parseColor("#9e9e9e"));
            holder.blanceV.setTextColor(Color.parseColor("#9e9e9e"));
            holder.creatMoneyV.setText(paymentsList.getAmount());
        } else if (paymentsList.getAmountType() == 1) {
            holder.creatMoneyV.setTextColor(Color.parseColor("#000000"));
            holder.blanceV.setTextColor(Color.parseColor("#000000"));
            holder.creatMoneyV.setText(paymentsList.getAmount());
        } else if (paymentsList.getAmountType() == 2) {
            holder.creatMoneyV.setTextColor(Color.parseColor("#ffaa00"));
            holder.blanceV.setTextColor(Color.parseColor("#ffaa00"));
            holder.creatMoneyV.setText(paymentsList.getAmount());
        }
        // blanceV shows the entry's status, coloured by the branch above.
        holder.blanceV.setText(paymentsList.getStatus());

        // The listener is rebound on each bind so a recycled row reports its current entry. It
        // passes the position, a null view and the receipts id.
        holder.layUseful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.adapterViewClicked(position, null, paymentsList.getReceipts_id());
            }
        });

        return view;
    }

    /**
     * Holds the ButterKnife-bound views of one payment row, including the header layout and the
     * tappable body.
     */
    class Holder {
        @BindView(R.id.budget_lv_title_layout)
        RelativeLayout titleLayout;
        @BindView(R.id.budget_lv_title)
        TextView titleV;
        @BindView(R.id.budget_lv_d_time)
        TextView subTimeV;
        @BindView(R.id.budget_lv_money1)
        TextView creatMoneyV;
        @BindView(R.id.budget_lv_money2)
        TextView blanceV;
        @BindView(R.id.budget_item_useful)
        ConstraintLayout layUseful;
        @BindView(R.id.budget_lv_type)
        TextView typeV;
        @BindView(R.id.budget_lv_method)
        TextView methodV;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
